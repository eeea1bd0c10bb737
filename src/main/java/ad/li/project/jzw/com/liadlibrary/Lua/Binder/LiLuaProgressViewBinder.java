/*
 * Supplies the Lua binding named "LiProgressBar": createCreator returns an object whose createView
 * builds a LiLuaProgressView from the globals, metatable and call arguments, and getMapperClass
 * pairs it with LiLuaProgressViewMapper.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.Binder;

import ad.li.project.jzw.com.liadlibrary.Lua.Maper.LiLuaProgressViewMapper;
import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaProgressView;

import f.b.a.f.a.a_2;
import f.b.a.f.a.d_2;

import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.LibFunction;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import licom.taobao.luaview.view.p.e_2;

/**
 * @Package ad.li.project.jzw.com.liadlibrary.Lua.Binder
 **/

public class LiLuaProgressViewBinder extends a_2 {
	public LiLuaProgressViewBinder() {
		super("LiProgressBar");
	}

	@Override
	public LuaValue createCreator(LuaValue userdatatype, LuaValue metatable) {
		// checkglobals raises a Lua error when userdatatype is not a Globals, before any creator
		// exists.
		return new d_2(userdatatype.checkglobals(), metatable, getMapperClass()) {
			@Override
			public e_2 createView(Globals globals, LuaValue metatable, Varargs args) {
				return new LiLuaProgressView(globals, metatable, args);
			}
		};
	}

	@Override
	public Class<? extends LibFunction> getMapperClass() {
		return LiLuaProgressViewMapper.class;
	}
}
