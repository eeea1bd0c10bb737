/*
 * Connects a Lua script to an MQTT session. The constructor creates the LiLuaMqtt connection and
 * gives it the wrapped view as its message listener. setMqttTopics records the config and topics,
 * and startMqtt passes them on. handleMqttMesssage forwards messages on those topics to the
 * callback set by setMqttCallback, so setMqttTopics should precede startMqtt.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.UD;

import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaMqttCallback;
import ad.li.project.jzw.com.liadlibrary.View.Mqtt.LiLuaMqtt;
import ad.li.project.jzw.com.liadlibrary.View.Mqtt.LiLuaMqttConfig;
import ad.li.project.jzw.com.liadlibrary.View.Mqtt.LiLuaTopicItem;

import android.text.TextUtils;

import f.b.a.j.h.r;
import f.b.a.k.t;
import f.b.a.k.v;

import org.luaj.vm2.Varargs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功 能 描 述 : mqtt 消息回调接口
 */
public class LiLuaUDMqttCallback extends r<LiLuaMqttCallback>{
    protected org.luaj.vm2.LuaValue mMqttCallback;
    /**
     * stopMqtt sets this to null, after which startMqtt and stopMqtt do nothing.
     */
    private LiLuaMqtt liLuaConnect;

    private List<LiLuaTopicItem> topics;
    private LiLuaMqttConfig config;

    public LiLuaUDMqttCallback(LiLuaMqttCallback view, org.luaj.vm2.Globals globals, org.luaj.vm2.LuaValue metatable, Varargs userValue) {
        super(view, globals, metatable, userValue);
        liLuaConnect = new LiLuaMqtt();
        liLuaConnect.setLiLuaMqttMsgInterface(view);
        this.topics = new ArrayList<>();
    }

    /**
     * 处理mqtt 发来的消息
     * @param topic 主题
     * @param message 消息
     */
    public void handleMqttMesssage(String topic, String message) {
        // Messages on unregistered topics are dropped, and break passes a message once even with
        // duplicate topic items.
        if (topics != null && topics.size() > 0) {
            for (LiLuaTopicItem item : topics) {
                if (TextUtils.equals(item.getTopic(), topic)) {
                    v.a(mMqttCallback, t.b(message));
                    break;
                }
            }
        }
    }

    /**
     *  设置回调
     *
     * @param callback 回调
     */
    public LiLuaUDMqttCallback setMqttCallback(org.luaj.vm2.LuaValue callback) {
        // A null callback keeps the earlier one.
        if (callback != null) {
            mMqttCallback = callback;
        }

        return this;
    }

    public void setMqttTopics(LiLuaMqttConfig config, Map<String, String> topicList) {
        this.config = config;
        if (topicList != null) {
            Iterator iterator = topicList.keySet().iterator();
            while (iterator.hasNext()) {
                String topic = (String) iterator.next();
                String qos = topicList.get(topic);
                // A QoS of "1" gives 1, while a non-numeric or missing value throws
                // NumberFormatException. Repeated calls append, keeping duplicates.
                LiLuaTopicItem topicItem = new LiLuaTopicItem(topic, Integer.valueOf(qos));
                topics.add(topicItem);
            }
        }
    }

    public void startMqtt() {
        if (liLuaConnect != null) {
            liLuaConnect.startConnect(config, topics);
        }
    }

    public void stopMqtt() {
        if (liLuaConnect != null) {
            liLuaConnect.stopConnect();
            liLuaConnect = null;
        }
    }
}
