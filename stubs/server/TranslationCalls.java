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
//   Translation.MyOrdersList   pageSize, lastId -> data: the signed-in user's own orders, newest first
//                              (TranslationListEntity), lastId              MyCenterTranslaionActivity
//   Translation.MyBilling      pageSize, lastId -> data: the orders the signed-in user took, newest
//                              first (TranslationListEntity), lastId        MyCenterTranslaionActivity
//   Translation.MyOrdersItem   id -> data: an order of the signed-in user's own (TranslationItemEntity),
//                              translationlist the translations handed in   MyCenterTranslaionChakanActivity
//   Translation.Create         title, content (Html.toHtml of the text: kept as its plain text), explain,
//                              price, lasts "0" to "3": a new open order of the signed-in user
//                                                                           MyCenterTranslaionAddActivity
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslationCalls {

	public static final int NO_TRANSLATION = 4501;
	public static final int ORDER_TAKEN = 4502;
	public static final int OWN_ORDER = 4503;
	public static final int ORDER_CLOSED = 4504;
	public static final int NOT_YOUR_ORDER = 4505;
	public static final int NOT_MY_ORDER = 4911;
	public static final int EMPTY_ORDER_FIELD = 4912;
	public static final int BAD_PRICE = 4913;
	public static final int BAD_LASTS = 4914;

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
		table.put("Translation.MyOrdersList", call -> {
			Data.User user = call.user();
			return list(call, t -> t.user.equals(user.id));
		});
		table.put("Translation.MyBilling", call -> {
			Data.User user = call.user();
			return list(call, t -> t.taker.equals(user.id));
		});
		table.put("Translation.MyOrdersItem", call -> {
			Data.User user = call.user();
			Data.Translation order = order(call);
			if (!user.id.equals(order.user)) {
				throw new Refusal(NOT_MY_ORDER, "这不是您发布的订单");
			}
			return Reply.ok("", itemJson(call.data, order));
		});
		table.put("Translation.Create", TranslationCalls::create);
	}

	static Reply list(Call call) {
		String finish = call.str("finish");
		return list(call, t -> String.valueOf(t.finish).equals(finish));
	}

	/** 一页订单（TranslationListEntity），从新到旧，只取 wanted 的 */
	static Reply list(Call call, Predicate<Data.Translation> wanted) {
		return Reply.page(call, Data.newestFirst(call.data.translations, t -> t.createtime, wanted), t -> t.id, t -> {
			JsonObject json = Data.pick(t, "id", "title", "createtime", "finish", "price");
			json.addProperty("adopt", adopted(t) == null ? 0 : 1);
			json.addProperty("uname", call.data.user(t.user).name);
			return json;
		});
	}

	/** 发单：各项都要填，价格是正数（元），有效期是 LASTS 之一 */
	static Reply create(Call call) throws Refusal {
		Data.User user = call.user();
		Data.Translation order = new Data.Translation();
		order.title = call.str("title");
		order.content = plainText(call.str("content"));
		order.explain = call.str("explain");
		order.price = call.str("price");
		order.lasts = call.str("lasts");
		if (order.title.isEmpty() || order.content.isEmpty() || order.explain.isEmpty()) {
			throw new Refusal(EMPTY_ORDER_FIELD, "请填写标题、内容和说明");
		}
		if (!MybillCalls.positiveAmount(order.price)) {
			throw new Refusal(BAD_PRICE, "请填写正确的价格");
		}
		if (!order.lasts.matches("[0-" + (LASTS.length - 1) + "]")) {
			throw new Refusal(BAD_LASTS, "请选择有效期");
		}
		order.id = Data.nextId(call.data.translations, t -> t.id);
		order.user = user.id;
		order.createtime = Data.now();
		call.data.translations.add(order);
		return Reply.ok("发布成功", null);
	}

	static final Pattern ENTITY = Pattern.compile("&(#\\d+|lt|gt|amp|nbsp);");

	/** Html.toHtml 的文字：去掉标签（换行它已另起一行），字符实体还原 */
	static String plainText(String html) {
		String text = html.replaceAll("<[^>]*>", "");
		Matcher entity = ENTITY.matcher(text);
		StringBuilder plain = new StringBuilder();
		int end = 0;
		while (entity.find()) {
			plain.append(text, end, entity.start());
			String name = entity.group(1);
			if (name.startsWith("#")) {
				plain.appendCodePoint(Integer.parseInt(name.substring(1)));
			} else {
				plain.append(name.equals("lt") ? "<" : name.equals("gt") ? ">" : name.equals("amp") ? "&" : " ");
			}
			end = entity.end();
		}
		return plain.append(text, end, text.length()).toString().trim();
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
