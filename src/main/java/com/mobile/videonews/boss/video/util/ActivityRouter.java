/*
 * Static helpers that open the app's screens and outside targets from a given context. A string
 * forward-type code drives dispatchForward, and the forwardXxx wrappers feed it after pulling
 * fields from list items, hot-search entries or third-party messages. Most page openers build an
 * Intent with extras, start it and, when the context is an Activity, set a slide transition.
 * ensureLogin gates actions on login, choosing between a one-key login flow and the login screen,
 * and can send a logged-in user who has no mobile number to the bind page. A separate pair of
 * methods reads the framework's activity records by reflection to list or finish running
 * activities.
 */
package com.mobile.videonews.boss.video.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.detail.ChainManuscriptAty;
import com.mobile.videonews.boss.video.act.detail.HorDetailActivity;
import com.mobile.videonews.boss.video.act.detail.TagActivity;
import com.mobile.videonews.boss.video.act.detail.UserActivity;
import com.mobile.videonews.boss.video.act.detail.VerDetailActivity;
import com.mobile.videonews.boss.video.act.detail.WebTitleStyleAty;
import com.mobile.videonews.boss.video.act.login.LoginAty;
import com.mobile.videonews.boss.video.act.login.MobileBindAty;
import com.mobile.videonews.boss.video.act.login.PesonHomeAty;
import com.mobile.videonews.boss.video.act.main.MainActivity;
import com.mobile.videonews.boss.video.act.mine.ReportInformAty;
import com.mobile.videonews.boss.video.act.player.VideoPlayAty;
import com.mobile.videonews.boss.video.act.search.SearchAty;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.bean.ThirdMessageBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.boss.video.net.http.protocol.search.SearchHotInfo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.li.libaseplayer.base.ActivityUtils;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.cache.OneKeyLogin;
import com.mobile.videonews.boss.video.player.model.PlayDetail;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.client.NetHttpClient2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mobile.videonews.li.sdk.util.PackageUtils;
/**
 * All members are static and the class holds no instance state, so callers never create it.
 */
public class ActivityRouter {
    // 启动activity设置返回码
    public static final int requestCodeLogin = 200; // 登录页启动
    public static final int requestCodeVideoPlay = 201; // 视频播放器
    public static final int requestCodeOther = 202;

    /**
     * Simplest login gate: with a null type the bind-page redirect never fires, and checkLogin
     * passes isUseOneKey as true, so a logged-out user always gets the login screen. Returns true
     * only when already logged in.
     */
    public static boolean requireLogin(Context context) {
        return checkLogin(context, null);
    }

    public static boolean checkLogin(Context context, String type) {
        return ensureLogin(context, type, "", false, true);
    }

    /**
     * Returns true when logged in, false otherwise, so callers must stop on false. Example:
     * checkLogin(ctx, null) while logged out gives isUseOneKey true, skips the one-key branch,
     * starts LoginAty and returns false. When logged in with type "2", a user whose info is
     * present but whose mobile is empty also gets the bind page, yet true is still returned.
     */
    public static boolean ensureLogin(Context context, String type, String aliyunTag, boolean isKill,boolean isUseOneKey) {
        if (LiVideoApplication.getInstance2().isLoggedIn()) {
            if (!TextUtils.isEmpty(type) && type.equals("2") && LiVideoApplication.getInstance2().getUserInfo2() != null && TextUtils.isEmpty(LiVideoApplication.getInstance2().getUserInfo2().getMobile())) {
                openMobileBindPage(context, type, isKill);
            }
            return true;
        }
        // One-key login runs only when isUseOneKey is false and PermissionUtil reports the
        // permission. This branch casts context to Activity, so it needs an Activity context.
        if(!isUseOneKey && PermissionUtil.hasLoginPermission(context)){
            OneKeyLogin.getInstance().startOneKeyLogin((Activity) context);
            OneKeyLogin.getInstance().showLoading(true);
            OneKeyLogin.getInstance().startLogin((Activity) context,type);
        }else {
            Intent intent = new Intent(context, LoginAty.class);
            if (!TextUtils.isEmpty(type)) {
                intent.putExtra("TAG", type);
            }

            if (!TextUtils.isEmpty(aliyunTag)) {
                intent.putExtra("aliyunTag", aliyunTag);
            }

            // With isKill and an Activity, the result comes back to the caller's onActivityResult
            // under requestCodeLogin. Otherwise a plain start gives no result.
            if (isKill && context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, requestCodeLogin);
            } else {
                context.startActivity(intent);
            }
            // The slide transition can only be set on an Activity, so other contexts open without
            // it.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        }
        return false;
    }


