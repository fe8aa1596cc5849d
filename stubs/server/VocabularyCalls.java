// Stand-in for the app's API server (the real one can't be had): the home grid's 词汇 page.
//   Vocabulary.Index  [v_type], pageSize, lastId -> data: the words of that type (VocabularyEntity:
//                     id, title)                                           WordLayout, WordListActivity
//   Vocabulary.Item   id -> data: the word with its body (VocabularyEntity)  WordCountActivity
package server;

import java.util.Map;

public class VocabularyCalls {

	public static final int NO_WORD = 4331;

	static void install(Map<String, Handler> table) {
		table.put("Vocabulary.Index", call -> Reply.page(call,
				ReadCalls.where(call, "v_type", call.data.words, word -> word.v_type),
				word -> word.id, word -> Data.pick(word, "id", "title")));
		table.put("Vocabulary.Item", call -> {
			Data.Word word = Data.row(call.data.words, w -> w.id, call.str("id"), NO_WORD, "该词汇不存在");
			return Reply.ok("", Data.pick(word, "id", "title", "body"));
		});
	}
}
