// Stand-in for the app's API server (the real one can't be had): a teacher's classes and the
// messages between the teacher and a class, each answered the way its caller in the app reads it.
//   Plan.List            -> data: the teacher's classes (ClassEntity)        MyCenterMybanjiActivity, SelectedClassActivity, BzZySelectedClassActivity
//   Plan.Create          school_id, grade, college, specialty, name          MyCenterMybanjiChuangjianActivity
//   Plan.Modify          id and the fields of Plan.Create                    MyCenterMybanjiChuangjianActivity
//   Plan.Delete          id (its students leave the class)                   MyCenterMybanjiActivity
//   Plan.leaveamessMan   pid, lastId, pageSize -> data: the class's messages to and from the teacher
//                        (StudentLiuyanEntity)                               MyCenterMybanjiChangeActivtiy
//   Plan.LeaveamessSend  pid, allselect (students' ids, comma-joined), body   MyCenterTeacherLiuyanActivity
//   Plan.AllPlanStu      -> data: the teacher's classes, each with its students (stulist)
//                        ShareSelectedClassActivity
// Only a teacher (type not 0) has classes; a class is the teacher's who made it (Data.Plan.teacher).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class PlanCalls {

	public static final int NOT_A_TEACHER = 4601;
	public static final int NO_SUCH_PLAN = 4602;
	public static final int MISSING_FIELD = 4603;
	public static final int NAME_TAKEN = 4604;
	public static final int NO_SCHOOL = 4605;
	public static final int NO_GRADE = 4606;
	public static final int NO_MESSAGE = 4621;
	public static final int NO_RECIPIENT = 4622;
	public static final int NOT_IN_PLAN = 4623;

	static void install(Map<String, Handler> table) {
		table.put("Plan.List", PlanCalls::list);
		table.put("Plan.Create", call -> save(call, new Data.Plan()));
		table.put("Plan.Modify", call -> save(call, ownPlan(call, call.str("id"))));
		table.put("Plan.Delete", PlanCalls::delete);
		table.put("Plan.leaveamessMan", PlanCalls::messages);
		table.put("Plan.LeaveamessSend", PlanCalls::send);
		table.put("Plan.AllPlanStu", PlanCalls::allPlanStu);
	}

	/** 登录的老师；学生拒绝 */
	static Data.User teacher(Call call) throws Refusal {
		Data.User user = call.user();
		if (user.type == 0) {
			throw new Refusal(NOT_A_TEACHER, "只有老师可以管理班级");
		}
		return user;
	}

	/** 登录的老师自己的班级 */
	static Data.Plan ownPlan(Call call, String id) throws Refusal {
		Data.User teacher = teacher(call);
		Data.Plan plan = call.data.plan(id);
		if (plan == null || !teacher.id.equals(plan.teacher)) {
			throw new Refusal(NO_SUCH_PLAN, "班级不存在");
		}
		return plan;
	}

	/** 回复里的班级：ClassEntity 的字段，年级名、学校名和人数由数据算出 */
	static JsonObject classJson(Data data, Data.Plan plan) {
		JsonObject json = Reply.GSON.toJsonTree(plan).getAsJsonObject();
		json.remove("teacher");
		Data.Grade grade = data.grade(plan.grade);
		Data.School school = data.school(plan.school);
		json.addProperty("gradename", grade == null ? "" : grade.val);
		json.addProperty("school_name", school == null ? "" : school.name);
		json.addProperty("number", String.valueOf(data.studentsOf(plan.id).size()));
		return json;
	}

	static JsonArray classesJson(Data data, List<Data.Plan> plans) {
		JsonArray array = new JsonArray();
		for (Data.Plan plan : plans) {
			array.add(classJson(data, plan));
		}
		return array;
	}

	/**
	 * 每个不同的 key（学院名、专业名）取第一个班级：学院和专业没有自己的行，就以这个班级的 id 作它们的 id
	 * （User.College、User.Specialty、Dean.Index 给出，User.Specialty、User.Plan、Dean.TeachList 以它找回）
	 */
	static List<Data.Plan> firsts(List<Data.Plan> plans, Function<Data.Plan, String> key) {
		List<Data.Plan> firsts = new ArrayList<Data.Plan>();
		List<String> seen = new ArrayList<String>();
		for (Data.Plan plan : plans) {
			if (!seen.contains(key.apply(plan))) {
				seen.add(key.apply(plan));
				firsts.add(plan);
			}
		}
		return firsts;
	}

	/** 合条件的班级，按建班的先后 */
	static List<Data.Plan> plans(Data data, Predicate<Data.Plan> wanted) {
		List<Data.Plan> plans = new ArrayList<Data.Plan>();
		for (Data.Plan plan : data.plans) {
			if (wanted.test(plan)) {
				plans.add(plan);
			}
		}
		return plans;
	}

	static Reply list(Call call) throws Refusal {
		Data.User teacher = teacher(call);
		return Reply.ok("", classesJson(call.data, plans(call.data, p -> teacher.id.equals(p.teacher))));
	}

	/** 老师的班级，各带班上的学生（stulist，SearchStudentEntity）；school 是学校的名字，ShareSelectedClassActivity 把它当文字显示 */
	static Reply allPlanStu(Call call) throws Refusal {
		Reply reply = list(call);
		for (JsonElement element : reply.toJson().getAsJsonArray("data")) {
			JsonObject plan = element.getAsJsonObject();
			JsonArray students = new JsonArray();
			for (Data.User student : call.data.studentsOf(plan.get("id").getAsString())) {
				students.add(StudentCalls.studentJson(student));
			}
			plan.add("stulist", students);
			plan.add("school", plan.get("school_name"));
		}
		return reply;
	}

	/** 建班或改班：五项都要有，学校和年级要存在，同校同年级同专业的班名不能重 */
	static Reply save(Call call, Data.Plan plan) throws Refusal {
		Data.User teacher = teacher(call);
		String school = call.str("school_id");
		String grade = call.str("grade");
		String college = call.str("college");
		String specialty = call.str("specialty");
		String name = call.str("name");
		for (String field : new String[] { school, grade, college, specialty, name }) {
			if (field.isEmpty()) {
				throw new Refusal(MISSING_FIELD, "请填写完整的班级信息");
			}
		}
		if (call.data.school(school) == null) {
			throw new Refusal(NO_SCHOOL, "所选学校不存在");
		}
		if (call.data.grade(grade) == null) {
			throw new Refusal(NO_GRADE, "所选年级不存在");
		}
		for (Data.Plan other : call.data.plans) {
			if (other != plan && other.school.equals(school) && other.grade.equals(grade)
					&& other.specialty.equals(specialty) && other.name.equals(name)) {
				throw new Refusal(NAME_TAKEN, "该班级名称已存在");
			}
		}
		if (plan.id == null) {
			plan.id = Data.nextId(call.data.plans, p -> p.id);
			plan.teacher = teacher.id;
			call.data.plans.add(plan);
		}
		plan.school = school;
		plan.grade = grade;
		plan.college = college;
		plan.specialty = specialty;
		plan.name = name;
		// 班上学生的资料里的班级跟着改
		for (Data.User student : call.data.studentsOf(plan.id)) {
			StudentCalls.join(call.data, student, plan);
		}
		return Reply.ok(plan.id.equals(call.str("id")) ? "修改成功" : "创建成功", null);
	}

	static Reply delete(Call call) throws Refusal {
		Data.Plan plan = ownPlan(call, call.str("id"));
		for (Data.User student : call.data.studentsOf(plan.id)) {
			StudentCalls.join(call.data, student, null);
		}
		call.data.plans.remove(plan);
		return Reply.ok("删除成功", null);
	}

	/** 回复里的一条留言（StudentLiuyanEntity）：对看的人是收信还是发信；收信时 name、face 是发信人的 */
	static JsonObject messageJson(Data data, Data.PlanMessage message, Data.User viewer) {
		JsonObject json = new JsonObject();
		boolean sent = message.user.equals(viewer.id);
		Data.User sender = data.user(message.user);
		json.addProperty("id", message.id);
		json.addProperty("recv", sent ? "发信" : "收信");
		json.addProperty("name", sender == null ? "" : sender.name);
		json.addProperty("face", sender == null ? "" : sender.face);
		json.addProperty("message", message.message);
		json.addProperty("createtime", message.createtime);
		return json;
	}

	/** 这个人发的或收的、没从自己列表里删掉的留言，新的在前；plan 不为 null 时只要这个班的 */
	static List<Data.PlanMessage> messagesOf(Data data, Data.User user, Data.Plan plan) {
		List<Data.PlanMessage> messages = new ArrayList<Data.PlanMessage>();
		for (Data.PlanMessage message : data.planMessages) {
			if ((message.user.equals(user.id) || message.recv.contains(user.id)) && !message.hidden.contains(user.id)
					&& (plan == null || plan.id.equals(message.plan))) {
				messages.add(0, message);
			}
		}
		return messages;
	}

	static Reply messages(Call call) throws Refusal {
		Data.Plan plan = ownPlan(call, call.str("pid"));
		Data.User teacher = call.user();
		return Reply.page(call, messagesOf(call.data, teacher, plan), m -> m.id,
				m -> messageJson(call.data, m, teacher));
	}

	/** 给班上选中的学生留言：内容不能空，收信人都要是这个班的学生 */
	static Reply send(Call call) throws Refusal {
		Data.Plan plan = ownPlan(call, call.str("pid"));
		String body = call.str("body");
		if (body.isEmpty()) {
			throw new Refusal(NO_MESSAGE, "请填写留言内容");
		}
		List<String> recv = Data.ids(call.str("allselect"));
		if (recv.isEmpty()) {
			throw new Refusal(NO_RECIPIENT, "请选择留言学生");
		}
		for (String id : recv) {
			Data.User student = call.data.user(id);
			if (student == null || !call.data.studentsOf(plan.id).contains(student)) {
				throw new Refusal(NOT_IN_PLAN, "所选学生不在本班");
			}
		}
		Data.PlanMessage message = new Data.PlanMessage();
		message.id = Data.nextId(call.data.planMessages, m -> m.id);
		message.plan = plan.id;
		message.user = call.user().id;
		message.recv = recv;
		message.message = body;
		message.createtime = Data.now();
		call.data.planMessages.add(message);
		return Reply.ok("留言成功", null);
	}
}
