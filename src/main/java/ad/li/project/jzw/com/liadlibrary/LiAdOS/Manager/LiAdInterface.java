/*
 * Callbacks an app supplies with each ad view: clicks, closing and status objects.
 */
package ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager;

public interface LiAdInterface {
    void onAdsClicked(String url);

    void onAdsClose();

    void onAdsLoadCode(LIDItemObject code);


}
