package f.b.a.k;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): whether an asset
 * exists.
 */
public class e_2 {

    public static boolean a(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
