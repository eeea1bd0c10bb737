/*
 * A single-line, vertically centred text view from the LuaView library, exposed to Lua through a
 * LiLuaUDTextView userdata that is created in the constructor.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.View;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDTextView;

import android.view.Gravity;

import f.b.a.g.LuaViewGlobals;
import f.b.a.j.h.r;

import org.luaj.vm2.Globals;
import org.luaj.vm2.Varargs;

import licom.taobao.luaview.view.n.e_2;

/**
 * The superclass e_2 and the implemented interface e_2 come from different packages, so the
 * interface is written with its full name.
 */
public class LiLuaTextView extends e_2 implements licom.taobao.luaview.view.p.e_2 {

    private r mLuaUserdata;

    public LiLuaTextView(Globals globals, org.luaj.vm2.LuaValue initParams, Varargs attr) {
        super(((LuaViewGlobals) globals).getContext());
        mLuaUserdata = new LiLuaUDTextView<>(this, globals, initParams, attr);

        // Dropping the font padding centres the text on its glyph bounds; the size of 14 is in sp,
        // TextView's default unit.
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
