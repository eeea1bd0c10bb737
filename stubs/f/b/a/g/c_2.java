package f.b.a.g;

import org.luaj.vm2.LuaValue;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): the script loader's
 * callback type. LuaView.a(String, d_2) does the loading.
 */
public class c_2 {

    /**
     * Told as a script is read, compiled and run.
     */
    public interface d_2 {
        boolean onScriptPrepared(f.b.a.i.b_2 bundle);

        boolean onScriptCompiled(LuaValue chunk, LuaValue loop, LuaValue always);

        void onScriptExecuted(String cause, boolean successfully);
    }
}
