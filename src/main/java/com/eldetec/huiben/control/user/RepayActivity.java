/*
 * Shows the deposit refund screen: it loads the user's refund state from the server, fills in the
 * fee, address, book count, time and contact fields, and then collects a refund method and a
 * remark. The user can open address, time and book-list screens. Request codes 41 and 16 are
 * matched in onActivityResult, which writes the chosen time or address back into the same
 * TextViews. confirm reads those TextViews back as the values it submits. The three refund-method
 * checkboxes are kept mutually exclusive by the click listener together with initCheck.
 */
package com.eldetec.huiben.control.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import com.eldetec.huiben.dialog.PromptDialog;
import com.eldetec.huiben.entity.Address;
import com.eldetec.huiben.entity.Key;
import com.eldetec.huiben.entity.RepayState;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.util.H5Util;

/**
 * 退押管理界面
 */
public class RepayActivity extends BaseActivity {

    @FindViewById(id = R.id.repay_scroll)
    private View scrollView;

    @FindViewById(id = R.id.fee)
    private TextView feeTv;

    @FindViewById(id = R.id.address_layout)
    private View addressLayout;
    @FindViewById(id = R.id.address)
    private TextView addressTv;

    @FindViewById(id = R.id.book_layout)
    private View bookLayout;
    @FindViewById(id = R.id.book_number)
    private TextView bookTv;

    @FindViewById(id = R.id.time_layout)
    private View timeLayout;
    @FindViewById(id = R.id.time_title)
    private TextView timeTitleTv;
    @FindViewById(id = R.id.time)
    private TextView timeTv;


    @FindViewById(id = R.id.content)
    private EditText contentEt;
    @FindViewById(id = R.id.number)
    private TextView numberTv;

    @FindViewById(id = R.id.alipay_layout)
    private View alipayLayout;
    @FindViewById(id = R.id.alipay_cb)
    private CheckBox alipayCb;

    @FindViewById(id = R.id.bank_tramsfers_layout)
    private View bankLayout;
    @FindViewById(id = R.id.bank_transfers_cb)
    private CheckBox bankCb;

    @FindViewById(id = R.id.cash_layout)
    private View acshLayout;
    @FindViewById(id = R.id.cash_cb)
    private CheckBox  cashCb;

    @FindViewById(id = R.id.name)
    private TextView nameTv;

    @FindViewById(id = R.id.mob)
    private TextView mobileTv;
    @FindViewById(id = R.id.confirm)
    private View confirmTv;

    @FindViewById(id = R.id.hint_textview)
    private TextView hintTv;

