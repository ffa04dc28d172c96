/*
 * Binds and releases the eight views of an article-list row holder. inject looks up each view by
 * its resource id inside source and casts it into the matching holder field. reset sets every one
 * of those fields back to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class OrgArticleListAdapter$ArticleListHolder$$ViewInjector
{
    /**
     * The string passed with each lookup only names the field in the message used when the id is
     * absent from the layout. Each cast must match the widget type that the layout uses for that
     * id.
     */
    public static void inject(ButterKnife.Finder finder, OrgArticleListAdapter.ArticleListHolder holder, Object source)
    {
        holder.picture = (ImageView) finder.findRequiredView(source, R.id.picture, "field 'picture'");
        holder.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        holder.summary = (TextView) finder.findRequiredView(source, R.id.summary, "field 'summary'");
        holder.bookCount = (TextView) finder.findRequiredView(source, R.id.bookCount, "field 'bookCount'");
        holder.favourCount = (TextView) finder.findRequiredView(source, R.id.favourCount, "field 'favourCount'");
        holder.commentCount = (TextView) finder.findRequiredView(source, R.id.commentCount, "field 'commentCount'");
        holder.top_line = (RelativeLayout) finder.findRequiredView(source, R.id.top_line, "field 'top_line'");
        holder.item = (LinearLayout) finder.findRequiredView(source, R.id.item, "field 'item'");
    }

    /**
     * Clearing the fields means the holder no longer keeps references to the row's views.
     */
    public static void reset(OrgArticleListAdapter.ArticleListHolder holder)
    {
        holder.picture = null;
        holder.title = null;
        holder.summary = null;
        holder.bookCount = null;
        holder.favourCount = null;
        holder.commentCount = null;
        holder.top_line = null;
        holder.item = null;
    }
}
