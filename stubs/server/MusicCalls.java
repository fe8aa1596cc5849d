// Stand-in for the app's API server (the real one can't be had): the song list of the home grid's
// 音乐 page.
//   Music.List          pageSize, lastId -> data: one page of songs (MusicEntity), lastId   MusicLayout
package server;

import java.util.Map;

public class MusicCalls {

	static void install(Map<String, Handler> table) {
		// 按 data.json 的先后，每行原样（m_url、image 是站点上的路径）
		table.put("Music.List", call -> Reply.page(call, call.data.music, song -> song.id, song -> song));
	}
}
