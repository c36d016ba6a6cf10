/*
 * Shows one picture book's detail page: a header view with the book's info sits above a paged list
 * of user comments, and a bottom bar offers collect, follow, borrow and share. A comment editor
 * takes the bar's place when shown. The book id comes from the launching intent's "BOOKID" extra
 * and goes with every HomeBo request. Each request's callback updates a checkbox, the borrow
 * button or commentList, then refreshes the adapter. The header supplies stock, borrow, read and
 * image values, and the public getData pushes collected, followed and borrow states in from
 * outside.
 */
package com.eldetec.huiben.control.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.utils.TimeUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.android.sharesdk.views.ShareDialog;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.HomeBo;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.dialog.HintDialog;
import com.eldetec.huiben.dialog.PlanDialog;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.Comment;
import com.eldetec.huiben.entity.LoadMoreListener;
import com.eldetec.huiben.util.SoftUtil;
import com.eldetec.huiben.view.LineEditText;

import java.util.ArrayList;
import java.util.List;

public class HuiBenDetailsActivity extends BaseActivity {
    @FindViewById(id = R.id.bg_layout)
    private RelativeLayout bgLayout;
    @FindViewById(id = R.id.button_layout)
    private LinearLayout buttonLayout;
    @FindViewById(id = R.id.collection)
    private LinearLayout collectionLayout;
    @FindViewById(id = R.id.follow)
    private LinearLayout followLayout;
    @FindViewById(id = R.id.borrow)
    private LinearLayout borrowLayout;
    /**
     * Unlike the annotated fields above, this one and the three views below are looked up by hand
     * in onCreate.
     */
    private LinearLayout commentLayout;
    @FindViewById(id = R.id.share)
    private View shareIv;
    @FindViewById(id = R.id.collection_tv)
    private CheckBox collectionTv;
    @FindViewById(id = R.id.follow_tv)
    private CheckBox followTv;
    @FindViewById(id = R.id.borrow_tv)
    private TextView borrowTv;
    @FindViewById(id = R.id.listview)
    private ListView listViewLv;
    private TextView cancelBtn;
    private TextView releaseBtn;
    private LineEditText contentEt;
    /**
     * The list's header view; its stock, can-borrow, read and image values drive the borrow and
     * share handlers.
     */
    private HeadhuibenDetails headhuibenDetails;
    private listAdapter adapter;
    /**
     * The adapter reads this field on every call. The first load replaces the whole list, later
     * pages are appended, and a newly posted comment is inserted at index 0.
     */
    private List<Comment> commentList = new ArrayList<>();
    /**
     * Next page index for load-more. It starts at 1 because onCreate already requests page 0, and
     * it only advances when a page returns at least one comment, so an empty page is asked for
     * again on the next scroll.
     */
    private int pageNum = 1;
    private HintDialog hintDialog;
    private PlanDialog planDialog;
    private WaitDialog waitDialog;
    private ShareDialog shareDialog;
    /**
     * Default share body text, passed to the share dialog on each share click.
     */
    private String shareText = "这本书太太太好看了，我想把它推荐给你，好东西要分享哦~";
    private String bookId;
    /**
     * These four hold the server's "y"/"n" flags from getData; favorite and attention flip their
     * own flag after a successful toggle.
     */
    private String collectionType;
    private String isCanBorrow;
    private String isAddJia;
    private String followType;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any of the findViewById lookups below can succeed.
        setContentView(R.layout.activity_huiben_details);
        cancelBtn = (TextView) findViewById(R.id.cancel);
        releaseBtn = (TextView) findViewById(R.id.release);
        contentEt = (LineEditText) findViewById(R.id.content);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        hintDialog = new HintDialog(mActivity);
        waitDialog = new WaitDialog(mActivity);
        planDialog = new PlanDialog(mActivity);
        shareDialog = new ShareDialog(mActivity);
        // Share data is set again with the book's title, text, image and link each time share is
        // clicked.
        shareDialog.setShareData(null, null, "http://api.vendor.example/icon.png", "http://app.bookshare.example");
        headhuibenDetails = new HeadhuibenDetails(mActivity);
        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        listViewLv.addHeaderView(headhuibenDetails);
        adapter = new listAdapter();
        listViewLv.setAdapter(adapter);
        LoadMoreListener loadMoreListener = new LoadMoreListener(listViewLv, mInflater, loadMoreCallBack);
        listViewLv.setOnScrollListener(loadMoreListener);

