/*
 * Holds the service hosts and the relative request paths used by the app's network layer as shared
 * string constants; there is no behaviour of its own. Hosts are full scheme-plus-domain strings
 * and every path starts with "/", so a request address is a host followed by a path. All paths
 * under /jsp/v1/ end in .jsp and all paths directly under /v1/ end in .msp.
 */
package com.mobile.videonews.boss.video.api.path;

/**
 * Pure constant holder with no instances or methods, so adding an endpoint only means adding one
 * more static field here.
 */
public class ApiPaths {

    /**
     * The four host constants are the only absolute addresses in the class; each path below is
     * meant to be appended to one of them.
     */
    public static final String primaryHost = "https://api.primary.example";
    public static final String primaryHostAlt = "https://api.primary.example";
    public static final String secondaryHost = "https://api.secondary.example";
    public static final String secondaryHostAlt = "https://api.secondary.example";
    /**
     * Filled once at class load from the host constants in the order primary, secondary,
     * secondaryAlt, primaryAlt, so index 0 is primaryHost and index 3 is primaryHostAlt. Unlike
     * every other field it is not final, so code anywhere can swap the array or its entries at
     * runtime.
     */
    public static String[] hostUrls = new String[]{primaryHost, secondaryHost, secondaryHostAlt, primaryHostAlt};
    /**
     * The .msp paths from here on live directly under /v1/, while the .jsp ones sit under
     * /jsp/v1/; keep that prefix when adding a path of either kind.
     */
    public static final String activationPath = "/v1/activation.msp";
    public static final String homePath = "/jsp/v1/home.jsp";
    public static final String myUserInfoPath = "/v1/myUserInfo.msp";
    public static final String contentPath = "/jsp/v1/content.jsp";
    public static final String commentsPath = "/jsp/v1/getComments.jsp";
    public static final String loadingPath = "/jsp/v1/loading.jsp";
    /**
     * Each Chinese trailing comment names the feature the endpoint serves.
     */
    public static final String searchRelatePath = "/jsp/v1/searchRelate.jsp";  //搜索联想词
    public static final String searchSuggestPath = "/jsp/v1/searchSuggest.jsp";  //搜索联想内容
    public static final String searchPath = "/jsp/v1/search.jsp";    //搜索
    public static final String msgPushApnPath = "/v1/msgPushApn.msp";  //设置推送参数
    public static final String societyFromSdkPath = "/v1/societyFromSDK.msp";  //同步第三方信息
    public static final String optMyCollectPath = "/v1/optMyCollect.msp";  //收藏、取消收藏
    public static final String optMyFollowTagPath = "/v1/optMyFollowTag.msp";  //关注标签、取消关注
    public static final String myCollectListPath = "/jsp/v1/myCollectList.jsp";  //收藏列表
    public static final String myReadHisListPath = "/jsp/v1/myReadHisList.jsp";  //浏览历史列表
    public static final String contVisitPath = "/jsp/v1/contVisit.jsp";  //内容访问
    public static final String getVerCodePath = "/v1/getVerCode.msp";  //获取短信验证码
    public static final String checkVerCodePath = "/v1/checkVerCode.msp";  //验证短信验证码
    public static final String userEditPath = "/v1/userEdit.msp";  //用户基本信息修改
    public static final String logoutPath = "/v1/logout.msp";  //退出登录
    public static final String addCommentPath = "/v1/addComment.msp";  //发表评论
    public static final String removeCommentPath = "/v1/removeComment.msp";  //删除评论
    public static final String commentPraisePath = "/v1/commentPraise.msp";  //评论点赞
    public static final String myReplyedListPath = "/jsp/v1/myReplyedList.jsp";  //被回复评论列表
    public static final String msgPushListPath = "/jsp/v1/getMsgPushList.jsp";  //消息推送列表
    public static final String addSuggestPath = "/v1/addSuggest.msp";  //意见反馈
    public static final String qaListPath = "/jsp/v1/qaList.jsp";  //常见问题列表
    public static final String mySuggestListPath = "/jsp/v1/mySuggestList.jsp";  //意见反馈列表
    public static final String msgMarkPath = "/v1/getMsgMark.msp"; //获得消息系统入口新消息提示标识
    public static final String tagContsPath = "/jsp/v1/getTagConts.jsp"; //标签相关的内容列表
    public static final String loginByAliyunPath = "/v1/loginByAliyun.msp"; //阿里云登录
    public static final String myFollowTagContsPath = "/jsp/v1/myFollowTagConts.jsp"; //关注的标签列表下面的推荐内容
    public static final String myFollowTagListPath = "/jsp/v1/myFollowTagList.jsp"; //我关注的标签列表
    public static final String checkDestroyPath = "/v1/checkDestroy.msp"; //检查是否可以注销
    public static final String destroyPath = "/v1/destroy.msp"; //注销
    public static final String categorysPath = "/jsp/v1/getCategorys.jsp"; //主题科普分类
    public static final String categoryContsPath = "/jsp/v1/getCategoryConts.jsp"; //某个主题科普分类的内容列表
    /**
     * Endpoint whose name points at the OSS upload settings; the uploader in this document reads
     * its keys, bucket and endpoint from the loading config instead of calling this path directly.
     */
    public static final String ossUploadInfoPath = "/v1/getOssUploadInfo.msp"; //获得OSS秘钥信息
    public static final String userContsPath = "/jsp/v1/getUserConts.jsp"; //用户关注的内容
    public static final String myFollowUserListPath = "/jsp/v1/myFollowUserList.jsp"; //我关注的用户列表
    public static final String optMyFollowUserPath = "/v1/optMyFollowUser.msp";  //关注用户
    public static final String addUgcContentPath = "/v1/addUgcContent.msp"; //发布UGC
    public static final String myVideoListPath = "/jsp/v1/myVideoList.jsp"; //我的创作列表
    public static final String deleteUgcContentPath = "/v1/deleteUgcContent.msp"; //删除UGC
    public static final String addReportPath = "/v1/addReport.msp"; //问题反馈
    public static final String liveStatusPath = "/jsp/v1/liveStatus.jsp"; //获取直播状态
    public static final String getSearchDefDatasPath = "/jsp/v1/getSearchDefDatas.jsp"; //搜索首页
    /**
     * Holds exactly the same string as searchSuggestPath, so both constants address one endpoint
     * and changing one without the other makes them split.
     */
    public static final String searchBoxSuggestPath = "/jsp/v1/searchSuggest.jsp"; //搜索框联想
    public static final String hotSearchObjectsPath = "/jsp/v1/hotSearchObjects.jsp"; //热词
    /**
     * Holds exactly the same string as searchPath, so both constants address one endpoint and
     * changing one without the other makes them split.
     */
    public static final String searchResultPath = "/jsp/v1/search.jsp"; //搜索结果

}
