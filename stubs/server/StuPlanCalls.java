// Stand-in for the app's API server (the real one can't be had): a student's class and its messages.
//   StuPlan.PlanList         lastId, pageSize -> data: {planname, number (the class's students), list:
//                            the class's teacher (type "1") and the other students (type "0")
//                            (StudentPlanEntity)}, lastId; refused for a user in no class
//                            MyCenterStudentMybanjiActivtiy, MyCenterLiuyanActivity
//   StuPlan.Send             type 1 (to the class's teacher) or 2 (allselect: classmates' ids,
//                            comma-joined), body                      MyCenterLiuyanActivity
//   StuPlan.LeaveamsgList    lastId, pageSize -> data: the messages the signed-in user sent or got
//                            (StudentLiuyanEntity), newest first          MyCenterStudentMybanjiActivtiy
//   StuPlan.LeaveamsgDetail  id, [pid: the class] -> data: a message the user got (StudentLiuyanEntity:
//                            name and face the sender's), or one the user sent {createtime, message,
//                            stulist: its recipients (SearchStudentEntity)}   MyCenterLiuyanChakanActivity
//   StuPlan.LeaveamsgDelete  id: takes the message off the signed-in user's own list (the other side
//                            keeps it)          MyCenterStudentMybanjiActivtiy, MyCenterMybanjiChangeActivtiy
// The messages are those of Plan.leaveamessMan and Plan.LeaveamessSend (Data.planMessages).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StuPlanCalls {

	public static final int NO_SUCH_MESSAGE = 4631;
	public static final int NO_MESSAGE = 4801;
	public static final int NO_RECIPIENT = 4802;
	public static final int NOT_A_CLASSMATE = 4803;

	static void install(Map<String, Handler> table) {
		table.put("StuPlan.PlanList", StuPlanCalls::planList);
		table.put("StuPlan.Send", StuPlanCalls::send);
		table.put("StuPlan.LeaveamsgList", call -> {
			Data.User user = call.user();
			return Reply.page(call, PlanCalls.messagesOf(call.data, user, null), m -> m.id,
					m -> PlanCalls.messageJson(call.data, m, user));
		});
		table.put("StuPlan.LeaveamsgDetail", StuPlanCalls::detail);
		table.put("StuPlan.LeaveamsgDelete", call -> {
			Data.User user = call.user();
			message(call, user).hidden.add(user.id);
			return Reply.ok("删除成功", null);
		});
	}

	/** 登录的学生所在的班级；不在班里时拒绝（成绩统计的 StuCount 也是） */
	static Data.Plan plan(Call call) throws Refusal {
		Data.Plan plan = call.data.plan(call.user().plan_id);
		if (plan == null) {
			throw new Refusal(ScorescountCalls.NO_PLAN, "您还没有加入班级");
		}
		return plan;
	}

	/** 班级：班主任在前，再是班上的其他学生，一页 */
	static Reply planList(Call call) throws Refusal {
		Data.User user = call.user();
		Data.Plan plan = plan(call);
		List<Data.User> members = new ArrayList<Data.User>();
		Data.User teacher = call.data.user(plan.teacher);
		if (teacher != null) {
			members.add(teacher);
		}
		List<Data.User> students = call.data.studentsOf(plan.id);
		for (Data.User student : students) {
			if (student != user) {
				members.add(student);
			}
		}
		Reply page = Reply.page(call, members, u -> u.id, u -> {
			JsonObject json = StudentCalls.studentJson(u);
			json.remove("u_id");
			json.addProperty("type", u == teacher ? "1" : "0");
			return json;
		});
		JsonObject data = new JsonObject();
		data.addProperty("planname", plan.name);
		data.addProperty("number", String.valueOf(students.size()));
		data.add("list", page.toJson().get("data"));
		page.toJson().add("data", data);
		return page;
	}

	/** 给班主任（type 1）或所选的同学（type 2）留言：内容不能空，收信人要是这个班的 */
	static Reply send(Call call) throws Refusal {
		Data.User user = call.user();
		Data.Plan plan = plan(call);
		if (call.str("body").isEmpty()) {
			throw new Refusal(NO_MESSAGE, "请填写内容");
		}
		List<String> recv = new ArrayList<String>();
		if (call.str("type").equals("1")) {
			recv.add(plan.teacher);
		} else {
			for (String id : call.str("allselect").split(",")) {
				Data.User classmate = call.data.user(id.trim());
				if (id.trim().isEmpty() || recv.contains(id.trim())) {
					continue;
				}
				if (classmate == null || classmate == user || !call.data.studentsOf(plan.id).contains(classmate)) {
					throw new Refusal(NOT_A_CLASSMATE, "所选的人不是本班同学");
				}
				recv.add(classmate.id);
			}
		}
		if (recv.isEmpty()) {
			throw new Refusal(NO_RECIPIENT, "请选择留言对象");
		}
		Data.PlanMessage message = new Data.PlanMessage();
		message.id = Data.nextId(call.data.planMessages, m -> m.id);
		message.plan = plan.id;
		message.user = user.id;
		message.recv = recv;
		message.message = call.str("body");
		message.createtime = Data.now();
		call.data.planMessages.add(message);
		return Reply.ok("留言成功", null);
	}

	/** 登录的用户列表里的一条留言（给了 pid 时要是那个班的） */
	static Data.PlanMessage message(Call call, Data.User user) throws Refusal {
		Data.PlanMessage message = Data.find(PlanCalls.messagesOf(call.data, user, null), m -> m.id, call.str("id"));
		if (message == null || (call.has("pid") && !call.str("pid").equals(message.plan))) {
			throw new Refusal(NO_SUCH_MESSAGE, "留言不存在");
		}
		return message;
	}

	static Reply detail(Call call) throws Refusal {
		Data.User user = call.user();
		Data.PlanMessage message = message(call, user);
		if (!message.user.equals(user.id)) {
			return Reply.ok("", PlanCalls.messageJson(call.data, message, user));
		}
		JsonArray recipients = new JsonArray();
		for (String id : message.recv) {
			Data.User recipient = call.data.user(id);
			if (recipient != null) {
				recipients.add(StudentCalls.studentJson(recipient));
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("createtime", message.createtime);
		data.addProperty("message", message.message);
		data.add("stulist", recipients);
		return Reply.ok("", data);
	}
}