    private PromptDialog promptDialog;
    /**
     * Read once, when the activity is constructed; its M2 value is put in front of any
     * address picked later in onActivityResult.
     */
    private Station station = StationCache.getStation();
    /**
     * Stays null until getRepayState succeeds; initData dereferences it, so it must only be called
     * from that success path.
     */
    private RepayState repayState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay);
        contentEt.addTextChangedListener(textWatcher);

        addressLayout.setOnClickListener(onClickListener);
        bookLayout.setOnClickListener(onClickListener);
        timeLayout.setOnClickListener(onClickListener);

        alipayLayout.setOnClickListener(onClickListener);
        bankLayout.setOnClickListener(onClickListener);
        acshLayout.setOnClickListener(onClickListener);
        confirmTv.setOnClickListener(onClickListener);

        // Server call runs after all listeners are attached; the detail views and the confirm
        // button are only made visible by initData once the call succeeds.
        getRepayState();
    }

    private void getRepayState() {
        UserBo.getMyRepayState(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // On success the UI is filled first, and then a prompt offers two choices. The
                    // first button calls addPlan on the dialog. The second passes a null listener,
                    // so staying on this page is left to PromptDialog's own handling.
                    repayState = result.getObj(RepayState.class);
                    initData();
                    promptDialog = new PromptDialog(mActivity);
                    promptDialog.setContent("您可以选择续计划继续借阅，或者留在本页继续还书退押金操作",
                            "续计划", "退押金",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    promptDialog.addPlan();
                                }
                            }, null);
                    promptDialog.show();
                } else {
                    // On failure, initData is never called, so only the server's error text is
                    // shown in the hint view.
                    hintTv.setText(result.getErrorMsg());
                    hintTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //备注字数监听器
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than the callback argument; the count is
            // String.length(), so "你好" shows 2.
            String content = contentEt.getText().toString();
            numberTv.setText(content.length()+"");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initData() {
        scrollView.setVisibility(View.VISIBLE);
        confirmTv.setVisibility(View.VISIBLE);
        // The label prefix on addressTv, "还书地址：" or "取书地址：", is five characters long; confirm
        // relies on that length when it strips the prefix.
        feeTv.setText("退还押金：" + repayState.getFeiyong() + "元");
        String isPickup = repayState.getIsPickup();
        // "y" selects the return wording for both the time title and the address label; any other
        // value, null included, selects the pickup wording.
        if ("y".equals(isPickup)) {
            timeTitleTv.setText("还书时间");
            addressTv.setText("还书地址：" + repayState.getAdd());
        } else {
            timeTitleTv.setText("取书时间");
            addressTv.setText("取书地址：" + repayState.getAdd());
        }
        bookTv.setText(repayState.getReturnNum()+"本");
        timeTv.setText(repayState.getPeisong());
        nameTv.setText(repayState.getXing());
        mobileTv.setText(repayState.getMob());
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.alipay_layout:
                    // Tapping an unchecked method clears all three and checks this one; tapping
                    // the one already checked does nothing, so the selection cannot be cleared by
                    // tapping.
                    if(!alipayCb.isChecked()){
                        initCheck();
                        alipayCb.setChecked(true);
                    }
                    break;
                case R.id.bank_tramsfers_layout:
                    if(!bankCb.isChecked()){
                        initCheck();
                        bankCb.setChecked(true);
                    }
                    break;
                case R.id.cash_layout:
                    if(!cashCb.isChecked()){
                        initCheck();
                        cashCb.setChecked(true);
                    }
                    break;
                case R.id.confirm:
                    confirm();
                    break;
                case R.id.time_layout:
                    Intent timeIntent = new Intent(mActivity, SelectDeliveryTimeActivity.class);
                    timeIntent.putExtra("ORDERTYPE", "returns");
                    // 41 is the request code that onActivityResult matches to read the chosen time
                    // from the "DATA" extra.
                    startActivityForResult(timeIntent, Key.CHOOSE_DELIVERY_TIME);
                    break;
                case R.id.book_layout:
                    Intent bookIntent = new Intent(mActivity, WebViewActivity.class);
                    bookIntent.putExtra("TITLE", "要还的书");
                    bookIntent.putExtra("URL", H5Util.getUrlReturnList("returns"));
                    startActivity(bookIntent);
                    break;
                case R.id.address_layout:
                    Intent intent = new Intent(mActivity, DeliveryAddressActivity.class);
                    intent.putExtra("TYPE", "order");
                    // 16 is the request code matched in onActivityResult to read the address JSON
                    // and its "TYPE" flag.
                    startActivityForResult(intent, Key.REQUEST_CODE_ADDRESS);
                    break;
                default:
                    break;
            }
        }
    };

    //确认退押金
    private void confirm(){
        String add = addressTv.getText().toString();
        String remark = contentEt.getText().toString();
        String fang = "";

        // The checks run in order, so if several boxes were somehow checked the later one wins
        // (face over yinhang over alipay); the listener normally leaves exactly one checked.
        if(alipayCb.isChecked()){
            fang="alipay";
        }
        if(bankCb.isChecked()){
            fang="yinhang";
        }
        if(cashCb.isChecked()){
            fang="face";
        }
        if(TextUtils.isEmpty(fang)||"".equals(fang)){
            PrintUtil.toastMakeText("请选择押金退还方式");
            return;
        }

         String time = timeTv.getText().toString();
        // Uses the current time title in the toast, so the prompt names either the return or the
        // pickup time, matching whichever label is showing.
        if(TextUtils.isEmpty(time)){
            PrintUtil.toastMakeText("请选择"+timeTitleTv.getText().toString());
        }else{
            // 去掉地址前面5个字的标签
            UserBo.repay(add.substring(5,add.length()), remark, fang, time, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    if (result.isSuccess()) {
                        PrintUtil.toastMakeText("订单提交成功");
                        Intent intent = new Intent(mActivity, MyOrderActivity.class);
                        startActivity(intent);
                        // On success the order list is opened and this screen is finished, so the
                        // back button does not return to a submitted form.
                        finish();
                    } else {
                        result.printErrorMsg();
                    }
                }
            });
        }
    }

    //清除所有退还方式的选择状态
    private void initCheck(){
        // Each box is unchecked only if it is checked, which leaves all three cleared before the
        // caller checks the one it wants.
        if(alipayCb.isChecked()){
            alipayCb.setChecked(false);
        }
        if(cashCb.isChecked()){
            cashCb.setChecked(false);
        }
        if(bankCb.isChecked()){
            bankCb.setChecked(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the previous time and address stay on
        // screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Key.CHOOSE_DELIVERY_TIME:
                    String time = data.getStringExtra("DATA");
                    timeTv.setText(time);
                    break;
                case Key.REQUEST_CODE_ADDRESS:
                    String info = data.getStringExtra("DATA");
                    String isPickup = data.getStringExtra("TYPE");
                    // Here the "TYPE" extra from the address screen picks the label, in place of
                    // repayState.getIsPickup(), and the address is rebuilt as the station's M2
                    // followed by the address text.
                    Address address = JSONUtil.getObj(info, Address.class);
                    if ("y".equals(isPickup)) {
                        timeTitleTv.setText("还书时间");
                        addressTv.setText("还书地址：" + station.getM2() + address.getAddress());
                    } else {
                        timeTitleTv.setText("取书时间");
                        addressTv.setText("取书地址：" + station.getM2() + address.getAddress());
                    }
                    break;
            }
        }
    }
}
