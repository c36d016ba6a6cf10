/*
 * Shows the details of one order, identified by the "ID" extra. onCreate records the screen width,
 * wires the pay button and calls initData, which fetches the order through UserBo and fills every
 * view from the result in its callback. initData runs again from onRestart, so coming back from
 * PayActivity or a book page re-reads the payment state. Borrowed and returned books are built
 * into two GridLayouts as tiles one third of the screen wide, and tapping a tile opens that book's
 * detail page.
 */
package com.eldetec.huiben.control.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldetec.android.geek.bitmap.GeekBitmap;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.TimeUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.book.PayActivity;
import com.eldetec.huiben.control.home.HuiBenDetailsActivity;
import com.eldetec.huiben.entity.BookInfo;
import com.eldetec.huiben.entity.OrderDetail;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

    @FindViewById(id = R.id.type)
    private TextView typeTv;    //取书方式，到馆自取或上门送书
    @FindViewById(id = R.id.address)
    private TextView addTv; //地址

    @FindViewById(id = R.id.count_layout)
    private View countLayout;
    @FindViewById(id = R.id.count_state)
    private TextView countStateTv; //应付款状态
    @FindViewById(id = R.id.count)
    private TextView countTv; //应付款金额

    @FindViewById(id = R.id.addtime)
    private TextView addTimeTv; //下单时间
    @FindViewById(id = R.id.state)
    private TextView stateTv;   //订单状态
    @FindViewById(id = R.id.peisong)
    private TextView peisongTv; //配送时间
    @FindViewById(id = R.id.source)
    private TextView sourceTv;  //来源
    @FindViewById(id = R.id.remark_layout)
    private View remarkLayout;  //备注
    @FindViewById(id = R.id.remark)
    private TextView remarkTv;

    @FindViewById(id = R.id.fee_layout)
    private View feeLayout;

    @FindViewById(id = R.id.fee)
    private TextView feeTv; //费用说明
    @FindViewById(id = R.id.fee_way)
    private TextView feeWayTv; //付款方式

    @FindViewById(id = R.id.borrow_title)
    private View borrowTitle;
    @FindViewById(id = R.id.borrow_layout)
    private GridLayout borrowLayout; //借书列表

    @FindViewById(id = R.id.return_title)
    private View returnTitle;
    @FindViewById(id = R.id.return_layout)
    private GridLayout returnLayout; //还书列表

    @FindViewById(id = R.id.bottom_layout)
    private View bottomLayout;   //底部付款布局
    @FindViewById(id = R.id.info)
    private TextView payInfoTv; //说明
    @FindViewById(id = R.id.deposit)
    private TextView depositTv;
    @FindViewById(id = R.id.pay)
    private View payTv;

    private String id;
    /**
     * Holds the most recently fetched order and is replaced on every refresh.
     */
    private OrderDetail orderDetail;
    /**
     * Read once in onCreate and used to size each book tile at a third of this width.
     */
    private int screenWidth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        id = getIntent().getStringExtra("ID");
        WindowManager wm = this.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        initView();
        initData();
    }

    /**
     * Only the pay button needs a listener here; the book tiles get theirs when they are built.
     */
    private void initView() {

        payTv.setOnClickListener(onClickListener);
    }

    private void initData() {
        UserBo.getOrderDetail(id, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    // Payment display depends on payState and on feiyong as a string. For example,
                    // an unpaid "-11.50" shows the count row marked unpaid, an unpaid "25.00"
                    // shows the bottom bar with "￥25.00元", an unpaid "0" hides the bottom bar, and
                    // a paid non-"0" amount shows the count row marked paid.
                    orderDetail = result.getObj(OrderDetail.class);

                    //退款费用为负数，显示-11.50  或 0
                    //不退款时，显示已支付应付款
                    countTv.setText(orderDetail.getFeiyong());
                    if ("notpaid".equals(orderDetail.getPayState())) { //未支付
                        if (orderDetail.getFeiyong().startsWith("-")) { //退款时，显示应付款状态
                            countLayout.setVisibility(View.VISIBLE);
                            if ("notpaid".equals(orderDetail.getPayState())) {
                                countStateTv.setText("未支付");
                            } else {
                                countStateTv.setText("已支付");
                            }
                        } else {
                            // The comparison is an exact string match against "0", not a numeric
                            // test.
                            if (!"0".equals(orderDetail.getFeiyong())) { //为0，不显示付款按钮，
                                bottomLayout.setVisibility(View.VISIBLE);
                                payInfoTv.setText("￥" + orderDetail.getFeiyong() + "元");
                                // The deposit line is hidden whenever the deposit string begins
                                // with "0", for example "0" or "0.00".
                                if (!orderDetail.getDeposit().startsWith("0")) { //押金不为0，显示押金，否则不显示
                                    depositTv.setText("含押金" + orderDetail.getDeposit() + "元");
                                } else {
                                    depositTv.setVisibility(View.GONE);
                                }
                            } else {
                                bottomLayout.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        if (!"0".equals(orderDetail.getFeiyong())) {
                            countLayout.setVisibility(View.VISIBLE);
                            countStateTv.setText("已支付");
                            bottomLayout.setVisibility(View.GONE);
                        } else { //为0，不显示付款按钮，
                            bottomLayout.setVisibility(View.GONE);
                        }
                    }
                    String add = orderDetail.getAdd();
                    addTv.setText(add);
                    // addtime is formatted by TimeUtil before being shown.
                    addTimeTv.setText("下单时间：" + TimeUtil.getDateToStringOrder(orderDetail.getAddtime()));
                    String orderState = orderDetail.getOrderState();
                    // Any orderState other than these three leaves stateTv with whatever text it
                    // already had.
                    if ("dealing".equals(orderState)) {
                        stateTv.setText("处理中");
                    } else if ("reading".equals(orderState)) {
                        stateTv.setText("正阅读");
                    } else if ("finished".equals(orderState)) {
                        stateTv.setText("已完成");
                    }
                    peisongTv.setText("配送时间：" + orderDetail.getPeisong());
                    // A source of "0" is shown as WEB; every other value, including null, is shown
                    // as APP.
                    sourceTv.setText("来源：" + ("0".equals(orderDetail.getSource()) ? "WEB" : "APP"));

                    // "y" means the reader collects the books at the library; anything else is
                    // shown as home delivery.
                    typeTv.setText("y".equals(orderDetail.getIsPickup()) ? "到馆自取" : "上门送书");

                    // An empty or null remark leaves the remark row in its layout-defined
                    // visibility.
                    if (!TextUtils.isEmpty(orderDetail.getRemark())) { //备注为空，不显示
                        remarkTv.setText(orderDetail.getRemark());
                        remarkLayout.setVisibility(View.VISIBLE);
                    }

                    // The fee section is made visible on every successful load, even when payInfo
                    // is empty and feeTv keeps its previous text.
                    feeLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(orderDetail.getPayInfo())) {
                        feeTv.setText(orderDetail.getPayInfo());
                    }
                    // Any payment method other than these two hides the payment-method line.
                    if ("online_weixin".equals(orderDetail.getFang())) {
                        feeWayTv.setText("(微信)在线支付");
                    } else if ("online_alipay".equals(orderDetail.getFang())) {
                        feeWayTv.setText("(支付宝)在线支付");
                    } else {
                        feeWayTv.setVisibility(View.GONE);
                    }

                    //借书列表与还书列表
                    List<BookInfo> borrowList = orderDetail.getBorrowList();
                    // A null or empty list only hides the title; the grid keeps any tiles it
                    // already has.
                    if (borrowList != null && borrowList.size() > 0) {
                        initBorrowList(borrowList);
                    } else { //没有借书列表时，隐藏标题
                        borrowTitle.setVisibility(View.GONE);
                    }

                    List<BookInfo> returnList = orderDetail.getReturnList();
                    if (returnList != null && returnList.size() > 0) {
                        initReturnList(returnList);
                    } else { //没有还书列表时，隐藏标题
                        returnTitle.setVisibility(View.GONE);
                    }

                } else {
                    // On a failed result the error message is printed and no view is changed.
                    result.printErrorMsg();
                }
            }
        });
    }

    /**
     * Reusing this activity's own Intent carries the "ID" extra, and any other extras it was
     * started with, on to PayActivity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pay:
                    Intent intent = getIntent();
                    intent.setClass(mActivity, PayActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Clearing the grid first stops a refresh from onRestart from adding the same tiles a second
     * time.
     */
    private void initBorrowList(List<BookInfo> bookInfoList) {
        borrowLayout.removeAllViews();
        for (int i = 0; i < bookInfoList.size(); i++) {
            final BookInfo bookInfo = bookInfoList.get(i);

            // The view is inflated with no parent, so the LayoutParams passed to addView below are
            // the ones that size the tile.
            View contentView = mInflater.inflate(R.layout.item_bookinfo_order, null);
            TextView nameTv = (TextView) contentView.findViewById(R.id.name);
            ImageView picIv = (ImageView) contentView.findViewById(R.id.pic);

            nameTv.setText(bookInfo.getModel());
            GeekBitmap.display(picIv, bookInfo.getBigpic());

            // For example, on a screen 1080 px wide each tile is 360 px wide, giving three tiles
            // per row when the grid has three columns.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBook(bookInfo);
                }
            });
            borrowLayout.addView(contentView, lp);
        }
    }

    /**
     * Works the same way as initBorrowList, but fills the returned-books grid.
     */
    private void initReturnList(List<BookInfo> bookInfoList) {
        returnLayout.removeAllViews();
        for (int i = 0; i < bookInfoList.size(); i++) {
            final BookInfo bookInfo = bookInfoList.get(i);
            View contentView = mInflater.inflate(R.layout.item_bookinfo_order, null);
            TextView nameTv = (TextView) contentView.findViewById(R.id.name);
            ImageView picIv = (ImageView) contentView.findViewById(R.id.pic);

            nameTv.setText(bookInfo.getModel());
            GeekBitmap.display(picIv, bookInfo.getBigpic());

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBook(bookInfo);
                }
            });
            returnLayout.addView(contentView, lp);
        }
    }

    /**
     * 进入首页绘本详情页面
     */
    private void clickBook(BookInfo bookInfo) {
        // The book's id is passed under the "BOOKID" key.
        startActivity(new Intent(mActivity, HuiBenDetailsActivity.class).putExtra("BOOKID", bookInfo.getId()));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-fetching here refreshes the order, for example after a payment, and rebuilds both
        // book grids.
        initData();
    }
}
