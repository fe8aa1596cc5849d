// Stand-in for the app's API server (the real one can't be had): the account and personal-data
// calls, each answered the way its caller in the app reads it.
//   User.Captcha        uname (e-mail or phone)                  RegisterActivity, SelectPwdActivity
//   User.Register       uname, pwd, qpwd, type "0"/"1", captcha  RegisterActivity
//   User.Login          uname, pwd -> data: the user             UsreLoginActivity, WelcomeActivity, NewStringRequest
//   User.ResetPassword  uname, pwd, qpwd, captcha                SetPwdActivity
//   UserInfo.GetUserInfo        -> returnDesc: the user (UserInfoWrapper)
//   UserInfo.ModifyInfo         name, nname, birthday, phone, qq, school, grade, plan, sex, stuid
//   UserInfo.ModifyHead         multipart file part "image" -> data: the face path under uplodfile
//   UserInfo.ModifyPassword     ypwd, pwd, qpwd (read through ClassWrapper: data null)
//   Version.Index               -> data: {"version": n}
//   User.GetAreaSchool  [aid] -> data: the areas, or with aid the schools of that area (ProvinceEntity)
//   User.College        school_id, grade -> data: the colleges of the school's classes of that grade
//   User.Specialty      school_id, grade, cid (a college) -> data: the college's specialties
//   User.Plan           school_id, grade, cid (a specialty) -> data: the specialty's classes
//                       (the three as ProvinceEntity, for MyCenterMybanjiChuangjianActivity's pickers)
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;

public class UserCalls {

	static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	static final Pattern PHONE = Pattern.compile("1\\d{10}");

	public static final int BAD_ADDRESS = 4101;
	public static final int WRONG_CAPTCHA = 4102;
	public static final int ACCOUNT_TAKEN = 4103;
	public static final int PASSWORDS_DIFFER = 4104;
	public static final int BAD_PASSWORD = 4105;
	public static final int BAD_TYPE = 4106;
	public static final int WRONG_LOGIN = 4107;
	public static final int NO_ACCOUNT = 4108;
	public static final int WRONG_OLD_PASSWORD = 4109;
	public static final int BAD_BIRTHDAY = 4121;
	public static final int BAD_SEX = 4122;
	public static final int BAD_PHONE = 4123;
	public static final int NO_SCHOOL = 4124;
	public static final int NO_GRADE = 4125;
	public static final int NO_PLAN = 4126;
	public static final int NO_AREA = 4127;
	public static final int NO_IMAGE = 4131;
	public static final int NOT_AN_IMAGE = 4132;

	static void install(Map<String, Handler> table) {
		table.put("User.Captcha", UserCalls::captcha);
		table.put("User.Register", UserCalls::register);
		table.put("User.Login", UserCalls::login);
		table.put("User.ResetPassword", UserCalls::resetPassword);
		// UserInfoWrapper 从 returnDesc 取用户
		table.put("UserInfo.GetUserInfo", call -> new Reply(Reply.OK, userJson(call.user()), null));
		table.put("UserInfo.ModifyInfo", UserCalls::modifyInfo);
		table.put("UserInfo.ModifyHead", UserCalls::modifyHead);
		table.put("UserInfo.ModifyPassword", UserCalls::modifyPassword);
		table.put("User.GetAreaSchool", UserCalls::areaSchool);
		// 班级选择：学院、专业、班级（PlanCalls.firsts：学院和专业以它的第一个班级的 id 作 id）
		table.put("User.College", call -> pick(call, null, p -> p.college, p -> p.college));
		table.put("User.Specialty", call -> pick(call, p -> p.college, p -> p.specialty, p -> p.specialty));
		table.put("User.Plan", call -> pick(call, p -> p.college + "\n" + p.specialty, p -> p.id, p -> p.name));
		table.put("Version.Index", call -> {
			JsonObject version = new JsonObject();
			version.addProperty("version", call.data.version);
			return Reply.ok("", version);
		});
	}

	/** 回复里的用户：UserInfoEntity 的字段（不含 id、登录名和密码） */
	static JsonObject userJson(Data.User user) {
		JsonObject json = new Gson().toJsonTree(user).getAsJsonObject();
		json.remove("id");
		json.remove("account");
		json.remove("pwd");
		return json;
	}

	/** 没有 aid 时是省份，有 aid 时是这个省份的学校，都是 id 和 name */
	static Reply areaSchool(Call call) throws Refusal {
		if (!call.has("aid")) {
			return Reply.ok("", Reply.GSON.toJsonTree(call.data.areas));
		}
		if (call.data.area(call.str("aid")) == null) {
			throw new Refusal(NO_AREA, "所选地区不存在");
		}
		JsonArray schools = new JsonArray();
		for (Data.School school : call.data.schools) {
			if (school.area_id.equals(call.str("aid"))) {
				JsonObject json = new JsonObject();
				json.addProperty("id", school.id);
				json.addProperty("name", school.name);
				schools.add(json);
			}
		}
		return Reply.ok("", schools);
	}

