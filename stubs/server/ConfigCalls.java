// Stand-in for the app's API server (the real one can't be had): the settings the app reads.
//   Config.GetConfig    name -> data: the setting's text; for "schoolgrade" the grades as key/val
//                       (MyCenterMybanjiChuangjianActivity, MyCenterDuihuanActivity)
package server;

import com.google.gson.JsonPrimitive;

import java.util.Map;

public class ConfigCalls {

	public static final int NO_SUCH_SETTING = 4201;

	static void install(Map<String, Handler> table) {
		table.put("Config.GetConfig", ConfigCalls::getConfig);
	}

	static Reply getConfig(Call call) throws Refusal {
		String name = call.str("name");
		if (name.equals("schoolgrade")) {
			return Reply.ok("", Reply.GSON.toJsonTree(call.data.grades));
		}
		String value = call.data.config.get(name);
		if (value == null) {
			throw new Refusal(NO_SUCH_SETTING, "没有这个配置项");
		}
		return Reply.ok("", new JsonPrimitive(value));
	}
}
