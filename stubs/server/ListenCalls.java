// Stand-in for the app's API server (the real one can't be had): the home grid's 听力 page.
//   Listen.Index  [type], pageSize, lastId -> data: the listening items of that type (ListeningEntity)
//                 ListeningLayout (every type), ListeningListActivity, ListeningListSijiActivity
//   Listen.Item   id -> data: {v_filename, v_url: the audio under the base address, content}
//                 ListeningActivity
package server;

import java.util.Map;

public class ListenCalls {

	public static final int NO_LISTEN = 4321;

	static void install(Map<String, Handler> table) {
		table.put("Listen.Index", call -> Reply.page(call,
				ReadCalls.where(call, "type", call.data.listens, listen -> String.valueOf(listen.type)),
				listen -> listen.id, listen -> Data.pick(listen, "id", "type_name", "v_filename")));
		table.put("Listen.Item", call -> {
			Data.Listen listen = Data.row(call.data.listens, l -> l.id, call.str("id"), NO_LISTEN, "这段听力不存在");
			return Reply.ok("", Data.pick(listen, "v_filename", "v_url", "content"));
		});
	}
}
