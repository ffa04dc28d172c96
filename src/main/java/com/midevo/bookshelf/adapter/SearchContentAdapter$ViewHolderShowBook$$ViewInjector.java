/*
 * Binds a book-showcase row to a SearchContentAdapter.ViewHolderShowBook, and nulls every field in
 * reset. It holds a user header with a date, an image with a dot frame and description, a book
 * area with its own text, a favour count, icon and user name with two favour layouts, a comment
 * text and an action bar. inject must run against the row before any field is read. A missing id
 * throws with the quoted field name, and a wrong widget class throws ClassCastException.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SearchContentAdapter$ViewHolderShowBook$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchContentAdapter.ViewHolderShowBook target, Object source) {
        target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
        target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
        target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
        // Underscored ids become camel-case fields here: title_lay gives titleLay and book_lay
        // gives bookLay.
        target.titleLay = (RelativeLayout) finder.findRequiredView(source, R.id.title_lay, "field 'titleLay'");
        target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
        // dot_frame, disc_book and favour_ly keep their underscored names as fields, matching
        // their ids.
        target.dot_frame = (RelativeLayout) finder.findRequiredView(source, R.id.dot_frame, "field 'dot_frame'");
        // layout1 is cast to RelativeLayout in this holder, so its id must be one. The shelf and
        // post-with-books holders keep layout1 uncast.
        target.layout1 = (RelativeLayout) finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
        target.desc = (TextView) finder.findRequiredView(source, R.id.desc, "field 'desc'");
        target.favourCount = (TextView) finder.findRequiredView(source, R.id.favourCount, "field 'favourCount'");
        target.favourImageView = (ImageView) finder.findRequiredView(source, R.id.favourImageView, "field 'favourImageView'");
        target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
        target.favourUsernameTextView = (TextView) finder.findRequiredView(source, R.id.favourUsernameTextView, "field 'favourUsernameTextView'");
        // favourLayout and favour_ly are separate ids with different types: favourLayout must be a
        // RelativeLayout and favour_ly a LinearLayout.
        target.favourLayout = (RelativeLayout) finder.findRequiredView(source, R.id.favourLayout, "field 'favourLayout'");
        target.layerLayout = (LinearLayout) finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
        target.bookLay = (RelativeLayout) finder.findRequiredView(source, R.id.book_lay, "field 'bookLay'");
        target.disc_book = (TextView) finder.findRequiredView(source, R.id.disc_book, "field 'disc_book'");
        target.favour_ly = (LinearLayout) finder.findRequiredView(source, R.id.favour_ly, "field 'favour_ly'");
        target.actionBar = (LinearLayout) finder.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
    }

    /**
     * Clears all eighteen fields that inject assigns.
     */
    public static void reset(SearchContentAdapter.ViewHolderShowBook target) {
        target.headImageView = null;
        target.nameTextView = null;
        target.dateTextView = null;
        target.titleLay = null;
        target.img = null;
        target.dot_frame = null;
        target.layout1 = null;
        target.desc = null;
        target.favourCount = null;
        target.favourImageView = null;
        target.commentTextView = null;
        target.favourUsernameTextView = null;
        target.favourLayout = null;
        target.layerLayout = null;
        target.bookLay = null;
        target.disc_book = null;
        target.favour_ly = null;
        target.actionBar = null;
    }
}
