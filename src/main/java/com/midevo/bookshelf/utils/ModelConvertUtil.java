/*
 * Converts an Explore shelf layer from the network model into a ShelfLayerInfo for Realm storage.
 * It copies the layer's fields and turns each FloorItem into a BookListBook, keeping the item
 * order.
 */
package com.midevo.bookshelf.utils;

import com.midevo.bookshelf.db.obj.BookListBook;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.FloorItem;

import io.realm.RealmList;

import java.util.List;

public class ModelConvertUtil {
    /**
     * getItems() must not be null; an empty list gives a layer with no books. The favour value is
     * stored in its string form.
     */
    public static ShelfLayerInfo convertExplore(Explore layer) {
        ShelfLayerInfo layerInfo = new ShelfLayerInfo();
        layerInfo.setBsid(layer.getBsid());
        layerInfo.setDesc(layer.getDesc());
        layerInfo.setId(layer.getFloor_id());
        layerInfo.setName(layer.getName());
        layerInfo.setUserid(layer.getUser_id());
        layerInfo.setKeep_books(layer.getKeep_books());
        layerInfo.setFavour(layer.getFavour() + "");
        layerInfo.setIsfavour(layer.isIsfavour());
        layerInfo.setCount(layer.getCount());

        RealmList<BookListBook> layerBooks = new RealmList<>();
        List<FloorItem> books = layer.getItems();
        for (int i = 0; i < books.size(); i++) {
            FloorItem item = books.get(i);
            BookListBook bookListBook = new BookListBook();

            bookListBook.setRating(item.getRating());
            // The description is filled from the item title, the same value that the title
            // receives below.
            bookListBook.setDesc(item.getTitle());
            StringBuilder authorSB = new StringBuilder();
            // Authors are joined with a slash, so A and B become "A/B"; a null or empty author
            // array gives an empty string.
            for (int j = 0; item.getAuthor() != null && j < item.getAuthor().length; j++) {
                if (j == 0) {
                    authorSB.append(item.getAuthor()[j]);
                } else {
                    authorSB.append("/" + item.getAuthor()[j]);
                }
            }
            bookListBook.setAuthor(authorSB.toString());
            bookListBook.setBookId(item.getBid());
            bookListBook.setCoverUrl(item.getCover());
            bookListBook.setIsbn(item.getIsbn());
            // Order records the item's position in the server's list, so the first item gets 0.
            bookListBook.setOrder(i);
            bookListBook.setPublisher(item.getPublisher());
            bookListBook.setTitle(item.getTitle());

            layerBooks.add(bookListBook);
        }
        layerInfo.setBooks(layerBooks);

        return layerInfo;
    }
}
