/*
 * Binds four Lua calls to a LiLuaUDMqttCallback userdata: getAllFunctionNames appends their names
 * after the inherited ones, and invoke subtracts the inherited count from the opcode to choose the
 * method, passing any other opcode to the parent. setMqttTopics turns the Lua config and topic
 * tables into a LiLuaMqttConfig and a string map before handing them on. The other calls forward
 * straight to the userdata, and all but setMqttCallback return the userdata itself.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.Maper;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDMqttCallback;
import ad.li.project.jzw.com.liadlibrary.View.Mqtt.LiLuaMqttConfig;

import f.b.a.f.c.g.UIViewMethodMapper;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lua methods of "Mqtt": setMqttCallback(function(table)), setMqttTopics({host, port, key,
 * password, clientId}, {[topic] = qos}), startMqtt(), stopMqtt().
 */
public class LiLuaMqttMapper<U extends LiLuaUDMqttCallback> extends UIViewMethodMapper<U> {
	private static final String TAG = "LiLuaMqttMapper";

	/**
	 * The order must match cases 0 to 3 in invoke, counted after the inherited names.
	 */
	private static final String[] sMethods = {
			"setMqttCallback",
			"setMqttTopics",
			"startMqtt",
			"stopMqtt"
	};

	@Override
	public List<String> getAllFunctionNames() {
		return mergeFunctionNames(TAG, super.getAllFunctionNames(), sMethods);
	}

	public LuaValue setMqttCallback(U u, Varargs args) {
		// The callback is read from the second argument, as setMqttTopics reads its config;
		// whatever the userdata returns goes back to Lua.
		return u.setMqttCallback(args.arg(2));
	}

	public LuaValue setMqttTopics(U u, Varargs args) {
		LuaValue config = args.arg(2);
		// Each field goes through optjstring(null), so a config without e.g. port yields a null
		// port rather than an error.
		LiLuaMqttConfig mqttConfig = new LiLuaMqttConfig(config.get("host").optjstring(null),
				config.get("port").optjstring(null), config.get("key").optjstring(null),
				config.get("password").optjstring(null), config.get("clientId").optjstring(null));
		// Each topic maps to its qos, e.g. {["ad/live"] = 1}.
		Map<String, String> topics = new HashMap<>();
		LuaValue topicTable = args.arg(3);
		// A third argument that is not a table leaves the map empty instead of failing.
		if (topicTable.istable()) {
			for (LuaValue topic : topicTable.checktable().keys()) {
				// Keys and values are both turned into strings, so a qos of 1 is stored as "1".
				topics.put(topic.tojstring(), topicTable.get(topic).tojstring());
			}
		}
		u.setMqttTopics(mqttConfig, topics);
		return u;
	}

	public LuaValue startMqtt(U u, Varargs args) {
		u.startMqtt();
		return u;
	}

	public LuaValue stopMqtt(U u, Varargs args) {
		u.stopMqtt();
		return u;
	}

	@Override
	public Varargs invoke(int opcode, U u, Varargs args) {
		// With, say, 30 inherited names, opcode 31 gives case 1 and runs setMqttTopics.
		switch (opcode - super.getAllFunctionNames().size()) {
			case 0:
				return setMqttCallback(u, args);
			case 1:
				return setMqttTopics(u, args);
			case 2:
				return startMqtt(u, args);
			case 3:
				return stopMqtt(u, args);
			default:
				return super.invoke(opcode, u, args);
		}
	}
}
