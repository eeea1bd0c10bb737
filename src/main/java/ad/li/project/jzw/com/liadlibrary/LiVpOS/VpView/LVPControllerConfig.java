/*
 * Holds the settings start() sends with the ad request: an identifier, extra key-value pairs and
 * the config kind, where LiveOS gives vpType "2" and anything else "1". Plain getters and setters
 * with no defaults or checks, so every field starts null.
 */
package ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView;

import java.io.Serializable;
import java.util.Map;

public class LVPControllerConfig implements Serializable {

    public enum LVPConfigType {
        VideoOS, LiveOS
    }

    private Map<String, String>extendMap;
    private String identifier;
    private LVPConfigType type;

    public Map<String, String> getExtendMap() {
        return extendMap;
    }

    public String getIdentifier() {
        return identifier;
    }

    public LVPConfigType getType() {
        return type;
    }

    public void setExtendMap(Map<String, String> extendMap) {
        this.extendMap = extendMap;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setType(LVPConfigType type) {
        this.type = type;
    }
}
