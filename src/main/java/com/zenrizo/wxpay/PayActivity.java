package com.zenrizo.wxpay;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.billing.Billing;

/**
 * 微信支付. Opened by MyCenterChongzhiActivity with the extras "money" and "out_trade_no"; hands
 * the order to the payment service and shows its answer. It marks no order paid and adds no
 * coins itself.
 */
public class PayActivity extends Activity {

	private TextView tv_pay_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String money = getIntent().getStringExtra("money");
		String outTradeNo = getIntent().getStringExtra("out_trade_no");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		TextView tv_pay_title = new TextView(this);
		tv_pay_title.setText(title());
		tv_pay_title.setTextSize(20);
		layout.addView(tv_pay_title);
		TextView tv_pay_order = new TextView(this);
		tv_pay_order.setText("订单号：" + outTradeNo + "\n充值金额：" + money);
		layout.addView(tv_pay_order);
		tv_pay_result = new TextView(this);
		tv_pay_result.setText("支付中……");
		layout.addView(tv_pay_result);
		setContentView(layout);

		Billing.pay(channel(), outTradeNo, money, new Billing.Callback() {
			@Override
			public void onResult(boolean paid) {
				String result = paid ? "支付成功" : "支付未完成";
				tv_pay_result.setText(result);
				Toast.makeText(PayActivity.this, result, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** the payment service the order goes to */
	protected String channel() {
		return "weixin";
	}

	protected String title() {
		return "微信支付";
	}
}
