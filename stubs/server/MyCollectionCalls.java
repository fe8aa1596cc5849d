// Stand-in for the app's API server (the real one can't be had): the personal centre's collection
// (我的收藏), the readings a user collected with Read.Collect.
//   MyCollection.Index   pageSize, lastId -> data: the signed-in user's collection (ShouCangEntity),
//                        newest first                 MyCenterStudentShouCangActivity, MyCenterShouCangActivity
//   MyCollection.Delete  id: the collection row's id (the personal centre) or the collected
//                        reading's id (ReadActivity's star)  -> the row goes
//                        MyCenterStudentShouCangActivity, MyCenterShouCangActivity, ReadActivity
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MyCollectionCalls {

	public static final int NO_COLLECTION = 4311;

	static void install(Map<String, Handler> table) {
		table.put("MyCollection.Index", MyCollectionCalls::index);
		table.put("MyCollection.Delete", MyCollectionCalls::delete);
	}

	static Reply index(Call call) throws Refusal {
		Data.User user = call.user();
		List<Data.Collection> mine = new ArrayList<Data.Collection>();
		for (Data.Collection collection : call.data.collections) {
			if (collection.user.equals(user.id)) {
				mine.add(collection);
			}
		}
		Collections.reverse(mine);
		return Reply.page(call, mine, collection -> collection.id, collection -> {
			JsonObject json = Reply.GSON.toJsonTree(collection).getAsJsonObject();
			json.remove("user");
			return json;
		});
	}

	static Reply delete(Call call) throws Refusal {
		Data.User user = call.user();
		String id = call.str("id");
		Data.Collection found = null;
		for (Data.Collection collection : call.data.collections) {
			if (collection.user.equals(user.id) && collection.id.equals(id)) {
				found = collection;
			}
		}
		if (found == null) {
			found = ReadCalls.collection(call.data, user.id, id);
		}
		if (found == null) {
			throw new Refusal(NO_COLLECTION, "该收藏不存在");
		}
		call.data.collections.remove(found);
		return Reply.ok("删除成功", null);
	}
}
