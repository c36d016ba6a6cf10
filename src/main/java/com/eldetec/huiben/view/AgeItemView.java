/*
 * A selectable age option inflated from view_item_age: a CheckBox with a check-mark view over it.
 * setChecked stores the state and changeState applies it to the box, its background, text colour
 * and the mark. Clicks are routed to the inner CheckBox, so a caller's listener receives that
 * CheckBox, whose tag setText sets, rather than this layout.
 */
package com.eldetec.huiben.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.eldetec.huiben.R;

public class AgeItemView extends RelativeLayout {
    private Context context;
    private LayoutInflater mInflater;
    public View checkedMarkIv;
    public CheckBox checkBox;
    /**
     * Only setChecked writes this flag, and changeState reads it to style the views.
     */
    private boolean isChecked=false;

    public AgeItemView(Context context) {
        super(context);
        initView(context);
    }


    public AgeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AgeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context=context;
        mInflater = LayoutInflater.from(context);
        // Passing this as root attaches the layout's children to this view, so the lookups below
        // search this view's own children.
        View view = mInflater.inflate(R.layout.view_item_age, this);

        checkBox=(CheckBox) view.findViewById(R.id.checkbox);
        checkedMarkIv= view.findViewById(R.id.check_mark);
        // Hidden to match the unchecked start; INVISIBLE keeps the mark's space in the layout.
        checkedMarkIv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Forwards to the CheckBox, which would otherwise take the touch itself.
        checkBox.setOnClickListener(l);
    }

    public void setText(String text,String tag){
        // Splits at the first "(" and keeps the bracket on the second line: "Ages 3-6(preschool)"
        // shows "Ages 3-6" then "(preschool)".
        if(text.contains("(")){
            String firstLine=text.substring(0,text.indexOf("("));
            String secondLine=text.substring(text.indexOf("("),text.length());
            checkBox.setText(firstLine+"\n"+secondLine);
        }else{
            checkBox.setText(text);
        }
        // The tag lets a shared listener tell which option was tapped.
        checkBox.setTag(tag);
    }

    public void setChecked(boolean checked){
        isChecked=checked;
        changeState();
    }

    private void changeState(){
        if(isChecked){
            checkBox.setChecked(true);
            checkBox.setBackgroundResource(R.drawable.shape_cb_area_checked_bg);
            // Checked: red text, checked background and the mark shown; the else branch restores
            // grey and hides the mark.
            checkBox.setTextColor(getResources().getColor(R.color.colorRed));
            checkedMarkIv.setVisibility(View.VISIBLE);
        }else{
            checkBox.setChecked(false);
            checkBox.setBackgroundResource(R.drawable.shape_send_code);
            checkBox.setTextColor(getResources().getColor(R.color.colorGray));
            checkedMarkIv.setVisibility(View.INVISIBLE);
        }
    }
}
