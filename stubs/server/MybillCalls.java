// Stand-in for the app's API server (the real one can't be had): the account of the personal
// centre's 我的账户, each call answered the way its caller in the app reads it. A user has a balance
// in 元 (sum_money) and in 元宝 (sum_yb); the records are the user's Data.bills rows of one kind,
// which the sections write too (Download.ChargeDown a "consumption"). A recharge order is a
// "recharge" bill left unpaid (state 0): the app hands it to the payment service and tells the
// server nothing afterwards, so only the payment service's own notice could mark it paid and add
// the 元, and the stand-in gets none.
//   Mybill.LevelExplain       -> data: the recharge explanation (config "level_explain")
//                                                                        MyCenterChongzhiActivity
//   Mybill.GetorderNo         total_fee (元) -> data: {out_trade_no}, a new unpaid recharge order
//                                                                        MyCenterChongzhiActivity
//   Mybill.RechargeRecord     pageSize, lastId -> data: the user's bills of that kind, newest first
//   Mybill.ConsumptionRecord  (ZhangHuEntity), lastId                    MyCenterMyzhanghuCountActivity
//   Mybill.EarningsRecord
//   Mybill.Exchange           ybnum: that many of the user's 元宝 into 元, YB_PER_YUAN a 元, with a
//                             consumption bill (the 元宝) and an earnings bill (the 元)
//                                                                        MyCenterDuihuanActivity
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class MybillCalls {

	public static final int BAD_AMOUNT = 4901;
	public static final int BAD_YB = 4902;
	public static final int SHORT_OF_YB = 4903;

	/** 兑换：多少元宝换 1 元（同 config 的 money_exchange_yb_prompt） */
	static final int YB_PER_YUAN = 10;
	/** 充值金额：元，最多两位小数 */
	static final Pattern AMOUNT = Pattern.compile("\\d{1,6}(\\.\\d{1,2})?");
	static final Pattern WHOLE = Pattern.compile("\\d{1,9}");

	static void install(Map<String, Handler> table) {
		table.put("Mybill.LevelExplain", call -> Reply.ok("", new JsonPrimitive(call.data.config.get("level_explain"))));
		table.put("Mybill.GetorderNo", MybillCalls::getorderNo);
		table.put("Mybill.RechargeRecord", call -> record(call, "recharge"));
		table.put("Mybill.ConsumptionRecord", call -> record(call, "consumption"));
		table.put("Mybill.EarningsRecord", call -> record(call, "earnings"));
		table.put("Mybill.Exchange", MybillCalls::exchange);
	}

	/** 一个充值订单：未付的一笔充值，订单号由它的 id 和时刻而来 */
	static Reply getorderNo(Call call) throws Refusal {
		Data.User user = call.user();
		String fee = call.str("total_fee");
		if (!positiveAmount(fee)) {
			throw new Refusal(BAD_AMOUNT, "请输入正确的充值金额");
		}
		Data.Bill bill = call.data.bill(user, "recharge", "账户充值" + fee + "元", "账户充值", fee);
		bill.state = 0;
		bill.out_trade_no = "ZR" + bill.createtime + String.format("%04d", Integer.parseInt(bill.id));
		JsonObject json = new JsonObject();
		json.addProperty("out_trade_no", bill.out_trade_no);
		return Reply.ok("", json);
	}

	/** 是大于 0 的金额（元，最多两位小数） */
	static boolean positiveAmount(String text) {
		return AMOUNT.matcher(text).matches() && new BigDecimal(text).signum() > 0;
	}

	static Reply record(Call call, String kind) throws Refusal {
		Data.User user = call.user();
		List<Data.Bill> rows = Data.newestFirst(call.data.bills, b -> b.createtime,
				b -> b.user.equals(user.id) && b.kind.equals(kind));
		return Reply.page(call, rows, b -> b.id, b -> Data.pick(b, "title", "product_name", "total_fee", "createtime", "state"));
	}

	/** 元宝换成元：不能多于用户有的元宝 */
	static Reply exchange(Call call) throws Refusal {
		Data.User user = call.user();
		String ybnum = call.str("ybnum");
		if (!WHOLE.matcher(ybnum).matches() || Integer.parseInt(ybnum) == 0) {
			throw new Refusal(BAD_YB, "请输入要兑换的元宝数");
		}
		BigDecimal yb = new BigDecimal(user.sum_yb);
		BigDecimal spent = new BigDecimal(ybnum);
		if (spent.compareTo(yb) > 0) {
			throw new Refusal(SHORT_OF_YB, "元宝不足，您有" + user.sum_yb + "个元宝");
		}
		String yuan = spent.divide(BigDecimal.valueOf(YB_PER_YUAN), 2, RoundingMode.DOWN).toPlainString();
		user.sum_yb = yb.subtract(spent).toPlainString();
		user.sum_money = new BigDecimal(user.sum_money).add(new BigDecimal(yuan)).setScale(2).toPlainString();
		String count = spent.toPlainString();
		call.data.bill(user, "consumption", "兑换" + yuan + "元，用去" + count + "元宝", "兑换", count);
		call.data.bill(user, "earnings", count + "元宝兑换" + yuan + "元", "兑换", yuan);
		return Reply.ok("兑换成功", null);
	}
}
