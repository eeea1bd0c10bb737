package f.b.a.g;

import android.content.Context;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): the Globals of one
 * LuaView on the served LuaJ. LuaJ's Globals has no Context, so this one keeps the view's Context
 * and the LuaView that views created from Lua are added to.
 */
public class LuaViewGlobals extends Globals {
    private final Context context;
    private final LuaView luaView;

    LuaViewGlobals(Context context, LuaView luaView) {
        this.context = context;
        this.luaView = luaView;
        load(new JseBaseLib());
        load(new PackageLib());
        load(new Bit32Lib());
        load(new TableLib());
        load(new StringLib());
        load(new CoroutineLib());
        load(new JseMathLib());
        load(new JseOsLib());
        LoadState.install(this);
        LuaC.install(this);
    }

    public Context getContext() {
        return context;
    }

    public LuaView getLuaView() {
        return luaView;
    }
}
