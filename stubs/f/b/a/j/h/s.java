package f.b.a.j.h;

import android.view.View;
import android.view.ViewGroup;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): the Lua userdata of
 * a view group. Its callback table's onClick (or OnClick) function runs when the view is clicked.
 */
public class s<T extends ViewGroup> extends r<T> {

    public s(T view, Globals globals, LuaValue metatable, Varargs initParams) {
        super(view, globals, metatable, initParams);
    }

    public s setCallback(LuaValue callback) {
        final LuaValue onClick = f.b.a.k.v.a(callback, new String[]{"onClick", "OnClick"});
        if (onClick != null) {
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClick.call();
                }
            });
        }
        return this;
    }
}
