/*
 * Converts the app's book and shelf-floor data between its stored objects (ShelfInfo,
 * ShelfLayerInfo, BookListBook, BookInfo) and its parcel, network and view models, and adds small
 * UI, file and crypto helpers. Each converter builds a new target and copies fields one by one.
 * Author lists are joined into one string going into storage, and a single string is wrapped back
 * into a list or array going out. The shelf version lives in the first ShelfInfo row of the
 * default Realm. The file helpers share a bookshelf directory under external storage: an AES pair
 * moves a jar between fixed paths there, and signature verification reads md5.txt from the same
 * place.
 */
package com.midevo.bookshelf.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.midevo.bookshelf.CumstomView.DotView;
import com.midevo.bookshelf.CumstomView.ImagePopFragment;
import com.midevo.bookshelf.db.obj.BookInfo;
import com.midevo.bookshelf.db.obj.BookListBook;
import com.midevo.bookshelf.db.obj.ShelfInfo;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.Favour;
import com.midevo.bookshelf.model.FloorItem;
import com.midevo.bookshelf.model.FloorParcel;
import com.midevo.bookshelf.model.Message;
import com.midevo.bookshelf.model.SyncBookShelf;
import com.midevo.bookshelf.network.model.InsertAction;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds no state. Every member except toMd5 is static, so toMd5 is the only one that needs an
 * instance.
 */
public class Tools {

