/*
 * Shows the user's library for bulk management. Books synced from the server are saved into Realm
 * and regrouped into header and book rows by insert date, author, title or publisher, and the
 * ManageBook fragment displays and selects them. Most actions use the books checked in that
 * fragment. Deletion is sent to the server and then removed locally. Moves are only queued in
 * actions, and saveChanges sends them and applies them to Realm. The complete button either
 * returns the books to the caller or sends them to a floor. Results go back through setResult
 * codes, and finish turns any deletion into result 3.
 */
package com.midevo.bookshelf.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.db.obj.AuthorPY;
import com.midevo.bookshelf.db.obj.BookInfo;
import com.midevo.bookshelf.db.obj.BookListBook;
import com.midevo.bookshelf.db.obj.PubPy;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.fragment.BaseFragment;
import com.midevo.bookshelf.fragment.ManageBook;
import com.midevo.bookshelf.fragment.PublishBookListFragment;
import com.midevo.bookshelf.fragment.RecommenedBookFragment;
import com.midevo.bookshelf.model.BookManage;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.FloorParcel;
import com.midevo.bookshelf.model.Library;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.LibraryWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.model.Floor;
import com.midevo.bookshelf.network.model.SendBooks;
import com.midevo.bookshelf.network.model.SendRecommenBook;
import com.midevo.bookshelf.network.model.ShelfAction;
import com.midevo.bookshelf.network.wrapper.FloorWrap;
import com.midevo.bookshelf.network.wrapper.StringWrap;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.ToPinYin;
import com.midevo.bookshelf.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 书架管理
 */
