package f.b.a.f.c.g;

import f.b.a.j.h.s;

import org.luaj.vm2.Varargs;

import java.util.List;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): the Lua methods of
 * a view group's userdata: those of a view plus callback(table), which goes to setCallback.
 */
public class r<U extends s> extends UIViewMethodMapper<U> {
    private static final String TAG = "UIViewGroupMethodMapper";
    private static final String[] sMethods = {"callback"};

    @Override
    public List<String> getAllFunctionNames() {
        return mergeFunctionNames(TAG, super.getAllFunctionNames(), sMethods);
    }

    @Override
    public Varargs invoke(int opcode, U u, Varargs args) {
        if (opcode - super.getAllFunctionNames().size() == 0) {
            u.setCallback(args.arg(2));
            return this;
        }
        return super.invoke(opcode, u, args);
    }
}
