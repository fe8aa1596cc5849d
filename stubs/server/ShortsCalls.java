// Stand-in for the app's API server (the real one can't be had): the short videos of the home
// grid's 视频 page and their comments, each answered the way its caller in the app reads it. The
// comments are Data.comments rows of type "shorts" (Comments).
//   Shorts.List                  pageSize, lastId -> data: one page of videos (VideoEntity), newest first, lastId
//                                                                                 VideoLayout
//   Shorts.Item                  id -> data: w_name, createtime, content, w_url   VideoActivity
//   Shorts.ExpertPagesComments   id, pageSize, lastId -> data: one page of its comments (name, face,
//                                m_body, createtime), newest first, lastId        VideoActivity
//   Shorts.WriteComments         id, content -> returnDesc shown                  VideoActivity
package server;

import com.google.gson.JsonObject;

import java.util.Map;

public class ShortsCalls {

	public static final int NO_VIDEO = 4441;

	static void install(Map<String, Handler> table) {
		table.put("Shorts.List", call -> Reply.page(call, Data.newestFirst(call.data.shorts, v -> v.createtime),
				v -> v.id, v -> {
					JsonObject json = new JsonObject();
					json.addProperty("id", v.id);
					json.addProperty("w_name", v.w_name);
					json.addProperty("thumb", v.thumb);
					json.addProperty("createtime", v.createtime);
					return json;
				}));
		table.put("Shorts.Item", call -> {
			JsonObject json = Reply.GSON.toJsonTree(video(call)).getAsJsonObject();
			json.remove("id");
			json.remove("thumb");
			return Reply.ok("", json);
		});
		table.put("Shorts.ExpertPagesComments", call -> Comments.page(call, "shorts", video(call).id));
		table.put("Shorts.WriteComments", call -> Comments.write(call, "shorts", video(call).id));
	}

	static Data.ShortVideo video(Call call) throws Refusal {
		return Data.row(call.data.shorts, v -> v.id, call.str("id"), NO_VIDEO, "视频不存在");
	}
}
