// Stand-in for the app's API server (the real one can't be had): notices, a teacher's to a class
// (its students receive them) and a dean's to teachers, each answered the way its caller reads it.
//   Notify.Index    [pid], lastId, pageSize -> data: the notices the signed-in user sent (NotifyEntity),
//                   newest first: with pid those to that class of the user's, without it those to
//                   teachers               MyCenterZuoyebuzhiActivity (发布通知), MyCenterNotifyJSActivity (通知教师)
//   Notify.Create   pid (the user's classes, or a dean's teachers, comma-joined), body
//                   MyCenterNotifyFabuActivity
//   Notify.Delete   id: a notice the user sent goes for everybody
//                   MyCenterZuoyebuzhiActivity, MyCenterNotifyJSActivity
//   Notify.Detail   id -> data: the notice (NotifyEntity), to its sender or a receiver; a receiver
//                   has now read it (state "1")                          MyCenterNotifyChakanActivity
//   Notify.Student  lastId, pageSize -> data: the notices the user received, newest first, state
//                   "0" unread, "1" read: a student those to the student's class, a teacher a dean's
//                   MyCenterMyNotifyActivity (班级通知, 学院通知)
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotifyCalls {

	public static final int NO_RECIPIENT = 4701;
	public static final int EMPTY_NOTICE = 4702;
	public static final int NOT_YOURS = 4703;
	public static final int NO_NOTICE = 4704;

	static void install(Map<String, Handler> table) {
		table.put("Notify.Index", NotifyCalls::index);
		table.put("Notify.Create", NotifyCalls::create);
		table.put("Notify.Delete", call -> {
			Data.User user = call.user();
			Data.Notify notify = Data.find(call.data.notifies, n -> n.id, call.str("id"));
			if (notify == null || !notify.user.equals(user.id)) {
				throw new Refusal(NO_NOTICE, "该通知不存在");
			}
			call.data.notifies.remove(notify);
			return Reply.ok("删除成功", null);
		});
		table.put("Notify.Detail", call -> {
			Data.User user = call.user();
			Data.Notify notify = Data.find(call.data.notifies, n -> n.id, call.str("id"));
			if (notify == null || !(notify.user.equals(user.id) || receives(notify, user))) {
				throw new Refusal(NO_NOTICE, "该通知不存在");
			}
			if (receives(notify, user) && !notify.read.contains(user.id)) {
				notify.read.add(user.id);
			}
			return Reply.ok("", notifyJson(notify, user));
		});
		table.put("Notify.Student", call -> {
			Data.User user = call.user();
			List<Data.Notify> received = new ArrayList<Data.Notify>();
			for (Data.Notify notify : call.data.notifies) {
				if (receives(notify, user)) {
					received.add(notify);
				}
			}
			return Reply.page(call, Data.newestFirst(received, n -> n.createtime), n -> n.id, n -> notifyJson(n, user));
		});
	}

	/** 这人收到这条通知：学生是发给他的班级的，老师是院长发给他的 */
	static boolean receives(Data.Notify notify, Data.User user) {
		return user.type == 0 ? notify.plans.contains(user.plan_id) : notify.teachers.contains(user.id);
	}

	/** 回复里的通知（NotifyEntity）：state 是看的人查看过没有 */
	static JsonObject notifyJson(Data.Notify notify, Data.User viewer) {
		JsonObject json = Data.pick(notify, "id", "content", "createtime");
		json.addProperty("state", notify.read.contains(viewer.id) ? "1" : "0");
		return json;
	}

	static Reply index(Call call) throws Refusal {
		Data.User user = call.user();
		String pid = call.str("pid");
		if (!pid.isEmpty()) {
			PlanCalls.ownPlan(call, pid);
		}
		List<Data.Notify> sent = new ArrayList<Data.Notify>();
		for (Data.Notify notify : call.data.notifies) {
			if (notify.user.equals(user.id) && (pid.isEmpty() ? !notify.teachers.isEmpty() : notify.plans.contains(pid))) {
				sent.add(notify);
			}
		}
		return Reply.page(call, Data.newestFirst(sent, n -> n.createtime), n -> n.id, n -> notifyJson(n, user));
	}

	/**
	 * 发通知：pid 是自己的班级时发给这些班，院长发时也可以是本校的老师（TeacherListActivity 选的）；
	 * 内容不能空
	 */
	static Reply create(Call call) throws Refusal {
		Data.User user = PlanCalls.teacher(call);
		List<String> ids = Data.ids(call.str("pid"));
		if (ids.isEmpty()) {
			throw new Refusal(NO_RECIPIENT, "请选择班级");
		}
		if (call.str("body").isEmpty()) {
			throw new Refusal(EMPTY_NOTICE, "请填写通知内容");
		}
		Data.Notify notify = new Data.Notify();
		if (PlanCalls.plans(call.data, p -> ids.contains(p.id) && user.id.equals(p.teacher)).size() == ids.size()) {
			notify.plans = ids;
		} else if (user.type == 2 && teachersOf(call.data, user, ids)) {
			notify.teachers = ids;
		} else {
			throw new Refusal(NOT_YOURS, "所选的班级或老师不存在");
		}
		notify.id = Data.nextId(call.data.notifies, n -> n.id);
		notify.user = user.id;
		notify.content = call.str("body");
		notify.createtime = Data.now();
		call.data.notifies.add(notify);
		return Reply.ok("发布成功", null);
	}

	/** 这些 id 都是院长本校的老师 */
	static boolean teachersOf(Data data, Data.User dean, List<String> ids) {
		for (String id : ids) {
			Data.User teacher = data.user(id);
			if (teacher == null || teacher.type == 0 || !dean.school_id.equals(teacher.school_id)) {
				return false;
			}
		}
		return true;
	}
}
