/*
 * A selectable hot-topic option from view_item_hot holding a single CheckBox. setChecked stores
 * the flag and changeState applies it as the checked state, background and text colour, with no
 * separate check mark. Clicks go to the CheckBox, so a listener receives it and reads the tag
 * setText sets.
 */
package com.eldetec.huiben.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.eldetec.huiben.R;

public class HotItemView extends RelativeLayout {
    private Context context;
    private LayoutInflater mInflater;
    public CheckBox checkBox;
    private boolean isChecked=false;

    public HotItemView(Context context) {
        super(context);
        initView(context);
    }


    public HotItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HotItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context=context;
        mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_item_hot, this);
        // Only the CheckBox is looked up; this layout has no mark view.
        checkBox=(CheckBox) view.findViewById(R.id.checkbox);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Forwards to the CheckBox so the listener fires on its taps.
        checkBox.setOnClickListener(l);
    }

    public void setText(String text,String tag){
        // Splits at the first "(" so "Science(new)" shows "Science" above "(new)".
        if(text.contains("(")){
            String firstLine=text.substring(0,text.indexOf("("));
            String secondLine=text.substring(text.indexOf("("),text.length());
            checkBox.setText(firstLine+"\n"+secondLine);
        }else{
            checkBox.setText(text);
        }
        checkBox.setTag(tag);
    }

    public void setChecked(boolean checked){
        isChecked=checked;
        changeState();
    }

    private void changeState(){
        if(isChecked){
            // Checked: red text on the checked background; unchecked restores grey.
            checkBox.setChecked(true);
            checkBox.setBackgroundResource(R.drawable.shape_cb_area_checked_bg);
            checkBox.setTextColor(getResources().getColor(R.color.colorRed));
        }else{
            checkBox.setChecked(false);
            checkBox.setBackgroundResource(R.drawable.shape_send_code);
            checkBox.setTextColor(getResources().getColor(R.color.colorGray));
        }
    }
}
