/*
 * Shows a member evaluation screen: a search view above a ListView whose adapter always reports
 * ten rows of the evaluation item layout, with no data bound to them.
 */
package com.eldetec.huiben.control.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.eldetec.android.geek.view.FindViewById;
import com.eldetec.huiben.R;
import com.eldetec.huiben.control.BaseActivity;

public class MemberEvaluateActivity extends BaseActivity {
    @FindViewById(id = R.id.search)
    private View searchIv;
    @FindViewById(id = R.id.listview)
    private ListView listViewLv;
    private listAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_evaluate);
        adapter = new listAdapter();
        listViewLv.setAdapter(adapter);


    }

    /**
     * The adapter has no data source: getCount is fixed at 10, and getItem and getItemId return
     * null and 0.
     */
    private class listAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 10;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a row only when none is recycled and keeps an empty ViewHolder in its tag, so
         * recycled rows are returned as they are.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_evaluate, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

        public class ViewHolder {
            public ViewHolder(View convertView) {
            }
        }
    }
}
