// Stand-in for the app's API server (the real one can't be had): one call as the app sent it, its
// params (decrypted from the "params" field with DESCoder and URL-decoded), the session found from
// the Cookie header, and the files of a multipart upload.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class Call {

	/** 需要登录的调用在会话未登录时的返回码 */
	public static final int NOT_SIGNED_IN = 4010;

	/** multipart 上传的一个文件 */
	public static class Upload {
		public final String filename;
		public final byte[] bytes;

		Upload(String filename, byte[] bytes) {
			this.filename = filename;
			this.bytes = bytes;
		}
	}

	public final ApiServer server;
	public final Data data;
	public final ApiServer.Session session;
	public final JsonObject params;
	public final Map<String, Upload> files;

	Call(ApiServer server, ApiServer.Session session, JsonObject params, Map<String, Upload> files) {
		this.server = server;
		this.data = server.data;
		this.session = session;
		this.params = params;
		this.files = files;
	}

	/** 参数的文本值，没有时为 "" */
	public String str(String name) {
		JsonElement e = params.get(name);
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
	}

	public boolean has(String name) {
		return params.has(name) && !params.get(name).isJsonNull();
	}

	/** 会话登录的用户；未登录时拒绝（4010） */
	public Data.User user() throws Refusal {
		Data.User user = session.userId == null ? null : data.user(session.userId);
		if (user == null) {
			throw new Refusal(NOT_SIGNED_IN, "请先登录");
		}
		return user;
	}
}