	public static final int NO_SCHOOL_GRADE = 4661;
	public static final int NO_PICKED = 4662;

	/**
	 * 学校 school_id、年级 grade 的班级里，与 cid 那个班级的 within 相同的（cid 为 null 时全部），
	 * 每个不同的 key 一行：id 是它的第一个班级的 id，name 是 name
	 */
	static Reply pick(Call call, Function<Data.Plan, String> within, Function<Data.Plan, String> key,
			Function<Data.Plan, String> name) throws Refusal {
		call.user();
		String school = call.str("school_id");
		String grade = call.str("grade");
		if (school.isEmpty() || grade.isEmpty()) {
			throw new Refusal(NO_SCHOOL_GRADE, "请先选择学校和年级");
		}
		Data.Plan picked = within == null ? null : call.data.plan(call.str("cid"));
		if (within != null && (picked == null || !picked.school.equals(school) || !picked.grade.equals(grade))) {
			throw new Refusal(NO_PICKED, "所选的学院或专业不存在");
		}
		JsonArray rows = new JsonArray();
		for (Data.Plan plan : PlanCalls.firsts(PlanCalls.plans(call.data, p -> p.school.equals(school) && p.grade.equals(grade)
				&& (within == null || within.apply(p).equals(within.apply(picked)))), key)) {
			JsonObject json = new JsonObject();
			json.addProperty("id", plan.id);
			json.addProperty("name", name.apply(plan));
			rows.add(json);
		}
		return Reply.ok("", rows);
	}

	static Reply captcha(Call call) throws Refusal {
		String address = call.str("uname");
		checkAddress(address);
		call.server.sendCaptcha(address, call.server.newCaptcha());
		return Reply.ok("验证码已发送", null);
	}

	static Reply register(Call call) throws Refusal {
		String uname = call.str("uname");
		String pwd = call.str("pwd");
		String type = call.str("type");
		checkAddress(uname);
		checkCaptcha(call, uname);
		if (call.data.account(uname) != null) {
			throw new Refusal(ACCOUNT_TAKEN, "该账号已被注册");
		}
		checkNewPassword(pwd, call.str("qpwd"));
		if (!type.equals("0") && !type.equals("1")) {
			throw new Refusal(BAD_TYPE, "请选择学生或老师");
		}
		Data.User user = new Data.User();
		user.id = call.data.nextUserId();
		user.account = uname;
		user.pwd = pwd;
		user.type = Integer.parseInt(type);
		user.email = EMAIL.matcher(uname).matches() ? uname : "";
		user.phone = PHONE.matcher(uname).matches() ? uname : "";
		user.name = user.nname = user.face = user.birthday = user.qq = user.stuid = user.grade = "";
		user.area_id = user.area_name = user.school_id = user.school_name = "";
		user.plan_id = user.plangradeid = user.plangrade = user.plancollege = user.planspecialty = user.planname = "";
		user.sum_money = user.sum_yb = "0";
		call.data.users.add(user);
		call.server.useCaptcha(uname);
		return Reply.ok("注册成功", null);
	}

	static Reply login(Call call) throws Refusal {
		Data.User user = call.data.account(call.str("uname"));
		if (user == null || !user.pwd.equals(call.str("pwd"))) {
			throw new Refusal(WRONG_LOGIN, "账号或密码错误");
		}
		call.session.userId = user.id;
		return Reply.ok("登录成功", userJson(user));
	}

	static Reply resetPassword(Call call) throws Refusal {
		String uname = call.str("uname");
		String pwd = call.str("pwd");
		checkCaptcha(call, uname);
		Data.User user = call.data.account(uname);
		if (user == null) {
			throw new Refusal(NO_ACCOUNT, "该账号不存在");
		}
		checkNewPassword(pwd, call.str("qpwd"));
		user.pwd = pwd;
		call.server.useCaptcha(uname);
		return Reply.ok("修改密码成功", null);
	}

