/*
 * Gives Lua the progress bar's theme, image theme and value, forwarding each to the
 * LiLuaUDProgressView userdata. progress reads or writes depending on how many arguments arrive,
 * and invoke picks the handler by subtracting the superclass's name count from the opcode.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.Maper;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDProgressView;

import f.b.a.f.c.b_2;
import f.b.a.f.c.g.r;
import f.b.a.k.g_2;
import f.b.a.k.v;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import java.util.List;

/**
 * @Package ad.li.project.jzw.com.liadlibrary.Lua.Maper
 **/

@b_2(revisions = "20200311\u4ec5\u652f\u6301\u5b89\u5353")
public class LiLuaProgressViewMapper<U extends LiLuaUDProgressView> extends r<U> {
	private static final String TAG = "LiLuaProgressViewMapper";

	/**
	 * Positions here must match invoke's cases 0 to 2.
	 */
	private static final String[] sMethods = {
			"progressTheme",
			"progress",
			"progressImageTheme"

	};
	@Override
	public List<String> getAllFunctionNames() {
		return mergeFunctionNames(TAG, super.getAllFunctionNames(), sMethods);
	}

	/**
	 * getProgress and setProgress are not in sMethods, so invoke's cases reach them only through
	 * progress.
	 */
	public LuaValue getProgress(U u, Varargs varargs){
		return valueOf(u.getProgress());
	}

	public LuaValue progress(U u, Varargs varargs){
		// With only argument 1, narg is 1 and the value is read; with argument 2 set to 50, narg
		// is 2 and setProgress receives 50.
		if(varargs.narg()>1){
			return this.setProgress(u,varargs);
		}
		return this.getProgress(u,varargs);
	}

	public LuaValue progressImageTheme(U u, Varargs args){
		String progressImage=v.h(args, 2);
		String backgroundImage=v.h(args, 3);
		return u.setProgressImageTheme(progressImage,backgroundImage);
	}

	public LuaValue progressTheme(U u, Varargs args){
		// The progress height comes from argument 4 and is 0 when it is absent.
		float progressHeight=(float)args.optdouble(4, 0);
		return u.setProgressTheme(g_2.d(v.f(args, 2)),g_2.d(v.f(args, 3)),progressHeight);
	}

	public LuaValue setProgress(U u, Varargs args){
		// A missing argument 2 sets progress to 0.
		int progress = args.optint(2, 0);
		return u.setProgress( progress);
	}

	@Override
	public Varargs invoke(int opcode, U u, Varargs args) {
		switch (opcode -super.getAllFunctionNames().size()) {
			case 0:
				return progressTheme(u, args);
			case 1:
				return progress(u, args);
			case 2:
				return progressImageTheme(u, args);
			default:
		}
		return super.invoke(opcode, u, args);
	}
}
