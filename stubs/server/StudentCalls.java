// Stand-in for the app's API server (the real one can't be had): the students of a teacher's
// class, each call answered the way its caller in the app reads it.
//   Student.List    plan_id, lastId, pageSize -> data: the class's students (SearchStudentEntity)
//                   MyCenterMybanjiChangeActivtiy, MyCenterTeacherLiuyanActivity
//   Student.Search  name (an account, or part of a student's name), plan_id -> data: the students found
//                   AddStudentActivity
//   Student.Create  u_id, plan_id: the student joins the class            AddStudentActivity
//   Student.Delete  u_id, plan_id: the student leaves the class           MyCenterMybanjiChangeActivtiy
// A student is in one class at a time (the user's plan_id and the plan fields of the profile).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class StudentCalls {

	public static final int NO_STUDENT = 4611;
	public static final int ALREADY_IN_PLAN = 4612;
	public static final int IN_OTHER_PLAN = 4613;
	public static final int NOT_IN_PLAN = 4614;

	static void install(Map<String, Handler> table) {
		table.put("Student.List", call -> {
			Data.Plan plan = PlanCalls.ownPlan(call, call.str("plan_id"));
			return Reply.page(call, call.data.studentsOf(plan.id), user -> user.id, StudentCalls::studentJson);
		});
		table.put("Student.Search", StudentCalls::search);
		table.put("Student.Create", StudentCalls::create);
		table.put("Student.Delete", StudentCalls::delete);
	}

	/** 回复里的学生（SearchStudentEntity）：id 和 u_id 都是学生账号的 id */
	static JsonObject studentJson(Data.User user) {
		JsonObject json = new JsonObject();
		json.addProperty("id", user.id);
		json.addProperty("u_id", user.id);
		json.addProperty("name", user.name);
		json.addProperty("email", user.email.isEmpty() ? user.account : user.email);
		json.addProperty("face", user.face);
		return json;
	}

	/** 学生加入班级（plan 为 null 时退出班级）：资料里的班级跟着改 */
	static void join(Data data, Data.User student, Data.Plan plan) {
		Data.Grade grade = plan == null ? null : data.grade(plan.grade);
		student.plan_id = plan == null ? "" : plan.id;
		student.planname = plan == null ? "" : plan.name;
		student.plancollege = plan == null ? "" : plan.college;
		student.planspecialty = plan == null ? "" : plan.specialty;
		student.plangradeid = grade == null ? "" : grade.key;
		student.plangrade = grade == null ? "" : grade.val;
	}

	/** 以登录名（不分大小写）或名字里的一段找学生 */
	static Reply search(Call call) throws Refusal {
		PlanCalls.ownPlan(call, call.str("plan_id"));
		String text = call.str("name");
		JsonArray found = new JsonArray();
		for (Data.User user : call.data.users) {
			if (user.type == 0 && !text.isEmpty()
					&& (text.equalsIgnoreCase(user.account) || (user.name != null && user.name.contains(text)))) {
				found.add(studentJson(user));
			}
		}
		if (found.size() == 0) {
			throw new Refusal(NO_STUDENT, "没有找到该学生");
		}
		return Reply.ok("", found);
	}

	static Data.User student(Call call) throws Refusal {
		Data.User student = call.data.user(call.str("u_id"));
		if (student == null || student.type != 0) {
			throw new Refusal(NO_STUDENT, "没有找到该学生");
		}
		return student;
	}

	static Reply create(Call call) throws Refusal {
		Data.Plan plan = PlanCalls.ownPlan(call, call.str("plan_id"));
		Data.User student = student(call);
		if (plan.id.equals(student.plan_id)) {
			throw new Refusal(ALREADY_IN_PLAN, "该学生已在本班");
		}
		if (!student.plan_id.isEmpty()) {
			throw new Refusal(IN_OTHER_PLAN, "该学生已加入其他班级");
		}
		join(call.data, student, plan);
		return Reply.ok("添加成功", null);
	}

	static Reply delete(Call call) throws Refusal {
		Data.Plan plan = PlanCalls.ownPlan(call, call.str("plan_id"));
		Data.User student = student(call);
		if (!plan.id.equals(student.plan_id)) {
			throw new Refusal(NOT_IN_PLAN, "该学生不在本班");
		}
		join(call.data, student, null);
		return Reply.ok("删除成功", null);
	}
}
