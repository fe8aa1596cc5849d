// Stand-in for the app's API server (the real one can't be had): the contest calls of the home
// grid's 比赛 page, each answered the way its caller in the app reads it. The contest shown is the
// newest of data.json's contests.
//   Megatab.Index       -> data: the contest (MatchEntity; closeentries the seconds left to register,
//                       Enroll 1 when the signed-in user has registered)          MatchLayout
//   Megatab.Config      -> data: tutor, pathway (the form's pickers), ecname, eccontent (the terms)
//                                                                                 ContestRegistrationActivity
//   Megatab.UploadFace  multipart file part "file" -> data: the photo's path under uplodfile
//                                                                                 ContestRegistrationActivity
//   Megatab.Enroll      face, aid, name, school_id, birthday, add, tutor, major, phone, email, pathway
//                                                                                 ContestRegistrationActivity
//   Megatab.EnrollInfo  -> data: the user's registration (MatchCheckWrapper)      MatchCheckActivity
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

public class MegatabCalls {

	public static final int NO_CONTEST = 4401;
	public static final int MISSING_FIELD = 4402;
	public static final int NO_FACE = 4403;
	public static final int SCHOOL_NOT_IN_AREA = 4404;
	public static final int BAD_BIRTHDAY = 4405;
	public static final int NO_SUCH_TUTOR = 4406;
	public static final int NO_SUCH_PATHWAY = 4407;
	public static final int BAD_PHONE = 4408;
	public static final int BAD_EMAIL = 4409;
	public static final int ENROLLED_ALREADY = 4410;
	public static final int ENTRIES_CLOSED = 4411;
	public static final int NOT_ENROLLED = 4412;
	public static final int NO_PHOTO = 4413;
	public static final int NOT_A_PHOTO = 4414;

	/** 报名表的字段和它们在拒绝理由里的名字，按表上的先后 */
	static final Map<String, String> FIELDS = new LinkedHashMap<String, String>();

	static {
		FIELDS.put("face", "头像");
		FIELDS.put("aid", "省份");
		FIELDS.put("school_id", "学校");
		FIELDS.put("name", "姓名");
		FIELDS.put("birthday", "出生日期");
		FIELDS.put("add", "所在地区");
		FIELDS.put("tutor", "导师");
		FIELDS.put("major", "所学专业");
		FIELDS.put("phone", "手机号");
		FIELDS.put("email", "邮箱");
		FIELDS.put("pathway", "获悉途径");
	}

	static void install(Map<String, Handler> table) {
		table.put("Megatab.Index", MegatabCalls::index);
		table.put("Megatab.Config", call -> {
			Data.Contest contest = contest(call);
			JsonObject config = new JsonObject();
			config.add("tutor", Reply.GSON.toJsonTree(contest.tutor));
			config.add("pathway", Reply.GSON.toJsonTree(contest.pathway));
			config.addProperty("ecname", contest.ecname);
			config.addProperty("eccontent", contest.eccontent);
			return Reply.ok("", config);
		});
		table.put("Megatab.UploadFace", MegatabCalls::uploadFace);
		table.put("Megatab.Enroll", MegatabCalls::enroll);
		table.put("Megatab.EnrollInfo", MegatabCalls::enrollInfo);
	}

	/** 现在的比赛：createtime 最新的那场 */
	static Data.Contest contest(Call call) throws Refusal {
		Data.Contest newest = null;
		for (Data.Contest contest : call.data.contests) {
			if (newest == null || Long.parseLong(contest.createtime) > Long.parseLong(newest.createtime)) {
				newest = contest;
			}
		}
		if (newest == null) {
			throw new Refusal(NO_CONTEST, "暂无比赛");
		}
		return newest;
	}

	/** 这个用户在这场比赛的报名，没有时为 null */
	static Data.Enrollment enrollment(Call call, Data.Contest contest, Data.User user) {
		for (Data.Enrollment enrollment : call.data.enrollments) {
			if (enrollment.contest.equals(contest.id) && enrollment.user.equals(user.id)) {
				return enrollment;
			}
		}
		return null;
	}

