/*
 * Gzip-compresses a string and passes the compressed bytes to Base64Utils.encode to get a string
 * result.
 */
package ad.li.project.jzw.com.liadlibrary.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    public static String compress(String str) throws IOException {
        // Null or empty input returns null rather than an encoded empty payload, so callers must
        // handle null.
        if (str == null || str.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // getBytes() uses the platform default charset, so the compressed bytes depend on the
        // device encoding.
        gzip.write(str.getBytes());
        // Closing finishes the gzip trailer; reading out before this would give an incomplete
        // stream.
        gzip.close();
        return Base64Utils.encode(out.toByteArray());
    }

}
