// Stand-in for the app's API server (the real one can't be had): the reading section's calls, and
// the helpers the other home sections' calls share (a row's fields as a reply item, a list filtered
// by a field the caller sends, answers scored against the stored ones and kept as a study row).
//   Read.List           [label], pageSize, lastId -> data: the readings of that label (ReadlistEntity);
//                       "label": every label as key -> name                          ReadLayout
//   Read.Recom          -> data: the recommended readings (ReadlistEntity)
//                       ReadLayout.getRecom, which nothing in the app calls
//   Read.Item           id, [uid] -> data: the reading (ReadDetailEntity) with the answers the
//                       signed-in user (or the user uid) gave, its comments, newest first, and
//                       whether it is collected; counts one read (click)              ReadActivity
//   Read.SubmitAnswers  id, content ({question id: answer}; for r_type 4 the blanks in order), gogito
//                       -> data: {yb, rightnumber}; keeps a study row (table_type "read") with the
//                       score, and adds yb (one per right answer) to the user's sum_yb   ReadcountdatiLayout
//   Read.WriteComments  id, content -> a comment (type "read") read back by Read.Item   ReadcountdianpinLayout
//   Read.Collect        id -> a collection row of the signed-in user (MyCollection.Index)  ReadActivity
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ReadCalls {

	public static final int NO_READ = 4301;
	public static final int READ_ANSWERED = 4302;
	public static final int ANSWERS_MISSING = 4303;
	public static final int NO_WRITTEN_ANSWER = 4304;
	public static final int ALREADY_COLLECTED = 4305;
	public static final int NO_SUCH_USER = 4307;

	/** 题型名（r_type 1 到 4），学习记录里用 */
	static final String[] READ_TYPES = { "选择题", "判断题", "匹配题", "选词填空" };

	static void install(Map<String, Handler> table) {
		table.put("Read.List", ReadCalls::list);
		table.put("Read.Recom", call -> {
			List<Object> recom = new ArrayList<Object>();
			for (Data.Read read : call.data.reads) {
				if (read.recom) {
					recom.add(listItem(read));
				}
			}
			return Reply.ok("", Reply.GSON.toJsonTree(recom));
		});
		table.put("Read.Item", ReadCalls::item);
		table.put("Read.SubmitAnswers", ReadCalls::submitAnswers);
		table.put("Read.WriteComments", call -> Comments.write(call, "read", read(call).id));
		table.put("Read.Collect", ReadCalls::collect);
	}

	static Reply list(Call call) {
		Reply reply = Reply.page(call, where(call, "label", call.data.reads, read -> read.label),
				read -> read.id, ReadCalls::listItem);
		reply.toJson().add("label", Reply.GSON.toJsonTree(call.data.readLabels));
		return reply;
	}

	static JsonObject listItem(Data.Read read) {
		JsonObject json = Data.pick(read, "id", "r_type", "grade", "title", "image");
		json.addProperty("click", String.valueOf(read.click));
		return json;
	}

	static Data.Read read(Call call) throws Refusal {
		return Data.row(call.data.reads, r -> r.id, call.str("id"), NO_READ, "这篇阅读不存在");
	}

	/** 看谁的答案：有 uid 时是那个用户（老师看学生的），否则是登录的用户 */
	static Data.User whose(Call call) throws Refusal {
		Data.User user = call.user();
		if (!call.has("uid")) {
			return user;
		}
		Data.User other = call.data.user(call.str("uid"));
		if (other == null) {
			throw new Refusal(NO_SUCH_USER, "该用户不存在");
		}
		return other;
	}

	static Reply item(Call call) throws Refusal {
		Data.User reader = whose(call);
		Data.Read read = read(call);
		read.click++;
		Data.Study study = study(call.data, reader.id, "read", read.id);
		JsonObject json = Data.pick(read, "image", "counttime", "declare", "body", "gogito", "explanation", "analytical");
		json.addProperty("click", String.valueOf(read.click));
		json.add("item", questions(read.item, study));
		json.addProperty("isanswer", study == null ? "0" : "1");
		json.addProperty("gogito_answer", study == null ? "" : study.gogito);
		if (read.r_type.equals("4")) {
			JsonObject slitem = new JsonObject();
			slitem.add("u_answer", study == null ? new JsonArray() : study.content);
			slitem.addProperty("len", read.slanswer.size());
			json.add("slitem", slitem);
		}
		json.addProperty("collect", collection(call.data, call.user().id, read.id) == null ? 0 : 1);
		JsonArray comments = new JsonArray();
		for (Data.Comment comment : Comments.on(call.data, "read", read.id)) {
			comments.add(Comments.json(call.data, comment));
		}
		json.add("comments", comments);
		return Reply.ok("", json);
	}

	/** 题目，各带这人交过的答案（u_answer；没交过时没有） */
	static JsonArray questions(List<Data.Question> questions, Data.Study study) {
		JsonArray json = new JsonArray();
		for (Data.Question question : questions) {
			JsonObject row = Reply.GSON.toJsonTree(question).getAsJsonObject();
			if (study != null && study.content.isJsonObject() && study.content.getAsJsonObject().has(question.id)) {
				row.add("u_answer", study.content.getAsJsonObject().get(question.id));
			}
			json.add(row);
		}
		return json;
	}

	static Reply submitAnswers(Call call) throws Refusal {
		Data.User user = call.user();
		Data.Read read = read(call);
		if (study(call.data, user.id, "read", read.id) != null) {
			throw new Refusal(READ_ANSWERED, "你已经答过这篇阅读");
		}
		List<String> right = new ArrayList<String>();
		if (read.r_type.equals("4")) {
			right.addAll(read.slanswer);
		} else {
			for (Data.Question question : read.item) {
				right.add(question.r_answer);
			}
		}
		List<String> given = answers(call, read.r_type.equals("4") ? null : read.item, right.size());
		if (call.str("gogito").isEmpty()) {
			throw new Refusal(NO_WRITTEN_ANSWER, "请回答问答题");
		}
		Data.Study study = addStudy(call, user, "read", read.id, right, given);
		study.r_type = read.r_type;
		study.grade = read.grade;
		study.r_type_name = READ_TYPES[Integer.parseInt(read.r_type) - 1];
		study.title = read.title;
		study.gogito = call.str("gogito");
		user.sum_yb = String.valueOf(Integer.parseInt(user.sum_yb) + study.rightnumber);
		JsonObject result = new JsonObject();
		result.addProperty("yb", study.rightnumber);
		result.addProperty("rightnumber", study.rightnumber);
		return Reply.ok("提交成功", result);
	}

	/**
	 * 交的答案（参数 content），按 questions 的顺序；questions 为 null 时 content 是按顺序的数组。
	 * 少一个答案时拒绝
	 */
	static List<String> answers(Call call, List<Data.Question> questions, int count) throws Refusal {
		JsonElement content = call.params.get("content");
		List<String> given = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			JsonElement answer = null;
			if (questions == null && content != null && content.isJsonArray() && i < content.getAsJsonArray().size()) {
				answer = content.getAsJsonArray().get(i);
			} else if (questions != null && content != null && content.isJsonObject()) {
				answer = content.getAsJsonObject().get(questions.get(i).id);
			}
			if (answer == null || !answer.isJsonPrimitive() || answer.getAsString().trim().isEmpty()) {
				throw new Refusal(ANSWERS_MISSING, "请完成所有题目");
			}
			given.add(answer.getAsString().trim());
		}
		return given;
	}

	/** 记下一次交卷：答对的题数和得分（百分制）的学习记录 */
	static Data.Study addStudy(Call call, Data.User user, String table, String id, List<String> right, List<String> given) {
		Data.Study study = new Data.Study();
		study.id = Data.nextId(call.data.studies, s -> s.id);
		study.user = user.id;
		study.table_type = table;
		study.w_id = id;
		study.content = call.params.get("content");
		study.right = new ArrayList<Integer>();
		for (int i = 0; i < right.size(); i++) {
			study.right.add(right.get(i).equalsIgnoreCase(given.get(i)) ? 1 : 0);
			study.rightnumber += study.right.get(i);
		}
		study.score = right.isEmpty() ? 100 : Math.round(100f * study.rightnumber / right.size());
		study.createtime = Data.now();
		call.data.studies.add(study);
		return study;
	}

	/** 这人交过的这一项的学习记录，没有时为 null */
	static Data.Study study(Data data, String user, String table, String id) {
		for (Data.Study study : data.studies) {
			if (study.user.equals(user) && study.table_type.equals(table) && study.w_id.equals(id)) {
				return study;
			}
		}
		return null;
	}

	static Reply collect(Call call) throws Refusal {
		Data.User user = call.user();
		Data.Read read = read(call);
		if (collection(call.data, user.id, read.id) != null) {
			throw new Refusal(ALREADY_COLLECTED, "已经收藏过了");
		}
		Data.Collection collection = new Data.Collection();
		collection.id = "fav" + Data.nextId(call.data.collections, c -> c.id.substring("fav".length()));
		collection.user = user.id;
		collection.wid = read.id;
		// 个人中心的收藏把 type 当阅读的题型传给 ReadActivity
		collection.type = collection.r_type = read.r_type;
		collection.title = read.title;
		collection.label = call.data.readLabels.get(read.label);
		collection.grade = read.grade;
		collection.grade_name = read.grade + "星";
		collection.createtime = Data.now();
		call.data.collections.add(collection);
		return Reply.ok("收藏成功", null);
	}

	/** 这人收藏的这篇阅读，没有时为 null */
	static Data.Collection collection(Data data, String user, String wid) {
		for (Data.Collection collection : data.collections) {
			if (collection.user.equals(user) && collection.wid.equals(wid)) {
				return collection;
			}
		}
		return null;
	}

	// ---- 各栏目共用 ----

	/** 行的这些字段（行以 Gson 转成 JSON 后取；为 null 的不出现），作回复里的一项 */

	/** 调用方发了非空的 name 时，field 等于它的行；没发时全部 */
	static <T> List<T> where(Call call, String name, List<T> rows, Function<T, String> field) {
		if (call.str(name).isEmpty()) {
			return rows;
		}
		List<T> kept = new ArrayList<T>();
		for (T row : rows) {
			if (call.str(name).equals(field.apply(row))) {
				kept.add(row);
			}
		}
		return kept;
	}
}
