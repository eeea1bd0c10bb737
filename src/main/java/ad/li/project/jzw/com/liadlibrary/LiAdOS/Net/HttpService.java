/*
 * Sends a GET request for ad info to NetManager.HARD_AD_INFO with a lid, a size and optional extra
 * params, and sorts the response into success, no ad or error. Each outcome goes to the single
 * listener held in mInterface, so setResultListener has to be called before a result arrives or
 * the result is dropped. A response counts as success only when the first plan's first creative
 * has a lua with a non-empty url. The no-ad and error results carry a new protocol holding only
 * the lid.
 */
package ad.li.project.jzw.com.liadlibrary.LiAdOS.Net;

import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.HttpServiceInterface;
import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LIDItemObject;
import ad.li.project.jzw.com.liadlibrary.Net.LiAdHttpTask;
import ad.li.project.jzw.com.liadlibrary.Net.NetManager;
import ad.li.project.jzw.com.liadlibrary.Net.Protocol.LiAdInfoProtocol;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetHttpClient;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetResultInterface;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpService {

    private static String TAG = HttpService.class.getSimpleName();

    /**
     * Shared by every request made through this instance and read only when a result is delivered;
     * a later setResultListener call replaces it for results still pending.
     */
    private HttpServiceInterface mInterface;

    private void setResult(int resultState, LiAdInfoProtocol liAdInfoProtocol) {
        if (null != mInterface) {
            mInterface.onAdHttpResult(resultState, liAdInfoProtocol);
        }
    }


    public void requestAdInfo(final String lid, float width, float height, Map<String, String> params) {
        // The base keys go in first, so an entry in params named lid, width or height overwrites
        // them; a width of 320f is sent as "320.0".
        Map<String, String> map = new HashMap<>();
        map.put("lid", lid);
        map.put("width", String.valueOf(width));
        map.put("height", String.valueOf(height));
        if(null != params && params.size() > 0 ){
            for(Map.Entry<String, String> param : params.entrySet()){
                map.put(param.getKey(), param.getValue());
            }
        }

        LiAdHttpTask task = new LiAdHttpTask();
        task.setUrl(NetManager.HARD_AD_INFO);
        task.setType(NetHttpClient.REQUEST_METHOD.GET);
        task.setMapParams(map);

        // lid is final so these callbacks can stamp it on the no-ad and error results.
        task.setNetResultInterface(new NetResultInterface() {
            @Override
            public void onResult(String result) {
                // An empty body is reported as 202 with just the lid.
                if (!TextUtils.isEmpty(result)) {
                    LiAdInfoProtocol liAdInfoProtocol = LiAdInfoProtocol.getLiAdInfoProtocol(result);
                    // The && chain stops at the first failed test, so each get(0) runs only after
                    // its list is known to be non-null and non-empty; only plans[0].creatives[0]
                    // is examined.
                    if (null != liAdInfoProtocol && null != liAdInfoProtocol.getPlans()
                            && liAdInfoProtocol.getPlans().size() > 0
                            && null != liAdInfoProtocol.getPlans().get(0).getCreatives()
                            && liAdInfoProtocol.getPlans().get(0).getCreatives().size() > 0
                            && null != liAdInfoProtocol.getPlans().get(0).getCreatives().get(0).getLua()
                            && !TextUtils.isEmpty(liAdInfoProtocol.getPlans().get(0).getCreatives().get(0).getLua().getUrl())) {
                        setResult(LIDItemObject.AD_REQUEST_SUCCESS, liAdInfoProtocol);
                    } else {
                        // A protocol with only the lid set lets the listener match the outcome to
                        // its request.
                        LiAdInfoProtocol noAdResult = new LiAdInfoProtocol();
                        noAdResult.setLid(lid);
                        setResult(LIDItemObject.AD_REQUEST_NO_AD, noAdResult);
                    }
                } else {
                    LiAdInfoProtocol noAdResult = new LiAdInfoProtocol();
                    noAdResult.setLid(lid);
                    setResult(LIDItemObject.AD_REQUEST_NO_AD, noAdResult);
                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onPreLoad() {

            }

            @Override
            public void onError() {
                // Uses the same lid-only shape as the no-ad case, so the listener can tell them
                // apart only by the state code.
                LiAdInfoProtocol liAdInfoProtocol = new LiAdInfoProtocol();
                liAdInfoProtocol.setLid(lid);
                setResult(LIDItemObject.AD_REQUEST_ERROR, liAdInfoProtocol);
            }
        });
        NetManager.getInstance().requestData(task);
    }

    public void setResultListener(HttpServiceInterface httpServiceInterface) {
        this.mInterface = httpServiceInterface;
    }

}
