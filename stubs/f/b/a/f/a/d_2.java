package f.b.a.f.a;

import android.view.View;

import f.b.a.g.LuaViewGlobals;

import licom.taobao.luaview.view.p.e_2;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.LibFunction;
import org.luaj.vm2.lib.VarArgFunction;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): the Lua function
 * that creates a view (e.g. VideoPlayer()). The view joins its LuaView and Lua gets its userdata.
 */
public abstract class d_2 extends VarArgFunction {
    private final Globals globals;
    private final LuaValue metatable;

    /**
     * The mapper class is already bound into the metatable by the binder.
     */
    public d_2(Globals globals, LuaValue metatable, Class<? extends LibFunction> mapperClass) {
        this.globals = globals;
        this.metatable = metatable;
    }

    public abstract e_2 createView(Globals globals, LuaValue metatable, Varargs args);

    @Override
    public Varargs invoke(Varargs args) {
        e_2 view = createView(globals, metatable, args);
        if (view instanceof View && globals instanceof LuaViewGlobals) {
            ((LuaViewGlobals) globals).getLuaView().addView((View) view);
        }
        return view.getUserdata();
    }
}
