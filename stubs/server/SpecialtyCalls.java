// Stand-in for the app's API server (the real one can't be had): the exam papers of the home grid's
// 试题 page.
//   Specialty.Index          z_type, pageSize, lastId -> data: the papers of that tab (TestListEntity;
//                            flag 0 for a paper with no questions, only a text)      KaoShiLayout
//   Specialty.Item           id, [uid] -> data: {title, body, item: the questions (QuestionEntity)
//                            with the answers the signed-in user (or the user uid) gave, isanswer}
//                            KaoShiActivity (flag 0), KaoShishitiActivity
//   Specialty.SubmitAnswers  id, content ({question id: answer}) -> data: {score (out of 100),
//                            rightnumber}; keeps a study row (table_type "specialty") with the score
//                                                                                    KaoShishitiLayout
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpecialtyCalls {

	public static final int NO_SPECIALTY = 4351;
	public static final int SPECIALTY_ANSWERED = 4352;
	public static final int NO_QUESTIONS = 4353;

	static void install(Map<String, Handler> table) {
		table.put("Specialty.Index", call -> Reply.page(call,
				ReadCalls.where(call, "z_type", call.data.specialties, paper -> paper.z_type),
				paper -> paper.id, paper -> {
					JsonObject json = Data.pick(paper, "id", "title", "updatetime");
					json.addProperty("flag", paper.item.isEmpty() ? 0 : 1);
					return json;
				}));
		table.put("Specialty.Item", call -> {
			Data.User user = ReadCalls.whose(call);
			Data.Specialty paper = paper(call);
			Data.Study study = ReadCalls.study(call.data, user.id, "specialty", paper.id);
			JsonObject json = Data.pick(paper, "title", "body");
			json.add("item", ReadCalls.questions(paper.item, study));
			json.addProperty("isanswer", study == null ? "0" : "1");
			return Reply.ok("", json);
		});
		table.put("Specialty.SubmitAnswers", SpecialtyCalls::submitAnswers);
	}

	static Data.Specialty paper(Call call) throws Refusal {
		return Data.row(call.data.specialties, p -> p.id, call.str("id"), NO_SPECIALTY, "这套试题不存在");
	}

	static Reply submitAnswers(Call call) throws Refusal {
		Data.User user = call.user();
		Data.Specialty paper = paper(call);
		if (paper.item.isEmpty()) {
			throw new Refusal(NO_QUESTIONS, "这套试题没有要交的题目");
		}
		if (ReadCalls.study(call.data, user.id, "specialty", paper.id) != null) {
			throw new Refusal(SPECIALTY_ANSWERED, "你已经做过这套试题");
		}
		List<String> right = new ArrayList<String>();
		for (Data.Question question : paper.item) {
			right.add(question.r_answer);
		}
		Data.Study study = ReadCalls.addStudy(call, user, "specialty", paper.id, right,
				ReadCalls.answers(call, paper.item, right.size()));
		study.r_type = paper.z_type;
		study.r_type_name = call.data.specialtyTypes.get(paper.z_type);
		study.title = paper.title;
		JsonObject result = new JsonObject();
		result.addProperty("score", study.score);
		result.addProperty("rightnumber", study.rightnumber);
		return Reply.ok("交卷成功", result);
	}
}
