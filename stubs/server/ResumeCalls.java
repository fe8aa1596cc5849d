// Stand-in for the app's API server (the real one can't be had): the resumes of the home page's 招聘
// section (求职), each call answered the way its caller in the app reads it.
//   Resume.List   pageSize, lastId -> data: the resumes, last updated first (JobWantedEntity:
//                 birthday is the age), lastId                       JobWantedActivity
//   Resume.Item   id -> data: the resume (VitaEntity: birthday is the age; image the paths)  VitaActivity
package server;

import com.google.gson.JsonObject;

import java.util.Map;

public class ResumeCalls {

	public static final int NO_RESUME = 4531;

	static void install(Map<String, Handler> table) {
		table.put("Resume.List", call -> Reply.page(call, Data.newestFirst(call.data.resumes, r -> r.updatetime),
				r -> r.id, r -> withAge(r, Data.pick(r, "id", "name", "face", "sex", "education", "category",
						"salary", "updatetime"))));
		table.put("Resume.Item", call -> {
			Data.Resume resume = Data.row(call.data.resumes, r -> r.id, call.str("id"), NO_RESUME, "该简历不存在");
			return Reply.ok("", withAge(resume, Data.pick(resume, "name", "sex", "birthplace", "education",
					"category", "salary", "add", "phone", "referral", "education_list", "experience", "skills",
					"image")));
		});
	}

	/** 应用把 birthday 当作年龄显示（"…岁"）：回复里是由生日算的周岁 */
	static JsonObject withAge(Data.Resume resume, JsonObject json) {
		json.addProperty("birthday", String.valueOf(Data.ageOf(resume.birthday, 0)));
		return json;
	}
}
