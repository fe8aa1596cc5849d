// Stand-in for the app's API server (the real one can't be had): a student's homework (我的作业),
// the homework set for the student's class (Data.works) with what the student handed in
// (Data.workAnswers).
//   Complete.List    lastId, pageSize -> data: the homework (StudyWorkEntity), newest first, each with
//                    mark: the student's answer (state 0 handed in, 1 marked, with m_body, score,
//                    comment, recom), state -1 when none; a reading's vid is the id of the student's
//                    answers to it (a study row), "" while not done       MyCenterMyzuoyeActivity
//   Complete.Submit  wid (a written homework of the student's class), body -> handed in (state 0),
//                    once; a reading set as homework is answered in the reading (Read.SubmitAnswers,
//                    scored there)                                        MyCenterMyzuoyeCountActivity
//   Complete.Item    id (a homework), [u_id: a teacher's student] -> data: {title, body, mark, workbask}
//                    (StudyItemWorkWrapper), what the student handed in    MyCenterMyxuexijiluCountActivity
package server;

import com.google.gson.JsonObject;

import java.util.Map;

public class CompleteCalls {

	public static final int A_READING = 4821;
	public static final int NO_ANSWER = 4822;
	public static final int HANDED_IN = 4823;
	public static final int NOT_HANDED_IN = 4824;

	static void install(Map<String, Handler> table) {
		table.put("Complete.List", call -> {
			Data.User student = call.user();
			return Reply.page(call, WorkCalls.worksOf(call.data, student.plan_id), w -> w.id, w -> workJson(call.data, w, student));
		});
		table.put("Complete.Submit", CompleteCalls::submit);
		table.put("Complete.Item", CompleteCalls::item);
	}

	/** 这个学生交的这项作业，没交时为 null */
	static Data.WorkAnswer answerOf(Data data, Data.Work work, Data.User student) {
		for (Data.WorkAnswer answer : data.workAnswers) {
			if (answer.wid.equals(work.id) && answer.user.equals(student.id)) {
				return answer;
			}
		}
		return null;
	}

	/** 回复里的作答（StudyWorkEntity.Mark） */
	static JsonObject markJson(Data.WorkAnswer answer) {
		return Data.pick(answer, "state", "m_body", "score", "comment", "recom");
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
		Data.WorkAnswer answer = answerOf(data, work, student);
		JsonObject mark = new JsonObject();
		mark.addProperty("state", -1);
		json.add("mark", answer == null ? mark : markJson(answer));
		return json;
	}

	/** 交一份书面作业：要是自己班上的，答案不能空，只交一次 */
	static Reply submit(Call call) throws Refusal {
		Data.User student = call.user();
		Data.Work work = Data.row(WorkCalls.worksOf(call.data, student.plan_id), w -> w.id, call.str("wid"), WorkCalls.NO_WORK, "该作业不存在");
		if (work.wid != null) {
			throw new Refusal(A_READING, "阅读作业请在阅读里答题");
		}
		if (call.str("body").isEmpty()) {
			throw new Refusal(NO_ANSWER, "请先答题");
		}
		if (answerOf(call.data, work, student) != null) {
			throw new Refusal(HANDED_IN, "这份作业已经交过了");
		}
		Data.WorkAnswer answer = new Data.WorkAnswer();
		answer.id = Data.nextId(call.data.workAnswers, a -> a.id);
		answer.wid = work.id;
		answer.user = student.id;
		answer.m_body = call.str("body");
		answer.score = "";
		answer.comment = "";
		answer.recom = "";
		answer.createtime = Data.now();
		call.data.workAnswers.add(answer);
		return Reply.ok("提交成功", null);
	}

	/** 学生交的一份作业，连同作业的题目和退回的各轮 */
	static Reply item(Call call) throws Refusal {
		Data.User student = StudyCalls.student(call);
		Data.Work work = Data.row(call.data.works, w -> w.id, call.str("id"), WorkCalls.NO_WORK, "该作业不存在");
		Data.WorkAnswer answer = answerOf(call.data, work, student);
		if (answer == null) {
			throw new Refusal(NOT_HANDED_IN, "还没有交这份作业");
		}
		JsonObject json = new JsonObject();
		json.addProperty("title", work.title);
		json.addProperty("body", work.body);
		json.add("mark", markJson(answer));
		json.add("workbask", Reply.GSON.toJsonTree(answer.workbask));
		return Reply.ok("", json);
	}
}
