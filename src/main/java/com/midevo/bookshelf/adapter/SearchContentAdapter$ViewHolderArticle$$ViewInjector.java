/*
 * Binds an article row to a SearchContentAdapter.ViewHolderArticle, and nulls the fields in reset.
 * It holds a cover image, an author head image and name, a date, a title, content, a book count, a
 * favour text, a comment text and two layouts. inject must run before any field is read, and every
 * id is required.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SearchContentAdapter$ViewHolderArticle$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchContentAdapter.ViewHolderArticle target, Object source) {
        target.cover = (ImageView) finder.findRequiredView(source, R.id.cover, "field 'cover'");
        target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
        // userName is filled from R.id.nameTextView.
        target.userName = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'userName'");
        // The field is named dataTextView but reads R.id.dateTextView.
        target.dataTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dataTextView'");
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.content = (TextView) finder.findRequiredView(source, R.id.content, "field 'content'");
        // The field name drops the underscore in the id: bookCount maps to R.id.book_count.
        target.bookCount = (TextView) finder.findRequiredView(source, R.id.book_count, "field 'bookCount'");
        target.favourArticle = (TextView) finder.findRequiredView(source, R.id.favourArticle, "field 'favourArticle'");
        target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
        // Here layerLayout is cast to LinearLayout, whereas the post holders keep it as a plain
        // View.
        target.layerLayout = (LinearLayout) finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
        target.actionBar = (LinearLayout) finder.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
    }

    /**
     * Nulls the eleven fields that inject assigns.
     */
    public static void reset(SearchContentAdapter.ViewHolderArticle target) {
        target.cover = null;
        target.headImageView = null;
        target.userName = null;
        target.dataTextView = null;
        target.title = null;
        target.content = null;
        target.bookCount = null;
        target.favourArticle = null;
        target.commentTextView = null;
        target.layerLayout = null;
        target.actionBar = null;
    }
}
