/*
 * Shows one shelf layer of BookListBook covers inside NavActivity and lets the user reorder them
 * by dragging. A tap picks a pale tint from the cover's colour palette, copies the entry into a
 * Book, and opens POIActivity. During a drag, onItemSelected records the start position and
 * onItemMove swaps list entries. onItemClear then reports the move to the activity, saves the new
 * order to Realm, and restarts the activity's sync timer. updateBooks must supply the list and
 * layer number before a drag, because the save matches the layer by that number.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.db.obj.BookListBook;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.widget.recycle_drag_helper.ItemTouchHelperAdapter;
import com.midevo.bookshelf.widget.recycle_drag_helper.ItemTouchHelperViewHolder;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HorizonHomeAdapter extends RecyclerView.Adapter<HorizonHomeAdapter.ViewHolder> implements ItemTouchHelperAdapter {
	/**
	 * Shared by all holders. Set when a drag starts and compared when it ends, so it assumes only
	 * one drag happens at a time.
	 */
	private int dragStartPosition;
	private float touchX;
	private float touchY;
	/**
	 * The shelf layer number from updateBooks. saveBookOrder uses it to find the ShelfLayerInfo
	 * whose order field matches.
	 */
	private int layerOrder;
	private List<BookListBook> books = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;
	private boolean editable = false;
	private NavActivity activity;

	public boolean getEditable() {
		return editable;
	}

	public HorizonHomeAdapter(Context context) {
		// The context must be a NavActivity, because drag callbacks report back to it. Any other
		// context fails this cast.
		this.activity = (NavActivity) context;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(inflater.inflate(R.layout.item_round_book, parent, false));
	}

	class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
		@InjectView(R.id.book)
		ImageView book;
		@InjectView(R.id.card)
		CardView card;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
			card.setPreventCornerOverlap(false);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView book = ButterKnife.findById(v, R.id.book);
					Intent intent = new Intent(context, POIActivity.class);
					// Assumes the cover is currently drawn as a BitmapDrawable. The palette is
					// computed synchronously inside the tap handler.
					Bitmap bitmap = ((BitmapDrawable) book.getDrawable()).getBitmap();
					Palette palette = Palette.from(bitmap).generate();
					Palette.Swatch mostCrowd = palette.getDominantSwatch();
					if (mostCrowd != null) {
						// HSVToColor reads the array as hue, saturation and value. The swatch's
						// hue is kept, with saturation 0.12 and value 0.9. For example, hue 210
						// gives a very pale blue.
						float[] hsl = mostCrowd.getHsl();
						hsl[1] = 0.12f;
						hsl[2] = 0.9f;
						int color = Color.HSVToColor(hsl);
						intent.putExtra("color", color);
					} else {
						// Fallback when getDominantSwatch() gives null: one swatch is chosen by comparing getPopulation()
						// values. With no swatches at all, no "color" extra is sent.
						List<Palette.Swatch> swatches = palette.getSwatches();
						// Picks the swatch with the largest population. Ties keep the earlier
						// index. For example, populations 5, 9, 9 give max = 1.
						if (swatches != null && swatches.size() != 0) {
							int max = 0;
							for (int i = 0; i < swatches.size(); ++i) {
								if (i == swatches.size() - 1) {
									if (swatches.get(max).getPopulation() < swatches.get(i).getPopulation()) {
										max = i;
									}
								} else {
									if (swatches.get(max).getPopulation() < swatches.get(i).getPopulation()) {
										max = i;
									}
								}
							}
							float[] hsl = swatches.get(max).getHsl();
							hsl[1] = 0.12f;
							hsl[2] = 0.9f;
							int color = Color.HSVToColor(hsl);
							intent.putExtra("color", color);
						}
					}
					// Uses the layout position at tap time, so the book opened matches the card
					// after any drag.
					BookListBook b = books.get(getLayoutPosition());
					Book realBook = new Book();
					realBook.setBookId(b.getBookId());
					realBook.setRating(b.getRating());
					realBook.setPublisher(b.getPublisher());
					realBook.setAuthor(b.getAuthor());
					realBook.setCoverUrl(b.getCoverUrl());
					realBook.setIsbn(b.getIsbn());
					realBook.setTitle(b.getTitle());
					intent.putExtra("book", realBook);
					MobclickAgent.onEvent(context, "ClickIntoPOI");
					context.startActivity(intent);
				}
			});
		}

		@Override
		public void onItemSelected() {
			// Records where the drag began so onItemClear can tell whether the card actually
			// moved.
			dragStartPosition = getLayoutPosition();
		}

		@Override
		public void onItemClear() {
			// Does nothing when the card is dropped where it started. Positions are passed counted
			// from the end, matching the order values saved below. With 5 books, a move from 0 to
			// 3 is reported as 5 to 2. The order is saved before onBookListChanged receives the
			// list.
			if(getLayoutPosition() != dragStartPosition){
				activity.addItemMove(books.size() - dragStartPosition, books.size() - getLayoutPosition(), layerOrder,books.get(getLayoutPosition()).getBookId());
				saveBookOrder();
				activity.onBookListChanged(books,layerOrder);
				activity.restartSyncTimer();
			}
		}
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// An empty URL uses the default cover and cancels any pending Picasso load, so a recycled
		// card cannot show a stale image.
		if(books.get(position).getCoverUrl() != null && !books.get(position).getCoverUrl().equals("")){
			Picasso.with(context).load(books.get(position).getCoverUrl()).placeholder(R.drawable.icon_defaultebookcover).into(holder.book);
		} else {
			Picasso.with(context).cancelRequest(holder.book);
			holder.book.setImageResource(R.drawable.icon_defaultebookcover);
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemCount() {
		// books must never be null, because this and the drag code use it without a check.
		return books.size();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Replaces the list and the layer number without notifying, so the caller must refresh the
	 * view.
	 */
	public void updateBooks(List<BookListBook> books,int shelfId) {
		this.layerOrder = shelfId;
		this.books = books;
	}

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		notifyItemMoved(fromPosition, toPosition);
		// Keeps the backing list in step with the moved views, so saveBookOrder and taps read the
		// dragged order.
		Collections.swap(books, fromPosition, toPosition);
		return true;
	}

	@Override
	public void onItemDismiss(int position) {

	}

	/**
	 * Numbers the books in descending order, so with 3 books the first gets 3 and the last gets 1.
	 * It then rebuilds the matching layer's book list in the current order. All writes happen in
	 * one Realm transaction.
	 */
	private void saveBookOrder() {
		Realm defaultRealm = Realm.getDefaultInstance();
		try {
		defaultRealm.executeTransaction(new Realm.Transaction() {
			@Override
			public void execute(Realm realm) {
				for (int i = 0; i < books.size(); i++) {
					books.get(i).setOrder(books.size() - i);
				}
				// Expects a ShelfLayerInfo whose order equals layerOrder. Its books are cleared
				// and re-added in the on-screen order.
				ShelfLayerInfo shelfLayerInfo = realm.where(ShelfLayerInfo.class).equalTo("order", layerOrder).findFirst();
				shelfLayerInfo.getBooks().clear();
				for (int i = 0; i < books.size(); i++) {
					shelfLayerInfo.getBooks().add(books.get(i));
				}
			}
		});
		} finally {
			// Closing in finally releases the Realm instance even when the transaction throws.
			defaultRealm.close();
		}
	}
}
