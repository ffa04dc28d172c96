/*
 * Supplies one book cover view per floor item for a classic AdapterView, reusing recycled row
 * views through a holder kept in the view's tag. Each row loads its cover with Picasso or falls
 * back to the default cover. A tap opens POIActivity with the converted book and a colour taken
 * from the shown image.
 */
package com.midevo.bookshelf.fragment.report.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.FloorItem;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ReportFavourBookAdapter extends BaseAdapter {

	private Context context;
	private List<FloorItem> floorItems;
	private LayoutInflater inflater;

	public ReportFavourBookAdapter(Context context,
			List<FloorItem> floorItems) {
		this.context = context;
		this.floorItems = floorItems;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return floorItems.size();
	}

	@Override
	public Object getItem(int position) {
		return floorItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BookHolder holder;
		// A new row is inflated and bound only when there is no recycled view; otherwise the
		// holder stored in the tag is reused.
		if(convertView == null){
			holder = new BookHolder();
			convertView = inflater.inflate(R.layout.item_report_book, null);
			ButterKnife.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (BookHolder)convertView.getTag();
		}
		
		final FloorItem item = floorItems.get(position);
		if(item.getCover() != null && !item.getCover().isEmpty())
			Picasso.with(context).load(item.getCover()).placeholder(R.drawable.icon_defaultebookcover)
					.into(holder.bookImageView);
		else {
			// Cancels any load still pending from the row's previous item so it cannot overwrite
			// the default cover.
			Picasso.with(context).cancelRequest(holder.bookImageView);
			holder.bookImageView.setImageResource(R.drawable.icon_defaultebookcover);
		}
		
		final BookHolder bookHolder = holder;
		holder.bookImageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(context, POIActivity.class);
				Book book = item.convertExploreBookToBook();
				// Reads the bitmap currently displayed, whether placeholder or loaded cover, to
				// pick the light colour passed as the "color" extra.
				int color = SimpleUtils.getPaletteColorLight(((BitmapDrawable)(bookHolder.bookImageView.getDrawable())).getBitmap());
				intent.putExtra("book", book);
				intent.putExtra("color", color);
				MobclickAgent.onEvent(context, "ClickIntoPOI");
				context.startActivity(intent);
			}
		});
		
		return convertView;			
		
	}

	public class BookHolder {

		@InjectView(R.id.book)
		ImageView bookImageView;

	}
}
