// Stand-in for the app's API server (the real one can't be had): a student's homework (我的作业),
// the homework set for the student's class (Data.works) with what the student handed in
// (Data.workAnswers).
//   Complete.List  lastId, pageSize -> data: the homework (StudyWorkEntity), newest first, each with
//                  mark: the student's answer (state 0 handed in, 1 marked, with m_body, score,
//                  comment, recom), state -1 when none; a reading's vid is the id of the student's
//                  answers to it (a study row), "" while not done       MyCenterMyzuoyeActivity
package server;

import com.google.gson.JsonObject;

import java.util.Map;

public class CompleteCalls {

	static void install(Map<String, Handler> table) {
		table.put("Complete.List", call -> {
			Data.User student = call.user();
			return Reply.page(call, WorkCalls.worksOf(call.data, student.plan_id), w -> w.id, w -> workJson(call.data, w, student));
		});
	}

	/** 回复里的一项作业（StudyWorkEntity）：这个学生的作答在 mark 里 */
	static JsonObject workJson(Data data, Data.Work work, Data.User student) {
		JsonObject json = Reply.GSON.toJsonTree(work).getAsJsonObject();
		json.remove("plan_id");
		json.addProperty("id", Integer.parseInt(work.id));
		if (work.wid != null) {
			Data.Study study = ReadCalls.study(data, student.id, "read", work.wid);
			json.addProperty("vid", study == null ? "" : study.id);
		}
		JsonObject mark = new JsonObject();
		mark.addProperty("state", -1);
		for (Data.WorkAnswer answer : data.workAnswers) {
			if (answer.wid.equals(work.id) && answer.user.equals(student.id)) {
				mark = Data.pick(answer, "state", "m_body", "score", "comment", "recom");
			}
		}
		json.add("mark", mark);
		return json;
	}
}
