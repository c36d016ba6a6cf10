/*
 * Shows the user's saved addresses from UserBo.myAddress and, depending on the TYPE extra, either
 * lets the user edit them or returns a chosen one to the caller. With TYPE "my", a row tap opens
 * AddAddressActivity for result, and the edited address replaces that row. With any other TYPE,
 * such as "order" from DormancyActivity, the tap returns the address as JSON with the isPickup
 * flag and closes the screen. The adapter always reads the addressList field, so replacing that
 * field in the fetch callback and calling notifyDataSetChanged refreshes the list.
 */
package com.eldetec.huiben.control.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.Address;
import com.eldetec.huiben.entity.AddressInfo;
import com.eldetec.huiben.entity.Station;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressActivity extends BaseActivity {
    /**
     * Request code for the edit screen, matched in onActivityResult.
     */
    private static final int UPDATE = 1;
    /**
     * Starts empty so getCount returns 0 until the fetch answers; the callback replaces the whole
     * list rather than adding to it.
     */
    private List<Address> addressList = new ArrayList<>();
    @FindViewById(id = R.id.listview)
    private ListView listviewLv;
    private listAdapter adapter;
    /**
     * Read once when the activity is constructed; its M2 value prefixes every row's area text,
     * while editAddress reads the cache again on its own.
     */
    private Station station = StationCache.getStation();
    /**
     * Pickup flag from the last response; "y" hides the city line in rows and is returned to the
     * caller under TYPE.
     */
    private String isPickup;
    private WaitDialog waitDialog;
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The row position indexes addressList directly, matching getItemId, which returns the
            // position.
            Address address = addressList.get(position);
            Intent intent = new Intent();
            intent.putExtra("DATA", JSONUtil.toString(address));
            // Only the exact string "my" selects edit mode; a missing TYPE extra takes the return
            // branch here, even though myAddress fetches with "my" in that case.
            if("my".equals(getIntent().getStringExtra("TYPE"))){
                intent.setClass(mActivity,AddAddressActivity.class);
                intent.putExtra("POSITION",position);
                intent.putExtra("DATA",JSONUtil.toString(address));
                // The edited address comes back to onActivityResult under the UPDATE request code.
                startActivityForResult(intent,UPDATE);
            }else{
                // The caller uses this flag to choose between return-book and pickup wording.
                intent.putExtra("TYPE", isPickup);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_delivery);

        waitDialog = new WaitDialog(mActivity);

        // The fetch callback calls adapter.notifyDataSetChanged, so the adapter must be assigned
        // before the response is delivered.
        myAddress();
        adapter = new listAdapter();
        listviewLv.setAdapter(adapter);
        listviewLv.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case UPDATE:
                    // The edited address arrives as JSON under DATA and the row index under NUM,
                    // which defaults to 0; the row at that index is replaced in place.
                    Address address = JSONUtil.getObj(data.getStringExtra("DATA") ,Address.class);
                    int num = data.getIntExtra("NUM",0);
                    addressList.set(num,address);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Shows the wait dialog, then requests addresses for the TYPE extra, sending "my" when TYPE is
     * empty or missing. On success the AddressInfo supplies both isPickup and the new list; on
     * failure only the error is printed and the old list stays.
     */
    private void myAddress() {
        waitDialog.show();
        String type = getIntent().getStringExtra("TYPE");
        if(TextUtils.isEmpty(type)){
            type="my";
        }
        UserBo.myAddress(type, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                // Dismissed before the success check, so the dialog closes on both outcomes.
                waitDialog.dismiss();
                if (result.isSuccess()) {
                    AddressInfo addressInfo = result.getObj(AddressInfo.class);
                    isPickup = addressInfo.getIsPickup();
                    addressList = addressInfo.getAddressList();
                    adapter.notifyDataSetChanged();
                } else {
                    result.printErrorMsg();
                }

            }
        });
    }

    /**
     * Builds rows straight from addressList and treats position 0 as the default address.
     */
    private class listAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addressList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the Address; code that needs the data reads
            // addressList instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Recycles views: a new row is inflated and tagged with a ViewHolder, and a reused row
            // gets its holder back from the tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_address, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            Address address = addressList.get(i);
            // Row 0 gets the default label ("默认地址"); every other row gets the set-as-default
            // label.
            if(i==0){
                viewHolder.addressTitTv.setText("默认地址");
            }else{
                viewHolder.addressTitTv.setText("设为默认");
            }
            // City text is the station's M2 value followed by the address area, so M2 "X" with
            // area "Y" gives "XY".
            viewHolder.cityTv.setText(station.getM2()+address.getArea());
            viewHolder.regionTv.setText(address.getAddress());
            // The indicator also follows row 0: row 0 shows selectedOff, and the other rows show
            // selectedOn.
            if (i == 0) {
                viewHolder.selectedOff.setVisibility(View.VISIBLE);
                viewHolder.selectedOn.setVisibility(View.GONE);
            } else {
                viewHolder.selectedOff.setVisibility(View.GONE);
                viewHolder.selectedOn.setVisibility(View.VISIBLE);
            }
            //"y"则是自取
            if ("y".equals(isPickup)) {
                viewHolder.cityTv.setVisibility(View.GONE);
            } else {
                viewHolder.cityTv.setVisibility(View.VISIBLE);
            }
            // The default/set-default area is shown only in "my" mode, so its change-default
            // button cannot be tapped in return mode.
            if (!"my".equals(getIntent().getStringExtra("TYPE"))) {
                viewHolder.addressLayout.setVisibility(View.GONE);
            } else {
                viewHolder.addressLayout.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Holds one row's views and wires the row's selected layout to editAddress.
         */
        public class ViewHolder {
            TextView cityTv;
            TextView regionTv;
            LinearLayout selected;
            View selectedOn;
            View selectedOff;
            View addressLayout;
            TextView addressTitTv;

            private View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.selected:
                            editAddress();
                            break;
                    }
                }
            };

            public ViewHolder(View v) {
                cityTv = (TextView) v.findViewById(R.id.city);
                regionTv = (TextView) v.findViewById(R.id.region);
                selected = (LinearLayout) v.findViewById(R.id.selected);
                selectedOn = v.findViewById(R.id.selected_on);
                selectedOff = v.findViewById(R.id.selected_off);
                selected.setOnClickListener(onClickListener);
                addressLayout = v.findViewById(R.id.address_layout);
                addressTitTv = (TextView) v.findViewById(R.id.address_title);
            }

            /**
             * Sends a "changDefault" request with the cached station's city name and null for the
             * other fields. On success it toasts and calls myAddress, so the rows are rebuilt from
             * the server's new list.
             */
            private void editAddress() {
                Station station = StationCache.getStation();
                waitDialog.show();
                UserBo.editAddress(station.getCityName(), null,
                        null, null, null, "changDefault", new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int what, Result result) {
                                waitDialog.dismiss();
                                if (result.isSuccess()) {
                                    PrintUtil.toastMakeText("修改成功");
                                    myAddress();
                                } else {
                                    result.printErrorMsg();
                                }
                            }
                        });
            }
        }
    }
}
