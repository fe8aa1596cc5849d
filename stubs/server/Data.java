// Stand-in for the app's API server (the real one can't be had): its data, held in memory and
// loaded at each start from the plain data file beside it (stubs/server/data.json). Field names are
// those of the app's entity classes; what the app writes changes these objects and is read back
// from them, and the file itself is never written.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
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
		/** 老师把它分享给的学生（没分享时为 null）、分享时写的心得和分享的时刻（MyCollection.Sharenotes） */
		List<String> sharestudent;
		String sharenotes;
		String sharetime;
		/** 老师把它推荐给的学生（没推荐时为 null）和推荐的时刻（MyCollection.Recom） */
		List<String> recomstudent;
		String recomtime;
	}

	/**
	 * 一笔账（ZhangHuEntity 的字段）：user 是用户的 id，kind 是 recharge（充值）、consumption（消费）或 earnings（收入）；
	 * 充值的 state 1 已付、0 未付，out_trade_no 是它的订单号（Mybill.GetorderNo）
	 */
	public static class Bill {
		String id;
		String user;
		String kind;
		String title;
		String product_name;
		String total_fee;
		String createtime;
		int state;
		String out_trade_no;
	}

	/** 给用户记一笔账（state 1），加在 bills 里并返回它 */
	Bill bill(User user, String kind, String title, String productName, String totalFee) {
		Bill bill = new Bill();
		bill.id = nextId(bills, b -> b.id);
		bill.user = user.id;
		bill.kind = kind;
		bill.title = title;
		bill.product_name = productName;
		bill.total_fee = totalFee;
		bill.createtime = now();
		bill.state = 1;
		bills.add(bill);
		return bill;
	}

	/**
	 * 一条学习记录（StudyRecordWrapper 一行的字段）：user 是学生的 id，w_id 是做的条目的 id，grade 是条目的难度
	 * （星数，应用把它交给 ReadActivity），score 是得分（百分制）
	 */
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
		int score;
		/** 各题对错（1 对 0 错，按条目里题的先后），SubmitAnswers 判分时记下；成绩统计（Scorescount）以此算每题正确率 */
		List<Integer> right;
		/** 答题用时，秒 */
		long time;
		/** 交的答案（Read.SubmitAnswers、Specialty.SubmitAnswers 的 content：题目 id 到答案，选词填空是按空的顺序的数组） */
		JsonElement content;
		/** 阅读的问答题答案 */
		String gogito;
		/** 答对的题数 */
		int rightnumber;
	}

	// ---- 班级、作业和班级留言（PlanCalls、StudentCalls、StuPlanCalls、ScorescountCalls 等）----

	/** 一项作业（WorkEntity 的字段）：plan_id 是布置给的班级；wid 是布置的阅读的 id，书面作业没有 wid（null） */
	public static class Work {
		String id;
		String plan_id;
		String title;
		String body;
		String wid;
		int grade;
		String r_type;
		String createtime;
	}

	/** 作业退回时的一轮（StudyItemWorkBaskEnty 的字段） */
	public static class WorkBack {
		String body;
		String comment;
	}

	/**
	 * 学生交的一份书面作业（StudyWorkEntity.Mark 的字段）：wid 是作业的 id，user 是学生的 id，m_body 是答案；
	 * state 0 已交未批、1 已批阅（score 是分数，0 到 100，comment 是评语）
	 */
	public static class WorkAnswer {
		String id;
		String wid;
		String user;
		String m_body;
		int state;
		String score;
		String comment;
		String recom;
		String createtime;
		List<WorkBack> workbask = new ArrayList<WorkBack>();
	}

	/**
	 * 老师和班上学生之间的一条留言：plan 是班级的 id，user 是发信人的 id，recv 是收信人的 id；
	 * hidden 是已把它从自己的列表里删掉的人
	 */
	public static class PlanMessage {
		String id;
		String plan;
		String user;
		List<String> recv = new ArrayList<String>();
		String message;
		String createtime;
		List<String> hidden = new ArrayList<String>();
	}

	List<Work> works = new ArrayList<Work>();
	List<WorkAnswer> workAnswers = new ArrayList<WorkAnswer>();
	List<PlanMessage> planMessages = new ArrayList<PlanMessage>();

	/** 班上的学生（plan_id 是这个班的学生账号），按 id 的先后 */
	List<User> studentsOf(String planId) {
		List<User> students = new ArrayList<User>();
		for (User user : users) {
			if (user.type == 0 && planId.equals(user.plan_id)) {
				students.add(user);
			}
		}
		return students;
	}

	// ---- 班级等的块到此为止 ----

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

	/** 以逗号连起的 id（应用发的多选），去掉空的和重复的 */
	static List<String> ids(String joined) {
		List<String> ids = new ArrayList<String>();
		for (String id : joined.split(",")) {
			if (!id.trim().isEmpty() && !ids.contains(id.trim())) {
				ids.add(id.trim());
			}
		}
		return ids;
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

	// ---- 首页的翻译、招聘与求职、跳蚤市场（TranslationCalls、NoticeCalls、ResumeCalls、FleaCalls） ----

	/** 交上来的一份译文（TranslationItemListEntity 的字段）：user 是译者的 id，adopt 为 "1" 时发单人已采用 */
	public static class TranslationWork {
		String id;
		String user;
		String content;
		String createtime;
		String updatetime;
		String adopt;
	}

	/**
	 * 一条翻译需求（TranslationItemEntity 的字段）：user 是发单的用户的 id，taker 是接单的用户的 id（没人接时为
	 * ""），lasts 是有效期的选项 "0" 到 "3"（同 MyCenterTranslaionAddActivity），finish 0 待翻译、1 已采用了译文、
	 * 2 已结束而没有译文，works 是接单人交上来的译文
	 */
	public static class Translation {
		String id;
		String user;
		String title;
		String content;
		String explain;
		String price;
		String lasts;
		String createtime;
		int finish;
		String taker = "";
		List<TranslationWork> works = new ArrayList<TranslationWork>();
	}

	/** 一条招聘（CompanyWrapper.Company 的字段；image 是公司环境图片的路径），加上 id 和发布的时刻 createtime */
	public static class Notice {
		String id;
		String name;
		String industry;
		String nature;
		String scale;
		String title;
		String salary;
		String education;
		String add;
		String mobail;
		String duty;
		String jobask;
		String referral;
		List<String> image = new ArrayList<String>();
		String createtime;
	}

	/** 简历里的一段教育经历（EducationEntity） */
	public static class Education {
		String school_name;
		String major;
		String schooltime_start;
		String schooltime_end;
	}

	/** 简历里的一段工作经历（ExperienceEntity） */
	public static class Experience {
		String c_name;
		String jobtime_start;
		String jobtime_end;
		String salary;
		String category_name;
		String jobbody;
	}

	/** 简历里的一项技能（SkillEntity） */
	public static class Skill {
		String skillname;
		String employtime;
		String proficiency;
	}

	/**
	 * 一份简历（VitaEntity 的字段；birthday 是生日 yyyy-MM-dd，回复里是周岁；image 是获奖作品图片的路径），
	 * 加上 id、头像 face 和更新的时刻 updatetime
	 */
	public static class Resume {
		String id;
		String name;
		String face;
		String sex;
		String birthday;
		String birthplace;
		String education;
		String category;
		String salary;
		String add;
		String phone;
		String referral;
		String updatetime;
		List<Education> education_list = new ArrayList<Education>();
		List<Experience> experience = new ArrayList<Experience>();
		List<Skill> skills = new ArrayList<Skill>();
		List<String> image = new ArrayList<String>();
	}

	/**
	 * 跳蚤市场的一件（FleaCountWrapper.FleaCount 的字段）：user 是发布的用户的 id，type "2" 出售、"1" 求购，
	 * shop_type 是分类 "1" 数码、"2" 交通、"3" 生活、"4" 其他，thumb 是图片的路径；state 是审核（SellListEntity：
	 * "1" 通过、"0" 审核中、"-1" 未通过），这里没有审核，都是 "1"
	 */
	public static class Flea {
		String id;
		String user;
		String type;
		String shop_type;
		String title;
		String intro;
		String detail;
		String money;
		String phone;
		String createtime;
		List<String> thumb = new ArrayList<String>();
		String state = "1";
	}

	List<Translation> translations = new ArrayList<Translation>();
	List<Notice> notices = new ArrayList<Notice>();
	List<Resume> resumes = new ArrayList<Resume>();
	List<Flea> fleas = new ArrayList<Flea>();

	/** 以 id 找一行；没有时以 code 和 desc 拒绝 */
	static <T> T row(List<T> rows, Function<T, String> id, String wanted, int code, String desc) throws Refusal {
		T row = find(rows, id, wanted);
		if (row == null) {
			throw new Refusal(code, desc);
		}
		return row;
	}

	/** 回复里的一行：row 的这几个字段 */
	static JsonObject pick(Object row, String... names) {
		JsonObject all = Reply.GSON.toJsonTree(row).getAsJsonObject();
		JsonObject json = new JsonObject();
		for (String name : names) {
			json.add(name, all.get(name));
		}
		return json;
	}

	/** 图片的路径，每个成 {"file": 路径}（CompanyImageEntity、FleaListThumbEntity、FleaCountThumbEntity） */
	static JsonArray files(List<String> paths) {
		JsonArray files = new JsonArray();
		for (String path : paths) {
			JsonObject file = new JsonObject();
			file.addProperty("file", path);
			files.add(file);
		}
		return files;
	}

	/** rows 按 time（以秒计）从新到旧排的副本；同一时刻的，后加的在前 */
	static <T> List<T> newestFirst(List<T> rows, Function<T, String> time) {
		List<T> sorted = new ArrayList<T>(rows);
		Collections.reverse(sorted);
		sorted.sort((a, b) -> Long.compare(Long.parseLong(time.apply(b)), Long.parseLong(time.apply(a))));
		return sorted;
	}

	/** rows 里 wanted 的那些，从新到旧（同上） */
	static <T> List<T> newestFirst(List<T> rows, Function<T, String> time, Predicate<T> wanted) {
		List<T> kept = new ArrayList<T>();
		for (T row : newestFirst(rows, time)) {
			if (wanted.test(row)) {
				kept.add(row);
			}
		}
		return kept;
	}
	// ---- 比赛、音乐、视频、下载（Megatab、Music、Shorts、Download）----

	/**
	 * 一场比赛（MatchEntity 的字段）：closetime 是报名截止的时刻（秒），回复里的 closeentries（剩下的秒数）
	 * 由它算出；contestprocess 和 awardsetting 原样回复；tutor、pathway、ecname、eccontent 是报名表的
	 * 导师、获悉途径和参赛条款（Megatab.Config）
	 */
	public static class Contest {
		String id;
		String title;
		String thumb;
		String conpurpose;
		String explan;
		String createtime;
		long closetime;
		com.google.gson.JsonArray contestprocess;
		com.google.gson.JsonArray awardsetting;
		List<String> tutor;
		List<String> pathway;
		String ecname;
		String eccontent;
	}

	/** 一份比赛报名（MatchCheckWrapper 的字段）：user 是报名的用户，contest 是比赛的 id，aid 和 school_id 是所选的省份和学校，school 是学校的名字 */
	public static class Enrollment {
		String id;
		String user;
		String contest;
		String aid;
		String school_id;
		String name;
		String face;
		String birthday;
		String add;
		String school;
		String major;
		String tutor;
		String phone;
		String email;
		String pathway;
	}

	/** 一首歌（MusicEntity 的字段）：m_url 和 image 是站点上的路径（应用在前面加 uplodfile） */
	public static class Music {
		String id;
		String m_name;
		String m_url;
		String singer;
		String image;
	}

	/** 一段短视频（VideoEntity 和 VideoCountWrapper 的字段）：thumb 和 w_url 是站点上的路径 */
	public static class ShortVideo {
		String id;
		String w_name;
		String thumb;
		String createtime;
		String content;
		String w_url;
	}

	/**
	 * 一份下载资料（DownloadEntity 和 DownloadCountWrapper 的字段）：name 是存下的文件名，size 以 K 计，
	 * is_charge 为 "0" 时免费，否则要 money 个元宝；paid 是已付过元宝的用户的 id
	 */
	public static class Download {
		String id;
		String name;
		String title;
		String thumb;
		String down_url;
		String size;
		String is_charge;
		String money;
		String click;
		String detail;
		String createtime;
		List<String> paid = new ArrayList<String>();
	}

	List<Contest> contests = new ArrayList<Contest>();
	List<Enrollment> enrollments = new ArrayList<Enrollment>();
	List<Music> music = new ArrayList<Music>();
	List<ShortVideo> shorts = new ArrayList<ShortVideo>();
	List<Download> downloads = new ArrayList<Download>();

	// ---- 教师中心 II：通知、作业、分享和推荐（NotifyCalls、WorkCalls、MyCollectionCalls、MyShareCalls、CompleteCalls）----

	/**
	 * 一条通知（NotifyEntity 的字段）：user 是发通知的人；plans 是发给的班级（班上的学生收到），teachers 是院长
	 * 发给的老师；read 是已查看过的人
	 */
	public static class Notify {
		String id;
		String user;
		List<String> plans = new ArrayList<String>();
		List<String> teachers = new ArrayList<String>();
		String content;
		String createtime;
		List<String> read = new ArrayList<String>();
	}

	/** 老师写给学生的一条心得（TeacherMyShareEntity 的字段）：user 是老师，sharestudent 是收到的学生；id 是 "note" 加数字，和收藏的 id 分开 */
	public static class Note {
		String id;
		String user;
		String sharenotes;
		List<String> sharestudent = new ArrayList<String>();
		String createtime;
	}

	/** 老师分享给学生的一篇阅读（MyShare.Share）：user 是老师，rid 是阅读的 id，students 是收到的学生 */
	public static class PlanShare {
		String id;
		String user;
		String rid;
		List<String> students = new ArrayList<String>();
		String createtime;
	}

	List<Notify> notifies = new ArrayList<Notify>();
	List<Note> notes = new ArrayList<Note>();
	List<PlanShare> planShares = new ArrayList<PlanShare>();

	// ---- 教师中心 II 完 ----
}