	/** 比赛；未登录时 Enroll 为 0 */
	static Reply index(Call call) throws Refusal {
		Data.Contest contest = contest(call);
		JsonObject json = new JsonObject();
		json.addProperty("title", contest.title);
		json.addProperty("thumb", contest.thumb);
		json.addProperty("conpurpose", contest.conpurpose);
		json.addProperty("closeentries", Math.max(contest.closetime - Long.parseLong(Data.now()), 0));
		json.addProperty("explan", contest.explan);
		json.addProperty("createtime", contest.createtime);
		json.add("contestprocess", contest.contestprocess);
		json.add("awardsetting", contest.awardsetting);
		Data.User user = call.session.userId == null ? null : call.data.user(call.session.userId);
		json.addProperty("Enroll", user != null && enrollment(call, contest, user) != null ? 1 : 0);
		return Reply.ok("", json);
	}

	/** 报名照片：存在 upload/contest 下，以用户的 id 开头 */
	static Reply uploadFace(Call call) throws Refusal {
		return Reply.ok("上传成功", new JsonPrimitive(UserCalls.storeImage(call, call.user(), "file", "upload/contest",
				new Refusal(NO_PHOTO, "请选择照片"), NOT_A_PHOTO)));
	}

	static Reply enroll(Call call) throws Refusal {
		Data.User user = call.user();
		Data.Contest contest = contest(call);
		if (contest.closetime <= Long.parseLong(Data.now())) {
			throw new Refusal(ENTRIES_CLOSED, "报名已结束");
		}
		if (enrollment(call, contest, user) != null) {
			throw new Refusal(ENROLLED_ALREADY, "您已报名本次比赛，不能重复报名");
		}
		for (Map.Entry<String, String> field : FIELDS.entrySet()) {
			if (call.str(field.getKey()).isEmpty()) {
				throw new Refusal(MISSING_FIELD, "请填写" + field.getValue());
			}
		}
		if (!call.str("face").startsWith("upload/contest/" + user.id + "_")) {
			throw new Refusal(NO_FACE, "请先上传照片");
		}
		Data.School school = call.data.school(call.str("school_id"));
		if (school == null || !school.area_id.equals(call.str("aid"))) {
			throw new Refusal(SCHOOL_NOT_IN_AREA, "所选学校不在所选省份");
		}
		if (!Data.BIRTHDAY.matcher(call.str("birthday")).matches()) {
			throw new Refusal(BAD_BIRTHDAY, "出生日期格式不正确");
		}
		if (!contest.tutor.contains(call.str("tutor"))) {
			throw new Refusal(NO_SUCH_TUTOR, "所选导师不存在");
		}
		if (!contest.pathway.contains(call.str("pathway"))) {
			throw new Refusal(NO_SUCH_PATHWAY, "所选获悉途径不存在");
		}
		if (!UserCalls.PHONE.matcher(call.str("phone")).matches()) {
			throw new Refusal(BAD_PHONE, "手机号格式不正确");
		}
		if (!UserCalls.EMAIL.matcher(call.str("email")).matches()) {
			throw new Refusal(BAD_EMAIL, "邮箱格式不正确");
		}
		Data.Enrollment enrollment = new Data.Enrollment();
		enrollment.id = Data.nextId(call.data.enrollments, e -> e.id);
		enrollment.user = user.id;
		enrollment.contest = contest.id;
		enrollment.aid = call.str("aid");
		enrollment.school_id = school.id;
		enrollment.school = school.name;
		enrollment.name = call.str("name");
		enrollment.face = call.str("face");
		enrollment.birthday = call.str("birthday");
		enrollment.add = call.str("add");
		enrollment.major = call.str("major");
		enrollment.tutor = call.str("tutor");
		enrollment.phone = call.str("phone");
		enrollment.email = call.str("email");
		enrollment.pathway = call.str("pathway");
		call.data.enrollments.add(enrollment);
		return Reply.ok("报名成功", null);
	}

	static Reply enrollInfo(Call call) throws Refusal {
		Data.Enrollment enrollment = enrollment(call, contest(call), call.user());
		if (enrollment == null) {
			throw new Refusal(NOT_ENROLLED, "您还没有报名本次比赛");
		}
		JsonObject json = Reply.GSON.toJsonTree(enrollment).getAsJsonObject();
		for (String key : new String[] { "id", "user", "contest", "aid", "school_id" }) {
			json.remove(key);
		}
		return Reply.ok("", json);
	}
}
