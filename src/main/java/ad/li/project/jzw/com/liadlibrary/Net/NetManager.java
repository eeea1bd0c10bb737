/*
 * Central network entry point of the SDK: a lazily created singleton fetches a loading
 * configuration, keeps it in loadingProtocol, and uses its addresses to resolve placeholder task
 * URLs, send ad requests and post ad logs. Every request made here gets its headers from
 * getHeader, which combines the location, device info, app key and the stored configuration's city
 * code. requestData runs on a single background thread, so a missing configuration can be fetched
 * synchronously before the request, which is then handed to the main thread through a main-looper
 * Handler. setLocation starts a fresh configuration fetch, whose headers then carry the new
 * X-Location.
 */
package ad.li.project.jzw.com.liadlibrary.Net;

import ad.li.project.jzw.com.liadlibrary.LiOSConfig;
import ad.li.project.jzw.com.liadlibrary.Log.LogHelper;
import ad.li.project.jzw.com.liadlibrary.Net.Protocol.LiAdLoadingProtocol;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetHttpClient;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetResultInterface;
import ad.li.project.jzw.com.liadlibrary.Util.Base64Utils;
import ad.li.project.jzw.com.liadlibrary.Util.DeviceInfo;
import ad.li.project.jzw.com.liadlibrary.Util.DeviceUtils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetManager
{

    /**
     * Log tag used when sendAdLog logs each decoded entry.
     */
    private static String TAG = "NetManager";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static NetManager instance;

    /**
     * Last accepted loading configuration; it is stored only when it has configs with a non-empty
     * getAdByLocUrl. requestDataBus and sendAdLog read its endpoint addresses, and getHeader reads
     * its city code.
     */
    private LiAdLoadingProtocol loadingProtocol;

    /**
     * Sent as X-Location when non-empty; replaced through setLocation.
     */
    private String location;
    /**
     * Address of the loading configuration, chosen by initWithType from the server type.
     */
    private String loadingUrl;

    /**
     * Sent as the X-App-ID header when non-empty.
     */
    private String appKey;

    /**
     * A single worker runs requestData jobs one at a time in submission order, so a job queued
     * behind a successful configuration fetch finds loadingProtocol already set and skips the
     * fetch.
     */
    private ExecutorService pool = Executors.newSingleThreadExecutor();

    /**
     * Bound to the main looper; requestData posts requestDataBus and error callbacks through it so
     * they run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Placeholder URL values: requestDataBus replaces a task URL equal to one of these with an
     * address from the loading configuration.
     */
    public static String HARD_AD_INFO = "HARD_AD_INFO";
    public static String HARD_VP_INFO = "HARD_VP_INFO";

    /**
     * Starts a configuration fetch as soon as the singleton is created.
     */
    private NetManager()
    {
        resetLoading();
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized NetManager getInstance()
    {
        if (instance == null)
        {
            instance = new NetManager();
        }
        return instance;
    }

    /**
     * Both test server types select the test loading URL; any other type, including null, falls to
     * the production URL.
     */
    public void initWithType(LiOSConfig.ServerType type, String appKey)
    {
        if (type == LiOSConfig.ServerType.ServerTest || type == LiOSConfig.ServerType.ServerTestLuaLocal)
        {
            loadingUrl = LiOSConfig.LoadingTestUrl;
        } else
        {
            loadingUrl = LiOSConfig.LoadingUrl;
        }
        this.appKey = appKey;
    }

    /**
     * Builds a new map on each call; optional device and SDK fields are added only when non-empty,
     * while X-Platform-Type and X-Sdk-Version are always put.
     */
    private Map<String, String> getHeader()
    {
        Map<String, String> header = new HashMap<>();
        DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo();

        if (!TextUtils.isEmpty(location))
        {
            header.put("X-Location", location);
        }

        if (!TextUtils.isEmpty(deviceInfo.getMd5DeviceID()))
        {
            header.put("X-Client-ID", deviceInfo.getMd5DeviceID());
        }

        header.put("X-Platform-Type", "2");

        // The city code exists only after a configuration has been accepted, so early requests go
        // out without X-City-Code.
        if (loadingProtocol != null)
        {
            if (!TextUtils.isEmpty(loadingProtocol.getCityCode()))
            {
                header.put("X-City-Code", loadingProtocol.getCityCode());
            }

        }

        header.put("X-Sdk-Version", LiOSConfig.LI_AD_SDK_VERSION);

        if (!TextUtils.isEmpty(deviceInfo.getAppVersion()))
        {
            header.put("X-App-Version", deviceInfo.getAppVersion());
        }

        if (!TextUtils.isEmpty(deviceInfo.getSystemVersion()))
        {
            header.put("X-Platform-Version", deviceInfo.getSystemVersion());
        }

        // Brand, model and user agent are turned from null into "" and then URL-encoded as UTF-8,
        // so spaces and non-ASCII text travel as escapes; for example a model "Mi 9" is sent as
        // "Mi+9".
        String brand = deviceInfo.getBrand();
        if (TextUtils.isEmpty(brand))
        {
            brand = "";
        }

        String deviceBrand = "";
        try
        {
            deviceBrand = URLEncoder.encode(brand, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        String model = deviceInfo.getModel();
        if (TextUtils.isEmpty(model))
        {
            model = "";
        }

        String deviceModel = "";
        try
        {
            deviceModel = URLEncoder.encode(model, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        String ua = deviceInfo.getUa();
        if (TextUtils.isEmpty(ua))
        {
            ua = "";
        }

        String deviceUa = "";
        try
        {
            deviceUa = URLEncoder.encode(ua, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(deviceBrand))
        {
            header.put("X-Device-Brand", deviceBrand);
        }

        if (!TextUtils.isEmpty(deviceModel))
        {
            header.put("X-Device-Model", deviceModel);
        }

        if (!TextUtils.isEmpty(deviceInfo.getResolution()))
        {
            header.put("X-Resolution", deviceInfo.getResolution());
        }

        // The package name, not appKey, is what goes out as X-App-Key; appKey is sent as X-App-ID
        // further down.
        if (!TextUtils.isEmpty(deviceInfo.getPackageName()))
        {
            header.put("X-App-Key", deviceInfo.getPackageName());
        }

        if (!TextUtils.isEmpty(deviceInfo.getVaId()))
        {
            header.put("X-VAID", deviceInfo.getVaId());
        }

        if (!TextUtils.isEmpty(deviceInfo.getAaId()))
        {
            header.put("X-AAID", deviceInfo.getAaId());
        }

        if (!TextUtils.isEmpty(deviceInfo.getOaId()))
        {
            header.put("X-OAID", deviceInfo.getOaId());
        }

        if (!TextUtils.isEmpty(deviceInfo.getAndroidID()))
        {
            header.put("X-Android-ID", deviceInfo.getAndroidID());
        }

        if (!TextUtils.isEmpty(appKey))
        {
            header.put("X-App-ID", appKey);
        }

        // The encoded user agent fills both the custom X-Client-Agent and the standard User-Agent
        // header.
        if (!TextUtils.isEmpty(deviceUa))
        {
            header.put("X-Client-Agent", deviceUa);
            header.put("User-Agent", deviceUa);
        }
        return header;
    }

    /**
     * Synchronous fetch, called from the worker thread in requestData; returns null when the reply
     * is empty or not parseable JSON, and leaves the configs check to the caller.
     */
    private LiAdLoadingProtocol requestLoading()
    {
        String result = NetHttpClient.doSyncHttp(NetHttpClient.REQUEST_METHOD.GET, loadingUrl, null, getHeader());
        LiAdLoadingProtocol protocol = null;
        if (!TextUtils.isEmpty(result))
        {
            protocol = LiAdLoadingProtocol.getLiAdLoadingProtocol(result);
        }
        return protocol;
    }

    /**
     * Fetches the configuration through the callback client and replaces loadingProtocol only when
     * the reply parses and has a non-empty getAdByLocUrl, so a failed or incomplete reply keeps
     * the previous configuration in place; errors are ignored.
     */
    private void resetLoading()
    {
        NetHttpClient.doHttp(NetHttpClient.REQUEST_METHOD.GET, loadingUrl, null, getHeader(), new NetResultInterface()
        {

            @Override
            public void onResult(String result)
            {
                if (!TextUtils.isEmpty(result))
                {
                    LiAdLoadingProtocol protocol = LiAdLoadingProtocol.getLiAdLoadingProtocol(result);
                    if (protocol != null && protocol.getConfigs() != null)
                    {

                        if (!TextUtils.isEmpty(protocol.getConfigs().getGetAdByLocUrl()))
                        {
                            loadingProtocol = protocol;
                        }
                    }
                }
            }

            @Override
            public void onError()
            {

            }

            @Override
            public void onPreLoad()
            {

            }

            @Override
            public void onProgress(int progress)
            {

            }
        });
    }


    /**
     * If no configuration is stored, the worker fetches one synchronously. When that yields null,
     * no configs or an empty getAdByLocUrl, the task's onError runs on the main thread and nothing
     * is sent; otherwise, or when a configuration already exists, requestDataBus runs on the main
     * thread.
     */
    public void requestData(final LiAdHttpTask task)
    {
        pool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                if (loadingProtocol == null)
                {
                    LiAdLoadingProtocol protocol = requestLoading();
                    if (protocol == null || protocol.getConfigs() == null || TextUtils.isEmpty(protocol.getConfigs().getGetAdByLocUrl()))
                    {
                        // A task without a callback fails silently.
                        if (task.getNetResultInterface() != null)
                        {
                            handler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    task.getNetResultInterface().onError();
                                }
                            });

                        }
                        return;
                    } else
                    {
                        loadingProtocol = protocol;
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                requestDataBus(task);
                            }
                        });
                    }
                } else
                {
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            requestDataBus(task);
                        }
                    });
                }
            }
        });
    }

    /**
     * Resolves placeholder URLs, builds a parameter string from the map when none is set, then
     * sends with fresh headers and the task's own callback. It relies on loadingProtocol having
     * configs, which both paths in requestData ensure before posting.
     */
    private void requestDataBus(LiAdHttpTask task)
    {
        if (task == null)
        {
            return;
        }
        // HARD_AD_INFO becomes getAdByLocUrl, a slash and the "lid" map value; for example base
        // "B" with lid "12" gives "B/12".
        if (task.getUrl().equals(HARD_AD_INFO))
        {
            task.setUrl(loadingProtocol.getConfigs().getGetAdByLocUrl() + "/" + task.getMapParams().get("lid"));
        } else if (task.getUrl().equals(HARD_VP_INFO))
        {
            // HARD_VP_INFO is replaced by getAdByObjUrl with no suffix.
            task.setUrl(loadingProtocol.getConfigs().getGetAdByObjUrl());
        }

        // An explicit params string wins; the map is joined only when params is empty. Entries
        // become key=value joined by '&' in the map's iteration order, with values inserted as
        // given, so {a=1, b=2} can give "a=1&b=2".
        if (TextUtils.isEmpty(task.getParams()))
        {
            if (task.getMapParams() != null && task.getMapParams().size() > 0)
            {
                String params = null;
                for (Map.Entry<String, String> entry : task.getMapParams().entrySet())
                {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // params starts as null, so the first entry is written without a leading '&'.
                    if (TextUtils.isEmpty(params))
                    {
                        params = key + "=" + value;
                    } else
                    {
                        params = params + "&" + key + "=" + value;
                    }
                }
                task.setParams(params);
            }
        }

        NetHttpClient.doHttp(task.getType(), task.getUrl(), task.getParams(), getHeader(), task.getNetResultInterface());
    }

    /*************************
     * 用此接口功能来完成简单的url请求，不带任何自定参数
     ***********************/
    public void requestSimpleUrl(String url)
    {
        // Empty or null URLs are ignored; the reply and any error are discarded.
        if (TextUtils.isEmpty(url))
        {
            return;
        }
        NetHttpClient.doHttp(NetHttpClient.REQUEST_METHOD.GET, url, null, getHeader(), new NetResultInterface()
        {

            @Override
            public void onResult(String result)
            {

            }

            @Override
            public void onError()
            {

            }

            @Override
            public void onPreLoad()
            {

            }

            @Override
            public void onProgress(int progress)
            {

            }
        });
    }

    /**
     * Nothing is sent and the callback is never called when the list is null or empty, or when no
     * configuration with a post URL is stored. Otherwise each Base64 entry is decoded to a JSON
     * object, and all of them are posted together as one JSON array.
     */
    public void sendAdLog(List<String> logList, final NetSendLogInterface mNetSendLogInterface)
    {
        if (logList != null && logList.size() != 0)
        {
            if (loadingProtocol != null && loadingProtocol.getConfigs() != null && !TextUtils.isEmpty(loadingProtocol.getConfigs().getPostAdDatasUrl()))
            {
                JSONArray jsonArray = new JSONArray();
                for (String s : logList)
                {
                    // An entry whose decoded text is not a JSON object is skipped and the rest are
                    // still sent; if every entry fails, "[]" is posted.
                    try
                    {
                        String decodeStr = Base64Utils.decodeString(s);
                        LogHelper.e(TAG, "decodeStr="+decodeStr);
                        jsonArray.put(new JSONObject(decodeStr));
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                String params = jsonArray.toString();

                Map<String, String> header = getHeader();
                NetHttpClient.doHttp(NetHttpClient.REQUEST_METHOD.POST, loadingProtocol.getConfigs().getPostAdDatasUrl(), params, header, new NetResultInterface()
                {
                    @Override
                    public void onResult(String result)
                    {
                        // Any non-empty reply counts as success; its content is not inspected.
                        if (!TextUtils.isEmpty(result))
                        {
                            if (mNetSendLogInterface != null)
                            {
                                mNetSendLogInterface.onResult(true);
                            }
                        }else{
                            if (mNetSendLogInterface != null)
                            {
                                mNetSendLogInterface.onResult(false);
                            }
                        }
                    }

                    @Override
                    public void onError()
                    {
                        if (mNetSendLogInterface != null)
                        {
                            mNetSendLogInterface.onResult(false);
                        }
                    }

                    @Override
                    public void onPreLoad()
                    {

                    }

                    @Override
                    public void onProgress(int progress)
                    {

                    }
                });
            }
        }
    }

    public String getLocation()
    {
        return location;
    }

    /**
     * The old configuration stays in use until the new fetch's reply is accepted.
     */
    public void setLocation(String location)
    {
        this.location = location;
        resetLoading();
    }
}
