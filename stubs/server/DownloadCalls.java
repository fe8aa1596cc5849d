// Stand-in for the app's API server (the real one can't be had): the downloads of the home grid's
// 下载 page, each answered the way its caller in the app reads it. A charged file's address is
// given only to a user who has paid its 元宝 (sum_yb) through Download.ChargeDown, which takes them
// once and writes a "consumption" bill; the comments are Data.comments rows of type "download".
//   Download.Index                 type 0 (最新上传: newest first) or 1 (热门下载: most clicked first),
//                                  pageSize, lastId -> data: one page (DownloadEntity), lastId   DownloadLayout
//   Download.Item                  id -> data: the file (DownloadCountWrapper); down_url "" while
//                                  it is charged and not paid for                   DownloadActivity
//   Download.ChargeDown            id -> data: {down_url}; refused when the user's 元宝 are short
//                                                                                   DownloadActivity
//   Download.ExpertPagesComments   id, pageSize, lastId -> data: one page of its comments, newest first
//                                                                                   DownloadActivity
//   Download.WriteComments         id, content -> returnDesc shown                 DownloadActivity
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class DownloadCalls {

	public static final int NO_SUCH_TYPE = 4461;
	public static final int NO_FILE = 4462;
	public static final int SHORT_OF_YB = 4463;

	static void install(Map<String, Handler> table) {
		table.put("Download.Index", DownloadCalls::index);
		table.put("Download.Item", call -> {
			Data.Download file = file(call);
			JsonObject json = Reply.GSON.toJsonTree(file).getAsJsonObject();
			json.remove("id");
			json.remove("paid");
			String user = call.session.userId;
			if (!free(file) && !file.paid.contains(user)) {
				json.addProperty("down_url", "");
			}
			return Reply.ok("", json);
		});
		table.put("Download.ChargeDown", DownloadCalls::chargeDown);
		table.put("Download.ExpertPagesComments", call -> Comments.page(call, "download", file(call).id));
		table.put("Download.WriteComments", call -> Comments.write(call, "download", file(call).id));
	}

	static Data.Download file(Call call) throws Refusal {
		return Data.row(call.data.downloads, d -> d.id, call.str("id"), NO_FILE, "资料不存在");
	}

	static boolean free(Data.Download file) {
		return "0".equals(file.is_charge);
	}

	static Reply index(Call call) throws Refusal {
		List<Data.Download> rows = Data.newestFirst(call.data.downloads, d -> d.createtime);
		if (call.str("type").equals("1")) {
			// 稳定排序：点击数相同的仍从新到旧
			rows.sort((a, b) -> Integer.compare(Integer.parseInt(b.click), Integer.parseInt(a.click)));
		} else if (!call.str("type").equals("0")) {
			throw new Refusal(NO_SUCH_TYPE, "没有这个下载分类");
		}
		return Reply.page(call, rows, d -> d.id, d -> {
			JsonObject json = Reply.GSON.toJsonTree(d).getAsJsonObject();
			for (String key : new String[] { "name", "down_url", "size", "detail", "paid" }) {
				json.remove(key);
			}
			return json;
		});
	}

	/** 收费的资料第一次下载时从用户的元宝里扣 money，记一笔消费；免费的和付过的直接给地址 */
	static Reply chargeDown(Call call) throws Refusal {
		Data.User user = call.user();
		Data.Download file = file(call);
		if (!free(file) && !file.paid.contains(user.id)) {
			BigDecimal yb = new BigDecimal(user.sum_yb);
			BigDecimal money = new BigDecimal(file.money);
			if (yb.compareTo(money) < 0) {
				throw new Refusal(SHORT_OF_YB, "元宝不足，下载需要" + file.money + "个元宝");
			}
			user.sum_yb = yb.subtract(money).toPlainString();
			file.paid.add(user.id);
			call.data.bill(user, "consumption", "下载《" + file.title + "》" + file.money + "元宝", file.title, file.money);
		}
		JsonObject json = new JsonObject();
		json.addProperty("down_url", file.down_url);
		return Reply.ok("", json);
	}
}
