// Stand-in for the app's API server (the real one can't be had): the comments written in the
// sections (Data.comments, each with its section's type and the item's id), read and written the
// same way by each section's calls (ReadCalls, ShortsCalls, DownloadCalls, FleaCalls); the
// personal centre's 我的评论 lists a user's own of every section (MessageCalls).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Comments {

	/** 评论内容为空 */
	public static final int EMPTY = 4051;

	/** 一个条目（栏目 type，id 为 wid）的评论，从新到旧 */
	static List<Data.Comment> on(Data data, String type, String wid) {
		List<Data.Comment> rows = new ArrayList<Data.Comment>();
		for (Data.Comment comment : Data.newestFirst(data.comments, c -> c.createtime)) {
			if (comment.type.equals(type) && comment.wid.equals(wid)) {
				rows.add(comment);
			}
		}
		return rows;
	}

	/** 回复里的一条评论（CommentsEntity 的字段）：带写评论的用户的名字和头像 */
	static JsonObject json(Data data, Data.Comment comment) {
		Data.User user = data.user(comment.user);
		JsonObject json = Data.pick(comment, "id", "m_body", "createtime");
		json.addProperty("name", user == null ? "" : user.name);
		json.addProperty("face", user == null ? "" : user.face);
		return json;
	}

	/** 一个条目的评论，一页，从新到旧 */
	static Reply page(Call call, String type, String wid) {
		return Reply.page(call, on(call.data, type, wid), c -> c.id, c -> json(call.data, c));
	}

	/** 登录的用户给这个条目写一条评论（content 不能为空） */
	static Reply write(Call call, String type, String wid) throws Refusal {
		Data.User user = call.user();
		if (call.str("content").isEmpty()) {
			throw new Refusal(EMPTY, "评论内容不能为空");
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
