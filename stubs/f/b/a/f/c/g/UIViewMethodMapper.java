package f.b.a.f.c.g;

import android.view.View;
import android.widget.FrameLayout;

import com.mobile.videonews.li.sdk.util.ScreenUtils;

import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): the Lua methods of
 * a view's userdata. Each bound instance carries the index of its name in getAllFunctionNames as
 * its opcode; a subclass appends its names after its parent's and handles the opcodes past them.
 * A view has one method here: frame(x, y, width, height) in dp within its LuaView.
 */
public class UIViewMethodMapper<U extends f.b.a.j.h.r> extends VarArgFunction {
    private static final String[] sMethods = {"frame"};

    public List<String> getAllFunctionNames() {
        return Arrays.asList(sMethods);
    }

    public List<String> mergeFunctionNames(String tag, List<String> parentNames, String[] names) {
        List<String> all = new ArrayList<>(parentNames);
        all.addAll(Arrays.asList(names));
        return all;
    }

    /**
     * Called as ud:name(...), so the first argument is the userdata.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Varargs invoke(Varargs args) {
        return invoke(opcode, (U) args.arg1(), args);
    }

    public Varargs invoke(int opcode, U u, Varargs args) {
        if (opcode == 0) {
            return frame(u, args);
        }
        return NIL;
    }

    private Varargs frame(U u, Varargs args) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.dp2px((float) args.optdouble(4, 0)),
                ScreenUtils.dp2px((float) args.optdouble(5, 0)));
        params.leftMargin = ScreenUtils.dp2px((float) args.optdouble(2, 0));
        params.topMargin = ScreenUtils.dp2px((float) args.optdouble(3, 0));
        View view = u.getView();
        view.setLayoutParams(params);
        return this;
    }
}
