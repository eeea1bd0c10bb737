/*
 * Produces lowercase hex MD5 digests for strings, and for files by delegating to FileMd5Utils;
 * both methods report failure as an empty string rather than an exception.
 */
package ad.li.project.jzw.com.liadlibrary.Util;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

public class MD5Utils {

    public final static String MD5(String s)
    {
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        try
        {
            byte[] btInput=s.getBytes();
            MessageDigest mdInst=MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md=mdInst.digest();
            // An MD5 digest is 16 bytes, so the output is always 32 hex characters.
            int j=md.length;
            char str[]=new char[j*2];
            int k=0;
            for (int i=0; i<j; i++)
            {
                byte byte0=md[i];
                // The byte is sign-extended to int, but the mask keeps only the high nibble; for
                // byte 0xAB (-85), 0xFFFFFFAB>>>4&0xf is 0xA, giving 'a', and the next line gives
                // 'b'.
                str[k++]=hexDigits[byte0>>>4&0xf];
                str[k++]=hexDigits[byte0&0xf];
            }
            return new String(str);
        }
        catch (Exception e)
        {
            // Any failure, including a null input, yields "".
            return "";
        }
    }

    public static String getFileMD5(File file)
    {
        String fileMD5 = "";
        // A missing path or a directory returns "" without hashing.
        if (file.isFile())
        {
            try
            {
                fileMD5 = FileMd5Utils.getFileMD5String(file);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return fileMD5;

    }
}
