package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.math.BigDecimal;

import org.junit.Test;

import com.billing.Billing;
import com.zenrizo.AppTest;
import com.zenrizo.Host;
import com.zenrizo.alipay.AlipayActivity;
import com.zenrizo.entity.ZhangHuEntity;
import com.zenrizo.view.PullToRefreshListView;
import com.zenrizo.wxpay.PayActivity;

/**
 * The personal centre's 我的账户: the coins and the records, a download paid for in 元宝 among the
 * spending, 元宝 exchanged into 元 (more than the user holds refused); and a recharge handed to the
 * payment service, which answers unpaid: the screen says so and no coins are added. Set paid by the
 * test, the payment screen says it is paid, but the app tells the server nothing after paying (only
 * the payment service's own notice to the server could credit the order), so the balance stays.
 */
public class MyCenterMyzhanghuTest extends AppTest {

	@Test
	public void aDownloadPaidForIsSpendingAndYuanbaoAreExchanged() {
		MainActivity main = signIn("student3@example.com", "student123");
		tapRow(listIn(openPage(main, 12), 4), "英语语法手册");
		DownloadActivity file = host.reach(DownloadActivity.class, 10000);
		assertTrue(host.runUntil(() -> "所需元宝：5个".equals(text(file, R.id.download_count_money)), 20000));
		clickAndWaitToast(file, R.id.ll_download_count_down, "已添加到缓存任务中……");
		file.findViewById(R.id.btn_bottom_my).performClick();
		MyCenterMyzhanghuActivity account = openAccount();
		BigDecimal money = new BigDecimal(text(account, R.id.tv_yue));
		int yb = Integer.parseInt(text(account, R.id.tv_yuanbao));
		assertTrue(newestRecord(account, R.id.rl_xiaofei, "我的消费").contains("下载《英语语法手册》5元宝"));

		account.findViewById(R.id.rl_duihuan).performClick();
		MyCenterDuihuanActivity exchange = host.reach(MyCenterDuihuanActivity.class, 10000);
		assertTrue(host.runUntil(() -> text(exchange, R.id.tv_tishi).startsWith("10元宝可兑换1元"), 20000));
		type(exchange, R.id.edt_ybnum, String.valueOf(yb + 1));
		clickAndWaitToast(exchange, R.id.btn_duihuan, "元宝不足，您有" + yb + "个元宝");
		type(exchange, R.id.edt_ybnum, "20");
		exchange.findViewById(R.id.btn_duihuan).performClick();
		assertEquals(account, host.reach(MyCenterMyzhanghuActivity.class, 20000));
		assertTrue(host.runUntil(() -> text(account, R.id.tv_yuanbao).equals(String.valueOf(yb - 20)), 20000));
		assertEquals(money.add(new BigDecimal("2.00")).toPlainString(), text(account, R.id.tv_yue));
		assertTrue(newestRecord(account, R.id.rl_xiaofei, "我的消费").contains("兑换2.00元，用去20元宝"));
		assertTrue(newestRecord(account, R.id.rl_shouyi, "我的收益").contains("20元宝兑换2.00元"));
	}

	@Test
	public void aRechargeIsHandedToThePaymentServiceAndAddsNoCoins() {
		openCentre(signInNewAccount());
		MyCenterMyzhanghuActivity account = openAccount();
		assertEquals("0", text(account, R.id.tv_yue));
		account.findViewById(R.id.rl_chongzi).performClick();
		MyCenterChongzhiActivity recharge = host.reach(MyCenterChongzhiActivity.class, 10000);
		assertTrue(host.runUntil(() -> text(recharge, R.id.tv_chongzhi_shuoming).startsWith("充值说明"), 20000));
		clickAndWaitToast(recharge, R.id.tv_chongzhi_ok, "请输入充值金额");
		type(recharge, R.id.edt_chongzhi, "50");
		recharge.findViewById(R.id.ll_weixin).performClick();
		clickAndWaitToast(recharge, R.id.tv_chongzhi_ok, "支付未完成");
		PayActivity pay = host.reach(PayActivity.class, 10000);
		Billing.Order order = Billing.orders.get(Billing.orders.size() - 1);
		assertEquals("weixin 50", order.channel + " " + order.money);
		assertTrue(Host.describe(pay).contains("订单号：" + order.outTradeNo));
		pay.onBackPressed();
		host.reach(MyCenterChongzhiActivity.class, 10000).findViewById(R.id.ll_left).performClick();
		assertEquals(account, host.reach(MyCenterMyzhanghuActivity.class, 10000));
		String unpaid = newestRecord(account, R.id.rl_chongzijilu, "充值记录");
		assertTrue(unpaid, unpaid.contains("账户充值50元") && unpaid.contains("充值失败"));
		assertEquals("0", text(account, R.id.tv_yue));

		Billing.setPaidForTest(true);
		try {
			account.findViewById(R.id.rl_chongzi).performClick();
			MyCenterChongzhiActivity again = host.reach(MyCenterChongzhiActivity.class, 10000);
			type(again, R.id.edt_chongzhi, "30");
			again.findViewById(R.id.ll_zhifubao).performClick();
			clickAndWaitToast(again, R.id.tv_chongzhi_ok, "支付成功");
			host.reach(AlipayActivity.class, 10000).onBackPressed();
		} finally {
			Billing.setPaidForTest(false);
		}
		host.reach(MyCenterChongzhiActivity.class, 10000).findViewById(R.id.ll_left).performClick();
		assertTrue(newestRecord(account, R.id.rl_chongzijilu, "充值记录").contains("账户充值30元"));
		assertEquals("0", text(account, R.id.tv_yue));
	}

	/** From the personal centre on top, its 账户 row, once the account is shown. */
	private MyCenterMyzhanghuActivity openAccount() {
		host.reach(MyCenterActivity.class, 10000).findViewById(R.id.rl_zhanghu).performClick();
		MyCenterMyzhanghuActivity account = host.reach(MyCenterMyzhanghuActivity.class, 10000);
		assertTrue(host.runUntil(() -> !text(account, R.id.tv_yuanbao).isEmpty(), 20000));
		return account;
	}

	/** The texts of the newest record under the account's row, its list titled name; comes back. */
	private String newestRecord(MyCenterMyzhanghuActivity account, int row, String name) {
		account.findViewById(row).performClick();
		MyCenterMyzhanghuCountActivity records = host.reach(MyCenterMyzhanghuCountActivity.class, 10000);
		assertEquals(name, text(records, R.id.tv_zhanghu_title));
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.listView_zhanghu)).getRefreshableView();
		int[] first = { -1 };
		assertTrue(host.runUntil(() -> {
			for (int i = 0; i < list.getCount() && first[0] < 0; i++) {
				first[0] = list.getItemAtPosition(i) instanceof ZhangHuEntity ? i : -1;
			}
			return first[0] >= 0;
		}, 20000));
		String texts = Host.texts(list.getAdapter().getView(first[0], null, list));
		records.findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterMyzhanghuActivity.class, 10000);
		return texts;
	}
}
