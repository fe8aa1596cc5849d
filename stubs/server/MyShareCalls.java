// Stand-in for the app's API server (the real one can't be had): readings a teacher shares with
// students of the teacher's classes (Data.planShares), each call answered the way its caller reads it.
//   MyShare.Share      rid (a reading), plan_select (students' ids, comma-joined)
//                      ShareSelectedClassActivity, opened with isTuijian (nothing in the app opens it so)
//   MyShare.PlanShare  lastId, pageSize -> data: the readings shared with the signed-in student
//                      (PlanShareEntity), newest first; flag "1" once the student has answered the
//                      reading (a study row), else "0"                    MyCenterPlanShareActivity
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyShareCalls {

	static void install(Map<String, Handler> table) {
		table.put("MyShare.Share", call -> {
			Data.User teacher = PlanCalls.teacher(call);
			Data.PlanShare share = new Data.PlanShare();
			share.students = MyCollectionCalls.students(call, teacher, call.str("plan_select"));
			share.rid = MyCollectionCalls.reading(call, call.str("rid")).id;
			share.id = Data.nextId(call.data.planShares, s -> s.id);
			share.user = teacher.id;
			share.createtime = Data.now();
			call.data.planShares.add(share);
			return Reply.ok("分享成功", null);
		});
		table.put("MyShare.PlanShare", call -> {
			Data.User student = call.user();
			List<Data.PlanShare> mine = new ArrayList<Data.PlanShare>();
			for (Data.PlanShare share : call.data.planShares) {
				if (share.students.contains(student.id) && Data.find(call.data.reads, r -> r.id, share.rid) != null) {
					mine.add(share);
				}
			}
			return Reply.page(call, Data.newestFirst(mine, s -> s.createtime), s -> s.id, s -> {
				Data.Read read = Data.find(call.data.reads, r -> r.id, s.rid);
				JsonObject json = Data.pick(read, "grade", "r_type", "title");
				json.addProperty("wid", read.id);
				json.addProperty("createtime", s.createtime);
				json.addProperty("flag", ReadCalls.study(call.data, student.id, "read", read.id) == null ? "0" : "1");
				return json;
			});
		});
	}
}
