package ad.li.project.jzw.com.liadlibrary.View.Mqtt;

public interface LiLuaMqttMsgInterface {
    /**
     * The message interface callback
     */
    void onMqttMessage(String topic, String msg);
}
