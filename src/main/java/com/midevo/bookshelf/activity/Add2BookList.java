/*
 * Lets the user sort the books sitting in shelf layer 1 into the other layers of the shelf.
 * onCreate loads layer 1's books into a horizontal pager, and the remaining layers, ordered by
 * their order value, into a list whose footer opens ShelfSetting to add a layer. Tapping a layer
 * records a move action, animates the cover into that row and advances the pager; nothing is
 * written to Realm until exit. On back or the arrow, saveAndExit posts all recorded moves to the
 * server and, only after a 200 reply, applies them to Realm and returns result 5.
 */
package com.midevo.bookshelf.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.LayoutAdapter;
import com.midevo.bookshelf.db.obj.BookListBook;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.fragment.HomePage;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.model.ShelfAction;
import com.midevo.bookshelf.network.wrapper.StringWrap;
import com.midevo.bookshelf.utils.Tools;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Add2BookList extends Activity {

    @InjectView(R.id.viewPager)
    RecyclerViewPager viewPager;
    @InjectView(R.id.container)
    RelativeLayout container;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.hint)
    TextView hint;
    @InjectView(R.id.author)
    TextView author;
    @InjectView(R.id.arrow)
    ImageView arrow;
    @InjectView(R.id.count)
    TextView count;
    @InjectView(R.id.bookList)
    ListView bookListView;
    @InjectView(R.id.animationbook)
    ImageView animationbook;
    @InjectView(R.id.animationcard)
    CardView animationcard;
    @InjectView(R.id.top)
    RelativeLayout top;
    @InjectView(R.id.label)
    TextView label;
    private LayoutAdapter layoutAdapter;
    private Realm realm;
    /**
     * A copy of layer 1's book list taken in loadBooks; the pager adapter is built from it, and
     * all title, author and counter text is read from it.
     */
    private List<BookListBook> books = new ArrayList<>();
    /**
     * Target layers: every layer except order 1, sorted by order. The whole list is replaced when
     * a layer is added.
     */
    private List<ShelfLayerInfo> layers = new ArrayList<>();
    /**
     * Moves recorded since the screen opened; they are sent together by saveAndExit and applied to
     * Realm only after the server accepts them.
     */
    private List<ShelfAction.ActionEntity> actions = new ArrayList<>();
    /**
     * Read by DownBitmap when it runs, so it must be set before each task is started.
     */
    private String coverUrl = "";
    private ListAdapter layerAdapter;
    /**
     * Set when a new layer was added, so leaving without moves still reports result 5.
     */
    private boolean resultChanged = false;
    private View footerView;
    @InjectView(R.id.line)
    View line;
    private List<Integer> positions;

    @OnClick(R.id.arrow)
    void onSaveClick() {
        saveAndExit();
    }

    /**
     * Back saves pending moves rather than closing at once; the screen finishes only after a
     * successful save or when there is nothing to send.
     */
    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add2_book_list);
        ButterKnife.inject(this);

        // Opened here and closed in onDestroy; loadBooks and every later query use this instance.
        realm = Realm.getDefaultInstance();
        loadBooks();
        // Requires layer 1 to hold at least one book, since index 0 is read directly.
        title.setText(books.get(0).getTitle());
        author.setText(books.get(0).getAuthor());
        count.setText("1/" + books.size());
        coverUrl = books.get(0).getCoverUrl();
        DownBitmap downBitmap = new DownBitmap();
        // The Integer argument is not used by loadCover; the task reads coverUrl instead.
        downBitmap.execute(new Integer[]{0});
        layoutAdapter = new LayoutAdapter(this, books);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(linearLayoutManager);
        viewPager.setAdapter(layoutAdapter);
        layerAdapter = new ListAdapter();
        footerView = getLayoutInflater().inflate(R.layout.footer_addbook,bookListView,false);
        bookListView.addFooterView(footerView);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Add2BookList.this, ShelfSetting.class);
                // Suggests the next layer number; for example, with 3 target layers the new one is
                // numbered 4. The reply is handled in onActivityResult.
                intent.putExtra("shelfNum", layers.size() + 1);
                intent.putExtra("notMove", true);
                startActivityForResult(intent, 1);
            }
        });
        bookListView.setAdapter(layerAdapter);
        bookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The book currently shown in the pager is the one to move; position indexes
                    // layers directly.
                    final int curr = viewPager.getCurrentPosition();


                    // Nothing happens when the pager reports a position past the last book, or
                    // when the tapped layer already holds this book.
                    if (curr == books.size()) {

                    } else if (!isBookNotInLayer(books.get(curr),
                            layers.get(position))) {

                    } else {
                        viewPager.scrollToPosition(curr);
                        playMoveAnimation(curr, view);
                        // Picks the book to show after removal. With 5 books and curr 2, the next
                        // book is shown as 3/4; with curr 4 (the last), the previous one is shown
                        // as 4/4. When the only book is moved, its own text is shown and the card
                        // texts are hidden behind the hint.
                        if (curr == books.size() - 1) {
                            if (curr == 0) {
                                showBook(curr, false);
                                hideCardViews();
                            } else {
                                showBook(curr - 1, true);
                            }

                        } else {
                            showBook(curr + 1,false);
                        }
                        // The move is only recorded and the book removed from the pager; Realm is
                        // not changed until the server accepts the save.
                        addMove(books.get(curr).getBookId(),
                                layers.get(position).getOrder());
                        layoutAdapter.removeBook(curr);

                    }
                } catch (Exception e) {
                    // Any failure during the move, such as a missing view holder, is printed and
                    // the tap has no further effect.
                    e.printStackTrace();
                }
            }
        });
        viewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                title.setText(books.get(newPosition).getTitle());
                author.setText(books.get(newPosition).getAuthor());
                count.setText((newPosition + 1) + "/" + books.size());
                coverUrl = books.get(newPosition).getCoverUrl();
                new DownBitmap().execute(new Integer[]{0});
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code; ShelfSetting's result 1 means a layer
        // was added, so target layers are re-queried and the list redrawn. The adapter reads the
        // layers field on each call, so swapping the reference is enough.
        switch (resultCode) {
            case 1:
                RealmResults<ShelfLayerInfo> layerInfos = realm.where(ShelfLayerInfo.class)
                        .notEqualTo("order", 1)
                        .findAll();
                layerInfos.sort("order");
                layers = layerInfos;
                layerAdapter.notifyDataSetChanged();
                resultChanged = true;
                break;
        }

    }

    /**
     * Flies a snapshot of the current cover from the overlay card toward the tapped row's counter,
     * then increases that counter by one.
     */
    private void playMoveAnimation(int current, View view) {
        animationcard.setVisibility(View.VISIBLE);
        // Needs the current page to have a bound view holder; otherwise this throws, and the click
        // handler catches it.
        View currentView = viewPager.findViewHolderForAdapterPosition(current).itemView;
        ImageView bookCover = ButterKnife.findById(currentView, R.id.book);
        animationbook.setImageBitmap(captureViewBitmap(bookCover));

		
		/* Prepare the View for the animation */
        final TextView number = ButterKnife.findById(view,R.id.number);

		/* Set up the animation */
        ScaleAnimation scale = new ScaleAnimation(1f, 0.1f, 1f, 0.1f);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0.1f);

        int yIndex = (int) view.getY();
        int Pivot = (int) view.getPivotY() + 20;
		/* End point for the translation */
        int[] point = new int[2];
        number.getLocationInWindow(point);

        // Ends at the counter's window position plus four times its size, so the shrinking card
        // lands near the badge. The counter text must be a whole number, because it is parsed when
        // the animation ends.
        TranslateAnimation translate = new TranslateAnimation(
                0.1f, (point[0] + number.getWidth() * 4),
                0.1f, point[1]
                + number.getHeight() * 4);

		/* Set up the animation set and start the animation */
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.addAnimation(translate);
        // Scaling to 10%, fading to 0.1 alpha and the move all run together over 700 ms, speeding
        // up toward the end.
        set.setDuration(700);
        set.setInterpolator(new AccelerateInterpolator());
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Hides the overlay, bounces the counter up from 150 px below, then shows the new
                // count; for example, 2 becomes 3.
                animationcard.setVisibility(View.GONE);
                TranslateAnimation translate = new TranslateAnimation(
                        0.1f, 0f,
                        150f, 0f);
                translate.setDuration(500);
                translate.setInterpolator(new BounceInterpolator());
                number.startAnimation(translate);
                int curr = Integer.parseInt(number.getText().toString());
                curr++;
                number.setText(curr + "");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationcard.startAnimation(set);

    }

    /**
     * Measures with UNSPECIFIED so the view takes its natural size, lays it out at the origin and
     * returns its drawing cache, which belongs to the view rather than being a separate copy.
     */
    public static Bitmap captureViewBitmap(View v) {

        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();

    }

    /**
     * Loads the current cover off the main thread, which is where Picasso's blocking get is
     * allowed to run.
     */
    class DownBitmap extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return loadCover((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onCoverLoaded((Bitmap) o);
        }

        /**
         * A null or empty URL, or an IOException, yields null instead of a bitmap.
         */
        protected Bitmap loadCover(Integer... params) {
            Bitmap bt = null;
            try {
                if (coverUrl != null && !coverUrl.isEmpty()) {
                    bt = Picasso.with(Add2BookList.this).load(coverUrl).get();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return bt;
        }

        /**
         * Receives the loaded cover, or null, on the main thread; the body is empty, so the result
         * is not shown anywhere.
         */
        protected void onCoverLoaded(Bitmap bt) {
        }
    }

    /**
     * Compares by book id, so a different object for the same book still counts as present; an
     * empty layer always returns true.
     */
    private boolean isBookNotInLayer(BookListBook book, ShelfLayerInfo layer) {
        List<BookListBook> bookInfos = layer.getBooks();
        if (bookInfos.size() == 0) {
            return true;
        } else {
            for (int i = 0; i < bookInfos.size(); i++) {
                if (book.getBookId().equals(bookInfos.get(i).getBookId())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Used once the last book has been moved out: the title, author and counter are hidden and the
     * hint is shown instead.
     */
    private void hideCardViews(){
        title.setVisibility(View.GONE);
        author.setVisibility(View.GONE);
        count.setVisibility(View.GONE);
        hint.setVisibility(View.VISIBLE);
    }
    private void loadBooks() {
        // Fails if no layer with order 1 exists. The books are copied one by one into an
        // ArrayList, so later removals from books do not touch the Realm list.
        ShelfLayerInfo layerInfo = realm.where(ShelfLayerInfo.class).equalTo("order", 1)
                .findFirst();
        for (int i = 0; i < layerInfo.getBooks().size(); i++) {
            books.add(layerInfo.getBooks().get(i));
        }
        RealmResults<ShelfLayerInfo> layers = realm.where(ShelfLayerInfo.class)
                .notEqualTo("order", 1).findAll();
        layers.sort("order");
        this.layers = layers;

    }

    private void addMove(String bookId, int to) {
        // Each move goes from floor 1 to the tapped layer's order on the user's first shelf, and
        // is typed as an item move.
        ShelfAction.ActionEntity action = new ShelfAction.ActionEntity();
        action.setBsid(MyApplication.getUserProfile().getShelfInfos().get(0).getId());
        action.setBid(bookId);
        action.setFrom_floor(1);
        action.setTo_floor(to);
        action.setTarget("item");
        action.setType("move");
        actions.add(action);

    }

    class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(Add2BookList.this);
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.number)
        TextView number;


        public ListAdapter() {
        }

        @Override
        public int getCount() {
            return layers.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a new row on every call, ignoring convertView, and injects into this adapter's
         * own name and number fields, which therefore hold only the latest row's views. The count
         * shown is the layer's current book total.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_layer, parent, false);
            ButterKnife.inject(this, view);
            name.setText(layers.get(position).getName());
            number.setText(layers.get(position).getBooks().size() + "");

            return view;
        }
    }

    public void saveAndExit() {
        // With moves pending, a non-cancellable dialog blocks the screen while they are sent with
        // the user id and token.
        if (actions.size() != 0) {

            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage("正在保存修改...");
            dialog.show();
            ShelfAction shelfAction = new ShelfAction();
            shelfAction.setUser_id(MyApplication.getUserProfile()
                    .getUserid());
            shelfAction.setActionDtos(actions);
            BookSynHelper.createLib().sendBooks2Floor(
                    shelfAction,
                    MyApplication.getInstance().getToken(),
                    new Callback() {
                        @Override
                        public void success(Object o, Response response) {
                            onSaveResponse((StringWrap)o, response);
                        }

                        public void onSaveResponse(StringWrap stringWarp, Response response) {
                            // Only a 200 reply saves the returned shelf version (parsed as a
                            // long), applies the moves to Realm and finishes with result 5. Any
                            // other code, or a network failure, just dismisses the dialog and
                            // keeps the screen open with the actions still queued, so the next
                            // exit resends them.
                            if (stringWarp.getHead().getCode() == 200) {
                                Tools.saveShelfVersion(Long.parseLong(stringWarp
                                        .getData()));
                            } else {
                                dialog.dismiss();
                                return;
                            }
                            applyMoves();
                            Intent intent = new Intent(Add2BookList.this, HomePage.class);

                            setResult(5, intent);
                            finish();
                            dialog.dismiss();

                        }

                        @Override
                        public void failure(RetrofitError e) {
                            dialog.dismiss();
                        }
                    });
        } else {
            // Without moves, result 5 is set only if a layer was added; otherwise the caller gets
            // RESULT_CANCELED.
            if (resultChanged) {
                setResult(5);
            }
            finish();
        }

    }

    /**
     * Runs every move in one Realm transaction. For each action, the target layer is found by its
     * order and the book is searched for in layer 1 by id. A found book is inserted at the front
     * of the target layer and removed from layer 1; an action whose book is no longer in layer 1
     * changes nothing.
     */
    private void applyMoves() {
        realm.beginTransaction();
        ShelfLayerInfo layer1 = realm.where(ShelfLayerInfo.class).equalTo("order", 1).findFirst();
        for (int i = 0; i < actions.size(); i++) {
            ShelfLayerInfo layerTo = realm.where(ShelfLayerInfo.class).equalTo("order", actions.get(i).getTo_floor()).findFirst();
            for (int j = 0; j < layer1.getBooks().size(); j++) {
                if (actions.get(i).getBid().equals(layer1.getBooks().get(j).getBookId())) {
                    BookListBook book = layer1.getBooks().get(j);
                    layerTo.getBooks().add(0, book);
                    layer1.getBooks().remove(j);
                }
            }
        }


        realm.commitTransaction();

    }
    /**
     * removed chooses how the counter is numbered after a book leaves; see the worked examples in
     * the click handler.
     */
    private void showBook(int position,boolean removed ){
        title.setText(books.get(position).getTitle());
        author.setText(books.get(position).getAuthor());
        if(removed){
            count.setText(position + 1 + "/" + (books.size() - 1));
        }else {
            count.setText(position + "/" + (books.size() - 1));
        }

        coverUrl = books.get(position).getCoverUrl();
        new DownBitmap().execute(new Integer[]{0});
    }
}
