// Stand-in for the payment SDKs (WeChat Pay, Alipay) that the recharge screens PayActivity and
// AlipayActivity hand an order to (no registry serves them). It takes no money and knows no key:
// every order is answered "not paid", unless a test has called setPaidForTest(true).
package com.billing;

import java.util.ArrayList;
import java.util.List;

public class Billing {

	/** Gets the answer for one order. */
	public interface Callback {
		void onResult(boolean paid);
	}

	/** Test hook: every order handed in, oldest first. */
	public static final List<Order> orders = new ArrayList<Order>();

	private static boolean paid = false;

	private Billing() {
	}

	/** For tests only: the answer every later pay() gives. */
	public static void setPaidForTest(boolean paidAnswer) {
		paid = paidAnswer;
	}

	/** channel names the payment service, e.g. "weixin" or "alipay". */
	public static void pay(String channel, String outTradeNo, String money, Callback callback) {
		orders.add(new Order(channel, outTradeNo, money));
		callback.onResult(paid);
	}

	public static class Order {
		public final String channel;
		public final String outTradeNo;
		public final String money;

		Order(String channel, String outTradeNo, String money) {
			this.channel = channel;
			this.outTradeNo = outTradeNo;
			this.money = money;
		}
	}
}
