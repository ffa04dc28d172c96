/*
 * Binds the recognition list: each row is one MatchParams photo group, with its image, an upload
 * or recognition status bar, a relative time and a horizontal strip of the group's books driven by
 * a nested BookAdapter. setMatchParams builds one BookAdapter per group, and bookAdapters must
 * stay index-aligned with mParams through prependBookAdapter and removeBookAdapter.
 * onBindViewHolder chooses the status look from the upload flags and the state string, and reveals
 * pending addbooks one at a time. refreshBookList and showFinishedState update a row in place when
 * they are given its views, and rebind it otherwise. onBookDeleted notifies only the strip.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.activity.Recognize;
import com.midevo.bookshelf.animator.WidthAnimator;
import com.midevo.bookshelf.fragment.RecognizeOption;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.MatchParams;
import com.midevo.bookshelf.model.RecogBookDelete;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 识别和已识别list的适配器
 */
public class RecogListAdapter extends RecyclerView.Adapter<RecogListAdapter.ViewHolder> {


    private static final String TAG = "RecogListAdapter";
    private Context context;
    /**
     * Receives option taps from the dialog that a row's more button opens.
     */
    private RecognizeOption.OptionClick optionClickListener;
    /**
     * Row data, one MatchParams per photo group; a row's position equals its index here.
     */
    private List<MatchParams> mParams = new ArrayList<>();
    /**
     * One child adapter per group, matched to mParams by index; every lookup by position depends
     * on this alignment.
     */
    private List<BookAdapter> bookAdapters = new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * The same Context cast to Recognize, used to restart an upload from the retry button.
     */
    private final Recognize recognizeActivity;
    private boolean deleteEnabled = false;
    private LayoutInflater inflater;
    private BookDelete bookDeleteListener;
    /**
     * Display size read once; its width is where the upload progress animation ends and where the
     * status bar animation starts.
     */
    private Point screenSize;


