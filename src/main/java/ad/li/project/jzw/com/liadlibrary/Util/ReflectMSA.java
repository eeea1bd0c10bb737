package ad.li.project.jzw.com.liadlibrary.Util;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.util.OaidHelper;

/**
 * Asks the device's advertising-id service (MSA) for OAID, VAID and AAID, through the app's
 * OaidHelper. The result is supported when any id came back.
 */
public class ReflectMSA {

    public interface ReflectMSAResult {
        void onRSAResult(boolean isSupport, String oaId, String vaId, String aaId);
    }

    public void getMSA(Context context, final ReflectMSAResult result) {
        OaidHelper helper = new OaidHelper(context);
        helper.setCallback(new OaidHelper.OaidCallback() {
            @Override
            public void onIdsReceived(String oaid, String vaid, String aaid) {
                boolean isSupport = !TextUtils.isEmpty(oaid) || !TextUtils.isEmpty(vaid) || !TextUtils.isEmpty(aaid);
                result.onRSAResult(isSupport, oaid, vaid, aaid);
            }
        });
        helper.fetchIds(context);
    }
}
