// Stand-in for the app's API server (the real one can't be had): the bottom bar's search (查找),
// over the readings, the only items a hit opens (ReadActivity).
//   Search.List  title (the typed words), pageSize, lastId -> data: the readings whose title holds
//                every word, in any case (SearchEntity: id, label name, title, grade, r_type)
//                SearchActivity
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchCalls {

	public static final int NO_WORDS = 4371;

	static void install(Map<String, Handler> table) {
		table.put("Search.List", call -> {
			String words = call.str("title").toLowerCase(Locale.ROOT);
			if (words.isEmpty()) {
				throw new Refusal(NO_WORDS, "请输入要查找的内容");
			}
			List<Data.Read> hits = new ArrayList<Data.Read>();
			for (Data.Read read : call.data.reads) {
				boolean all = true;
				for (String word : words.split("\\s+")) {
					all &= read.title.toLowerCase(Locale.ROOT).contains(word);
				}
				if (all) {
					hits.add(read);
				}
			}
			return Reply.page(call, hits, read -> read.id, read -> {
				JsonObject json = Data.pick(read, "id", "title", "grade", "r_type");
				json.addProperty("label", call.data.readLabels.get(read.label));
				return json;
			});
		});
	}
}
