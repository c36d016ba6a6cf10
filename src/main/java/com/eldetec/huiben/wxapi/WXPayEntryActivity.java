/*
 * Receives the WeChat SDK's reply after a payment and decides where the user goes next. onCreate
 * builds the IWXAPI from the APPID kept in StringCache, and hands the launch intent to the SDK,
 * which calls back onReq or onResp on this object. onResp shows a toast for the error code. It
 * then reads the payment cause that earlier screens stored under "WECHATPAYCAUSE". toMyOrder uses
 * that cause to close this screen, possibly open MyOrderActivity, and close the screens that led
 * to the payment.
 */
package com.eldetec.huiben.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.android.geek.manager.ActivityManager;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.book.ConfirmOrderActivity;
import com.eldetec.huiben.control.book.PayActivity;
import com.eldetec.huiben.control.user.DormancyActivity;
import com.eldetec.huiben.control.user.MyOrderActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// StringCache must already hold "APPID" here; handleIntent routes the intent's SDK payload
		// to onReq or onResp below.
		api = WXAPIFactory.createWXAPI(this, StringCache.get("APPID"));
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent keeps getIntent current; the api built in onCreate is reused
		// because this instance already exists.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		PrintUtil.log("==========baseResp:" + JSONUtil.toString(resp));
		String WechatPayCause = StringCache.get("WECHATPAYCAUSE");// 微信支付的原因
		// Each recognised code gets its own toast; a code not listed here shows nothing but still
		// reaches toMyOrder.
		if (resp.errCode == -1) {
			PrintUtil.toastMakeText("微信支付失败,请检查您的微信账号");
		} else if (resp.errCode == -2) { // 支付取消
			PrintUtil.toastMakeText("微信支付已取消");
		} else if (resp.errCode == 0) {
			// On success only BORROW also closes PayActivity; DORMANCY and SINGLE only toast, and
			// any other cause shows no toast.
			if ("BORROW".equals(WechatPayCause)) { // 微信支付成功
				PrintUtil.toastMakeText("订单提交成功");
				ActivityManager.getActivity().finish(PayActivity.class);
			} else if ("DORMANCY".equals(WechatPayCause)) {
				PrintUtil.toastMakeText("订单提交成功");
			} else if ("SINGLE".equals(WechatPayCause)) {
				PrintUtil.toastMakeText("订单提交成功");
			}
		} else if (resp.errCode == -4) {// 微信认证失败
			PrintUtil.toastMakeText("微信认证失败");
		} else if (resp.errCode == -3) { // 发送失败
			PrintUtil.toastMakeText("微信发送失败");
		} else if (resp.errCode == -5) { // 未知错误
			PrintUtil.toastMakeText("未知错误");
		}
		// Runs for every result, failures and cancel included, so this screen never stays open
		// after a reply.
		toMyOrder(WechatPayCause);
	}

	/**
	 * SINGLE only finishes; every other cause, null included, opens MyOrderActivity first. BORROW
	 * then closes ConfirmOrderActivity and DORMANCY closes DormancyActivity.
	 */
	private void toMyOrder(String WechatPayCause) {
		if ("SINGLE".equals(WechatPayCause)) {
			finish();
		} else {
			Intent intent = new Intent(mActivity, MyOrderActivity.class);
			startActivity(intent);
			finish();
		}
		if ("BORROW".equals(WechatPayCause)) {
			ActivityManager.getActivity().finish(ConfirmOrderActivity.class);
		}
		if ("DORMANCY".equals(WechatPayCause)) {
			ActivityManager.getActivity().finish(DormancyActivity.class);
		}
	}
}
