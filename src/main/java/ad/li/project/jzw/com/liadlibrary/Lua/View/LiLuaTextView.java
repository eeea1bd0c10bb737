package ad.li.project.jzw.com.liadlibrary.Lua.View;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDTextView;

import android.view.Gravity;

import f.b.a.j.h.r;

import g.a.a.b_2;
import g.a.a.z;

import licom.taobao.luaview.view.n.e_2;

public class LiLuaTextView extends e_2 implements licom.taobao.luaview.view.p.e_2 {

    private r mLuaUserdata;

    public LiLuaTextView(b_2 globals, g.a.a.r initParams, z attr) {
        super(globals.getContext());
        mLuaUserdata = new LiLuaUDTextView<>(this, globals, initParams, attr);

        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER_VERTICAL);
        setLines(1);
        setTextSize(14);
    }

    @Override
    public r getUserdata() {
        return mLuaUserdata;
    }

}
