package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the Umeng share SDK's image to share (not served): a url or local path, or a file,
 * with an optional thumbnail.
 */
public class UMImage {
    private final Object source;
    private UMImage thumb;

    public UMImage(Context context, String urlOrPath) {
        source = urlOrPath;
    }

    public UMImage(Context context, File file) {
        source = file;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /**
     * The image as a uri: a file, or the url or path given.
     */
    public Uri toUri() {
        return source instanceof File ? Uri.fromFile((File) source) : Uri.parse(String.valueOf(source));
    }
}
