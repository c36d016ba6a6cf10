/*
 * Lets a plan member request a paid plan dormancy. It first fetches the user's state with
 * UserBo.getMyDormancyState and fills the form in initData. The user picks an address through
 * DeliveryAddressActivity in "order" mode and a time through SelectDeliveryTimeActivity, then
 * submits with the payment option chosen in RechargeView. Online Alipay runs on a worker thread
 * and reports back through alipayHandler, WeChat pay is handed to IWXAPI, and the other payment
 * types finish at once. Most outcomes end in toMyOrder. Nothing is clickable until the state fetch
 * succeeds, because initData is where the form is revealed and the listeners are attached.
 */
package com.eldetec.huiben.control.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.book.SelectDeliveryTimeActivity;
import com.eldetec.huiben.dialog.HintDialog;
import com.eldetec.huiben.dialog.PromptDialog;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.Address;
import com.eldetec.huiben.entity.PayResult;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.entity.UserDormancyState;
import com.eldetec.huiben.entity.WechatPayEntity;
import com.eldetec.huiben.util.CommUtil;
import com.eldetec.huiben.util.H5Util;
import com.eldetec.huiben.view.RechargeView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class DormancyActivity extends BaseActivity {
    /**
     * Request codes matched in onActivityResult; both screens return their value under DATA.
     */
    private static final int ADDRESS = 16;
    private static final int DELIVERY_TIME = 41;
    @FindViewById(id = R.id.address)
    private TextView addressTv;
    @FindViewById(id = R.id.address_layout)
    private View addressLayout;
    @FindViewById(id = R.id.book_number)
    private TextView bookTv;
    @FindViewById(id = R.id.book_layout)
    private View bookLayout;
    @FindViewById(id = R.id.name)
    private TextView nameTv;
    @FindViewById(id = R.id.mobile)
    private TextView mobileTv;
    @FindViewById(id = R.id.time_title)
    private TextView timeTitleTv;
    @FindViewById(id = R.id.time)
    private TextView timeTv;
    @FindViewById(id = R.id.time_layout)
    private View timeLayout;
    @FindViewById(id = R.id.hint_textview)
    private TextView hintTv;
    @FindViewById(id = R.id.checkbox)
    private CheckBox checkBox;
    @FindViewById(id = R.id.dormancy_text)
    private TextView dormancyTv;
    @FindViewById(id = R.id.explain)
    private TextView explainTv;
    @FindViewById(id = R.id.recharge)
    private RechargeView rechargeView;
    @FindViewById(id = R.id.confirm)
    private View confirmTv;
    @FindViewById(id = R.id.dormancy_scroll)
    private ScrollView scrollView;

    private UserDormancyState userDormancyState;
    private WaitDialog waitDialog;
    private HintDialog hintDialog;
    private PromptDialog promptDialog;
    /**
     * Created with this activity as context when the field is initialized; used both to check that
     * WeChat is installed and to send the pay request.
     */
    private IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Read once; its M2 value prefixes the address text when a new address is picked.
     */
    private Station station = StationCache.getStation();
    /**
     * One listener for the four clickable areas; initData attaches it only after a successful
     * state fetch.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.address_layout:
                    intent.setClass(mActivity, DeliveryAddressActivity.class);
                    // "order" makes DeliveryAddressActivity return the tapped address and the
                    // pickup flag instead of opening its editor.
                    intent.putExtra("TYPE", "order");
                    startActivityForResult(intent, ADDRESS);
                    break;
                case R.id.book_layout:
                    intent.setClass(mActivity, WebViewActivity.class);
                    intent.putExtra("TITLE", "正在读的书");
                    intent.putExtra("URL", H5Util.getUrlReadingBookList());
                    startActivity(intent);
                    break;
                case R.id.time_layout:
                    intent = new Intent(mActivity, SelectDeliveryTimeActivity.class);
                    intent.putExtra("ORDERTYPE", "borrow");
                    startActivityForResult(intent, DELIVERY_TIME);
                    break;
                case R.id.confirm:
                    dormancy();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dormancy);

        waitDialog = new WaitDialog(mActivity);
        hintDialog = new HintDialog(mActivity);
        promptDialog = new PromptDialog(mActivity);

        getMyDormancyState();
    }

    /**
     * 获取用户的计划休眠状态
     */
    private void getMyDormancyState() {
        // No wait dialog is shown here; on failure the form stays hidden and only hintTv appears.
        UserBo.getMyDormancyState(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    userDormancyState = result.getObj(UserDormancyState.class);
                    initData();
                } else {
                    hintTv.setVisibility(View.VISIBLE);
                    // Known retCodes map to fixed messages: not in a plan, no dormancy uses left,
                    // plan doesn't allow dormancy, unfinished orders, or a dormancy order already
                    // in progress. Any other code shows the server's error text.
                    if ("40009".equals(result.getRetCode())) {
                        hintTv.setText("您还没有加入计划");
                    } else if ("40013".equals(result.getRetCode())) {
                        hintTv.setText("您的休眠次数已用完");
                    } else if ("40012".equals(result.getRetCode())) {
                        hintTv.setText("您加入的计划不支持休眠");
                    } else if ("40017".equals(result.getRetCode())) {
                        hintTv.setText("您有未处理的订单");
                    } else if ("40018".equals(result.getRetCode())) {
                        hintTv.setText("您的休眠订单正在处理中");
                    } else {
                        hintTv.setText(result.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * Runs only after a successful fetch. It shows the form and the confirm button, fills the
     * fields from userDormancyState, enables each payment option listed in payTypeList, and
     * attaches the listeners.
     */
    private void initData() {
        confirmTv.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);

        String isPickup = userDormancyState.getIsPickup();
        // y 显示还书时间和还书地址，否则显示取书时间和取书地址
        if ("y".equals(isPickup)) {
            // Both branch prefixes are exactly five characters, label plus full-width colon, which
            // dormancy relies on when it strips them with substring(5).
            timeTitleTv.setText("还书时间");
            addressTv.setText("还书地址：" + userDormancyState.getAdd());
        } else {
            timeTitleTv.setText("取书时间");
            addressTv.setText("取书地址：" + userDormancyState.getAdd());
        }
        bookTv.setText(userDormancyState.getReturnNum() + "本");
        nameTv.setText(userDormancyState.getXing());
        mobileTv.setText(userDormancyState.getMob());
        dormancyTv.setText(Html.fromHtml("<font color=\"#f75555\">*</font>" +
                "<font>\n休眠后，您将过得最多</font>" +
                "<font color=\"#f75555\">" + userDormancyState.getSleepMonth() + "个月</font>" +
                "<font>的计划休眠，原来的休眠时间会顺延。</font>"));
        explainTv.setText(Html.fromHtml("<font color=\"#f75555\">计划休眠需要支付</font>" +
                "<font color=\"#f75555\">" + userDormancyState.getSleepFee() + "元</font>"));

        // Each key found in the list enables one RechargeView option; a key that is absent leaves
        // that option as RechargeView set it.
        List<String> payTypeList = userDormancyState.getPayTypeList();
        if(payTypeList.contains("online_alipay")){
            rechargeView.setAlipaySupport(true);
        }
        if(payTypeList.contains("online_weixin")){
            rechargeView.setWechatSupport(true);
        }
        if(payTypeList.contains("alipay")){
            rechargeView.setAlipayTransfersSupport(true);
            rechargeView.setAlipayNumber("账户：" + userDormancyState.getAlipayNo());
        }
        if(payTypeList.contains("card")){
            rechargeView.setReadcardSupport(true);
        }
        if(payTypeList.contains("face")){
            rechargeView.setCashSupport(true);
        }
        if(payTypeList.contains("yinhang")){
            rechargeView.setBankTransfersSupport(true);
            rechargeView.setBankNumber(userDormancyState.getYinhangNo());
        }

        bookLayout.setOnClickListener(onClickListener);
        confirmTv.setOnClickListener(onClickListener);
        addressLayout.setOnClickListener(onClickListener);
        timeLayout.setOnClickListener(onClickListener);
        // Only toggles the visibility of the dormancy notice; dormancy() never reads the checkbox.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    dormancyTv.setVisibility(View.GONE);
                } else {
                    dormancyTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 计划休眠
     */
    private void dormancy() {
        String address = addressTv.getText().toString();//以5个字的标签开头
        // The first selected option wins, checked in this order: online Alipay, WeChat, Alipay
        // transfer, card, cash, bank transfer. Each maps to the same key that payTypeList uses.
        String payType="";
        if(rechargeView.isAlipay()){
            payType="online_alipay";
        }else if(rechargeView.isWechat()){
            payType="online_weixin";
        }else if(rechargeView.isAlipayTransfers()){
            payType="alipay";
        }else if(rechargeView.isReadcard()){
            payType="card";
        }else if(rechargeView.isCash()){
            payType="face";
        }else if(rechargeView.isBankTransfers()){
            payType="yinhang";
        }
        // With no option selected, payType stays empty and submission stops with a toast.
        if(TextUtils.isEmpty(payType)){
            PrintUtil.toastMakeText("请选择支付方式");
            return;
        }

        String time = timeTv.getText().toString();
        // A time must be chosen; the toast reuses the current title, so it asks for either the
        // return time or the pickup time.
        if (TextUtils.isEmpty(time)) {
            PrintUtil.toastMakeText("请选择" + timeTitleTv.getText().toString());
            return;
        }
        waitDialog.show();
        // substring(5) drops the five-character label, so "取书地址：ABC" is sent as "ABC".
        UserBo.dormancy(address.substring(5, address.length()), null, payType, time, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // Branches on the selection at response time: online Alipay passes
                    // result.getData() as the order string, and WeChat parses a WechatPayEntity.
                    if (rechargeView.isAlipay()) {
                        apipayCharge(result.getData());
                    } else if (rechargeView.isWechat()) {
                        boolean isWXInstalled = CommUtil.isWXAppInstalledAndSupported(msgApi);
                        // If WeChat is not installed or not supported, this branch does nothing
                        // beyond the dismiss below.
                        if (isWXInstalled) {
                            WechatPayEntity wechatPayEntity = result.getObj(WechatPayEntity.class);
                            String appid = wechatPayEntity.getAppid();
                            // The server-supplied appid is registered with IWXAPI before the
                            // request is sent, and is also stored under "APPID" in StringCache.
                            msgApi.registerApp(appid);
                            StringCache.put("APPID", appid);
                            wechatCharge(wechatPayEntity);
                        }
                    } else {
                        PrintUtil.toastMakeText("计划休眠成功");
                        toMyOrder();
                    }
                } else {
                    hintDialog.setTitle(result.getErrorMsg(),null);
                    hintDialog.show();
                }
                // Runs after every response; for online Alipay the worker thread dismisses the
                // dialog again later.
                waitDialog.dismiss();
            }
        });
    }

    /**
     * 微信支付
     */
    private void wechatCharge(WechatPayEntity wechatPayEntity) {
        // Records in StringCache that this WeChat payment was started for dormancy; the WeChat
        // result is not received in this class.
        StringCache.put("WECHATPAYCAUSE", "DORMANCY");
        PayReq req = new PayReq();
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

    /**
     * 支付宝支付
     */
    private void apipayCharge(final String data) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread; the raw
        // result string is posted to alipayHandler for handling on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                String result = alipay.pay(data);
                Message msg = Message.obtain();
                msg.obj = result;
                alipayHandler.sendMessage(msg);
                waitDialog.dismiss();
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during field initialization on the main thread, so handleMessage runs there. Status
     * "9000" means success and opens orders; "8000" means still confirming and stays on this
     * screen; "6001" (cancelled) and any other status show a toast and also open orders.
     */
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);
            PrintUtil.log("=========payResult:" + payResult);
            String resultStatus = payResult.getResultStatus();
            switch (resultStatus) {
                case "9000":
                    PrintUtil.toastMakeText("订单提交成功");
                    toMyOrder();
                    break;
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

    //跳转到我的订单页面
    private void toMyOrder(){
        Intent intent = new Intent(mActivity, MyOrderActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so a dismissed picker keeps the previous time or address.
        if (resultCode == RESULT_OK) {
            String time;
            switch (requestCode) {
                case DELIVERY_TIME:
                    time = data.getStringExtra("DATA");
                    timeTv.setText(time);
                    break;
                case ADDRESS:
                    String str = data.getStringExtra("DATA");
                    String type = data.getStringExtra("TYPE");
                    Address address = JSONUtil.getObj(str, Address.class);
                    //"y"则是站点取
                    if ("y".equals(type)) {
                        timeTitleTv.setText("还书时间");
                        addressTv.setText("还书地址：" + station.getM2()  + address.getAddress());
                    } else {
                        timeTitleTv.setText("取书时间");
                        addressTv.setText("取书地址：" + station.getM2() + address.getAddress());
                    }
                    break;
            }
        }
    }

}
