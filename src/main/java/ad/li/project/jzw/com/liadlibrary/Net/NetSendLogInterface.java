/*
 * Reports true only for a non-empty sendAdLog reply.
 */
package ad.li.project.jzw.com.liadlibrary.Net;

public interface NetSendLogInterface {
    void onResult(boolean result);
}
