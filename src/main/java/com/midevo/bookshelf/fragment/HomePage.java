/*
 * Shows the user's bookshelf as a list of shelf layers read from a Realm database, under a header
 * that collapses as the list scrolls. onCreateView inflates and binds the views and opens a Realm
 * instance that onDestroyView closes; onViewCreated builds the adapter from loadLayers, adds drag
 * support and a scroll listener, and shows a blocking sync dialog while
 * MyApplication.isFirstLaunch is still false. Each scroll recomputes an offset in getScrollOffset
 * and feeds it to onListScrolled, which moves the header and buttons and scales the shelf title
 * toward the sticky title. Results from the manage, add and intro screens reload either the layers
 * or the shelf info.
 */
package com.midevo.bookshelf.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.OwnTouchHelper;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.activity.OneResult;
import com.midevo.bookshelf.activity.ShelfIntro;
import com.midevo.bookshelf.activity.ShelfManage;
import com.midevo.bookshelf.adapter.FlatShelfAdapter;
import com.midevo.bookshelf.db.obj.BookInfo;
import com.midevo.bookshelf.db.obj.BookListBook;
import com.midevo.bookshelf.db.obj.ShelfInfo;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.model.SyncBookShelf;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.utils.AlphaForegroundColorSpan;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.widget.recycle_drag_helper.SimpleItemTouchHelperCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomePage extends BaseFragment {

    String pendingId;
    @InjectView(R.id.shelf_name)
    TextView shelfName;
    @InjectView(R.id.stick_name)
    TextView stickName;
    @InjectView(R.id.roll_top)
    RelativeLayout rollTop;
    @InjectView(R.id.addImageButton)
    ImageView addImageButton;
    @InjectView(R.id.manage)
    TextView manage;
    @InjectView(R.id.shelf_list)
    RecyclerView list;
    @InjectView(R.id.cover)
    ImageView cover;
    @InjectView(R.id.report)
    ImageView report;
    @InjectView(R.id.intro)
    TextView intro;
    @InjectView(R.id.avatar)
    RoundedImageView avatar;
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectView(R.id.user_lay)
    RelativeLayout userLay;
    private View rootView;
    private View headerView;
    /**
     * Built in updateShelfInfo and used by updateStickAlpha to fade the sticky title's text.
     */
    private AlphaForegroundColorSpan alphaSpan;
    private Realm realm;
    private FlatShelfAdapter shelfAdapter;
    private OwnTouchHelper touchHelper;
    private NavActivity navActivity;
    private List<List<BookInfo>> layerBooks = new ArrayList<List<BookInfo>>();
    /**
     * Stays false until the list reports its first scroll state change, so scroll callbacks before
     * that move the header but do not scale the title.
     */
    private boolean userScrolled = false;
    private AccelerateDecelerateInterpolator interpolator;
    private int headerHeight;
    /**
     * Created only in the isFirstLaunch branch of onViewCreated; onLayersLoaded dismisses it and
     * relies on that branch having run.
     */
    private ProgressDialog syncDialog;
    /**
     * Cleared by resetLoaded when the report icon is clicked and read through isLoaded.
     */
    private boolean loaded = false;

    private List<Integer> selectedPositions = new ArrayList<Integer>();
    /**
     * Scratch rectangles reused on every scroll frame by applyHeaderTransition.
     */
    private RectF startRect = new RectF();
    private RectF endRect = new RectF();
    /**
     * Title text for the sticky title; updateShelfInfo rebuilds it and updateStickAlpha applies
     * the fade span to it.
     */
    private SpannableString titleText;
    /**
     * Header travel limit as a negative translation: the header height minus the action bar
     * height. With a 200px header and a 56px bar it is -144, so 56px of header stays on screen.
     */
    private int maxScroll;
    private int offsetBase;

    public boolean isLoaded() {
        return loaded;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflated with attachToRoot false because the fragment manager adds the returned view
        // itself.
        View v = inflater.inflate(R.layout.activity_home_page, container, false);
        // Fills the @InjectView fields and wires the @OnClick methods through the generated
        // HomePage$$ViewInjector.
        ButterKnife.inject(this, v);
        // One Realm instance per view lifetime; onDestroyView closes it.
        realm = Realm.getDefaultInstance();

        return v;
    }

    @OnClick(R.id.manage)
    void onManageClick() {
        MobclickAgent.onEvent(getActivity(), "ClickManage");
        Intent intent = new Intent(getActivity(), ShelfManage.class);
        intent.putExtra("isHome",true);
        startActivityForResult(intent, 5);
    }

    @OnClick(R.id.addImageButton)
    void onAddBooksClick() {
        MobclickAgent.onEvent(getActivity(), "ClickAddBooks");
        Intent intent = new Intent(getActivity(), OneResult.class);
        intent.putExtra("takephoto",true);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host activity to be a NavActivity; its sync timer is controlled
        // from the scroll listener below.
        navActivity = (NavActivity) getActivity();
        userScrolled = false;
        interpolator = new AccelerateDecelerateInterpolator();

        headerHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        // Needs the resources, so it is computed here rather than in a field initializer.
        maxScroll = -headerHeight + getActionHeight();

        // realm、初始化数据
        shelfAdapter = new FlatShelfAdapter(getActivity(), loadLayers());

        // 设置监听
        setupListeners(headerView);

        // 设置drag支持
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(shelfAdapter);
        // OwnTouchHelper with SimpleItemTouchHelperCallback adds drag handling to the list's rows.
        touchHelper = new OwnTouchHelper(new SimpleItemTouchHelperCallback());
        touchHelper.attachToRecyclerView(list);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state change, including the start of a drag or fling, enables the title
                // scaling in onListScrolled.
                userScrolled = true;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, the sync timer restarts only if NavActivity still has
                    // pending actions, since onScrolled cancels it during motion.
                    if (navActivity.getPendingActionCount() != 0)
                        navActivity.restartSyncTimer();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView only reports deltas, so the absolute offset is rebuilt from the
                // first visible child on each call.
                onListScrolled(getScrollOffset());
                navActivity.cancelSyncTimer();
            }

        });

        // Runs once per process: the static flag is set to true afterwards. The dialog cannot be
        // cancelled, so it blocks the page until onLayersLoaded dismisses it.
        if (!MyApplication.isFirstLaunch) {

            syncDialog = new ProgressDialog(getActivity());
            syncDialog.setCancelable(false);
            syncDialog.setMessage("正在同步书籍...");
            syncDialog.show();
            if (MyApplication.getUserProfile() != null) {
                syncBooks(MyApplication.getUserProfile().getUserid());
            }
            MyApplication.isFirstLaunch = true;

        }
        if (MyApplication.getUserProfile() != null) {
            // The avatar is requested only for a non-empty URL; otherwise the layout's default
            // image stays.
            if (MyApplication.getUserProfile().getAvatar() != null && !MyApplication.getUserProfile().getAvatar().equals("")) {
                Picasso.with(getActivity()).load(MyApplication.getUserProfile().getAvatar()).into(avatar);
            }
            userName.setText(MyApplication.getUserProfile().getUsername());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar buttons are shown while the page is resumed and hidden again in onPause.
        manage.setVisibility(View.VISIBLE);
        report.setVisibility(View.VISIBLE);
        addImageButton.setVisibility(View.VISIBLE);

    }

    public void syncBooks(String userId) {
        // The userId argument is not passed on to BookSynHelper.createBook.
        BookSynHelper.createBook();

    }

    // 数据转换、存储、应用
    private List<ShelfLayerInfo> convertFloors(List<SyncBookShelf.FloorDtosEntity> dtos) {
        // Converts the sync DTOs and sorts the layers ascending by order, for example orders 3, 1,
        // 2 become 1, 2, 3.
        List<ShelfLayerInfo> layers = Tools.toShelfLayerInfos(dtos);
        Collections.sort(layers, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByOrder((ShelfLayerInfo) lhs, (ShelfLayerInfo) rhs);
            }

            public int compareByOrder(ShelfLayerInfo lhs, ShelfLayerInfo rhs) {
                // Subtraction gives a negative result when lhs comes first; this holds while the
                // difference of two orders fits in an int.
                return lhs.getOrder() - rhs.getOrder();
            }
        });
        return layers;
    }

    public void onLayersLoaded(List<ShelfLayerInfo> layers) {
        // Persists first, then shows the same list, and only then dismisses the sync dialog.
        saveLayers(layers);
        shelfAdapter.updateShelfLayers(layers);
        shelfAdapter.notifyDataSetChanged();

        syncDialog.dismiss();
    }

    // 持久化保存获取到的同步数据
    private void saveLayers(final List<ShelfLayerInfo> layers) {
        // All layers are written in one transaction. copyToRealmOrUpdate matches rows by primary
        // key and replaces existing ones, so ShelfLayerInfo needs a primary key.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int i = 0; i < layers.size(); i++) {
                    realm.copyToRealmOrUpdate(layers.get(i));
                }
            }
        });
    }

    // 在内部对所有view的操作
    private void setupListeners(View headerView) {

        // Tapping the header opens ShelfIntro with request code 4, which leads to updateShelfInfo
        // when it returns result code 4.
        rollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShelfIntro.class);
                startActivityForResult(intent,4);
            }
        });
        updateShelfInfo();
        // The report icon only clears the loaded flag.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetLoaded();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code the child screen returns, not on the request code. Codes 1,
        // 3 and 5 reload the layers; code 4 reloads the shelf name, cover and intro when a user
        // profile exists.
        switch (resultCode){
            case 1:
                refreshAdapter();
                break;
            case 3:
                refreshAdapter();
                break;
            case 5:
                refreshAdapter();
                break;
            case 4:
                if (MyApplication.getUserProfile() != null) {
                    updateShelfInfo();
                }
                break;
        }
    }

    private void updateShelfInfo() {
        // Reads the first ShelfInfo row inside a transaction and fills the title, cover and intro
        // from it. Any exception thrown while filling the views is caught and discarded, leaving
        // the text that was already shown.
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<ShelfInfo> shelfInfos = realm.where(ShelfInfo.class).findAll();
                    alphaSpan = new AlphaForegroundColorSpan(getResources().getColor(R.color.username));
                    // With no ShelfInfo rows, the title falls back to the username followed by the
                    // shelf suffix, and the intro falls back to the default sentence.
                    if (shelfInfos.size() != 0) {
                        if (shelfInfos.get(0).getName() == null || shelfInfos.get(0).getName().equals("")) {
                            titleText = new SpannableString(MyApplication.getUserProfile().getUsername()+"的书架");
                            shelfName.setText(MyApplication.getUserProfile().getUsername()+"的书架");
                        } else {
                            titleText = new SpannableString(shelfInfos.get(0).getName());
                            shelfName.setText(shelfInfos.get(0).getName());
                        }
                        // The cover image is loaded only for a non-empty path; otherwise the
                        // current image stays.
                        if (shelfInfos.get(0).getCoverPath() != null && !shelfInfos.get(0).getCoverPath().equals("")) {
                            Picasso.with(getActivity()).load(shelfInfos.get(0).getCoverPath()).into(cover);
                        }
                        if (shelfInfos.get(0).getIntro() == null || shelfInfos.get(0).getIntro().equals("")) {
                            intro.setText("书架这么有逼格，不写几句装装好难受");
                        } else {
                            intro.setText(shelfInfos.get(0).getIntro());
                        }
                    } else {
                        titleText = new SpannableString(MyApplication.getUserProfile().getUsername()+"的书架");
                        shelfName.setText(MyApplication.getUserProfile().getUsername()+"的书架");
                        intro.setText("书架这么有逼格，不写几句装装好难受");
                    }
                }
            });
        }catch (Exception e){

        }

    }

    private void moveBooksToShelf(final String shelfId) {
        // Each selected ISBN gets its own transaction. finalI holds a copy of i because the
        // anonymous transaction may only capture effectively final locals. Books in the database
        // are moved first, then the list is reloaded, then the selection is cleared.
        final List<String> isbns = shelfAdapter.getSelectedIds();
        for (int i = 0; i < isbns.size(); i++) {
            final int finalI = i;
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    BookInfo book = realm.where(BookInfo.class)
                            .equalTo("isbn", isbns.get(finalI))
                            .findFirst();
                    book.setShelfId(shelfId);
                }
            });
        }
        refreshAdapter();

        shelfAdapter.clearSelectedIds();
    }

    private void deleteSelectedBooks() {
        // Same loop as moveBooksToShelf, but each matching book is deleted from Realm instead of
        // being reassigned.
        final List<String> isbns = shelfAdapter.getSelectedIds();
        for (int i = 0; i < isbns.size(); i++) {
            final int finalI = i;
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    BookInfo book = realm.where(BookInfo.class)
                            .equalTo("isbn", isbns.get(finalI))
                            .findFirst();
                    book.removeFromRealm();
                }
            });
        }
        refreshAdapter();
        shelfAdapter.clearSelectedIds();
    }

    // 刷新页面
    public void refreshAdapter() {
        // Reloads the layers from Realm, rebuilds the per-layer adapters and redraws the whole
        // list, because any layer may have changed.
        shelfAdapter.updateShelfLayers(loadLayers());
        shelfAdapter.addLayerAdapter();
        shelfAdapter.notifyDataSetChanged();
    }

    // 获取最新数据
    public List<ShelfLayerInfo> loadLayers() {
        List<ShelfLayerInfo> layers = new ArrayList<ShelfLayerInfo>();
        // The layerBooks cache is emptied on every reload.
        layerBooks.clear();

        RealmResults <ShelfLayerInfo> results = realm.where(ShelfLayerInfo.class).findAll();
        // RealmResults.sort reorders the results in place, ascending by order. The list returned
        // below holds managed Realm objects, which stay usable only while realm is open.
        results.sort("order");
        for (int i = 0; i <results.size(); i++) {
            layers.add(results.get(i));
        }
        return layers;
    }

    public static float clamp(float value, float min, float max) {
        // For example, clamp(1.3f, 0, 1) returns 1 and clamp(-0.2f, 0, 1) returns 0.
        return Math.max(min, Math.min(value, max));
    }

    private void applyHeaderTransition(View start, View end, float progress) {
        // Layout bounds ignore translation and scale, so setting these transforms on start does
        // not feed back into later calls.
        setRectToView(startRect, start);
        setRectToView(endRect, end);

        // Width moves a quarter and height half of the way toward the end view's size at full
        // progress. For a 200x40 start and a 100x20 end at progress 1, scaleX is 1 + 0.25 × (0.5 −
        // 1) = 0.875 and scaleY is 0.75.
        float width = 1.0f + progress / 4 * (endRect.width() / startRect.width() - 1.0f);
        float height = 1.0f + progress / 2 * (endRect.height() / startRect.height() - 1.0f);

        // Half the sum of top and bottom is the vertical centre, so this shifts the start view's
        // centre toward the end view's centre in proportion to progress; the current translation
        // of rollTop is then subtracted.
        float deltaY = progress * 0.5f * ((endRect.top + endRect.bottom) - (startRect.top + startRect.bottom));

        ViewCompat.setTranslationY(start, deltaY - ViewCompat.getTranslationY(rollTop));
        ViewCompat.setScaleX(start, width);
        ViewCompat.setScaleY(start, height);
    }

    private RectF setRectToView(RectF rect, View view) {
        // Stores the view's layout position in its parent's coordinates into the caller's
        // rectangle, avoiding an allocation.
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }
    // 获取ActionBar的高度
    public int getActionHeight() {
        return getResources().getDimensionPixelSize(R.dimen.action_height);
    }
