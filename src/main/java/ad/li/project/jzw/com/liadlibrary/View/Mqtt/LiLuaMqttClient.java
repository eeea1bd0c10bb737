/*
 * Extends Paho's blocking MqttClient with a non-blocking connect that goes through the wrapped
 * asynchronous client.
 */
package ad.li.project.jzw.com.liadlibrary.View.Mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Paho's blocking client plus a connect that reports to a listener instead of blocking.
 */
public class LiLuaMqttClient extends MqttClient {

    public LiLuaMqttClient(String serverURI, String clientId, MqttClientPersistence persistence) throws MqttException {
        super(serverURI, clientId, persistence);
    }

    /**
     * Returns as soon as the connect is started; the outcome arrives at listener's onSuccess or
     * onFailure, with null as the user context.
     */
    public IMqttToken connect(MqttConnectOptions options, IMqttActionListener listener) throws MqttException {
        return aClient.connect(options, null, listener);
    }
}
