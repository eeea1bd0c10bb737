package ad.li.project.jzw.com.liadlibrary.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

import java.util.HashMap;
import java.util.Map;

public class Utils {

    /**
     * The table's entries with string keys: tables stay LuaValues, booleans become Boolean and
     * everything else (strings, numbers) its string.
     */
    public static Map<String, Object> luaTableToMap(LuaTable table) {
        Map<String, Object> map = new HashMap<>();
        for (LuaValue key : table.keys()) {
            LuaValue value = table.get(key);
            if (value.istable()) {
                map.put(key.tojstring(), value);
            } else if (value.isboolean()) {
                map.put(key.tojstring(), value.toboolean());
            } else {
                map.put(key.tojstring(), value.tojstring());
            }
        }
        return map;
    }

    /**
     * Null when the path is empty or the file is no image.
     */
    public static Bitmap getBitmapFromPath(String path) {
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }
}
