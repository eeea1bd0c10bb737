package f.b.a.g;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.mobile.videonews.li.sdk.util.FileUtils;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): the view that runs
 * one ad script on the served LuaJ. Views the script creates are added to it. Member names are the
 * ones the ad SDK calls.
 */
public class LuaView extends FrameLayout {

    /**
     * Told once the view is created.
     */
    public interface b_2 {
        void onCreated(LuaView luaView);
    }

    private LuaViewGlobals mGlobals;

    private LuaView(Context context) {
        super(context);
        mGlobals = new LuaViewGlobals(context, this);
    }

    /**
     * Creates a view on the main thread and hands it to the callback there.
     */
    public static void a(final Context context, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LuaView luaView = new LuaView(context);
                if (callback != null) {
                    callback.onCreated(luaView);
                }
            }
        });
    }

    /**
     * Loads a binder (a library function) into this view's globals.
     */
    public void a(LuaValue binder) {
        if (mGlobals != null) {
            mGlobals.load(binder);
        }
    }

    /**
     * Sets a Java object (or class) as a global of the script.
     */
    public void a(String name, Object object) {
        if (mGlobals != null) {
            mGlobals.set(name, CoerceJavaToLua.coerce(object));
        }
    }

    /**
     * Calls the global Lua function funcName with the arguments; nothing happens when the script
     * has no such function or the view is destroyed.
     */
    public Varargs a(String funcName, Object... args) {
        LuaValue function = mGlobals == null ? LuaValue.NIL : mGlobals.get(funcName);
        if (!function.isfunction()) {
            return LuaValue.NONE;
        }
        LuaValue[] values = new LuaValue[args == null ? 0 : args.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = CoerceJavaToLua.coerce(args[i]);
        }
        return function.invoke(LuaValue.varargsOf(values));
    }

    /**
     * Reads the script at uri (a file path, a file:// URI or an asset path), compiles and runs it,
     * then reports to the callback. A callback that returns true from onScriptPrepared or
     * onScriptCompiled takes the script over and hears nothing more.
     */
    public void a(String uri, c_2.d_2 callback) {
        try {
            f.b.a.i.b_2 bundle = new f.b.a.i.b_2(readScript(uri));
            if (callback != null && callback.onScriptPrepared(bundle)) {
                return;
            }
            LuaValue chunk = mGlobals.load(bundle.getScript(), uri);
            if (callback != null && callback.onScriptCompiled(chunk, LuaValue.NIL, LuaValue.NIL)) {
                return;
            }
            chunk.call();
        } catch (Exception e) {
            if (callback != null) {
                callback.onScriptExecuted(e.toString(), false);
            }
            return;
        }
        if (callback != null) {
            callback.onScriptExecuted(uri, true);
        }
    }

    private String readScript(String uri) throws IOException {
        String path = uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri;
        return new File(path).isFile() ? FileUtils.readFileText(path) : FileUtils.readAssetText(getContext(), path);
    }

    /**
     * Destroys the view: its children go and later calls do nothing.
     */
    public void e() {
        removeAllViews();
        mGlobals = null;
    }

    /**
     * The replacement runs standard Lua syntax only (methods are called with ':'), so there is
     * nothing to switch.
     */
    public void setUseStandardSyntax(boolean useStandardSyntax) {
    }
}
