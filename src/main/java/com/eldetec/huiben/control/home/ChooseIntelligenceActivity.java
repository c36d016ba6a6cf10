/*
 * Lets a logged-in user choose books by theme, age and number through three grids of checkable
 * items built from a Condition fetched with HomeBo.theme. Each grid stores its picks in a choose
 * list with its own cap of 5, 2 and 1. Reset rebuilds all three grids from the stored condition,
 * which clears every pick. OK needs a cached user, otherwise a login dialog opens; chooseBook then
 * checks the picks, joins the ids with commas, calls HomeBo.intelChoice and hands the result as
 * JSON to ResultActivity.
 */
package com.eldetec.huiben.control.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.HomeBo;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.dialog.HintDialog;
import com.eldetec.huiben.dialog.PlanDialog;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.Age;
import com.eldetec.huiben.entity.ChooseResult;
import com.eldetec.huiben.entity.Condition;
import com.eldetec.huiben.entity.Number;
import com.eldetec.huiben.entity.Theme;
import com.eldetec.huiben.view.AgeItemView;
import com.eldetec.huiben.view.ThemeItmeView;

import java.util.ArrayList;
import java.util.List;

public class ChooseIntelligenceActivity extends BaseActivity {

    @FindViewById(id = R.id.theme_layout)
    private GridLayout themeLayout;

    @FindViewById(id = R.id.age_layout)
    private GridLayout ageLayout;

    @FindViewById(id = R.id.number_layout)
    private GridLayout numberLayout;

    @FindViewById(id = R.id.reset)
    private TextView resetBtn;

    @FindViewById(id = R.id.ok)
    private TextView okBtn;

    /**
     * Stays null until the theme request succeeds; reset checks it, since initCondition reads its
     * lists.
     */
    private Condition condition;
    private HintDialog hintDialog;
    private WaitDialog waitDialog;
    private PlanDialog planDialog;

    private List<Theme> themeList = new ArrayList<>();
    private List<Age> ageList = new ArrayList<>();
    private List<Number> numberList = new ArrayList<>();

