/*
 * Fills a list of book cards, each with a cover, title, author, a comment or recommender line, a
 * thumb-up/down rating and the book's reply comments. getView binds each row from books. When a
 * remarks list of the same size is set, it also renders that book's replies by running an inner
 * CommentAdapter straight into a LinearLayout. Taps go to the hosting BookList activity (reply and
 * comment dialogs), to the detail or profile activities, or to thumb requests whose success
 * updates the book and refreshes the list. Tapping one's own reply records the book position, the
 * reply index and the inner adapter, so a later deleteComment call can remove that reply.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.BookList;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.db.obj.BookListBook;
import com.midevo.bookshelf.model.Comment;
import com.midevo.bookshelf.model.ReMarkMessage;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BookListAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Row data and the source of getCount; the constructor and setBooks replace the list as a
     * whole.
     */
    private List<BookListBook> books = new ArrayList<BookListBook>();

    /**
     * Reply lists, one per book and indexed like books; getView uses them only when the size
     * matches books.size().
     */
    private List<List<ReMarkMessage>> remarks;

    /**
     * Inner adapter holding the reply the user chose to delete; a tap on the user's own reply sets
     * it, and deleteComment uses it and then clears it.
     */
    private CommentAdapter commentAdapter = null;

    /**
     * The same context cast to BookList, so this adapter must be created with a BookList activity
     * or the cast throws ClassCastException.
     */
    private final BookList bookListView;

    /**
     * Service object for the thumb-up and thumb-down requests, created once per adapter.
     */
    private BookSynHelper.BookList bookListApi;

    /**
     * Book position and reply index of the reply awaiting deletion; both are written together with
     * commentAdapter.
     */
    private int commentBookPosition;

    private int commentIndex;

    /**
     * Keeps the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up here.
     */
    public BookListAdapter(Context context, List<BookListBook> books) {
        super();
        this.context = context;
        bookListView = (BookList) context;
        this.books = books;
        bookListApi = BookSynHelper.createBookList();
        inflater = LayoutInflater.from(context);
    }

    public List<List<ReMarkMessage>> getRemarks() {
        return remarks;
    }


    /**
     * Replaces the list without calling notifyDataSetChanged; the caller must refresh the view
     * itself.
     */
    public void setBooks(List<BookListBook> books) {
        this.books = books;
    }

    public List<BookListBook> getBooks() {
        return books;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Reuses the ViewHolder stored in the tag of a recycled view. Because rows are recycled, each
     * part below resets whatever a previous book may have left, such as the name, the avatar
     * listener, the remark text and the line visibility, before filling it.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_booklist, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // Without a non-empty cover URL the default cover is loaded instead. Title and author are
        // always set.
        if (books.get(position).getCoverUrl() != null && !books.get(position).getCoverUrl().equals("")) {
            // Once Picasso has set the bitmap, a pale palette colour taken from it becomes the
            // background of the cover area. The cast expects the ImageView to hold a
            // BitmapDrawable.
            final ViewHolder picHolder = holder;
            Picasso.with(context).load(books.get(position).getCoverUrl())
                    .placeholder(R.drawable.icon_defaultebookcover)
                    .into(holder.book, new Callback.EmptyCallback() {
                        @Override
                        public void onSuccess() {
                            Bitmap bitmap = ((BitmapDrawable) picHolder.book.getDrawable()).getBitmap();
                            picHolder.bookLay.setBackgroundDrawable(new ColorDrawable(SimpleUtils.getPaletteColorPale(bitmap)));
                        }
                    });
        } else {
            // The default cover gets a palette background the same way, so a recycled row's colour
            // is replaced here too.
            final ViewHolder defaultHolder = holder;
            Picasso.with(context).load(R.drawable.icon_defaultebookcover)
                    .into(holder.book, new Callback.EmptyCallback() {
                        @Override
                        public void onSuccess() {
                            Bitmap bitmap = ((BitmapDrawable) defaultHolder.book.getDrawable()).getBitmap();
                            defaultHolder.bookLay.setBackgroundDrawable(new ColorDrawable(SimpleUtils.getPaletteColorPale(bitmap)));
                        }
                    });
        }
        holder.title.setText(books.get(position).getTitle());
        holder.ap.setText(books.get(position).getAuthor());
        // Cleared first because only the recommender branch sets the name, avatar and click
        // handler again.
        holder.userName.setText("");
        holder.userPic.setOnClickListener(null);
        Picasso.with(context).load(R.drawable.default_avatar_female).into(holder.userPic);
        // The book's own comment comes first. Otherwise a recommender id brings in the name, the
        // avatar (the default when the URL is empty) and the remark, and the avatar opens that
        // user's profile. With neither, the remark is blank.
        if (!TextUtils.isEmpty(books.get(position).getComment())) {
            holder.remark.setText(books.get(position).getComment());
        } else if (!TextUtils.isEmpty(books.get(position).getRecommender())){
            holder.userName.setText(books.get(position).getRecommender_name());
            if (!TextUtils.isEmpty(books.get(position).getRecommender_avatar())) {
                Picasso.with(context).load
                        (books.get(position).getRecommender_avatar())
                        .placeholder(R.drawable.default_avatar_female)
                        .into(holder.userPic);
            } else {
                Picasso.with(context).load(R.drawable.default_avatar_female)
                        .into(holder.userPic);
            }
            holder.userPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads books.get(position) at click time, so the extras reflect the list as
                    // it is when tapped.
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", books.get(position).getRecommender());
                    intent.putExtra("user_name", books.get(position).getRecommender_name());
                    intent.putExtra("avatar", books.get(position).getRecommender_avatar());
                    context.startActivity(intent);
                }
            });
            holder.remark.setText(books.get(position).getRemark());
        } else {
            holder.remark.setText("");
        }
        // isfavour is 0 for no vote, -1 for thumbed down and 1 for thumbed up. Any other value
        // leaves the icons as the recycled row had them.
        switch (books.get(position).getIsfavour()) {
            case 0:
                holder.thumbUp.setImageResource(R.drawable.up_normal);
                holder.thumbDown.setImageResource(R.drawable.down_normal);
                break;
            case -1:
                holder.thumbUp.setImageResource(R.drawable.up_normal);
                holder.thumbDown.setImageResource(R.drawable.down_actived);
                break;
            case 1:
                holder.thumbUp.setImageResource(R.drawable.up_actived);
                holder.thumbDown.setImageResource(R.drawable.down_normal);
                break;
        }
        // Appending "" turns the int into text; setText(int) would treat the number as a string
        // resource id.
        holder.rating.setText(books.get(position).getFavour() + "");
        final ViewHolder clickHolder = holder;
        holder.bookLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event with the book id, then opens the detail activity with an
                // intent filled from the book and its cover view.
                SegmentUtils.trackWithContext(context, "求书详情-点封面", SegmentUtils
                        .withBookId(books.get(position).getBookId()));
                Intent intent = new Intent(context, POIActivity.class);
                DataAssembleHelper.fillIntentFromBookListBook(intent, clickHolder.book, books
                        .get(position));
                MobclickAgent.onEvent(context, "ClickIntoPOI");
                context.startActivity(intent);
            }
        });

        // Replies are drawn only when remarks matches books one to one and has an entry for this
        // position. For example, 5 books with a 4-entry remarks list show no replies in any row.
        if (remarks != null && remarks.size() == books.size() && remarks.get(position) != null) {
            if (remarks.get(position).size() == 0) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // Emptied on each bind because the container may still hold a recycled row's replies.
            // A new CommentAdapter then builds every reply row from scratch and appends it.
            holder.remarkCommentLay.removeAllViews();
            CommentAdapter commentAdapter = new CommentAdapter(context, position);
            for (int i = 0; i < commentAdapter.getCount(); i++) {
                holder.remarkCommentLay.addView(commentAdapter.getView(i, null, null));
            }
        } else {
            holder.line.setVisibility(View.GONE);
        }

        holder.remarkComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the item id and floor position on the activity, then opens a reply with
                // no recipient.
                bookListView.setItemId(books.get(position).getItem_id());
                bookListView.setFloorPosition(position);
                bookListView.startReply(null, null, Comment.STYLE_NORMAL);
            }
        });

        holder.thumbUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SegmentUtils.trackWithContext(context, "求书详情-顶", SegmentUtils.withBookId(books
                        .get(position).getBookId()));
                // Only an unvoted book (isfavour 0) sends a request. A value of 1 shows a toast
                // saying the user already voted up; any other value shows one saying they already
                // voted down.
                if (books.get(position).getIsfavour() == 0) {
                    thumbUpBook(position);
                } else if (books.get(position).getIsfavour() == 1) {
                    Tools.showToast(context, "你已顶过");
                } else {
                    Tools.showToast(context, "你已踩过");
                }
            }
        });
        holder.thumbDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SegmentUtils.trackWithContext(context, "求书详情-踩", SegmentUtils.withBookId(books
                        .get(position).getBookId()));
                // Uses the same check as thumb up, so a book with any vote sends no request.
                if (books.get(position).getIsfavour() == 0) {
                    thumbDownBook(position);
                } else if (books.get(position).getIsfavour() == 1) {
                    Tools.showToast(context, "你已顶过");
                } else {
                    Tools.showToast(context, "你已踩过");
                }
            }
        });

        // The spacer under a card is hidden only on the last row.
        if (position == books.size() - 1) {
            holder.gap.setVisibility(View.GONE);
        } else {
            holder.gap.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Sends the current user's id and the book's item id with the session token. Only a response
     * head code of 200 lowers favour by one (4 becomes 3), sets isfavour to -1 and refreshes the
     * list. The position is the one captured when the tap happened.
     */
    private void thumbDownBook(final int position) {
        BookSynHelper.BookList.ThumbParams thumbParams = new BookSynHelper.BookList.ThumbParams
                (MyApplication.getUserProfile().getUserid(), books.get(position).getItem_id());
        bookListApi.thumbDown(thumbParams, MyApplication.getInstance().getToken(), new retrofit.Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                handleThumbDownResponse(baseWrap, response);
            }

            public void handleThumbDownResponse(BaseWrap result, Response response) {
                if (result.getHead().getCode() == 200) {
                    int count = books.get(position).getFavour() - 1;
                    books.get(position).setFavour(count);
                    books.get(position).setIsfavour(-1);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    /**
     * Works like thumbDownBook: on a head code of 200, favour rises by one (4 becomes 5) and
     * isfavour becomes 1 before the list refreshes.
     */
    private void thumbUpBook(final int position) {
        BookSynHelper.BookList.ThumbParams thumbParams = new BookSynHelper.BookList.ThumbParams
                (MyApplication.getUserProfile().getUserid(), books.get(position).getItem_id());
        bookListApi.thumbUp(thumbParams, MyApplication.getInstance().getToken(), new retrofit.Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                handleThumbUpResponse(baseWrap, response);
            }

            public void handleThumbUpResponse(BaseWrap result, Response response) {
                if (result.getHead().getCode() == 200) {
                    int count = books.get(position).getFavour() + 1;
                    books.get(position).setFavour(count);
                    books.get(position).setIsfavour(1);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    /**
     * Expects one reply list per book, in the order of books; like setBooks, it does not refresh
     * the view.
     */
    public void setRemarks(List<List<ReMarkMessage>> remarks) {
        this.remarks = remarks;
    }

    /**
     * Removes the reply recorded by the last tap on the user's own reply and lowers that book's
     * total comment count by one (5 becomes 4). It then refreshes both adapters and clears
     * commentAdapter. It relies on such a tap having set the three fields first.
     */
    public void deleteComment() {
        remarks.get(commentBookPosition).remove(commentIndex);
        int count = books.get(commentBookPosition).getCount() - 1;
        books.get(commentBookPosition).setCount(count);
        commentAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
        commentAdapter = null;
    }

    /**
     * Holds one card's views, which ButterKnife fills in the constructor from the annotated ids;
     * it is stored as the row view's tag for reuse.
     */
    static class ViewHolder {
        @InjectView(R.id.user_pic)
        RoundedImageView userPic;
        @InjectView(R.id.user_name)
        TextView userName;
        @InjectView(R.id.more)
        ImageView more;
        @InjectView(R.id.user_lay)
        RelativeLayout userLay;
        @InjectView(R.id.book)
        ImageView book;
        @InjectView(R.id.card)
        CardView card;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.ap)
        TextView ap;
        @InjectView(R.id.book_lay)
        RelativeLayout bookLay;
        @InjectView(R.id.remark)
        TextView remark;
        @InjectView(R.id.remark_comment)
        ImageView remarkComment;
        @InjectView(R.id.thumb_up)
        ImageView thumbUp;
        @InjectView(R.id.rating)
        TextView rating;
        @InjectView(R.id.thumb_down)
        ImageView thumbDown;
        @InjectView(R.id.remark_comment_lay)
        LinearLayout remarkCommentLay;
        @InjectView(R.id.gap)
        LinearLayout gap;
        @InjectView(R.id.commet_line)
        View line;


        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Supplies the reply rows for one book. It works on the outer remarks entry itself, so a
     * removal made by deleteComment is seen here. The outer getView passes null views, so each row
     * is inflated fresh.
     */
    class CommentAdapter extends BaseAdapter {

        private List<ReMarkMessage> remarks = new ArrayList<ReMarkMessage>();
        private Context context;
        private LayoutInflater inflater;
        private int bookPosition;

        public CommentAdapter(Context context, int bookPosition) {
            this.context = context;
            // Takes this book's list from the outer remarks; the outer getView has already checked
            // that the entry exists.
            this.remarks = BookListAdapter.this.remarks.get(bookPosition);
            inflater = LayoutInflater.from(context);
            this.bookPosition = bookPosition;
        }


        // With more than three comments, an extra first row links to the full comment list
        @Override
        public int getCount() {
            // The count is the book's total comment count, not the number of loaded replies. For
            // example, a total of 7 with 3 loaded replies gives 4 rows, while a total of 3 gives
            // just the 3 replies.
            if (books.get(bookPosition).getCount() > 3) {
                return remarks.size() + 1;
            }
            return remarks.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            CommentViewHolder holder;

            if (view == null) {
                holder =  new CommentViewHolder();
                // Inflated with no parent because the outer adapter passes a null ViewGroup.
                view = inflater.inflate(R.layout.item_book_remark_comment, null);
                ButterKnife.inject(holder, view);
                view.setTag(holder);
            } else {
                holder = (CommentViewHolder) view.getTag();
            }

            // When the total is over three, row 0 is the link to all comments and every reply
            // moves down one row: row i shows remarks[i - 1].
            if (books.get(bookPosition).getCount() > 3) {
                if (i == 0) {
                    // Shows the total count in grey; tapping it opens the activity's comment
                    // dialog for this book's item id and count.
                    holder.textView.setText("全部" + books.get(bookPosition).getCount() + "条评论");
                    holder.textView.setTextColor(Color.parseColor("#888888"));
                    holder.lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bookListView.showCommentDialog(books.get(bookPosition).getItem_id(), books.get(bookPosition).getCount());
                        }
                    });
                } else {
                    holder.lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // realPos repeats the one-row shift at tap time, using the count as it
                            // is at that moment.
                            int realPos;
                            if (books.get(bookPosition).getCount() > 3) {
                                realPos = i - 1;
                            } else {
                                realPos = i;
                            }
                            // Tapping someone else's reply starts a reply addressed to its sender.
                            // Tapping one's own reply asks to delete it and records its location
                            // and this adapter for deleteComment.
                            if (!remarks.get(realPos).getSender_id().equals(MyApplication.getUserProfile().getUserid())) {
                                bookListView.setItemId(remarks.get(realPos).getItem_id());
                                bookListView.setFloorPosition(bookPosition);
                                bookListView.startReply(remarks.get(realPos).getSender_id(), remarks.get(realPos).getSender_name(), Comment.STYLE_NORMAL);
                            } else {
                                bookListView.showDeleteCommentDialog(remarks.get(realPos).getComment_id());
                                commentBookPosition = bookPosition;
                                commentIndex = realPos;
                                commentAdapter = CommentAdapter.this;
                            }
                        }
                    });

                    holder.textView.setText(buildRemarkText(remarks.get(i - 1)));
                }
            } else {
                // With three or fewer comments every row is a reply, so row i maps straight to
                // remarks[i].
                holder.lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int realPos;
                        if (books.get(bookPosition).getCount() > 3) {
                            realPos = i - 1;
                        } else {
                            realPos = i;
                        }
                        if (!remarks.get(realPos).getSender_id().equals(MyApplication.getUserProfile().getUserid())) {
                            bookListView.setItemId(remarks.get(realPos).getItem_id());
                            bookListView.setFloorPosition(bookPosition);
                            bookListView.startReply(remarks.get(realPos).getSender_id(), remarks.get(realPos).getSender_name(), Comment.STYLE_NORMAL);
                        } else {
                            bookListView.showDeleteCommentDialog(remarks.get(realPos).getComment_id());
                            commentBookPosition = bookPosition;
                            commentIndex = realPos;
                            commentAdapter = CommentAdapter.this;
                        }
                    }
                });
                holder.textView.setText(buildRemarkText(remarks.get(i)));
            }
            return view;
        }
    }

    /**
     * Fills the remark_comment_text resource with a speaker label and the content; the label
     * becomes the sender, a reply word and the receiver when a receiver is named. The sender's
     * colour covers the first name.length() characters, so it lands on the name only when the
     * formatted text starts with it.
     */
    private SpannableStringBuilder buildRemarkText(ReMarkMessage rm) {
        final String name = rm.getSender_name();
        String tName = rm.getReceiver_name();
        String content = rm.getContent();
        String text;
        if (tName != null && !tName.equals("")) {
            text = String.format(context.getResources().getString(R.string.remark_comment_text), name + "回复" + tName, content);
        } else {
            text = String.format(context.getResources().getString(R.string.remark_comment_text), name, content);
        }
        SpannableStringBuilder spStr = new SpannableStringBuilder(text);
        spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1e72b0")), 0
                , name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (tName != null && !tName.equals("")) {
            // The receiver's colour starts at the first place tName occurs anywhere in the
            // formatted text.
            int start = text.indexOf(tName);
            int end = start + tName.length();
            spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1e72b0")), start,
                    end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spStr;
    }

    /**
     * Views of one reply row, filled by ButterKnife.inject in CommentAdapter.getView.
     */
    class CommentViewHolder {
        @InjectView(R.id.text_lay)
        RelativeLayout lay;
        @InjectView(R.id.text)
        TextView textView;
    }
}
