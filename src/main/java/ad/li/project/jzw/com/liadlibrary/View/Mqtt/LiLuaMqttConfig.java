/*
 * Immutable holder of the broker address and credentials; each value is fixed by the constructor
 * and only read back through its getter.
 */
package ad.li.project.jzw.com.liadlibrary.View.Mqtt;

/**
 * Where and as whom LiLuaMqtt connects: broker host and port, user key and password, client id.
 */
public class LiLuaMqttConfig {
    private final String host;
    /**
     * The port is kept as text and is not checked to be a number.
     */
    private final String port;
    private final String key;
    private final String password;
    private final String clientId;

    /**
     * No argument is validated, so any of them may be null.
     */
    public LiLuaMqttConfig(String host, String port, String key, String password, String clientId) {
        this.host = host;
        this.port = port;
        this.key = key;
        this.password = password;
        this.clientId = clientId;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getKey() {
        return key;
    }

    public String getPassword() {
        return password;
    }

    public String getClientId() {
        return clientId;
    }
}
