// Stand-in for the app's API server (the real one can't be had): a dean's view of the colleges of the
// dean's school (a dean is an account of type 2), each answered the way its caller reads it.
//   Dean.Index     lastId, pageSize -> data: the colleges (ProvinceEntity)     MyCenterChoiceXueYuanActivity
//   Dean.TeachList id (a college), lastId, pageSize -> data: its teachers (TeacherEntity)   TeacherListActivity
//   Dean.Plan      uid (a teacher) -> data: the teacher's classes (ClassEntity)  SelectedClassActivity
//   Dean.Student   id (a class), lastId, pageSize -> data: {"row": its students (StudentListRowEntity)}
//                  StudentListActivity
// Colleges are those of the school's classes; a college's teachers are those who have a class in it.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeanCalls {

	public static final int NOT_A_DEAN = 4651;
	public static final int NO_SUCH_COLLEGE = 4652;
	public static final int NO_SUCH_PLAN = 4653;

	static void install(Map<String, Handler> table) {
		table.put("Dean.Index", call -> {
			Data.User dean = dean(call);
			List<Data.Plan> colleges = PlanCalls.firsts(PlanCalls.plans(call.data, p -> p.school.equals(dean.school_id)),
					p -> p.college);
			return Reply.page(call, colleges, p -> p.id, p -> {
				JsonObject json = new JsonObject();
				json.addProperty("id", p.id);
				json.addProperty("name", p.college);
				return json;
			});
		});
		table.put("Dean.TeachList", DeanCalls::teachers);
		table.put("Dean.Plan", call -> {
			Data.User dean = dean(call);
			String uid = call.str("uid");
			return Reply.ok("", PlanCalls.classesJson(call.data,
					PlanCalls.plans(call.data, p -> p.school.equals(dean.school_id) && uid.equals(p.teacher))));
		});
		table.put("Dean.Student", call -> {
			Data.User dean = dean(call);
			Data.Plan plan = call.data.plan(call.str("id"));
			if (plan == null || !plan.school.equals(dean.school_id)) {
				throw new Refusal(NO_SUCH_PLAN, "班级不存在");
			}
			Reply reply = Reply.page(call, call.data.studentsOf(plan.id), u -> u.id, u -> {
				JsonObject json = StudentCalls.studentJson(u);
				json.remove("id");
				json.remove("u_id");
				return json;
			});
			// StudentListWrapper 从 data.row 取学生
			JsonObject data = new JsonObject();
			data.add("row", reply.toJson().get("data"));
			reply.toJson().add("data", data);
			return reply;
		});
	}

	/** 登录的院长（type 2） */
	static Data.User dean(Call call) throws Refusal {
		Data.User user = call.user();
		if (user.type != 2) {
			throw new Refusal(NOT_A_DEAN, "只有院长可以查看学院");
		}
		return user;
	}

	static Reply teachers(Call call) throws Refusal {
		Data.User dean = dean(call);
		Data.Plan college = call.data.plan(call.str("id"));
		if (college == null || !college.school.equals(dean.school_id)) {
			throw new Refusal(NO_SUCH_COLLEGE, "学院不存在");
		}
		List<Data.User> teachers = new ArrayList<Data.User>();
		for (Data.Plan plan : PlanCalls.plans(call.data, p -> p.school.equals(college.school) && p.college.equals(college.college))) {
			Data.User teacher = call.data.user(plan.teacher);
			if (teacher != null && !teachers.contains(teacher)) {
				teachers.add(teacher);
			}
		}
		return Reply.page(call, teachers, u -> u.id, u -> {
			JsonObject json = StudentCalls.studentJson(u);
			json.remove("u_id");
			return json;
		});
	}
}
