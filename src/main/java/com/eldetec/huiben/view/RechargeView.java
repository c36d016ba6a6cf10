/*
 * Builds a payment-method picker from the view_recharge layout with six rows: alipay, wechat,
 * cash, bank transfers, alipay transfers and readcard, each a clickable row holding a CheckBox.
 * The allow flags, read from XML attributes, decide at construction which rows initView makes
 * visible; the set...Support methods can show or hide a row later. Row clicks go through one
 * shared listener that keeps at most one box checked. Callers then query the choice through the
 * is... methods.
 */
package com.eldetec.huiben.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldetec.huiben.R;

public class RechargeView extends LinearLayout{

    private CheckBox alipayCb;
    private CheckBox wechatCb;
    private CheckBox cashCb;
    private CheckBox bankTransfersCb;
    private CheckBox alipayTransfersCb;
    private CheckBox readcardCb;
    private TextView alipayTransfersTv;
    private TextView bankTransfersTv;
    private View alipayLayout;
    private View wechatLayout;
    private View cashLayout;
    private View bankTransfersLayout;
    private View alipayTransfersLayout;
    private View readcardLayout;
    /**
     * Set only by the three-argument constructor, before initView reads them; with the
     * one-argument constructor all stay false, so initView makes no row visible.
     */
    private boolean alipayAllow;
    private boolean wechatAllow;
    private boolean cashAllow;
    private boolean readcardAllow = false;
    private boolean bankTransfersAllow;
    private boolean alipayTransfersAllow;
    private Context context;

    public RechargeView(Context context) {
        super(context);
        initView(context);
    }

