// Stand-in for the app's API server (the real one can't be had): a student's class messages.
//   StuPlan.LeaveamsgList    lastId, pageSize -> data: the messages the signed-in user sent or got
//                            (StudentLiuyanEntity), newest first          MyCenterStudentMybanjiActivtiy
//   StuPlan.LeaveamsgDelete  id: takes the message off the signed-in user's own list (the other side
//                            keeps it)          MyCenterStudentMybanjiActivtiy, MyCenterMybanjiChangeActivtiy
package server;

import java.util.Map;

public class StuPlanCalls {

	public static final int NO_SUCH_MESSAGE = 4631;

	static void install(Map<String, Handler> table) {
		table.put("StuPlan.LeaveamsgList", call -> {
			Data.User user = call.user();
			return Reply.page(call, PlanCalls.messagesOf(call.data, user, null), m -> m.id,
					m -> PlanCalls.messageJson(call.data, m, user));
		});
		table.put("StuPlan.LeaveamsgDelete", call -> {
			Data.User user = call.user();
			Data.PlanMessage message = Data.find(PlanCalls.messagesOf(call.data, user, null), m -> m.id, call.str("id"));
			if (message == null) {
				throw new Refusal(NO_SUCH_MESSAGE, "留言不存在");
			}
			message.hidden.add(user.id);
			return Reply.ok("删除成功", null);
		});
	}
}
