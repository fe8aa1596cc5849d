// Stand-in for the app's API server (the real one can't be had): the learning-style test of the
// home grid's 检测 page.
//   Operation.List  -> data: {exam: the questions (ExamEntity, score 0), operation: the options every
//                   question offers (OperationEntity)}; the app adds up the chosen options itself
//                                                                                    JianceLayout
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class OperationCalls {

	static void install(Map<String, Handler> table) {
		table.put("Operation.List", call -> {
			JsonArray exam = new JsonArray();
			for (Data.Exam question : call.data.exams) {
				JsonObject row = Reply.GSON.toJsonTree(question).getAsJsonObject();
				row.addProperty("score", 0);
				exam.add(row);
			}
			JsonObject test = new JsonObject();
			test.add("exam", exam);
			test.add("operation", Reply.GSON.toJsonTree(call.data.examOptions));
			return Reply.ok("", test);
		});
	}
}
