package ad.li.project.jzw.com.liadlibrary.Util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 (no line breaks) of bytes and of UTF-8 text, as the ad log upload carries it.
 */
public class Base64Utils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encodeString(String text) {
        return encode(text.getBytes(UTF_8));
    }

    public static String decodeString(String base64) {
        return new String(Base64.decode(base64, Base64.NO_WRAP), UTF_8);
    }
}
