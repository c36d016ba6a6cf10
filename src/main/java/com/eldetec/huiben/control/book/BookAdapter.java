/*
 * Adapts a list of Book entities to rows with a cover image, a description, a not-borrowable
 * marker and a read marker. Rows are recycled through a ViewHolder kept in the view tag, so every
 * per-book field must be set on each bind. notifyDataSetChanged(List) swaps in a new list and
 * refreshes.
 */
package com.eldetec.huiben.control.book;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldetec.android.geek.bitmap.GeekBitmap;
import com.eldetec.huiben.R;
import com.eldetec.huiben.entity.Book;

import java.util.List;

public class BookAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference and must be non-null, since getCount() and getView() call into it
	 * directly.
	 */
	private List<Book> bookList;

	public BookAdapter(Context context, List<Book> bookList) {
		inflater = LayoutInflater.from(context);
		this.bookList = bookList;
	}

	@Override
	public int getCount() {
		return bookList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Book. Callers needing the entity must index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A new row is inflated only when none is offered for reuse. Its holder is stored in the
		// tag so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_book, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Book book = bookList.get(position);
		GeekBitmap.display(viewHolder.bookCoverIv, book.getSmallpic());

		// An empty or null model clears the description a recycled row may still show.
		if (!TextUtils.isEmpty(book.getModel())) {
			viewHolder.bookDescribeTv.setText(book.getModel());
		} else {
			viewHolder.bookDescribeTv.setText("");
		}

		// "n": the book cannot be borrowed
		if ("n".equals(book.getIsCanBorrow())) {
			// Both branches set visibility because a recycled row may still show the previous
			// book's marker.
			viewHolder.borrowTv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.borrowTv.setVisibility(View.GONE);
		}

		// "y": the book has been read
		if ("y".equals(book.getIsRead())) {
			viewHolder.lableTv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.lableTv.setVisibility(View.GONE);
		}

		return convertView;
	}

	public class ViewHolder {
		ImageView bookCoverIv;
		TextView bookDescribeTv;
		CheckBox selectCb;
		TextView borrowTv;
		TextView lableTv;

		public ViewHolder(View convertView) {
			bookCoverIv = (ImageView) convertView.findViewById(R.id.book_cover);
			bookDescribeTv = (TextView) convertView
					.findViewById(R.id.book_describe);
			selectCb = (CheckBox) convertView.findViewById(R.id.select);
			borrowTv = (TextView) convertView.findViewById(R.id.borrow);
			lableTv = (TextView) convertView.findViewById(R.id.lable);
		}
	}

	/**
	 * Replaces the backing reference before refreshing, so the next getCount() and getView() read
	 * the new list.
	 */
	public void notifyDataSetChanged(List<Book> bookList) {
		this.bookList = bookList;
		super.notifyDataSetChanged();
	}
}
