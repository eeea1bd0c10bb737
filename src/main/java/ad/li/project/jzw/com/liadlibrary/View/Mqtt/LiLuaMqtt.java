/*
 * Keeps an MQTT client subscribed to a list of topics and hands each incoming message to one
 * listener on the UI thread. startConnect stores the settings and a synchronized copy of the
 * topics, then subscribeAndConnect runs in a background task: it creates the client if needed,
 * subscribes when connected, and otherwise connects, and a successful connect calls
 * subscribeAndConnect again so the subscription follows. A lost connection or a failed connect
 * retries the same cycle after two seconds. addTopics and removeTopics edit the shared list and
 * change the subscription at once when connected, while stopConnect cancels pending tasks, drops
 * the list and disconnects the client.
 */
package ad.li.project.jzw.com.liadlibrary.View.Mqtt;

import ad.li.project.jzw.com.liadlibrary.Log.LogHelper;
import ad.li.project.jzw.com.liadlibrary.Util.AsyncTaskUtil;
import ad.li.project.jzw.com.liadlibrary.Util.LiLuaUIUtil;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class LiLuaMqtt {

    private static String TAG = LiLuaMqtt.class.getSimpleName();

    /**
     * Tag passed with every background task queued here, and to AsyncTaskUtil.cancel in
     * stopConnect.
     */
    private String TASK_TAG = LiLuaMqtt.class.getSimpleName();

    /**
     * Created lazily inside subscribeAndConnect's background task and set back to null by
     * stopConnect; addTopics and removeTopics do nothing while it is null.
     */
    private LiLuaMqttClient mClient;

    private LiLuaMqttMsgInterface mLiLuaMqttMsgInterface;

    private LiLuaMqttConfig config;

    /**
     * Replaced by startConnect with a synchronized list and set to null by stopConnect; readers
     * copy the reference into a local first, so a concurrent stopConnect cannot turn it null
     * between the null check and the use.
     */
    private volatile List<LiLuaTopicItem> topicItems;

    /**
     * These connection values start empty and are only overwritten by non-empty values from the
     * config, so an empty config field keeps the earlier value.
     */
    private String socketKey = "";
    private String socketPassword = "";
    private String serverUrl = "";
    private String clientId = "";


    private void LiLuaMqtt(){

    }


    /**
     * Connects asynchronously with initMqttOption; on success subscribeAndConnect runs again and,
     * now connected, subscribes the stored topics; on failure it waits two seconds and repeats the
     * cycle, which keeps retrying until a connect succeeds or the topic list is empty or null.
     */
    private void connect() throws Exception {
        if(mClient!=null ) {
            mClient.connect(initMqttOption(), new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    subscribeAndConnect();
                }
                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    try {
                        // Sleeping is only done off the UI thread; on the UI thread the retry is
                        // posted with a delay so the interface is not blocked.
                        if (!LiLuaUIUtil.isOnUIThread()){
                            Thread.sleep(2000);
                            subscribeAndConnect();
                        }else{
                            LiLuaUIUtil.runOnUIThreadDelay(new Runnable() {
                                @Override
                                public void run() {
                                    subscribeAndConnect();
                                }
                            },2000);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }

                }
            });
        }
    }


    /**
     * Messages with a null or empty topic are dropped, and nothing happens while no listener is
     * set.
     */
    private void dispatchMessage(String topic, String msg) {
        if (!TextUtils.isEmpty(topic)) {
            if (mLiLuaMqttMsgInterface!= null){
                mLiLuaMqttMsgInterface.onMqttMessage(topic, msg);
            }
        }
    }


    /**
     * Init the MQTT client
     * @return LiLuaMqttClient
     */
    private LiLuaMqttClient initMqttClient() throws Exception {
        // In-memory persistence keeps in-flight message state only for the life of this client
        // object.
        LiLuaMqttClient client = new LiLuaMqttClient(serverUrl, clientId, new MemoryPersistence());
        client.setTimeToWait(5000);
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                // A dropped connection schedules subscribeAndConnect on the UI thread after two
                // seconds; since the client is no longer connected, that call takes the connect
                // path.
                LiLuaUIUtil.runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        subscribeAndConnect();
                    }
                }, 2000);

            }
            @Override
            public void messageArrived(final String topic, final MqttMessage message)
                    throws Exception {
                // One trailing slash is cut from the topic before dispatch, for example "a/b/"
                // becomes "a/b", while "/" alone is shorter than two characters and passes
                // unchanged; the same rule runs either directly or posted to the UI thread.
                if (LiLuaUIUtil.isOnUIThread()) {
                    if (!TextUtils.isEmpty(topic) && topic.length() >=2 && topic.endsWith("/")) {
                        dispatchMessage(topic.substring(0, topic.length() - 1), message.toString());
                    } else {
                        dispatchMessage(topic, message.toString());
                    }
                } else {
                    LiLuaUIUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(topic) && topic.length() >=2 && topic.endsWith("/")) {
                                dispatchMessage(topic.substring(0, topic.length() - 1), message.toString());
                            } else {
                                dispatchMessage(topic, message.toString());
                            }
                        }
                    });
                }
            }
            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        return client;
    }

    /**
     * cleanSession false asks the broker to keep this client's subscriptions across reconnects;
     * the connection times out after 15 seconds and keep-alive pings every 40 seconds.
     */
    private MqttConnectOptions initMqttOption(){
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(false);
        options.setUserName(socketKey);
        options.setServerURIs(new String[] { serverUrl });
        options.setPassword(socketPassword.toCharArray());
        options.setConnectionTimeout(15);
        options.setKeepAliveInterval(40);
        return options;
    }

    /**
     * Works on a copy of the topic list so the arrays are built from a fixed snapshot while
     * addTopics or removeTopics change the shared list; a null or empty list does nothing, so no
     * client is created and no connection is made, which also ends retry loops after stopConnect.
     */
    private void subscribeAndConnect(){
        List<LiLuaTopicItem> shared = topicItems;
        final List<LiLuaTopicItem> items = shared == null ? null : new ArrayList<LiLuaTopicItem>(shared);
        if(items!=null && items.size() !=0 ){
            /**
             * build the target array
             */
            final String[] topics = new String[items.size()];
            final int[] qos = new int[items.size()];
            // Parallel arrays: topics[i] is subscribed with qos[i], in list order.
            for (int i=0 ; i< items.size() ; i++){
                topics[i] = items.get(i).getTopic();
                qos[i] = items.get(i).getQos();
            }
            AsyncTaskUtil.doAsyncTask(TASK_TAG, new AsyncTaskUtil.IDoAsyncTask<Void, Void>() {
                @Override
                public Void doAsyncTask(Void... params) throws Exception {
                    //init the mClient when it was null
                    if (mClient == null) {
                        mClient = initMqttClient();
                    }
                    /**
                     * if the client was connected, subscribe the topic list
                     *  otherwise will connect the client
                     */
                    if (mClient.isConnected()) {
                        // Subscribes the whole snapshot; when not connected, connect is called
                        // instead, and its success handler subscribes later.
                        mClient.subscribe( topics, qos);
                    } else {
                        connect();
                    }
                    return null;
                }
            },null);
        }
    }


    /**
     * Stores extra topics and subscribes them right away when connected; while disconnected they
     * are only stored and get subscribed by the next subscribeAndConnect. If no client or list
     * exists yet, the topics are ignored and not stored.
     */
    public void addTopics(final List<LiLuaTopicItem> addTopics ){
        if(addTopics !=null && addTopics.size() != 0 ){
            AsyncTaskUtil.doAsyncTask(TASK_TAG, new AsyncTaskUtil.IDoAsyncTask<Void, Void>() {
                @Override
                public Void doAsyncTask(Void... params) throws Exception {
                    if(mClient == null){
                        return null;
                    }

                    List<LiLuaTopicItem> items = topicItems;
                    if(items == null){
                        return null;
                    }
                    //then add the topics to the list
                    items.addAll(addTopics);
                    if(mClient.isConnected()){
                        final String[] topics = new String[addTopics.size()];
                        final int[] qos = new int[addTopics.size()];

                        for (int i=0 ; i< addTopics.size() ; i++){
                            topics[i] = addTopics.get(i).getTopic();
                            qos[i] = addTopics.get(i).getQos();
                        }

                        mClient.subscribe( topics, qos);
                    }
                    return null;
                }
            },null);
        }
    }

    /**
     * Removes every stored item whose topic equals one of the given names, duplicates included,
     * then unsubscribes those names when connected.
     */
    public void removeTopics(final List<String> removeTopics ){
        if(removeTopics !=null && removeTopics.size() != 0 ){
            AsyncTaskUtil.doAsyncTask(TASK_TAG, new AsyncTaskUtil.IDoAsyncTask<Void, Void>() {
                @Override
                public Void doAsyncTask(Void... params) throws Exception {
                    if(mClient == null){
                        return null;
                    }
                    List<LiLuaTopicItem> items = topicItems;
                    if(items == null){
                        return null;
                    }
                    // Iterating a synchronized list needs the list's own lock held, otherwise
                    // concurrent add or remove calls could change it mid-iteration.
                    synchronized (items) {
                        for(String topic:removeTopics){
                            Iterator<LiLuaTopicItem> iterator = items.iterator();
                            while(iterator.hasNext()){
                                if(iterator.next().getTopic().equals(topic)){
                                    iterator.remove();
                                }
                            }
                        }
                    }
                    // Every requested name is unsubscribed, whether or not it was found in the
                    // stored list.
                    if(mClient.isConnected()){
                        final String[] topics = new String[removeTopics.size()];
                        for(int i=0;i<removeTopics.size();i++){
                            topics[i] = removeTopics.get(i);
                        }
                        mClient.unsubscribe(topics);
                    }
                    return null;
                }
            },null);
        }
    }

    public void setLiLuaMqttMsgInterface(LiLuaMqttMsgInterface LiLuaMqttMsgInterface){
        mLiLuaMqttMsgInterface = LiLuaMqttMsgInterface;
    }


    /**
     * start to connect the server url
     */
    public void startConnect(LiLuaMqttConfig config, List<LiLuaTopicItem> items){
        // Replaces the topic list with a new synchronized copy, so later changes to the caller's
        // list have no effect; with a null config the list is still set but nothing connects.
        this.config = config;

        if(items == null) {
            this.topicItems = Collections.synchronizedList(new ArrayList<LiLuaTopicItem>());
        } else {
            this.topicItems = Collections.synchronizedList(new ArrayList<LiLuaTopicItem>(items));
        }

        if(this.config!=null){

            String socketKey = this.config.getKey();
            if(!TextUtils.isEmpty(socketKey)){
                this.socketKey = socketKey;
            }
            String socketPassword = this.config.getPassword();

            if(!TextUtils.isEmpty(socketPassword)){
                this.socketPassword = socketPassword;
            }

            String host = this.config.getHost();
            String port = this.config.getPort();
            if(!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port)){
                this.serverUrl = "tcp://"+host+":"+port;
            }
            String clientId = this.config.getClientId();
            if(!TextUtils.isEmpty(clientId)){
                this.clientId = clientId;
            }
            subscribeAndConnect();
        }
    }


    /**
     * Cancels queued tasks, then empties and drops the topic list so any pending retry reaching
     * subscribeAndConnect finds no topics and stops; the client is shut down afterwards in a new
     * background task.
     */
    public void stopConnect(){
        AsyncTaskUtil.cancel(TASK_TAG);
        List<LiLuaTopicItem> items = topicItems;
        if (items != null) {
            items.clear();
        }
        topicItems = null;
        AsyncTaskUtil.doAsyncTask(TASK_TAG, new AsyncTaskUtil.IDoAsyncTask<Void, Void>() {
            @Override
            public Void doAsyncTask(Void... params) throws Exception {
                try{
                    if (mClient != null) {
                        // The callback is removed first, so no message dispatch or connection-loss
                        // retry reaches this object during shutdown.
                        mClient.setCallback(null);
                        mClient.disconnect();
                        mClient.close();
                        mClient = null;
                    }
                }catch (Exception e){
                    LogHelper.e(TAG ,e.getMessage());
                }
                return null;
            }
        }, null);
    }
}
