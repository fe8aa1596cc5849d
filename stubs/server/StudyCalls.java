// Stand-in for the app's API server (the real one can't be had): a student's study records.
//   Study.List  [u_id], lastId, pageSize -> data: the records (StudyRecordWrapper), newest first
//               MyCenterMyxuexijiluActivity (the student's own), MyCenterMybanjiChangeCountActivity
//               (a teacher's student, with u_id)
// The records are the answers the student submitted (Data.studies: readings, tests) and the homework
// the student handed in (Data.workAnswers, as table_type "work" with the homework's id in w_id).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class StudyCalls {

	public static final int NOT_YOUR_STUDENT = 4641;

	static void install(Map<String, Handler> table) {
		table.put("Study.List", StudyCalls::list);
	}

	/** 登录的学生自己；老师以 u_id 看自己班上的学生（Study.List、Complete.Item） */
	static Data.User student(Call call) throws Refusal {
		Data.User user = call.user();
		if (!call.has("u_id") || call.str("u_id").equals(user.id)) {
			return user;
		}
		Data.User student = call.data.user(call.str("u_id"));
		Data.Plan plan = student == null ? null : call.data.plan(student.plan_id);
		if (plan == null || !user.id.equals(plan.teacher)) {
			throw new Refusal(NOT_YOUR_STUDENT, "只能查看本班学生的学习记录");
		}
		return student;
	}

	static Reply list(Call call) throws Refusal {
		Data.User student = student(call);
		List<JsonObject> records = new ArrayList<JsonObject>();
		for (Data.Study study : call.data.studies) {
			if (student.id.equals(study.user)) {
				JsonObject json = Reply.GSON.toJsonTree(study).getAsJsonObject();
				json.remove("user");
				json.remove("right");
				records.add(json);
			}
		}
		for (Data.WorkAnswer answer : call.data.workAnswers) {
			Data.Work work = Data.find(call.data.works, w -> w.id, answer.wid);
			if (student.id.equals(answer.user) && work != null) {
				JsonObject json = new JsonObject();
				json.addProperty("id", "work" + answer.id);
				json.addProperty("table_type", "work");
				json.addProperty("w_id", work.id);
				json.addProperty("grade", work.grade);
				json.addProperty("r_type", work.r_type);
				json.addProperty("r_type_name", "作业");
				json.addProperty("title", work.title);
				json.addProperty("createtime", answer.createtime);
				records.add(json);
			}
		}
		records.sort(Comparator.comparing((JsonObject r) -> Long.parseLong(r.get("createtime").getAsString())).reversed());
		return Reply.page(call, records, r -> r.get("id").getAsString(), r -> r);
	}
}
