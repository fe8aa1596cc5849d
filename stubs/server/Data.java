// Stand-in for the app's API server (the real one can't be had): its data, held in memory and
// loaded at each start from the plain data file beside it (stubs/server/data.json). Field names are
// those of the app's entity classes; what the app writes changes these objects and is read back
// from them, and the file itself is never written.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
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

	/** 一条评论（CommentsEntity 的字段）：user 是写评论的用户的 id，type 是栏目（read、shorts、download、flea ...），wid 是所评条目的 id */
	public static class Comment {
		String id;
		String user;
		String type;
		String wid;
		String m_body;
		String createtime;
	}

	/** 一条收藏（ShouCangEntity 的字段）：user 是收藏的用户的 id，wid 是收藏的条目的 id */
	public static class Collection {
		String id;
		String user;
		String wid;
		String type;
		String r_type;
		String title;
		String label;
		int grade;
		String grade_name;
		String createtime;
	}

	/** 一笔账（ZhangHuEntity 的字段）：user 是用户的 id，kind 是 recharge（充值）、consumption（消费）或 earnings（收入） */
	public static class Bill {
		String id;
		String user;
		String kind;
		String title;
		String product_name;
		String total_fee;
		String createtime;
		int state;
	}

	/** 一条学习记录（StudyRecordWrapper 一行的字段）：user 是学生的 id，w_id 是做的条目的 id，grade 是得分 */
	public static class Study {
		String id;
		String user;
		String table_type;
		String w_id;
		int grade;
		String r_type;
		String r_type_name;
		String title;
		String createtime;
		/** 交的答案（Read.SubmitAnswers、Specialty.SubmitAnswers 的 content：题目 id 到答案，选词填空是按空的顺序的数组） */
		JsonElement content;
		/** 阅读的问答题答案 */
		String gogito;
		/** 答对的题数 */
		int rightnumber;
	}

	// ---- 首页栏目 I：检测、谚语、阅读、听力、词汇、资讯和技巧、试题、文化（OperationCalls ... CultureCalls） ----

	/** 学习风格检测的一道题（ExamEntity 的字段；score 由应用按所选选项填） */
	public static class Exam {
		String title;
		String test_type;
	}

	/** 检测题共用的一个选项（OperationEntity） */
	public static class Option {
		String key;
		String val;
	}

	/** 一条每日谚语（YanYuWrapper.Item 的字段）：day 是它的日子（yyyy-MM-dd） */
	public static class Saying {
		String id;
		String day;
		String english;
		String chinese;
	}

	/** 一道题（QuestionEntity 的字段；u_answer 是各人交的答案，不在这里） */
	public static class Question {
		String id;
		String question;
		List<String> answer = new ArrayList<String>();
		String r_answer;
		String explain;
	}

	/** 阅读的一条解析（AnalyticalEntity） */
	public static class Analytical {
		String question;
		String r_answer;
		String decipher;
	}

	/**
	 * 一篇阅读（ReadlistEntity、ReadDetailEntity 的字段）：r_type 是题型（1 选择、2 判断、3 匹配、
	 * 4 选词填空），label 是 readLabels 的 key，grade 是难度（星数），recom 是否推荐；选词填空的
	 * 正确答案按空的顺序在 slanswer
	 */
	public static class Read {
		String id;
		String r_type;
		int grade;
		String label;
		String title;
		String image;
		int click;
		int counttime;
		boolean recom;
		String declare;
		String body;
		String gogito;
		String explanation;
		List<Question> item = new ArrayList<Question>();
		List<String> slanswer = new ArrayList<String>();
		List<Analytical> analytical = new ArrayList<Analytical>();
	}

	/** 一段听力（ListeningEntity、ListeningCountWrapper 的字段）：type 是 ListeningLayout 的类型号，v_url 是站上的音频 */
	public static class Listen {
		String id;
		int type;
		String type_name;
		String v_filename;
		String v_url;
		String content;
	}

	/** 一个词汇条目（VocabularyEntity）：v_type 是 WordLayout 的类型 */
	public static class Word {
		String id;
		String v_type;
		String title;
		String body;
	}

	/** 一条资讯或技巧（KaoShiEntity 的字段加正文）：dtype 2 资讯、1 技巧，ltype 2 公共英语、1 专业英语、3 考研英语 */
	public static class Datum {
		String id;
		String dtype;
		String ltype;
		String title;
		String body;
		String createtime;
	}

	/** 一套试题（TestListEntity 的字段）：z_type 1 公共英语、2 专业英语、3 考研英语；没有题目的只有正文 */
	public static class Specialty {
		String id;
		String z_type;
		String title;
		String body;
		String updatetime;
		List<Question> item = new ArrayList<Question>();
	}

	/** 一篇文化文章（CultureListEntity、CultureDetaileWrapper 的字段）：c_type 是 CultureLayout 的类型号 */
	public static class Culture {
		String id;
		int c_type;
		String type_name;
		String title;
		String content;
		String createtime;
	}

	List<Exam> exams = new ArrayList<Exam>();
	List<Option> examOptions = new ArrayList<Option>();
	List<Saying> sayings = new ArrayList<Saying>();
	/** 阅读的标签，key 是数字（ReadLayout 按它排序） */
	Map<String, String> readLabels = new HashMap<String, String>();
	List<Read> reads = new ArrayList<Read>();
	List<Listen> listens = new ArrayList<Listen>();
	List<Word> words = new ArrayList<Word>();
	List<Datum> datums = new ArrayList<Datum>();
	/** 试题的类型名（z_type 到名字），学习记录里用 */
	Map<String, String> specialtyTypes = new HashMap<String, String>();
	List<Specialty> specialties = new ArrayList<Specialty>();
	List<Culture> cultures = new ArrayList<Culture>();

	// ---- 首页栏目 I 完 ----

	/** 服务器当前的版本号（Version.Index） */
	int version;
	/** 配置项（Config.GetConfig 以 name 取；schoolgrade 是 grades） */
	Map<String, String> config = new HashMap<String, String>();
	List<Area> areas = new ArrayList<Area>();
	List<School> schools = new ArrayList<School>();
	List<Grade> grades = new ArrayList<Grade>();
	List<Plan> plans = new ArrayList<Plan>();
	List<User> users = new ArrayList<User>();
	List<Comment> comments = new ArrayList<Comment>();
	List<Collection> collections = new ArrayList<Collection>();
	List<Bill> bills = new ArrayList<Bill>();
	List<Study> studies = new ArrayList<Study>();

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
		return nextId(users, user -> user.id);
	}

	/** 新一行的 id：rows 里最大的数字 id 加一 */
	static <T> String nextId(List<T> rows, Function<T, String> id) {
		int max = 0;
		for (T row : rows) {
			max = Math.max(max, Integer.parseInt(id.apply(row)));
		}
		return String.valueOf(max + 1);
	}

	/** 以 id 找一行，没有时为 null */
	static <T> T find(List<T> rows, Function<T, String> id, String wanted) {
		for (T row : rows) {
			if (id.apply(row).equals(wanted)) {
				return row;
			}
		}
		return null;
	}

	/** 现在的时刻，以秒计（CommentsEntity 等的 createtime） */
	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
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
