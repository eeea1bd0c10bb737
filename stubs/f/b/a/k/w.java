package f.b.a.k;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): layout params that
 * fill the parent.
 */
public class w {

    public static RelativeLayout.LayoutParams a() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
