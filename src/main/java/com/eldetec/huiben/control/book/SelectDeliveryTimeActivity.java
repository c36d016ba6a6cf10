/*
 * Shows a tappable list of delivery times and returns the chosen one as the activity result under
 * DATA. A TYPE extra of REGISTER loads DeliveryTime objects through UserBo.getDeliveryTime and
 * initTime. Any other TYPE, including none, passes the ORDERTYPE extra to
 * BookCaseBo.getDeliveryTimeList and builds rows from plain strings in changeTime. Each row is an
 * inflated item_textview appended to timeLayout, and a tap sets RESULT_OK and finishes.
 */
package com.eldetec.huiben.control.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.BookCaseBo;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.entity.DeliveryTime;

import java.util.ArrayList;
import java.util.List;

public class SelectDeliveryTimeActivity extends BaseActivity {

    @FindViewById(id = R.id.time_layout)
    private LinearLayout timeLayout;
    /**
     * Only the REGISTER path fills this field; the order path passes its string list straight to
     * changeTime.
     */
    private List<DeliveryTime> timeList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_delivery_time);
        String type = getIntent().getStringExtra("TYPE");
        // The constant comes first in equals, so a missing TYPE extra (null) falls to the order
        // branch.
        if("REGISTER".equals(type)){
            getRegisterDeliveryTime();
        }else{
            String orderType = getIntent().getStringExtra("ORDERTYPE");
            initData(orderType);
        }
    }

    private void initData(String orderType) {
        BookCaseBo.getDeliveryTimeList(orderType, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()){
                    // This local list shadows the field of the same name.
                    List<String> timeList = result.getListObj(String.class);
                    changeTime(timeList);
                }else {
                    result.printErrorMsg();
                }
            }
        });
    }

    private void changeTime(List<String> timeList) {
        for (int i = 0; i < timeList.size(); i++) {

            // A final copy per iteration, so each row's listener keeps its own time string.
            final String time = timeList.get(i);

            View view = mInflater.inflate(R.layout.item_textview,null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            TextView nameTv = (TextView) view.findViewById(R.id.name);
            nameTv.setText(time);

            // Sets the listener that returns this row's time string under DATA with RESULT_OK.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("DATA", time);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            timeLayout.addView(view);
        }
    }

    private void getRegisterDeliveryTime(){
        UserBo.getDeliveryTime(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()){
                    // The field is replaced before initTime reads it.
                    timeList = result.getListObj(DeliveryTime.class);
                    initTime();
                }else {
                    result.printErrorMsg();
                }
            }
        });
    }

    private void initTime() {
        for (int i = 0; i < timeList.size(); i++) {

            final DeliveryTime deliveryTime = timeList.get(i);
            View view = mInflater.inflate(R.layout.item_textview,null);
            TextView nameTv = (TextView) view.findViewById(R.id.name);
            nameTv.setText(deliveryTime.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // putExtra with an object compiles only because DeliveryTime is Serializable
                    // or Parcelable, so the whole object is returned, not just its name.
                    intent.putExtra("DATA", deliveryTime);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            // Rows are appended in list order, so the screen keeps the order the server sent.
            timeLayout.addView(view);
        }
    }
}
