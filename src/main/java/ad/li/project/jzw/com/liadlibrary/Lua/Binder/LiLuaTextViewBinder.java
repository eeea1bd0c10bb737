/*
 * Supplies the Lua binding named "Label": each create call through the creator from createCreator
 * yields a LiLuaTextView, with LiLuaTextViewMethodMapper as the mapper class given to that
 * creator.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.Binder;

import ad.li.project.jzw.com.liadlibrary.Lua.Maper.LiLuaTextViewMethodMapper;
import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaTextView;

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

public class LiLuaTextViewBinder extends a_2 {
	public LiLuaTextViewBinder() {
		super("Label");
	}

	@Override
	public LuaValue createCreator(LuaValue userdatatype, LuaValue metatable) {
		return new d_2(userdatatype.checkglobals(), metatable, getMapperClass()) {
			@Override
			public e_2 createView(Globals globals, LuaValue metatable, Varargs args) {
				// The view receives the globals, metatable and call arguments exactly as the
				// creator got them.
				return new LiLuaTextView(globals, metatable, args);
			}
		};
	}

	@Override
	public Class<? extends LibFunction> getMapperClass() {
		return LiLuaTextViewMethodMapper.class;
	}
}
