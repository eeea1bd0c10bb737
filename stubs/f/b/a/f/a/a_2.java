package f.b.a.f.a;

import f.b.a.f.c.g.UIViewMethodMapper;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.LibFunction;
import org.luaj.vm2.lib.TwoArgFunction;

import java.util.List;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): the base of a
 * binder that makes a Java view class a Lua class. Loading it into a LuaView's globals builds the
 * metatable from the mapper's function names and sets the creator under each Lua name.
 */
public abstract class a_2 extends TwoArgFunction {
    private final String[] luaNames;

    public a_2(String... luaNames) {
        this.luaNames = luaNames;
    }

    public abstract LuaValue createCreator(LuaValue env, LuaValue metatable);

    public abstract Class<? extends LibFunction> getMapperClass();

    @Override
    public LuaValue call(LuaValue modname, LuaValue env) {
        List<String> names;
        try {
            names = ((UIViewMethodMapper<?>) getMapperClass().newInstance()).getAllFunctionNames();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new LuaError("no mapper for " + luaNames[0] + ": " + e);
        }
        LuaTable methods = new LuaTable();
        // Each method is a new mapper whose opcode is the name's index.
        bind(methods, getMapperClass(), names.toArray(new String[0]));
        LuaTable metatable = new LuaTable();
        metatable.set(INDEX, methods);
        LuaValue creator = createCreator(env, metatable);
        for (String name : luaNames) {
            env.set(name, creator);
        }
        return creator;
    }
}
