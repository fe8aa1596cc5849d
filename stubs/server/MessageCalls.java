// Stand-in for the app's API server (the real one can't be had): the personal centre's 我的评论,
// the comments the signed-in user wrote in every section (Data.comments of any type: read, shorts,
// download, flea ...).
//   Message.index   pageSize, lastId -> data: the user's comments (CommentsEntity: id, name, face,
//                   m_body, createtime), newest first, lastId           MyCenterPingLunActivity
//   Message.Delete  id: one of the user's comments -> it goes, from its section too
//                                                                        MyCenterPingLunActivity
package server;

import java.util.Map;

public class MessageCalls {

	public static final int NO_COMMENT = 4811;

	static void install(Map<String, Handler> table) {
		table.put("Message.index", call -> {
			Data.User user = call.user();
			return Reply.page(call, Data.newestFirst(call.data.comments, c -> c.createtime, c -> c.user.equals(user.id)),
					c -> c.id, c -> Comments.json(call.data, c));
		});
		table.put("Message.Delete", call -> {
			Data.User user = call.user();
			Data.Comment comment = Data.find(call.data.comments, c -> c.id, call.str("id"));
			if (comment == null || !comment.user.equals(user.id)) {
				throw new Refusal(NO_COMMENT, "评论不存在");
			}
			call.data.comments.remove(comment);
			return Reply.ok("删除成功", null);
		});
	}
}
