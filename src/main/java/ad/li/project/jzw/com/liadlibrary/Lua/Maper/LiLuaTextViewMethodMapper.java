package ad.li.project.jzw.com.liadlibrary.Lua.Maper;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDTextView;

import f.b.a.f.c.g.UIViewMethodMapper;
import f.b.a.k.g_2;
import f.b.a.k.v;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import java.util.List;

/**
 * Lua methods of "Label": text([text]), textColor(0xRRGGBB), fontSize(sp).
 */
public class LiLuaTextViewMethodMapper<U extends LiLuaUDTextView> extends UIViewMethodMapper<U> {
	private static final String TAG = "LiLuaTextViewMethodMapper";

	/**
	 * The order must match cases 0 to 2 in invoke, counted after the inherited names.
	 */
	private static final String[] sMethods = {
			"text",
			"textColor",
			"fontSize"
	};

	@Override
	public List<String> getAllFunctionNames() {
		return mergeFunctionNames(TAG, super.getAllFunctionNames(), sMethods);
	}

	public LuaValue text(U u, Varargs args) {
		// With an argument it sets the text, without one it returns it.
		if (args.narg() > 1) {
			u.setText(v.h(args, 2));
			return u;
		}
		return valueOf(u.getText());
	}

	public LuaValue textColor(U u, Varargs args) {
		u.setTextColor(g_2.d(v.f(args, 2)));
		return u;
	}

	public LuaValue fontSize(U u, Varargs args) {
		Float size = v.d(args, 2);
		if (size != null) {
			u.setTextSize(size);
		}
		return u;
	}

	@Override
	public Varargs invoke(int opcode, U u, Varargs args) {
		switch (opcode - super.getAllFunctionNames().size()) {
			case 0:
				return text(u, args);
			case 1:
				return textColor(u, args);
			case 2:
				return fontSize(u, args);
			default:
				return super.invoke(opcode, u, args);
		}
	}
}
