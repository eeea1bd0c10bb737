package f.b.a.k;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

import java.util.Iterator;

/**
 * Stand-in, part of the replacement for the Lua-view UI library (not its code): JSON text to a Lua
 * value (objects and arrays become tables, arrays from index 1). Text that does not parse gives
 * NIL.
 */
public class t {

    public static LuaValue b(String json) {
        if (TextUtils.isEmpty(json)) {
            return LuaValue.NIL;
        }
        try {
            return toLua(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            return LuaValue.NIL;
        }
    }

    private static LuaValue toLua(Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            LuaTable table = new LuaTable();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                table.set(key, toLua(object.opt(key)));
            }
            return table;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            LuaTable table = new LuaTable();
            for (int i = 0; i < array.length(); i++) {
                table.set(i + 1, toLua(array.opt(i)));
            }
            return table;
        }
        if (value instanceof Boolean) {
            return LuaValue.valueOf((Boolean) value);
        }
        if (value instanceof Number) {
            return LuaValue.valueOf(((Number) value).doubleValue());
        }
        return value == null || value == JSONObject.NULL ? LuaValue.NIL : LuaValue.valueOf(value.toString());
    }
}
