/*
 * Turns each API call the app needs into a ProtocolCallback. Each method fixes an endpoint path, a
 * GET or POST verb, the protocol class the reply is parsed into, and a string map of parameters
 * built from its arguments. Relative paths are resolved by buildUrl against ApiPaths.hostUrls. A
 * stored index at or past the end of that array yields an empty URL rather than an exception.
 * getComments, getLiveStatus, praiseComment and recordVisit return null without sending anything
 * when a required input is empty, so their callers must check for null. signParams and
 * buildSignSalt form a separate path that stamps a caller's map with a timestamp, a nonce and a
 * SHA-1 signature salted from signSecret.
 */
package com.mobile.videonews.boss.video.api.path;

import android.text.TextUtils;

import com.mobile.li.mobilelog.util.DeviceUtil;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.net.http.protocol.active.ActiveProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.classify.CategoryContsProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.classify.CategorysProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.comment.CommentProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.comment.CommentReplyListProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.destroy.DestroyProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.follow.FollowTagContsProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.follow.FollowTagListProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.follow.FollowUserListProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.follow.UserContsProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.home.HomeProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.live.LiveProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.live.LiveStatusProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.mine.MsgUrlProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.mine.QaListProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.mine.ReplyListProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.mine.SuggestListProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.paike.PaikeVideoListProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.person.ContListProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.search.SearchHotProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.search.SearchNorProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.search.SearchPagaProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.search.SearchSuggestProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.tag.TagProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.unreadmsgmark.UnReadMsgMarkProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.videoupload.OssUploadProtocol;
import com.mobile.videonews.boss.video.prefs.PrefsHelper;
import com.mobile.videonews.boss.video.util.SignUtils;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.client.ApiRequest;
import com.mobile.videonews.li.sdk.net.client.NetHttpClient2;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.Md5Utils;

import java.security.DigestException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Static request builders. Each method creates a ProtocolCallback for one endpoint, sets its
 * param map, dispatches it through NetHttpClient2 at once and returns it, so the returned object
 * has already been dispatched. Relative paths go through buildUrl and so depend on the stored
 * server index.
 */
public class ApiRequests {
    /**
     * Tag that buildUrl passes to Logger2.error. Only URLs built from a relative path are logged.
     */
    public static String logTag = "ApiService";

    /**
     * Read by buildSignSalt on every call. The field is public and not final, so changing it
     * changes every salt, and so every signature, computed afterwards.
     */
    public static String signSecret = "YOUR_SIGN_SECRET";

    /**
     * 建立url
     *
     * @param path
     */
    public static String buildUrl(String path, boolean isFloatWindow) {
        // 如果已经是一个完整的URL路径，直接返回URL
        if (path.toLowerCase().startsWith("http")) {
            return path;
        } else {
            // The index is read from preferences on every call, so changing CURRENT_SERVER
            // redirects all later requests. A missing key means index 0, the first host.
            int iCurrentServer = PrefsHelper.getInstance().getInt("CURRENT_SERVER", 0);
            if (iCurrentServer < ApiPaths.hostUrls.length) {
                // No separator is inserted between host and path. Every literal path in this class
                // begins with "/", and a caller-supplied relative path needs one too.
                String returnUrl = ApiPaths.hostUrls[iCurrentServer] + path;
                if (ApiPaths.hostUrls[iCurrentServer].equals("https://api.server.example") && isFloatWindow) {
                    returnUrl = "https://api.server.example" + path;
                }
                // Only this branch logs, so each resolved relative URL appears once per request
                // under logTag.
                Logger2.error(logTag, "---->url = " + returnUrl);
                return returnUrl;
            } else {
                // An index at or past hostUrls.length gives an empty string. The builders here
                // hand it to ProtocolCallback without checking, so such a request is still
                // dispatched with an empty URL.
                return "";
            }
        }
    }

    /**
     * Single-argument form used by every builder in this class. It always passes false for the
     * float-window flag.
     */
    public static String buildUrl(String path) {
        return buildUrl(path, false);
    }

