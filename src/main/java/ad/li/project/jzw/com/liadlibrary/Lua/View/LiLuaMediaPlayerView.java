/*
 * Builds the player at construction: a MelsaNorView is added with w.a() layout params and told to
 * send its status changes to this view's userdata, which createUserdata makes as a
 * LiLuaUDMediaPlayerView.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.View;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDMediaPlayerView;
import ad.li.project.jzw.com.liadlibrary.View.Media.MelsaNorView;

import f.b.a.j.h.s;
import f.b.a.k.w;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import licom.taobao.luaview.view.l;
import licom.taobao.luaview.view.p.e_2;

/**
 * The Lua "VideoPlayer": a MelsaNorView filling this group, whose status changes go to the
 * userdata and from there to the script's callbacks.
 */
public class LiLuaMediaPlayerView extends l implements e_2 {

    private MelsaNorView mVideoView;

    public LiLuaMediaPlayerView(Globals globals, LuaValue initParams, Varargs attr) {
        super(globals, initParams, attr);
        mVideoView = new MelsaNorView(getContext());
        addView(mVideoView, w.a());
        // The cast relies on getUserdata returning what createUserdata made; another userdata type
        // here would throw ClassCastException.
        mVideoView.setVideoStatusChangeInterface((LiLuaUDMediaPlayerView) getUserdata());
    }

    @Override
    public s createUserdata(Globals globals, LuaValue initParams, Varargs attr) {
        // Only the first of the attribute varargs is passed on to the userdata.
        return new LiLuaUDMediaPlayerView(this, globals, initParams, attr.arg1());
    }

    public MelsaNorView getVideoView() {
        return mVideoView;
    }
}
