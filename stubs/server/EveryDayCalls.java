// Stand-in for the app's API server (the real one can't be had): the sayings of the home grid's
// 谚语 page.
//   EveryDay.Index  pageSize, lastId -> data: the sayings of today and the days before, the latest
//                   day first (YanYuWrapper.Item)                                    YanyuLayout
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class EveryDayCalls {

	static void install(Map<String, Handler> table) {
		table.put("EveryDay.Index", call -> {
			String today = LocalDate.now().toString();
			List<Data.Saying> sayings = new ArrayList<Data.Saying>();
			for (Data.Saying saying : call.data.sayings) {
				if (saying.day.compareTo(today) <= 0) {
					sayings.add(saying);
				}
			}
			sayings.sort(Comparator.comparing((Data.Saying saying) -> saying.day).reversed());
			return Reply.page(call, sayings, saying -> saying.id,
					saying -> Data.pick(saying, "english", "chinese"));
		});
	}
}
