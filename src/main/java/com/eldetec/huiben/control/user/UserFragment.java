/*
 * Builds the "me" tab: it switches between logged-in and logged-out layouts and fills the user's
 * name and counters from the server. It also shows an unread-message dot and routes taps to the
 * order, collection, follow, record, review, notice, plan and settings screens. onResume is the
 * refresh point, re-reading the cached user, reloading the data and rechecking the dot.
 * onHiddenChanged forwards show and hide to onResume and onPause, so the tab also refreshes when
 * it is switched back into view. The cached user decides both which layout shows and whether taps
 * go through or bring up a login prompt.
 */
package com.eldetec.huiben.control.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldetec.android.geek.GeekFragment;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.HomeBo;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.account.LoginActivity;
import com.eldetec.huiben.control.setting.NoticeActivity;
import com.eldetec.huiben.control.setting.SettingActivity;
import com.eldetec.huiben.dialog.PlanDialog;
import com.eldetec.huiben.entity.HomeData;
import com.eldetec.huiben.entity.User;
import com.eldetec.huiben.entity.UserHomeInfo;
import com.eldetec.huiben.util.H5Util;
import com.eldetec.huiben.view.CircleImageView;

public class UserFragment extends GeekFragment {

    /**
     * Public static string that other code can use to find this fragment by tag.
     */
    public static String TAG = "USERFRAGMENT";

    @FindViewById(id = R.id.no_loging_layout)
    private View noLogingLayout;
    @FindViewById(id = R.id.loging_layout)
    private View logingLayout;

    @FindViewById(id = R.id.name)
    private TextView nameTv;
    @FindViewById(id = R.id.avatar)
    private CircleImageView avatartIv;


    @FindViewById(id = R.id.order_layout)
    private View orderLayout;
    @FindViewById(id = R.id.order)
    private TextView orderTv;

    @FindViewById(id=R.id.collect_layout)
    private View collectLayout;
    @FindViewById(id = R.id.collect)
    private TextView collectTv;

    @FindViewById(id=R.id.care_layout)
    private View careLayout;
    @FindViewById(id = R.id.care)
    private TextView careTv;


    @FindViewById(id = R.id.state_textview)
    private TextView stateTv;

    @FindViewById(id = R.id.plan)
    private View planTv;

    @FindViewById(id=R.id.record)
    private View recordTv;

    @FindViewById(id=R.id.comment)
    private View commentTv;

    @FindViewById(id = R.id.network)
    private View networkIv;
    @FindViewById(id = R.id.msg_point)
    private View msgPointIv;

    @FindViewById(id = R.id.setting)
    private View settingTv;

    private PlanDialog planDialog;

    /**
     * Re-read from UserCache on every onResume; null means logged out, and initData then clears
     * the fields in place of calling the server.
     */
    private User user;

