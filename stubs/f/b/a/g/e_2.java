package f.b.a.g;

import android.content.Context;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): the library's
 * global set-up. The replacement needs none: each LuaView takes its own Context and runs standard
 * LuaJ, so these calls from LiLuaHelper are accepted and change nothing.
 */
public class e_2 {

    public static void a(Context context) {
    }

    public static void a(boolean value) {
    }

    public static void b(boolean value) {
    }

    public static void c(boolean value) {
    }

    public static void d(boolean value) {
    }

    public static void e(boolean value) {
    }

    public static void g(boolean value) {
    }
}