	static Reply modifyInfo(Call call) throws Refusal {
		Data.User user = call.user();
		Data data = call.data;
		String birthday = call.str("birthday");
		if (!birthday.isEmpty() && !Data.BIRTHDAY.matcher(birthday).matches()) {
			throw new Refusal(BAD_BIRTHDAY, "出生日期格式不正确");
		}
		String sex = call.has("sex") ? call.str("sex") : String.valueOf(user.sex);
		if (!sex.equals("0") && !sex.equals("1")) {
			throw new Refusal(BAD_SEX, "请选择性别");
		}
		String phone = call.str("phone");
		if (!phone.isEmpty() && !PHONE.matcher(phone).matches()) {
			throw new Refusal(BAD_PHONE, "手机号格式不正确");
		}
		Data.School school = null;
		if (call.has("school") && !call.str("school").isEmpty()) {
			school = data.school(call.str("school"));
			if (school == null) {
				throw new Refusal(NO_SCHOOL, "所选学校不存在");
			}
		}
		Data.Grade grade = null;
		if (call.has("grade") && !call.str("grade").isEmpty()) {
			grade = data.grade(call.str("grade"));
			if (grade == null) {
				throw new Refusal(NO_GRADE, "所选年级不存在");
			}
		}
		Data.Plan plan = null;
		if (call.has("plan") && !call.str("plan").isEmpty()) {
			plan = data.plan(call.str("plan"));
			if (plan == null) {
				throw new Refusal(NO_PLAN, "所选班级不存在");
			}
		}

		user.name = call.str("name");
		user.nname = call.str("nname");
		user.birthday = birthday;
		user.age = Data.ageOf(birthday, 0);
		user.phone = phone;
		user.qq = call.str("qq");
		user.stuid = call.str("stuid");
		user.sex = Integer.parseInt(sex);
		// 没发的 id 不变，发了空的清掉
		if (call.has("school")) {
			Data.Area area = school == null ? null : data.area(school.area_id);
			user.school_id = school == null ? "" : school.id;
			user.school_name = school == null ? "" : school.name;
			user.area_id = area == null ? "" : area.id;
			user.area_name = area == null ? "" : area.name;
		}
		if (call.has("grade")) {
			user.plangradeid = grade == null ? "" : grade.key;
			user.plangrade = user.grade = grade == null ? "" : grade.val;
		}
		if (call.has("plan")) {
			user.plan_id = plan == null ? "" : plan.id;
			user.planname = plan == null ? "" : plan.name;
			user.plancollege = plan == null ? "" : plan.college;
			user.planspecialty = plan == null ? "" : plan.specialty;
		}
		return Reply.ok("修改成功", null);
	}

	static Reply modifyHead(Call call) throws Refusal {
		Data.User user = call.user();
		user.face = storeImage(call, user, "image", "upload/head", new Refusal(NO_IMAGE, "请选择头像图片"), NOT_AN_IMAGE);
		// 应用把 data 当作新头像在 uplodfile 下的路径
		return new Reply(Reply.OK, "修改头像成功", new JsonPrimitive(user.face));
	}

	static Reply modifyPassword(Call call) throws Refusal {
		Data.User user = call.user();
		if (!user.pwd.equals(call.str("ypwd"))) {
			throw new Refusal(WRONG_OLD_PASSWORD, "原密码错误");
		}
		String pwd = call.str("pwd");
		checkNewPassword(pwd, call.str("qpwd"));
		user.pwd = pwd;
		// 应用以 ClassWrapper 读回复（data 是班级列表），data 留空；成功时显示 returnDesc
		return Reply.ok("修改密码成功", null);
	}

	static void checkAddress(String address) throws Refusal {
		if (!EMAIL.matcher(address).matches() && !PHONE.matcher(address).matches()) {
			throw new Refusal(BAD_ADDRESS, "请输入正确的邮箱或手机号");
		}
	}

	static void checkCaptcha(Call call, String address) throws Refusal {
		if (!call.server.captchaMatches(address, call.str("captcha"))) {
			throw new Refusal(WRONG_CAPTCHA, "验证码错误");
		}
	}

	/** 新密码：两次一致，6 到 20 位（同应用的 Tools.chechInputPassWord） */
	static void checkNewPassword(String pwd, String again) throws Refusal {
		if (!pwd.equals(again)) {
			throw new Refusal(PASSWORDS_DIFFER, "两次输入的密码不一致");
		}
		if (pwd.length() < 6 || pwd.length() > 20) {
			throw new Refusal(BAD_PASSWORD, "密码须为6到20位");
		}
	}

	/**
	 * multipart 的 part 部分是一张图片时把它存在 dir 下（以用户的 id 开头），返回它的路径；没有文件时以
	 * none 拒绝，不是图片时以 notImage 码拒绝
	 */
	static String storeImage(Call call, Data.User user, String part, String dir, Refusal none, int notImage) throws Refusal {
		Call.Upload image = call.files.get(part);
		if (image == null || image.bytes.length == 0) {
			throw none;
		}
		String extension = imageType(image.bytes);
		if (extension == null) {
			throw new Refusal(notImage, "上传的文件不是图片");
		}
		return call.server.storeFile(dir, user.id, extension, image.bytes);
	}

	/** 由文件头认出图片，返回扩展名；不是图片时为 null */
	static String imageType(byte[] b) {
		if (b.length >= 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff) {
			return "jpg";
		}
		if (b.length >= 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
			return "png";
		}
		if (b.length >= 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8') {
			return "gif";
		}
		if (b.length >= 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
				&& b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
			return "webp";
		}
		if (b.length >= 2 && b[0] == 'B' && b[1] == 'M') {
			return "bmp";
		}
		return null;
	}
}
