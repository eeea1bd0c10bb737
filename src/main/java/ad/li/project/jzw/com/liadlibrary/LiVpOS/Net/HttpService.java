/*
 * Sends a GET request to NetManager.HARD_VP_INFO with a content id, an object type and optional
 * extra params, and reports to the listener passed with each call instead of a stored one. The
 * test for success differs from the ad request: it needs at least one plan with one creative and a
 * non-empty baseLua url, and it does not look inside the creative. An empty body, an incomplete
 * protocol and a network failure all end in the same onError with no data.
 */
package ad.li.project.jzw.com.liadlibrary.LiVpOS.Net;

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
     * onResult receives the parsed LiAdInfoProtocol typed as Object, so callers must cast it.
     */
    public interface NetVPResultInterface {
        void onResult(Object object);

        void onError();
    }

    /**
     * contId and objType may be null or empty; they are then sent as "" and "0". If the listener
     * is null, every outcome is dropped.
     */
    public void requestAdInfo(final String contId, Map<String, String> params,
            final String objType, final NetVPResultInterface netVPResultInterface) {
        Map<String, String> map = new HashMap<>();
        map.put("contId", TextUtils.isEmpty(contId) ? "" : contId);
        map.put("objType", TextUtils.isEmpty(objType) ? "0" : objType);
        // params are copied after the defaults, so a params entry objType=3 replaces the default
        // "0".
        if (null != params && params.size() > 0) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                map.put(param.getKey(), param.getValue());
            }
        }

        LiAdHttpTask task = new LiAdHttpTask();
        task.setUrl(NetManager.HARD_VP_INFO);
        task.setType(NetHttpClient.REQUEST_METHOD.GET);
        task.setMapParams(map);

        task.setNetResultInterface(new NetResultInterface() {
            @Override
            public void onResult(String result) {
                // An empty body calls onError.
                if (!TextUtils.isEmpty(result)) {
                    LiAdInfoProtocol liAdInfoProtocol = LiAdInfoProtocol.getLiAdInfoProtocol(result);
                    // The && order makes sure getPlans().get(0) and getCreatives() are non-null
                    // and non-empty before they are indexed; the url comes from baseLua, not from
                    // the creative.
                    if (null != liAdInfoProtocol && null != liAdInfoProtocol.getPlans()
                            && liAdInfoProtocol.getPlans().size() > 0
                            && null != liAdInfoProtocol.getPlans().get(0).getCreatives()
                            && liAdInfoProtocol.getPlans().get(0).getCreatives().size() > 0
                            && null != liAdInfoProtocol.getBaseLua()
                            && !TextUtils.isEmpty(liAdInfoProtocol.getBaseLua().getUrl())) {
                        // A missing md5 is set to "" before delivery, so the listener gets an
                        // empty string rather than null.
                        if(TextUtils.isEmpty(liAdInfoProtocol.getBaseLua().getMd5())){
                            liAdInfoProtocol.getBaseLua().setMd5("");
                        }
                        if (null != netVPResultInterface)
                            netVPResultInterface.onResult(liAdInfoProtocol);
                    } else {
                        if (null != netVPResultInterface)
                            netVPResultInterface.onError();
                    }
                } else if (null != netVPResultInterface) {
                    netVPResultInterface.onError();
                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onPreLoad() {

            }

            // A transport failure reaches the listener the same way as a bad body, so the two
            // cases cannot be told apart there.
            @Override
            public void onError() {
                if (null != netVPResultInterface)
                    netVPResultInterface.onError();
            }
        });
        NetManager.getInstance().requestData(task);
    }

}
