/*
 * Supplies the Lua binding named "Mqtt" in the same shape as the other binders: the creator from
 * createCreator builds a LiLuaMqttCallback for each create call, tied to LiLuaMqttMapper as its
 * mapper class.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.Binder;

import ad.li.project.jzw.com.liadlibrary.Lua.Maper.LiLuaMqttMapper;
import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaMqttCallback;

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

public class LiLuaMqttBinder extends a_2 {
	public LiLuaMqttBinder() {
		super("Mqtt");
	}

	@Override
	public LuaValue createCreator(LuaValue userdatatype, LuaValue metatable) {
		return new d_2(userdatatype.checkglobals(), metatable, getMapperClass()) {
			@Override
			public e_2 createView(Globals globals, LuaValue metatable, Varargs args) {
				return new LiLuaMqttCallback(globals, metatable, args);
			}
		};
	}

	/**
	 * The creator built above gets its mapper through this method, so this is the one place to
	 * change which mapper is used.
	 */
	@Override
	public Class<? extends LibFunction> getMapperClass() {
		return LiLuaMqttMapper.class;
	}
}
