/*
 * Provides a selectable item made of a CheckBox and a check-mark view inflated from
 * item_theme_view into this RelativeLayout. setChecked stores the state and changeState applies it
 * in one step: the box's checked flag, its background, its text colour and the mark's visibility.
 * Click listeners are attached to the inner CheckBox, and setText stores a tag on that box so a
 * listener receiving it can tell items apart.
 */
package com.eldetec.huiben.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.eldetec.huiben.R;

public class ThemeItmeView extends RelativeLayout {
    private LayoutInflater mInflater;
    public CheckBox checkBox;
    public  View checkedMarkIv;
    private Context context;
    /**
     * Holds the value last passed to setChecked; a direct tap on the CheckBox toggles the box
     * itself without updating this field or the styling.
     */
    private boolean isChecked = false;


    public ThemeItmeView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.item_theme_view,this);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        checkedMarkIv = view.findViewById(R.id.check_mark);
        // INVISIBLE keeps the mark's space in the layout, so showing it later does not shift the
        // other children.
        checkedMarkIv.setVisibility(INVISIBLE);
    }



    public ThemeItmeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ThemeItmeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Sends the listener to the inner CheckBox instead of this layout, so the view passed to
     * onClick is the CheckBox carrying the tag from setText.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        checkBox.setOnClickListener(l);
    }
    public void setText(String text,String tag){
        checkBox.setText(text);
        checkBox.setTag(tag);
    }
    public void setChecked(boolean isChecked){
        this.isChecked = isChecked;
        changeState();
    }
    /**
     * Both branches set the same four properties, so calling setChecked with either value fully
     * replaces the previous look.
     */
    private void changeState() {
        if (isChecked){
            checkBox.setChecked(true);
            checkBox.setBackgroundResource(R.drawable.shape_cb_area_checked_bg);
            checkBox.setTextColor(getResources().getColor(R.color.colorRed));
            checkedMarkIv.setVisibility(VISIBLE);
        }else {
            checkBox.setChecked(false);
            checkBox.setBackgroundResource(R.drawable.shape_send_code);
            checkBox.setTextColor(getResources().getColor(R.color.colorGray));
            checkedMarkIv.setVisibility(INVISIBLE);
        }
    }
}
