/*
 * Lists DefaultBook entries in a ListView, each row showing title, authors joined with a slash and
 * a cover, and opens a book detail screen on tap. getView reuses a row through the ViewHolder kept
 * in the view's tag, fills it from the book at that position, and puts a click listener on the
 * swipe layout. openBookDetail copies the DefaultBook into a Book, takes a light palette color
 * from the shown cover bitmap, and starts POIActivity with both as extras.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.daimajia.swipe.SwipeLayout;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OtherLibAdapter extends BaseAdapter{
	public static boolean showCheckbox=true;
	private boolean editMode=false;

	public boolean getEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this initial empty list with its argument, so books can be null;
	 * getCount treats null as empty.
	 */
	private List<DefaultBook> books=new ArrayList<DefaultBook>();

	public OtherLibAdapter(Context context,List<DefaultBook> books) {
		this.context = context;
		this.inflater=LayoutInflater.from(context);
		this.books=books;
		
	}
	public List<DefaultBook> getBooks() {
		return books;
	}
	public void setBooks(List<DefaultBook> books) {
		this.books = books;
	}
	@Override
	public int getCount() {
		return books!=null?books.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public boolean isEnabled(int position) {
		// A null entry in the list makes its row disabled.
		return books.get(position)!=null;	
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row carries its holder in the tag, so the ButterKnife lookup runs once per
		// inflated view.
		if(convertView!=null){
			holder=(ViewHolder) convertView.getTag();
		}else{
			convertView=inflater.inflate(R.layout.item_search, parent,false);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// Every bind shows the book layout and hides layer_lay, since a recycled view may come in
		// either state.
		holder.layerLay.setVisibility(View.GONE);
		holder.booklay.setVisibility(View.VISIBLE);
		holder.title.setText(books.get(position).getTitle());

		// Joins the author names with a slash, so ["A", "B", "C"] gives "A/B/C"; an empty list
		// leaves the text empty.
		String author="";
		for (int i = 0; i < books.get(position).getAuthor().size(); i++) {
			if (i==0) {
				author=author+books.get(position).getAuthor().get(i)+"";
			}else{
			author=author+"/"+books.get(position).getAuthor().get(i)+"";
			}
		}
		
		holder.author.setText(author);
		// A null or empty cover URL first cancels any load still pending for this reused
		// ImageView, so a late image from the row's previous book cannot replace the default.
		if(books.get(position).getCover()!=null&&!books.get(position).getCover().equals("")){
			Picasso.with(context).load(books.get(position).getCover()).placeholder(R.drawable.icon_defaultebookcover).into(holder.cover);

		}else{
			Picasso.with(context).cancelRequest(holder.cover);
			holder.cover.setImageResource(R.drawable.icon_defaultebookcover);
		}
		
		// The listener captures this position, and openBookDetail reads the book from books at tap
		// time.
		holder.swipelayout.setOnClickListener(new View.OnClickListener() {
			boolean enabled=true;
			@Override
			public void onClick(View v) {
				openBookDetail(position,v);
			}
		});
		return convertView;
	}
	
	/**
	 * view is the clicked swipe layout, and the cover is found inside it by id.
	 */
	private void openBookDetail(int position, View view){
		ImageView coverView = ButterKnife.findById(view, R.id.cover);
		Intent intent=new Intent(context, POIActivity.class);
		// The color comes from the bitmap the cover view is showing at tap time, so it matches the
		// image in the row.
		int color=SimpleUtils.getPaletteColorLight(((BitmapDrawable) coverView.getDrawable()).getBitmap());
		intent.putExtra("color", color);
		DefaultBook book = books.get(position);
		Book tempBook = new Book();
		tempBook.setBookId(book.getBid());
		tempBook.setRating(book.getRating());
		tempBook.setPublisher(book.getPublisher());
		// Uses the same slash join as getView, so the Book's author text matches the row.
		String author="";
		List<String> authList = book.getAuthor();
		for(int i = 0; i < authList.size(); i++){
			if(i==0){
				author=author+authList.get(i);
			}else{
				author=author+"/"+authList.get(i);
			}
		}
		tempBook.setAuthor(author);
		tempBook.setCoverUrl(book.getCover());
		tempBook.setIsbn(book.getIsbn());
		tempBook.setTitle(book.getTitle());
        intent.putExtra("book", tempBook);
		// Records a ClickIntoPOI analytics event before the activity starts.
		MobclickAgent.onEvent(context, "ClickIntoPOI");
		context.startActivity(intent);
	}

    /**
     * Being static, the holder keeps no reference to the adapter; ButterKnife fills its fields.
     */
    static class ViewHolder {
        @InjectView(R.id.check)
        ToggleButton check;
        @InjectView(R.id.author)
        TextView author;
        @InjectView(R.id.cover)
        ImageView cover;
        @InjectView(R.id.book_lay)
        RelativeLayout booklay;
        @InjectView(R.id.swipelayout)
        SwipeLayout swipelayout;
        @InjectView(R.id.shelf_title)
        TextView shelfTitle;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.layer_lay)
        RelativeLayout layerLay;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
            // Swiping is turned off for each holder, so the swipe layout acts as a plain clickable
            // container.
            swipelayout.setSwipeEnabled(false);
        }

    }
	
}
