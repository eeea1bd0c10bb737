/*
 * Supplies the Lua binding named "VideoPlayer": createCreator returns an object that builds a
 * LiLuaMediaPlayerView for each create call, and getMapperClass names LiLuaMediaPlayerMethodMapper
 * as the method mapper class passed to that object.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.Binder;

import ad.li.project.jzw.com.liadlibrary.Lua.Maper.LiLuaMediaPlayerMethodMapper;
import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaMediaPlayerView;

import f.b.a.f.a.a_2;
import f.b.a.f.a.d_2;

import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.LibFunction;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import licom.taobao.luaview.view.p.e_2;

/**
 * 播放器Binder
 * @Package ad.li.project.jzw.com.liadlibrary.Lua.Binder
 **/

public class LiLuaMediaViewBinder extends a_2 {
	public LiLuaMediaViewBinder() {
		super("VideoPlayer");
	}

	@Override
	public LuaValue createCreator(LuaValue userdatatype, LuaValue metatable) {
		// checkglobals raises a Lua error unless userdatatype is a Globals, so the creator always
		// holds the script's globals.
		return new d_2(userdatatype.checkglobals(), metatable, getMapperClass()) {
			@Override
			public e_2 createView(Globals globals, LuaValue metatable, Varargs args) {
				return new LiLuaMediaPlayerView(globals, metatable, args);
			}
		};
	}

	@Override
	public Class<? extends LibFunction> getMapperClass() {
		return LiLuaMediaPlayerMethodMapper.class;
	}
}
