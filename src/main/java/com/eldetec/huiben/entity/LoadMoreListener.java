/*
 * Scroll listener that drives paging. onScroll notes when the last row is visible; once scrolling
 * stops there, onScrollStateChanged shows the footer and calls loadMore two seconds later. isMore
 * blocks a second trigger while one is pending.
 */
package com.eldetec.huiben.entity;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.eldetec.huiben.R;

public class LoadMoreListener implements AbsListView.OnScrollListener {

	private LoadMoreCallBack callBack;
	private boolean isLastRow = false;
	private boolean isMore = true;
	private View footerView;

	/**
	 * Adding the inflated layout as a list footer makes it count in totalItemCount, so the last
	 * row is the footer.
	 */
	public LoadMoreListener(ListView listView, LayoutInflater inflate, LoadMoreCallBack callBack) {
		View footerLayout = inflate.inflate(R.layout.view_footer_view, null);
		footerView = footerLayout.findViewById(R.id.footer_view);
		listView.addFooterView(footerLayout);
		this.callBack = callBack;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Clearing isMore keeps onScroll from setting isLastRow until the delayed run resets
			// it, so a pending load is never queued twice.
			isMore = false;
			isLastRow = false;
			footerView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isMore = true;
					callBack.loadMore(footerView);
				}
			}, 2000);//2秒后再次加载
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: firstVisibleItem 8 plus visibleItemCount 5 equals totalItemCount 13, so the
		// last row counts as reached.
		isLastRow = isMore && firstVisibleItem + visibleItemCount == totalItemCount;
	}

	public View getFooterView() {
		return footerView;
	}

	public interface LoadMoreCallBack {
		void loadMore(View footerView);
	}
}