        collectionLayout.setOnClickListener(onClickListener);
        followLayout.setOnClickListener(onClickListener);
        borrowLayout.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);
        releaseBtn.setOnClickListener(onClickListener);
        shareIv.setOnClickListener(onClickListener);
        // getLiuyan also stores bookId, which the share handler later puts into the share link.
        getLiuyan();
        setBorrow();


    }

    /**
     * Flips which of the comment editor and the button bar is visible. If they start in opposite
     * states, exactly one stays visible after each call.
     */
    public void setShow() {
        if (commentLayout.getVisibility() == View.GONE) {
            commentLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
        }

    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // After the toggle the editor is forced to GONE, so it ends hidden whatever state
                // the toggle left it in.
                case R.id.cancel:
                    setShow();
                    commentLayout.setVisibility(View.GONE);
                    SoftUtil.hideKeyboard(mActivity);
                    break;
                // addComment only starts an async request, so the toggle runs at once, before the
                // server answers and even when the text is empty.
                case R.id.release:
                    addComment();
                    setShow();
                    break;
                case R.id.collection:
                    // A logged-out user gets the login prompt dialog, tagged "login", and no
                    // request is sent.
                    if (UserCache.getUser() != null) {
                        favorite();
                    } else {
                        planDialog.setTitle("您还没有登录，无法收藏本书", "是否前往登录？", "前往登录", "login");
                        planDialog.show();
                    }
                    break;
                case R.id.follow:
                    if (UserCache.getUser() != null) {
                        attention();
                    } else {
                        planDialog.setTitle("您还没有登录，无法关注本书", "是否前往登录？", "前往登录", "login");
                        planDialog.show();

                    }
                    break;
                case R.id.borrow:
                    // Stock is checked before login, so at zero stock even a logged-out user sees
                    // the stock toast rather than the login prompt.
                    if (headhuibenDetails.getKuncun() > 0) {
                        if (UserCache.getUser() != null) {
                            borrow();
                        } else {
                            planDialog.setTitle("您还没有登录，无法进行借阅", "是否前往登录？", "前往登录", "login");
                            planDialog.show();
                        }
                    } else {
                        PrintUtil.toastMakeText("绘本库存为0，请先关注");
                    }
                    break;
                case R.id.share:
                    // The link combines the current station's getYing value with bookId.
                    String shareUrl = "http://www.bookshare.example/" + StationCache.getStation().getYing() + "/c.asp?lei=1&id=" + bookId;
                    shareDialog.setShareData(getResources().getString(R.string.share_title), shareText, headhuibenDetails.getImageUrl(), shareUrl);
                    shareDialog.show();
                    break;
            }
        }
    };
    /**
     * Empty text only shows a toast. On success the keyboard and editor are hidden, the field is
     * cleared, and the server's returned Comment is put at the top of the list.
     */
    private void addComment() {
        String comment = contentEt.getText().toString();
        if(TextUtils.isEmpty(comment)){
            PrintUtil.toastMakeText("请填写留言");
        }else {
            HomeBo.addLiuyan(mActivity.getIntent().getStringExtra("BOOKID"), comment, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    if (result.isSuccess()) {
                        PrintUtil.toastMakeText("留言成功");
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(contentEt.getWindowToken(), 0);
                        Comment comment = result.getObj(Comment.class);
                        commentLayout.setVisibility(View.GONE);
                        contentEt.setText("");
                        commentList.add(0, comment);
                        adapter.notifyDataSetChanged();
                    } else {
                        result.printErrorMsg();
                    }
                }
            });
        }
    }

    /**
     * A can-borrow value of "n" disables and greys the borrow button. A read value of "y" only
     * changes the label and leaves the enabled state as it was.
     */
    private void setBorrow() {
        if ("n".equals(headhuibenDetails.getCanBorrow())) {
            borrowTv.setText("不可借");
            borrowLayout.setEnabled(false);
            borrowLayout.setBackgroundResource(R.color.colorBg1);
        }
        if ("y".equals(headhuibenDetails.getRead())) {
            borrowTv.setText("已看过");
        }
    }

    /**
     * Stores the four flags and applies them in order, so later blocks overwrite the borrow label.
     * For example, isCanBorrow "y" with isAddJia "y" ends with the added-to-shelf label and a
     * disabled button. This method only ever disables the borrow button.
     */
    public void getData(String collectionType, String followType, String isAddJia, String isCanBorrow) {
        this.collectionType = collectionType;
        this.isCanBorrow = isCanBorrow;
        this.followType = followType;
        this.isAddJia = isAddJia;
        if ("y".equals(followType)) {
            followTv.setChecked(true);
        } else {
            followTv.setChecked(false);
        }
        if ("y".equals(collectionType)){
            collectionTv.setChecked(true);
        }else {
            collectionTv.setChecked(false);
        }
        if ("y".equals(isCanBorrow)) {
            borrowTv.setText("借阅");
        }else {
            borrowTv.setText("已借完");
            borrowLayout.setEnabled(false);
            borrowLayout.setBackgroundResource(R.color.colorBg1);
        }
        if ("n".equals(isAddJia)){
            borrowTv.setText("y".equals(isCanBorrow) ? "借阅" : "已借完");
        }else {
            borrowTv.setText("已加入借书架");
            borrowLayout.setEnabled(false);
            borrowLayout.setBackgroundResource(R.color.colorBg1);
        }
    }

    /**
     * One endpoint toggles the collection. The stored collectionType decides which way the local
     * checkbox and flag flip, so they stay in step only while that flag matches the server.
     */
    private void favorite() {
        waitDialog.show();
        HomeBo.favorite(getIntent().getStringExtra("BOOKID"), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                // The wait dialog is dismissed before the result is checked, so it closes on
                // failure too.
                waitDialog.dismiss();
                if (result.isSuccess()) {
                    if ("y".equals(collectionType)) {
                        collectionTv.setChecked(false);
                        collectionType = "n";
                        PrintUtil.toastMakeText("取消收藏成功");
                    } else {
                        collectionTv.setChecked(true);
                        collectionType = "y";
                        PrintUtil.toastMakeText("收藏成功");
                    }
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }
    /**
     * Follows the same toggle pattern as favorite, using followType and the follow checkbox.
     */
    private void attention() {
        waitDialog.show();
        HomeBo.attention(getIntent().getStringExtra("BOOKID"), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                waitDialog.dismiss();
                if (result.isSuccess()) {
                    if ("y".equals(followType)) {
                        followTv.setChecked(false);
                        followType = "n";
                        PrintUtil.toastMakeText("取消关注成功");
                    } else {
                        followTv.setChecked(true);
                        followType = "y";
                        PrintUtil.toastMakeText("关注成功");
                    }
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }

    /**
     * Adds the book to the borrow shelf. On success the button is disabled and greyed, matching
     * getData's added state, and a hint dialog confirms it.
     */
    private void borrow() {
        HomeBo.bookcase(getIntent().getStringExtra("BOOKID"), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    hintDialog.setTitle("绘本已加入借书架", "ok");
                    borrowTv.setText("已加入借书架");
                    borrowLayout.setBackgroundResource(R.color.colorBg1);
                    borrowLayout.setEnabled(false);
                    hintDialog.show();
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }

    /**
     * Removes the book from the borrow shelf and shows a toast on success.
     */
    private void delete() {
        HomeBo.delete(getIntent().getStringExtra("BOOKID"), new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    PrintUtil.toastMakeText("移除借书架成功");
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }

    private void getLiuyan() {
        bookId = getIntent().getStringExtra("BOOKID");
        // Requests page 0. On success the list object itself is replaced, which the adapter sees
        // because it reads the field directly.
        HomeBo.liuyanList(getIntent().getStringExtra("BOOKID"), 0, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    commentList = result.getListObj(Comment.class);
                    adapter.notifyDataSetChanged();
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }

    /**
     * Requests page pageNum. A non-empty page is appended and the counter advances, while an empty
     * page only shows a toast. The footer is hidden whatever the outcome.
     */
    private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
        @Override
        public void loadMore(final View footerView) {
            HomeBo.liuyanList(getIntent().getStringExtra("BOOKID"), pageNum, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    if (result.isSuccess()) {
                        if (result.getListObj(Comment.class).size() > 0) {
                            commentList.addAll(result.getListObj(Comment.class));
                            adapter.notifyDataSetChanged();
                            pageNum++;
                        } else {
                            PrintUtil.toastMakeText("已无更多评论");
                        }

                    } else {
                        result.printErrorMsg();
                    }
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    /**
     * Rows are recycled through a ViewHolder kept in each row view's tag.
     */
    private class listAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_huiben_details, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Comment comment = commentList.get(position);
            viewHolder.nameTv.setText(comment.getUsername());
            viewHolder.stationTv.setText(comment.getZhan());
            // addtime must hold a numeric string; Long.valueOf throws NumberFormatException
            // otherwise.
            Long time = Long.valueOf(comment.getAddtime());
            String addtime = TimeUtil.getDateToStringday(time);
            viewHolder.timeTv.setText(addtime);
            viewHolder.commentContentTv.setText(comment.getContent());
            return convertView;
        }

        public class ViewHolder {
            TextView stationTv;
            TextView nameTv;
            TextView timeTv;
            TextView commentContentTv;

            public ViewHolder(View convertView) {
                stationTv = (TextView) convertView.findViewById(R.id.station);
                nameTv = (TextView) convertView.findViewById(R.id.name);
                timeTv = (TextView) convertView.findViewById(R.id.time);
                commentContentTv = (TextView) convertView.findViewById(R.id.comment_content);
            }
        }
    }

}
