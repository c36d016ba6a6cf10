/*
 * Shows the signed-in user's orders as a paged list filtered by status, with links to each order's
 * detail, payment and share actions. The radio group picks a status string that is kept in type;
 * every change, and every return to the screen, calls initData, which resets paging and replaces
 * orderList with the first page. The scroll listener's callback then appends further pages using
 * the same type and the shared pageNum counter. The adapter draws each Order from orderList. Its
 * row click handlers read the row's current position back from a tag, because rows are reused.
 */
package com.eldetec.huiben.control.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.utils.TimeUtil;
import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.android.sharesdk.views.ShareDialog;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.control.BaseActivity;
import com.eldetec.huiben.control.book.PayActivity;
import com.eldetec.huiben.dialog.WaitDialog;
import com.eldetec.huiben.entity.BookInfo;
import com.eldetec.huiben.entity.LoadMoreListener;
import com.eldetec.huiben.entity.Order;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {

    @FindViewById(id=R.id.listview)
    private ListView listView;
    @FindViewById(id=R.id.option)
    private RadioGroup optionRg;
    @FindViewById(id=R.id.hint_textview)
    private TextView hintTv;

    /**
     * Backs the adapter. initData replaces it with a fresh list, while loadMore appends to it.
     */
    private List<Order> orderList = new ArrayList<>();
    private WaitDialog waitDialog;
    /**
     * Index of the next page to request. It is reset to 0 by initData and advanced only after a
     * page has actually been applied.
     */
    private int pageNum;
    /**
     * Status filter sent with every request, so a load-more always continues the list of the
     * status that is currently selected.
     */
    private String type;
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        waitDialog=new WaitDialog(mActivity);
        shareDialog=new ShareDialog(mActivity);
        // The adapter field is already initialised here because instance field initialisers run
        // before onCreate.
        listView.setAdapter(adapter);
        // Built after the adapter is set, so scrolling to the end calls loadMoreCallBack for the
        // list that is already shown.
        LoadMoreListener loadMoreListener= new LoadMoreListener(listView,mInflater,loadMoreCallBack);
        listView.setOnScrollListener(loadMoreListener);
        optionRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // Matches the checked id against the first three children in layout order, so the
                // button order in the layout fixes which status each button means. Any other id
                // leaves type unchanged but still reloads.
                if(checkedId==radioGroup.getChildAt(0).getId()){
                    type="dealing";
                }else if(checkedId==radioGroup.getChildAt(1).getId()){
                    type="reading";
                }else if(checkedId==radioGroup.getChildAt(2).getId()){
                    type="finished";
                }
                // Each status change starts again from the first page rather than appending.
                initData();
            }
        });
        ((RadioButton)optionRg.getChildAt(0)).setChecked(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the list when the user comes back, for example after paying or viewing a
        // detail, so the status shown matches the server.
        initData();
    }

    private void initData(){
        waitDialog.show();
        // Page 0 is requested, and on success pageNum becomes 1, so the first load-more asks for
        // page 1.
        pageNum=0;
        UserBo.getOrder(pageNum, type, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if(result.isSuccess()){
                    // Replaces the list object instead of clearing it, which drops any pages
                    // appended earlier.
                    orderList = result.getListObj(Order.class);
                    if (orderList == null) {
                        orderList = new ArrayList<>();
                    }
                    adapter.notifyDataSetChanged();
                    pageNum++;
                    // The empty hint is driven only by this first page. Later appends never hide
                    // or show it.
                    if(orderList.size()<1){
                        hintTv.setVisibility(View.VISIBLE);

                    }else{
                        hintTv.setVisibility(View.GONE);
                    }
                }else {
                    result.printErrorMsg();
                }
                // The wait dialog is dismissed on both success and error results, since both
                // arrive through this callback.
                waitDialog.dismiss();
            }
        });
    }



    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the Order. Callers that need the order index
            // orderList directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Standard view-holder reuse: a new row is inflated and its holder is built once, and
            // recycled rows reuse the holder stored in the tag.
            if(convertView==null){
                convertView=mInflater.inflate(R.layout.item_order,null);
                holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }

            Order order=orderList.get(i);
            holder.sortTv.setText(order.getSort());
            holder.addTimeTv.setText("下单时间："+ TimeUtil.getDateToStringOrder(order.getAddtime()));
            holder.sourceTv.setText("来源："+("0".equals(order.getSource())?"WEB":"APP"));
            holder.peisongTv.setText("配送时间："+order.getPeisong());
            holder.typeTv.setText("0".equals(order.getPeisongType())?"上门送书":"到馆自取");
            holder.borrowNumberTv.setText("共"+order.getTotalBorrowNum()+"本");

            List<BookInfo> bookInfos=order.getBorrowList();
            // Recycled rows still hold the book views of the order they last showed, so both
            // containers are emptied before being refilled.
            holder.bookLayout.removeAllViews();
            holder.returnBookLayout.removeAllViews();
            if(bookInfos!=null && bookInfos.size()>0){
                holder.borrowLayout.setVisibility(View.VISIBLE);
                // Inflates one item_bookinfo view per borrowed book, showing its getModel text and
                // an "X" count, for example "X2" for getNum 2.
                for(int j=0;j<bookInfos.size();j++){
                    BookInfo bookInfo=bookInfos.get(j);
                    View view=mInflater.inflate(R.layout.item_bookinfo,null);
                    TextView nameTv = (TextView)view.findViewById(R.id.name);
                    TextView numberTv = (TextView) view.findViewById(R.id.number);
                    nameTv.setText(bookInfo.getModel());
                    numberTv.setText("X"+bookInfo.getNum());
                    holder.bookLayout.addView(view);
                }
            }else{
                holder.borrowLayout.setVisibility(View.GONE);
            }

            // Return books and a hidden-but-space-keeping share icon are used only for "sleep" and
            // "returns" orders. Every other order type hides the return books and shows the share
            // icon.
            if("sleep".equals(order.getOrderType()) || "returns".equals(order.getOrderType())){
                List<BookInfo> bookList=order.getReturnList();
                if(bookList!=null && bookList.size()>0){
                    holder.returnBookLayout.setVisibility(View.VISIBLE);
                    for(int j=0;j<bookList.size();j++){
                        BookInfo bookInfo=bookList.get(j);
                        View view=mInflater.inflate(R.layout.item_bookinfo,null);
                        TextView nameTv = (TextView)view.findViewById(R.id.name);
                        TextView numberTv = (TextView) view.findViewById(R.id.number);
                        nameTv.setText(bookInfo.getModel());
                        numberTv.setText("X"+bookInfo.getNum());
                        holder.returnBookLayout.addView(view);
                    }
                }
                holder.shareIv.setVisibility(View.INVISIBLE);
            }else{
                holder.returnBookLayout.setVisibility(View.GONE);
                holder.shareIv.setVisibility(View.VISIBLE);
            }
            // Compares the return count as the string "0", so any other text, including a missing
            // value, shows the return section.
            if("0".equals(order.getTotalReturnNum())){
                holder.returnLayout.setVisibility(View.GONE);
            }else{
                holder.returnLayout.setVisibility(View.VISIBLE);
                holder.returnNumberTv.setText("共"+order.getTotalReturnNum()+"本");
            }

            // Stores the current position on the row. The click handlers were created once in
            // ViewHolder and read this tag to know which order the row now shows.
            holder.sortTv.setTag(i);


            String payState = order.getPayState();
            // Resets the pay views before the branches below, so a recycled row never keeps the
            // previous order's pay button.
            holder.payLayout.setVisibility(View.VISIBLE);
            holder.payTv.setVisibility(View.GONE);
            // A getFeiyong of "0" hides the whole pay section. Otherwise the state text depends on
            // getPayState, where only "notpaid" shows the pay button.
            if("0".equals(order.getFeiyong())){
                holder.stateTv.setText("");
                holder.payLayout.setVisibility(View.GONE);
            }else{
                holder.payLayout.setVisibility(View.VISIBLE);
                if("notpaid".equals(payState)){
                    holder.stateTv.setText("未支付");
                    holder.payTv.setVisibility(View.VISIBLE);
                }else{
                    holder.stateTv.setText("已支付");
                    holder.payTv.setVisibility(View.GONE);
                }
                // A negative amount never offers payment: for getFeiyong "-5" with state
                // "notpaid", the text reads unpaid but the pay button is hidden again here.
                if(order.getFeiyong().startsWith("-"))holder.payTv.setVisibility(View.GONE);
            }

            String fang = order.getFang();
            if(!"0".equals(order.getFeiyong())){
                // Maps each known getFang code to a fixed label. An unknown code leaves whatever
                // text the recycled row held before.
                if("yinhang".equals(fang)){
                    holder.fangTv.setText("打入本站书香馆银行账号");
                }else if("face".equals(fang)) {
                    holder.fangTv.setText("当面付");
                }else if("card".equals(fang)){
                    holder.fangTv.setText("阅读卡抵扣会员费");
                }else if("alipay".equals(fang)){
                    holder.fangTv.setText("打入本站书香馆支付宝账户");
                }else if("online_alipay".equals(fang)){
                    holder.fangTv.setText("支付宝（在线支付）");
                }else if("online_weixin".equals(fang)){
                    holder.fangTv.setText("微信（在线支付）");
                }
            }else{
                holder.fangTv.setText("");
            }

            holder.feeTitleTv.setText("订单金额：");


            // The amount and its title are shown together, only when getFeiyong is not "0", and
            // are prefixed with the yuan sign.
            if(!"0".equals(order.getFeiyong())){
                holder.feeTv.setVisibility(View.VISIBLE);
                holder.feeTitleTv.setVisibility(View.VISIBLE);
                holder.feeTv.setText("￥"+order.getFeiyong());
            }else{
                holder.feeTv.setVisibility(View.GONE);
                holder.feeTitleTv.setVisibility(View.GONE);
            }


            // The info block is shown only when getPayInfo has text.
            if(!TextUtils.isEmpty(order.getPayInfo())){
                holder.infoTv.setText(order.getPayInfo());
                holder.infoLayout.setVisibility(View.VISIBLE);
            }else{
                holder.infoLayout.setVisibility(View.GONE);
            }

            return convertView;
        }
        // Caches the row's child views and wires its click handlers once per inflated row.
        class ViewHolder{
            TextView sortTv,addTimeTv,sourceTv,peisongTv,typeTv,borrowNumberTv,returnNumberTv;
            LinearLayout bookLayout,returnBookLayout;
            View sleepLayout,returnLayout,borrowLayout;
            View payTv;//立即支付
            TextView stateTv,fangTv;//状态
            View payLayout;
            TextView feeTv,feeTitleTv;//金额
            TextView infoTv;
            View infoLayout;
            View shareIv;

            ViewHolder(View view){
                sortTv= (TextView) view.findViewById(R.id.sort);
                addTimeTv= (TextView) view.findViewById(R.id.addtime);
                sourceTv= (TextView) view.findViewById(R.id.source);
                peisongTv= (TextView) view.findViewById(R.id.peisong);
                typeTv= (TextView) view.findViewById(R.id.type);
                borrowNumberTv= (TextView) view.findViewById(R.id.borrow_number);
                bookLayout= (LinearLayout) view.findViewById(R.id.book_layout);
                borrowLayout=view.findViewById(R.id.borrow_layout);
                returnNumberTv= (TextView) view.findViewById(R.id.return_number);
                payTv=view.findViewById(R.id.pay);
                payLayout=view.findViewById(R.id.pay_layout);
                stateTv= (TextView) view.findViewById(R.id.state);
                fangTv= (TextView) view.findViewById(R.id.fang);
                sleepLayout=view.findViewById(R.id.sleep_layout);
                returnLayout=view.findViewById(R.id.return_layout);
                returnBookLayout= (LinearLayout) view.findViewById(R.id.book_layout_return);
                feeTv= (TextView) view.findViewById(R.id.fee);
                feeTitleTv= (TextView) view.findViewById(R.id.fee_title);
                infoTv= (TextView) view.findViewById(R.id.info);
                infoLayout=view.findViewById(R.id.info_layout);
                shareIv=view.findViewById(R.id.share);



                // The whole row opens OrderDetailActivity with the order id under the key "ID".
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position comes from sortTv's tag, which getView refreshes on every
                        // bind, so it always points at the order currently drawn in this reused
                        // row.
                        int position= (int) sortTv.getTag();
                        Order order=orderList.get(position);
                        Intent intent=new Intent(mActivity, OrderDetailActivity.class);
                        intent.putExtra("ID",order.getId());
                        startActivity(intent);
                    }
                });

                // Opens PayActivity for the row's order, passing the same "ID" extra. It is
                // reachable only while payTv is visible.
                payTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position= (int) sortTv.getTag();
                        Order order=orderList.get(position);
                        Intent intent=new Intent(mActivity, PayActivity.class);
                        intent.putExtra("ID",order.getId());
                        startActivity(intent);
                    }
                });

                shareIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position= (int) sortTv.getTag();
                        Order order=orderList.get(position);
                        // The share link combines the current station's getYing value with the
                        // order id, using lei=3.
                        String shareUrl="http://www.picturebooks.example/"+StationCache.getStation().getYing()+"/c.asp?lei=3&id="+order.getId();
                        shareDialog.setShareData(getResources().getString(R.string.share_title), "我这次读了这些书，好习惯非一日养成，坚持才是王道！","http://api.picturebooks.example/icon.png",shareUrl);
                        shareDialog.show();
                    }
                });
            }
        }



    };

    /**
     * Runs when the scroll listener reaches the end of the list, and requests the next page for
     * the current type.
     */
    private LoadMoreListener.LoadMoreCallBack loadMoreCallBack=new LoadMoreListener.LoadMoreCallBack() {
        @Override
        public void loadMore(final View moreView) {
            UserBo.getOrder(pageNum, type, new NewResultCallBack() {
                @Override
                public void onResultSuccess(int what, Result result) {
                    if(result.isSuccess()){
                        List<Order> moreList = result.getListObj(Order.class);
                        // Appends and advances pageNum only when rows came back. An empty page
                        // leaves pageNum unchanged, so the next scroll asks for the same page
                        // again.
                        if(moreList!=null && moreList.size()>0){
                            orderList.addAll(moreList);
                            adapter.notifyDataSetChanged();
                            pageNum++;
                        }else{
                            PrintUtil.toastMakeText("没有更多数据");
                        }
                    }else{
                        result.printErrorMsg();
                    }
                    // Hides the footer view passed in by LoadMoreListener on every result, so it
                    // does not stay visible after an error or an empty page.
                    if(moreView!=null)moreView.setVisibility(View.GONE);
                }
            });
        }
    };
}
