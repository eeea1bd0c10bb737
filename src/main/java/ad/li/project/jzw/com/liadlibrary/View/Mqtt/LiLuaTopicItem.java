package ad.li.project.jzw.com.liadlibrary.View.Mqtt;

/**
 * One subscription: a topic and its quality of service.
 */
public class LiLuaTopicItem {
    private final String topic;
    private final int qos;

    public LiLuaTopicItem(String topic, int qos) {
        this.topic = topic;
        this.qos = qos;
    }

    public String getTopic() {
        return topic;
    }

    public int getQos() {
        return qos;
    }
}
