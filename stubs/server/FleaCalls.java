// Stand-in for the app's API server (the real one can't be had): the flea market of the home page's
// 跳蚤 section, each call answered the way its caller in the app reads it. An item has its seller and
// is for sale (type "2") or wanted (type "1") (Data.Flea); its comments are Data.comments rows of
// type "flea".
//   Flea.Index                [type], [shop_type], pageSize, lastId -> data: the items of that kind
//                             and class (all without them), newest first (FleaListEntity), lastId
//                                                                TiaoZaoLayout, TiaoZaoActivity
//   Flea.Item                 id -> data: the item (FleaCountWrapper.FleaCount: the seller's name and
//                             face, thumb as {file}; and its type and shop_type)  TiaoZaoDetailActivity
//   Flea.ExpertPagesComments  id, pageSize, lastId -> data: its comments, newest first
//                             (TiaoZaoCommentEntity), lastId           TiaoZaoDetailActivity
//   Flea.WriteComments        id, content: the signed-in user's comment   TiaoZaoDetailActivity
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FleaCalls {

	public static final int NO_FLEA = 4541;
	public static final int EMPTY_COMMENT = 4542;

	/** 评论的栏目（Data.Comment 的 type） */
	static final String COMMENT_TYPE = "flea";
	/** 分类 shop_type "1" 到 "4" 的名字（TiaoZaoLayout 的 数码、交通、生活、其他） */
	static final String[] SHOP_TYPES = { "数码", "交通", "生活", "其他" };

	static void install(Map<String, Handler> table) {
		table.put("Flea.Index", FleaCalls::index);
		table.put("Flea.Item", call -> {
			Data.Flea flea = flea(call);
			Data.User seller = call.data.user(flea.user);
			JsonObject json = Data.pick(flea, "title", "money", "phone", "intro", "detail", "createtime", "type",
					"shop_type");
			json.addProperty("uname", seller.name);
			json.addProperty("uface", seller.face);
			json.add("thumb", Data.files(flea.thumb));
			return Reply.ok("", json);
		});
		table.put("Flea.ExpertPagesComments", call -> {
			Data.Flea flea = flea(call);
			List<Data.Comment> rows = new ArrayList<Data.Comment>();
			for (Data.Comment comment : Data.newestFirst(call.data.comments, c -> c.createtime)) {
				if (COMMENT_TYPE.equals(comment.type) && flea.id.equals(comment.wid)) {
					rows.add(comment);
				}
			}
			return Reply.page(call, rows, c -> c.id, c -> {
				Data.User user = call.data.user(c.user);
				JsonObject json = Data.pick(c, "m_body", "createtime");
				json.addProperty("name", user.name);
				json.addProperty("face", user.face);
				return json;
			});
		});
		table.put("Flea.WriteComments", call -> {
			Data.User user = call.user();
			Data.Flea flea = flea(call);
			if (call.str("content").isEmpty()) {
				throw new Refusal(EMPTY_COMMENT, "评论内容不能为空");
			}
			Data.Comment comment = new Data.Comment();
			comment.id = Data.nextId(call.data.comments, c -> c.id);
			comment.user = user.id;
			comment.type = COMMENT_TYPE;
			comment.wid = flea.id;
			comment.m_body = call.str("content");
			comment.createtime = Data.now();
			call.data.comments.add(comment);
			return Reply.ok("评论成功", null);
		});
	}

	static Reply index(Call call) {
		List<Data.Flea> rows = new ArrayList<Data.Flea>();
		for (Data.Flea flea : Data.newestFirst(call.data.fleas, f -> f.createtime)) {
			if ((!call.has("type") || flea.type.equals(call.str("type")))
					&& (!call.has("shop_type") || flea.shop_type.equals(call.str("shop_type")))) {
				rows.add(flea);
			}
		}
		return Reply.page(call, rows, f -> f.id, f -> {
			JsonObject json = Data.pick(f, "id", "type", "title", "intro", "money", "createtime");
			json.addProperty("shop_type_name", SHOP_TYPES[Integer.parseInt(f.shop_type) - 1]);
			json.add("thumb", Data.files(f.thumb));
			return json;
		});
	}

	static Data.Flea flea(Call call) throws Refusal {
		return Data.row(call.data.fleas, f -> f.id, call.str("id"), NO_FLEA, "该商品不存在");
	}
}
