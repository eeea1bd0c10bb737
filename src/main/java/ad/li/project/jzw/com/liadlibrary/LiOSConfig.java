/*
 * Holds the ad library's SDK version string, its production and test loading endpoints, and the
 * server environments it can target.
 */
package ad.li.project.jzw.com.liadlibrary;

public class LiOSConfig {

    //ad sdk version
    public static final String LI_AD_SDK_VERSION = "0.0.83";

    /**
     * Not final, so callers can reassign these endpoints at runtime.
     */
    public static String LoadingUrl = "https://ad2.adserver.example/loading";
    public static String LoadingTestUrl = "http://ad.adserver-test.example/loading";

    //server type
    public enum ServerType{
        ServerProduct,//正式环境
        ServerTest,//测试环境
        ServerProductLuaLocal,//正式环境,lua本地化
        ServerTestLuaLocal//测试环境,lua本地化
    }

}
