/*
 * Exposes player controls to Lua by name and forwards each call to the LiLuaUDMediaPlayerView
 * userdata. invoke maps an opcode to a position in sMethods by subtracting the superclass's name
 * count. Handlers return NIL for a null userdata; commands return the userdata, while source and
 * status return its values.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.Maper;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDMediaPlayerView;

import android.text.TextUtils;
import android.util.Log;

import f.b.a.f.c.b_2;
import f.b.a.f.c.g.r;
import f.b.a.k.v;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import java.util.List;

/**
 * 播放器MethodMapper
 * @Package ad.li.project.jzw.com.liadlibrary.Lua.Maper
 **/

@b_2(revisions = "20190819")
public class LiLuaMediaPlayerMethodMapper<U extends LiLuaUDMediaPlayerView> extends r<U> {

	private static final String TAG = "LiLuaMediaPlayerMethodMapper";

	/**
	 * Order must match the cases in invoke: index i here is case i, so adding or moving a name
	 * means moving its case too.
	 */
	private static final String[] sMethods = {
			"startPlay",      //开始播放
			"stopPlay",      //停止播放
			"pausePlay",       //暂停播放
			"restartPlay",
			"source",           //获取数据源
			"status",          //获取播放状态
			"voice",            //声音大小
			"destroy"           //销毁
	};

	public LuaValue destroy(U uu, Varargs varargs) {
		if (uu == null) {
			return NIL;
		}
		uu.destroy();
		return uu;
	}

	@Override
	public List<String> getAllFunctionNames() {
		return mergeFunctionNames(TAG, super.getAllFunctionNames(), sMethods);
	}

	public LuaValue pausePlay(U uu, Varargs varargs) {
		if (varargs == null) {
			// A null argument list returns the mapper itself, not NIL, and is checked before the
			// userdata.
			return this;
		}
		if (uu == null) {
			return NIL;
		}
		uu.pausePlay();
		return uu;
	}

	public LuaValue restartPlay(U uu, Varargs varargs) {
		if (varargs == null) {
			return this;
		}
		if (uu == null) {
			return NIL;
		}
		uu.restartPlay();
		return uu;
	}

	public LuaValue source(U uu, Varargs varargs) {
		if (uu == null) {
			return NIL;
		}
		return valueOf(uu.getSource());
	}

	public LuaValue startPlay(U uu, Varargs args) {
		if (args == null){
			return this;
		}
		if (uu == null) {
			return NIL;
		}
		//解析
		String path = v.h(args, 2);
		String cover = v.h(args, 3);
		if(TextUtils.isEmpty(cover)){
			// A missing cover becomes "", so the player never receives null for it.
			cover="";
		}
		String repeat = v.h(args, 4);
		boolean loop=false;
		// Only the exact string "1" turns looping on; "true" or "2" leave it off.
		if(!TextUtils.isEmpty(repeat) && repeat.equals("1")){
			loop=true;
		}
		// An empty path starts nothing, but the player is still returned.
		if(!TextUtils.isEmpty(path)){

			Log.e("PlayerMethodMapper","------>1:"+path+":2:"+cover);
			uu.startPlay(path,cover,loop);
		}

		return uu;
	}

	public LuaValue status(U uu, Varargs varargs) {
		if (uu == null) {
			return NIL;
		}
		return valueOf(uu.getStatus());
	}

	public LuaValue stopPlay(U uu, Varargs varargs) {
		if (uu == null) {
			return NIL;
		}
		uu.stopPlay();
		return uu;
	}

	public LuaValue voice(U uu, Varargs varargs) {
		if (varargs == null){
			return this;
		}
		if (uu == null) {
			return NIL;
		}
		//解析
		uu.voice(v.d(varargs, 2));
		return uu;
	}

	@Override
	public Varargs invoke(int opcode, U uu, Varargs varargs) {
		// With, say, 20 inherited names, opcode 20 reaches startPlay and 27 reaches destroy; 19 or
		// 28 fall through to super.invoke.
		switch (opcode - super.getAllFunctionNames().size()) {
			case 0:
				return startPlay(uu, varargs);
			case 1:
				return stopPlay(uu, varargs);
			case 2:
				return pausePlay(uu, varargs);
			case 3:
				return restartPlay(uu, varargs);
			case 4:
				return source(uu, varargs);
			case 5:
				return status(uu, varargs);
			case 6:
				return voice(uu, varargs);
			case 7:
				return destroy(uu, varargs);
			default:
				return super.invoke(opcode, uu, varargs);
		}
	}
}
