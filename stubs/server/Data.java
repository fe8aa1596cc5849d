// Stand-in for the app's API server (the real one can't be had): its data, held in memory and
// loaded at each start from the plain data file beside it (stubs/server/data.json). Field names are
// those of the app's entity classes; what the app writes changes these objects and is read back
// from them, and the file itself is never written.
package server;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Data {

	/**
	 * 账号：UserInfoEntity 的字段，加上 id、登录名 account（注册时的邮箱或手机号）和密码 pwd
	 * （mEmaile、mpassword、rememberPassword 是应用自己存的）
	 */
	public static class User {
		String id;
		String account;
		String pwd;
		String name;
		String nname;
		String face;
		int sex;
		int type;
		int age;
		String birthday;
		String email;
		String phone;
		String qq;
		String stuid;
		String grade;
		String area_id;
		String area_name;
		String school_id;
		String school_name;
		String plan_id;
		String plangradeid;
		String plangrade;
		String plancollege;
		String planspecialty;
		String planname;
		String sum_money;
		String sum_yb;
	}

	/** 省份（ProvinceEntity） */
	public static class Area {
		String id;
		String name;
	}

	public static class School {
		String id;
		String name;
		String area_id;
	}

	/** 年级（Config.GetConfig schoolgrade 的 key/val） */
	public static class Grade {
		String key;
		String val;
	}

	/** 班级（ClassEntity 的字段；teacher 是建班老师的 id） */
	public static class Plan {
		String id;
		String name;
		String grade;
		String college;
		String specialty;
		String school;
		String teacher;
	}

	/** 服务器当前的版本号（Version.Index） */
	int version;
	List<Area> areas = new ArrayList<Area>();
	List<School> schools = new ArrayList<School>();
	List<Grade> grades = new ArrayList<Grade>();
	List<Plan> plans = new ArrayList<Plan>();
	List<User> users = new ArrayList<User>();

	static Data load(File file) throws IOException {
		Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8);
		try {
			Data data = new Gson().fromJson(reader, Data.class);
			for (User user : data.users) {
				user.age = ageOf(user.birthday, user.age);
			}
			return data;
		} finally {
			reader.close();
		}
	}

	User user(String id) {
		for (User user : users) {
			if (user.id.equals(id)) {
				return user;
			}
		}
		return null;
	}

	/** 以登录名找账号 */
	User account(String uname) {
		for (User user : users) {
			if (uname.equalsIgnoreCase(user.account)) {
				return user;
			}
		}
		return null;
	}

	String nextUserId() {
		int max = 0;
		for (User user : users) {
			max = Math.max(max, Integer.parseInt(user.id));
		}
		return String.valueOf(max + 1);
	}

	Area area(String id) {
		for (Area area : areas) {
			if (area.id.equals(id)) {
				return area;
			}
		}
		return null;
	}

	School school(String id) {
		for (School school : schools) {
			if (school.id.equals(id)) {
				return school;
			}
		}
		return null;
	}

	Grade grade(String key) {
		for (Grade grade : grades) {
			if (grade.key.equals(key)) {
				return grade;
			}
		}
		return null;
	}

	Plan plan(String id) {
		for (Plan plan : plans) {
			if (plan.id.equals(id)) {
				return plan;
			}
		}
		return null;
	}

	static final Pattern BIRTHDAY = Pattern.compile("(\\d{4})-(\\d{2})-(\\d{2})");

	/** 由生日（yyyy-MM-dd）算周岁；生日不合格式时为 otherwise */
	static int ageOf(String birthday, int otherwise) {
		Matcher m = BIRTHDAY.matcher(birthday == null ? "" : birthday);
		if (!m.matches()) {
			return otherwise;
		}
		int year = Integer.parseInt(m.group(1));
		int monthDay = Integer.parseInt(m.group(2)) * 100 + Integer.parseInt(m.group(3));
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
			age--;
		}
		return Math.max(age, 0);
	}
}