    /**
     * Uses a delayed fade instead of the slide used by the other openers.
     */
    public static void openSearchPage(Activity activity){
        Intent intent = new Intent(activity, SearchAty.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
    }

    public static void openPersonHome(Activity activity) {
        Intent intent = new Intent(activity, PesonHomeAty.class);
        // The person page is told it was started from here through an int extra isStart set to 1.
        intent.putExtra("isStart", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * A null context returns quietly. type goes under TAG even when null, and isKill decides
     * between a result-returning start and a plain start, as in ensureLogin.
     */
    public static void openMobileBindPage(Context context, String type, boolean isKill) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MobileBindAty.class);
        intent.putExtra("TAG", type);
        if (isKill && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCodeLogin);
        } else {
            context.startActivity(intent);
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }

    }

    /**
     * 检查用户是否绑定手机
     *
     * @return true 已绑定手机， false 未绑定手机
     */
    public static boolean checkBindMobileForComment(Context context, boolean isKill, PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo) {
        // Type "2" means ensureLogin also opens the bind page for a logged-in user with no mobile.
        // Example: logged in without a mobile, ensureLogin opens the bind page and returns true;
        // if isMobileBound then reports false, a toast is shown and false is returned.
        boolean ret = ensureLogin(context, "2", "", isKill, true);
        if (ret) {
            if (LiVideoApplication.getInstance2().isMobileBound()) {
                return true;
            } else {
                AppUtils.showToast(AppUtils.getStringFormatted(R.string.bind_mobile_comment));
            }
        }
        return false;
    }

