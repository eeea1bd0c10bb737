package f.b.a.j.h;

import android.view.View;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): the Lua userdata of
 * a view. Its metatable holds the mapper's methods.
 */
public class r<T extends View> extends LuaUserdata {

    public r(T view, Globals globals, LuaValue metatable, Varargs initParams) {
        super(view, metatable);
    }

    @SuppressWarnings("unchecked")
    public T getView() {
        return (T) m_instance;
    }
}
