/*
 * Shows books in a RecyclerView as rows of up to three, each row a DefaultBooks holding its books.
 * groupBooks cuts a flat list into rows, and appendBooksToRows extends an existing row list,
 * topping up its last row first. The adapter binds each row to a three-slot layout. Tapping a
 * cover opens POIActivity with the book's bid, and tapping a delete icon hands the book to the
 * registered OnActionListener.
 */
package com.midevo.bookshelf.fragment.tag.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TagBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private FragmentActivity activity;
	private boolean selectable = false;
	private boolean deletable = false;
	/**
	 * The caller's list is kept by reference, so rows appended to it with appendBooksToRows show
	 * up here once the adapter is notified.
	 */
	private List<DefaultBooks> bookRows;
	private OnActionListener listener;

	public TagBookAdapter(FragmentActivity activity, List<DefaultBooks> books) {
		// Defaults deletable to true, so delete icons keep the visibility the layout gives them.
		this(activity, books, true);
	}

	public TagBookAdapter(FragmentActivity activity, List<DefaultBooks> books,
			boolean deletable) {
		this.deletable = deletable;
		this.activity = activity;
		bookRows = books;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int i) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.item_tag_book, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {

		final DefaultBooks books = bookRows.get(i);
		ViewHolder viewHolder = (ViewHolder) vh;
		// Walks the three slots. Slot j shows book j of the row, or turns INVISIBLE when the row
		// is shorter. For example, a row of 2 books hides slot 2 but keeps its space.
		for (int j = 0; j < viewHolder.bookLayouts.size(); ++j) {
			if (books.getBooks().size() > j) {
				viewHolder.bookLayouts.get(j).setVisibility(View.VISIBLE);

				final DefaultBook book = books.getBooks().get(j);
				if (book.getCover() != null && !book.getCover().isEmpty())
					Picasso.with(activity)
							.load(book.getCover())
							.placeholder(R.drawable.icon_defaultebookcover).into(viewHolder.bookImageViews.get(j));
				else {
					// Cancels any pending load into this recycled ImageView so that an earlier
					// row's cover cannot replace the placeholder set next.
					Picasso.with(activity).cancelRequest(viewHolder.bookImageViews.get(j));
					viewHolder.bookImageViews.get(j).setImageResource(
								R.drawable.icon_defaultebookcover);
				}
				
				viewHolder.bookImageViews.get(j).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SegmentUtils.trackEvent("C001点击藏书", null);
						Intent intent = new Intent(activity, POIActivity.class);
						intent.putExtra("bid", book.getBid());
						activity.startActivity(intent);
					}
				});
				viewHolder.titleTextViews.get(j)
						.setText(books.getBooks().get(j).getTitle());
				// Only hides the icon and never sets it VISIBLE, so deletable rows rely on the
				// layout's own visibility.
				if (!deletable)
					viewHolder.deleteImageViews.get(j).setVisibility(View.GONE);
				viewHolder.deleteImageViews.get(j).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The listener is read at click time, so one set after binding
								// still receives deletes.
								if (listener != null)
									listener.onDeleteBook(book);
							}
						});
			
			} else {
				viewHolder.bookLayouts.get(j).setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public int getItemCount() {
		return bookRows.size();
	}

	public static class DefaultBooks {
		private String title;
		private List<DefaultBook> books;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public List<DefaultBook> getBooks() {
			return books;
		}

		public void setBooks(List<DefaultBook> books) {
			this.books = books;
		}

		public void addBook(DefaultBook book) {
			if (books == null)
				books = new ArrayList<DefaultBook>();
			books.add(book);
		}

		public int getBookCount() {
			return books != null ? books.size() : 0;
		}
	}

	/**
	 * Fills rows in order, three books each. For example, 7 books give rows of 3, 3 and 1, and an
	 * empty list gives no rows.
	 */
	public static List<DefaultBooks> groupBooks(List<DefaultBook> books) {
		List<DefaultBooks> bkRows = new ArrayList<DefaultBooks>();
		for (int i = 0; i < books.size();) { // 分行
			DefaultBooks db = new DefaultBooks();
			for (int j = 0; i < books.size() && j < 3; ++j, ++i) {
				db.addBook(books.get(i));
			}
			bkRows.add(db);
		}
		return bkRows;
	}

	/**
	 * Requires bookRows to hold at least one row. For example, a last row of 2 plus 5 new books
	 * puts the first book into that row, then adds rows of 3 and 1.
	 */
	public static void appendBooksToRows(List<DefaultBook> books, List<DefaultBooks> bookRows) {
		boolean partialFill = false;
		DefaultBooks currentRow;
		for (int i = 0; i < books.size();) { // 分行
			// Only the first pass may reuse the last row. partialFill becomes true after it, or at
			// once if that row is full, so every later pass starts a fresh row.
			if (!partialFill) {
				currentRow = bookRows.get(bookRows.size() - 1);
				if (currentRow.getBookCount() >= 3) {
					partialFill = true;
					currentRow = new DefaultBooks();
				}
			} else {
				currentRow = new DefaultBooks();
			}
			for (int j = currentRow.getBookCount(); i < books.size() && j < 3; 
					++j, ++i) {
				currentRow.addBook(books.get(i));
				// 仅填充一行
				partialFill = true;
			}
			// Keeps the reused last row from being added twice; fresh rows are appended here.
			if (!bookRows.contains(currentRow)) {
				bookRows.add(currentRow);
			}
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.lineView)
		View lineView;
		@InjectViews({ R.id.bookLayout1, R.id.bookLayout2, R.id.bookLayout3 })
		List<View> bookLayouts;
		@InjectViews({ R.id.book1, R.id.book2, R.id.book3 })
		List<ImageView> bookImageViews;
		@InjectViews({ R.id.titleTextView1, R.id.titleTextView2,
				R.id.titleTextView3 })
		List<TextView> titleTextViews;
		@InjectViews({ R.id.deleteImageView1, R.id.deleteImageView2,
				R.id.deleteImageView3 })
		List<ImageView> deleteImageViews;

		/**
		 * Injects in the constructor, so each holder from onCreateViewHolder has all four lists
		 * ready before binding.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
		}
	}

	public interface OnActionListener {
		void onDeleteBook(DefaultBook book);
	}

	public void setOnActionListener(OnActionListener listener) {
		this.listener = listener;
	}
}
