/*
 * In-memory cookie cache keyed by URL host, so every scheme and port on one host shares a single
 * list. get hands out the live per-host list, creating it on first use, and add edits that same
 * list in place. Host entries are removed only by removeAll.
 */
package com.mobile.videonews.li.sdk.net.client;

import com.mobile.videonews.li.sdk.net.http.cookie.store.CookieCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookieStore implements CookieCache {
    private String cookieOwner = CookieStore.class.getSimpleName();
    /**
     * Plain HashMap with no locking; its values are the live lists that get returns.
     */
    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    // Drops expired cookies, replaces cookies of the same name and keeps the new unexpired ones.
    @Override
    public void add(HttpUrl url, List<Cookie> cookies) {
        // Gets the live list, so the edits below change the stored cookies directly.
        List<Cookie> oldCookies = get(url);
        Iterator<Cookie> cookieIterator = cookies.iterator();

        Iterator<Cookie> oldIternator = oldCookies.iterator();
        while (oldIternator.hasNext()) {
            Cookie old = oldIternator.next();
            // Step one: drops stored cookies whose expiry is zero or negative.
            if (old.expiresAt() <= 0) {
                oldIternator.remove();
            }
        }

        while (cookieIterator.hasNext()) {
            Cookie cookie = cookieIterator.next();
            String name = cookie.name();
            oldIternator = oldCookies.iterator();
            // Step two: a stored cookie is dropped whenever any new cookie has the same name.
            // Domain and path are not compared.
            while (name != null && oldIternator.hasNext()) {
                Cookie old = oldIternator.next();
                String oldName = old.name();
                if (oldName != null && name.equals(oldName)) {
                    oldIternator.remove();
                }
            }
        }


        Iterator<Cookie> iterator = cookies.iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            // Step three: only new cookies with a positive expiry are kept. Example: stored a and
            // b, plus new b2 named b and c with expiry 0, leaves a and b2.
            if (cookie.expiresAt() > 0) {
                oldCookies.add(cookie);
            }
        }
    }

    @Override
    public boolean remove(HttpUrl url, Cookie cookie) {
        List<Cookie> cs = cookieStore.get(url.host());
        // Returns false for a null cookie, an unknown host, or a cookie not in that host's list.
        return cookie != null && cs != null && cs.remove(cookie);
    }

    @Override
    public List<Cookie> get(HttpUrl url) {
        List<Cookie> cookies = cookieStore.get(url.host());
        if (cookies == null) {
            cookies = new ArrayList<>();
            cookieStore.put(url.host(), cookies);
        }
        return cookies;
    }

    @Override
    public List<Cookie> getCookies() {
        // Flattens the lists of all hosts into a new list.
        List<Cookie> cookies = new ArrayList<>();
        Set<String> urls = cookieStore.keySet();
        for (String url : urls) {
            cookies.addAll(cookieStore.get(url));
        }
        return cookies;
    }

    @Override
    public boolean removeAll() {
        cookieStore.clear();
        return true;
    }
}
