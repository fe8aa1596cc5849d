// Stand-in for the app's API server (the real one can't be had): the job notices of the home page's
// 招聘 section, each call answered the way its caller in the app reads it.
//   Notice.List   pageSize, lastId -> data: the notices, newest first (RecruitmentEntity), lastId
//                                                                    RecruitmentActivity
//   Notice.Item   id -> data: the notice (CompanyWrapper.Company; image as {file})  CompanyActivity
package server;

import com.google.gson.JsonObject;

import java.util.Map;

public class NoticeCalls {

	public static final int NO_NOTICE = 4521;

	static void install(Map<String, Handler> table) {
		table.put("Notice.List", call -> Reply.page(call, Data.newestFirst(call.data.notices, n -> n.createtime),
				n -> n.id, n -> Data.pick(n, "id", "name", "title", "salary", "createtime")));
		table.put("Notice.Item", call -> {
			Data.Notice notice = Data.row(call.data.notices, n -> n.id, call.str("id"), NO_NOTICE, "该招聘信息不存在");
			JsonObject json = Data.pick(notice, "name", "industry", "nature", "scale", "title", "salary",
					"education", "add", "mobail", "duty", "jobask", "referral");
			json.add("image", Data.files(notice.image));
			return Reply.ok("", json);
		});
	}
}
