/*
 * Callbacks from a view back to LiAdInstance, which releases it on error and downloads its
 * requested resources.
 */
package ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager;

import ad.li.project.jzw.com.liadlibrary.LiAdOS.AdView.LiAdView;

import java.util.List;
import java.util.Map;

public interface LiAdViewInterface {

    void onAdError(LiAdView adView);

    void onAdSourceRequest(LiAdView liAdView,List<Map<String, String>> sourceUrlList);

}
