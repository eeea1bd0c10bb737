/*
 * Stand-in: the data and the endpoints of the API server stand-in (see ApiServer). Holds users,
 * contents, tags, comments, sessions and everything users write in memory, seeded from data.json,
 * and answers the app's .msp/.jsp paths, the ad SDK's routes and the web pages from that state.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Api {
    /** One API call: path, parameters (query and form), and the headers the app sends. */
    static final class Req {
        final String path, clientId, token, serial, hash;
        final Map<String, String> params;
        String setCookie;

        Req(String path, Map<String, String> params, String clientId, String token, String serial, String hash) {
            this.path = path;
            this.params = params;
            this.clientId = clientId;
            this.token = token;
            this.serial = serial;
            this.hash = hash;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final List<String> SOCIETIES = Arrays.asList("TENCENT", "SINA", "WEIXIN");
    private static final String[] EDITABLE = {"nickname", "mail", "mobile", "sex", "birthday", "area", "signature", "blood", "address"};
    private static final String END_COOKIE = "token=; Path=/; Max-Age=0";

    private final String base;
    private final JsonObject seed, config;
    private final int pageSize;
    private final long startedAt = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> users = new LinkedHashMap<>(), contents = new LinkedHashMap<>(),
            tags = new LinkedHashMap<>(), categories = new LinkedHashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>(), deviceSessions = new HashMap<>(), pushTokens = new HashMap<>();
    private final Map<String, Set<String>> collects = new HashMap<>(), followTags = new HashMap<>(),
            followUsers = new HashMap<>(), praised = new HashMap<>(), history = new HashMap<>();
    private final Map<String, List<JsonObject>> suggests = new HashMap<>(), ugc = new HashMap<>();
    private final Map<String, Integer> unreadReplies = new HashMap<>(), visits = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Set<String> activated = new LinkedHashSet<>();
    private int nextId = 10000;

    Api(String base) {
        this.base = base;
        seed = JsonParser.parseString(readSeed().replace("{base}", base)).getAsJsonObject();
        config = seed.getAsJsonObject("loading").getAsJsonObject("configInfo");
        pageSize = seed.get("pageSize").getAsInt();
        index("users", "userId", users);
        index("contents", "contId", contents);
        index("tags", "tagId", tags);
        index("categories", "categoryId", categories);
        seed.getAsJsonArray("comments").forEach(e -> comments.add(e.getAsJsonObject()));
    }

    private static String readSeed() {
        try (InputStream in = Api.class.getResourceAsStream("data.json")) {
            if (in == null) {
                return new String(Files.readAllBytes(Paths.get(System.getProperty("basedir", "."),
                        "stubs/server/stubs/server/data.json")), StandardCharsets.UTF_8);
            }
            return new String(ApiServer.read(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed data.json not found", e);
        }
    }

    private void index(String list, String key, Map<String, JsonObject> into) {
        seed.getAsJsonArray(list).forEach(e -> into.put(s(e.getAsJsonObject(), key), e.getAsJsonObject()));
    }

    JsonObject call(Req q) {
        JsonObject r = new JsonObject();
        try {
            check(q.hash == null || q.serial == null || q.hash.equalsIgnoreCase(md5((q.serial + q.clientId).getBytes(StandardCharsets.UTF_8))),
                    "X-Client-Hash does not match X-Serial-Num and X-Client-ID");
            JsonObject body = route(q, uid(q));
            r.addProperty("resultCode", "1");
            r.addProperty("resultMsg", "success");
            body.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        } catch (Fail f) {
            ApiServer.log(q.path + " -> " + f.code + " " + f.getMessage());
            r.addProperty("resultCode", f.code);
            r.addProperty("resultMsg", f.getMessage());
        }
        r.addProperty("systemTime", String.valueOf(System.currentTimeMillis()));
        r.addProperty("uuid", q.clientId == null ? "" : q.clientId);
        return r;
    }

    private JsonObject route(Req q, String viewer) {
        switch (q.path) {
            case "/v1/activation.msp":
                activated.add(String.valueOf(q.clientId));
                return o("homeType", s(seed, "homeType"));
            case "/jsp/v1/loading.jsp":
                return loading();
            case "/jsp/v1/getCategorys.jsp":
                return o("categoryList", arr(categories.values().stream().map(c -> with(c.deepCopy(), "pic",
                        base + "/media/pic/category" + s(c, "categoryId") + ".png")).collect(Collectors.toList())));
            case "/jsp/v1/home.jsp":
                return page(new JsonObject(), "contList", conts(byTime(contents.values()), viewer), q);
            case "/jsp/v1/getCategoryConts.jsp": {
                String id = need(q, "categoryId");
                check(categories.containsKey(id), "No such category: " + id);
                return page(new JsonObject(), "contList", conts(where(byTime(contents.values()), c -> id.equals(s(c, "categoryId"))), viewer), q);
            }
            case "/jsp/v1/content.jsp": {
                JsonObject c = cont(need(q, "contId"));
                String id = s(c, "contId");
                return o("content", contOut(c, viewer), "postInfo", o("postId", "p" + id, "name", s(c, "name"),
                        "pubTime", s(c, "pubTime"), "userInfo", userOut(users.get(s(c, "userId")), viewer), "status", "1",
                        "closeComment", "0", "commentTimes", String.valueOf(topComments("p" + id).size()),
                        "isfavorited", has(collects, viewer, id) ? "1" : "0", "shareUrl", base + "/page/cont/" + id,
                        "sharePic", base + "/media/pic/cont" + id + ".png", "moreCommentUrl", base + "/jsp/v1/getComments.jsp?postId=p" + id));
            }
            case "/jsp/v1/contVisit.jsp": {
                JsonObject c = cont(need(q, "contId"));
                visits.merge(s(c, "contId"), 1, Integer::sum);
                if (viewer != null) {
                    set(history, viewer).remove(s(c, "contId"));
                    set(history, viewer).add(s(c, "contId"));
                }
                return o("content", contOut(c, viewer));
            }
            case "/jsp/v1/liveStatus.jsp": {
                JsonObject c = cont(need(q, "contId"));
                check("2".equals(s(c, "forwordType")), "Not a live item: " + s(c, "contId"));
                return o("liveInfo", liveInfo(c));
            }
            case "/jsp/v1/getComments.jsp":
                return comments(q);
            case "/v1/addComment.msp":
                return addComment(q, needUser(q));
            case "/v1/removeComment.msp": {
                String user = needUser(q);
                List<JsonObject> gone = new ArrayList<>();
                for (String id : ids(q, "commentIds")) {
                    JsonObject c = comment(id);
                    check(user.equals(s(c, "userId")), "Only your own comments can be removed");
                    gone.add(c);
                    gone.addAll(replies(id));
                }
                comments.removeAll(gone);
                return new JsonObject();
            }
            case "/v1/commentPraise.msp": {
                JsonObject c = comment(need(q, "commentId"));
                String field = "2".equals(q.p("type")) ? "stepTimes" : "topTimes";
                check(set(praised, viewer != null ? viewer : "device:" + q.clientId).add(s(c, "commentId") + field), "Already done");
                c.addProperty(field, String.valueOf(count(s(c, field)) + 1));
                return new JsonObject();
            }
            case "/v1/addReport.msp": {
                need(q, "objectId");
                Map<String, String> report = new LinkedHashMap<>(q.params);
                report.put("userId", viewer == null ? "" : viewer);
                report.put("time", now());
                ApiServer.REPORTS.add(report);
                ApiServer.log("report received: " + report);
                return new JsonObject();
            }
            case "/jsp/v1/getTagConts.jsp": {
                JsonObject tag = tags.get(need(q, "tagId"));
                check(tag != null, "No such tag: " + q.p("tagId"));
                return page(o("tagInfo", tagOut(tag, viewer)), "contList", conts(withTags(Collections.singleton(q.p("tagId"))), viewer), q);
            }
            case "/jsp/v1/getUserConts.jsp": {
                JsonObject user = users.get(need(q, "userId"));
                check(user != null, "No such user: " + q.p("userId"));
                return page(o("userInfo", userOut(user, viewer)), "contList",
                        conts(where(byTime(contents.values()), c -> q.p("userId").equals(s(c, "userId"))), viewer), q);
            }
            case "/jsp/v1/myFollowTagConts.jsp": {
                // a guest follows nothing and is shown the hot tags, each with its contents
                String user = viewer;
                JsonArray hot = arr(where(tags.values(), t -> !has(followTags, user, s(t, "tagId"))).stream()
                        .map(t -> o(tagOut(t, user), "contList", arr(conts(withTags(Collections.singleton(s(t, "tagId"))), user))))
                        .collect(Collectors.toList()));
                return page(o("hotTagList", hot), "contList", conts(withTags(user == null
                        ? Collections.<String>emptySet() : set(followTags, user)), user), q);
            }
            case "/jsp/v1/myFollowTagList.jsp": {
                String user = needUser(q);
                return page(new JsonObject(), "tagList", newestFirst(set(followTags, user)).stream()
                        .map(id -> tagOut(tags.get(id), user)).collect(Collectors.toList()), q);
            }
            case "/jsp/v1/myFollowUserList.jsp": {
                String user = needUser(q);
                return page(new JsonObject(), "userList", newestFirst(set(followUsers, user)).stream()
                        .map(id -> userOut(users.get(id), user)).collect(Collectors.toList()), q);
            }
            case "/jsp/v1/myCollectList.jsp":
            case "/jsp/v1/myReadHisList.jsp": {
                String user = needUser(q);
                List<JsonObject> list = newestFirst(set(q.path.contains("Collect") ? collects : history, user)).stream()
                        .map(contents::get).collect(Collectors.toList());
                return page(new JsonObject(), "contList", conts(list, user), q);
            }
            case "/v1/optMyCollect.msp":
                // the app's tag pages "collect" a tag with this call: a collected tag is a followed tag
                return ids(q, "contIds").stream().allMatch(tags::containsKey) ? toggle(q, followTags, "contIds", tags)
                        : toggle(q, collects, "contIds", contents);
            case "/v1/optMyFollowTag.msp":
                return toggle(q, followTags, "tagIds", tags);
            case "/v1/optMyFollowUser.msp":
                check(!ids(q, "userIds").contains(viewer), "You cannot follow yourself");
                return toggle(q, followUsers, "userIds", users);
            case "/jsp/v1/getSearchDefDatas.jsp":
                return searchDefaults(viewer);
            case "/jsp/v1/searchSuggest.jsp": {
                String k = q.p("k").toLowerCase(Locale.ROOT);
                Set<String> found = new LinkedHashSet<>();
                byTime(contents.values()).forEach(c -> found.add(s(c, "name")));
                tags.values().forEach(t -> found.add(s(t, "name")));
                return o("suggestList", arr(found.stream().filter(title -> !k.isEmpty() && title.toLowerCase(Locale.ROOT).contains(k))
                        .limit(10).map(JsonPrimitive::new).collect(Collectors.toList())));
            }
            case "/jsp/v1/search.jsp": {
                String k = need(q, "k").toLowerCase(Locale.ROOT);
                return page(new JsonObject(), "contList", conts(where(byTime(contents.values()), c -> searchText(c).contains(k)), viewer), q);
            }
            case "/jsp/v1/hotSearchObjects.jsp":
                return o("objectList", arr(mostVisited(contents.values(), 5).stream().map(c -> o("title", s(c, "name"),
                        "link", s(c, "contId"), "linkType", s(c, "forwordType"), "cid", s(c, "contId"), "outOpen", "0"))
                        .collect(Collectors.toList())));
            case "/v1/getMsgMark.msp": {
                String user = needUser(q);
                boolean unreadTagConts = withTags(set(followTags, user)).stream().anyMatch(c -> !has(history, user, s(c, "contId")));
                return o("data", o("atMeMark", unreadReplies.getOrDefault(user, 0) > 0 ? "1" : "0",
                        "followTagMark", unreadTagConts ? "1" : "0", "suggestMark", "0"));
            }
            case "/jsp/v1/myReplyedList.jsp":
                return repliedList(q, needUser(q));
            case "/jsp/v1/getMsgPushList.jsp": {
                List<JsonObject> list = new ArrayList<>();
                seed.getAsJsonArray("messages").forEach(e -> list.add(with(e.getAsJsonObject().deepCopy(), "images",
                        arr(o("url", base + "/media/pic/msg" + s(e.getAsJsonObject(), "id") + ".png", "width", "160", "height", "90")))));
                return page(o("recordTotal", String.valueOf(list.size())), "msgList", byTime(list), q);
            }
            case "/jsp/v1/qaList.jsp": {
                JsonArray list = new JsonArray();
                seed.getAsJsonArray("qa").forEach(e -> list.add(o("qaId", s(e.getAsJsonObject(), "qaId"), "title", s(e.getAsJsonObject(), "title"),
                        "url", base + "/webview/v1/qa.jsp?qaId=" + s(e.getAsJsonObject(), "qaId"))));
                return o("qaList", list);
            }
            case "/jsp/v1/mySuggestList.jsp":
                return page(new JsonObject(), "suggestList", newestFirst(list(suggests, owner(q, viewer))), q);
            case "/v1/addSuggest.msp":
                list(suggests, owner(q, viewer)).add(o("id", String.valueOf(nextId++), "msgType", "2", "msg", need(q, "suggest"),
                        "contact", q.p("contact"), "netInfo", q.p("netInfo"), "pubTime", now(), "images", images(q.p("imageUrl"))));
                return new JsonObject();
            case "/v1/myUserInfo.msp":
                return loginReply(needUser(q), currentToken(q));
            case "/v1/getVerCode.msp":
                return getVerCode(q);
            case "/v1/checkVerCode.msp":
                return checkVerCode(q);
            case "/v1/societyFromSDK.msp":
                return society(q);
            case "/v1/loginByAliyun.msp": {
                // The phone number is read straight out of the token text here. A token from
                // Aliyun's one-key login carries no readable number; a server gets the number by
                // exchanging the token with Aliyun's number service.
                Matcher m = PHONE.matcher(q.p("token"));
                check(m.find(), "One-key login token carries no phone number");
                return login(q, userByMobile(m.group()));
            }
            case "/v1/userEdit.msp":
                return userEdit(q, needUser(q));
            case "/v1/logout.msp": {
                needUser(q);
                String token = currentToken(q);
                sessions.remove(token);
                deviceSessions.values().remove(token);
                q.setCookie = END_COOKIE;
                return new JsonObject();
            }
            case "/v1/checkDestroy.msp":
                return o("data", destroyCheck(needUser(q)));
            case "/v1/destroy.msp": {
                String user = needUser(q);
                JsonObject check = destroyCheck(user);
                check("0".equals(s(check, "assetCode")), s(check, "assetMsg"));
                check("0".equals(s(check, "safeCode")), s(check, "safeMsg"));
                destroy(user);
                q.setCookie = END_COOKIE;
                return new JsonObject();
            }
            case "/v1/msgPushApn.msp":
                if ("2".equals(q.p("operateType"))) {
                    pushTokens.remove(String.valueOf(q.clientId));
                } else {
                    pushTokens.put(String.valueOf(q.clientId), need(q, "token"));
                }
                return new JsonObject();
            case "/v1/getOssUploadInfo.msp": {
                String user = needUser(q);
                String format = q.p("format").isEmpty() ? "mp4" : q.p("format");
                // Uploads are pointed at this server's own /oss path, with the key id and secret
                // copied from the seed config, where an OSS upload would go to the bucket's OSS
                // endpoint.
                return o("ossUploadInfo", o("bucket", s(config, "ugcVideoBucket"), "key", "ugc/" + user + "/" + nextId++ + "." + format,
                        "endpoint", base + "/oss", "accessKey", s(config, "aliAccessKeyId"), "accessSecret", s(config, "aliAccessKeySecret")));
            }
            case "/jsp/v1/myVideoList.jsp":
                return page(new JsonObject(), "ugcContList", newestFirst(list(ugc, needUser(q))), q);
            case "/v1/addUgcContent.msp": {
                String user = needUser(q);
                String key = need(q, "key");
                String bucket = q.p("bucket").isEmpty() ? s(config, "ugcVideoBucket") : q.p("bucket");
                String id = "g" + nextId++;
                list(ugc, user).add(o("ugcContId", id, "contId", "", "title", need(q, "title"), "summary", q.p("summary"),
                        "pic", base + "/media/pic/ugc" + id + ".png", "status", "1", "auditMsg", "", "updateTime", now(),
                        "videos", arr(o("url", base + "/oss/" + bucket + "/" + key, "format", "mp4", "tag", "hd"))));
                return new JsonObject();
            }
            case "/v1/deleteUgcContent.msp": {
                String id = need(q, "ugcContId");
                check(list(ugc, needUser(q)).removeIf(g -> id.equals(s(g, "ugcContId"))), "No such video of yours: " + id);
                return new JsonObject();
            }
            default:
                throw new Fail("404", "Unknown path " + q.path);
        }
    }

    // ---- session and login

    /** The session's user: the cookie token, else the session last opened on this X-Client-ID. */
    private String uid(Req q) {
        String token = currentToken(q);
        return token == null ? null : sessions.get(token);
    }

    /** A given token that no longer has a session answers "3"; no token at all asks for a login. */
    private String needUser(Req q) {
        String user = uid(q);
        if (user == null) {
            throw q.token != null ? new Fail("3", "Session expired, please log in again") : new Fail("2", "Please log in first");
        }
        return user;
    }

    private String currentToken(Req q) {
        return q.token != null ? q.token : q.clientId == null ? null : deviceSessions.get(q.clientId);
    }

    private JsonObject login(Req q, String user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        if (q.clientId != null) {
            deviceSessions.put(q.clientId, token);
        }
        q.setCookie = "token=" + token + "; Path=/; Max-Age=2592000";
        ApiServer.log("user " + user + " logged in");
        return loginReply(user, token);
    }

    private JsonObject loginReply(String user, String token) {
        return o("userInfo", with(userOut(users.get(user), user), "token", token), "token", token);
    }

    private String userByMobile(String mobile) {
        JsonObject holder = first(users.values(), u -> mobile.equals(s(u, "mobile")));
        return holder != null ? s(holder, "userId") : newUser("User" + mobile.substring(7), mobile, "", "2");
    }

    private String newUser(String nickname, String mobile, String pic, String sex) {
        String id = "u" + nextId++;
        JsonObject u = o("userId", id, "nickname", nickname, "mobile", mobile, "sex", sex, "appType", "1", "signature", "");
        users.put(id, pic.isEmpty() ? u : with(u, "pic", pic));
        return id;
    }

    private JsonObject getVerCode(Req q) {
        String phone = q.p("loginName");
        String verType = q.p("verType");
        check(PHONE.matcher(phone).matches(), "Please enter a valid phone number");
        check(verType.equals("4") || verType.equals("5"), "Unknown verType " + verType);
        if (verType.equals("4")) {
            String user = needUser(q);
            JsonObject holder = first(users.values(), u -> phone.equals(s(u, "mobile")));
            check(holder == null || user.equals(s(holder, "userId")), "This phone number is bound to another account");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, new String[]{code, verType, String.valueOf(System.currentTimeMillis() + 600000)});
        ApiServer.CODES.put(phone, code);
        // No SMS is sent: the code only goes to this log line and to ApiServer.CODES, where a real
        // verification code would be texted to the phone.
        ApiServer.log("SMS to " + phone + ": your verification code is " + code);
        return new JsonObject();
    }

    private JsonObject checkVerCode(Req q) {
        String phone = q.p("loginName");
        String[] sent = codes.get(phone);
        check(sent != null && sent[0].equals(q.p("verCode")) && sent[1].equals(q.p("verType"))
                && Long.parseLong(sent[2]) >= System.currentTimeMillis(), "Wrong or expired verification code");
        if (sent[1].equals("5")) {
            codes.remove(phone);
            return login(q, userByMobile(phone));
        }
        String user = needUser(q);
        codes.remove(phone);
        users.get(user).addProperty("mobile", phone);
        return loginReply(user, currentToken(q));
    }

    private JsonObject society(Req q) {
        String type = q.p("societyType");
        String otype = q.p("otype");
        check(SOCIETIES.contains(type), "Unknown societyType " + type);
        if (otype.equals("1")) {
            String uid = need(q, "uid");
            JsonObject holder = first(users.values(), u -> uid.equals(s(societies(u), type)));
            String user = holder != null ? s(holder, "userId") : newUser(q.p("name").isEmpty() ? type + " user" : q.p("name"),
                    "", q.p("pic"), q.p("sex").isEmpty() ? "2" : q.p("sex"));
            societies(users.get(user)).addProperty(type, uid);
            return login(q, user);
        }
        check(otype.equals("2") || otype.equals("3"), "Unknown otype " + otype);
        String user = needUser(q);
        JsonObject map = societies(users.get(user));
        if (otype.equals("2")) {
            String uid = need(q, "uid");
            JsonObject holder = first(users.values(), u -> uid.equals(s(societies(u), type)));
            check(holder == null || user.equals(s(holder, "userId")), "This account is bound to another user");
            map.addProperty(type, uid);
        } else {
            check(map.has(type), type + " is not bound");
            check(map.size() > 1 || !s(users.get(user), "mobile").isEmpty(), "Bind a phone number before removing your only login");
            map.remove(type);
        }
        return loginReply(user, currentToken(q));
    }

    private JsonObject userEdit(Req q, String user) {
        JsonObject u = users.get(user);
        if (!q.p("mobile").isEmpty()) {
            JsonObject holder = first(users.values(), other -> q.p("mobile").equals(s(other, "mobile")));
            check(holder == null || holder == u, "This phone number is bound to another account");
        }
        for (String key : EDITABLE) {
            if (!q.p(key).isEmpty()) {
                u.addProperty(key, q.p(key));
            }
        }
        if (!q.p("headUrl").isEmpty()) {
            u.add("pic", images(q.p("headUrl")).get(0).getAsJsonObject().get("url"));
        }
        return loginReply(user, currentToken(q));
    }

    /** The staff's review of an uploaded video: its new status ("4" published, "5" rejected) and message. */
    void review(String ugcContId, String status, String auditMsg) {
        ugc.values().forEach(videos -> videos.stream().filter(g -> ugcContId.equals(s(g, "ugcContId")))
                .forEach(g -> o(g, "status", status, "auditMsg", auditMsg)));
    }

    private JsonObject destroyCheck(String user) {
        boolean pending = list(ugc, user).stream().anyMatch(g -> "1".equals(s(g, "status")));
        boolean noPhone = s(users.get(user), "mobile").isEmpty();
        return o("assetCode", pending ? "1" : "0", "assetMsg", pending ? "Videos are still under review" : "",
                "safeCode", noPhone ? "1" : "0", "safeMsg", noPhone ? "Bind a phone number first" : "");
    }

    private void destroy(String user) {
        users.remove(user);
        sessions.values().removeIf(user::equals);
        deviceSessions.values().removeIf(token -> !sessions.containsKey(token));
        Arrays.<Map<String, ?>>asList(collects, followTags, followUsers, history, ugc, suggests, unreadReplies).forEach(m -> m.remove(user));
        followUsers.values().forEach(followed -> followed.remove(user));
        for (JsonObject c : where(comments, c -> user.equals(s(c, "userId")))) {
            comments.remove(c);
            comments.removeAll(replies(s(c, "commentId")));
        }
        ApiServer.log("user " + user + " cancelled the account");
    }

    // ---- comments

    private JsonObject comments(Req q) {
        if (!q.p("parentId").isEmpty()) {
            List<JsonObject> list = replies(s(comment(q.p("parentId")), "commentId"));
            return page(new JsonObject(), "replyList", list.stream().map(c -> commentOut(c, false)).collect(Collectors.toList()), q);
        }
        String postId = need(q, "postId");
        check(contents.containsKey(postId.substring(1)), "No such post: " + postId);
        List<JsonObject> list = newestFirst(topComments(postId));
        return page(new JsonObject(), "commentList", list.stream().map(c -> commentOut(c, true)).collect(Collectors.toList()), q);
    }

    private JsonObject addComment(Req q, String user) {
        String type = q.p("type");
        String postId = need(q, "postId");
        check(contents.containsKey(postId.substring(1)), "No such post: " + postId);
        check(type.equals("1") || type.equals("2"), "Unknown comment type " + type);
        JsonObject c = o("commentId", String.valueOf(nextId), "postId", postId, "userId", user, "content", need(q, "content"),
                "pubTime", now(), "topTimes", "0", "stepTimes", "0", "imageUrl", q.p("imageUrl"));
        JsonObject target = null;
        if (type.equals("2")) {
            target = comment(need(q, "parentId"));
            check(postId.equals(s(target, "postId")) && s(target, "parentId").isEmpty(), "parentId is not a comment of this post");
            c.addProperty("parentId", s(target, "commentId"));
            if (!q.p("atId").isEmpty()) {
                target = comment(q.p("atId"));
                c.addProperty("atId", s(target, "commentId"));
            }
        }
        nextId++;
        comments.add(c);
        if (target != null && !user.equals(s(target, "userId"))) {
            unreadReplies.merge(s(target, "userId"), 1, Integer::sum);
        }
        return o("commentInfo", commentOut(c, false));
    }

    /** Replies by others to the user's comments: to the comment named by atId, else to the parent. */
    private JsonObject repliedList(Req q, String user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            String targetId = s(c, "atId").isEmpty() ? s(c, "parentId") : s(c, "atId");
            JsonObject target = first(comments, t -> s(t, "commentId").equals(targetId));
            if (target != null && user.equals(s(target, "userId")) && !user.equals(s(c, "userId"))) {
                list.add(0, with(with(commentOut(c, false), "replyedContent", s(target, "content")),
                        "contInfo", contOut(contents.get(s(c, "postId").substring(1)), user)));
            }
        }
        unreadReplies.remove(user);
        return page(new JsonObject(), "replyedList", list, q);
    }

    private JsonObject comment(String id) {
        JsonObject c = first(comments, x -> id.equals(s(x, "commentId")));
        check(c != null, "No such comment: " + id);
        return c;
    }

    private List<JsonObject> topComments(String postId) {
        return where(comments, c -> postId.equals(s(c, "postId")) && s(c, "parentId").isEmpty());
    }

    private List<JsonObject> replies(String commentId) {
        return where(comments, c -> commentId.equals(s(c, "parentId")));
    }

    private JsonObject commentOut(JsonObject c, boolean withReplies) {
        JsonObject r = c.deepCopy();
        r.remove("userId");
        r.remove("imageUrl");
        String id = s(c, "commentId");
        List<JsonObject> replies = replies(id);
        o(r, "type", s(c, "parentId").isEmpty() ? "1" : "2", "status", "1", "topTimes", String.valueOf(count(s(c, "topTimes"))),
                "stepTimes", String.valueOf(count(s(c, "stepTimes"))), "replyTimes", String.valueOf(replies.size()),
                "userInfo", userOut(users.get(s(c, "userId")), null), "images", images(s(c, "imageUrl")));
        if (!s(c, "atId").isEmpty()) {
            JsonObject at = first(comments, t -> s(c, "atId").equals(s(t, "commentId")));
            r.add("atUser", userOut(at == null ? null : users.get(s(at, "userId")), null));
        }
        if (withReplies) {
            r.add("childList", arr(replies.stream().limit(2).map(x -> commentOut(x, false)).collect(Collectors.toList())));
            r.addProperty("moreReplyUrl", replies.size() > 2 ? base + "/jsp/v1/getComments.jsp?parentId=" + id + "&start=2" : "");
        }
        return r;
    }

    // ---- contents, users, tags

    private JsonObject cont(String id) {
        check(contents.containsKey(id), "No such content: " + id);
        return contents.get(id);
    }

    private List<JsonObject> conts(List<JsonObject> list, String viewer) {
        return list.stream().map(c -> contOut(c, viewer)).collect(Collectors.toList());
    }

    private JsonObject contOut(JsonObject c, String viewer) {
        JsonObject r = c.deepCopy();
        Arrays.asList("userId", "tagIds", "liveStartMinutes", "liveEndMinutes").forEach(r::remove);
        String id = s(c, "contId");
        String pic = base + "/media/pic/cont" + id + ".png";
        o(r, "pic", pic, "postId", "p" + id, "commentTimes", String.valueOf(topComments("p" + id).size()),
                "isFavorited", has(collects, viewer, id) ? "1" : "0", "userInfo", userOut(users.get(s(c, "userId")), viewer),
                "tags", arr(tagIds(c).stream().map(t -> tagOut(tags.get(t), viewer)).collect(Collectors.toList())),
                "shareInfo", o("title", s(c, "name"), "summary", s(c, "summary"), "url", base + "/page/cont/" + id, "logo", pic));
        if ("1".equals(s(c, "forwordType"))) {
            r.add("videos", arr(o("url", base + "/media/video/cont" + id + ".mp4", "format", "mp4", "tag", "hd",
                    "duration", s(c, "duration"), "videoId", id)));
        } else if ("2".equals(s(c, "forwordType"))) {
            r.add("liveInfo", liveInfo(c));
        }
        return r.has("link") ? r : with(r, "link", base + "/page/cont/" + id);
    }

    /** Live status from the item's start/end minutes (relative to server start): 0 waiting, 1 live, 2 ended. */
    private JsonObject liveInfo(JsonObject c) {
        String id = s(c, "contId");
        long start = startedAt + c.get("liveStartMinutes").getAsLong() * 60000;
        long now = System.currentTimeMillis();
        String status = now < start ? "0" : now < startedAt + c.get("liveEndMinutes").getAsLong() * 60000 ? "1" : "2";
        // a running live is a stream (the app plays a living item only as flv, m3u8 or rtmp); an ended one is its clip
        JsonArray videos = status.equals("0") ? new JsonArray() : status.equals("1")
                ? arr(o("url", base + "/media/video/live" + id + ".m3u8", "format", "m3u8", "tag", "hd"))
                : arr(o("url", base + "/media/video/live" + id + ".mp4", "format", "mp4", "tag", "hd"));
        return o("status", status, "stream_status", "1", "startTime", time(start), "isVr", "0", "aspectRatio", "16:9",
                "isAppoint", "0", "pv", String.valueOf(visits.getOrDefault(id, 0)), "liveHtml", base + "/page/live/" + id,
                "videos", videos);
    }

    /** Others see no mobile and no social bindings. */
    private JsonObject userOut(JsonObject u, String viewer) {
        if (u == null) {
            return o("userId", "", "nickname", "Cancelled user", "pic", base + "/media/pic/user.png", "isFollow", "0");
        }
        JsonObject r = u.deepCopy();
        String id = s(u, "userId");
        if (!r.has("pic")) {
            r.addProperty("pic", base + "/media/pic/user" + id + ".png");
        }
        if (!id.equals(viewer)) {
            r.addProperty("mobile", "");
            r.remove("societyIdMap");
        }
        return o(r, "isFollow", has(followUsers, viewer, id) ? "1" : "0", "shareInfo", o("title", s(u, "nickname"),
                "summary", s(u, "signature"), "url", base + "/page/user/" + id, "logo", s(r, "pic")));
    }

    private JsonObject tagOut(JsonObject t, String viewer) {
        String id = s(t, "tagId");
        String follow = has(followTags, viewer, id) ? "1" : "0";
        String logo = base + "/media/pic/tag" + id + ".png";
        return o(t.deepCopy(), "logo", logo, "backgroundImg", base + "/media/pic/tagbg" + id + ".png", "isFollow", follow,
                "isFavorited", follow, "shareInfo", o("title", s(t, "name"), "summary", s(t, "desc"), "url", base + "/page/tag/" + id, "logo", logo));
    }

    private static List<String> tagIds(JsonObject c) {
        List<String> ids = new ArrayList<>();
        c.getAsJsonArray("tagIds").forEach(e -> ids.add(e.getAsString()));
        return ids;
    }

    private List<JsonObject> withTags(Set<String> tagIds) {
        return where(byTime(contents.values()), c -> tagIds(c).stream().anyMatch(tagIds::contains));
    }

    private String searchText(JsonObject c) {
        StringBuilder text = new StringBuilder(s(c, "name") + " " + s(c, "summary") + " " + s(users.get(s(c, "userId")), "nickname"));
        tagIds(c).forEach(t -> text.append(' ').append(s(tags.get(t), "name")));
        return text.toString().toLowerCase(Locale.ROOT);
    }

    /** opt "1" adds the ids to the user's relation, "2" and "3" take them out. */
    private JsonObject toggle(Req q, Map<String, Set<String>> relation, String key, Map<String, JsonObject> targets) {
        String user = needUser(q);
        String opt = q.p("opt");
        check(opt.equals("1") || opt.equals("2") || opt.equals("3"), "Unknown opt " + opt);
        List<String> ids = ids(q, key);
        ids.forEach(id -> check(targets.containsKey(id), "No such item: " + id));
        if (opt.equals("1")) {
            set(relation, user).addAll(ids);
        } else {
            set(relation, user).removeAll(ids);
        }
        return new JsonObject();
    }

    private JsonObject searchDefaults(String viewer) {
        JsonArray areas = new JsonArray();
        for (JsonObject cat : categories.values()) {
            List<JsonObject> top = mostVisited(where(contents.values(), c -> s(cat, "categoryId").equals(s(c, "categoryId"))), 3);
            areas.add(o("areaName", s(cat, "name"), "categoryId", s(cat, "categoryId"), "contList", arr(conts(top, viewer))));
        }
        List<JsonObject> hot = new ArrayList<>(tags.values());
        hot.sort(Comparator.comparingInt((JsonObject t) -> -withTags(Collections.singleton(s(t, "tagId"))).size()
                - (int) followTags.values().stream().filter(f -> f.contains(s(t, "tagId"))).count()));
        return o("hotCateList", areas, "hotTagAreaName", "Hot tags",
                "hotTagList", arr(hot.stream().map(t -> tagOut(t, viewer)).collect(Collectors.toList())));
    }

    private List<JsonObject> mostVisited(Collection<JsonObject> all, int max) {
        return byTime(all).stream().sorted(Comparator.comparingInt((JsonObject c) -> -visits.getOrDefault(s(c, "contId"), 0)))
                .limit(max).collect(Collectors.toList());
    }

    private JsonObject loading() {
        JsonObject r = seed.getAsJsonObject("loading").deepCopy();
        JsonObject pages = new JsonObject();
        seed.getAsJsonObject("pages").keySet().forEach(name -> pages.addProperty(name, base + "/webview/v1/" + name + ".jsp"));
        o(r.getAsJsonObject("configInfo"), "ugcImageEndpoint", base + "/oss", "ugcVideoEndpoint", base + "/oss",
                "creditUrl", base + "/webview/v1/credit.jsp");
        o(r.getAsJsonObject("appShareInfo"), "url", base + "/page/app/share", "logo", base + "/media/pic/app.png");
        r.getAsJsonObject("versionInfo").addProperty("address", "");
        return with(r, "staticHtmls", pages);
    }

    // ---- ad SDK routes and web pages

    /** /loading (ad config), /ad/loc/LID, /ad/obj?contId=, /ad/log (POST), /ad/track, /ad/lua/NAME.lua; null = 404. */
    String ad(String path, Map<String, String> params, String body) {
        if (path.equals("/loading")) {
            return o("cityCode", "310000", "configs", o("getAdByLocUrl", base + "/ad/loc", "getAdByObjUrl", base + "/ad/obj",
                    "postAdDatasUrl", base + "/ad/log")).toString();
        } else if (path.startsWith("/ad/loc/") || path.equals("/ad/obj")) {
            boolean byObject = path.equals("/ad/obj");
            String lid = byObject ? "" : path.substring(8);
            JsonObject r = o("lid", lid, "plans", new JsonArray());
            for (JsonElement e : seed.getAsJsonArray("ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (byObject ? !s(ad, "contId").isEmpty() && s(ad, "contId").equals(params.get("contId"))
                        : lid.equals(s(ad, "lid")) && s(ad, "contId").isEmpty()) {
                    String script = s(seed.getAsJsonObject("lua"), s(ad, "lua"));
                    JsonObject lua = o("url", base + "/ad/lua/" + s(ad, "lua") + ".lua", "md5", md5(script.getBytes(StandardCharsets.UTF_8)));
                    String track = base + "/ad/track?cid=" + s(ad, "cid") + "&t=";
                    r.getAsJsonArray("plans").add(o("pid", s(ad, "pid"), "beginTime", s(ad, "beginTime"), "endTime", s(ad, "endTime"),
                            "creatives", arr(o("cid", s(ad, "cid"), "click", s(ad, "click"), "expTrack", track + "exp",
                                    "clkTrack", track + "clk", "lua", lua))));
                    o(r, "lid", s(ad, "lid"), "baseLua", r.has("baseLua") ? r.get("baseLua") : lua);
                    if (byObject && ApiServer.mqttHost != null) {
                        o(r, "mqtt", o("host", ApiServer.mqttHost, "port", String.valueOf(ApiServer.mqttPort), "topic", "ad/vp/" + s(ad, "contId")));
                    }
                }
            }
            return r.toString();
        } else if (path.equals("/ad/log") || path.equals("/ad/track")) {
            ApiServer.AD_LOGS.add(path.equals("/ad/log") ? body : params.toString());
            return o("resultCode", "1").toString();
        } else if (path.startsWith("/ad/lua/") && path.endsWith(".lua")) {
            JsonElement script = seed.getAsJsonObject("lua").get(path.substring(8, path.length() - 4));
            return script == null ? null : script.getAsString();
        }
        return null;
    }

    /** /webview/v1/NAME.jsp (agreements, qa.jsp?qaId=), /page/{cont,live,user,tag,app}/ID and the post page /post_ID; null = 404. */
    String page(String path, Map<String, String> params) {
        if (path.startsWith("/post_")) {
            String postId = path.substring(6);
            return html("Post " + postId, topComments(postId).stream().map(c -> s(c, "content")).collect(Collectors.joining("\n")));
        }
        if (path.startsWith("/webview/v1/") && path.endsWith(".jsp")) {
            String name = path.substring(12, path.length() - 4);
            if (name.equals("qa")) {
                for (JsonElement e : seed.getAsJsonArray("qa")) {
                    if (s(e.getAsJsonObject(), "qaId").equals(params.get("qaId"))) {
                        return html(s(e.getAsJsonObject(), "title"), s(e.getAsJsonObject(), "answer"));
                    }
                }
                return null;
            }
            JsonElement text = seed.getAsJsonObject("pages").get(name);
            return text == null ? null : html(name.replace('-', ' '), text.getAsString());
        }
        String[] parts = path.split("/");
        if (parts.length != 4) {
            return null;
        } else if (parts[2].equals("app")) {
            JsonObject share = seed.getAsJsonObject("loading").getAsJsonObject("appShareInfo");
            return html(s(share, "title"), s(share, "summary"));
        }
        JsonObject item = parts[2].equals("cont") || parts[2].equals("live") ? contents.get(parts[3])
                : parts[2].equals("user") ? users.get(parts[3]) : parts[2].equals("tag") ? tags.get(parts[3]) : null;
        return item == null ? null : html(item.has("nickname") ? s(item, "nickname") : s(item, "name"),
                s(item, "summary") + s(item, "signature") + s(item, "desc"));
    }

    private static String html(String title, String text) {
        title = title.replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
    }

    // ---- small helpers

    /** One page of items from the "start" parameter; nextUrl repeats the query with the next start, "" at the end. */
    private JsonObject page(JsonObject r, String name, List<JsonObject> items, Req q) {
        int start = q.p("start").matches("\\d+") ? Math.min(Integer.parseInt(q.p("start")), items.size()) : 0;
        int end = Math.min(items.size(), start + pageSize);
        StringBuilder next = new StringBuilder();
        if (end < items.size()) {
            next.append(base).append(q.path).append('?');
            for (String key : new String[]{"categoryId", "tagId", "userId", "k", "postId", "parentId"}) {
                if (!q.p(key).isEmpty()) {
                    next.append(key).append('=').append(encode(q.p(key))).append('&');
                }
            }
            next.append("start=").append(end);
        }
        return o(r, name, arr(items.subList(start, end)), "count", items.size(), "nextUrl", next.toString());
    }

    private String owner(Req q, String viewer) {
        check(viewer != null || q.clientId != null, "Please log in first");
        return viewer != null ? viewer : "device:" + q.clientId;
    }

    /** Comma-separated image URLs or uploaded image keys (these live at /oss/IMAGE_BUCKET/KEY). */
    private JsonArray images(String urls) {
        JsonArray list = new JsonArray();
        for (String u : urls.split(",")) {
            if (!u.trim().isEmpty()) {
                list.add(o("url", u.trim().startsWith("http") ? u.trim()
                        : base + "/oss/" + s(config, "ugcImageBucket") + "/" + u.trim().replaceFirst("^/+", "")));
            }
        }
        return list;
    }

    private static void check(boolean ok, String msg) {
        if (!ok) {
            throw new Fail("2", msg);
        }
    }

    private static String need(Req q, String key) {
        check(!q.p(key).isEmpty(), "Missing parameter " + key);
        return q.p(key);
    }

    private static List<String> ids(Req q, String key) {
        return Arrays.stream(need(q, key).split(",")).map(String::trim).filter(id -> !id.isEmpty()).collect(Collectors.toList());
    }

    private static int count(String value) {
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static JsonObject societies(JsonObject user) {
        if (!user.has("societyIdMap")) {
            user.add("societyIdMap", new JsonObject());
        }
        return user.getAsJsonObject("societyIdMap");
    }

    private static List<JsonObject> where(Collection<JsonObject> all, Predicate<JsonObject> test) {
        return all.stream().filter(test).collect(Collectors.toList());
    }

    private static JsonObject first(Collection<JsonObject> all, Predicate<JsonObject> test) {
        return all.stream().filter(test).findFirst().orElse(null);
    }

    private static List<JsonObject> byTime(Collection<JsonObject> all) {
        return all.stream().sorted(Comparator.comparing((JsonObject c) -> s(c, "pubTime")).reversed()).collect(Collectors.toList());
    }

    private static <T> List<T> newestFirst(Collection<T> items) {
        List<T> list = new ArrayList<>(items);
        Collections.reverse(list);
        return list;
    }

    private static Set<String> set(Map<String, Set<String>> map, String owner) {
        return map.computeIfAbsent(owner, o -> new LinkedHashSet<>());
    }

    private static boolean has(Map<String, Set<String>> map, String owner, String id) {
        return owner != null && map.containsKey(owner) && map.get(owner).contains(id);
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> map, String owner) {
        return map.computeIfAbsent(owner, o -> new ArrayList<>());
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A new JSON object from key/value pairs (String, Number or JsonElement values; nulls left out). */
    private static JsonObject o(Object... kv) {
        return o(new JsonObject(), kv);
    }

    private static JsonObject o(JsonObject r, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                r.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                r.addProperty((String) kv[i], (Number) v);
            } else if (v != null) {
                r.addProperty((String) kv[i], v.toString());
            }
        }
        return r;
    }

    private static JsonObject with(JsonObject r, String key, Object value) {
        return o(r, key, value);
    }

    private static JsonArray arr(JsonElement... items) {
        return arr(Arrays.asList(items));
    }

    private static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(millis));
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