    /**
     * Object type and id go to the report screen as string extras.
     */
    public static void openReportPage(Context context, String objectType, String objectId) {
        Intent intent = new Intent(context, ReportInformAty.class);
        intent.putExtra("objectType", objectType);
        intent.putExtra("objectId", objectId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * 打开微博，未安装微博客户端时用网页地址打开
     */
    public static boolean openWeibo(Activity activity, String appUrl, String webUrl) {
        // The Umeng share API decides the route. Without the Weibo client the web URL opens in any
        // ACTION_VIEW handler; with it the app URL is used. An empty URL for the chosen route
        // shows a toast and returns false, with no fallback to the other URL.
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
            if (TextUtils.isEmpty(webUrl)) {
                AppUtils.showToastRes(R.string.weibo_error);
                return false;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK lets the view intent start even if the caller's task setup would not
            // otherwise allow it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(webUrl));
            activity.startActivity(intent);
            return true;
        }
        if (TextUtils.isEmpty(appUrl)) {
            AppUtils.showToastRes(R.string.weibo_error);
            return false;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(appUrl));
        activity.startActivity(intent);
        return true;
    }

    /**
     * 结束所有activity
     */
    public static void finishAllActivities() {
        // Each name is logged at error level, then one running instance of that class is finished.
        // A class with two instances appears twice in the list, and the second call reaches the
        // other instance because instances already finishing are skipped.
        List<String> activityNames = getActivityNames();
        for (String name : activityNames) {
            Logger2.error("inspect", "destroy name:" + name);
            finishActivityByName(name);
        }
    }

    /**
     * 获取所有activity的类名
     */
    public static List<String> getActivityNames() {
        // Reads ActivityThread.currentActivityThread() and its private mActivities map by
        // reflection, then each record's activity field. Any exception is caught and printed, and
        // the names gathered so far are returned, possibly an empty list. Order follows the map's
        // value iteration.
        List<String> activityNames = new ArrayList<>();
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            // Unchecked cast: the field is read as a raw Map of records keyed by token.
            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity currentActivity = (Activity) activityField.get(activityRecord);
                activityNames.add(currentActivity.getClass().getName());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityNames;
    }

    /**
     * 通过类名结束Activity
     */
    public static boolean finishActivityByName(String name) {
        // Walks the same reflected activity records and finishes the first one whose class name
        // matches and that is not already finishing, returning true. It returns false when nothing
        // matches or when reflection throws, since the error is only printed.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity currentActivity = (Activity) activityField.get(activityRecord);
                // The isFinishing check keeps repeated calls for one name from hitting the same
                // instance again.
                if (currentActivity.getClass().getName().equals(name) && !currentActivity.isFinishing()) {
                    currentActivity.finish();
                    return true;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The pending list is not put in the Intent. It is stored in the static
     * LiVideoApplication.pendingList, so each call overwrites it, with null too, and the detail
     * screen must read it from there. ListContInfo goes in as an extra, so its type must be
     * Serializable or Parcelable for this putExtra call to compile.
     */
    public static void openVerDetail(Context context, boolean clearTop, String forwordType, String contId, ListContInfo params
            , String pageType, List<Object> pendingList, int contPosition, boolean hasMore , boolean isStartModeCold , String tagId) {
        Intent intent = new Intent(context, VerDetailActivity.class);
        intent.putExtra("contId", contId);
        intent.putExtra("forwordType", forwordType);
        intent.putExtra("ListContInfo", params);
        intent.putExtra("contPosition", contPosition);
        intent.putExtra("pageType", pageType);
        intent.putExtra("hasMore", hasMore);
        intent.putExtra("startModeCold", isStartModeCold);
        intent.putExtra("tagId", tagId);
        LiVideoApplication.pendingList = pendingList;
        // Despite the name, clearTop only adds NEW_TASK, which lets a non-Activity context start
        // the screen.
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Private and reached only through dispatchForward type "2". It carries no list, position or
     * tag extras, unlike the vertical detail.
     */
    private static void openHorDetail(Context context, boolean clearTop, String forwordType, String contId, ListContInfo params) {
        Intent intent = new Intent(context, HorDetailActivity.class);
        intent.putExtra("contId", contId);
        intent.putExtra("forwordType", forwordType);
        intent.putExtra("ListContInfo", params);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);


        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Topic page keyed by tagId. clearTop again only adds NEW_TASK.
     */
    public static void openTagPage(Context context, String tagId, boolean clearTop) {
        Intent intent = new Intent(context, TagActivity.class);
        intent.putExtra("tagId", tagId);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * User page keyed by userId, with the same NEW_TASK and transition handling as the topic page.
     */
    public static void openUserPage(Context context, String userId, boolean clearTop) {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("userId", userId);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * 转发searchHot
     */
    public static void forwardSearchHot(Activity activity, SearchHotInfo params) {
        // By default the cid is used as url and the link as content id. For link types "3" and "4"
        // they are swapped so the link becomes the URL. Example: link type "4" makes url the link,
        // and dispatchForward then opens it in the chain page or externally depending on outOpen.
        String url = params.getCid();
        String contId = params.getLink();
        if (params.getLinkType().equals("4") || params.getLinkType().equals("3")) {
            url = params.getLink();
            contId = params.getCid();
        }
        // The link type is used directly as the forward type, with comments closed and no package
        // name.
        forwardByType(activity, params.getLinkType(), params.getOutOpen(), url, contId, false, false,"");
    }

    /**
     * 转发
     */
    public static void forwardListCont(Context context, boolean clearTop, ListContInfo params
            , String pageType, List<Object> pendingList, int contPosition, boolean hasMore) {
        // outOpen and url are passed empty, so only the content id and ListContInfo carry the
        // target, with no tag id or package name.
        dispatchForward(context, clearTop, params.getForwordType(), "", "", params.getContId()
                , params, pageType, pendingList, contPosition, hasMore , false, "","");
    }

    /**
     * Same as forwardListCont but passes tagId, which only the vertical detail page ("1") uses.
     */
    public static void forwardListContWithTag(Context context, boolean clearTop, ListContInfo params
            , String pageType, List<Object> pendingList, int contPosition, boolean hasMore , String tagId) {
        dispatchForward(context, clearTop, params.getForwordType(), "", "", params.getContId()
                , params, pageType, pendingList, contPosition, hasMore , false,tagId,"");
    }

    /**
     * Single item with no list: position -1, no more pages, and a null pending list stored for the
     * vertical detail.
     */
    public static void forwardCont(Context context, boolean clearTop, ListContInfo params) {
        dispatchForward(context, clearTop, params.getForwordType(), "", "", params.getContId()
                , params, "", null, -1, false , false,"","");
    }

    /**
     * Message fields are remapped: fwType is the forward type, linkType fills outOpen, and the
     * bundle is passed as the package name checked by type "34".
     */
    public static void forwardThirdMessage(Context context, ThirdMessageBean params) {
        forwardByType(context, params.getFwType(), params.getLinkType(), params.getUrl()
                , params.getId(), false, false,params.getBundle());
    }


    /**
     * No ListContInfo is given, so detail pages opened this way get a null ListContInfo extra and
     * rely on the id.
     */
    public static void forwardByType(Context context, String type, String outOpen, String url, String id, boolean isClearTop, boolean commentOpen,String packageName) {
        dispatchForward(context, isClearTop, type, outOpen, url, id, null, "", null, -1, false, commentOpen,"",packageName);
    }

    /**
     * Chain page with the bottom bar shown and webBack false.
     */
    public static void forwardChain(Context context, String forwardType, String contId, String url, boolean clearTop) {
        openChainPage(context, forwardType, contId, url, clearTop, true, false);
    }

    /**
     * 浏览器打开url
     */
    public static void openEncodedUrl(Context context, String url, boolean clearTop) {
        // Null or empty URLs become "" before fillUrlMacros runs, and the result goes to openUrl.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        String value = com.mobile.videonews.li.sdk.util.AppUtils.fillUrlMacros(url);
        openUrl(context, value, clearTop);
    }

    public static void openUrl(Context context, String url, boolean clearTop) {
        // Any exception, such as no app being able to handle the URI, is caught and printed, so
        // callers get no signal of failure.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            if (clearTop) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openBrowser(Context context, String url) {

        // Always adds NEW_TASK, and unlike openUrl it has no catch, so a failed start throws to
        // the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Extras use the keys forwordType, contId, link, showBottomBar and webBack. For external-link
     * types the content id is passed empty.
     */
    public static void openChainPage(Context context, String forwardType, String contId, String url, boolean clearTop
            , boolean showBottomBar, boolean isWebBack) {
        Intent intent = new Intent(context, ChainManuscriptAty.class);
        intent.putExtra("forwordType", forwardType);
        intent.putExtra("contId", contId);
        intent.putExtra("link", url);
        intent.putExtra("showBottomBar", showBottomBar);
        intent.putExtra("webBack", isWebBack);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Returns true for "0", "10001" to "10003", "20" to "25" and any code not listed, including
     * null and codes such as "12" and "31" that dispatchForward handles. The listed detail and
     * link codes return false.
     */
    public static boolean isInternalForwordType(String type) {
        if ("1".equals(type)) {// 跳转至短视频详情页
            return false;
        }
        if ("2".equals(type)) {// 跳转至横屏视频详情页
            return false;
        }
        if ("3".equals(type)) {// 跳转至文章详情页
            return false;
        }
        if ("4".equals(type)) {// 跳转至外链
            return false;
        }
        if ("5".equals(type)) { // 跳转至话题聚合页
            return false;
        }
        if ("6".equals(type)) {
            return false;
        }
        if ("7".equals(type)) {// 跳转至文稿帖详情页
            return false;
        }
        if ("8".equals(type)) {
            return false;
        }
        if ("0".equals(type)) {// 首页
            return true;
        }
        if ("9".equals(type)) {
            return false;
        }
        if ("10".equals(type)) {
            return false;
        }
        if ("11".equals(type)) {
            return false;
        }

        if ("10000".equals(type)) {
            return false;
        }
        if ("10001".equals(type)) {
            return true;
        }

        if ("10002".equals(type)) {
            return true;
        }
        if ("10003".equals(type)) {
            return true;
        }

        if ("20".equals(type)) {
            return true;
        }
        if ("21".equals(type)) {
            return true;
        }
        if ("22".equals(type)) {
            return true;
        }

        if ("23".equals(type)) {
            return true;
        }
        if ("24".equals(type)) {
            return true;
        }

        if ("25".equals(type)) {
            return true;
        }

        if ("26".equals(type)) {
            return false;
        }

        if ("27".equals(type)) {
            return false;
        }

        if ("28".equals(type)){
            return false;
        }
        if ("29".equals(type)) {
            return  false;
        }
        if("30".equals(type)){
            return false;
        }

        if ("34".equals(type)){ //第三方跳转
            return false;
        }

        return true;
    }


    // ******************************************************
    public static void dispatchForward(Context context, boolean clearTop, String forwordType, String outOpen, String url, String contId, ListContInfo params
            , String pageType, List<Object> pendingList, int contPosition, boolean hasMore , boolean isStartModeCold, String tagId,String packageName) {
        // Only codes 0, 23, 1, 2, 7, 4, 3, 5, 12, 34 and 31 do anything, and any other code is
        // ignored with no error. Each branch reads just the parameters it needs; for example
        // params, pendingList and position matter only for "1".
        if ("0".equals(forwordType)) {// 跳首页
            // Home is started with no flags or transition, so from a non-Activity context it
            // relies on the caller's task.
            Intent intentHome = new Intent(context, MainActivity.class);
            context.startActivity(intentHome);
        } else if ("23".equals(forwordType)) {
            // Brings the app forward, then posts the code on the RxBus tag FORWORDTYPE_GOTO so a
            // subscriber elsewhere can handle the move.
            PushUtils.bringAppToFront(context);
            RxBus.get().post("FORWORDTYPE_GOTO", forwordType);
        } else if ("1".equals(forwordType)) {// 跳转至短视频详情页
            openVerDetail(context, clearTop, forwordType, contId, params, pageType, pendingList, contPosition, hasMore, isStartModeCold, tagId);
        } else if ("2".equals(forwordType)) {// 跳转至横屏视频详情页
            openHorDetail(context, clearTop, forwordType, contId, params);
        } else if ("7".equals(forwordType)) {// 跳转至文稿帖详情页
            // The post detail needs only a PostInfo carrying the content id as post id.
            PostInfo postInfo = new PostInfo();
            postInfo.setPostId(contId);
            openWebTitlePage(context, postInfo, clearTop);
        } else if ("4".equals(forwordType)) {// 跳转至外链
            // outOpen "0" keeps the link inside the app's chain page with an empty content id. Any
            // other value, empty included, goes to the external URL path.
            if ("0".equals(outOpen)) { // 链内打开
                forwardChain(context, forwordType, "", url, clearTop);
            } else {
                openEncodedUrl(context, url, clearTop);
            }
        } else if ("3".equals(forwordType)) {// 跳转至文稿详情页
            if ("0".equals(outOpen)) {
                forwardChain(context, forwordType, contId, url, clearTop);
            } else {
                openEncodedUrl(context, url, clearTop);
            }

            // The visit is recorded after opening, whichever path was taken, only for a logged-in
            // user with a non-empty content id.
            if (LiVideoApplication.getInstance2().isLoggedIn() && !TextUtils.isEmpty(contId)) {
                ApiRequests.recordVisit(contId);
            }
        } else if ("5".equals(forwordType)) { // 跳转至话题聚合页
            openTagPage(context, contId, clearTop);
        } else if ("12".equals(forwordType)) { // 跳转用户主页
            openUserPage(context, contId, clearTop);
        } else if ("34".equals(forwordType)) {
            // When a content id and package name are given and the package is installed, the
            // content id is parsed as a URI and opened with openBrowser. Otherwise the URL is used
            // the same way as type "4", and if it is also empty nothing happens.
            if (!TextUtils.isEmpty(contId) && !TextUtils.isEmpty(packageName) && PackageUtils.isPackageInstalledByList(context, packageName)) {
                openBrowser(context, contId);
            } else if (!TextUtils.isEmpty(url)) {
                if ("0".equals(outOpen)) { // 链内打开
                    forwardChain(context, forwordType, "", url, clearTop);
                } else {
                    openEncodedUrl(context, url, clearTop);
                }
            }
        }else if("31".equals(forwordType)){
            // Mini program launch: contId becomes the program's userName and url its optional
            // path. The API is built on the application object, so it does not depend on the
            // context passed in.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(LiVideoApplication.getInstance2(), "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = contId;
            if(!TextUtils.isEmpty(url)){
                req.path = url;
            }
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            msgApi.sendReq(req);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    public static void forwardThirdMessageJson(Activity activity, String jsonStr) {
        // Empty JSON returns at once. A non-empty extra has URL macros filled and is sent as a GET
        // with no parameters before navigating; this method does not wait for or read the
        // response.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        ThirdMessageBean bean = ThirdMessageBean.toBean(jsonStr);
        if (!TextUtils.isEmpty(bean.getExtra())) {
            bean.setExtra(com.mobile.videonews.li.sdk.util.AppUtils.fillUrlMacros(bean.getExtra()));
            NetHttpClient2.getWithParams(bean.getExtra(), new HashMap<>());

        }
        // Same field mapping as forwardThirdMessage, with the bundle passed as the package name.
        forwardByType(activity, bean.getFwType(), bean.getLinkType(), bean.getUrl(), bean.getId(), false, false,bean.getBundle());
    }

    /**
     * No transition is set here, unlike the other page openers. clearTop only adds NEW_TASK.
     */
    public static void openWebTitlePage(Context context, PostInfo postInfo, boolean clearTop) {
        Intent intent = new Intent(context, WebTitleStyleAty.class);
        intent.putExtra("postInfo", postInfo);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到视频播放页
     */
    public static void openVideoPlay(Context context, PlayDetail playDetail) {
        // Other activities are finished before the player starts. PlayDetail goes in a Bundle
        // under melsaNor as a Serializable.
        ActivityUtils.finishOtherActivities(context);
        Intent intent = new Intent(context, VideoPlayAty.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("melsaNor", playDetail);
        intent.putExtras(bundle);
        // From an Activity the player returns its result under requestCodeVideoPlay and slides in
        // with no exit animation. Other contexts get a plain start and no result.
        if(context instanceof Activity){
            Activity oldActivity = (Activity) context;
            oldActivity.startActivityForResult(intent,requestCodeVideoPlay);
            oldActivity.overridePendingTransition(R.anim.slide_in_right, 0);
        }else {
            context.startActivity(intent);
        }
    }


    /**
     * Always starts the bind page without waiting for a result, because isKill is false.
     */
    public static void openMobileBindFromTag(Context context, String type) {
        openMobileBindPage(context, type, false);
    }

}
