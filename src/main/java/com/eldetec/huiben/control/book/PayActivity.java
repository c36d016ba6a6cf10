/*
 * Pays an existing order whose id arrives in the "ID" extra. initData asks the server which
 * payment methods the order allows and which one it is set to, then switches those options on and
 * pre-checks one in RechargeView. pay sends the chosen method code with the order id, then starts
 * Alipay on a worker thread, sends a WeChat PayReq, or closes the screen for offline methods.
 */
package com.eldetec.huiben.control.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.PayResult;
import com.eldetec.huiben.entity.PaySingle;
import com.eldetec.huiben.entity.WechatPayEntity;
import com.eldetec.huiben.util.CommUtil;
import com.eldetec.huiben.view.RechargeView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class PayActivity extends BaseActivity {
    @FindViewById(id = R.id.pay)
    private View payTv;
    private IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    @FindViewById(id = R.id.recharge)
    private RechargeView rechargeView;
    private WaitDialog waitDialog;
    /**
     * Set in onCreate before initData and the pay button use it.
     */
    private String orderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        orderId = getIntent().getStringExtra("ID");
        waitDialog = new WaitDialog(mActivity);
        initData();
        payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void initData() {
        // The request is asynchronous, so RechargeView keeps its default state until the reply
        // arrives. Unlike ConfirmOrderActivity, this code only switches options on and never off.
        UserBo.getPaySupportByOrderId(orderId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    PaySingle paySingle = result.getObj(PaySingle.class);
                    // On success the list must be non-null, because contains is called on it
                    // directly.
                    List<String> payTypeList = paySingle.getPayTypeList();
                    if (payTypeList.contains("online_alipay")) {
                        rechargeView.setAlipaySupport(true);
                    }
                    if (payTypeList.contains("online_weixin")) {
                        rechargeView.setWechatSupport(true);
                    }
                    if (payTypeList.contains("alipay")) {
                        rechargeView.setAlipayNumber("账户：" + paySingle.getAlipayNo());
                        rechargeView.setAlipayTransfersSupport(true);
                    }
                    if (payTypeList.contains("card")) {
                        rechargeView.setReadcardSupport(true);
                    }
                    if (payTypeList.contains("face")) {
                        rechargeView.setCashSupport(true);
                    }
                    if (payTypeList.contains("yinhang")) {
                        rechargeView.setBankTransfersSupport(true);
                        rechargeView.setBankNumber(paySingle.getYinhangNo());
                    }
                    // A fang that matches none of the codes, including null (equals is called on
                    // the literal), leaves no option pre-checked.
                    String fang = paySingle.getFang();
                    if ("online_alipay".equals(fang)) {
                        rechargeView.setAlipayChecked(true);
                    } else if ("online_weixin".equals(fang)) {
                        rechargeView.setWechatChecked(true);
                    } else if ("alipay".equals(fang)) {
                        rechargeView.setAlipayTransfersChecked(true);
                    } else if ("card".equals(fang)) {
                        rechargeView.setReadcardChecked(true);
                    } else if ("face".equals(fang)) {
                        rechargeView.setCashChecked(true);
                    } else if ("yinhang".equals(fang)) {
                        rechargeView.setBankTransfersChecked(true);
                    }
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }

    /**
     * No selection is required here; if nothing is checked, fang is sent as "".
     */
    private void pay() {
        String fang = "";
        if (rechargeView.isAlipay()) {
            fang = "online_alipay";
        } else if (rechargeView.isWechat()) {
            fang = "online_weixin";
        } else if (rechargeView.isAlipayTransfers()) {
            fang = "alipay";
        } else if (rechargeView.isReadcard()) {
            fang = "card";
        } else if (rechargeView.isCash()) {
            fang = "face";
        } else if (rechargeView.isBankTransfers()) {
            fang = "yinhang";
        }
        waitDialog.show();
        // The dialog is dismissed at the end of the callback on every branch.
        UserBo.payByOrderId(fang, orderId, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    if (rechargeView.isAlipay()) {
                        apipayCharge(result.getData());
                    } else if (rechargeView.isWechat()) {
                        boolean isWXInstalled = CommUtil.isWXAppInstalledAndSupported(msgApi);
                        if (isWXInstalled) {
                            WechatPayEntity wechatPayEntity = result.getObj(WechatPayEntity.class);
                            String appid = wechatPayEntity.getAppid();
                            msgApi.registerApp(appid);
                            StringCache.put("APPID", appid);
                            wechatCharge(wechatPayEntity);
                        }
                    } else {
                        // Offline methods need no client-side payment step, so the screen just
                        // closes.
                        finish();
                    }
                } else {
                    // Failures are only passed to printErrorMsg; the user stays on the screen and
                    // can press pay again.
                    result.printErrorMsg();
                }
                waitDialog.dismiss();
            }
        });
    }

    private void apipayCharge(final String data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because PayTask.pay blocks; the result reaches
                // alipayHandler, which was created on the main thread.
                PayTask alipay = new PayTask(mActivity);
                String result = alipay.pay(data);
                Message message = Message.obtain();
                message.obj = result;
                alipayHandler.sendMessage(message);
                waitDialog.dismiss();
            }
        }).start();
    }

    private void wechatCharge(WechatPayEntity wechatPayEntity) {
        // "SINGLE" separates this payment from the "BORROW" value written by ConfirmOrderActivity
        // under the same key.
        StringCache.put("WECHATPAYCAUSE", "SINGLE");
        PayReq req = new PayReq();
        // 去支付
        req.appId = wechatPayEntity.getAppid();
        req.partnerId = wechatPayEntity.getPartnerid();
        req.prepayId = wechatPayEntity.getPrepayid();
        req.packageValue = wechatPayEntity.getPackageStr();
        req.nonceStr = wechatPayEntity.getNoncestr();
        req.timeStamp = wechatPayEntity.getTimestamp();
        req.sign = wechatPayEntity.getSign();
        // sendReq only hands the signed request to WeChat; this activity gets no result back
        // through this call.
        msgApi.sendReq(req);
        waitDialog.dismiss();
    }

    private Handler alipayHandler = new Handler() {
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);
            PrintUtil.log("=========payResult:" + payResult);
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            switch (resultStatus) {
                // Only 9000 closes the screen; every other status shows a toast and leaves the
                // screen open so the user can try again.
                case "9000":
                    finish();
                    break;
                case "8000":
                    PrintUtil.toastMakeText("支付结果确认中");
                    break;
                case "6001":
                    PrintUtil.toastMakeText("支付取消");
                    break;
                default:
                    PrintUtil.toastMakeText("支付失败");
                    break;
            }
        }
    };
}
