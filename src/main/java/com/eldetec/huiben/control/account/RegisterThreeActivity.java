/*
 * Final registration step: it collects delivery area, address, mobile, contact name and delivery
 * time, plus optional WeChat, channel and invite code. Three pickers started for result fill the
 * area, time and channel views, and judge() enables submit only while the five required fields are
 * non-empty. submit() joins these inputs with earlier-step values taken from this screen's intent
 * and with station values, then calls UserBo.registerThree. On success it closes steps one and two
 * and opens BindingMobileActivity with the returned user.
 */
package com.eldetec.huiben.control.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.manager.ActivityManager;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.book.SelectDeliveryTimeActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.DeliveryTime;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.entity.User;
import com.eldetec.huiben.util.Validate;

/**
 * 注册第三步
 */
public class RegisterThreeActivity extends BaseActivity {

    /**
     * Request codes tell the three picker results apart in onActivityResult; they only need to be
     * distinct.
     */
    private static final int CHOOSE_AREA = 11;
    private static final int CHOOSE_DELIVERY_TIME = 12;
    private static final int CHOOSE_CHANNEL = 13;

    @FindViewById(id = R.id.station_textview)
    private TextView stationTv;

    @FindViewById(id = R.id.area_layout)
    private View areaLayout;

    @FindViewById(id = R.id.area_textview)
    private TextView areaTv;

    @FindViewById(id = R.id.address)
    private EditText addressEt;

    @FindViewById(id = R.id.mobile)
    private EditText mobileEt;

    @FindViewById(id = R.id.name)
    private EditText nameEt;

    @FindViewById(id = R.id.time_layout)
    private View timeLayout;

    @FindViewById(id = R.id.time)
    private TextView timeTv;

    @FindViewById(id = R.id.wechat)
    private EditText wechatEt;

    @FindViewById(id = R.id.channel_layout)
    private View channelLayout;

    @FindViewById(id = R.id.channel)
    private TextView channelTv;

    @FindViewById(id = R.id.invite_code)
    private EditText codeEt;

    @FindViewById(id = R.id.submit)
    private View submitTv;

