/*
 * Shows one image per string in the URL list. Each getView inflates a fresh row, binds that row's
 * ImageView into the adapter's own book field through ButterKnife, builds an address from the
 * entry and hands it to ImageLoader. Because book is a single field shared by all rows, it must be
 * used right after inject, before another row is bound.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UrlAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    private List<String> urls = new ArrayList<>();

    /**
     * This is overwritten on every getView and always points at the most recently bound row's
     * image.
     */
    @InjectView(R.id.book)
    ImageView book;

    private boolean editMode = false;


    public UrlAdapter(Context context,List<String> urls){
        this.context = context ;
        this.urls = urls ;
        this.inflater = LayoutInflater.from(context);
    }
    /**
     * Replaces the list and refreshes the views at once.
     */
    public void setUrls(List<String> urls){
        this.urls = urls;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode){
        this.editMode = editMode ;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view is ignored and a new row is inflated on every call, so injection has
        // to run each time.
        view = inflater.inflate(R.layout.item_book,viewGroup,false);
        ButterKnife.inject(this, view);
        String url ;
        // An entry equal to "icon" is not turned into a server address; the fixed string is passed
        // to the loader instead.
        if(urls.get(i).equals("icon")){
            url = "dkeki" ;
        }else{
            // The storage prefix is stripped, the rest is trimmed and then appended to the server
            // base. For example, "/data/bookspine/a.jpg " becomes the base followed by "a.jpg".
            url = "http://dev.library.example:21010/"+urls.get(i).replace("/data/bookspine/","").trim();
        }
        // Exceptions from the loader are caught and printed, so one bad entry does not abort
        // binding the row.
        try{
            ImageLoader.getInstance().displayImage(url,book);
        }catch(Exception e){
            e.printStackTrace();
        }

        return view;
    }
}