    /**
     * Shows msg for the short duration; copyToClipboard reuses it for its confirmation.
     */
    public static void showToast(Context context,String msg){
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

    public static void showPlaceholder(Context context, @Nullable ViewGroup container , String label , String hint) {
    }

    /**
     * The reload counterpart of showPlaceholder (ShowOffList's retry): a hook with no work in
     * this build, like showPlaceholder; the screen reloads its own content.
     */
    public static void refreshList(Context context, List<?> items, int position) {
    }

    /**
     * Writes inside a write transaction, so the new version is committed when executeTransaction
     * returns. A ShelfInfo row must already exist, because findFirst gives null when there is
     * none. The parameter is final because the anonymous Transaction captures it.
     */
    public static void saveShelfVersion(final long version){
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ShelfInfo info = realm.where(ShelfInfo.class).findFirst();
                info.setVersion(version);
            }
        });
    }

    public static long getShelfVersion(){
        Realm realm = Realm.getDefaultInstance();
        // One-element array, because the anonymous Transaction cannot assign to a captured local.
        // The array acts as the out-parameter and starts at 0.
        final long [] versions = {0};
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ShelfInfo info = realm.where(ShelfInfo.class).findFirst();
                versions[0] = info.getVersion();
            }
        });
        return versions[0];
    }

    /**
     * Returns the MD5 of text as lowercase hex, two characters per digest byte, so a 16-byte
     * digest gives 32 characters.
     */
    public String toMd5(String text){
        MessageDigest digest = null;
        String result = "";
        try {
            digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII text the digest depends
            // on that charset.
            digest.update(text.getBytes());
            byte[] b = digest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                // Masking stops sign extension. Byte -1 widens to int -1, 0xFF & -1 is 255, and
                // %02x prints "ff"; byte 5 prints "05", keeping every byte two characters wide.
                sb.append(String.format("%02x", 0xFF & b[i]));
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies a stored layer into a FloorParcel; toShelfLayerInfo performs the reverse copy.
     */
    public static FloorParcel toFloorParcel(ShelfLayerInfo info){
        FloorParcel floorParcel = new FloorParcel();
        floorParcel.setName(info.getName());
        floorParcel.setDesc(info.getDesc());
        floorParcel.setOrder(info.getOrder());
        floorParcel.setFloor_id(info.getId());
        floorParcel.setDecoration(info.getDecoration());
        floorParcel.setBsid(info.getBsid());
        floorParcel.setUser_id(info.getUserid());
        // favour is stored as a string but the parcel holds an int. Null or "" becomes 0 and "12"
        // becomes 12; any other non-numeric text throws NumberFormatException.
        floorParcel.setFavour(Integer.parseInt(isNullOrEmpty(info.getFavour())?"0":info.getFavour()));
        floorParcel.setIsfavour(info.isfavour());
        floorParcel.setCount(info.getCount());
        floorParcel.setKeep_books(info.getKeep_books());

        List<FloorParcel.LibraryDtos> libraryDtosList = new ArrayList<>();
        List<BookListBook> bookListBooks = info.getBooks();
        // A null book list yields an empty libraryDtos list, never null. Each stored book becomes
        // one LibraryDtos entry, in the same order.
        for (int j = 0; bookListBooks != null && j < bookListBooks.size(); j++) {
            FloorParcel.LibraryDtos sub = new FloorParcel.LibraryDtos();
            sub.setRating(bookListBooks.get(j).getRating());
            sub.setTitle(bookListBooks.get(j).getTitle());
            sub.setIsbn(bookListBooks.get(j).getIsbn());
            sub.setCover(bookListBooks.get(j).getCoverUrl());
            sub.setAuthor(bookListBooks.get(j).getAuthor());
            sub.setOrder(bookListBooks.get(j).getOrder());
            sub.setBid(bookListBooks.get(j).getBookId());
            sub.setPrice(bookListBooks.get(j).getPrice());
            sub.setPublisher(bookListBooks.get(j).getPublisher());
            sub.setComment(bookListBooks.get(j).getComment());
            sub.setRemark(bookListBooks.get(j).getRemark());
            sub.setRecommender(bookListBooks.get(j).getRecommender());
            libraryDtosList.add(sub);
        }
        floorParcel.setLibraryDtos(libraryDtosList);
        return floorParcel;
    }

    /**
     * True only for null or exactly "". A blank " " counts as non-empty, so in toFloorParcel it
     * reaches parseInt and throws.
     */
    static private boolean isNullOrEmpty(String string) {
        return string == null || string.equals("");
    }

    /**
     * Reverse of toFloorParcel. A round trip keeps every field, except that a favour of "" comes
     * back as "0".
     */
    public static ShelfLayerInfo toShelfLayerInfo(FloorParcel parcel){
        ShelfLayerInfo info = new ShelfLayerInfo();
        info.setName(parcel.getName());
        info.setDesc(parcel.getDesc());
        info.setOrder(parcel.getOrder());
        info.setId(parcel.getFloor_id());
        info.setBsid(parcel.getBsid());
        info.setUserid(parcel.getUser_id());
        info.setDecoration(parcel.getDecoration());
        info.setCount(parcel.getCount());
        info.setKeep_books(parcel.getKeep_books());
        // int to string by concatenation, for example 0 becomes "0", which isNullOrEmpty later
        // treats as a real number.
        info.setFavour(""+parcel.getFavour());
        info.setIsfavour(parcel.isfavour());

        // A RealmList built with new is unmanaged, so these books enter Realm only when the caller
        // copies info into a Realm.
        RealmList<BookListBook> realmList = new RealmList<>();

        List<FloorParcel.LibraryDtos> libraryDtosList = parcel.getLibraryDtos();

        // A null libraryDtos list leaves an empty RealmList rather than null.
        for (int j = 0;libraryDtosList!=null && j < libraryDtosList.size(); j++) {
            BookListBook bookListBook = new BookListBook();
            bookListBook.setRating(libraryDtosList.get(j).getRating());
            bookListBook.setTitle(libraryDtosList.get(j).getTitle());
            bookListBook.setIsbn(libraryDtosList.get(j).getIsbn());
            bookListBook.setCoverUrl(libraryDtosList.get(j).getCover());
            bookListBook.setAuthor(libraryDtosList.get(j).getAuthor());
            bookListBook.setOrder(libraryDtosList.get(j).getOrder());
            bookListBook.setBookId(libraryDtosList.get(j).getBid());
            bookListBook.setPrice(libraryDtosList.get(j).getPrice());
            bookListBook.setPublisher(libraryDtosList.get(j).getPublisher());
            bookListBook.setComment(libraryDtosList.get(j).getComment());
            bookListBook.setRemark(libraryDtosList.get(j).getRemark());
            bookListBook.setRecommender(libraryDtosList.get(j).getRecommender());
            realmList.add(bookListBook);
        }
        info.setBooks(realmList);
        return info;
    }

    /**
     * Builds a minimal layer that carries only the identity fields from a message. Count and
     * keep_books are 0, and favour is "", which toFloorParcel reads as 0. Order, decoration and
     * books are never set.
     */
    public static ShelfLayerInfo fromMessage(Message message){
        ShelfLayerInfo info = new ShelfLayerInfo();
        info.setBsid(message.getBsid());
        info.setDesc(message.getDesc());
        info.setId(message.getFloor_id());
        info.setName(message.getName());
        info.setUserid(message.getFloor_owner_id());
        info.setCount(0);
        info.setKeep_books(0);
        info.setFavour("");
        info.setIsfavour(false);
        return info;
    }

    /**
     * Same minimal layer as fromMessage. Here the owner id comes from the favour's aim id.
     */
    public static ShelfLayerInfo fromFavour(Favour favour){
        ShelfLayerInfo info = new ShelfLayerInfo();
        info.setBsid(favour.getBsid());
        info.setDesc(favour.getDesc());
        info.setId(favour.getFloor_id());
        info.setName(favour.getName());
        info.setUserid(favour.getAim_id());
        info.setCount(0);
        info.setKeep_books(0);
        info.setFavour("");
        info.setIsfavour(false);
        return info;
    }

    /**
     * Turns synced floors into stored layers, one per floor, in input order. floors, each
     * libraryDtos list and each author list are used without null checks, so a null in any of them
     * throws. count, keep_books and favour are not set here.
     */
    public static List<ShelfLayerInfo> toShelfLayerInfos(List<SyncBookShelf.FloorDtosEntity> floors){
        List<ShelfLayerInfo> infos = new ArrayList<>();
            for (int i = 0; i < floors.size(); i++) {
                ShelfLayerInfo info = new ShelfLayerInfo();
                info.setName(floors.get(i).getName());
                info.setOrder(floors.get(i).getOrder());
                info.setDesc(floors.get(i).getDesc());
                info.setId(floors.get(i).getFloor_id());
                info.setDecoration(floors.get(i).getDecoration());
                info.setBsid(floors.get(i).getBsid());
                info.setUserid(floors.get(i).getUser_id());

                RealmList<BookListBook> realmList = new RealmList<>();

                List<SyncBookShelf.FloorDtosEntity.LibraryDtosEntity> libraryDtosList = floors.get(i).getLibraryDtos();

                for (int j = 0; j < libraryDtosList.size(); j++) {
                    BookListBook bookListBook = new BookListBook();
                    bookListBook.setRating(libraryDtosList.get(j).getRating());
                    bookListBook.setTitle(libraryDtosList.get(j).getTitle());
                    bookListBook.setIsbn(libraryDtosList.get(j).getIsbn());
                    bookListBook.setCoverUrl(libraryDtosList.get(j).getCover());
                    bookListBook.setComment(libraryDtosList.get(j).getComment());
                    bookListBook.setRemark(libraryDtosList.get(j).getRemark());
                    List<String> authors = libraryDtosList.get(j).getAuthor();
                    String author = "";
                    // Same "/" join as joinAuthors, written inline. ["A","B","C"] gives "A/B/C",
                    // and an empty list gives "".
                    for (int k = 0; k < authors.size(); k++) {
                        if (k == 0){
                            author = author + authors.get(k);
                        } else {
                            author = author +"/" + authors.get(k);
                        }
                    }
                    bookListBook.setAuthor(author);
                    bookListBook.setOrder(libraryDtosList.get(j).getOrder());
                    bookListBook.setBookId(libraryDtosList.get(j).getBid());
                    bookListBook.setPrice(libraryDtosList.get(j).getPrice());
                    bookListBook.setPublisher(libraryDtosList.get(j).getPublisher());
                    bookListBook.setRecommender(libraryDtosList.get(j).getRecommender());
                    // updatetime arrives as text and is parsed into the insert time. A null or
                    // non-numeric value throws, which aborts the whole list conversion.
                    bookListBook.setInsertime(Long.parseLong(libraryDtosList.get(j).getUpdatetime()));

                    realmList.add(bookListBook);
                }
                info.setBooks(realmList);
                infos.add(info);
            }

        return infos;
    }

    /**
     * Plain copy of the seven shared fields; the author string passes through unchanged.
     */
    public static Book toBook(BookInfo info){
        Book book = new Book();
        book.setBookId(info.getBookId());
        book.setRating(info.getRating());
        book.setPublisher(info.getPublisher());
        book.setAuthor(info.getAuthor());
        book.setCoverUrl(info.getCoverUrl());
        book.setIsbn(info.getIsbn());
        book.setTitle(info.getTitle());
        return book;
    }

    /**
     * The single author string is wrapped as a one-element array. joinStrings turns such an array
     * back into the same string, since it adds no separator.
     */
    public static FloorItem toFloorItem(BookInfo info){
        FloorItem book = new FloorItem();
        book.setBid(info.getBookId());
        book.setRating(info.getRating());
        book.setPublisher(info.getPublisher());
        String[] authors = {info.getAuthor()};
        book.setAuthor(authors);
        book.setCover(info.getCoverUrl());
        book.setIsbn(info.getIsbn());
        book.setTitle(info.getTitle());
        return book;
    }

    /**
     * @brief 将DefaultBook 转换为FloorItem
     * @param defaultBook
     * @return
     */
    public static FloorItem defaultBookToFloorItem(DefaultBook defaultBook){
        // Maps a DefaultBook for display, taking the large image URL as the cover.
        FloorItem book = new FloorItem();
        book.setBid(defaultBook.getBid());
        book.setRating(defaultBook.getRating());
        book.setPublisher(defaultBook.getPublisher());
        String[] authors = {defaultBook.getAuthorString()};
        book.setAuthor(authors);
        // TextUtils.isEmpty is true for null and "", so a missing images object or URL gives a
        // cover of "" and never null.
        if (defaultBook.getImages()==null||TextUtils.isEmpty(defaultBook.getImages().getLarge())){
            book.setCover("");
        }else {
            book.setCover(defaultBook.getImages().getLarge());
        }
        book.setIsbn(defaultBook.getIsbn());
        book.setTitle(defaultBook.getTitle());
        book.setRemark(defaultBook.getRemark());
        return book;
    }

    /**
     * The cover here comes from DefaultBook's own cover field, not from images as in
     * defaultBookToFloorItem.
     */
    public static BookInfo defaultBookToBookInfo(DefaultBook book){
        BookInfo info = new BookInfo();
        info.setBookId(book.getBid());
        info.setRating(book.getRating());
        info.setPublisher(book.getPublisher());

        book.getAuthor();
        // joinAuthors throws on a null author list, so book must carry a list, even an empty one.
        info.setAuthor(joinAuthors(book.getAuthor()));

        info.setCoverUrl(book.getCover());
        info.setIsbn(book.getIsbn());
        info.setTitle(book.getTitle());
        return info;
    }

    /**
     * @brief 将BookInfo的数据填充到DefaultBook
     * @param info
     * @return
     */
    public static DefaultBook bookInfoToDefaultBook(BookInfo info){
        // Fills both author forms, the authorString and a one-element list, and both cover forms,
        // the cover and images.large. Whichever form a later converter reads, it sees the same
        // values.
        DefaultBook book = new DefaultBook();
        book.setBid(info.getBookId());
        book.setRating(info.getRating());
        book.setPublisher(info.getPublisher());
        book.setAuthorString(info.getAuthor());
        book.setCover(info.getCoverUrl());
        book.setIsbn(info.getIsbn());
        book.setTitle(info.getTitle());
        List<String> authors = new ArrayList<>();
        authors.add(info.getAuthor());
        book.setAuthor(authors);
        DouBanBook.Images images = new DouBanBook.Images();
        images.setLarge(info.getCoverUrl());
        book.setImages(images);
        return book;
    }

    /**
     * @brief 将Book的数据填充到BookListBook
     * @param book
     * @return
     */
    public static BookListBook toBookListBook(Book book){
        // Plain copy; Book already holds one author string, so no joining is needed.
        BookListBook info = new BookListBook();
        info.setBookId(book.getBookId());
        info.setRating(book.getRating());
        info.setPublisher(book.getPublisher());
        info.setAuthor(book.getAuthor());
        info.setCoverUrl(book.getCoverUrl());
        info.setIsbn(book.getIsbn());
        info.setTitle(book.getTitle());
        return info;
    }

    /**
     * @brief 将DefaultBook的数据填充到BookListBook，作者由作者列表拼接
     * @param book
     * @return
     */
    public static BookListBook defaultBookToBookListBookAlt(DefaultBook book , boolean alt){
        // Authors are rebuilt from the list with "/" rather than taken from authorString, unlike
        // defaultBookToBookListBook.
        BookListBook info = new BookListBook();
        info.setBookId(book.getBid());
        info.setRating(book.getRating());
        info.setPublisher(book.getPublisher());

        info.setAuthor(joinAuthors(book.getAuthor()));
        info.setIsbn(book.getIsbn());
        info.setTitle(book.getTitle());
        info.setRemark(book.getRemark());
        // A null images object raises an exception that is caught and logged. The cover is then
        // left unset while the other fields are kept, and the book is still returned.
        try {
            info.setCoverUrl(book.getImages().getLarge());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * @brief 将DefaultBook的数据填充到BookListBook
     * @param book
     * @return
     */
    public static BookListBook defaultBookToBookListBook(DefaultBook book){
        BookListBook info = new BookListBook();
        info.setBookId(book.getBid());
        info.setRating(book.getRating());
        info.setPublisher(book.getPublisher());

        // Uses the precomputed authorString as is, so the result matches whatever joining produced
        // that string.
        info.setAuthor(book.getAuthorString());
        info.setIsbn(book.getIsbn());
        info.setTitle(book.getTitle());
        info.setRemark(book.getRemark());
        try {
            info.setCoverUrl(book.getImages().getLarge());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * @brief 将DouBanBook的数据填充到BookListBook
     * @param book
     * @return
     */
    public static BookListBook doubanToBookListBook(DouBanBook book){
        // Rating is always set to "". The ISBN comes from the 13-digit field, and authors are
        // joined with "/".
        BookListBook info = new BookListBook();
        info.setBookId(book.getBid());
        info.setRating("");
        info.setPublisher(book.getPublisher());

        book.getAuthor();
        info.setAuthor(joinAuthors(book.getAuthor()));
        // A missing images object or large URL falls back to "", so coverUrl is never null here.
        if (book.getImages() != null && book.getImages().getLarge()!=null){
            info.setCoverUrl(book.getImages().getLarge());
        } else {
            info.setCoverUrl("");
        }

        info.setIsbn(book.getIsbn13());
        info.setTitle(book.getTitle());
        return info;
    }

    /**
     * The fullest copy: besides the book fields it carries comment, the recommender fields, item
     * id and favour state.
     */
    public static BookListBook floorItemToBookListBook(FloorItem book){
        BookListBook info = new BookListBook();
        info.setBookId(book.getBid());
        info.setRating(book.getRating());
        info.setPublisher(book.getPublisher());

        // joinStrings adds no separator, so {"A","B"} becomes "AB"; the one-element arrays built
        // by toFloorItem pass through unchanged.
        info.setAuthor(joinStrings(book.getAuthor()));
        info.setCoverUrl(book.getCover());
        info.setIsbn(book.getIsbn());
        info.setTitle(book.getTitle());
        info.setComment(book.getComment());
        info.setRecommender(book.getRecommender());
        info.setRecommender_avatar(book.getRecommender_avatar());
        info.setRecommender_name(book.getRecommender_name());
        info.setRemark(book.getRemark());
        info.setItem_id(book.getItem_id());
        info.setFavour(book.getFavour());
        info.setCount(book.getCount());
        info.setIsfavour(book.getIsfavour());
        return info;
    }

    /**
     * @brief 将InsertAction.ItemEntity的数据填充到BookListBook
     * @param book
     * @return
     */
    public static BookListBook insertItemToBookListBook(InsertAction.ItemEntity book){
        // Authors are joined with "/" and the cover is copied directly; a null author list throws
        // in joinAuthors.
        BookListBook info = new BookListBook();
        info.setBookId(book.getBid());
        info.setRating(book.getRating());
        info.setPublisher(book.getPublisher());

        book.getAuthor();
        info.setAuthor(joinAuthors(book.getAuthor()));

        info.setCoverUrl(book.getCover());

        info.setIsbn(book.getIsbn());
        info.setTitle(book.getTitle());
        return info;
    }

    /**
     * Joins with "/" between entries and none at the ends. ["A","B"] gives "A/B", [] gives "", and
     * a null list throws.
     */
    public static String joinAuthors(List<String> authorList){
        String author = "";
        for (int i = 0; i < authorList.size(); i++) {
            if (i == 0){
                author = author + authorList.get(i) ;
            } else {
                author = author + "/" + authorList.get(i);
            }
        }
        return author;
    }

    /**
     * Concatenates the entries with no separator. {"A","B"} gives "AB", and a null array gives ""
     * because the loop condition checks for null.
     */
    public static String joinStrings(String[] authorList){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; authorList!=null && i < authorList.length; i++) {
            sb.append(authorList[i]);
        }
        return sb.toString();
    }

    /**
     * @brief 将DouBanBook的数据填充到DefaultBook
     * @param book
     * @return
     */
    public static DefaultBook doubanToDefaultBook(DouBanBook book){
        // Fills the joined authorString and the author list, plus both cover forms, so this
        // DefaultBook works with any of the DefaultBook converters above.
        DefaultBook info = new DefaultBook();
        info.setBid(book.getBid());
        info.setRating("");
        info.setPublisher(book.getPublisher());

        info.setAuthorString(joinAuthors(book.getAuthor()));

        // null images or large URL gives a cover of "" instead of null.
        if (book.getImages() != null && book.getImages().getLarge()!=null){
            info.setCover(book.getImages().getLarge());
        } else {
            info.setCover("");
        }
        info.setAuthor(book.getAuthor());
        info.setImages(book.getImages());
        info.setIsbn(book.getIsbn13());
        info.setTitle(book.getTitle());
        return info;
    }

    /**
     * @brief 将DouBanBook的数据填充到DefaultBook
     * @param book
     * @return
     */
    public static DefaultBook doubanToDefaultBookSimple(DouBanBook book){
        // The lighter variant sets only the author list and images, leaving authorString and cover
        // unset. Converters that read those fields will find them empty.
        DefaultBook info = new DefaultBook();
        info.setBid(book.getBid());
        info.setRating("");
        info.setPublisher(book.getPublisher());

        info.setAuthor(book.getAuthor());
        info.setImages(book.getImages());
        info.setIsbn(book.getIsbn13());
        info.setTitle(book.getTitle());
        return info;
    }

    /**
     * Rating is set to "" rather than copied. Authors are concatenated without a separator, and
     * remark is kept.
     */
    public static DefaultBook floorItemToDefaultBook(FloorItem book){
        DefaultBook info = new DefaultBook();
        info.setBid(book.getBid());
        info.setRating("");
        info.setPublisher(book.getPublisher());

        info.setAuthorString(joinStrings(book.getAuthor()));
        info.setCover(book.getCover());

        info.setIsbn(book.getIsbn());
        info.setTitle(book.getTitle());
        info.setRemark(book.getRemark());
        return info;
    }

    /**
     * Places numbered markers over an image. Each dot's image coordinates go through matrix into
     * layout coordinates, shifted by dotOffset for the screen width.
     */
    public static void placeDots(Context context, Matrix matrix,RelativeLayout layout, List<float[]> dots,int widthPx) {
        // Clearing first makes repeated calls replace the markers rather than add to them.
        layout.removeAllViews();
        for (int i = 0; i < dots.size(); i++) {
            float[] dot = dots.get(i);
            // Labels are 1-based: dots.get(0) is shown as 1.
            DotView dotView = new DotView(context,i+1);

            float[] src = new float[2];
            float[] dst = new float[2];

            // Only the first two values are read as x and y. Extra values are ignored, and an
            // array shorter than two throws.
            src[0] = dot[0];
            src[1] = dot[1];

            float[] offset = dotOffset(widthPx);
            // mapPoints applies the matrix to src. A matrix scaling by 2 maps (100,200) to
            // (200,400).
            matrix.mapPoints(dst, src);

            layout.addView(dotView);
            // The offset is subtracted from the mapped point. With widthPx 720 the offset is
            // (22,48), so a point mapped to (200,400) puts the view at (178,352).
            dotView.setX(dst[0] - offset[0]);
            dotView.setY(dst[1] - offset[1]);
        }
        // invalidate asks the layout to redraw with the new markers.
        layout.invalidate();
    }

    /**
     * Gives one of two fixed offset pairs. Below 1080 px it is (12+12-2, 24+24) = (22,48); at 1080
     * px or more it is (18+18-5, 36+36) = (31,72).
     */
    public static float[] dotOffset(int widthPx) {
        float[] offset = new float[2];
        float px = widthPx;
        if (px < 1080) {
            offset[0] = 12+ 12;
            offset[0] = offset[0]-2;
            offset[1] = 24 + 24;
        } else {
            offset[0] = 18 + 18;
            offset[0] = offset[0] - 5;
            offset[1] = 36 + 36;
        }
        return offset;
    }

    public static void openImageViewer(Context context, List<String> imgUrls, int position) {
        // Starts ImagePopFragment as an activity, with the start index under "position" and the
        // list under "urls". The cast requires imgUrls to be an ArrayList; any other List throws
        // ClassCastException.
        Intent i = new Intent(context,ImagePopFragment.class);
        i.putExtra("position",position);
        i.putStringArrayListExtra("urls", (ArrayList<String>) imgUrls);
        context.startActivity(i);
    }

    public static void openImageViewerNoResize(Context context, List<String> imgUrls, int position) {
        Intent i = new Intent(context,ImagePopFragment.class);
        i.putExtra("position",position);
        i.putStringArrayListExtra("urls", (ArrayList<String>) imgUrls);
        // Same as openImageViewer, plus a true flag under the exact key "noRize", which the
        // receiver must read by that spelling.
        i.putExtra("noRize",true);
        context.startActivity(i);
    }

    public static void copyToClipboard(Context context, String txt) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label, and txt becomes the primary clip, replacing the previous
        // one.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, txt));
        showToast(context, "内容已复制");
    }

    /**
     * Logs at debug level under the fixed tag BOOKShelf.
     */
    public static void logDebug(String img_content) {
        Log.d("BOOKShelf",img_content);
    }

    /** Create a timestamped .apk File under the bookshelf directory */
    public static File createApkFile(){

        // The bookshelf directory under the external storage root; encryptToJar, decryptToJar and
        // verifySignature use the same directory.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()+"/bookshelf");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // Returns null when the directory cannot be created, so callers must check for null.
            if (! mediaStorageDir.mkdirs()){
                Log.d("Camera Guide", "Required media storage does not exist");
                return null;
            }
        }

        // Create a file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;

        // Only builds the File object; nothing is written to disk. Names have one-second
        // resolution, so two calls within the same second get the same path.
        mediaFile = new File(mediaStorageDir.getPath() + File.separator +
            "" + timeStamp + ".apk");


        return mediaFile;
    }

    public static void encryptToJar(File file){
        // Fixed output path, so each call overwrites the previous enpath.jar.
        File encryFile = new File(Environment.getExternalStorageDirectory()+"/bookshelf/enpath.jar");
        try {
            // Failures are only logged and the method returns nothing, so a caller cannot tell
            // whether encryption succeeded.
            aesEncrypt(file,encryFile);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    public static String decryptToJar(File encryFile){
        // Fixed output path; each decryption overwrites the previous test3.jar.
        File decryptFile = new File(Environment.getExternalStorageDirectory()+"/bookshelf/test3.jar");
        try {
            aesDecrypt(encryFile,decryptFile);
            // The path is returned only after aesDecrypt finishes without an exception; every
            // caught failure returns null instead.
            return decryptFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Streams inFile through an AES cipher into outFile. aesDecrypt reverses it only if both use
     * the same key bytes and the same transformation string.
     */
    static void aesEncrypt(File inFile,File outFile) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        FileInputStream in = new FileInputStream(inFile);
        FileOutputStream out = new FileOutputStream(outFile);
        // The key is the constant's bytes. AES accepts only 16, 24 or 32 bytes; any other length
        // makes init throw InvalidKeyException.
        SecretKeySpec key = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
        // 加密
        Cipher cipher = Cipher.getInstance("AES");
        // "AES" without a mode or padding uses the provider's default. Both methods pass the same
        // string, so they agree.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        CipherOutputStream cout = new CipherOutputStream(out, cipher);
        // The 8-byte chunk size does not affect the output, since the cipher buffers partial
        // blocks internally.
        byte[] cache = new byte[8];
        int nRead = 0;
        while ((nRead = in.read(cache)) != -1) {
            cout.write(cache, 0, nRead);
        }
        cout.flush();
        // Closing writes the final padded block and also closes out; without it the ciphertext
        // would be cut short.
        cout.close();
        in.close();
    }

    /**
     * Mirror of aesEncrypt: decrypts while reading through CipherInputStream and writes the
     * plaintext to outFile.
     */
    static void aesDecrypt(File inFile,File outFile) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        FileInputStream in = new FileInputStream(inFile);
        FileOutputStream out = new FileOutputStream(outFile);
        // 解密
        SecretKeySpec key = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
        Cipher dCipher = Cipher.getInstance("AES");
        dCipher.init(Cipher.DECRYPT_MODE, key);
        // Padding is checked and removed when the stream reaches its end, so the last read returns
        // only real plaintext.
        CipherInputStream cin = new CipherInputStream(in, dCipher);
        byte[] cache = new byte[8];
        int nRead = 0;
        while ((nRead = cin.read(cache)) != -1 ) {
            out.write(cache, 0, nRead);
        }
        out.flush();
        out.close();
        // Closing cin also closes the underlying in; out was already closed above.
        cin.close();
    }

    /**
     * Collects the body of a PEM text by skipping every line that starts with '-', such as the
     * armor lines, and ending each kept line with '\r'. A blank line would make charAt(0) throw,
     * so the input must contain none.
     */
    private static String readPemBody(InputStream inputStream) throws IOException {

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        String line = null;

        StringBuilder sb = new StringBuilder();

        while ((line = bufferedReader.readLine()) != null) {
            if(line.charAt(0) != '-') {
                sb.append(line);
                sb.append('\r');
            }
        }

        return sb.toString();

    }

    /**
     * privateKey must be Base64 of a PKCS#8 DER key with no armor lines. The signature over info
     * uses SHA1withRSA and is returned as Base64.
     */
    public static String signWithRsa(byte[] info,String privateKey) throws Exception {
        byte[] decodedKey = Base64.decode(privateKey, Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(decodedKey);

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        java.security.PrivateKey privatekey = keyFactory.generatePrivate(keySpec);



        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(privatekey);
        signature.update(info);
        byte[] signed = signature.sign();
        // Base64.DEFAULT wraps lines and ends with a newline, so the returned text contains line
        // breaks.
        String enresult = Base64.encodeToString(signed, Base64.DEFAULT);
        return enresult;

    }

    /**
     * 验证签名
     * @param jar
     * @return
     * @throws Exception
     */
    public static boolean verifySignature(InputStream jar) throws Exception {
        // The whole stream is taken as the signature bytes, not as the signed data; the signed
        // data is md5.txt.
        byte[] data = res(jar);
        File md5File = new File(Environment.getExternalStorageDirectory()+ "/bookshelf/md5.txt");
        // The buffer is sized to the file length, cast to int. Its bytes are the message checked
        // below, and the stream must be closed before returning.
        byte[] md5Content = new byte[(int)md5File.length()];
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(md5File));
        bis.read(md5Content,0,md5Content.length);
        bis.close();
        // The embedded public key is Base64 of an X.509 SubjectPublicKeyInfo structure, the form
        // X509EncodedKeySpec requires.
        String key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtUn18k92MrsVIMtlF5XU\n+Ak+wHitB31F6Yd9pBi4OUd5AEPQ/SaOmJXBkQEJgnu0fCKDCiwRwX3IXoKgMpdX\n+hyPwq38rkepOmmJNHPK8879Y1GSf1fOJQe+lUrcgCtkEV+byk+WGyYYIKoxD5s3\n+OYokOIkWpsTkuCXxOlzGY0wDh9GaezrthsIvKxCoD93+igl3vrqypmU/KF9yh5A\napK1x2kx5Bnprl9yOKDaTbTM9pPa427OzJabBkqNdEouDVGWa5UDWmZtjthBR2OR\nvUjOp0R4VYl81KyGErvlyGJ1DiFypFH5XfOuBrQUcf7idIceS3gukk2ymB494hNA\nKQIDAQAB";
        byte[] decodedKey = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        // Returns true only when data is a valid SHA256withRSA signature over exactly the bytes of
        // md5.txt, including any trailing newline.
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initVerify(publicKey);
        sig.update(md5Content);
        boolean result = sig.verify(data);
        return result;
    }

    /**
     * Reads everything left in inputStream into a byte array; closing the stream stays with the
     * caller.
     */
    public static byte[] res(InputStream inputStream) throws IOException{
        if (inputStream instanceof ByteArrayInputStream){
            // For a ByteArrayInputStream, available() is the exact remaining count, so one read
            // returns everything.
            int length = inputStream.available();
            byte[] bytes = new byte[length];
            inputStream.read(bytes, 0, length);
            return bytes;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] byteArray = new byte[1024];
        int index = 0;
        // Any other stream is read in 1 KB chunks until read returns -1, and each chunk is
        // appended at its real length.
        while ((index = inputStream.read(byteArray, 0, byteArray.length)) != -1) {
            byteArrayOutputStream.write(byteArray, 0, index);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Converts each DefaultBook through defaultBookToFloorItem, keeping input order; a null list
     * throws.
     */
    public static List<FloorItem> toFloorItems(List<DefaultBook> data) {
        List<FloorItem> floorItems = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            floorItems.add(defaultBookToFloorItem(data.get(i)));
        }
        return floorItems;
    }

    public static String fixDoubanImageHost(String url){
        // Replaces every occurrence of the first host literal with the second. URLs without it are
        // returned unchanged, and a null url throws.
        return url.replace("img4.douban.com","img3.douban.com");
    }
}
