// Stand-in for the app's API server (the real one can't be had): the translation orders of the home
// page's 翻译 section, each call answered the way its caller in the app reads it. An order has the
// user who ordered it and the user who took it (Data.Translation).
//   Translation.List           finish (0 open, 1 done), pageSize, lastId -> data: the orders, newest
//                              first (TranslationListEntity), lastId                TranslationLayout
//   Translation.Item           id -> data: the order (TranslationItemEntity); translationlist is the
//                              translations handed in, or for a done order (finish 1) the adopted
//                              one alone           TranslaionCountActivity, TranslaionFinishActivity
//   Translation.Billing        id: the signed-in user takes the open order   TranslaionCountActivity
//   Translation.MyBillingItem  id -> data: an order the signed-in user took, translationlist his
//                              translation (content "" before he hands one in)  TranslaionFinishActivity
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TranslationCalls {

	public static final int NO_TRANSLATION = 4501;
	public static final int ORDER_TAKEN = 4502;
	public static final int OWN_ORDER = 4503;
	public static final int ORDER_CLOSED = 4504;
	public static final int NOT_YOUR_ORDER = 4505;

	/** 有效期选项 "0" 到 "3" 的文字（MyCenterTranslaionAddActivity 的 三天、五天、一周、三周） */
	static final String[] LASTS = { "三天", "五天", "一周", "三周" };

	static void install(Map<String, Handler> table) {
		table.put("Translation.List", TranslationCalls::list);
		table.put("Translation.Item", call -> {
			Data.Translation order = order(call);
			JsonObject json = itemJson(call.data, order);
			if (order.finish == 1) {
				json.add("translationlist", workJson(call.data, adopted(order), order.taker));
			}
			return Reply.ok("", json);
		});
		table.put("Translation.Billing", TranslationCalls::billing);
		table.put("Translation.MyBillingItem", call -> {
			Data.User user = call.user();
			Data.Translation order = order(call);
			if (!user.id.equals(order.taker)) {
				throw new Refusal(NOT_YOUR_ORDER, "您没有接这个订单");
			}
			JsonObject json = itemJson(call.data, order);
			Data.TranslationWork mine = null;
			for (Data.TranslationWork work : order.works) {
				mine = work.user.equals(user.id) ? work : mine;
			}
			json.add("translationlist", workJson(call.data, mine, user.id));
			return Reply.ok("", json);
		});
	}

	static Reply list(Call call) {
		String finish = call.str("finish");
		List<Data.Translation> rows = new ArrayList<Data.Translation>();
		for (Data.Translation order : Data.newestFirst(call.data.translations, t -> t.createtime)) {
			if (String.valueOf(order.finish).equals(finish)) {
				rows.add(order);
			}
		}
		return Reply.page(call, rows, t -> t.id, t -> {
			JsonObject json = Data.pick(t, "id", "title", "createtime", "finish", "price");
			json.addProperty("adopt", adopted(t) == null ? 0 : 1);
			json.addProperty("uname", call.data.user(t.user).name);
			return json;
		});
	}

	/** 接单：只有待翻译、别人发的、还没人接的订单能接 */
	static Reply billing(Call call) throws Refusal {
		Data.User user = call.user();
		Data.Translation order = order(call);
		if (order.finish != 0) {
			throw new Refusal(ORDER_CLOSED, "该翻译需求已结束");
		}
		if (order.user.equals(user.id)) {
			throw new Refusal(OWN_ORDER, "不能接自己发布的订单");
		}
		if (!order.taker.isEmpty()) {
			throw new Refusal(ORDER_TAKEN, "该订单已被接");
		}
		order.taker = user.id;
		return Reply.ok("接单成功", null);
	}

	static Data.Translation order(Call call) throws Refusal {
		return Data.row(call.data.translations, t -> t.id, call.str("id"), NO_TRANSLATION, "该翻译需求不存在");
	}

	static Data.TranslationWork adopted(Data.Translation order) {
		for (Data.TranslationWork work : order.works) {
			if ("1".equals(work.adopt)) {
				return work;
			}
		}
		return null;
	}

	/** 回复里的订单（TranslationItemEntity）：发单人的头像和名字，translationlist 是交上来的译文；orders 1 为已有人接 */
	static JsonObject itemJson(Data data, Data.Translation order) {
		Data.User owner = data.user(order.user);
		JsonObject json = Data.pick(order, "createtime", "price", "title", "explain", "content");
		json.addProperty("face", owner.face);
		json.addProperty("uname", owner.name);
		json.addProperty("lasts", LASTS[Integer.parseInt(order.lasts)]);
		JsonArray works = new JsonArray();
		for (Data.TranslationWork work : order.works) {
			works.add(workJson(data, work, work.user));
		}
		json.add("translationlist", works);
		json.addProperty("orders", order.taker.isEmpty() ? 0 : 1);
		return json;
	}

	/** 一份译文（TranslationItemListEntity）；没有时是译者 translator 还没交的空译文 */
	static JsonObject workJson(Data data, Data.TranslationWork work, String translator) {
		if (work == null) {
			work = new Data.TranslationWork();
			work.user = translator;
			work.content = work.createtime = work.updatetime = "";
			work.adopt = "0";
		}
		Data.User user = data.user(work.user);
		JsonObject json = Data.pick(work, "content", "createtime", "updatetime", "adopt");
		json.addProperty("face", user == null ? "" : user.face);
		json.addProperty("uname", user == null ? "" : user.name);
		return json;
	}
}
