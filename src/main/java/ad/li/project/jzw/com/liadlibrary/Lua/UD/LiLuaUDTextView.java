/*
 * Wraps a TextView for Lua; each method first fetches the view and does nothing when it is null,
 * and the setters return this so the mapper can hand the same userdata back for chained calls.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.UD;

import android.widget.TextView;

import f.b.a.j.h.r;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

/**
 * 功 能 描 述 : 文本标签 (Lua "Label")
 */
public class LiLuaUDTextView<T extends TextView> extends r<T> {
    public LiLuaUDTextView(T view, Globals globals, LuaValue metatable, Varargs userValue) {
        super(view, globals, metatable, userValue);
    }

    /**
     * Returns "" when there is no view.
     */
    public String getText() {
        // getView can yield null, so every method checks it before touching the TextView.
        T textView = getView();
        if (textView != null) {
            // toString copies the CharSequence, so later edits to the view do not change the
            // returned string.
            return textView.getText().toString();
        }
        return "";
    }

    public LiLuaUDTextView setText(String text) {
        T textView = getView();
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    /**
     * A null colour is ignored.
     */
    public LiLuaUDTextView setTextColor(Integer color) {
        T textView = getView();
        if (textView != null && color != null) {
            textView.setTextColor(color);
        }
        return this;
    }

    /**
     * Size in sp.
     */
    public LiLuaUDTextView setTextSize(float size) {
        T textView = getView();
        if (textView != null) {
            textView.setTextSize(size);
        }
        return this;
    }
}
