// Stand-in for the app's API server (the real one can't be had): the news (资讯) and tips (技巧)
// pages of the home grid.
//   Datum.Index  dtype (2 资讯, 1 技巧), ltype, pageSize, lastId -> data: the rows of that kind and
//                tab (KaoShiEntity)                                                  KaoShiLayout
//   Datum.Item   id -> data: {title, body}                                           KaoShiActivity
package server;

import java.util.Map;

public class DatumCalls {

	public static final int NO_DATUM = 4341;

	static void install(Map<String, Handler> table) {
		table.put("Datum.Index", call -> Reply.page(call,
				ReadCalls.where(call, "ltype", ReadCalls.where(call, "dtype", call.data.datums, datum -> datum.dtype),
						datum -> datum.ltype),
				datum -> datum.id, datum -> Data.pick(datum, "id", "title", "createtime")));
		table.put("Datum.Item", call -> {
			Data.Datum datum = Data.row(call.data.datums, d -> d.id, call.str("id"), NO_DATUM, "该资料不存在");
			return Reply.ok("", Data.pick(datum, "title", "body"));
		});
	}
}
