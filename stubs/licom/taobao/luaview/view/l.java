package licom.taobao.luaview.view;

import android.widget.RelativeLayout;

import f.b.a.g.LuaViewGlobals;
import f.b.a.j.h.s;

import licom.taobao.luaview.view.p.e_2;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): a view group that
 * Lua can create. Subclasses give their own userdata through createUserdata.
 */
public class l extends RelativeLayout implements e_2 {
    private final s mLuaUserdata;

    public l(Globals globals, LuaValue metatable, Varargs varargs) {
        super(((LuaViewGlobals) globals).getContext());
        mLuaUserdata = createUserdata(globals, metatable, varargs);
    }

    public s createUserdata(Globals globals, LuaValue metatable, Varargs varargs) {
        return new s<>(this, globals, metatable, varargs);
    }

    @Override
    public s getUserdata() {
        return mLuaUserdata;
    }
}
