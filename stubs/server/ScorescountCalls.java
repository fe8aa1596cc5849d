// Stand-in for the app's API server (the real one can't be had): grades of the readings, computed
// from the students' answers (Data.studies, table_type read, with each question's right or wrong and
// the time taken).
//   Scorescount.Index     lastId, pageSize -> data: the readings the teacher's students answered, one
//                         row a reading (ShouCangEntity), newest first; a row opens its reading
//                         (ReadActivity)                                           GradeListActivity
//   Scorescount.Count     wid, pid (a class of the teacher), lastId, pageSize     GradeActivity
//   Scorescount.StuCount  wid, lastId, pageSize: the same for the signed-in student's class
//                         GradeActivity (isStudent, from MyCenterMyzuoyeAdapter)
// Count and StuCount answer DataStatisticEntity: planName, nums (students who handed it in), zql
// (each question's share of right answers, percent) and data: one row a student, best first (name,
// email, zql, time in seconds, createtime). wid is the reading's id.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScorescountCalls {

	public static final int NO_PLAN = 4671;

	/** 一个学生交的一份：正确率、各题对错、用时、交的时刻 */
	static class Entry {
		Data.User user;
		int zql;
		List<Integer> right = new ArrayList<Integer>();
		long time;
		String createtime;
	}

	static void install(Map<String, Handler> table) {
		table.put("Scorescount.Index", ScorescountCalls::index);
		table.put("Scorescount.Count", call -> count(call, PlanCalls.ownPlan(call, call.str("pid"))));
		table.put("Scorescount.StuCount", call -> count(call, StuPlanCalls.plan(call)));
	}

	/** 一条答题记录所答阅读的 id；不是阅读的记录为 null */
	static String key(Data.Study study) {
		return "read".equals(study.table_type) ? study.w_id : null;
	}

	static Reply index(Call call) throws Refusal {
		Data.User teacher = PlanCalls.teacher(call);
		List<Data.User> students = new ArrayList<Data.User>();
		for (Data.Plan plan : PlanCalls.plans(call.data, p -> teacher.id.equals(p.teacher))) {
			students.addAll(call.data.studentsOf(plan.id));
		}
		Map<String, JsonObject> items = new LinkedHashMap<String, JsonObject>();
		for (Data.Study study : call.data.studies) {
			if (key(study) != null && students.contains(call.data.user(study.user))) {
				item(items, key(study), study.table_type, study.title, study.r_type_name, study.grade, study.r_type,
						study.createtime);
			}
		}
		List<JsonObject> rows = new ArrayList<JsonObject>(items.values());
		rows.sort(Comparator.comparing((JsonObject r) -> Long.parseLong(r.get("createtime").getAsString())).reversed());
		return Reply.page(call, rows, r -> r.get("wid").getAsString(), r -> r);
	}

	/** 阅读的一行，createtime 是最后一份交的时刻 */
	static void item(Map<String, JsonObject> items, String wid, String type, String title, String label, int grade,
			String rType, String createtime) {
		JsonObject row = items.get(wid);
		if (row == null) {
			row = new JsonObject();
			row.addProperty("id", wid);
			row.addProperty("wid", wid);
			row.addProperty("type", type);
			row.addProperty("title", title);
			row.addProperty("label", label);
			row.addProperty("grade", grade);
			row.addProperty("grade_name", "");
			row.addProperty("r_type", rType);
			row.addProperty("createtime", createtime);
			items.put(wid, row);
		} else if (Long.parseLong(createtime) > Long.parseLong(row.get("createtime").getAsString())) {
			row.addProperty("createtime", createtime);
		}
	}

	/** 班上每个学生最后交的一份 */
	static List<Entry> entries(Data data, Data.Plan plan, String wid) {
		Map<Data.User, Entry> entries = new LinkedHashMap<Data.User, Entry>();
		List<Data.User> students = data.studentsOf(plan.id);
		for (Data.Study study : data.studies) {
			Data.User user = data.user(study.user);
			if (wid.equals(key(study)) && students.contains(user) && later(entries.get(user), study.createtime)) {
				Entry entry = new Entry();
				entry.user = user;
				if (study.right != null && !study.right.isEmpty()) {
					entry.right = study.right;
					entry.zql = Math.round(100f * entry.right.stream().mapToInt(Integer::intValue).sum() / entry.right.size());
				} else {
					entry.zql = study.score;
				}
				entry.time = study.time;
				entry.createtime = study.createtime;
				entries.put(user, entry);
			}
		}
		return new ArrayList<Entry>(entries.values());
	}

	static boolean later(Entry entry, String createtime) {
		return entry == null || Long.parseLong(createtime) >= Long.parseLong(entry.createtime);
	}

	static Reply count(Call call, Data.Plan plan) {
		String wid = call.str("wid");
		List<Entry> entries = entries(call.data, plan, wid);
		// 各题正确率：答了这一题的人里答对的
		JsonArray zql = new JsonArray();
		int questions = 0;
		for (Entry entry : entries) {
			questions = Math.max(questions, entry.right.size());
		}
		for (int i = 0; i < questions; i++) {
			int answered = 0;
			int right = 0;
			for (Entry entry : entries) {
				if (entry.right.size() > i) {
					answered++;
					right += entry.right.get(i);
				}
			}
			zql.add(rate(Math.round(100f * right / answered)));
		}
		entries.sort(Comparator.comparingInt((Entry e) -> -e.zql).thenComparingLong(e -> e.time));
		Reply reply = Reply.page(call, entries, e -> e.user.id, e -> {
			JsonObject json = new JsonObject();
			json.addProperty("name", e.user.name);
			json.addProperty("email", e.user.email.isEmpty() ? e.user.account : e.user.email);
			json.addProperty("zql", String.valueOf(e.zql));
			json.addProperty("time", e.time);
			json.addProperty("createtime", e.createtime);
			return json;
		});
		reply.with("planName", plan.name);
		reply.toJson().addProperty("nums", entries.size());
		reply.toJson().add("zql", zql);
		return reply;
	}

	static JsonObject rate(int percent) {
		JsonObject json = new JsonObject();
		json.addProperty("val", String.valueOf(percent));
		return json;
	}
}