// 监听滑动事件
    public void onListScrolled(final int scrollY) {
        // With maxScroll -144, scrollY 100 translates the header to -100, and scrollY 300 stops it
        // at -144.
        ViewCompat.setTranslationY(rollTop, Math.max(-scrollY, maxScroll));
        // The buttons follow scrollY downward until the header stops, then stay at -maxScroll;
        // with maxScroll -144, scrollY 300 puts them at 144.
        if (scrollY > -maxScroll) {
            ViewCompat.setTranslationY(manage,-maxScroll);
            ViewCompat.setTranslationY(addImageButton,-maxScroll);
            ViewCompat.setTranslationY(report,-maxScroll);
        }else {
            ViewCompat.setTranslationY(manage,scrollY);
            ViewCompat.setTranslationY(addImageButton,scrollY);
            ViewCompat.setTranslationY(report,scrollY);
        }
        // The user row shows only within 10px of the top of the list.
        if (scrollY <= 10){
            userLay.setVisibility(View.VISIBLE);
        }else {
            userLay.setVisibility(View.INVISIBLE);
        }

        // Progress is the fraction of header travel done; at maxScroll -144 and translation -72 it
        // is 0.5, before easing by the interpolator.
        float progress = clamp(ViewCompat.getTranslationY(rollTop) / (float)maxScroll  , 0 , 1);
        if (userScrolled) applyHeaderTransition(shelfName, stickName, interpolator.getInterpolation(progress));
    }
    public int getScrollOffset() {
        int scroll = 0;
        // An empty list returns 0. The cast requires the LinearLayoutManager set in onViewCreated.
        View child = list.getChildAt(0);
        if (child != null) {
            int firstPosition = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
            int top = child.getTop();
            int headerHeight = 0;
            if (firstPosition >= 1) {
                headerHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
            }
            // Assumes every row after the header is as tall as the first visible child. For
            // position 3, child height 120, top -30 and header 200: 30 + 360 + 200 = 590; at
            // position 0 the offset is just -top.
            scroll = -top + firstPosition * child.getHeight() + headerHeight;
        }
        return scroll;
    }
// 更新stickName透明度
    private void updateStickAlpha(float alpha) {
    // Needs updateShelfInfo to have created alphaSpan and titleText. The span is reapplied over
    // the whole title, and setText is called again so the new alpha is drawn.
    alphaSpan.setAlpha(alpha);
    titleText.setSpan(alphaSpan, 0, titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    stickName.setText(titleText);
}

// fragment生命周期
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views are cleared first, then realm is closed and set to null so the next
        // onCreateView opens a fresh instance.
        ButterKnife.reset(this);
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Hidden while paused and shown again in onResume.
        manage.setVisibility(View.GONE);
        report.setVisibility(View.GONE);
        addImageButton.setVisibility(View.GONE);
    }

    public void resetLoaded() {
        loaded = false;
    }

    public void saveLayerBooks(final List<BookListBook> books, final int position) {
        // Changing a managed list needs a write transaction, hence begin and commit around the
        // change. position − 2 maps an adapter position to a layer index: position 2 is layer 0.
        // That layer's books are replaced with the given list.
        realm.beginTransaction();
        shelfAdapter.getShelfLayers().get(position - 2).getBooks().clear();
        shelfAdapter.getShelfLayers().get(position - 2).getBooks().addAll(books);
        realm.commitTransaction();
    }
}
