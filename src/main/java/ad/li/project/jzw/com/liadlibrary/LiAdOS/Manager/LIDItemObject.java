/*
 * Holds the status reported for one ad slot: its lid, the width and height actually shown, and one
 * of the status codes defined here. The codes run from 200 to 210 and cover requesting the slot,
 * downloading and running its lua script, downloading resources, showing, readiness and
 * destruction.
 */
package ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager;

/**
 * Li展示代码对象
 */
public class LIDItemObject {

    /**
     * Within LiAdInstance only AD_REQUEST_SUCCESS is checked, and only that code starts the lua
     * script download for the returned ad.
     */
    public static final int AD_REQUEST_SUCCESS = 200;//请求广告位成功
    public static final int AD_REQUEST_ERROR = 201;//请求广告位失败
    public static final int AD_REQUEST_NO_AD = 202;//请求广告位响应，但是返回字段没有ad

    public static final int AD_LUA_DOWNLOAD_SUCCESS = 203;//下载lua脚本成功
    public static final int AD_LUA_DOWNLOAD_ERROR = 204;//下载lua脚本错误

    public static final int AD_LUA_RUN_ERROR = 205;//执行lua脚本错误

    public static final int AD_DOWNLOAD_SUCCESS = 206;//广告资源下载成功
    public static final int AD_DOWNLOAD_ERROR = 207; //广告资源下载错误
    public static final int AD_SHOW_ERROR = 208;  //广告展示错误
    public static final int AD_READY = 209;  //广告准备就绪
    public static final int AD_DESTROY =210;  //广告销毁



    private String lid;//逻辑展示id
    private float actualWidth;//实际展示广告的宽
    private float actualHeight;//实际展示广告的高
    private int code;//关于本次展示代码信息的code，请求错误，下载广告资源失败等

    public float getActualHeight() {
        return actualHeight;
    }

    public float getActualWidth() {
        return actualWidth;
    }

    public int getCode() {
        return code;
    }

    public String getLid() {
        return lid;
    }

    public void setActualHeight(float actualHeight) {
        this.actualHeight = actualHeight;
    }

    public void setActualWidth(float actualWidth) {
        this.actualWidth = actualWidth;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }
}
