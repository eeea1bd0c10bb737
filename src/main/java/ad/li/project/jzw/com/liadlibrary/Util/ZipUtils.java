/*
 * Unpacks a zip archive into a directory, streaming each entry through one 8 KB buffer and
 * counting only the bytes written to files. Every entry is checked against the canonical target
 * directory before anything is written for it. With deleteZip, the archive is removed only after
 * all entries have been extracted without an exception.
 */
package ad.li.project.jzw.com.liadlibrary.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Extracts every entry of the zip under dir and returns the number of bytes written. With
     * deleteZip the zip file is removed afterwards.
     */
    public static long unzipFile(String zipPath, String dir, boolean deleteZip) throws IOException {
        long written = 0;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buffer = new byte[8192];
            // The trailing separator stops a sibling such as /data/outX from matching a base of
            // /data/out, since /data/outX/ does not start with /data/out/.
            String base = new File(dir).getCanonicalPath() + File.separator;
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(dir, entry.getName());
                // An entry such as ../x resolves outside base and aborts the whole extraction with
                // an IOException; files already written stay, and the archive is not deleted.
                if (!(target.getCanonicalPath() + File.separator).startsWith(base)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    for (int n; (n = in.read(buffer)) != -1; written += n) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
        if (deleteZip) {
            new File(zipPath).delete();
        }
        return written;
    }
}
