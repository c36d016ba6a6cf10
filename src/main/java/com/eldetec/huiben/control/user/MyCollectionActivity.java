/*
 * Shows a collection list of ten fixed rows with no data source behind them. A BaseAdapter
 * inflates item_collection rows through the inherited mInflater and caches their child views in a
 * ViewHolder kept in each row's tag. Each row's state depends only on whether its position is even
 * or odd. onCreate attaches the adapter to the ListView.
 */
package com.eldetec.huiben.control.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.BaseActivity;

/**
 * 我的收藏页面
 */
public class MyCollectionActivity extends BaseActivity {

    @FindViewById(id = R.id.listview) private ListView listView;
    /**
     * The item count is fixed, and each item and its id are simply the row position.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return 10;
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
            if (convertView == null){
                // Inflating with a null parent means the row's root layout parameters from XML are
                // not resolved against the ListView.
                convertView = MyCollectionActivity.this.mInflater.inflate(R.layout.item_collection,null);
                viewHolder = new ViewHolder(convertView);
                // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // Even positions (0, 2, 4, …) show "可借" with the add-to-bookcase control. Odd
            // positions show "已借完" with the move control. Each branch sets the text, the colour
            // and both visibilities, so a recycled row never keeps the other state's settings.
            if (position%2 == 0){
                viewHolder.stateTv.setText("可借");
                viewHolder.stateTv.setTextColor(Color.parseColor("#21cabb"));
                viewHolder.addBookcaseTv.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the control's space, so the row layout does not
                // shift between the two states.
                viewHolder.moveTv.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.stateTv.setText("已借完");
                viewHolder.stateTv.setTextColor(Color.parseColor("#f75e5e"));
                viewHolder.addBookcaseTv.setVisibility(View.INVISIBLE);
                viewHolder.moveTv.setVisibility(View.VISIBLE);
                // The embedded newline splits the label over two lines.
                viewHolder.moveTv.setText("转入\n关注名单");
            }
            return convertView;
        }

        // Holds the child views of one inflated row. The holder is built once per inflation and
        // then reused through the row's tag.
        class ViewHolder{
            ImageView thumbIv;
            TextView nameTv;
            TextView sernialTv;
            TextView stateTv;
            View deleteTv;
            View addBookcaseTv;
            TextView moveTv;

            ViewHolder(View convertView){

                thumbIv = (ImageView) convertView.findViewById(R.id.thumb);
                nameTv = (TextView) convertView.findViewById(R.id.name);
                sernialTv = (TextView) convertView.findViewById(R.id.serial_number);
                stateTv = (TextView) convertView.findViewById(R.id.state);
                deleteTv = convertView.findViewById(R.id.delete);
                addBookcaseTv = convertView.findViewById(R.id.add_bookcase);
                moveTv = (TextView) convertView.findViewById(R.id.move);

            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


}
