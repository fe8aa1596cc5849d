// Stand-in for the app's API server (the real one can't be had): the reply of one call,
// {"returnCode": int, "returnDesc": text (or, for UserInfo.GetUserInfo, the user), "data": payload},
// plus any extra field a caller reads.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class Reply {

	public static final int OK = 100;

	private final JsonObject json = new JsonObject();

	public Reply(int code, String desc, JsonElement data) {
		this(code, new JsonPrimitive(desc), data);
	}

	public Reply(int code, JsonElement desc, JsonElement data) {
		json.addProperty("returnCode", code);
		json.add("returnDesc", desc);
		json.add("data", data == null ? JsonNull.INSTANCE : data);
	}

	public static Reply ok(String desc, JsonElement data) {
		return new Reply(OK, desc, data);
	}

	/** 调用方还读的字段 */
	public Reply with(String name, String value) {
		json.addProperty(name, value);
		return this;
	}

	public int code() {
		return json.get("returnCode").getAsInt();
	}

	JsonObject toJson() {
		return json;
	}
}
