/*
 * Bridges MQTT messages into Lua by giving a plain Android View a LiLuaUDMqttCallback userdata
 * that is bound to the view. Each message received through onMqttMessage goes straight to that
 * userdata.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.View;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDMqttCallback;
import ad.li.project.jzw.com.liadlibrary.View.Mqtt.LiLuaMqttMsgInterface;

import android.view.View;

import f.b.a.g.LuaViewGlobals;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import licom.taobao.luaview.view.p.e_2;

public class LiLuaMqttCallback extends View implements e_2, LiLuaMqttMsgInterface {

    private LiLuaUDMqttCallback mLuaUserdata;

    public LiLuaMqttCallback(Globals globals, LuaValue initParams, Varargs attr) {
        // The globals must be a LuaViewGlobals, because that is where the view's Context comes
        // from; any other Globals fails the cast.
        super(((LuaViewGlobals) globals).getContext());
        mLuaUserdata = new LiLuaUDMqttCallback(this, globals, initParams, attr);
    }

    @Override
    public f.b.a.j.h.r getUserdata() {
        return mLuaUserdata;
    }

    @Override
    public void onMqttMessage(String topic, String data) {
        mLuaUserdata.handleMqttMesssage(topic, data);
    }
}
