package licom.taobao.luaview.view.n;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): the text view that
 * Lua labels are built on.
 */
public class e_2 extends TextView {

    public e_2(Context context) {
        super(context);
    }
}
