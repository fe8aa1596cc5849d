// Stand-in for the app's API server (the real one can't be had): the reply of one call,
// {"returnCode": int, "returnDesc": text (or, for UserInfo.GetUserInfo, the user), "data": payload},
// plus any extra field a caller reads.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Reply {

	public static final int OK = 100;
	/** 每页条数，调用没有给 pageSize 时 */
	public static final int PAGE_SIZE = 15;

	static final Gson GSON = new Gson();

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

	/**
	 * 一页列表，如应用以 lastId 和 pageSize 翻页：rows 按显示的先后，取 id 为 lastId 的那行之后的
	 * pageSize 行（没有 lastId 时从头取），每行以 view 转成回复里的样子；回复的 lastId 是这页最后一行的
	 * id，空页时仍是请求的 lastId
	 */
	public static <T> Reply page(Call call, List<T> rows, Function<T, String> id, Function<T, Object> view) {
		int size = call.has("pageSize") ? Integer.parseInt(call.str("pageSize")) : PAGE_SIZE;
		String lastId = call.str("lastId");
		int start = 0;
		if (!lastId.isEmpty()) {
			start = rows.size();
			for (int i = 0; i < rows.size(); i++) {
				if (id.apply(rows.get(i)).equals(lastId)) {
					start = i + 1;
				}
			}
		}
		List<Object> page = new ArrayList<Object>();
		for (int i = start; i < rows.size() && page.size() < size; i++) {
			page.add(view.apply(rows.get(i)));
			lastId = id.apply(rows.get(i));
		}
		return ok("", GSON.toJsonTree(page)).with("lastId", lastId);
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
