// Stand-in for the app's API server (the real one can't be had): the home grid's 文化 page.
//   Culture.List  [c_type], pageSize, lastId -> data: the articles of that type (CultureListEntity)
//                 CultureLayout (every type), CultureActivity
//   Culture.Item  id -> data: {title, content, createtime}                          CultureCountActivity
package server;

import java.util.Map;

public class CultureCalls {

	public static final int NO_CULTURE = 4361;

	static void install(Map<String, Handler> table) {
		table.put("Culture.List", call -> Reply.page(call,
				ReadCalls.where(call, "c_type", call.data.cultures, culture -> String.valueOf(culture.c_type)),
				culture -> culture.id, culture -> Data.pick(culture, "id", "type_name", "title", "createtime")));
		table.put("Culture.Item", call -> {
			Data.Culture culture = Data.row(call.data.cultures, c -> c.id, call.str("id"), NO_CULTURE, "这篇文章不存在");
			return Reply.ok("", Data.pick(culture, "title", "content", "createtime"));
		});
	}
}
