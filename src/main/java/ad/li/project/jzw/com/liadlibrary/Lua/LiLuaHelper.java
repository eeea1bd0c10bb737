/*
 * Prepares the Lua runtime and new LuaView instances for the SDK. initLuaConfig passes the context
 * and a fixed set of boolean settings to e_2. createLuaViewAsync wraps the caller's callback so
 * that registerNativeLibs runs on each created LuaView before the caller receives it, which lets
 * scripts the caller runs find the binders and utility classes under their names.
 */
package ad.li.project.jzw.com.liadlibrary.Lua;

import ad.li.project.jzw.com.liadlibrary.Lua.Binder.LiLuaMediaViewBinder;
import ad.li.project.jzw.com.liadlibrary.Lua.Binder.LiLuaMqttBinder;
import ad.li.project.jzw.com.liadlibrary.Lua.Binder.LiLuaProgressViewBinder;
import ad.li.project.jzw.com.liadlibrary.Lua.Binder.LiLuaTextViewBinder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import f.b.a.g.LuaView;
import f.b.a.g.e_2;

public class LiLuaHelper {
    /**
     * 初始化lua
     */
    public static void initLuaConfig(Context context) {
        // 设置上下文
        e_2.a(context);
        e_2.c(true);
        e_2.d(true);
        e_2.g(true);
        e_2.b(true);
        e_2.e(false);
        // e_2.a is called both with the context and with false; these are separate overloads
        // picked by argument type.
        e_2.a(false);
    }

    /**
     * 新建LuaView，异步调用
     */
    public static void createLuaViewAsync(Context context, @Nullable final LuaView.b_2 clientCallback) {
        // The wrapper stands in for the client callback, so registration always comes before the
        // client's onCreated, and a null client callback still gets registration.
        LuaView.a(context, new LuaView.b_2() {
            @Override
            public void onCreated(LuaView luaView) {
                //加载绑定器
                registerNativeLibs(luaView);

                if (clientCallback != null) {
                    clientCallback.onCreated(luaView);
                }
            }
        });
    }

    /**
     * Each getter returns a new binder, so every LuaView gets its own binder instances.
     */
    public static LiLuaTextViewBinder getLiLuaTextViewBinder() {
        return new LiLuaTextViewBinder();
    }

    public static LiLuaProgressViewBinder getLiLuaProgressViewBinder() {
        return new LiLuaProgressViewBinder();
    }

    public static LiLuaMqttBinder getLiLuaMqttBinder() {
        return new LiLuaMqttBinder();
    }

    /**
     * 注册java的自定义视图或者类，传入给lua使用
     *
     * @param luaView
     */
    private static void registerNativeLibs(@NonNull LuaView luaView) {
        luaView.a(getMediaViewBinder());
        luaView.a(getLiLuaTextViewBinder());
        luaView.a(getLiLuaProgressViewBinder());
        luaView.a(getLiLuaMqttBinder());
        // The utility classes go in as Class objects rather than instances, since all their
        // methods are static.
        luaView.a("LiLuaUtils", (Object) LiLuaUtils.class);
        luaView.a("LiLuaADUtils", (Object) LiLuaADUtils.class);
        luaView.a("LiLuaTimeUtils", (Object) LiLuaTimeUtils.class);
        luaView.setUseStandardSyntax(true);
    }

    private static LiLuaMediaViewBinder getMediaViewBinder() {
        return new LiLuaMediaViewBinder();
    }

}