    /**
     * The Context must be a Recognize activity, because the cast throws otherwise; the screen size
     * is read here and not read again.
     */
    public RecogListAdapter(Context context) {
        this.context = context;
        this.recognizeActivity = (Recognize) context;
        inflater = LayoutInflater.from(context);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
    }



    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setOptionClickListener(RecognizeOption.OptionClick optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    public List<MatchParams> getMatchParams() {
        return mParams;
    }

    /**
     * The list is kept, not copied, and bookAdapters is rebuilt with one adapter per group: for
     * three groups that gives adapters with indexes 0, 1 and 2.
     */
    public void setMatchParams(List<MatchParams> mParams) {
        this.mParams = mParams;
        bookAdapters.clear();
        for (int i = 0; i < mParams.size(); i++) {
            bookAdapters.add(new BookAdapter(i));
        }
    }

    public void setBookDeleteListener(BookDelete bookDeleteListener) {
        this.bookDeleteListener = bookDeleteListener;
    }

    @Override
    public RecogListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecogListAdapter.ViewHolder viewHolder = null;
        View v = inflater
                .inflate(R.layout.item_book_recognition, parent, false);
        viewHolder = new RecogListAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecogListAdapter.ViewHolder viewHolder, final int position) {

        // A local sd image takes priority over the image URL and is resized to 600x400 before
        // display; with neither set, no load starts.
        final MatchParams param = mParams.get(position);
        if (param.getSdImage() != null) {
            Picasso.with(context).load(new File(param.getSdImage()))
                    .resize(600, 400)
                    .placeholder(R.color.show_loading)
                    .into(viewHolder.image);
        } else if (param.getImage() != null) {
            Picasso.with(context).load(param.getImage())
                    .placeholder(R.color.show_loading)
                    .into(viewHolder.image);
        }
        final String state = mParams.get(position).getState();
        // Upload in progress: show the progress view and hide the status bar and the retry button.
        if (param.isupload()) {
            viewHolder.progress.setVisibility(View.VISIBLE);
            viewHolder.statusBg.setVisibility(View.GONE);
            viewHolder.reupload.setVisibility(View.GONE);
            // No scan_id means the upload has not returned yet, so a WidthAnimator on the progress
            // view, built from 0 to the screen width, starts after a 300 ms delay posted through
            // the time view.
            if (param.getScan_id() == null) {
                final WidthAnimator animator = new WidthAnimator(viewHolder.progress, 0, screenSize.x);
                animator.setInterpolator(new AccelerateInterpolator());
                viewHolder.time.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animator.startAnim();
                    }
                }, 300);
            } else {
                // A scan_id means the upload is done. Clearing isupload sends later binds to the
                // state branch below, and this bind shows the recognizing text and runs
                // animateStatusBar.
                param.setIsupload(false);
                viewHolder.progress.setVisibility(View.GONE);
                viewHolder.statusBg.setVisibility(View.VISIBLE);
                viewHolder.status.setText("正在识别...");
                animateStatusBar(viewHolder.statusBg);
            }
        } else if (param.isReupload()) {
            viewHolder.progress.setVisibility(View.GONE);
            viewHolder.statusBg.setVisibility(View.VISIBLE);
            viewHolder.reupload.setVisibility(View.VISIBLE);
            viewHolder.gif.setVisibility(View.GONE);
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
            viewHolder.statusBg.setBackgroundResource(R.color.useless);
            viewHolder.statusIcon.setImageResource(R.drawable.icon_wrong);
            viewHolder.status.setText("图片上传失败");
        } else {
            viewHolder.reupload.setVisibility(View.GONE);
            viewHolder.statusBg.setVisibility(View.VISIBLE);
            if (state != null) {
                viewHolder.progress.setVisibility(View.GONE);
                // A finished group with stateChange set still shows the spinner and the ellipsis
                // text. It switches to the finished look when the last pending addbook is revealed
                // below, or through showFinishedState.
                if (state.equals("finished")) {
                    if (param.isStateChange()) {
                        viewHolder.gif.setVisibility(View.VISIBLE);
                        viewHolder.statusIcon.setVisibility(View.GONE);
                        viewHolder.statusBg.setBackgroundResource(R.color.recognizing);
                        viewHolder.status.setText("识别" + mParams.get(position).getBooks().size() + "...");
                    } else {
                        viewHolder.gif.setVisibility(View.GONE);
                        viewHolder.statusIcon.setVisibility(View.VISIBLE);
                        viewHolder.statusBg.setBackgroundResource(R.color.finished);
                        viewHolder.statusIcon.setImageResource(R.drawable.icon_complete);
                        viewHolder.status.setText("识别" + mParams.get(position).getBooks().size());
                    }
                } else if (state.equals("recognizing")) {
                    viewHolder.gif.setVisibility(View.VISIBLE);
                    viewHolder.statusIcon.setVisibility(View.GONE);
                    viewHolder.statusBg.setBackgroundResource(R.color.recognizing);
                    viewHolder.status.setText("识别" + mParams.get(position).getBooks().size() + "...");
                } else {
                    viewHolder.gif.setVisibility(View.GONE);
                    viewHolder.statusIcon.setVisibility(View.VISIBLE);
                    viewHolder.statusBg.setBackgroundResource(R.color.useless);
                    viewHolder.statusIcon.setImageResource(R.drawable.icon_wrong);
                    viewHolder.status.setText("无法识别");
                }
            } else {
                    // No state yet: show the recognizing look; the count text is written only when
                    // the books list exists.
                    viewHolder.gif.setVisibility(View.VISIBLE);
                    viewHolder.statusIcon.setVisibility(View.GONE);
                    viewHolder.statusBg.setBackgroundResource(R.color.recognizing);
                if (mParams.get(position).getBooks() != null) {
                    viewHolder.status.setText("识别" + mParams.get(position).getBooks().size() + "...");
                }
            }
        }
        // The time label is relative to the group's createtime.
        viewHolder.time.setText(SimpleUtils.formatRelativeTime(context,
                mParams.get(position).getCreatetime()));


        // The strip is hidden only when both books and addbooks are null or empty, so a group
        // whose books still wait in addbooks shows a strip that the reveal below fills.
        if ((mParams.get(position).getBooks() == null || mParams.get(position).getBooks().size() == 0)
                && (mParams.get(position).getAddbooks() == null || mParams.get(position).getAddbooks().size() == 0)) {
            viewHolder.bookLay.setVisibility(View.GONE);
        } else {
            viewHolder.bookLay.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // mParams is the host's live list: groups loaded after setMatchParams get their adapter here.
            while (bookAdapters.size() <= position) {
                // Each new adapter takes the next index: with two adapters and position 4,
                // adapters 2, 3 and 4 are added.
                bookAdapters.add(new BookAdapter(bookAdapters.size()));
            }
            // The same adapter instance serves a group however often its row is rebound; it is
            // only pointed at the group's current books list.
            BookAdapter bookAdapter = bookAdapters.get(position);
            // set books
            bookAdapter.setBooks(mParams.get(position).getBooks());
            viewHolder.books.setLayoutManager(layoutManager);
            viewHolder.books.setAdapter(bookAdapter);
            // Pending books are revealed one at a time: book i runs i*1500 ms later and is
            // inserted at index 0 of the group's books. With three addbooks the runs fire at 0,
            // 1500 and 3000 ms, so the strip ends in reverse addbooks order. Only the third run
            // switches the row to the finished look, and only when stateChange is set.
            if (param.getAddbooks() != null) {

                final int addCount = param.getAddbooks().size();
                for (int i = 0 ; i < param.getAddbooks().size(); i++) {
                    final DefaultBook book = param.getAddbooks().get(i);
                    final int bookIndex = i;
                    viewHolder.itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            param.getBooks().add(0, book);
                            refreshBookList(position, viewHolder.status, viewHolder.books);
                            if(bookIndex == addCount - 1 && param.isStateChange()) {
                                viewHolder.statusBg.setBackgroundResource(R.color.finished);
                                viewHolder.statusIcon.setImageResource(R.drawable.icon_complete);
                                viewHolder.gif.setVisibility(View.GONE);
                                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                                viewHolder.status.setText("识别" + mParams.get(position).getBooks().size());
                                param.setStateChange(false);
                            }
                        }
                    }, i * 1500);
                }
                // Cleared right after scheduling, so a rebind before the runs finish does not
                // schedule the same books again; each runnable already holds its own book.
                param.setAddbooks(null);
            }
        }
    }

    /**
     * Runs a 1000 ms decelerating WidthAnimator on the status bar, from the screen width to the
     * status_width dimension.
     */
    private void animateStatusBar(LinearLayout statusBg) {

        WidthAnimator animator = new WidthAnimator(statusBg, screenSize.x, context.getResources().getDimensionPixelOffset(R.dimen.status_width));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(1000);
        animator.startAnim();
    }



    @Override
    public int getItemCount() {
        // One row per group.
        return mParams.size();
    }

    /**
     * Updates a row after a book has been added at the front of its list. A null view makes the
     * whole row rebind. An adapter that still holds no books also rebinds the row, so the strip
     * layout is shown, and the in-place steps run as well. Exceptions are caught and dropped.
     */
    public void refreshBookList(int position, TextView status, RecyclerView books) {
        try {
            if (status == null || books == null) {
                notifyItemChanged(position);
            } else {
                if (bookAdapters.get(position).getBooks().size() == 0) {
                    notifyItemChanged(position);
                }

                status.setText("识别" + bookAdapters.get(position).getBooks().size() + "...");
                // The adapter is pointed at the group's books list, and one insert at 0 is
                // announced to animate in the newest book; scrolling to 0 keeps that book in view.
                bookAdapters.get(position).setBooks(mParams.get(position).getBooks());
                bookAdapters.get(position).notifyItemInserted(0);
                books.scrollToPosition(0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Switches a row to the finished look in place when its holder is given, and rebinds the row
     * otherwise; an empty strip also forces a rebind so the strip layout is shown.
     */
    public void showFinishedState(int position, RecogListAdapter.ViewHolder viewHolder) {
        if (viewHolder != null) {
            if (bookAdapters.get(position).getBooks().size() == 0) {
                notifyItemChanged(position);
            }
            viewHolder.gif.setVisibility(View.GONE);
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
            viewHolder.statusBg.setBackgroundResource(R.color.finished);
            viewHolder.statusIcon.setImageResource(R.drawable.icon_complete);
            viewHolder.status.setText("识别" + bookAdapters.get(position).getBooks().size());
            bookAdapters.get(position).setBooks(mParams.get(position).getBooks());
            bookAdapters.get(position).notifyItemInserted(0);
            viewHolder.books.scrollToPosition(0);
        } else {
            notifyItemChanged(position);
        }
    }

    /**
     * Finds the book with indexOf, which uses equals, removes it, and notifies only the strip's
     * adapter, so the row is not rebound. If the book is absent, indexOf gives -1, remove throws,
     * and the catch prints the stack trace.
     */
    public void onBookDeleted(int position, DefaultBook book, RecyclerView.ViewHolder viewHolder) {

        try {
            int bookIdx = mParams.get(position).getBooks().indexOf(book);
            mParams.get(position).getBooks().remove(bookIdx);
            bookAdapters.get(position).notifyItemRemoved(bookIdx);
            if (viewHolder != null) {
                Log.d(TAG, "bookDeleteFinish: notnull");

                // Only a row holder of this adapter has the status text to update.
                if (viewHolder instanceof ViewHolder) {
                    ((ViewHolder) viewHolder).status.setText("识别" + bookAdapters.get(position).getBooks().size() + "...");
                }
            } else {
                Log.d(TAG, "bookDeleteFinish: null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call when a group is inserted at the head of mParams, so that every later adapter shifts up
     * by one with its group.
     */
    public void prependBookAdapter() {
        bookAdapters.add(0,new BookAdapter(0));
    }

    /**
     * Call when a group is removed from mParams, so bookAdapters stays aligned with it.
     */
    public void removeBookAdapter(int position) {
        bookAdapters.remove(position);
    }

    public void notifyFirstBooksAdded() {
        // The count is fixed at four, so the first group's list must have gained exactly four
        // books at its head before this call.
        bookAdapters.get(0).notifyItemRangeInserted(0, 4);
    }

    public void setDeleteEnabled(boolean enabled) {
        this.deleteEnabled = enabled;
    }

    /**
     * The request carries the book's bid and its group's scan_id; the book and the group index are
     * passed alongside.
     */
    public interface BookDelete {
        void onBookDelete(RecogBookDelete recogBookDelete, DefaultBook book, int groupIndex);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.image)
        ImageView image;
        @InjectView(R.id.status)
        TextView status;
        @InjectView(R.id.books)
        RecyclerView books;
        @InjectView(R.id.layer_layout)
        LinearLayout layerLayout;
        @InjectView(R.id.book_lay)
        RelativeLayout bookLay;
        @InjectView(R.id.more)
        ImageView more;
        @InjectView(R.id.time)
        TextView time;
        @InjectView(R.id.status_icon)
        ImageView statusIcon;
        @InjectView(R.id.reupload)
        ImageView reupload;
        @InjectView(R.id.status_bg)
        LinearLayout statusBg;
        @InjectView(R.id.mygif)
        ContentLoadingProgressBar gif;
        @InjectView(R.id.progress)
        View progress;
        @InjectView(R.id.upload_txt)
        TextView uploadTxt;

        /**
         * The buttons are wired once per holder. Each click reads getLayoutPosition at click time,
         * so it acts on whichever group the holder shows then.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackEvent("S005录入照片库－点击处理照片库", null);
                    RecognizeOption.showOption(fragmentManager, optionClickListener, getLayoutPosition());
                }
            });
            reupload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry marks the group as uploading and not failed, and rebinds it so the
                    // progress branch shows. It then hands the group to the Recognize activity to
                    // upload again.
                    mParams.get(getLayoutPosition()).setIsupload(true);
                    mParams.get(getLayoutPosition()).setReupload(false);
                    RecogListAdapter.this.notifyItemChanged(getLayoutPosition());
                    recognizeActivity.uploadParams(mParams.get(getLayoutPosition()));
                }
            });
        }
    }

    /**
     * Feeds one group's book tiles. setBooks on bind replaces the list with the group's books list
     * from mParams, which can be null; getItemCount then reports zero.
     */
    public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {

        /**
         * Set at construction and never changed; delete clicks find their group through
         * bookAdapters.indexOf instead.
         */
        private final int groupIndex;
        private LayoutInflater inflater;
        private List<DefaultBook> books = new ArrayList<>();
        private int position = 0;
        /**
         * When false, bind hides the delete button on every tile; it defaults to true.
         */
        private boolean showDelete = true;

        public void setBooks(List<DefaultBook> books) {
            this.books = books;
        }

        public List<DefaultBook> getBooks() {
            return books;
        }

        public BookAdapter(int groupIndex) {
            this.groupIndex = groupIndex;
            inflater = LayoutInflater.from(context);
        }

        public void setShowDelete(boolean showDelete) {
            this.showDelete = showDelete;
        }

        @Override
        public BookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            BookAdapter.ViewHolder viewHolder = null;
            View v = inflater.inflate(R.layout.item_recognize_book, parent, false);
            viewHolder = new BookAdapter.ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BookAdapter.ViewHolder viewHolder, int position) {

            // A non-empty large cover URL is loaded with a placeholder. Otherwise any pending
            // Picasso load into the recycled view is cancelled first, so it cannot overwrite the
            // default cover that is set next.
            if (books.get(position).getImages() != null &&
                    books.get(position).getImages().getLarge() != null &&
                    !books.get(position).getImages().getLarge().equals("")) {
                Picasso.with(context).load(books.get(position).getImages().getLarge())
                        .placeholder(R.drawable.icon_defaultebookcover).into(viewHolder.book);
            } else {
                Picasso.with(context).cancelRequest(viewHolder.book);
                viewHolder.book.setImageResource(R.drawable.icon_defaultebookcover);
            }
            if (showDelete) {
                viewHolder.delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.delete.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return books == null ? 0 : books.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @InjectView(R.id.book)
            ImageView book;
            @InjectView(R.id.card)
            CardView card;
            @InjectView(R.id.delete)
            ImageView delete;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.inject(this, view);
                // A tile tap opens POIActivity, with the book and its cover view packed into the
                // intent, and logs a ClickIntoPOI analytics event.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageView image = ButterKnife.findById(v, R.id.book);
                        Intent intent = new Intent(context, POIActivity.class);
                        DataAssembleHelper.fillIntentFromDefaultBook(intent, image, books.get(getLayoutPosition()));
                        MobclickAgent.onEvent(context, "ClickIntoPOI");
                        context.startActivity(intent);
                    }
                });

                // The group is this adapter's current index in bookAdapters, which follows prepend
                // and remove calls; the listener must be set through setBookDeleteListener before
                // any delete tap.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final RecogBookDelete bookDelete = new RecogBookDelete();
                        int currentGroup = bookAdapters.indexOf(BookAdapter.this);
                        bookDelete.setBid(books.get(getLayoutPosition()).getBid());
                        bookDelete.setScan_id(mParams.get(currentGroup).getScan_id());
                        bookDeleteListener.onBookDelete(bookDelete, books.get(getLayoutPosition()), currentGroup);

                    }
                });
            }


        }
    }
}
