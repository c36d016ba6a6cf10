/*
 * A selectable area option from view_item_area: a private CheckBox plus a check mark. setChecked
 * stores the flag and changeState mirrors it into the box and the mark's visibility, without the
 * background or colour changes the other item views make. Click listeners are not forwarded here,
 * so setOnClickListener registers on this layout itself.
 */
package com.eldetec.huiben.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.eldetec.huiben.R;

public class AreaItemView extends RelativeLayout {
    private Context context;
    private LayoutInflater mInflater;
    private View checkedMarkIv;
    private CheckBox checkBox;
    private boolean isChecked=false;

    public AreaItemView(Context context) {
        super(context);
        initView(context);
    }


    public AreaItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AreaItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context=context;
        mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_item_area, this);

        checkBox=(CheckBox) view.findViewById(R.id.checkbox);
        checkedMarkIv= view.findViewById(R.id.check_mark);
        // Starts hidden to match the unchecked default.
        checkedMarkIv.setVisibility(View.INVISIBLE);
    }

    public void setChecked(boolean checked){
        isChecked=checked;
        changeState();
    }

    /**
     * Returns the stored flag, not the CheckBox's own state.
     */
    public boolean isChecked(){
        return isChecked;
    }

    private void changeState(){
        if(isChecked){
            checkBox.setChecked(true);
            checkedMarkIv.setVisibility(View.VISIBLE);
        }else{
            checkBox.setChecked(false);
            checkedMarkIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Plain text with no line split or tag.
     */
    public void setText(String text){
        checkBox.setText(text);
    }
}