public class ShelfManage extends BaseActivity implements
        BaseFragment.OnFragmentInteractionListener {

    @InjectView(R.id.img_move)
    ImageView imgMove;

    @InjectView(R.id.text_move)
    TextView textMove;

    @InjectView(R.id.img_delete)
    ImageView imgDelete;

    @InjectView(R.id.text_delete)
    TextView textDelete;

    @InjectView(R.id.compelete)
    TextView compelete;

    @InjectView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @InjectView(R.id.option)
    RelativeLayout option;


    /**
     * Read from the isMe extra; together with moving it decides whether a cancelled delete dialog
     * clears the selection.
     */
    private boolean isMine;
    private int floorOrder;
    /**
     * Target floor for onCompleteClick when no createFloor extra was passed; null when the
     * floor_id extra is absent.
     */
    private String floorId;
    private String userId;
    private ProgressDialog progressDialog;
    private ManageBook manageBook;
    private Realm realm;
    /**
     * Supplies the floor, receiver and shelf ids for showRecommendDialog, which needs it non-null.
     */
    public FloorParcel floorParcel;
    /**
     * When present, the complete button returns the checked books with result 71 instead of
     * sending them to a floor.
     */
    private Floor createFloor;
    private boolean home;

    public boolean isHome() {
        return home;
    }

    public void setBookManages(List<BookManage> bookManages) {
        this.bookManages = bookManages;
    }

    /**
     * Flat list of header rows and book rows for the fragment; loadBooks replaces it on every
     * regroup.
     */
    List<BookManage> bookManages = new ArrayList<>();

    public List<ShelfLayerInfo> getShelfLayers() {
        return shelfLayers;
    }

    public void setShelfLayers(List<ShelfLayerInfo> shelfLayers) {
        this.shelfLayers = shelfLayers;
    }

    List<ShelfLayerInfo> shelfLayers = new ArrayList<>();


    public List<BookManage> getBookManages() {
        return bookManages;
    }

    public int getSortMode() {
        return sortMode;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public FloorParcel getFloorParcel() {
        return floorParcel;
    }

    @OnClick(R.id.move)
    void onMoveClick() {
        if (moving) {
            //批量移动书籍
            MobclickAgent.onEvent(this, "MoveBooks");
            // onActivityResult treats result code 0 with a shelfId extra as the chosen target
            // layer and passes it to moveBooks.
            Intent intent = new Intent(this, Move.class);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Set by enterMoveMode and cleared by exitMoveMode; onMoveClick ignores taps while it is
     * false.
     */
    private boolean moving = false;
    public int sortMode = 1;//1insertime,2author,4title,5publisher

    /**
     * Set only after a successful server deletion, so finish can report result 3.
     */
    private boolean resultChanged = false;

    @OnClick(R.id.delete)
    public void onDeleteClick() {
        MobclickAgent.onEvent(this, "DeleteBooks");
        // The dialog names the first checked book, so with none checked the tap does nothing.
        if (manageBook.getCheckedBooks().size() != 0) {
            showDeleteDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_manage);
        ButterKnife.inject(this);
        // home is true whenever the isHome extra exists, whatever value it holds; floor_order
        // defaults to 1.
        isMine = getIntent().getBooleanExtra("isMe", false);
        floorOrder = getIntent().getIntExtra("floor_order", 1);
        floorId = getIntent().getStringExtra("floor_id");
        userId = getIntent().getStringExtra("user_id");
        floorParcel = getIntent().getParcelableExtra("floor");
        createFloor = getIntent().getParcelableExtra("createFloor");
        home = getIntent().hasExtra("isHome");
        manageBook = ManageBook.newInstance();
        // This Realm instance serves the activity's own reads and writes and is closed in
        // onDestroy.
        realm = Realm.getDefaultInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, manageBook).commit();


        // Books already stored locally are grouped first. loadLibraryPage(0) then saves the first
        // server page and regroups with the new data.
        initBooks();

        loadLibraryPage(0);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened by getDefaultInstance in onCreate.
        realm.close();
    }

    @Override
    public void finish() {
        // Setting the result here means every exit through finish reports deletions. It also
        // replaces any result set just before, such as 5 from saveChanges.
        if (resultChanged) {
            setResult(3);
        }
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Fetches one page of 15 books for the signed-in user. Only a 200 reply with at least one book
     * changes anything. In that case the books are saved, the rows are regrouped under the current
     * sortMode, new tags are passed on and the fragment is redrawn. Other replies and failures are
     * ignored.
     */
    public void loadLibraryPage(final int page) {

        BookSynHelper.createLib().getLibrayBypage(MyApplication.getUserProfile().getUserid(), page, 15, MyApplication.getInstance().getToken(), new Callback<LibraryWrap>() {
            @Override
            public void success(LibraryWrap libraryWrap, Response response) {
                if (libraryWrap.getHead().getCode() == 200) {
                    if (libraryWrap.getData() != null && libraryWrap.getData().getLibrarys() != null && libraryWrap.getData().getLibrarys().size() != 0) {
                        saveLibrary(libraryWrap.getData());
                        loadBooks();
                        if (libraryWrap.getData().getNew_show() != null && libraryWrap.getData().getNew_show().size() != 0) {
                            manageBook.updateTags(libraryWrap.getData().getNew_show());
                        }
                        manageBook.refreshBooks();
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Writes every server book into Realm in one transaction. It also adds an AuthorPY or PubPy
     * row the first time an author string or publisher is seen; groupByAuthor and groupByPublisher
     * later read these rows.
     */
    private void saveLibrary(final Library library) {
        final ToPinYin toPinYin = new ToPinYin();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                for (int i = 0; i < library.getLibrarys().size(); i++) {
                    DefaultBook bookInfo = library.getLibrarys().get(i);

                    BookInfo bookInfo2 = new BookInfo();
                    bookInfo2.setBookId(bookInfo.getBid());
                    bookInfo2.setIsbn(bookInfo.getIsbn());
                    bookInfo2.setCoverUrl(bookInfo.getCover());
                    bookInfo2.setShelfId("-1");
                    bookInfo2.setPublisher(bookInfo.getPublisher());
                    List<String> authors = bookInfo.getAuthor();
                    String authorStr = "";
                    // Authors are joined with slashes, so [A, B] becomes A/B, and an empty list
                    // gives an empty string.
                    for (int x = 0; x < authors.size(); x++) {
                        if (x == 0) {
                            authorStr += authors.get(x);
                        } else {
                            authorStr += "/" + authors.get(x);
                        }
                    }
                    // Only for the pinyin key, bracketed runs of Chinese characters are dropped,
                    // so (美)张三 becomes 张三. The stored author keeps the brackets.
                    String t = authorStr.replaceAll("[\\[\\(\\（\\{][\\u4e00-\\u9fa5]*[\\]\\)\\）\\}]", "");
                    bookInfo2.setAuthor(authorStr);
                    bookInfo2.setRating(bookInfo.getRating());
                    bookInfo2.setTitle(bookInfo.getTitle());
                    // createtime must be a decimal number. Otherwise Long.parseLong throws and
                    // executeTransaction cancels the whole batch.
                    bookInfo2.setInsertime(Long.parseLong(bookInfo.getCreatetime()));
                    bookInfo2.setPrice(bookInfo.getPrice());
                    String authorPy = toPinYin.stringToPinyin(t);
                    String pubPy = toPinYin.stringToPinyin(bookInfo.getPublisher());
                    String titlePy = toPinYin.stringToPinyin(bookInfo.getTitle());
                    bookInfo2.setAuthorPY(toPinYin.stringToPinyin(authorPy));
                    bookInfo2.setPublishPY(pubPy);
                    bookInfo2.setTitlePY(titlePy);
                    bookInfo2.setStatus(bookInfo.getStatus());
                    // copyToRealmOrUpdate replaces a stored row with the same primary key, so
                    // reloading a page updates books rather than adding them twice.
                    realm.copyToRealmOrUpdate(bookInfo2);

                    // The lookup uses contains, so an existing entry whose name includes this
                    // author string counts as found. With A/B already stored, a later A gets no
                    // entry of its own.
                    AuthorPY authorPY = realm.where(AuthorPY.class).contains("author", authorStr).findFirst();
                    if (authorPY == null) {
                        authorPY = realm.createObject(AuthorPY.class);
                        authorPY.setId(System.currentTimeMillis() + "");
                        authorPY.setAuthor(authorStr);
                        // Only the first letter of the author pinyin is kept as the sort key; it
                        // is empty when there is no pinyin.
                        authorPY.setPinyin(authorPy.length() == 0 ? "" : authorPy.charAt(0) + "");
                        realm.copyToRealm(authorPY);
                    }

                    // Publishers are matched exactly, and each new one keeps its full pinyin as
                    // its sort key.
                    PubPy pp = realm.where(PubPy.class).equalTo("publisher", bookInfo.getPublisher()).findFirst();
                    if (pp == null) {

                        pp = realm.createObject(PubPy.class);
                        pp.setId(System.currentTimeMillis() + "");
                        pp.setPublisher(bookInfo.getPublisher());
                        pp.setPinyin(pubPy);
                        realm.copyToRealm(pp);
                    }


                }
            }
        });

    }

    /**
     * Branches on resultCode, not requestCode. Code 0 with data moves the checked books to the
     * returned layer. Codes 1, 2, 4 and 5 switch sortMode and regroup only when the mode changes.
     * Code 3 reloads the first library page, and any other code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case 0:
                if (data != null) {
                    String sid = data.getStringExtra("shelfId");
                    moveBooks(sid);
                }
                break;
            case 1:
                SegmentUtils.trackEvent("C023排序方式－时间排序", null);
                // The selection is cleared along with the regroup because the rows are rebuilt in
                // a new order.
                if (sortMode != 1) {
                    sortMode = 1;
                    loadBooks();
                    manageBook.resetSelection();
                    manageBook.refreshBooks();
                }
                break;
            case 2:
                if (sortMode != 2) {
                    sortMode = 2;
                    loadBooks();
                    manageBook.resetSelection();
                    manageBook.refreshBooks();
                }
                break;

            case 3:
                loadLibraryPage(0);
                break;
            case 4:
                if (sortMode != 4) {
                    sortMode = 4;
                    loadBooks();
                    manageBook.resetSelection();
                    manageBook.refreshBooks();
                }
                break;
            case 5:
                if (sortMode != 5) {
                    sortMode = 5;
                    loadBooks();
                    manageBook.resetSelection();
                    manageBook.refreshBooks();
                }
                break;


        }
    }

    private void initBooks() {
        loadBooks();
    }

    /**
     * Rebuilds bookManages from Realm for the current sortMode. The old list is cleared before
     * being replaced, so anyone holding the old reference sees an empty list and must call
     * getBookManages again. A sortMode other than 1, 2, 4 or 5 leaves the list empty.
     */
    public void loadBooks() {
        bookManages.clear();
        switch (sortMode) {

            case 1:
                RealmResults<BookInfo> bookInfos = realm
                        .where(BookInfo.class)
                        .findAll();
                bookManages = groupByInsertDate(bookInfos);
                break;
            case 2:
                SegmentUtils.trackEvent("C024排序方式－作者排序", null);
                bookManages = groupByAuthor();
                break;
            case 4:
                SegmentUtils.trackEvent("C026排序方式－书名排序", null);
                RealmResults<BookInfo> bookInfos3 = realm
                        .where(BookInfo.class)
                        .findAll();

                bookManages = groupByTitle(bookInfos3);
                break;
            case 5:
                SegmentUtils.trackEvent("C025排序方式－出版社排序", null);
                bookManages = groupByPublisher();
                break;


        }

    }

    /**
     * Builds a flat list of header rows and book rows, newest first. A header is added whenever
     * the date differs from the previous book's. For example, with today the 10th and
     * books on the 10th, 10th and 9th, the result is [今天, b, b, 昨天, b]. If the newest book is not
     * from today, it gets a header for its own day through the else branch.
     */
    public List<BookManage> groupByInsertDate(RealmResults<BookInfo> bookInfos) {
        List<BookManage> bookManages = new ArrayList<>();

        // Sorting newest first lets a single pass add one header per run of equal dates.
        bookInfos.sort("insertime", Sort.DESCENDING);
        Date d = new Date(System.currentTimeMillis());

        for (int x = 0; x < bookInfos.size(); x++) {
            BookInfo b = bookInfos.get(x);


            Date nextD = new Date(b.getInsertime());
            // getDate, getMonth and getYear read local time, so days split at local midnight.
            if (d.getDate() == nextD.getDate() && d.getMonth() == nextD.getMonth() && d.getYear() == nextD.getYear()) {
                if (x == 0) {
                    BookManage bookManage = new BookManage();
                    bookManage.setHeader(dateHeader(d));
                    bookManages.add(bookManage);

                }
                BookManage bookManage = new BookManage();
                bookManage.setBook(bookInfos.get(x));
                bookManages.add(bookManage);
            } else {
                BookManage bookManage = new BookManage();
                bookManage.setHeader(dateHeader(nextD));
                bookManages.add(bookManage);
                BookManage bookManage1 = new BookManage();
                bookManage1.setBook(bookInfos.get(x));
                bookManages.add(bookManage1);
                // d moves to this book's date, so following books from the same day join its
                // header.
                d = nextD;


            }

        }

        return bookManages;
    }

    /**
     * Lists authors in order of their pinyin key, each with a header followed by every book whose
     * author contains that name. Matching is by containment, so a book by A/B appears under both
     * an A entry and an A/B entry when both exist. Authors with no matching book get no header.
     */
    public List<BookManage> groupByAuthor() {
        List<BookManage> bookManages = new ArrayList<>();
        RealmResults<AuthorPY> authors = realm.where(AuthorPY.class).findAll();
        authors.sort("pinyin");
        for (int x = 0; x < authors.size(); x++) {
            if (!TextUtils.isEmpty(authors.get(x).getAuthor())) {

                RealmResults<BookInfo> b = realm
                        .where(BookInfo.class)
                        .contains("author", authors.get(x).getAuthor())
                        .findAll();
                if (b != null && b.size() != 0) {
                    BookManage bookManage = new BookManage();
                    bookManage.setHeader(authors.get(x).getAuthor());

                    bookManages.add(bookManage);
                    for (int i = 0; i < b.size(); i++) {
                        BookManage bm = new BookManage();
                        bm.setBook(b.get(i));

                        bookManages.add(bm);
                    }
                }
            }

        }

        return bookManages;
    }

    /**
     * Works like groupByAuthor but matches publishers exactly. Empty publishers are excluded by
     * the query, and publishers without books get no header.
     */
    public List<BookManage> groupByPublisher() {
        List<BookManage> bookManages = new ArrayList<>();
        RealmResults<PubPy> pp = realm.where(PubPy.class).notEqualTo("publisher", "").findAll();
        pp.sort("pinyin");
        for (int x = 0; x < pp.size(); x++) {
            RealmResults<BookInfo> b = realm
                    .where(BookInfo.class)
                    .equalTo("publisher", pp.get(x).getPublisher())
                    .findAll();
            if (b != null && b.size() != 0) {
                BookManage bookManage = new BookManage();
                bookManage.setHeader(pp.get(x).getPublisher());

                bookManages.add(bookManage);
                for (int i = 0; i < b.size(); i++) {
                    BookManage bm = new BookManage();
                    bm.setBook(b.get(i));

                    bookManages.add(bm);
                }
            }

        }

        return bookManages;
    }


    /**
     * Groups books by the first letter of titlePY, in titlePY order. Titles starting with a Latin
     * letter, underscore or Chinese character get letter headers. All other titles, such as 1984,
     * go under one # header appended at the end, and that header is added even when nothing falls
     * under it. Books with empty titles are skipped. Example: titlePY values ant, apple, book give
     * the rows A, ant, apple, B, book.
     */
    private List<BookManage> groupByTitle(RealmResults<BookInfo> bookInfos) {

        List<BookManage> bookManages = new ArrayList<>();
        List<BookManage> bookManages2 = new ArrayList<>();
        BookManage bookManage = new BookManage();
        bookManage.setHeader("#");
        bookManages2.add(bookManage);
        bookInfos.sort("titlePY");

        String p = "";


        for (int x = 0; x < bookInfos.size(); x++) {
            BookInfo bookInfo = bookInfos.get(x);


            String t = bookInfo.getTitle();
            if (t == null || t.length() == 0) continue;

            // The group is chosen by the title's first character; titlePY is read only for books
            // that pass this test.
            if (t.substring(0, 1).matches("[a-zA-Z_]") || t.substring(0, 1).matches("[\\u4e00-\\u9fa5]")) {

                // p holds the letter of the current header, and a match means the book joins that
                // header.
                if (p.equals(bookInfo.getTitlePY().substring(0, 1).toLowerCase())) {
                    if (x == 0) {
                        BookManage bookManage1 = new BookManage();
                        bookManage1.setHeader(bookInfo.getTitlePY().substring(0, 1).toUpperCase());
                        bookManages.add(bookManage1);

                    }

                    BookManage bm = new BookManage();
                    bm.setBook(bookInfos.get(x));
                    bookManages.add(bm);
                } else {
                    p = bookInfo.getTitlePY().charAt(0) + "";
                    BookManage bookManage1 = new BookManage();
                    bookManage1.setHeader(bookInfo.getTitlePY().substring(0, 1).toUpperCase());
                    bookManages.add(bookManage1);
                    BookManage bm = new BookManage();
                    bm.setBook(bookInfos.get(x));
                    bookManages.add(bm);
                }
            } else {
                BookManage bm = new BookManage();
                bm.setBook(bookInfos.get(x));
                bookManages2.add(bm);
            }


        }
        bookManages.addAll(bookManages2);

        return bookManages;
    }


    /**
     * Labels a day relative to now: 今天 for today, 昨天 or 前天 for recent days of the same month,
     * MM-dd for other days this year and yyyy-MM-dd for earlier years. The choice between 昨天 and
     * 前天 uses both elapsed milliseconds and the day-of-month difference. With now the 10th at
     * 09:00, the 9th at 20:00 is 13 hours back and one day apart, giving 昨天. The 8th at 10:00 is
     * 47 hours back and two days apart, giving 前天.
     */
    private String dateHeader(Date d) {
        Date now = new Date(System.currentTimeMillis());

        if (now.getYear() == d.getYear()) {
            if (d.getMonth() == now.getMonth()) {
                if (d.getDate() == now.getDate()) {
                    return "今天";
                } else if ((now.getTime() - d.getTime()) < 86400000 * 2) {

                    if (now.getDate() - d.getDate() == 1) {
                        return "昨天";
                    } else {
                        return "前天";
                    }
                } else if ((now.getTime() - d.getTime()) < 86400000 * 3) {
                    if (now.getDate() - d.getDate() == 1) {
                        return "前天";
                    } else {
                        return new SimpleDateFormat("MM-dd").format(d) + "";
                    }
                }

            }

            return new SimpleDateFormat("MM-dd").format(d) + "";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(d) + "";
    }


    @Override
    public void onFragmentInteraction(int id) {
    }

    /**
     * Shows the option bar and lets onMoveClick open the Move screen.
     */
    public void enterMoveMode() {
        option.setVisibility(View.VISIBLE);
        moving = true;


    }

    /**
     * Greys out both labels and icons and stops onMoveClick. The option bar stays visible until
     * hideOption is called.
     */
    public void exitMoveMode() {
        moving = false;
        textDelete.setTextColor(Color.parseColor("#cccccc"));
        textMove.setTextColor(Color.parseColor("#cccccc"));
        imgDelete.setImageResource(R.drawable.movebtn_disable);
        imgMove.setImageResource(R.drawable.deletebtn_disable);


    }

    public void showOption() {
        option.setVisibility(View.VISIBLE);
    }


    public void hideOption() {
        option.setVisibility(View.GONE);
    }


    /**
     * Asks the server to delete the checked books. Only after a 200 reply does it remove them from
     * Realm, regroup, clear the selection and set resultChanged so that finish reports result 3.
     */
    private void deleteBooks() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在删除藏书...");
        dialog.show();
        final List<BookInfo> checkedBooks = manageBook.getCheckedBooks();


        SendBooks sendBooks = new SendBooks();
        sendBooks.setUser_id(MyApplication.getUserProfile().getUserid());

        List<String> bids = new ArrayList<>();
        for (int i = 0; i < checkedBooks.size(); i++) {
            bids.add(checkedBooks.get(i).getBookId());

        }
        sendBooks.setBids(bids);


        BookSynHelper.createLib().deleteBooks(sendBooks, MyApplication.getInstance().getToken(), new Callback<StringWrap>() {
            @Override
            public void success(StringWrap stringWrap, Response response) {


                if (stringWrap.getHead().getCode() == 200) {
                    // A separate Realm instance is opened for the deletions and closed before
                    // loadBooks queries through the activity's realm.
                    Realm realme = Realm.getDefaultInstance();
                    ShelfLayerInfo shelfLayerInfo2 = realme.where(ShelfLayerInfo.class).equalTo("order", 1).findFirst();

                    for (int i = 0; i < checkedBooks.size(); i++) {
                        final int k = i;
                        // Each book is removed in its own transaction, so a failure partway keeps
                        // the deletions already committed.
                        realme.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                BookInfo b =
                                        realm.where(BookInfo.class).equalTo("bookId", checkedBooks.get(k).getBookId()).findFirst();
                                // Books already gone from Realm are skipped.
                                if (b != null) {

                                    b.removeFromRealm();
                                }
                            }
                        });

                    }
                    realme.close();
                    loadBooks();
                    manageBook.resetSelection();
                    manageBook.refreshBooks();
                    resultChanged = true;
                    MobclickAgent.onEvent(ShelfManage.this, "DeleteBooksSucceed");
                } else {
                    Tools.showToast(ShelfManage.this, "刪除失败");
                }

                // The progress dialog is dismissed after both the success and the failure branch
                // of a 200-coded reply.
                dialog.dismiss();


            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getMessage());
                dialog.dismiss();
                Tools.showToast(ShelfManage.this, "刪除失败");
            }
        });

    }

    private void showDeleteDialog() {


        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.fragment_delete_dialog);
        TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
        // The view named cancel cancels the dialog, as the back key does.
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        title.setText("删除" + manageBook.getCheckedBooks().get(0).getTitle());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Outside edit and add mode only a row's swipe 删除 puts its book in the selection, so a
        // cancelled dialog takes it out again, or the next swipe 删除 would delete it too.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (!moving && !isMine) {
                    manageBook.resetSelection();
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteBooks reads the selection before the dialog closes.
                deleteBooks();
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    private List<ShelfAction.ActionEntity> actions = new ArrayList<>();

    /**
     * Queues one action for each checked book that is not already on the chosen layer; the
     * transaction only reads. A book found on the layer with order 1 gets a move from 1, and any
     * other book gets an add. For example, a book on layer 1 sent to a layer with order 3 is
     * queued as a move from 1 to 3. Nothing reaches the server until saveChanges, and the
     * selection is cleared right away.
     */
    private void moveBooks(String shelfId) {
        final List<BookInfo> checkedBooks = manageBook.getCheckedBooks();
        final ShelfLayerInfo shelfLayerInfo = realm.where(ShelfLayerInfo.class).equalTo("id", shelfId).findFirst();
        final ShelfLayerInfo shelfLayerInfo2 = realm.where(ShelfLayerInfo.class).equalTo("order", 1).findFirst();


        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                for (int i = 0; i < checkedBooks.size(); i++) {

                    List<BookListBook> books = shelfLayerInfo.getBooks();
                    boolean exists = containsBook(books, checkedBooks.get(i));
                    if (!exists) {
                        boolean exists2 = containsBook(shelfLayerInfo2.getBooks(), checkedBooks.get(i));
                        if (exists2) {
                            addMoveAction(checkedBooks.get(i).getBookId(), shelfLayerInfo.getOrder());
                        } else {
                            addAddAction(checkedBooks.get(i).getBookId(), shelfLayerInfo.getOrder());
                        }


                    }
                }
            }
        });
        manageBook.resetSelection();


        MobclickAgent.onEvent(this, " MoveBooksSucceed");


    }

    /**
     * Linear search by bookId; bookInfo's id must be non-null because equals is called on it.
     */
    public boolean containsBook(List<BookListBook> books, BookInfo bookInfo) {
        boolean found = false;
        for (int k = 0; k < books.size(); k++) {
            if (bookInfo.getBookId().equals(books.get(k).getBookId())) {
                found = true;
                break;
            }
        }
        return found;
    }


    /**
     * from_floor is fixed at 1 because moveBooks queues a move only for books found on the layer
     * with order 1.
     */
    private void addMoveAction(String bid, int toFloor) {
        ShelfAction.ActionEntity actionEntity = new ShelfAction.ActionEntity();
        // bsid is the id of the first shelf in the user profile, so the profile must hold at least
        // one shelf.
        actionEntity.setBsid(MyApplication.getUserProfile().getShelfInfos().get(0).getId());
        actionEntity.setBid(bid);
        actionEntity.setFrom_floor(1);
        actionEntity.setTo_floor(toFloor);
        actionEntity.setTarget("item");
        actionEntity.setType("move");
        actions.add(actionEntity);
    }

    private void addAddAction(String bid, int toFloor) {
        ShelfAction.ActionEntity actionEntity = new ShelfAction.ActionEntity();
        actionEntity.setBsid(MyApplication.getUserProfile().getShelfInfos().get(0).getId());
        actionEntity.setBid(bid);
        // Unlike a move, an add has no from_floor.
        actionEntity.setTo_floor(toFloor);
        actionEntity.setTarget("item");
        actionEntity.setType("add");
        actions.add(actionEntity);
    }


    @Override
    public void onBackPressed() {
        // Back finishes without sending queued actions; only saveChanges sends them.
        finish();
        SegmentUtils.trackWithContext(this, "C022书库－返回", null);

    }


    /**
     * Sends all queued shelf actions in one request. On a 200 reply it stores the returned shelf
     * version, applies the same actions to Realm and finishes with result 5. With an empty queue
     * it just finishes.
     */
    public void saveChanges() {
        if (actions.size() != 0) {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("正在保存修改...");
            dialog.show();
            ShelfAction shelfAction = new ShelfAction();
            shelfAction.setUser_id(MyApplication.getUserProfile().getUserid());
            shelfAction.setActionDtos(actions);
            BookSynHelper.createLib().sendBooks2Floor(shelfAction, MyApplication.getInstance().getToken(), new Callback<StringWrap>() {
                @Override
                public void success(StringWrap stringWrap, Response response) {
                    if (stringWrap.getHead().getCode() == 200) {
                        // The reply data must be a decimal version number, or parseLong throws.
                        Tools.saveShelfVersion(Long.parseLong(stringWrap.getData()));
                        // Local layers change only after the server has accepted the same actions.
                        applyActions();
                        setResult(5);
                        finish();
                        dialog.dismiss();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    System.out.println(error.getMessage());
                }
            });
        } else {
            finish();
        }


    }

    /**
     * Replays the queued actions on local shelf layers in one manual transaction. A move takes the
     * book out of the layer with order 1 and puts it at the top of the target layer. An add builds
     * a new BookListBook from the stored BookInfo, stamps it with the current time and puts it at
     * the top. Each book goes to index 0, so adding A and then B to one layer leaves it starting
     * with B, A.
     */
    private void applyActions() {
        realm.beginTransaction();
        // The layer with order 1 is the source of every move, matching addMoveAction.
        ShelfLayerInfo shelfLayerInfo2 = realm.where(ShelfLayerInfo.class).equalTo("order", 1).findFirst();
        for (int w = 0; w < actions.size(); w++) {
            ShelfLayerInfo shelfLayerInfo = realm.where(ShelfLayerInfo.class).equalTo("order", actions.get(w).getTo_floor()).findFirst();

            if (actions.get(w).getType().equals("move")) {

                for (int i = 0; i < shelfLayerInfo2.getBooks().size(); i++) {
                    if (actions.get(w).getBid().equals(shelfLayerInfo2.getBooks().get(i).getBookId())) {
                        BookListBook b = shelfLayerInfo2.getBooks().get(i);
                        shelfLayerInfo.getBooks().add(0, b);
                        shelfLayerInfo2.getBooks().remove(i);
                    }
                }
            } else {
                BookInfo info = realm.where(BookInfo.class).equalTo("bookId", actions.get(w).getBid()).findFirst();
                BookListBook book = realm.createObject(BookListBook.class);
                book.setBookId(info.getBookId());
                book.setIsbn(info.getIsbn());
                book.setCoverUrl(info.getCoverUrl());
                book.setPublisher(info.getPublisher());
                book.setAuthor(info.getAuthor());
                book.setRating(info.getRating());
                book.setTitle(info.getTitle());
                book.setInsertime(System.currentTimeMillis());
                book.setPrice(info.getPrice());
                shelfLayerInfo.getBooks().add(0, book);
            }

        }

        realm.commitTransaction();
    }


    /**
     * Opens the recommend dialog for one book. On send, the book and remark go to the floor and
     * receiver given by floorParcel. On a 200 reply the activity finishes with result 5, carrying
     * the remark and the book.
     */
    public void showRecommendDialog(final BookInfo bookInfo) {
        FragmentManager fm = getSupportFragmentManager();
        final RecommenedBookFragment recommenedBookFragment = new RecommenedBookFragment();
        recommenedBookFragment.setBookInfo(bookInfo);
        recommenedBookFragment.setSendListener(new RecommenedBookFragment.OnSendListener() {
            @Override
            public void onSend(final String remark) {
                SendRecommenBook sendRecommenBook = new SendRecommenBook();
                sendRecommenBook.setBid(bookInfo.getBookId());
                sendRecommenBook.setFloor_id(floorParcel.getFloor_id());
                sendRecommenBook.setReceiver_id(floorParcel.getUser_id());
                sendRecommenBook.setRemark(remark);
                sendRecommenBook.setSender_id(MyApplication.getUserProfile().getUserid());
                sendRecommenBook.setBsid(floorParcel.getBsid());

                BookSynHelper.createBook().sendRecommendBook(sendRecommenBook, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                    @Override
                    public void success(BaseWrap baseWrap, Response response) {

                        if (baseWrap.getHead().getCode() == 200) {
                            Intent intent = new Intent(ShelfManage.this, BookList.class);
                            intent.putExtra("recommend", remark);
                            intent.putExtra("book", Tools.toBook(bookInfo));
                            setResult(5, intent);
                            recommenedBookFragment.dismiss();
                            finish();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        System.out.println(error.getMessage());

                    }
                });


            }
        });

        recommenedBookFragment.show(fm, "dialogFragment");
    }

    /**
     * Handles three cases. With a createFloor extra it returns the checked books as DefaultBook
     * parcels with result 71, or shows a toast when none are checked. Otherwise, with a floor_id
     * extra, it sends the books to that floor. With neither extra it does nothing.
     */
    @OnClick(R.id.compelete)
    void onCompleteClick() {
        if (createFloor != null) {
            if (manageBook.getCheckedBooks().size() != 0) {
                List<BookInfo> bookInfos = manageBook.getCheckedBooks();
                ArrayList<DefaultBook> defaultBooks = new ArrayList<>();
                for (int i = 0; i < bookInfos.size(); i++) {
                    defaultBooks.add(Tools.bookInfoToDefaultBook(bookInfos.get(i)));
                }
                // The intent only carries the books back through setResult; it is never started.
                Intent intent = new Intent(this, PublishBookListFragment.class);
                intent.putParcelableArrayListExtra("books", defaultBooks);
                setResult(71, intent);
                finish();
            } else {
                Tools.showToast(this, "请选择你要推荐的书");
            }
        } else if (floorId != null) {
            sendBooksToFloor(floorId);
        }
    }

    /**
     * A count of 0 disables the button and shows plain 完成 in grey. A count of 3 enables it and
     * shows 完成(3) in the second colour.
     */
    public void updateCompleteButton(int count) {
        if (count == 0) {
            compelete.setEnabled(false);
            compelete.setText("完成");
            compelete.setTextColor(Color.parseColor("#cccccc"));
        } else {
            compelete.setEnabled(true);
            compelete.setText("完成" + "(" + count + ")");
            compelete.setTextColor(Color.parseColor("#e84417"));
        }
    }

    /**
     * Creates a floor on the server and, on a 200 reply, sends the checked books to the floor id
     * it returns.
     */
    private void createFloorOnServer(Floor floor) {
        BookSynHelper.createBook().createFloor(floor, MyApplication.getInstance().getToken(), new Callback<FloorWrap>() {
            @Override
            public void success(FloorWrap floorWrap, Response response) {
                if (ShelfManage.this != null) {

                    if (floorWrap.getHead().getCode() == 200) {
                        String floorId = floorWrap.getData().getFloor_id();
                        sendBooksToFloor(floorId);
                    }
                    progressDialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                System.out.println(error.getMessage());
            }
        });

    }

    /**
     * Posts the checked book ids to floorId. On a 200 reply it finishes with result code
     * R.id.send_book_2_me and the floor id. The books themselves, as floor items, are added only
     * when no createFloor extra was given. A failed request leaves the activity open.
     */
    public void sendBooksToFloor(final String floorId) {
        final List<BookInfo> bookInfos = manageBook.getCheckedBooks();
        SendRecommenBook sendRecommenBook = new SendRecommenBook();
        sendRecommenBook.setUser_id(MyApplication.getUserProfile().getUserid());
        sendRecommenBook.setFloor_id(floorId);

        List<String> bids = new ArrayList<>();
        for (int i = 0; i < bookInfos.size(); i++) {
            bids.add(bookInfos.get(i).getBookId());

        }

        sendRecommenBook.setBids(bids);

        BookSynHelper.createBook().sendBooks2MeBl(sendRecommenBook, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {

                if (baseWrap.getHead().getCode() == 200) {
                    Intent intent = new Intent(ShelfManage.this, PublishBookListFragment.class);
                    intent.putExtra("floor_id", floorId);
                    if (createFloor == null) {
                        ArrayList list = new ArrayList<>();
                        for (int i = 0; i < bookInfos.size(); i++) {
                            list.add(Tools.toFloorItem(bookInfos.get(i)));
                        }
                        intent.putParcelableArrayListExtra("books", list);
                    }
                    setResult(R.id.send_book_2_me, intent);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


}
