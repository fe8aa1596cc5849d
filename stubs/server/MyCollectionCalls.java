// Stand-in for the app's API server (the real one can't be had): the personal centre's collection
// (我的收藏), the readings a user collected with Read.Collect, and what a teacher does with them:
// set one as homework, share it (with notes) or recommend it to students, and notes (心得) to students.
//   MyCollection.Index   pageSize, lastId -> data: the signed-in user's collection (ShouCangEntity),
//                        newest first                 MyCenterStudentShouCangActivity, MyCenterShouCangActivity
//   MyCollection.Delete  id: the collection row's id ("fav" and a number, which no reading's id is;
//                        the personal centre) or the collected reading's id (ReadActivity's star)  -> the row goes
//                        MyCenterStudentShouCangActivity, MyCenterShouCangActivity, ReadActivity
//   MyCollection.JobPlacement  wid (a reading), pid (the teacher's classes, comma-joined) -> the
//                        reading set as homework in each class (Data.works)   BzZySelectedClassActivity
//                        (ShareSelectedClassActivity's 布置阅读 sends studentIds, no pid; nothing opens it so)
//   MyCollection.Sharenotes  studentIds (comma-joined), body, and wid (a collection row of the
//                        teacher's): the reading shared, body its notes; or id (a note's, changed) or
//                        neither (a new note): body the note                 ShareSelectedClassActivity
//   MyCollection.Recom   wid (a collection row), studentIds: the reading recommended  ShareSelectedClassActivity
//   MyCollection.ShareList, StuShareList  lastId, pageSize -> data: the teacher's shared collections,
//                        or those shared with the student (TeacherMyShareEntity, id the collection
//                        row's), newest first; the student's with "teach": {"name": the class's teacher}
//                        MyCenterShareActivity
//   MyCollection.NotesList, StuNotesList  the same for the notes (id "note" and a number)  MyCenterShareActivity
//   MyCollection.SharenotesDel  id: a note goes, or a collection's share is withdrawn  MyCenterShareActivity
//   MyCollection.RecomList, StuRecomList  lastId, pageSize -> data: the teacher's recommended collections,
//                        or those recommended to the student (ShouCangEntity), newest first  TuiJianActivity
//   MyCollection.RecomDel  id: a collection's recommendation is withdrawn   TuiJianActivity
// AdapterShouCang's 分享 and 推荐 pass the collection row's id as wid, 布置作业 the reading's id; a
// collection's share and recommendation are kept on its row, so a share's id is the row's.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class MyCollectionCalls {

	public static final int NO_COLLECTION = 4311;
	public static final int NO_STUDENT = 4741;
	public static final int NOT_YOUR_STUDENT = 4742;
	public static final int NO_NOTES = 4743;
	public static final int NO_NOTE = 4744;
	public static final int NO_SHARE = 4745;
	public static final int NO_RECOM = 4746;
	public static final int NO_PLAN = 4747;
	public static final int NO_READ = 4748;

	/** 收藏行上分享和推荐的字段，不在 MyCollection.Index 的回复里 */
	static final String[] SHARE_FIELDS = { "sharestudent", "sharenotes", "sharetime", "recomstudent", "recomtime" };

	static void install(Map<String, Handler> table) {
		table.put("MyCollection.Index", MyCollectionCalls::index);
		table.put("MyCollection.Delete", MyCollectionCalls::delete);
		table.put("MyCollection.JobPlacement", MyCollectionCalls::jobPlacement);
		table.put("MyCollection.Sharenotes", MyCollectionCalls::shareNotes);
		table.put("MyCollection.Recom", call -> {
			Data.User teacher = PlanCalls.teacher(call);
			List<String> students = students(call, teacher, call.str("studentIds"));
			Data.Collection collection = own(call, teacher, call.str("wid"));
			collection.recomstudent = students;
			collection.recomtime = Data.now();
			return Reply.ok("推荐成功", null);
		});
		table.put("MyCollection.ShareList", call -> sent(call, PlanCalls.teacher(call), c -> c.sharestudent,
				c -> c.sharetime, MyCollectionCalls::shareJson));
		table.put("MyCollection.StuShareList", call -> withTeacher(call, sent(call, null, c -> c.sharestudent,
				c -> c.sharetime, MyCollectionCalls::shareJson)));
		table.put("MyCollection.RecomList", call -> sent(call, PlanCalls.teacher(call), c -> c.recomstudent,
				c -> c.recomtime, MyCollectionCalls::recomJson));
		table.put("MyCollection.StuRecomList", call -> sent(call, null, c -> c.recomstudent, c -> c.recomtime,
				MyCollectionCalls::recomJson));
		table.put("MyCollection.NotesList", call -> notes(call, PlanCalls.teacher(call)));
		table.put("MyCollection.StuNotesList", call -> withTeacher(call, notes(call, null)));
		table.put("MyCollection.SharenotesDel", MyCollectionCalls::deleteShare);
		table.put("MyCollection.RecomDel", call -> {
			Data.User teacher = PlanCalls.teacher(call);
			Data.Collection collection = Data.find(call.data.collections, c -> c.id, call.str("id"));
			if (collection == null || !collection.user.equals(teacher.id) || collection.recomstudent == null) {
				throw new Refusal(NO_RECOM, "该推荐不存在");
			}
			collection.recomstudent = null;
			collection.recomtime = null;
			return Reply.ok("删除成功", null);
		});
	}

	static Reply index(Call call) throws Refusal {
		Data.User user = call.user();
		List<Data.Collection> mine = new ArrayList<Data.Collection>();
		for (Data.Collection collection : call.data.collections) {
			if (collection.user.equals(user.id)) {
				mine.add(collection);
			}
		}
		Collections.reverse(mine);
		return Reply.page(call, mine, collection -> collection.id, collection -> {
			JsonObject json = Reply.GSON.toJsonTree(collection).getAsJsonObject();
			json.remove("user");
			for (String field : SHARE_FIELDS) {
				json.remove(field);
			}
			return json;
		});
	}

	static Reply delete(Call call) throws Refusal {
		Data.User user = call.user();
		String id = call.str("id");
		Data.Collection found = Data.find(call.data.collections, c -> c.id, id);
		if (found == null || !found.user.equals(user.id)) {
			found = ReadCalls.collection(call.data, user.id, id);
		}
		if (found == null) {
			throw new Refusal(NO_COLLECTION, "该收藏不存在");
		}
		call.data.collections.remove(found);
		return Reply.ok("删除成功", null);
	}

	// ---- 老师用收藏：布置作业、分享、推荐、心得 ----

	/** 老师自己的这条收藏 */
	static Data.Collection own(Call call, Data.User teacher, String id) throws Refusal {
		Data.Collection collection = Data.find(call.data.collections, c -> c.id, id);
		if (collection == null || !collection.user.equals(teacher.id)) {
			throw new Refusal(NO_COLLECTION, "该收藏不存在");
		}
		return collection;
	}

	/** 以 id 找阅读 */
	static Data.Read reading(Call call, String id) throws Refusal {
		return Data.row(call.data.reads, r -> r.id, id, NO_READ, "这篇阅读不存在");
	}

	/** 选中的学生（以逗号连起的 id）：至少一个，都要是这位老师班上的学生 */
	static List<String> students(Call call, Data.User teacher, String joined) throws Refusal {
		List<String> ids = Data.ids(joined);
		if (ids.isEmpty()) {
			throw new Refusal(NO_STUDENT, "请选择学生");
		}
		for (String id : ids) {
			Data.User student = call.data.user(id);
			Data.Plan plan = student == null ? null : call.data.plan(student.plan_id);
			if (student == null || student.type != 0 || plan == null || !teacher.id.equals(plan.teacher)) {
				throw new Refusal(NOT_YOUR_STUDENT, "所选学生不在您的班级");
			}
		}
		return ids;
	}

	static Reply jobPlacement(Call call) throws Refusal {
		PlanCalls.teacher(call);
		List<Data.Plan> plans = new ArrayList<Data.Plan>();
		for (String pid : Data.ids(call.str("pid"))) {
			plans.add(PlanCalls.ownPlan(call, pid));
		}
		if (plans.isEmpty()) {
			throw new Refusal(NO_PLAN, "请选择班级");
		}
		Data.Read read = reading(call, call.str("wid"));
		for (Data.Plan plan : plans) {
			WorkCalls.add(call.data, plan.id, read.title, "", read);
		}
		return Reply.ok("布置成功", null);
	}

	static Reply shareNotes(Call call) throws Refusal {
		Data.User teacher = PlanCalls.teacher(call);
		List<String> students = students(call, teacher, call.str("studentIds"));
		String body = call.str("body");
		if (call.has("wid")) {
			Data.Collection collection = own(call, teacher, call.str("wid"));
			collection.sharestudent = students;
			collection.sharenotes = body;
			collection.sharetime = Data.now();
			return Reply.ok("分享成功", null);
		}
		if (body.isEmpty()) {
			throw new Refusal(NO_NOTES, "请填写心得");
		}
		Data.Note note;
		if (call.has("id")) {
			note = Data.find(call.data.notes, n -> n.id, call.str("id"));
			if (note == null || !note.user.equals(teacher.id)) {
				throw new Refusal(NO_NOTE, "该心得不存在");
			}
		} else {
			note = new Data.Note();
			note.id = "note" + Data.nextId(call.data.notes, n -> n.id.substring("note".length()));
			note.user = teacher.id;
			note.createtime = Data.now();
			call.data.notes.add(note);
		}
		note.sharenotes = body;
		note.sharestudent = students;
		return Reply.ok("分享成功", null);
	}

	static Reply deleteShare(Call call) throws Refusal {
		Data.User teacher = PlanCalls.teacher(call);
		String id = call.str("id");
		Data.Note note = Data.find(call.data.notes, n -> n.id, id);
		Data.Collection collection = Data.find(call.data.collections, c -> c.id, id);
		if (note != null && note.user.equals(teacher.id)) {
			call.data.notes.remove(note);
		} else if (collection != null && collection.user.equals(teacher.id) && collection.sharestudent != null) {
			collection.sharestudent = null;
			collection.sharenotes = null;
			collection.sharetime = null;
		} else {
			throw new Refusal(NO_SHARE, "该分享不存在");
		}
		return Reply.ok("删除成功", null);
	}

	/**
	 * 分享或推荐了的收藏，按 time 新的在前：teacher 不为 null 时是这位老师的，否则是给登录的学生的；
	 * to 是收到的学生
	 */
	static Reply sent(Call call, Data.User teacher, Function<Data.Collection, List<String>> to,
			Function<Data.Collection, String> time, Function<Data.Collection, Object> view) throws Refusal {
		Data.User user = call.user();
		List<Data.Collection> rows = new ArrayList<Data.Collection>();
		for (Data.Collection collection : call.data.collections) {
			if (to.apply(collection) != null
					&& (teacher != null ? collection.user.equals(teacher.id) : to.apply(collection).contains(user.id))) {
				rows.add(collection);
			}
		}
		return Reply.page(call, Data.newestFirst(rows, time), c -> c.id, view);
	}

	/** 心得，新的在前：teacher 不为 null 时是这位老师写的，否则是给登录的学生的 */
	static Reply notes(Call call, Data.User teacher) throws Refusal {
		Data.User user = call.user();
		List<Data.Note> rows = new ArrayList<Data.Note>();
		for (Data.Note note : call.data.notes) {
			if (teacher != null ? note.user.equals(teacher.id) : note.sharestudent.contains(user.id)) {
				rows.add(note);
			}
		}
		return Reply.page(call, Data.newestFirst(rows, n -> n.createtime), n -> n.id, n -> {
			JsonObject json = Data.pick(n, "id", "sharenotes", "createtime");
			addStudents(json, n.sharestudent);
			return json;
		});
	}

	/** 收到的学生，sharestudent 和 sharestudent_id 都是以逗号连起的 id（应用以它们勾上已选的学生） */
	static void addStudents(JsonObject json, List<String> students) {
		json.addProperty("sharestudent", String.join(",", students));
		json.addProperty("sharestudent_id", String.join(",", students));
	}

	/** 回复里的一份分享（TeacherMyShareEntity）：id 是收藏行的，createtime 是分享的时刻 */
	static Object shareJson(Data.Collection collection) {
		JsonObject json = Data.pick(collection, "id", "title", "grade_name", "sharenotes", "wid", "grade", "r_type");
		json.addProperty("createtime", collection.sharetime);
		addStudents(json, collection.sharestudent);
		return json;
	}

	/** 回复里的一条推荐（ShouCangEntity）：createtime 是推荐的时刻 */
	static Object recomJson(Data.Collection collection) {
		JsonObject json = Data.pick(collection, "id", "label", "title", "grade_name", "wid", "grade", "type", "r_type");
		json.addProperty("createtime", collection.recomtime);
		return json;
	}

	/** 学生的列表另带 "teach": {"name": 班主任的名字}（MyCenterShareActivity 在查看心得时显示） */
	static Reply withTeacher(Call call, Reply reply) throws Refusal {
		Data.Plan plan = call.data.plan(call.user().plan_id);
		Data.User teacher = plan == null ? null : call.data.user(plan.teacher);
		if (teacher != null) {
			JsonObject teach = new JsonObject();
			teach.addProperty("name", teacher.name);
			reply.toJson().add("teach", teach);
		}
		return reply;
	}
}