    /**
     * Picks made on screen; each list must match the checked items in its grid, which is why
     * initCondition clears the lists and the views together.
     */
    private List<Theme> chooseList = new ArrayList<>();
    private List<Age> chooseAgeList = new ArrayList<>();
    private List<Number> chooseNumberList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligence);

        hintDialog = new HintDialog(mActivity);
        waitDialog = new WaitDialog(mActivity);
        planDialog = new PlanDialog(mActivity);

        initData();
        resetBtn.setOnClickListener(onClickListener);
        okBtn.setOnClickListener(onClickListener);
    }

    private void initData() {
        HomeBo.theme(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    condition = result.getObj(Condition.class);
                    initCondition();
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reset:
                    if (condition != null) {
                        initCondition();
                    }
                    return;
                case R.id.ok:
                    // Without a cached user no request is made; the plan dialog is shown with the
                    // "login" tag.
                    if (UserCache.getUser() != null) {
                        chooseBook();
                    }else{
                        planDialog.setTitle("请重新登录", "前往登录", "login");
                        planDialog.show();
                    }
                    return;
            }
        }
    };

    /**
     * Removes all item views and empties all three choose lists before rebuilding, so no pick
     * refers to a view that was removed.
     */
    private void initCondition() {
        themeLayout.removeAllViews();
        ageLayout.removeAllViews();
        numberLayout.removeAllViews();

        chooseList.clear();
        chooseAgeList.clear();
        chooseNumberList.clear();

        initTheme();
        initNumber();
        initage();
    }

    private void initTheme() {
        themeList = condition.getZhutiList();
        for (int i = 0; i < themeList.size(); i++) {
            final ThemeItmeView themeItemView = new ThemeItmeView(mActivity);
            final Theme theme = themeList.get(i);
            themeItemView.setText(theme.getZhuti(), theme.getId());

            themeItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox state at click time decides the branch: checked means the theme
                    // is added, unless the cap is reached, in which case a hint is shown and the
                    // method returns before the add and setChecked(true).
                    if (themeItemView.checkBox.isChecked()) {
                        // With five themes already picked, a sixth tap shows the hint and the list
                        // stays at five.
                        if (chooseList.size() == 5) {
                            hintDialog.setTitle("最多只能选5个", "hint");
                            hintDialog.show();
                            return;
                        }
                        chooseList.add(theme);
                        themeItemView.setChecked(true);
                    } else {
                        chooseList.remove(theme);
                        themeItemView.setChecked(false);
                    }
                }
            });
            themeLayout.addView(themeItemView);
        }
    }

    private void initage() {
        ageList = condition.getNianlingList();
        for (int i = 0; i < ageList.size(); i++) {
            final AgeItemView ageItemView = new AgeItemView(mActivity);
            final Age age = ageList.get(i);
            ageItemView.setText(age.getNianling(), age.getId());

            ageItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ageItemView.checkBox.isChecked()) {
                        // Age is capped at two picks, for example a third tap after two shows the
                        // hint and adds nothing.
                        if (chooseAgeList.size() == 2) {
                            hintDialog.setTitle("最多只能选2个", "hint");
                            hintDialog.show();
                            return;
                        }
                        ageItemView.setChecked(true);
                        chooseAgeList.add(age);
                    } else {
                        chooseAgeList.remove(age);
                        ageItemView.setChecked(false);
                    }
                }
            });
            ageLayout.addView(ageItemView);
        }
    }

    private void initNumber() {
        numberList = condition.getBenshuList();
        for (int i = 0; i < numberList.size(); i++) {
            final ThemeItmeView numberItemView = new ThemeItmeView(mActivity);
            final Number number = numberList.get(i);
            // Number items reuse ThemeItmeView, with getNumber as the id; chooseBook later sends
            // that same getNumber value.
            numberItemView.setText(number.getBenshu(), number.getNumber());

            numberItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (numberItemView.checkBox.isChecked()) {
                        // Only one number can be picked, so a second one is refused until the
                        // first is unchecked.
                        if (chooseNumberList.size() == 1) {
                            hintDialog.setTitle("最多只能选1个", "hint");
                            hintDialog.show();
                            return;
                        }
                        chooseNumberList.add(number);
                        numberItemView.setChecked(true);
                    } else {
                        chooseNumberList.remove(number);
                        numberItemView.setChecked(false);
                    }
                }
            });
            numberLayout.addView(numberItemView);
        }
    }

    /**
     * Checks the picks in this order: number, then theme, then age, stopping at the first empty
     * group with a toast. Ids are joined with commas, for example themes with ids 3 and 7 give
     * "3,7". type is still null when it is sent.
     */
    private void chooseBook() {
        String zhizhuti = null;
        String zhinianling = null;
        String zhibenshu;
        String type = null;

        // The single picked number gives zhibenshu; with none picked the method stops here.
        if (chooseNumberList.size() > 0) {
            zhibenshu = chooseNumberList.get(0).getNumber();
        } else {
            PrintUtil.toastMakeText("请选择本数");
            return;
        }

        for (int i = 0; i < chooseList.size(); i++) {
            if (zhizhuti == null) {
                zhizhuti = chooseList.get(i).getId();
            } else {
                zhizhuti = zhizhuti + "," + chooseList.get(i).getId();
            }
        }

        for (int i = 0; i < chooseAgeList.size(); i++) {
            if (zhinianling == null) {
                zhinianling = chooseAgeList.get(i).getId();
            } else {
                zhinianling = zhinianling + "," + chooseAgeList.get(i).getId();
            }
        }

        // zhizhuti and zhinianling stay null when their lists are empty, and TextUtils.isEmpty
        // treats null as empty.
        if (TextUtils.isEmpty(zhizhuti)) {
            PrintUtil.toastMakeText("请选择主题");
            return;
        } else if (TextUtils.isEmpty(zhinianling)) {
            PrintUtil.toastMakeText("请选择年龄");
            return;
        }

        waitDialog.show();
        HomeBo.intelChoice(zhizhuti, zhinianling, zhibenshu, type, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                // Dismissed first, so the wait dialog closes on both the success and the error
                // branch.
                waitDialog.dismiss();
                if (result.isSuccess()) {
                    ChooseResult chooseResult = result.getObj(ChooseResult.class);
                    PrintUtil.log("--------chooseResult----1----" + JSONUtil.toString(chooseResult));
                    Intent intent = new Intent(mActivity, ResultActivity.class);
                    // ResultActivity gets the result as a JSON string under the "DATA" extra, not
                    // as an object.
                    intent.putExtra("DATA", JSONUtil.toString(chooseResult));
                    startActivity(intent);
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }
}
