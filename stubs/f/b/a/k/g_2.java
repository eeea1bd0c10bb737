package f.b.a.k;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): colours from Lua.
 * Scripts give 0xRRGGBB, so a colour with no alpha byte is made opaque.
 */
public class g_2 {

    public static Integer d(Integer color) {
        if (color == null) {
            return null;
        }
        return (color & 0xFF000000) == 0 ? color | 0xFF000000 : color;
    }
}
