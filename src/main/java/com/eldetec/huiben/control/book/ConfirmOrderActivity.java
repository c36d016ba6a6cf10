/*
 * Shows a borrow order built from the OrderFeature passed in the "DATA" extra, lets the user
 * change the address and time through child screens, and submits the order with a payment method.
 * initData fills the labels and payment options once; onActivityResult rewrites addressTv and
 * timeTv, and submit later reads that text back as the order's address and time. After the server
 * accepts the order, online Alipay runs on a worker thread and reports back through alipayHandler,
 * WeChat gets a PayReq handed to its app, and every other method goes straight to the order list.
 */
package com.eldetec.huiben.control.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.BookCaseBo;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.user.DeliveryAddressActivity;
import com.eldetec.huiben.control.user.MyOrderActivity;
import com.eldetec.huiben.control.user.WebViewActivity;
import com.eldetec.huiben.dialog.HintDialog;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.Address;
import com.eldetec.huiben.entity.Key;
import com.eldetec.huiben.entity.OrderFeature;
import com.eldetec.huiben.entity.PayResult;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.entity.WechatPayEntity;
import com.eldetec.huiben.util.H5Util;
import com.eldetec.huiben.view.RechargeView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class ConfirmOrderActivity extends BaseActivity {
    @FindViewById(id = R.id.need_layout)
    private View needLayout;
    /**
     * Created once per activity instance; the same instance is checked for installation,
     * registered with the server's app id and then used for sendReq, so all three steps must use
     * this field.
     */
    private IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Set by initData from the fee. When false, submit lets the order through with no payment
     * method chosen, and fang is then sent as the empty string.
     */
    private boolean isNeedPay = true;
    @FindViewById(id = R.id.address)
    private TextView addressTv;
    @FindViewById(id = R.id.time_title)
    private TextView timeTitleTv;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.book_layout)
    private View bookLayout;
    @FindViewById(id = R.id.book_number)
    private TextView bookTv;
    @FindViewById(id = R.id.pay_content)
    private TextView payContentTv;
    @FindViewById(id = R.id.name)
    private TextView nameTv;
    @FindViewById(id = R.id.mobile)
    private TextView mobileTv;
    @FindViewById(id = R.id.content)
    private EditText contentEt;
    @FindViewById(id = R.id.count)
    private TextView countTv;
    @FindViewById(id = R.id.recharge)
    private RechargeView rechargeView;
    @FindViewById(id = R.id.recharge_title)
    private View rechargeTitleTv;
    @FindViewById(id = R.id.time_layout)
    private View timeLayout;
    @FindViewById(id = R.id.time_next)
    private View timeNextIv;
    @FindViewById(id = R.id.address_layout)
    private View addressLayout;
    @FindViewById(id = R.id.submit)
    private View submitTv;
    private OrderFeature orderFeature;
    private WaitDialog waitDialog;
    /**
     * Read once when the activity is built; its getM2 value is put in front of every address
     * picked in DeliveryAddressActivity.
     */
    private Station station = StationCache.getStation();
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field rather than s; both hold the same text, so the counter shows the
            // remark's length, e.g. "12" for a 12-character note.
            String content = contentEt.getText().toString();
            countTv.setText(content.length() + "");
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.submit:
                    submit();
                    break;
                case R.id.address_layout:
                    intent = new Intent(mActivity, DeliveryAddressActivity.class);
                    intent.putExtra("TYPE", "order");
                    // Request code 16 is matched in onActivityResult to read the chosen address
                    // and pickup type.
                    startActivityForResult(intent, Key.REQUEST_CODE_ADDRESS);
                    break;
                case R.id.book_layout:
                    intent = new Intent(mActivity, WebViewActivity.class);
                    // Opens a web page listing the books to return for the "borrow" order type.
                    intent.putExtra("TITLE", "要还的书");
                    intent.putExtra("URL", H5Util.getUrlReturnList("borrow"));
                    startActivity(intent);
                    break;
                case R.id.time_layout:
                    intent = new Intent(mActivity, SelectDeliveryTimeActivity.class);
                    intent.putExtra("ORDERTYPE", "borrow");
                    // Request code 41 is matched in onActivityResult to put the chosen time into
                    // timeTv.
                    startActivityForResult(intent, Key.CHOOSE_DELIVERY_TIME);
                    break;
            }
        }
    };
    private HintDialog hintDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // initData runs before any listener is attached, so the views already show the order's
        // values by the time the user can tap them.
        initData();
        waitDialog = new WaitDialog(mActivity);
        contentEt.addTextChangedListener(textWatcher);
        addressLayout.setOnClickListener(onClickListener);
        timeLayout.setOnClickListener(onClickListener);
        submitTv.setOnClickListener(onClickListener);
        bookLayout.setOnClickListener(onClickListener);
        hintDialog = new HintDialog(mActivity);
    }

    private void initData() {
        // The caller must pass an OrderFeature under "DATA"; a null here fails on the next line.
        orderFeature = (OrderFeature) getIntent().getSerializableExtra("DATA");
        String isPickup = orderFeature.getIsPickup();
        // Both address prefixes are five characters long, which is what lets submit strip the
        // label the same way for either pickup type.
        if ("y".equals(isPickup)) {
            timeTitleTv.setText("还书时间");
            addressTv.setText("还书地址：" + orderFeature.getAdd());
        } else {
            timeTitleTv.setText("取书时间");
            addressTv.setText("取书地址：" + orderFeature.getAdd());
        }
        String number = orderFeature.getReturnNum();
        // Only the exact string "0" hides the row; any other value is shown with the 本 suffix,
        // e.g. "3" becomes "3本".
        if ("0".equals(number)) {
            bookLayout.setVisibility(View.GONE);
        } else {
            bookTv.setText(orderFeature.getReturnNum() + "本");
        }
        timeTv.setText(orderFeature.getPeisong());
        nameTv.setText(orderFeature.getXing());
        mobileTv.setText(orderFeature.getMob());
        // Renders the total fee and the deposit in red between grey text, e.g. fee "50" and
        // deposit "100" give "…合计50元(账户已含押金100元)".
        payContentTv.setText(Html.fromHtml("<font color= '#414141'>本次订单应缴费用合计</font><font color='#f95f5a'>" +
                orderFeature.getNeedPayFee() + "元</font><font color= '#414141'>(账户已含押金</font><font color='#f95f5a'>" + orderFeature.getDeposit() + "元</font><font color= '#414141'>)</font>"));
        List<String> payTypeList = orderFeature.getPayTypeList();
        // A null or empty list hides the whole payment picker and its title. Otherwise each server
        // code below switches one RechargeView option on, and any code missing from the list
        // switches it off.
        if (payTypeList == null || payTypeList.size() < 1) {
            rechargeView.setVisibility(View.GONE);
            rechargeTitleTv.setVisibility(View.GONE);
        } else {
            rechargeView.setVisibility(View.VISIBLE);
            rechargeTitleTv.setVisibility(View.VISIBLE);
            if (payTypeList.contains("online_alipay")) {
                rechargeView.setAlipaySupport(true);
            } else {
                rechargeView.setAlipaySupport(false);
            }
            if (payTypeList.contains("online_weixin")) {
                rechargeView.setWechatSupport(true);
            } else {
                rechargeView.setWechatSupport(false);
            }
            if (payTypeList.contains("alipay")) {
                rechargeView.setAlipayTransfersSupport(true);
                rechargeView.setAlipayNumber("账户：" + orderFeature.getAlipayNo());
            } else {
                rechargeView.setAlipayTransfersSupport(false);
            }
            if (payTypeList.contains("card")) {
                rechargeView.setReadcardSupport(true);
            } else {
                rechargeView.setReadcardSupport(false);
            }
            if (payTypeList.contains("face")) {
                rechargeView.setCashSupport(true);
            } else {
                rechargeView.setCashSupport(false);
            }
            if (payTypeList.contains("yinhang")) {
                rechargeView.setBankTransfersSupport(true);
                rechargeView.setBankNumber(orderFeature.getYinhangNo());
            } else {
                rechargeView.setBankTransfersSupport(false);
            }
        }
        // Only the exact string "0" counts as no payment; "0.00" would still show the payment
        // section and require a method.
        if ("0".equals(orderFeature.getNeedPayFee())) {
            isNeedPay = false;
            needLayout.setVisibility(View.GONE);
        } else {
            isNeedPay = true;
            needLayout.setVisibility(View.VISIBLE);
        }

        String jilei = orderFeature.getJilei();
        // For jilei "A" the time row is disabled, so its click listener never fires and the time
        // stays the server's getPeisong value.
        if ("A".equals(jilei)) {
            timeLayout.setEnabled(false);
            timeNextIv.setVisibility(View.GONE);
        } else {
            timeLayout.setEnabled(true);
            timeNextIv.setVisibility(View.VISIBLE);
        }
    }

    private void submit() {
        // The payment-method check applies only when a fee is due.
        if (!rechargeView.isCheckedWayOfPay() && isNeedPay) {
            PrintUtil.toastMakeText("请选择支付方式");
            return;
        }
        // Maps the checked option back to the same codes used in payTypeList. The first checked
        // option in this order wins, and if none is checked fang stays "".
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
        final String remark = contentEt.getText().toString();
        String time = timeTv.getText().toString();
        // timeTv holds either the server's value or the time picked on return from request 41; an
        // empty value stops here with a toast that names the current time label.
        if (TextUtils.isEmpty(time)) {
            PrintUtil.toastMakeText("请选择" + timeTitleTv.getText().toString());
            return;
        }
        // The dialog shown here is dismissed at the end of the callback on every branch, success
        // or failure.
        waitDialog.show();
        // strip the five-character label in front of the address
        String add = addressTv.getText().toString();
        // The callback decides the payment path by reading rechargeView again, not fang, so it
        // follows whatever option is checked when the server answers.
        BookCaseBo.submitOrder(add.substring(5, add.length()), time, remark, orderFeature.getShid(), fang, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    if (rechargeView.isAlipay()) {
                        apipayCharge(result.getData());
                    } else if (rechargeView.isWechat()) {
                        // If WeChat is missing or too old, the helper shows a toast and nothing
                        // more happens: the server has accepted the order, but no payment starts.
                        boolean isWXInstalled = isWXAppInstalledAndSupported(msgApi);
                        if (isWXInstalled) {
                            WechatPayEntity wechatPayEntity = result.getObj(WechatPayEntity.class);
                            String appid = wechatPayEntity.getAppid();
                            msgApi.registerApp(appid);
                            StringCache.put("APPID", appid);
                            wechatCharge(wechatPayEntity);
                        }
                    } else {
                        PrintUtil.toastMakeText("订单提交成功");
                        toMyOrder();
                    }
                } else {
                    // On failure the server's error text is shown in a dialog and the user stays
                    // on this screen.
                    hintDialog.setTitle(result.getErrorMsg(), null);
                    hintDialog.show();
                }
                waitDialog.dismiss();
            }
        });
    }

    private void apipayCharge(final String data) {
        // PayTask.pay blocks until Alipay returns, so it runs off the main thread. Its result
        // string goes to alipayHandler, which was created during activity construction and so
        // handles the message on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                String result = alipay.pay(data);
                Message message = Message.obtain();
                message.obj = result;
                alipayHandler.sendMessage(message);
                PrintUtil.log("3333333333");
                waitDialog.dismiss();
            }
        }).start();
    }

    /**
     * Static and given the api as a parameter. It needs both an installed app and a supported API
     * level, and it shows a toast whenever it returns false.
     */
    private static boolean isWXAppInstalledAndSupported(IWXAPI msgApi) {
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        if (!sIsWXAppInstalledAndSupported) {
            PrintUtil.toastMakeText("微信客户端未安装，请安装后进行充值");
        }
        return sIsWXAppInstalledAndSupported;
    }

    private void wechatCharge(WechatPayEntity wechatPayEntity) {
        // "BORROW" marks this WeChat payment as coming from order confirmation; PayActivity writes
        // "SINGLE" under the same key.
        StringCache.put("WECHATPAYCAUSE", "BORROW");
        // Every field is copied unchanged from the server's signed response. sendReq only hands
        // the request to the WeChat app, so no payment result comes back to this method.
        PayReq req = new PayReq();
        // 去支付
        req.appId = wechatPayEntity.getAppid();
        req.partnerId = wechatPayEntity.getPartnerid();
        req.prepayId = wechatPayEntity.getPrepayid();
        req.packageValue = wechatPayEntity.getPackageStr();
        req.nonceStr = wechatPayEntity.getNoncestr();
        req.timeStamp = wechatPayEntity.getTimestamp();
        req.sign = wechatPayEntity.getSign();
        msgApi.sendReq(req);
        waitDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child screen leaves the address and time labels unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Key.REQUEST_CODE_ADDRESS:
                    // The child returns the address as JSON plus its own pickup type, and that
                    // type picks the labels again. The station's M2 value goes in front of the
                    // address, after the same five-character prefix.
                    String info = data.getStringExtra("DATA");
                    String isPickup = data.getStringExtra("TYPE");
                    Address address = JSONUtil.getObj(info, Address.class);
                    if ("y".equals(isPickup)) {
                        timeTitleTv.setText("还书时间");
                        addressTv.setText("还书地址：" + station.getM2() + address.getAddress());
                    } else {
                        timeTitleTv.setText("取书时间");
                        addressTv.setText("取书地址：" + station.getM2() + address.getAddress());
                    }
                    break;
                case Key.CHOOSE_DELIVERY_TIME:
                    String time = data.getStringExtra("DATA");
                    timeTv.setText(time);
                    break;
            }
        }
    }

    private Handler alipayHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The status is compared as a string taken from the parsed Alipay result.
            PayResult payResult = new PayResult((String) msg.obj);
            PrintUtil.log("=========payResult:" + payResult);
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            switch (resultStatus) {
                case "9000":
                    PrintUtil.toastMakeText("订单提交成功");
                    toMyOrder();
                    break;
                // Only 8000 keeps the user on this screen; every other status, 6001 included,
                // shows a toast and moves to the order list.
                case "8000":
                    PrintUtil.toastMakeText("支付结果确认中");
                    break;
                case "6001":
                    PrintUtil.toastMakeText("支付取消");
                    toMyOrder();
                    break;
                default:
                    PrintUtil.toastMakeText("支付失败");
                    toMyOrder();
                    break;
            }
        }
    };

    /**
     * Finishing means Back from the order list does not return to this already submitted order.
     */
    private void toMyOrder() {
        Intent intent = new Intent(mActivity, MyOrderActivity.class);
        startActivity(intent);
        finish();
    }
}
