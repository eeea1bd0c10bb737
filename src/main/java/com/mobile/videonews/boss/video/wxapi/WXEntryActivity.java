package com.mobile.videonews.boss.video.wxapi;

import com.mobile.videonews.boss.video.util.PushUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Routes WeChat SDK callbacks: the two types handled here are dispatched inside the app and close
 * this screen, and every other request or response goes to the parent's handling.
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq baseReq) {
        // 4: 从微信打开的消息
        if (baseReq.getType() == 4) {
            ShowMessageFromWX.Req wxReq = (ShowMessageFromWX.Req)baseReq;
            String extInfo = wxReq.message.messageExt;
            // Strips the link scheme so the dispatcher gets the bare path. replace removes every
            // occurrence; a message without messageExt is not dispatched.
            if (extInfo != null) {
                String uri = extInfo.replace("bossvideolink://", "");
                PushUtils.dispatchPushMessage(this, uri, true);
            }
            finish();
        }else {
            super.onReq(baseReq);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 19: 从小程序返回
        if (baseResp.getType() == 19) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            String weXinExt = launchMiniProgramResp.extMsg;
            // Same scheme stripping as for incoming messages. A response without extMsg is not
            // dispatched.
            if (weXinExt != null) {
                String uri = weXinExt.replace("bossvideolink://", "");
                PushUtils.dispatchPushMessage(this, uri, true);
            }
            finish();
        }else {
            super.onResp(baseResp);
        }
    }
}