    /**
     * Loaded once in onCreate and used by onActivityResult to prefix the chosen area; submit()
     * reads its own local copy from the cache.
     */
    private Station station;

    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_three);

        waitDialog = new WaitDialog(mActivity);

        areaLayout.setOnClickListener(onClickListener);
        timeLayout.setOnClickListener(onClickListener);
        channelLayout.setOnClickListener(onClickListener);
        submitTv.setOnClickListener(onClickListener);

        addressEt.addTextChangedListener(textWatcher);
        mobileEt.addTextChangedListener(textWatcher);
        nameEt.addTextChangedListener(textWatcher);

        // Only the station name display is guarded against a null cache entry.
        station = StationCache.getStation();

        if (station != null) {
            stationTv.setText(station.getZhan());
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // areaTv holds station.getM2() followed by the picked area, as set in onActivityResult, so
        // it is empty until an area is chosen.
        String area = areaTv.getText().toString();
        if (TextUtils.isEmpty(area)) {
            PrintUtil.toastMakeText("请选择区域");
            return;
        }

        final String address = addressEt.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            PrintUtil.toastMakeText("请填写详细地址");
            return;
        }

        // The mobile is not trimmed; a true result from Validate.isMobile aborts.
        final String mobile = mobileEt.getText().toString();
        if (Validate.isMobile(mobile)) {
            return;
        }

        final String name = nameEt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            PrintUtil.toastMakeText("联系人姓名没有填");
            return;
        }

        // Only the text is checked. The DeliveryTime object comes from the tag that
        // onActivityResult sets together with the text, and submit() sends its id.
        String time = timeTv.getText().toString();
        final DeliveryTime deliveryTime = (DeliveryTime) timeTv.getTag();
        if (TextUtils.isEmpty(time)) {
            PrintUtil.toastMakeText("请选择配送时间");
            return;
        }

        // WeChat, channel and invite code are optional: they are not checked and are sent as empty
        // strings when blank.
        String wechat = wechatEt.getText().toString().trim();

        String channel = channelTv.getText().toString();

        String inviteCode = codeEt.getText().toString();

        // Values from the earlier steps are read from this screen's intent; getStringExtra yields
        // null for any extra that is absent.
        String email = getIntent().getStringExtra("REGISTER_EMAIL");
        String username = getIntent().getStringExtra("REGISTER_USERNAME");
        String password = getIntent().getStringExtra("REGISTER_PASSWORD");

        String babyName = getIntent().getStringExtra("REGISTER_BABY_NAME");
        String babyBirthday = getIntent().getStringExtra("REGISTER_BABY_BIRTHDAY");
        String babySex = getIntent().getStringExtra("REGISTER_BABY_SEX");

        Station station = StationCache.getStation();

        waitDialog.show();
        // The password is passed twice, as password and confirmation. babySex "男" maps to "1", and
        // any other value, including null, maps to "2". The area string has every occurrence of
        // station.getM2() removed: with getM2() "X" and area "XY", "Y" is sent.
        UserBo.registerThree(email, username, password, password, babyBirthday, babyName,
                "男".equals(babySex) ? "1" : "2",
                station.getM2(),
                area.replace(station.getM2(), ""),
                address, mobile, name, deliveryTime.getId(), channel, inviteCode, wechat, station.getYing(), station.getShuzi(),
                new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int what, Result result) {
                        if (result.isSuccess()) {
                            // Steps one and two are closed by class, so leaving the binding screen
                            // does not fall back into the registration forms.
                            ActivityManager.getActivity().finish(RegisterOneActivity.class);
                            ActivityManager.getActivity().finish(RegisterTwoActivity.class);

                            User user = result.getObj(User.class);
                            // This screen's intent is reused, so the REGISTER_* extras travel on,
                            // with "REGISTER_MOBILE" and "USER" added under the same keys the
                            // login screen uses.
                            Intent intent = getIntent();
                            intent.putExtra("REGISTER_MOBILE", mobile);
                            intent.setClass(mActivity, BindingMobileActivity.class);
                            intent.putExtra("USER", user);
                            startActivity(intent);
                            finish();
                        } else {
                            result.printErrorMsg();
                        }
                        // The wait dialog is dismissed on both branches; on failure the form stays
                        // filled for another try.
                        waitDialog.dismiss();
                    }
                });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh intent is built per click; "TYPE" = "REGISTER" is sent only to the
            // delivery-time picker.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.area_layout:
                    intent.setClass(mActivity, SelectAreaByStationActivity.class);
                    startActivityForResult(intent, CHOOSE_AREA);
                    break;
                case R.id.time_layout:
                    intent.putExtra("TYPE", "REGISTER");
                    intent.setClass(mActivity, SelectDeliveryTimeActivity.class);
                    startActivityForResult(intent, CHOOSE_DELIVERY_TIME);
                    break;
                case R.id.channel_layout:
                    intent.setClass(mActivity, SelectChannelActivity.class);
                    startActivityForResult(intent, CHOOSE_CHANNEL);
                    break;
                case R.id.submit:
                    submit();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves its field unchanged and skips judge().
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case CHOOSE_AREA:
                    // The displayed area is getM2() plus the returned "DATA", for example "X" +
                    // "Y" gives "XY". submit() strips getM2() back out before sending.
                    areaTv.setText(station.getM2() + data.getStringExtra("DATA"));
                    break;
                case CHOOSE_DELIVERY_TIME:
                    DeliveryTime deliveryTime = (DeliveryTime) data.getSerializableExtra("DATA");
                    timeTv.setText(deliveryTime.getName());
                    // The tag keeps the whole DeliveryTime so submit() can send its id while the
                    // view shows only its name.
                    timeTv.setTag(deliveryTime);
                    break;
                case CHOOSE_CHANNEL:
                    channelTv.setText(data.getStringExtra("DATA"));
                    break;
            }
            // The picker-filled views have no text watcher, so the button state must be recomputed
            // here explicitly.
            judge();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            judge();
        }
    };

    /**
     * 判断是否可以点击
     */
    private void judge() {
        // These are the same five fields submit() requires, but the values are not trimmed here.
        // An address made only of spaces therefore enables the button, while submit() rejects it
        // after trimming.
        if (TextUtils.isEmpty(areaTv.getText().toString()) ||
                TextUtils.isEmpty(addressEt.getText().toString()) ||
                TextUtils.isEmpty(mobileEt.getText().toString()) ||
                TextUtils.isEmpty(nameEt.getText().toString()) ||
                TextUtils.isEmpty(timeTv.getText().toString())) {
            submitTv.setEnabled(false);
        } else {
            submitTv.setEnabled(true);
        }
    }
}
