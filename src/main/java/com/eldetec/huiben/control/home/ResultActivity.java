/*
 * Shows a grid of books the server picked from choice criteria. The user can swap one book or the
 * whole set, tick books, and send the ticked ones to the borrowing shelf. onCreate either parses a
 * ChooseResult passed as the DATA extra or, without one, calls HomeBo.intelChoice with all-null
 * criteria; both paths end in initData, which installs BookAdapter. The activity and the adapter's
 * rows share bookList (the rows on display), selectList (ids of ticked books), and position plus
 * type, which tell chooseBook's callback whether to replace one row or the whole list. Each server
 * call shows waitDialog and dismisses it when its callback runs.
 */
package com.eldetec.huiben.control.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldetec.android.geek.bitmap.GeekBitmap;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.manager.ActivityManager;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.HomeBo;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.dialog.HintDialog;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.Book;
import com.eldetec.huiben.entity.ChooseResult;
import com.eldetec.huiben.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ResultActivity extends BaseActivity {

    @FindViewById(id = R.id.reelect)
    private TextView reelectBtn;
    @FindViewById(id = R.id.change)
    private TextView changeBtn;
    @FindViewById(id = R.id.ok)
    private TextView okBtn;
    @FindViewById(id = R.id.back)
    private ImageButton backBtn;
    @FindViewById(id = R.id.scrollview)
    private ScrollView scrollview;
    @FindViewById(id = R.id.no_book_layout)
    private LinearLayout noBookLayout;
    @FindViewById(id = R.id.button_layout)
    private LinearLayout buttonLayout;
    @FindViewById(id = R.id.number)
    private TextView numberTv;
    @FindViewById(id = R.id.gridview)
    private NoScrollGridView gridViewGv;

    /**
     * Rows shown by BookAdapter. initData or a whole-set change replaces the list, and a
     * single-book change patches one index. The adapter reads this field on every call, so
     * reassigning it is enough once notifyDataSetChanged follows.
     */
    private List<Book> bookList = new ArrayList<>();
    private ChooseResult chooseResult;
    private HintDialog hintDialog;
    private WaitDialog waitDialog;
    private BookAdapter bookAdapter;
    /**
     * Ids of the books the user has ticked, in tick order. bookcase joins them for the shelf
     * request, and each row reads the list to restore its check state.
     */
    private List<String> selectList = new ArrayList<>();
    /**
     * Row index whose book a single-book change replaces. It is set from that row's change button
     * tag just before chooseBook runs.
     */
    private int position;
    /**
     * Either "one" or "many", depending on which change button was pressed. chooseBook sends it
     * with the request, and its callback reads it again to decide how to apply the result.
     */
    private String type = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        hintDialog = new HintDialog(mActivity);
        waitDialog = new WaitDialog(mActivity);

        reelectBtn.setOnClickListener(onClickListener);
        changeBtn.setOnClickListener(onClickListener);
        okBtn.setOnClickListener(onClickListener);
        backBtn.setOnClickListener(onClickListener);
        scrollview.smoothScrollTo(0, 20);
        Intent intent = getIntent();
        // With a DATA extra the choice arrives as JSON from the previous screen; without one, this
        // screen requests a choice itself.
        if (intent.getStringExtra("DATA") != null) {
            chooseResult = JSONUtil.getObj(intent.getStringExtra("DATA"), ChooseResult.class);
            initData(chooseResult);
        } else {
            chooseBooks();
        }


    }

    private void initData(ChooseResult chooseResult) {
        bookList = chooseResult.getBookList();
        // The list counts as empty when its JSON text is four characters or fewer. In that case
        // the grid gets no adapter and the empty-state layout replaces the button bar.
        if (JSONUtil.toString(bookList).length() > 4) {
            bookAdapter = new BookAdapter();
            gridViewGv.setAdapter(bookAdapter);
            bookAdapter.notifyDataSetChanged();
        } else {
            noBookLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        }
        PrintUtil.log("--------chooseResult---2-----" + JSONUtil.toString(chooseResult));
        // The header shows three fields of the result separated by two spaces.
        numberTv.setText(chooseResult.getZhuti() + "  " + chooseResult.getNianling() + "  " + chooseResult.getBenshu());
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            switch (v.getId()) {
                // Opens the criteria screen without finishing this one.
                case R.id.reelect:
                    startActivity(new Intent(mActivity, ChooseIntelligenceActivity.class));
                    break;

                // Back starts MainActivity and finishes this screen, instead of only returning to
                // the previous one.
                case R.id.back:

                    startActivity(new Intent(mActivity, MainActivity.class));
                    mActivity.finish();
                    break;
                // The top-level change swaps the whole set. type must be set before chooseBook,
                // because both the request and its callback read it.
                case R.id.change:
                    type = "many";
                    chooseBook();
                    break;
                case R.id.ok:
                    bookcase();
                    break;

            }
        }
    };

    /**
     * Asks the server to reset the choice criteria. On success it has ActivityManager finish
     * ChooseIntelligenceActivity, starts a new one and finishes this screen, so the criteria
     * screen starts over. On failure the result prints its own error.
     */
    private void reset() {
        waitDialog.show();
        HomeBo.reset(new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                waitDialog.dismiss();
                if (result.isSuccess()) {
                    PrintUtil.toastMakeText("重置条件成功");
                    ActivityManager.getActivity().finish(ChooseIntelligenceActivity.class);
                    startActivity(new Intent(mActivity, ChooseIntelligenceActivity.class));
                    mActivity.finish();
                } else {
                    result.printErrorMsg();
                }
            }
        });


    }


    /**
     * Joins the ticked ids with commas: ids 12 and 34 become "12,34", sent in one request. With
     * nothing ticked, str stays null, so a toast asks for a selection and no request is made.
     * Success shows hintDialog.
     */
    private void bookcase() {

        String str = null;
        for (int i = 0; i < selectList.size(); i++) {
            if (str == null) {
                str = selectList.get(i);
            } else {
                str = str + "," + selectList.get(i);
            }

        }

        if (str == null) {
            PrintUtil.toastMakeText("请选择绘本");
        } else {
            waitDialog.show();
            HomeBo.bookcase(str, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    waitDialog.dismiss();
                    if (result.isSuccess()) {
                        hintDialog.setTitle("绘本已加入借书架！", "ok");
                        hintDialog.show();

                    } else {
                        result.printErrorMsg();
                    }

                }
            });


        }


    }


    /**
     * Requests a choice with all four arguments null; this runs only from onCreate when no DATA
     * extra arrived. The result is kept in chooseResult so later changes can reuse its criteria.
     */
    private void chooseBooks() {
        waitDialog.show();
        HomeBo.intelChoice(null, null, null, null, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                waitDialog.dismiss();
                if (result.isSuccess()) {
                    chooseResult = result.getObj(ChooseResult.class);
                    initData(chooseResult);
                } else {
                    result.printErrorMsg();
                }
            }
        });
    }


    /**
     * Repeats the choice request using the criteria echoed in the last result (zhizhuti,
     * zhinianling, zhibenshu) plus the current type. It returns at once if no result has loaded
     * yet, because there are no criteria to reuse.
     */
    private void chooseBook() {
        if (chooseResult == null) {
            return;
        }

        String zhizhuti = chooseResult.getZhizhuti();
        String zhinianling = chooseResult.getZhinianling();
        String zhibenshu = chooseResult.getZhibenshu();

        waitDialog.show();
        HomeBo.intelChoice(zhizhuti, zhinianling, zhibenshu, type, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {

                waitDialog.dismiss();
                if (result.isSuccess()) {

                    // This local shadows the field, so the stored chooseResult and its criteria
                    // stay unchanged after a swap.
                    ChooseResult chooseResult = result.getObj(ChooseResult.class);
                    // For "one", only the first returned book is used. The old book at position is
                    // removed from the ticked ids and replaced in place, so other rows keep their
                    // books and ticks. For example, with position 2 only row 2 changes.
                    if ("one".equals(type)) {
                        Book book = chooseResult.getBookList().get(0);
                        selectList.remove(bookList.get(position).getBookId());
                        bookList.set(position, book);
                    } else {
                        selectList.clear();
                        bookList = chooseResult.getBookList();
                    }
                    bookAdapter.notifyDataSetChanged();
                } else {
                    result.printErrorMsg();
                }

            }
        });


    }


    /**
     * Binds bookList to the grid. Rows are recycled, so getView sets every per-book value, tags
     * and check state included, on each call.
     */
    private class BookAdapter extends BaseAdapter {

        /**
         * Caches one row's views and owns that row's click listener. Because rows are reused, the
         * listener reads the tags set by the latest getView rather than holding on to a particular
         * book.
         */
        public class ViewHolder {

            public ViewHolder(View convertView) {
                bookCoverIv = (ImageView) convertView.findViewById(R.id.book_cover);
                bookDescribeTv = (TextView) convertView.findViewById(R.id.book_describe);
                resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
                selectCb = (CheckBox) convertView.findViewById(R.id.select);
                changeBtn = (TextView) convertView.findViewById(R.id.change);
                lineV = convertView.findViewById(R.id.line);
                lableTv = (TextView) convertView.findViewById(R.id.lable);
                borrowTv = (TextView) convertView.findViewById(R.id.borrow);

                selectCb.setOnClickListener(onClickListener);
                changeBtn.setOnClickListener(onClickListener);
                bookCoverIv.setOnClickListener(onClickListener);

            }

            ImageView bookCoverIv;
            TextView bookDescribeTv;
            CheckBox selectCb;
            TextView changeBtn;
            LinearLayout resultLayout;
            View lineV;
            TextView lableTv;
            TextView borrowTv;

            private View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    switch (v.getId()) {
                        case R.id.select: //选择借书架
                            // The checkbox tag holds the book id. A first tap adds it to the
                            // ticked ids and a second tap removes it.
                            String bookId = selectCb.getTag().toString();
                            if (selectList.contains(bookId)) {
                                selectList.remove(bookId);
                            } else {
                                selectList.add(bookId);
                            }
                            break;
                        case R.id.change:
                            // The tag holds the row index as an Integer set in getView, so it is
                            // converted back to an int through its text.
                            position = Integer.parseInt(changeBtn.getTag().toString());
                            type = "one";
                            chooseBook();
                            break;
                        case R.id.book_cover:
                            // The cover tag holds the book id, which is passed to the details
                            // screen as the BOOKID extra.
                            String id = bookCoverIv.getTag().toString();
                            startActivity(new Intent(mActivity, HuiBenDetailsActivity.class).putExtra("BOOKID", id));
                            break;
                    }

                }
            };
        }

        @Override
        public int getCount() {
            return bookList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_book, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final Book book = bookList.get(position);
            PrintUtil.log("-----------book-----" + JSONUtil.toString(book));
            GeekBitmap.display(viewHolder.bookCoverIv, book.getSmallpic());
            viewHolder.bookDescribeTv.setText(book.getModel());
            viewHolder.changeBtn.setTag(position);
            viewHolder.selectCb.setTag(book.getBookId());
            // Check state is rebuilt from selectList, so a recycled row does not show the previous
            // book's tick.
            viewHolder.selectCb.setChecked(selectList.contains(book.getBookId()));
            viewHolder.bookCoverIv.setTag(book.getBookId());
            viewHolder.resultLayout.setVisibility(View.VISIBLE);
            viewHolder.selectCb.setVisibility(View.VISIBLE);
            viewHolder.lineV.setVisibility(View.VISIBLE);
            // The borrow note shows only when isCanBorrow is exactly "n", and the label only when
            // isRead is exactly "y". Any other value, null included, hides them.
            if ("n".equals(book.getIsCanBorrow())) {
                viewHolder.borrowTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.borrowTv.setVisibility(View.GONE);
            }
            if ("y".equals(book.getIsRead())) {
                viewHolder.lableTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lableTv.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
