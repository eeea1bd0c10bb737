/*
 * Callback that delivers an ad-info request's status code and parsed protocol.
 */
package ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager;

import ad.li.project.jzw.com.liadlibrary.Net.Protocol.LiAdInfoProtocol;

public interface HttpServiceInterface {
    void onAdHttpResult(int code, LiAdInfoProtocol protocol);
}
