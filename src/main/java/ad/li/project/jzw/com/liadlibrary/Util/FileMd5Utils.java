/*
 * Streams a file through an MD5 digest in 8 KB reads and formats the digest as hex; a missing MD5
 * algorithm is rethrown as IOException, so callers handle one exception type.
 */
package ad.li.project.jzw.com.liadlibrary.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5Utils {

    /**
     * The file's MD5 as 32 lowercase hex characters.
     */
    public static String getFileMD5String(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        InputStream in = new DigestInputStream(new FileInputStream(file), digest);
        try {
            byte[] buffer = new byte[8192];
            while (in.read(buffer) != -1) {
                // DigestInputStream feeds the digest as it reads.
            }
        } finally {
            // Closing in finally releases the file even when a read throws.
            in.close();
        }
        // The positive BigInteger with %032x pads leading zeros, e.g. a digest starting with byte
        // 0x0a gives "0a..." rather than "a...".
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
