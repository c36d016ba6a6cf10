/*
 * Drives a resend countdown on a TextView. Each tick disables clicks and shows the whole seconds
 * left; finishing re-enables the view and restores the send prompt.
 */
package com.eldetec.huiben.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/** 重新发送定时器 */
public class MyCountDownTimer extends CountDownTimer {
    // 定义一个TextView的引用
    private TextView remainingTv;

    /**
     * 构造函数
     * 
     * @param millisInFuture
     *            定时的总时间
     * @param countDownInterval
     *            间隔的时间
     * @param remainingTv
     *            需要改变的文本
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView remainingTv) {
        // Constructing the timer does not start it; the caller must still call start().
        super(millisInFuture, countDownInterval);
        // onTick uses integer division, so 59,400 ms left displays as 59 seconds.
        this.remainingTv = remainingTv;
    }

    // 定时结束后要执行的方法
    @Override
    public void onFinish() {
        // 按钮可用
        remainingTv.setClickable(true);
        // 将按钮的文字改回
        remainingTv.setText("发送验证码");
    }

    // 每个间隔执行一次的方法
    @Override
    public void onTick(long millisUntilFinished) {
        // 设置按钮不可点击
        remainingTv.setClickable(false);
        // 设置不可点击的文本
        remainingTv.setText((millisUntilFinished / 1000) + "秒后可以再次发送");
    }
}
