package f.b.a.k;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): reading Lua
 * arguments and calling Lua functions. Argument indexes count from 1, the userdata being 1.
 */
public class v {

    /**
     * The argument as a string, or null when it is nil.
     */
    public static String h(Varargs args, int index) {
        LuaValue value = args.arg(index);
        return value.isnil() ? null : value.tojstring();
    }

    /**
     * The argument as a number, or null when it is not one.
     */
    public static Float d(Varargs args, int index) {
        LuaValue value = args.arg(index);
        return value.isnumber() ? (float) value.todouble() : null;
    }

    public static Integer f(Varargs args, int index) {
        LuaValue value = args.arg(index);
        return value.isnumber() ? value.toint() : null;
    }

    /**
     * The first of the names whose value in the table is a function, or null.
     */
    public static LuaValue a(LuaValue table, String[] names) {
        if (table == null || !table.istable()) {
            return null;
        }
        for (String name : names) {
            LuaValue value = table.get(name);
            if (value.isfunction()) {
                return value;
            }
        }
        return null;
    }

    /**
     * Calls the function with the arguments; a null or non-function value is not called and gives
     * NIL.
     */
    public static LuaValue a(LuaValue function, LuaValue... args) {
        if (function == null || !function.isfunction()) {
            return LuaValue.NIL;
        }
        return function.invoke(LuaValue.varargsOf(args)).arg1();
    }
}