    /**
     * Filled only by a successful getHomeInfo and cleared when the tab resumes logged out; while
     * null, that null is passed as an extra to the user and settings screens.
     */
    private UserHomeInfo userHomeInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_user, container);
        initClickListener();
        return view;
    }

    private void checkPoint() {
        // The dot is hidden before the request, so it only appears when the home data explicitly
        // reports "y" for unread.
        msgPointIv.setVisibility(View.INVISIBLE);
        HomeBo.home(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if(result.isSuccess()){
                    HomeData homeData = result.getObj(HomeData.class);
                    if("y".equals(homeData.getIsUnread())){
                        msgPointIv.setVisibility(View.VISIBLE);
                    } else {
                        msgPointIv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }

    private void initData(){
        if(user==null){
            userHomeInfo = null;
            nameTv.setText("");
            orderTv.setText("");
            collectTv.setText("");
            careTv.setText("");
            stateTv.setText("");
        }else{
            UserBo.getHomeInfo(new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    if(result.isSuccess()){
                        userHomeInfo = result.getObj(UserHomeInfo.class);
                        nameTv.setText(userHomeInfo.getUsername());
                        orderTv.setText(userHomeInfo.getOrderNum());
                        collectTv.setText(userHomeInfo.getFavoriteNum());
                        careTv.setText(userHomeInfo.getAttentionNum());
                        stateTv.setText(userHomeInfo.getJieduan());
                    }else{
                        // A failed home-info request, for example after the server rejects the
                        // session, switches back to the logged-out layout even though a user is
                        // cached.
                        noLogingLayout.setVisibility(View.VISIBLE);
                        logingLayout.setVisibility(View.INVISIBLE);
                        result.printErrorMsg();
                    }
                }
            });

        }

    }

    private void initClickListener() {
        // Click wiring is split in two. Account features use onUserClickListener, which checks for
        // a login first. The login entry and settings use onClickListener, which never checks, so
        // settings opens even when logged out.
        planDialog = new PlanDialog(mActivity);
        networkIv.setOnClickListener(onUserClickListener);
        logingLayout.setOnClickListener(onUserClickListener);
        planTv.setOnClickListener(onUserClickListener);
        orderLayout.setOnClickListener(onUserClickListener);
        collectLayout.setOnClickListener(onUserClickListener);
        careLayout.setOnClickListener(onUserClickListener);
        recordTv.setOnClickListener(onUserClickListener);
        commentTv.setOnClickListener(onUserClickListener);
        noLogingLayout.setOnClickListener(onClickListener);
        settingTv.setOnClickListener(onClickListener);
    }


    //fragment生命周期控制方法
    //当当前的fragment显示或者隐藏的时候触发的方法
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding with show/hide does not run the fragment lifecycle, so these calls make
            // returning to this tab reload the user data and the unread dot.
            onPause();
        } else {
            onResume();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        user = UserCache.getUser();
        // The layout switch happens before the data load, so the logged-in layout can show with
        // the previous text until the server answers.
        if(user==null){
            noLogingLayout.setVisibility(View.VISIBLE);
            logingLayout.setVisibility(View.INVISIBLE);
        }else {
            logingLayout.setVisibility(View.VISIBLE);
            noLogingLayout.setVisibility(View.INVISIBLE);
        }
        initData();
        checkPoint();
    }

    private View.OnClickListener onUserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Checks the cache on each click, not the user field, so a login or logout since the
            // last onResume still counts. Each blocked tap builds a new dialog pointing to the
            // login action.
            if(UserCache.getUser()==null){
                PlanDialog planDialog = new PlanDialog(mActivity);
                planDialog.setTitle("您还没有登录，该功能无法使用","前往登录","login");
                planDialog.show();
            }else{
                switch (v.getId()){
                    case R.id.loging_layout:
                         intent.setClass(mActivity, UserActivity.class);
                         // Passes the last loaded home info to the account screen, which forwards
                         // it on to its own sub-screens.
                         intent.putExtra("DATA",userHomeInfo);
                        startActivity(intent);
                        break;
                    case R.id.plan:
                        intent.setClass(mActivity, PlanActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.order_layout:
                        intent.setClass(mActivity, MyOrderActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.collect_layout:
                        intent.setClass(mActivity, WebViewActivity.class);
                        intent.putExtra("TITLE", "我的收藏");
                        intent.putExtra("URL", H5Util.getUrlMyCollect());
                        startActivity(intent);
                        break;
                    case R.id.care_layout:
                        intent.setClass(mActivity, WebViewActivity.class);
                        intent.putExtra("TITLE", "我的关注");
                        intent.putExtra("URL", H5Util.getUrlMyCare());
                        startActivity(intent);
                        break;
                    case R.id.record:
                        intent.setClass(mActivity, MyRecordActivity.class);
                        // The record count is only added once home info has loaded; without it the
                        // "NUMER" extra is simply left out.
                        if(userHomeInfo != null){
                            intent.putExtra("NUMER", userHomeInfo.getReadRecordCount());
                        }
                        intent.putExtra("TITLE", "阅读记录");
                        intent.putExtra("URL", H5Util.getUrlReadRecord());
                        startActivity(intent);
                        break;
                    case R.id.comment:
                        intent.setClass(mActivity, WebViewActivity.class);
                        intent.putExtra("TITLE", "我的书评");
                        intent.putExtra("URL", H5Util.getUrlMyComment());
                        startActivity(intent);
                        break;
                    case R.id.network:
                        intent.setClass(mActivity, NoticeActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.no_loging_layout://没有登录时的点击事件
                    intent.setClass(mActivity, LoginActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting:
                    // userHomeInfo is passed even when no user is cached, in which case it is
                    // null.
                    intent.putExtra("USER", userHomeInfo);
                    intent.setClass(mActivity, SettingActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };



}