    //栏目内容
    public static ApiRequest getCategoryContents(String url, String categoryId, ResultCallback resultCallback) {
        // The return type is declared as ApiRequest, but the object is a ProtocolCallback.
        // categoryId is put even when null or empty, since HashMap accepts null values.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl(url), CategoryContsProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("categoryId", categoryId);
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //评论列表
    public static ProtocolCallback getComments(String url, String postId, ResultCallback<CommentReplyListProtocol> resultCallback) {
        // Only with a postId and no URL is the default comments path resolved through buildUrl. A
        // URL the caller supplies is kept exactly as given and never goes through buildUrl, so a
        // relative one is not resolved here.
        if (!TextUtils.isEmpty(postId) && TextUtils.isEmpty(url)) {
            url = buildUrl("/jsp/v1/getComments.jsp");
        }
        // The URL can still be empty here only when postId was empty as well, as with
        // getCommentList and an empty url. Then nothing is built or sent and the caller gets null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                url, CommentReplyListProtocol.class, resultCallback);
        // The postId param is added only for a non-empty postId. Otherwise no param map is set
        // here.
        if (!TextUtils.isEmpty(postId)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("postId", postId);
            apiRequest.setParams(params);
        }

        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //获取标签
    public static ApiRequest getTag(String url, String tagId, ResultCallback resultCallback) {
        // Unlike getComments, the url here always goes through buildUrl, so both relative paths
        // and absolute URLs work.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl(url), TagProtocol.class, resultCallback);
        // The param map is set only for a non-empty tagId. Otherwise setParams is never called.
        if (!TextUtils.isEmpty(tagId)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("tagId", tagId);
            apiRequest.setParams(params);
        }
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //首页列表
    //data:HomeProtocol
    public static ApiRequest getHome(String url, ResultCallback resultCallback) {
        // No parameter map is set, so any query values have to be part of url itself.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl(url), HomeProtocol.class, resultCallback);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //直播列表
    //data:LiveProtocol
    public static ApiRequest getLive(String url, ResultCallback resultCallback) {
        // Same shape as getHome: GET, url through buildUrl, no parameters, with the reply parsed
        // as LiveProtocol.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl(url), LiveProtocol.class, resultCallback);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //未读消息提示标记
    public static ProtocolCallback getUnreadMsgMark(ResultCallback resultCallback) {
        // The path is fixed and the map is set empty, so the request carries nothing beyond what
        // the client adds itself.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/v1/getMsgMark.msp"), UnReadMsgMarkProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //获取我的信息
    //data:LoginProtocol
    public static ProtocolCallback getMyUserInfo(ResultCallback resultCallback) {
        // The reply is parsed as LoginProtocol, the same class used by loginByAliyun,
        // loginBySocial, checkVerCode and editUser.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/v1/myUserInfo.msp"), LoginProtocol.class, resultCallback);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //启动页
    //data:LoadingProtocol
    public static ApiRequest getLoading(ResultCallback resultCallback) {
        // Sent as POST with an empty parameter map, although the path is fixed and there are no
        // arguments.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_POST,
                buildUrl("/jsp/v1/loading.jsp"), LoadingProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //内容列表
    //data:ContListProtocol
    public static ProtocolCallback getContList(String url, ResultCallback resultCallback) {
        // GET with no parameters, so paging or filter values must already be encoded in url.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl(url), ContListProtocol.class, resultCallback);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    /**
     * Builds exactly the same request as getContList: GET, url through buildUrl, reply as
     * ContListProtocol, and no parameters.
     */
    public static ProtocolCallback getPersonContList(String url, ResultCallback resultCallback) {
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl(url), ContListProtocol.class, resultCallback);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //获取关注标签的内容
    //data:FollowTagContsProtocol
    public static ProtocolCallback getFollowTagConts(String url, ResultCallback resultCallback) {
        // POST with an empty map, so every request value comes from url.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_POST,
                buildUrl(url), FollowTagContsProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //获取关注的标签列表
    //data:FollowTagListProtocol
    public static ProtocolCallback getFollowTagList(String url, ResultCallback resultCallback) {
        // Same pattern as getFollowTagConts, with the reply parsed as FollowTagListProtocol.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_POST,
                buildUrl(url), FollowTagListProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //关注的用户列表
    //data:FollowUserListProtocol
    public static ProtocolCallback getFollowUserList(String url, ResultCallback resultCallback) {
        // POST, empty map, url through buildUrl, with the reply parsed as FollowUserListProtocol.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_POST,
                buildUrl(url), FollowUserListProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //获取回复列表
    //data:ReplyListProtocol
    public static ProtocolCallback getReplyList(String url, ResultCallback resultCallback) {
        // POST, empty map, url through buildUrl, with the reply parsed as ReplyListProtocol.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_POST,
                buildUrl(url), ReplyListProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //获取拍客视频列表
    //data:PaikeVideoListProtocol
    public static ProtocolCallback getPaikeVideoList(String url, ResultCallback resultCallback) {
        // Sent as GET, unlike the follow and reply lists above, with an empty parameter map.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl(url), PaikeVideoListProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //删除评论
    //data:BaseProtocol
    public static ProtocolCallback removeComment(String commentIds, ResultCallback resultCallback) {
        // commentIds travels as one string under a single key, so any joining of several ids is
        // left to the caller.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/v1/removeComment.msp"), BaseProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("commentIds", commentIds);
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //搜索建议
    //data:SearchSuggestProtocol
    public static ProtocolCallback searchSuggest(String query, ResultCallback resultCallback) {
        // The query goes under the key "k", the same key searchPage uses. It is put even when null
        // or empty.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/jsp/v1/searchSuggest.jsp"), SearchSuggestProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("k", query);
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //获取反馈列表
    //data:SuggestListProtocol
    public static ProtocolCallback getSuggestList(String url, ResultCallback resultCallback) {
        // POST with no parameter map set at all, unlike the other POST list calls, which set an
        // empty one.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_POST,
                buildUrl(url), SuggestListProtocol.class, resultCallback);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //添加feedback
    //data:BaseProtocol
    public static ProtocolCallback addSuggest(String suggest, String contact, String imageUrl, String netInfo, ResultCallback resultCallback) {
        // All four values are put even when null or empty, unlike editUser, which leaves empty
        // fields out.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_POST,
                buildUrl("/v1/addSuggest.msp"), BaseProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("suggest", suggest);
        params.put("contact", contact);
        params.put("imageUrl", imageUrl);
        params.put("netInfo", netInfo);
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //获取用户详情的内容
    //data:UserContsProtocol
    public static ProtocolCallback getUserConts(String url, String userId, ResultCallback resultCallback) {
        // userId is left out when empty, but the map is still set, so the request then goes out
        // with no parameters.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_POST,
                buildUrl(url), UserContsProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //消息推送注册apn
    //data:BaseProtocol
    public static ApiRequest pushMessageToken(String deviceToken, String operateType, ResultCallback resultCallback) {
        // deviceToken is sent under the key "token", and operateType is passed through exactly as
        // given.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/v1/msgPushApn.msp"), BaseProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", deviceToken);
        params.put("operateType", operateType);
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //获取评论列表
    public static ProtocolCallback getCommentList(String url, ResultCallback<CommentReplyListProtocol> resultCallback) {
        // Passes a null postId, so getComments sends url unchanged with no parameters, or returns
        // null when url is empty.
        return getComments(url, null, resultCallback);
    }

    //用户注销
    public static ProtocolCallback logout(ResultCallback<BaseProtocol> resultCallback) {
        // GET with an empty parameter map. The reply is parsed only as BaseProtocol.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/v1/logout.msp"), BaseProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //获取问答列表
    public static ProtocolCallback getQaList(ResultCallback resultCallback) {
        // POST to a fixed path with no parameter map set.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_POST,
                buildUrl("/jsp/v1/qaList.jsp"), QaListProtocol.class, resultCallback);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //关注/移除标签
    //data:BaseProtocol
    public static ProtocolCallback setFollowTagOption(String tagIds, String option, ResultCallback resultCallback) {
        // The option is translated by mapOptionValue before sending. For example, "1" goes out as
        // opt=2, and an unrecognised option goes out as an empty opt.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/v1/optMyFollowTag.msp"), BaseProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("tagIds", tagIds);
        params.put("opt", mapOptionValue(option));
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //收藏/取消收藏
    //data:BaseProtocol
    public static ProtocolCallback setCollectOption(String contIds, String option, ResultCallback resultCallback) {
        // Same option translation as setFollowTagOption, applied to a string of content ids.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/v1/optMyCollect.msp"), BaseProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("contIds", contIds);
        params.put("opt", mapOptionValue(option));
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //关注/移除用户
    //data:BaseProtocol
    public static ProtocolCallback setFollowUserOption(String userIds, String option, ResultCallback resultCallback) {
        // Same option translation again, here for a string of user ids.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/v1/optMyFollowUser.msp"), BaseProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userIds", userIds);
        params.put("opt", mapOptionValue(option));
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //contDetail
    public static ApiRequest getContDetail(String contId, ResultCallback resultCallback) {
        // contId is put even when null. Unlike getLiveStatus, there is no early return for an
        // empty id.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/jsp/v1/content.jsp"), DetailProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("contId", contId);
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    // 按时间戳奇偶取密钥的偶数位或奇数位字符作为签名盐
    public static String buildSignSalt(long timestamp) {
        // For a secret "abcdef", an even timestamp keeps indices 0, 2 and 4, giving "ace". An odd
        // timestamp keeps indices 1, 3 and 5, giving "bdf". An empty secret gives an empty salt
        // either way.
        StringBuffer saltSringBuffer = new StringBuffer();
        // For a negative odd timestamp, the remainder is -1, not 1, so that case also falls into
        // the odd branch.
        if (timestamp % 2 == 0) {
            for (int i = 0; i < signSecret.length(); i++) {
                if (i % 2 == 0) {
                    saltSringBuffer.append(signSecret.charAt(i));
                }
            }
        } else {
            for (int i = 0; i < signSecret.length(); i++) {
                if (i % 2 != 0) {
                    saltSringBuffer.append(signSecret.charAt(i));
                }
            }
        }
        return saltSringBuffer.toString();
    }

    //阿里登录
    public static ProtocolCallback loginByAliyun(String aliyunToken, ResultCallback resultCallback) {
        // The Aliyun token goes under the key "token", the same key pushMessageToken uses for the
        // device token.
        ProtocolCallback messageProtocol = new ProtocolCallback(ApiRequest.TYPE_POST,
                buildUrl("/v1/loginByAliyun.msp"), LoginProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", aliyunToken);
        messageProtocol.setParams(params);
        NetHttpClient2.dispatchRequest(messageProtocol);
        return messageProtocol;
    }

    //搜索结果
    //data:SearchPagaProtocol
    public static ProtocolCallback searchPage(String url, String query, ResultCallback resultCallback) {
        // url goes through buildUrl and the query goes under "k". Any paging values must already
        // be part of url.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl(url), SearchPagaProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("k", query);
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    //verifyDestroy
    public static ProtocolCallback checkDestroy(ResultCallback resultCallback) {
        // GET with an empty map, with the reply parsed as DestroyProtocol rather than
        // BaseProtocol.
        ProtocolCallback messageProtocol = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/v1/checkDestroy.msp"), DestroyProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        messageProtocol.setParams(params);
        NetHttpClient2.dispatchRequest(messageProtocol);
        return messageProtocol;
    }

    //记录内容访问
    public static ProtocolCallback recordContVisit(String contId, ResultCallback resultCallback) {
        // The reply is parsed as DetailProtocol, the class getContDetail also uses. recordVisit
        // calls this with a null callback.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/jsp/v1/contVisit.jsp"), DetailProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("contId", contId);
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    public static ProtocolCallback getOssUploadInfo(ResultCallback resultCallback) {
        // The callers cannot vary these values: objectType is always "1" and format is always
        // "mp4".
        ProtocolCallback messageProtocol = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/v1/getOssUploadInfo.msp"), OssUploadProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("objectType", "1");
        params.put("format", "mp4");
        messageProtocol.setParams(params);
        NetHttpClient2.dispatchRequest(messageProtocol);
        return messageProtocol;
    }

    //默认搜索
    //data:SearchNorProtocol
    public static ProtocolCallback getSearchDefaults(ResultCallback resultCallback) {
        // Fixed path, empty map, with the reply parsed as SearchNorProtocol.
        ProtocolCallback messageProtocol = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/jsp/v1/getSearchDefDatas.jsp"), SearchNorProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        messageProtocol.setParams(params);
        NetHttpClient2.dispatchRequest(messageProtocol);
        return messageProtocol;
    }

    //忽略和关注的值要转换接口的值
    private static String mapOptionValue(String option) {
        // Maps the caller's codes to the server's: "0" becomes "1", "1" becomes "2" and "-1"
        // becomes "3". Any other value, null included, becomes the empty string. Calling equals on
        // the literal keeps a null option from throwing.
        if ("0".equals(option)) {
            return "1";
        } else if ("1".equals(option)) {
            return "2";
        } else if ("-1".equals(option)) {
            return "3";
        } else {
            return "";
        }
    }

    //获得直播状态
    public static ProtocolCallback getLiveStatus(String contId, ResultCallback resultCallback) {
        // A null or empty contId returns null before anything is built or sent.
        if (TextUtils.isEmpty(contId)) {
            return null;
        }
        ProtocolCallback messageProtocol = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/jsp/v1/liveStatus.jsp"), LiveStatusProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("contId", contId);
        messageProtocol.setParams(params);
        NetHttpClient2.dispatchRequest(messageProtocol);
        return messageProtocol;
    }

    //获得消息服务地址
    public static ProtocolCallback getMsgUrl(String url, ResultCallback resultCallback) {
        // POST with an empty map. url goes through buildUrl, so it may be relative or absolute.
        ProtocolCallback messageProtocol = new ProtocolCallback(ApiRequest.TYPE_POST,
                buildUrl(url), MsgUrlProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        messageProtocol.setParams(params);
        NetHttpClient2.dispatchRequest(messageProtocol);
        return messageProtocol;
    }

    public static ProtocolCallback deleteUgcContent(String ugcContId, ResultCallback resultCallback) {
        // ugcContId is put as given, with no emptiness check.
        ProtocolCallback messageProtocol = new ProtocolCallback(ApiRequest.TYPE_POST,
                buildUrl("/v1/deleteUgcContent.msp"), BaseProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("ugcContId", ugcContId);
        messageProtocol.setParams(params);
        NetHttpClient2.dispatchRequest(messageProtocol);
        return messageProtocol;
    }

    //热门搜索
    //data:SearchHotProtocol
    public static ProtocolCallback getHotSearchObjects(ResultCallback resultCallback) {
        // Fixed path, empty map, with the reply parsed as SearchHotProtocol.
        ProtocolCallback messageProtocol = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/jsp/v1/hotSearchObjects.jsp"), SearchHotProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        messageProtocol.setParams(params);
        NetHttpClient2.dispatchRequest(messageProtocol);
        return messageProtocol;
    }

    //获取分类栏目
    //data:CategorysProtocol
    public static ProtocolCallback getCategorys(ResultCallback resultCallback) {
        // Fixed path, empty map, with the reply parsed as CategorysProtocol.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/jsp/v1/getCategorys.jsp"), CategorysProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    /**
     * Adds timestamp, nonce and signature to the given map and returns that same map, so the
     * caller's map is changed in place. The signature is SignUtils.sha1Hex of
     * SignUtils.buildParamString(params), then "&", then the salt from buildSignSalt.
     */
    public static Map<String, String> signParams(Map<String, String> params) {
        // The timestamp is in whole seconds since the epoch. The same value picks the salt half in
        // buildSignSalt, so the timestamp sent and the salt used always agree.
        long timestamp = new Date().getTime() / 1000;
        // MD5 of 32 random alphanumeric characters plus the timestamp, so each call gets a fresh
        // nonce even within the same second.
        String nonce = Md5Utils.md5(DeviceUtil.randomAlphanumeric(32) + timestamp);
        // timestamp and nonce are added before the parameter string is built, so both are covered
        // by the signature. The map must be mutable, or these puts throw.
        params.put("timestamp", timestamp + "");
        params.put("nonce", nonce);
        String paramString = SignUtils.buildParamString(params);
        // Worked through: with timestamp 1001, which is odd, the salt is the odd-index characters
        // of signSecret, joined to the parameter string by "&" before hashing.
        String signatureStr = paramString + "&" + buildSignSalt(timestamp);
        String signatureStr2 = "";
        try {
            signatureStr2 = SignUtils.sha1Hex(signatureStr);
        } catch (DigestException e) {
            e.printStackTrace();
        }
        // If sha1Hex throws, the stack trace is printed and signature is still put, as an empty
        // string. It is added last, so it is never part of its own input.
        params.put("signature", signatureStr2);
        return params;
    }


    //点赞操作
    public static ProtocolCallback praiseComment(String commentId, String type, ResultCallback resultCallback) {
        // A null or empty commentId returns null, and no request is made.
        if (TextUtils.isEmpty(commentId)) {
            return null;
        }
        ProtocolCallback messageProtocol = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/v1/commentPraise.msp"), BaseProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("commentId", commentId);
        // type is passed through unchanged, with no check or translation.
        params.put("type", type);
        messageProtocol.setParams(params);
        NetHttpClient2.dispatchRequest(messageProtocol);
        return messageProtocol;
    }

    public static ProtocolCallback destroy(ResultCallback resultCallback) {
        // GET with an empty map to the destroy endpoint, with the reply parsed as BaseProtocol.
        ProtocolCallback messageProtocol = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/v1/destroy.msp"), BaseProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        messageProtocol.setParams(params);
        NetHttpClient2.dispatchRequest(messageProtocol);
        return messageProtocol;
    }

    public static ProtocolCallback activate(ResultCallback resultCallback) {
        // No parameter map is set, and the reply is parsed as ActiveProtocol.
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/v1/activation.msp"), ActiveProtocol.class, resultCallback);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    public static ProtocolCallback editUser(String nickName, String mail, String mobile, String sex, String birthday, String area, String signature,
                                            String blood, String address, String headUrl,
                                            ResultCallback<LoginProtocol> resultCallback) {
        // This is the only builder here that gives ProtocolCallback an explicit type argument,
        // matching the typed ResultCallback it receives.
        ProtocolCallback messageProtocol = new ProtocolCallback<LoginProtocol>(ApiRequest.TYPE_POST,
                buildUrl("/v1/userEdit.msp"), LoginProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        // Each field is sent only when non-empty, so passing an empty string leaves that field out
        // rather than clearing it. nickName goes under the lower-case key "nickname".
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nickname", nickName);
        }
        if (!TextUtils.isEmpty(mail)) {
            params.put("mail", mail);
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(area)) {
            params.put("area", area);
        }
        if (!TextUtils.isEmpty(signature)) {
            // This "signature" is the profile text, not the request signature that signParams
            // adds.
            params.put("signature", signature);
        }
        if (!TextUtils.isEmpty(blood)) {
            params.put("blood", blood);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }
        if (!TextUtils.isEmpty(headUrl)) {
            params.put("headUrl", headUrl);
        }
        messageProtocol.setParams(params);
        NetHttpClient2.dispatchRequest(messageProtocol);
        return messageProtocol;
    }


    //登录接口
    //data:LoginProtocol
    public static ApiRequest loginBySocial(Map<String, String> params, ResultCallback resultCallback) {
        // The caller's map is handed to setParams as it is. No keys are added or checked here.
        ProtocolCallback messageProtocol = new ProtocolCallback(ApiRequest.TYPE_POST,
                buildUrl("/v1/societyFromSDK.msp"), LoginProtocol.class, resultCallback);
        // loginBySocial passes the caller's map in unchanged, so any signing, for example through
        // signParams, must happen before this call.
        messageProtocol.setParams(params);
        NetHttpClient2.dispatchRequest(messageProtocol);
        return messageProtocol;
    }

    public static ProtocolCallback addComment(int type, String postId, String atId, String parentId, String content, String imageUrl, ResultCallback resultCallback) {
        ProtocolCallback messageProtocol = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/v1/addComment.msp"), CommentProtocol.class, resultCallback);
        // A raw Map is used here. type goes out as its decimal string, so 2 becomes "2".
        Map params = new HashMap();
        params.put("type", type + "");
        params.put("postId", postId);
        params.put("content", content);
        if (!TextUtils.isEmpty(imageUrl)) {
            params.put("imageUrl", imageUrl);
        }
        // atId and parentId are sent only when type is 2 and are ignored for any other type. For
        // type 1 with no image, the parameters are just type, postId and content.
        if (type == 2) {
            params.put("atId", atId);
            params.put("parentId", parentId);
        }
        messageProtocol.setParams(params);
        NetHttpClient2.dispatchRequest(messageProtocol);
        return messageProtocol;
    }

    public static ProtocolCallback recordVisit(String id) {
        // A null or empty id returns null. Otherwise the visit goes through recordContVisit with a
        // null callback.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return recordContVisit(id, null);
    }

    public static ProtocolCallback getVerCode(String loginName, int type, ResultCallback resultCallback) {
        ProtocolCallback messageProtocol = new ProtocolCallback(ApiRequest.TYPE_POST,
                buildUrl("/v1/getVerCode.msp"), BaseProtocol.class, resultCallback);
        // A raw Map again. The int type is sent as a string under "verType".
        Map params = new HashMap();
        params.put("loginName", loginName);
        params.put("verType", type + "");
        messageProtocol.setParams(params);
        NetHttpClient2.dispatchRequest(messageProtocol);
        return messageProtocol;
    }


    public static ProtocolCallback checkVerCode(String loginName, String verCode, int type, ResultCallback resultCallback) {
        ProtocolCallback messageProtocol = new ProtocolCallback(ApiRequest.TYPE_POST,
                buildUrl("/v1/checkVerCode.msp"), LoginProtocol.class, resultCallback);
        // Uses the same loginName and verType keys as getVerCode, plus verCode. The reply is
        // parsed as LoginProtocol rather than BaseProtocol.
        Map params = new HashMap();
        params.put("loginName", loginName);
        params.put("verType", type + "");
        params.put("verCode", verCode);
        messageProtocol.setParams(params);
        NetHttpClient2.dispatchRequest(messageProtocol);
        return messageProtocol;
    }

    public static ProtocolCallback reportObject(String contId, ResultCallback resultCallback) {
        // Reports contId through addReport with objectType fixed at "2".
        return addReport("2", contId, resultCallback);
    }

    public static ProtocolCallback addReport(String objectType, String id, ResultCallback resultCallback) {
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/v1/addReport.msp"), BaseProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        params.put("objectType", objectType);
        params.put("objectId", id);
        // msg is always present, as an empty string. addReportDetail fills it from its other
        // argument instead.
        params.put("msg", "");
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    public static ProtocolCallback addReportDetail(String objectType, String id, String reason, String other, String contact, String web, ResultCallback resultCallback) {
        ProtocolCallback apiRequest = new ProtocolCallback(ApiRequest.TYPE_GET,
                buildUrl("/v1/addReport.msp"), BaseProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        // Same path as addReport, but with extra keys. web is sent under imageUrl, and all six
        // values are put even when null.
        params.put("objectType", objectType);
        params.put("objectId", id);
        params.put("reason", reason);
        params.put("msg", other);
        params.put("contact", contact);
        params.put("imageUrl", web);
        apiRequest.setParams(params);
        NetHttpClient2.dispatchRequest(apiRequest);
        return apiRequest;
    }

    public static ProtocolCallback addUgcContent(String bucket, String key, String title, String summary, ResultCallback resultCallback) {
        ProtocolCallback messageProtocol = new ProtocolCallback(ApiRequest.TYPE_POST,
                buildUrl("/v1/addUgcContent.msp"), BaseProtocol.class, resultCallback);
        Map<String, String> params = new HashMap<String, String>();
        // All four values are put as given, even when null or empty, with no checks.
        params.put("bucket", bucket);
        params.put("key", key);
        params.put("title", title);
        params.put("summary", summary);
        messageProtocol.setParams(params);
        NetHttpClient2.dispatchRequest(messageProtocol);
        return messageProtocol;
    }
}