    public RechargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read by raw position 0 to 5 within R.styleable.RechargeView, so each index
        // must match the attribute meant for that flag in that array.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.RechargeView,defStyleAttr,0);
        // The try/finally returns the TypedArray through recycle even if one of the reads throws.
        try {
            alipayAllow = a.getBoolean(0,false);
            wechatAllow = a.getBoolean(1,false);
            cashAllow = a.getBoolean(2,false);
            bankTransfersAllow = a.getBoolean(3,false);
            alipayTransfersAllow = a.getBoolean(4,false);
            readcardAllow = a.getBoolean(5,false);
        }finally {
            a.recycle();
        }
        // initView runs last because it reads the allow flags just set above.
        initView(context);
    }

    public RechargeView(Context context, AttributeSet attrs) {
        // Delegating with defStyleAttr 0 means views inflated from XML also read the allow
        // attributes and get initialised.
        this(context, attrs,0);
    }



    /**
     * Inflates view_recharge into this LinearLayout, then for each method finds its row and box,
     * sets the row VISIBLE only when its flag is true (otherwise the layout's own visibility
     * stays), and attaches the shared click listener. Every public method dereferences these
     * fields, so this must have run first.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_recharge,this);
        alipayLayout = findViewById(R.id.alipay_layout);
        alipayCb = (CheckBox) findViewById(R.id.alipay_cb);
        // Example: with alipayAllow true and wechatAllow false, only the alipay row is forced
        // visible here; the wechat row keeps whatever visibility the layout gives it.
        if (alipayAllow)
            alipayLayout.setVisibility(VISIBLE);
        // onClickListener is already non-null here because field initializers run before the
        // constructor body calls initView.
        alipayLayout.setOnClickListener(onClickListener);
        wechatLayout = findViewById(R.id.wechat_layout);
        wechatCb = (CheckBox) findViewById(R.id.wechat_cb);
        if (wechatAllow)
            wechatLayout.setVisibility(VISIBLE);
        wechatLayout.setOnClickListener(onClickListener);
        cashLayout = findViewById(R.id.cash_layout);
        cashCb = (CheckBox) findViewById(R.id.cash_cb);
        if (cashAllow)
            cashLayout.setVisibility(VISIBLE);
        cashLayout.setOnClickListener(onClickListener);
        bankTransfersLayout = findViewById(R.id.bank_tramsfers_layout);
        bankTransfersCb = (CheckBox) findViewById(R.id.bank_transfers_cb);
        if (bankTransfersAllow)
            bankTransfersLayout.setVisibility(VISIBLE);
        bankTransfersLayout.setOnClickListener(onClickListener);
        alipayTransfersLayout = findViewById(R.id.alipy_transfers_layout);
        alipayTransfersCb = (CheckBox) findViewById(R.id.alipy_transfers_cb);
        if (alipayTransfersAllow)
            alipayTransfersLayout.setVisibility(VISIBLE);
        alipayTransfersLayout.setOnClickListener(onClickListener);
        readcardLayout = findViewById(R.id.readcard_layout);
        readcardCb = (CheckBox) findViewById(R.id.readcard_cb);
        if (readcardAllow)
            readcardLayout.setVisibility(VISIBLE);
        readcardLayout.setOnClickListener(onClickListener);

        // These two TextViews are written only by setAlipayNumber and setBankNumber.
        alipayTransfersTv = (TextView) findViewById(R.id.alipay_transfers_content);
        bankTransfersTv = (TextView) findViewById(R.id.bank_transfers_content);
    }

    /**
     * Makes the rows act as a single choice: clicking a row whose box is unchecked clears every
     * box with initCheck and then checks that one. Clicking a row that is already checked does
     * nothing, so a row click never leaves all boxes unchecked once one was chosen.
     */
    private OnClickListener  onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cash_layout:
                    // Example: alipay is checked and the cash row is clicked; cashCb is unchecked,
                    // so initCheck unchecks alipayCb and cashCb becomes checked. A second click on
                    // the cash row finds cashCb checked and skips both steps.
                    if (!cashCb.isChecked()) {
                        initCheck();
                        cashCb.setChecked(true);
                    }
                    break;
                case R.id.alipay_layout:
                    if (!alipayCb.isChecked()) {
                        initCheck();
                        alipayCb.setChecked(true);
                    }
                    break;
                case R.id.bank_tramsfers_layout:
                    if (!bankTransfersCb.isChecked()) {
                        initCheck();
                        bankTransfersCb.setChecked(true);
                    }
                    break;
                case R.id.wechat_layout:
                    if (!wechatCb.isChecked()) {
                        initCheck();
                        wechatCb.setChecked(true);
                    }
                    break;
                case R.id.alipy_transfers_layout:
                    if (!alipayTransfersCb.isChecked()) {
                        initCheck();
                        alipayTransfersCb.setChecked(true);
                    }
                    break;
                case R.id.readcard_layout:
                    if (!readcardCb.isChecked()) {
                        initCheck();
                        readcardCb.setChecked(true);
                    }
                    break;
            }
        }
    };

    /**
     * Unchecks all six boxes; each box is only touched when it is currently checked.
     */
    private void initCheck() {
        if (alipayCb.isChecked()) alipayCb.setChecked(false);
        if (wechatCb.isChecked()) wechatCb.setChecked(false);
        if (cashCb.isChecked()) cashCb.setChecked(false);
        if (bankTransfersCb.isChecked()) bankTransfersCb.setChecked(false);
        if (alipayTransfersCb.isChecked()) alipayTransfersCb.setChecked(false);
        if (readcardCb.isChecked()) readcardCb.setChecked(false);
    }

    /**
     * True when at least one of the six boxes is checked, so it also covers states where the
     * set...Checked methods have checked more than one.
     */
    public boolean isCheckedWayOfPay(){
        return alipayCb.isChecked()||wechatCb.isChecked()||cashCb.isChecked()
                ||bankTransfersCb.isChecked()||alipayTransfersCb.isChecked()
                ||readcardCb.isChecked();
    }
    public boolean isReadcard(){
        return readcardCb.isChecked();
    }
    /**
     * Only changes visibility; hiding the row leaves readcardCb checked or unchecked as it was, so
     * isReadcard can still return true for a hidden row.
     */
    public void setReadcardSupport(boolean isSupport){
        if (isSupport){
            readcardLayout.setVisibility(VISIBLE);
        }else {
            readcardLayout.setVisibility(GONE);
        }
    }
    /**
     * Unlike a row click, this does not call initCheck, so other boxes keep their state and
     * several can end up checked together.
     */
    public void setReadcardChecked(boolean isChecked){
        readcardCb.setChecked(isChecked);
    }
    public boolean isAlipayTransfers(){
        return alipayTransfersCb.isChecked();
    }
    public void setAlipayTransfersSupport(boolean isSupport){
        if (isSupport){
            alipayTransfersLayout.setVisibility(VISIBLE);
        }else {
            alipayTransfersLayout.setVisibility(GONE);
        }
    }
    public void setAlipayTransfersChecked(boolean isChecked){
        alipayTransfersCb.setChecked(isChecked);
    }

    public void setAlipaySupport(boolean isSupport){
        if (isSupport){
            alipayLayout.setVisibility(VISIBLE);
        }else {
            alipayLayout.setVisibility(GONE);
        }
    }
    public void setAlipayChecked(boolean isChecked){
        alipayCb.setChecked(isChecked);
    }
    public boolean isAlipay(){
        return alipayCb.isChecked();
    }

    public boolean isWechat(){
        return wechatCb.isChecked();
    }
    public void setWechatSupport(boolean isSupport){
        if (isSupport){
            wechatLayout.setVisibility(VISIBLE);
        }else {
            wechatLayout.setVisibility(GONE);
        }
    }
    public void setWechatChecked(boolean isChecked){
        wechatCb.setChecked(isChecked);
    }

    public boolean isCash(){
        return cashCb.isChecked();
    }
    public void setCashSupport(boolean isSupport){
        if (isSupport){
            cashLayout.setVisibility(VISIBLE);
        }else {
            cashLayout.setVisibility(GONE);
        }
    }
    public void setCashChecked(boolean isChecked){
        cashCb.setChecked(isChecked);
    }

    public boolean isBankTransfers(){
        return bankTransfersCb.isChecked();
    }
    public void setBankTransfersSupport(boolean isSupport){
        if (isSupport){
            bankTransfersLayout.setVisibility(VISIBLE);
        }else {
            bankTransfersLayout.setVisibility(GONE);
        }
    }
    public void setBankTransfersChecked(boolean isChecked){
        bankTransfersCb.setChecked(isChecked);
    }

    /**
     * Shows the given text in the alipay transfers row; the bank transfers text is set the same
     * way by setBankNumber.
     */
    public void setAlipayNumber(String number){
        alipayTransfersTv.setText(number);
    }
    public void setBankNumber(String number){
        bankTransfersTv.setText(number);
    }
}
