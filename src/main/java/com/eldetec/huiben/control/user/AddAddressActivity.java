/*
 * Edits one stored address. The caller passes the address as JSON in the "DATA" extra and its slot
 * in "POSITION"; the screen fills in the city, region and detail fields, and the user can pick a
 * new region from SelectAreaByStationActivity. The edit is then sent through UserBo.editAddress.
 * regionTv is shared state: the intent fills it, the region picker overwrites it, and editAddress
 * reads it back. On success the first address the server returns goes back to the caller with
 * RESULT_OK, together with the slot number, and the screen finishes.
 */
package com.eldetec.huiben.control.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.account.SelectAreaByStationActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.Address;

public class AddAddressActivity extends BaseActivity {

    /**
     * Request code for the region picker, matched again in onActivityResult so that only that
     * reply updates regionTv.
     */
    private static final int REGION = 1;

    @FindViewById(id = R.id.city)
    private TextView cityTv;

    @FindViewById(id = R.id.region_layout)
    private LinearLayout regionLayout;

    @FindViewById(id = R.id.region)
    private TextView regionTv;

    @FindViewById(id = R.id.address)
    private EditText addressEt;

    @FindViewById(id = R.id.submit)
    private TextView submitBtn;

    private WaitDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        regionLayout.setOnClickListener(onClickListener);

        submitBtn.setOnClickListener(onClickListener);

        // The caller must put an address JSON under "DATA". The city is always shown, while area
        // and detail only overwrite the views when they are non-empty, so empty values leave
        // whatever the views already hold.
        String addressJson = getIntent().getStringExtra("DATA");
        Address address = JSONUtil.getObj(addressJson, Address.class);

        cityTv.setText(address.getCity());
        if (!TextUtils.isEmpty(address.getArea())) {
            regionTv.setText(address.getArea());
        }

        if (!TextUtils.isEmpty(address.getAddress())) {
            addressEt.setText(address.getAddress());
        }

        // Created once and reused. editAddress shows it after validation and the request callback
        // dismisses it.
        waitDialog = new WaitDialog(mActivity);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.region_layout:
                    Intent intent = new Intent(mActivity, SelectAreaByStationActivity.class);
                    // The chosen region comes back through onActivityResult under the REGION
                    // request code.
                    startActivityForResult(intent, REGION);
                    break;
                case R.id.submit:
                    editAddress();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REGION:
                    // The picker returns the region text under "DATA". It only changes what is
                    // displayed, and editAddress reads it back on submit.
                    String regionText = data.getStringExtra("DATA");
                    regionTv.setText(regionText);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void editAddress() {
        String city = cityTv.getText().toString();
        String area = null;
        String address = null;
        String xian = null;
        String jiedao = null;
        // Defaults to 0 when the extra is absent, so a caller that sends no position is treated as
        // the first slot.
        int num = getIntent().getIntExtra("POSITION", 0);

        // Position 0 fills the first pair of address fields, any other position the second pair
        if (num == 0) {
            // Each branch checks both fields and returns with a toast before any request is made.
            // The pair that is not used stays null: a position of 2, for example, sends xian and
            // jiedao while area and address are null.
            area = regionTv.getText().toString();
            address = addressEt.getText().toString();
            if (TextUtils.isEmpty(area)) {
                PrintUtil.toastMakeText("区域不能为空");
                return;
            }
            if (TextUtils.isEmpty(address)) {
                PrintUtil.toastMakeText("详细地址不能为空");
                return;
            }
        } else {
            xian = regionTv.getText().toString();
            jiedao = addressEt.getText().toString();
            if (TextUtils.isEmpty(xian)) {
                PrintUtil.toastMakeText("区域不能为空");
                return;
            }
            if (TextUtils.isEmpty(jiedao)) {
                PrintUtil.toastMakeText("详细地址不能为空");
                return;
            }
        }

        // Shown only once validation has passed, so the early returns above never leave it open.
        waitDialog.show();

        UserBo.editAddress(city, area, address, xian, jiedao, null, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                // Dismissed before the result is checked, so it closes on both success and error
                // replies.
                waitDialog.dismiss();
                if (result.isSuccess()) {
                    // The server replies with a list, and its first element is taken as the
                    // updated address.
                    Address address = JSONUtil.getListObj(result.getData(), Address.class).get(0);
                    PrintUtil.toastMakeText("修改成功");
                    // Reuses the launching intent, so the caller gets its own extras back. "DATA"
                    // is overwritten with the updated address and "NUM" echoes the POSITION value,
                    // which tells the caller which slot to refresh.
                    Intent intent = getIntent();
                    intent.putExtra("DATA", JSONUtil.toString(address));
                    intent.putExtra("NUM", num);
                    setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }

}
