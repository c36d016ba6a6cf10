/*
 * Serves as the account menu, opening the user-info, baby-info, delivery-address and delivery-time
 * screens. Every launch reuses this activity's own incoming intent, so whatever extras it was
 * started with are passed on. Only the delivery-time screen returns a result, and that result is
 * sent straight to the server.
 */
package com.eldetec.huiben.control.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.book.SelectDeliveryTimeActivity;
import com.eldetec.huiben.entity.DeliveryTime;

/**
 * 账户信息
 */
public class UserActivity extends BaseActivity {

    /**
     * Request code that links the delivery-time launch to its branch in onActivityResult.
     */
    private static final int CHOOSE_DELIVERY_TIME = 12;

    @FindViewById(id=R.id.userinfo)
    private View userinfoTv;
    @FindViewById(id=R.id.babyinfo)
    private View babyinfoTv;
    @FindViewById(id=R.id.delivery_add)
    private View addressTv;
    @FindViewById(id=R.id.delivery_time)
    private View timeTv;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        userinfoTv.setOnClickListener(onClickListener);
        babyinfoTv.setOnClickListener(onClickListener);
        addressTv.setOnClickListener(onClickListener);
        timeTv.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // getIntent() returns this activity's own intent, so extras set by putExtra below
            // remain on it; after tapping the address entry, "TYPE" = "my" is also forwarded by
            // any later click until it is overwritten.
            Intent intent = getIntent();
            switch (v.getId()){
                case R.id.userinfo:
                    intent.setClass(mActivity,UserInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.babyinfo:
                    intent.setClass(mActivity,BabyActivity.class);
                    startActivity(intent);
                    break;
                case R.id.delivery_add:
                    intent.putExtra("TYPE","my");
                    intent.setClass(mActivity,DeliveryAddressActivity.class);
                    startActivity(intent);
                    break;
                case R.id.delivery_time:
                    intent.putExtra("TYPE","REGISTER");
                    intent.setClass(mActivity, SelectDeliveryTimeActivity.class);
                    startActivityForResult(intent,CHOOSE_DELIVERY_TIME);
                    break;

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(Activity.RESULT_OK == resultCode){
            switch (requestCode){
                case CHOOSE_DELIVERY_TIME:
                    // The picked DeliveryTime arrives as a Serializable under "DATA"; a cancelled
                    // pick is filtered out above and nothing is sent.
                    DeliveryTime deliveryTime = (DeliveryTime)data.getSerializableExtra("DATA");
                    update(deliveryTime);
                    break;
            }
        }
    }

    private void update(DeliveryTime deliveryTime) {
        // Only the delivery time id is given; every other profile argument is null. The result is
        // shown as a success toast or as the server's error message.
        UserBo.updateUserInfo(null,null,null,null,null,
                deliveryTime.getId(),null,null,null,new NewResultCallBack() {
                    @Override
                    public void onResultSuccess(int what, Result result) {
                        if (result.isSuccess()) {
                            PrintUtil.toastMakeText("修改配送时间成功");
                        } else {
                            result.printErrorMsg();
                        }
                    }
                });
    }
}
