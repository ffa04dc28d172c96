package com.midevo.bookshelf.utils;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.db.obj.BookListBook;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.Message;

/**
 * Puts the extras that the list screens pass to the screens they open:
 * POIActivity / BooksDetailActivity read "book" (a parcelled Book) and "color" (the cover's
 * palette colour, -1 for none); PersonalInfoActivity reads "user_id", "user_name" and "avatar";
 * BookList reads "floor", "isMe", "user_id", "user_name" and "avatar".
 */
public class DataAssembleHelper {

    /**
     * Extras that open a user's page.
     */
    public static void putUserExtras(Intent intent, String userId, String userName, String avatar) {
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        intent.putExtra("avatar", avatar);
    }

    /**
     * Extras that open the book list a message is about (the floor), with its owner.
     */
    public static void putMessageExtras(Intent intent, Message message) {
        intent.putExtra("floor", Tools.toFloorParcel(Tools.fromMessage(message)));
        String ownerId = message.getFloor_owner_id() == null ? null : String.valueOf(message.getFloor_owner_id());
        intent.putExtra("isMe", ownerId != null && MyApplication.getUserProfile() != null
                && ownerId.equals(MyApplication.getUserProfile().getUserid()));
        intent.putExtra("user_id", ownerId);
    }

    /**
     * Extras that open a book's page from a book of a book list; the colour comes from the cover.
     */
    public static void fillIntentFromBookListBook(Intent intent, ImageView cover, BookListBook bookListBook) {
        Book book = new Book();
        book.setBookId(bookListBook.getBookId());
        book.setRating(bookListBook.getRating());
        book.setPublisher(bookListBook.getPublisher());
        book.setAuthor(bookListBook.getAuthor());
        book.setCoverUrl(bookListBook.getCoverUrl());
        book.setIsbn(bookListBook.getIsbn());
        book.setTitle(bookListBook.getTitle());
        putBook(intent, cover, book);
    }

    /**
     * Extras that open a book's page from a DefaultBook; authors are joined with "/".
     */
    public static void fillIntentFromDefaultBook(Intent intent, ImageView cover, DefaultBook defaultBook) {
        Book book = new Book();
        book.setBookId(defaultBook.getBid());
        book.setRating(defaultBook.getRating());
        book.setPublisher(defaultBook.getPublisher());
        book.setAuthor(defaultBook.getAuthor() == null ? "" : Tools.joinAuthors(defaultBook.getAuthor()));
        book.setCoverUrl(defaultBook.getCover());
        book.setIsbn(defaultBook.getIsbn());
        book.setTitle(defaultBook.getTitle());
        putBook(intent, cover, book);
    }

    private static void putBook(Intent intent, ImageView cover, Book book) {
        // Only a loaded bitmap cover gives a colour; otherwise the screen uses its own (-1).
        Drawable drawable = cover == null ? null : cover.getDrawable();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            intent.putExtra("color", SimpleUtils.getPaletteColorLight(((BitmapDrawable) drawable).getBitmap()));
        }
        intent.putExtra("book", book);
    }
}
