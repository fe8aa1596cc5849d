// Stand-in for the app's API server (the real one can't be had): the short videos of the home
// grid's 视频 page and their comments, each answered the way its caller in the app reads it. The
// comments are Data.comments rows of type "shorts" (the download comments of DownloadCalls go
// through the same two helpers here).
//   Shorts.List                  pageSize, lastId -> data: one page of videos (VideoEntity), newest first, lastId
//                                                                                 VideoLayout
//   Shorts.Item                  id -> data: w_name, createtime, content, w_url   VideoActivity
//   Shorts.ExpertPagesComments   id, pageSize, lastId -> data: one page of its comments (name, face,
//                                m_body, createtime), newest first, lastId        VideoActivity
//   Shorts.WriteComments         id, content -> returnDesc shown                  VideoActivity
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ShortsCalls {

	public static final int NO_VIDEO = 4441;
	public static final int EMPTY_COMMENT = 4442;

	static void install(Map<String, Handler> table) {
		table.put("Shorts.List", call -> Reply.page(call, newestFirst(call.data.shorts, v -> v.createtime, v -> v.id),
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
		table.put("Shorts.ExpertPagesComments", call -> comments(call, "shorts", video(call).id));
		table.put("Shorts.WriteComments", call -> writeComment(call, "shorts", video(call).id));
	}

	static Data.ShortVideo video(Call call) throws Refusal {
		Data.ShortVideo video = Data.find(call.data.shorts, v -> v.id, call.str("id"));
		if (video == null) {
			throw new Refusal(NO_VIDEO, "视频不存在");
		}
		return video;
	}

	/** 按 time（秒）从新到旧排好的一份副本，同一时刻的按 id 从大到小 */
	static <T> List<T> newestFirst(List<T> rows, Function<T, String> time, Function<T, String> id) {
		List<T> sorted = new ArrayList<T>(rows);
		sorted.sort(Comparator.comparing((T row) -> Long.parseLong(time.apply(row)))
				.thenComparing(row -> Long.parseLong(id.apply(row))).reversed());
		return sorted;
	}

	/** 一个条目（栏目 type，id 为 wid）的评论，一页，从新到旧；每条带写评论的用户的名字和头像 */
	static Reply comments(Call call, String type, String wid) {
		List<Data.Comment> rows = new ArrayList<Data.Comment>();
		for (Data.Comment comment : newestFirst(call.data.comments, c -> c.createtime, c -> c.id)) {
			if (comment.type.equals(type) && comment.wid.equals(wid)) {
				rows.add(comment);
			}
		}
		return Reply.page(call, rows, c -> c.id, c -> {
			Data.User user = call.data.user(c.user);
			JsonObject json = new JsonObject();
			json.addProperty("name", user == null ? "" : user.name);
			json.addProperty("face", user == null ? "" : user.face);
			json.addProperty("m_body", c.m_body);
			json.addProperty("createtime", c.createtime);
			return json;
		});
	}

	/** 登录的用户给这个条目写一条评论（content 不能为空） */
	static Reply writeComment(Call call, String type, String wid) throws Refusal {
		Data.User user = call.user();
		if (call.str("content").isEmpty()) {
			throw new Refusal(EMPTY_COMMENT, "评论内容不能为空");
		}
		Data.Comment comment = new Data.Comment();
		comment.id = Data.nextId(call.data.comments, c -> c.id);
		comment.user = user.id;
		comment.type = type;
		comment.wid = wid;
		comment.m_body = call.str("content");
		comment.createtime = Data.now();
		call.data.comments.add(comment);
		return Reply.ok("评论成功", null);
	}
}
