package com.zenrizo.alipay;

import com.zenrizo.wxpay.PayActivity;

/**
 * 支付宝支付. Opened by MyCenterChongzhiActivity with the extras "money" and "out_trade_no"; hands
 * the order to the payment service and shows its answer, as PayActivity does.
 */
public class AlipayActivity extends PayActivity {

	@Override
	protected String channel() {
		return "alipay";
	}

	@Override
	protected String title() {
		return "支付宝支付";
	}
}
