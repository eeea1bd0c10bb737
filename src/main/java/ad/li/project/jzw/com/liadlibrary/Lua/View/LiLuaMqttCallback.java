package ad.li.project.jzw.com.liadlibrary.Lua.View;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDMqttCallback;
import ad.li.project.jzw.com.liadlibrary.View.Mqtt.LiLuaMqttMsgInterface;

import android.view.View;

import g.a.a.b_2;
import g.a.a.r;
import g.a.a.z;

import licom.taobao.luaview.view.p.e_2;

public class LiLuaMqttCallback extends View implements e_2, LiLuaMqttMsgInterface {

    private LiLuaUDMqttCallback mLuaUserdata;

    public LiLuaMqttCallback(b_2 globals, r initParams, z attr) {
        super(globals.getContext());
        mLuaUserdata = new LiLuaUDMqttCallback(this, globals, initParams, attr);
    }

    @Override
    public f.b.a.j.h.r getUserdata() {
        return mLuaUserdata;
    }

    @Override
    public void onMqttMessage(String openId, String data) {
        mLuaUserdata.handleMqttMesssage(openId, data);
    }
}
