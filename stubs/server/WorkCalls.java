// Stand-in for the app's API server (the real one can't be had): the homework a teacher sets a class
// (Data.works), each call answered the way its caller reads it.
//   Work.List    plan_id, lastId, pageSize -> data: the class's homework (WorkEntity), newest first
//                MyCenterZuoyebuzhiActivity
//   Work.Create  plan_id, title, body: written homework (no wid)          MyCenterZuoyebuzhiFabuActivity
//   Work.Modify  plan_id, id, title, body                                 MyCenterZuoyebuzhiFabuActivity
//   Work.Delete  id                                                       MyCenterZuoyebuzhiActivity
// Only the teacher of the class; a reading set as homework (MyCollection.JobPlacement) is a row
// with the reading's id in wid.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkCalls {

	public static final int NO_TITLE = 4721;
	public static final int NO_BODY = 4722;
	public static final int NO_WORK = 4723;

	static void install(Map<String, Handler> table) {
		table.put("Work.List", call -> {
			Data.Plan plan = PlanCalls.ownPlan(call, call.str("plan_id"));
			return Reply.page(call, worksOf(call.data, plan.id), w -> w.id, w -> w);
		});
		table.put("Work.Create", call -> {
			Data.Plan plan = PlanCalls.ownPlan(call, call.str("plan_id"));
			checkText(call);
			add(call.data, plan.id, call.str("title"), call.str("body"), null);
			return Reply.ok("发布成功", null);
		});
		table.put("Work.Modify", call -> {
			Data.Plan plan = PlanCalls.ownPlan(call, call.str("plan_id"));
			Data.Work work = Data.row(worksOf(call.data, plan.id), w -> w.id, call.str("id"), NO_WORK, "该作业不存在");
			checkText(call);
			work.title = call.str("title");
			work.body = call.str("body");
			return Reply.ok("修改成功", null);
		});
		table.put("Work.Delete", call -> {
			Data.User teacher = PlanCalls.teacher(call);
			Data.Work work = Data.find(call.data.works, w -> w.id, call.str("id"));
			Data.Plan plan = work == null ? null : call.data.plan(work.plan_id);
			if (plan == null || !teacher.id.equals(plan.teacher)) {
				throw new Refusal(NO_WORK, "该作业不存在");
			}
			call.data.works.remove(work);
			return Reply.ok("删除成功", null);
		});
	}

	/** 标题和内容都要有 */
	static void checkText(Call call) throws Refusal {
		if (call.str("title").isEmpty()) {
			throw new Refusal(NO_TITLE, "请填写标题");
		}
		if (call.str("body").isEmpty()) {
			throw new Refusal(NO_BODY, "请填写内容");
		}
	}

	/** 班级的作业，新的在前 */
	static List<Data.Work> worksOf(Data data, String planId) {
		List<Data.Work> works = new ArrayList<Data.Work>();
		for (Data.Work work : data.works) {
			if (work.plan_id.equals(planId)) {
				works.add(work);
			}
		}
		return Data.newestFirst(works, w -> w.createtime);
	}

	/** 给班级布置一项作业：read 为 null 时是书面作业，否则是这篇阅读（wid、难度和题型随它） */
	static Data.Work add(Data data, String planId, String title, String body, Data.Read read) {
		Data.Work work = new Data.Work();
		work.id = Data.nextId(data.works, w -> w.id);
		work.plan_id = planId;
		work.title = title;
		work.body = body;
		work.wid = read == null ? null : read.id;
		work.grade = read == null ? 0 : read.grade;
		work.r_type = read == null ? "" : read.r_type;
		work.createtime = Data.now();
		data.works.add(work);
		return work;
	}
}
