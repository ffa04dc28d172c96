/*
 * Renders one post as a single RecyclerView list. The post boxes come first (title, text, image or
 * book, each with its own row type), then one favour row holding likers, hashtags, source and
 * share banner, then the comments. Row type and data index come from arithmetic on
 * postBoxes().size(): lower positions are boxes, that exact position is the favour row, and later
 * ones map to comments through toCommentIndex. A nested FavourAdapter shows as many liker avatars
 * as fit across the screen. Setters store data without notifying, and setCommentItemClick must run
 * before a comment row is tapped.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.CumstomView.PostHashTagView;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.activity.TheirListActivity;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.PostBoxWrap;
import com.midevo.bookshelf.model.PostComment;
import com.midevo.bookshelf.model.ShareBanner;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.UserInAddFriend;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.UrlNavigator;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PostBoxesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the first
     * four come from a box's type string, TYPE_FAVOR and TYPE_COMMENT from position alone.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_BOOK = 3;
    private static final int TYPE_COMMENT = 4;
    private static final int TYPE_FAVOR = 5;
    /**
     * Display size in pixels, read once in the constructor; bindFavor divides its width to decide
     * how many liker avatars fit.
     */
    private Point screenSize;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Created in setCommentItemClick, or lazily by setupFavourList; refreshFavour does nothing
     * while it is still null.
     */
    private FavourAdapter favourAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Horizontal manager handed to the favour row's inner RecyclerView; only setCommentItemClick
     * creates it.
     */
    private LinearLayoutManager favourLayoutManager;
    private ElementClick elementClick;
    private final FragmentManager fragmentManager;
    private CommentItemClick commentItemClick;
    private boolean canEdit;
    /**
     * Likers shown in the favour row; FavourAdapter reads this field directly, so a replaced list
     * takes effect on that adapter's next bind.
     */
    private List<User> favourUsers = new ArrayList<>();
    /**
     * Adapter position of the comment row last tapped, written by CommentHolder's listener and
     * read by removeComment.
     */
    private int commentPosition = 0;
    private boolean pendingFavourRefresh = false;
    private PostBoxWrap postBoxWrap = null;
    /**
     * First text, image URL and book cover met while binding; each is captured once, while its
     * isFirst flag is still true, and kept afterwards.
     */
    private String firstText = null;
    private String firstImageUrl = null;
    private String firstBookCover = null;
    /**
     * These flags are never set back to true here, so setting a new postBoxWrap keeps the earlier
     * captures.
     */
    private boolean isFirstText = true;
    private boolean isFirstImage = true;
    private boolean isFirstBook = true;
    /**
     * Comments in display order; comment i sits at adapter position postBoxes().size() + 1 + i.
     */
    private List<PostComment> comments = new ArrayList<>();
    private int count = 0;

    public String getFirstBookCover() {
        return firstBookCover;
    }

    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    public String getFirstText() {
        return firstText;
    }

    public PostBoxWrap getPostBoxWrap() {
        return postBoxWrap;
    }

    /**
     * Stored without notifying; getItemCount and every bind read it live, and until a post with a
     * box list is set getItemCount reports no rows.
     */
    public void setPostBoxWrap(PostBoxWrap postBoxWrap) {
        this.postBoxWrap = postBoxWrap;
    }

    /**
     * Replaces the list by reference without notifying; the new list is what getItemCount counts
     * and bindComment indexes.
     */
    public void setComments(List<PostComment> comments) {
        this.comments = comments;
    }

    /**
     * Caches the inflater and reads the default display's size into screenSize for the
     * avatar-fitting calculation.
     */
    public PostBoxesAdapter(Context context, ElementClick click, FragmentManager fragmentManager) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenSize = point;
        elementClick = click;
        this.fragmentManager = fragmentManager;

    }

    /**
     * Besides storing the listener, builds the horizontal layout managers and a fresh
     * FavourAdapter, so calling it again replaces the favour adapter that refreshFavour notifies.
     */
    public void setCommentItemClick(CommentItemClick commentItemClick) {
        this.commentItemClick = commentItemClick;
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        favourLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        favourAdapter = new FavourAdapter();
    }

    /**
     * Span over a book title inside a comment: drawn in the link colour without underline, and
     * when clickable is set a tap opens POIActivity with the book's bid as an extra.
     */
    private static class CommentSpanClick extends ClickableSpan {

        private Context context;
        private String bid;
        private boolean clickable;

        public CommentSpanClick(){

        }
        public CommentSpanClick(Context context, String bid,boolean clickable){

            this.context = context;
            this.bid = bid;
            this.clickable = clickable;

        }

        @Override
        public void updateDrawState(TextPaint ds) {

            // Replaces the default link look with a fixed colour and no underline each time the
            // span's characters are drawn.
            ds.setColor(Color.rgb(80,113,155));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // With clickable false the span keeps its colour but a tap does nothing.
            if(clickable) {
                Intent intent = new Intent(context, POIActivity.class);
                intent.putExtra("bid", bid);
                context.startActivity(intent);
            }

        }
    }

    /**
     * Example with three boxes: positions 0-2 take each box's type string, position 3 is
     * TYPE_FAVOR and 4 onward TYPE_COMMENT. A box type outside the four strings leaves -1, which
     * onCreateViewHolder rejects with a RuntimeException.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        if(position<postBoxWrap.getPostBoxes().size()) {
            switch (postBoxWrap.getPostBoxes().get(position).getType()) {
                case "title":
                    type = TYPE_TITLE;
                    break;
                case "text":
                    type = TYPE_TEXT;
                    break;
                case "image":
                    type = TYPE_IMAGE;
                    break;
                case "book":
                    type = TYPE_BOOK;
                    break;
            }
        }else {
            if(position==postBoxWrap.getPostBoxes().size()){
                type = TYPE_FAVOR;
            }else {
                type = TYPE_COMMENT;
            }
        }
        return type;
    }

    /**
     * Each holder constructor injects its views and attaches its click listeners here, once per
     * holder rather than on every bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == TYPE_TITLE) {
            viewHolder = new HeaderHolder(inflater.inflate(R.layout.item_post_header, parent, false));
        } else if (viewType == TYPE_TEXT) {
            viewHolder = new TextHolder(inflater.inflate(R.layout.item_post_unedit_text, parent, false));
        } else if (viewType == TYPE_IMAGE) {
            viewHolder = new ImgHolder(inflater.inflate(R.layout.item_post_img, parent, false));
        } else if (viewType == TYPE_BOOK) {
            viewHolder = new BookHolder(inflater.inflate(R.layout.item_post_book, parent, false));
        }else if (viewType == TYPE_FAVOR){
            viewHolder = new FavorHolder(inflater.inflate(R.layout.item_post_favor,parent,false));
        }else if (viewType == TYPE_COMMENT) {
            viewHolder = new CommentHolder(inflater.inflate(R.layout.item_bookshelf_comment, parent, false));
        } else {
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
        return viewHolder;
    }


    /**
     * Dispatches on the holder's class rather than the view type; comment rows get the comment
     * index, not the adapter position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HeaderHolder) {

            bindHeader((HeaderHolder) holder, position);

        } else if (holder instanceof TextHolder) {

            ((TextHolder) holder).text.setText(postBoxWrap.getPostBoxes().get(position).getData().getContent());
            // Only the first text row bound is recorded; later binds, including rebinding the same
            // row, leave firstText alone.
            if (isFirstText) {
                firstText = postBoxWrap.getPostBoxes().get(position).getData().getContent();
                isFirstText = false;
            }

        } else if (holder instanceof ImgHolder) {

            bindImg((ImgHolder) holder, position);

        } else if (holder instanceof BookHolder) {

            bindBook((BookHolder) holder, position);

        } else if (holder instanceof CommentHolder) {

            bindComment(holder, toCommentIndex(position));

        }else if (holder instanceof  FavorHolder){

            bindFavor((FavorHolder) holder);

        }

    }

    /**
     * Fills the single favour row. With no likers the strip is GONE while the divider stays
     * INVISIBLE, keeping its space; otherwise the strip shows the count and as many avatars as
     * fit. Hashtags, source book and share banner are each toggled independently below.
     */
    private void bindFavor(FavorHolder holder) {

        if(favourUsers==null || favourUsers.size()==0){
            holder.favourLayout.setVisibility(View.GONE);
            holder.userLineBottom.setVisibility(View.INVISIBLE);
        }else {
            holder.favourLayout.setVisibility(View.VISIBLE);
            holder.userLineBottom.setVisibility(View.VISIBLE);
            // UNSPECIFIED specs make the count label and detail icon report their natural widths
            // before layout, which the avatar count below needs.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
            holder.favoutcount.measure(widthSpec, heightSpec);
            holder.favourUsersDetail.measure(widthSpec, heightSpec);
            holder.favoutcount.setText("赞" + postBoxWrap.getFavours());
            // Avatars take 38dp slots. Example: a 1080px screen minus a 120px label and a 60px
            // icon leaves 900px; if 38dp converts to 114px, integer division gives 7 avatars.
            int maxUserCount = (screenSize.x - holder.favoutcount.getMeasuredWidth() - holder.favourUsersDetail.getMeasuredWidth()) / SimpleUtils.dpToPx(context, 38.0F);
            setupFavourList(holder.favourUsers, maxUserCount);
        }
        if(postBoxWrap.getHashtags()!=null && postBoxWrap.getHashtags().size()!=0){
            holder.hashTagView.setVisibility(View.VISIBLE);
            holder.hashTagView.setTagList(postBoxWrap.getHashtags());
        }else {
            holder.hashTagView.setVisibility(View.GONE);
        }
        // A source book shows its large cover or the default cover, its title and its first
        // author, with both text views set 66dp from their parent's left edge. Without a source
        // book these views keep whatever the layout or an earlier bind gave them.
        if (postBoxWrap.getFrom_book()!=null) {
            holder.fromLay.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.GONE);
            holder.card.setVisibility(View.VISIBLE);
            if(postBoxWrap.getFrom_book().getImages() == null || TextUtils.isEmpty(postBoxWrap.getFrom_book().getImages().getLarge())){
                holder.book.setImageResource(R.drawable.icon_defaultebookcover);
            }else {

                Picasso.with(context).load(postBoxWrap.getFrom_book().getImages().getLarge()).into(holder.book);
            }
            RelativeLayout.LayoutParams params1  = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
            params1.leftMargin = SimpleUtils.dpToPx(context, 66.0F);
            holder.title.setLayoutParams(params1);
            RelativeLayout.LayoutParams params2  = (RelativeLayout.LayoutParams) holder.author.getLayoutParams();
            params2.leftMargin = SimpleUtils.dpToPx(context, 66.0F);
            holder.author.setLayoutParams(params2);
            holder.title.setText(postBoxWrap.getFrom_book().getTitle());
            // A null or empty author list makes this throw; the exception is caught and logged,
            // and the previous author text stays.
            try {
                holder.author.setText(postBoxWrap.getFrom_book().getAuthor().get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The banner shows only when set and flagged to show. Its image loads only for a non-empty
        // URI, and a tap goes to elementClick.onBottomShareClick when a listener exists.
        if(shareBanner == null || !shareBanner.isShow()) {
            holder.shareLayout.setVisibility(View.GONE);
            holder.shareGap.setVisibility(View.GONE);
        } else {
            holder.shareLayout.setVisibility(View.VISIBLE);
            if(shareBanner.getImageUri() != null && !shareBanner.getImageUri().isEmpty()) {
                Picasso.with(context).load(shareBanner.getImageUri()).into(holder.shareImageView);
            }
            holder.shareGap.setVisibility(View.VISIBLE);
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(elementClick != null) {
                        elementClick.onBottomShareClick();
                    }
                }
            });
        }

    }

    /**
     * Shows the box title in the disabled EditText, or removes the view from layout for a null or
     * empty title.
     */
    private void bindHeader(HeaderHolder holder, final int position) {
        if(!TextUtils.isEmpty(postBoxWrap.getPostBoxes().get(position).getTitle())){
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(postBoxWrap.getPostBoxes().get(position).getTitle());
        }else{
            holder.title.setVisibility(View.GONE);
        }
    }

    private void bindBook(final BookHolder bookHolder, final int position) {

        // The book data must not be null. Without a non-empty large image URL the cover falls back
        // to the default image.
        DefaultBook book = postBoxWrap.getPostBoxes().get(position).getData().getBook();
        // A usable large image URL is recorded as firstBookCover on the first such bind, then
        // loaded through Picasso behind a placeholder colour.
        if (book.getImages() != null && book.getImages().getLarge() != null && !book.getImages().getLarge().equals("")) {

            if (isFirstBook) {
                firstBookCover = postBoxWrap.getPostBoxes().get(position).getData().getBook().getImages().getLarge();
                isFirstBook = false;
            }
            if (book.getImages().getLarge() != null && !book.getImages().getLarge().isEmpty()) {
                // On a successful load, the cover bitmap feeds SimpleUtils.getPaletteColorPale,
                // and the resulting colour becomes the row background, so each book row is tinted
                // from its own cover.
                Picasso.with(context).load(Tools.fixDoubanImageHost(book.getImages().getLarge())).placeholder(R.color.loading_gap).into(bookHolder.book, new Callback.EmptyCallback() {
                    @Override
                    public void onSuccess() {
                        Bitmap bit = ((BitmapDrawable) bookHolder.book.getDrawable()).getBitmap();
                        bookHolder.bookLay.setBackgroundDrawable(new ColorDrawable(SimpleUtils.getPaletteColorPale(bit)));
                    }
                });
            } else bookHolder.book.setImageResource(R.drawable.icon_defaultebookcover);

        } else {
            // Cancelling first stops a load still pending from this holder's previous book from
            // replacing the default cover when it finishes.
            Picasso.with(context).cancelRequest(bookHolder.book);
            bookHolder.book.setImageResource(R.drawable.icon_defaultebookcover);
        }
        bookHolder.title.setText(book.getTitle());
        // Only the first author is shown; a null or empty list clears the text so a recycled row
        // keeps no earlier author.
        if (book.getAuthor() != null && book.getAuthor().size() != 0) {
            bookHolder.author.setText(book.getAuthor().get(0));
        } else {
            bookHolder.author.setText("");
        }
        // The remark line is GONE when the box has no remark.
        if(!TextUtils.isEmpty(postBoxWrap.getPostBoxes().get(position).getData().getRemark())){
            bookHolder.remark.setVisibility(View.VISIBLE);
            bookHolder.remark.setText(postBoxWrap.getPostBoxes().get(position).getData().getRemark());
        }else {
            bookHolder.remark.setVisibility(View.GONE);
        }


    }

    private void bindImg(ImgHolder holder, final int position) {

        //首次进入init onBindViewHolder方法时 获取第一张图片的imgUrl
        if (isFirstImage) {
            firstImageUrl = postBoxWrap.getPostBoxes().get(position).getData().getContent();
            isFirstImage = false;
        }
        // The content is used as the image URL with a fixed query suffix appended; an empty value
        // skips the load, and exceptions from the load call are caught and logged.
        try {
            if(!TextUtils.isEmpty(postBoxWrap.getPostBoxes().get(position).getData().getContent())) {
                Picasso.with(context).load(postBoxWrap.getPostBoxes().get(position).getData().getContent() + "?imageView2/2/w/720").placeholder(R.color.loading_gap).into(holder.img);
            }
        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Binds comment number position, already converted from the adapter position. The avatar falls
     * back to a default image, a tap opens the sender's profile, and the name is blank without a
     * sender. The content takes one of the shapes below, then the creation time is shown relative
     * to now.
     */
    private void bindComment(RecyclerView.ViewHolder holder, int position) {

        final CommentHolder commentHolder = (CommentHolder) holder;
        final PostComment comment = comments.get(position);

        if(comment.getSender()!=null) {
            if (comment.getSender().getAvatar() != null && !comment.getSender().getAvatar().isEmpty()) {
                Picasso.with(context).load(comment.getSender().getAvatar()).placeholder(R.color.loading_gap).into(commentHolder.headImageView);
            } else {
                commentHolder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
        }

        commentHolder.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comment.getSender() == null) return;
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                DataAssembleHelper.putUserExtras(intent, comment.getSender().getUser_id(), comment.getSender().getUser_name(), comment.getSender().getAvatar());
                context.startActivity(intent);
            }
        });
        commentHolder.nameTextView.setText(comment.getSender() != null ? comment.getSender().getUser_name() : "");


        // LinkMovementMethod lets the CommentSpanClick spans receive taps, and the highlight
        // colour tints the pressed span.
        commentHolder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        commentHolder.contentTextView.setHighlightColor(Color.rgb(219,235,255));




        // With a receiver, the text reads reply + receiver + ': ' + content, with the name
        // coloured. Example: a 3-character reply string and receiver 'Ann' colour indices 3 to 6.
        if (!TextUtils.isEmpty(comment.getReceiver_name())) {

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(80, 113, 155));
            SpannableStringBuilder stringBuilder;
            String reply = context.getString(R.string.reply);



            // Hybrid content embeds markers of the form </B, an item's order, then >. Each marker
            // becomes the item's title in 《》 brackets, with a CommentSpanClick over it that opens
            // the item's bid.
            if (comment.getContent_style().equals("hybrid")) {

                if (comment.getData() != null) {

                    String indexString = reply + comment.getReceiver_name() + ": " + comment.getContent();
                    List<Integer> indexs = new ArrayList<>();
                    int allLength = 0;
                    // Each offset is taken after earlier markers were already replaced, so offsets
                    // match the final text only when every marker is present and markers appear in
                    // data order. String.replace swaps every copy of a marker, but only the first
                    // copy gets a span.
                    for (int n = 0; n < comment.getData().size(); n++) {
                        indexs.add(indexString.indexOf("</B" + comment.getData().get(n).getOrder() + ">"));
                        String cutString = "《" + comment.getData().get(n).getContent().getTitle() + "》";
                        allLength += cutString.length();
                        indexString = indexString.replace("</B" + comment.getData().get(n).getOrder() + ">", cutString);


                    }

                    commentHolder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    stringBuilder = new SpannableStringBuilder(indexString);
                    int allLengthSpan = 0;
                    for (int n = 0; n < comment.getData().size(); n++) {
                        String cutString = "《" + comment.getData().get(n).getContent().getTitle() + "》";
                        allLengthSpan += cutString.length();

                        stringBuilder.setSpan(new CommentSpanClick(context, comment.getData().get(n).getContent().getBid(), true), indexs.get(n), indexs.get(n) + cutString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }


                    // The receiver colour is applied after the title spans; both use offsets in
                    // the same final string, because the reply prefix was part of indexString
                    // before any marker was located.
                    stringBuilder.setSpan(colorSpan, reply.length(), reply.length() + comment.getReceiver_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    commentHolder.contentTextView.setText(stringBuilder);

                } else {

                    // Hybrid style with no data items keeps the reply layout and leaves any
                    // markers in the text unchanged.
                    stringBuilder = new SpannableStringBuilder(reply + comment.getReceiver_name() + ": " + comment.getContent());
                    stringBuilder.setSpan(colorSpan, reply.length(), reply.length() + comment.getReceiver_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentHolder.contentTextView.setText(stringBuilder);

                }

            } else {

                // Plain style with a receiver shows the reply prefix and coloured name, with no
                // book spans.
                stringBuilder = new SpannableStringBuilder(reply + comment.getReceiver_name() + ": " + comment.getContent());
                stringBuilder.setSpan(colorSpan, reply.length(), reply.length() + comment.getReceiver_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                commentHolder.contentTextView.setText(stringBuilder);

            }

        } else {

            // Without a receiver, hybrid content with data gets the same marker-to-title treatment
            // on the bare content; every other case shows the raw content.
            if (comment.getData() != null) {


                String indexString = comment.getContent();

                if (comment.getContent_style().equals("hybrid")) {
                    List<Integer> indexs = new ArrayList<>();
                    for (int n = 0; n < comment.getData().size(); n++) {

                        // Example: content 'see </B1> now' with one item of order 1 titled 'X'
                        // finds the marker at 4 and becomes 'see 《X》 now', with the span covering
                        // 4 to 7.
                        indexs.add(indexString.indexOf("</B" + comment.getData().get(n).getOrder() + ">"));
                        String cutString = "《" + comment.getData().get(n).getContent().getTitle() + "》";

                        indexString = indexString.replace("</B" + comment.getData().get(n).getOrder() + ">", cutString);


                    }


                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(indexString);

                    for (int n = 0; n < comment.getData().size(); n++) {
                        String cutString = "《" + comment.getData().get(n).getContent().getTitle() + "》";
                        stringBuilder.setSpan(new CommentSpanClick(context, comment.getData().get(n).getContent().getBid(), true), indexs.get(n), indexs.get(n) + cutString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }


                    commentHolder.contentTextView.setText(stringBuilder);
                    commentHolder.contentTextView.setHighlightColor(Color.rgb(219,235,255));
                } else {
                    commentHolder.contentTextView.setText(comment.getContent());
                }

            } else {
                commentHolder.contentTextView.setText(comment.getContent());


            }

        }

        // The creation time is parsed with SimpleUtils' UTC ISO format; on a ParseException the
        // date view keeps whatever text the recycled holder had.
        SimpleDateFormat format = SimpleUtils.createUtcIsoFormat();
        try {

            Date date = format.parse(comment.getCreatetime());
            commentHolder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, date.getTime()));

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Attaches the shared favour manager and adapter to the row's inner RecyclerView, caps the
     * avatar count and redraws the strip. The adapter is created here if setCommentItemClick has
     * not run yet.
     */
    private void setupFavourList(RecyclerView recyclerView, int maxCount) {
        if(favourAdapter == null) {
            favourAdapter = new FavourAdapter();
        }
        recyclerView.setLayoutManager(favourLayoutManager);
        recyclerView.setAdapter(favourAdapter);
        favourAdapter.setMaxCount(maxCount);
        favourAdapter.notifyDataSetChanged();
    }

    /**
     * Boxes plus comments plus one favour row, or 0 without a post or box list. Example: 4 boxes
     * and 2 comments give 7 rows: 0-3 boxes, 4 favour, 5-6 comments.
     */
    @Override
    public int getItemCount() {
        return postBoxWrap == null || postBoxWrap.getPostBoxes() == null ? 0 : postBoxWrap.getPostBoxes()==null?0:postBoxWrap.getPostBoxes().size()+comments.size()+1;

    }

    private UserInAddFriend userInAddFriend;

    /**
     * With 3 boxes, position 4 is comment 0 and position 6 is comment 2; this only has meaning for
     * positions above postBoxes().size().
     */
    public int toCommentIndex(int position) {
        return position - 1 - postBoxWrap.getPostBoxes().size();
    }

    /**
     * Replaces the liker list without notifying; refreshFavour redraws the favour row with it.
     */
    public void setFavourUsers(List<User> favourUsers) {
        this.favourUsers = favourUsers;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setUserInAddFriend(UserInAddFriend userInAddFriend) {
        this.userInAddFriend = userInAddFriend;
    }

    public UserInAddFriend getUserInAddFriend() {
        return userInAddFriend;
    }

    /**
     * onBottomShareClick fires when the share banner in the favour row is tapped.
     */
    public interface ElementClick{
        void onFollowClick();
        void onBottomShareClick();
    }
    /**
     * onCommentClick receives the tapped comment from CommentHolder.
     */
    public interface CommentItemClick{
        void onHeaderClick();
        void onCommentClick(PostComment comment);
        void onClose();
    }



    /**
     * Comment row. A tap records its adapter position in commentPosition for removeComment and
     * hands the matching comment to commentItemClick, which must be set by then.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {

        @InjectView(com.midevo.bookshelf.R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(com.midevo.bookshelf.R.id.nameTextView)
        TextView nameTextView;
        @InjectView(com.midevo.bookshelf.R.id.contentTextView)
        TextView contentTextView;
        @InjectView(com.midevo.bookshelf.R.id.dateTextView)
        TextView dateTextView;
        @InjectView(com.midevo.bookshelf.R.id.bot_line)
        View botLine;

        public CommentHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentPosition = getLayoutPosition();
                    // Same arithmetic as toCommentIndex: layout position minus the favour row
                    // minus the boxes.
                    commentItemClick.onCommentClick(comments.get(getLayoutPosition() - 1 - postBoxWrap.getPostBoxes().size()));
                }
            });
            botLine.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The one favour row; its listeners read postBoxWrap at tap time, so they follow whatever post
     * is set then.
     */
    public class FavorHolder extends RecyclerView.ViewHolder{

        @InjectView(com.midevo.bookshelf.R.id.favoutcount)
        TextView favoutcount;
        @InjectView(com.midevo.bookshelf.R.id.favourUsers)
        RecyclerView favourUsers;
        @InjectView(com.midevo.bookshelf.R.id.favourUsersDetail)
        ImageView favourUsersDetail;
        @InjectView(com.midevo.bookshelf.R.id.favourLayout)
        LinearLayout favourLayout;
        @InjectView(com.midevo.bookshelf.R.id.userLineBottom)
        View userLineBottom;
        @InjectView(com.midevo.bookshelf.R.id.hashtag)
        PostHashTagView hashTagView;
        @InjectView(com.midevo.bookshelf.R.id.card)
        View card;
        @InjectView(com.midevo.bookshelf.R.id.book)
        ImageView book;
        @InjectView(com.midevo.bookshelf.R.id.avatar)
        CircularImageView avatar;
        @InjectView(com.midevo.bookshelf.R.id.title)
        TextView title;
        @InjectView(com.midevo.bookshelf.R.id.author)
        TextView author;
        @InjectView(com.midevo.bookshelf.R.id.from_lay)
        RelativeLayout fromLay;
        @InjectView(com.midevo.bookshelf.R.id.shareLayout)
        View shareLayout;
        @InjectView(com.midevo.bookshelf.R.id.shareGap)
        View shareGap;
        @InjectView(com.midevo.bookshelf.R.id.shareImageView)
        ImageView shareImageView;
        @InjectView(com.midevo.bookshelf.R.id.shareDescTextView)
        TextView shareDescTextView;

        public FavorHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);

            // Tapping the liker strip opens TheirListActivity with the post id under the key post.
            favourLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TheirListActivity.class);
                    intent.putExtra("post", postBoxWrap.getPost_id());
                    context.startActivity(intent);

                }
            });

            fromLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackEvent("F085话题详情页－点击话题来源", null);
                    if(postBoxWrap.getFrom_book() != null){
                        Uri uri = Uri.parse("rio://poi?object_id=" + postBoxWrap.getFrom_book().getBid());
                        new UrlNavigator().navigate(uri, context);
                    }
                    else if(postBoxWrap.getFrom_organisation()!=null){
                        Intent intent = new Intent(context,PersonalInfoActivity.class);
                        intent.putExtra("user_id",postBoxWrap.getFrom_organisation().getOrganisation_id());
                        intent.putExtra("user_name",postBoxWrap.getFrom_organisation().getName());
                        intent.putExtra("avatar",postBoxWrap.getFrom_organisation().getAvatar());
                        context.startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * Horizontal liker avatars inside the favour row, read straight from the outer favourUsers and
     * capped at maxCount from the start of the list.
     */
    public class FavourAdapter extends RecyclerView.Adapter {

        private int currentIndex = 0;
        /**
         * Stays 0, showing no avatars, until setupFavourList sets the count computed from the
         * screen width.
         */
        private int maxCount = 0;
        private LayoutInflater inflater;


        public FavourAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createUserHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindUser((ViewHolder) holder, position);
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public ViewHolder createUserHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.item_showoff_favoruser, parent, false));
        }

        /**
         * Loads the user's avatar, or the default image for a null or empty URL.
         */
        public void bindUser(ViewHolder holder, int position) {

            final User user = favourUsers.get(position);
            if(user.getAvatar()!=null&&!user.getAvatar().equals(""))
                Picasso.with(context).load(user.getAvatar()).into(holder.avatar);
            else
                holder.avatar.setImageResource(R.drawable.default_avatar_female);
        }

        /**
         * The smaller of list size and maxCount: 10 likers with room for 7 show 7, and 3 likers
         * show 3.
         */
        @Override
        public int getItemCount() {
            return favourUsers == null ? 0 : favourUsers.size() <= maxCount ? favourUsers.size() : maxCount;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @InjectView(R.id.avatar)
            RoundedImageView avatar;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
                // Any avatar tap opens the same liker list as tapping the strip.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TheirListActivity.class);
                        intent.putExtra("post", postBoxWrap.getPost_id());
                        context.startActivity(intent);
                    }
                });
            }
        }
    }


    /**
     * Text box row; LinkMovementMethod makes links or spans in the content tappable.
     */
    class TextHolder extends RecyclerView.ViewHolder {
        @InjectView(com.midevo.bookshelf.R.id.text)
        TextView text;

        TextHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            text.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    /**
     * Image box row. A tap collects every image box's URL in post order and opens the viewer at
     * the tapped image's place, but only when the post has images.
     */
    class ImgHolder extends RecyclerView.ViewHolder {
        @InjectView(com.midevo.bookshelf.R.id.img)
        ImageView img;
        @InjectView(com.midevo.bookshelf.R.id.delete)
        ImageView delete;


        ImgHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> imgs = getImageUrls();
                    if(imgs.size()!=0){
                        int index = indexOfUrl(imgs, postBoxWrap.getPostBoxes().get(getLayoutPosition()).getData().getContent());
                        Tools.openImageViewer(context, imgs, index);
                    }
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    class BookHolder extends RecyclerView.ViewHolder {
        @InjectView(com.midevo.bookshelf.R.id.book)
        ImageView book;
        @InjectView(com.midevo.bookshelf.R.id.card)
        CardView card;
        @InjectView(com.midevo.bookshelf.R.id.title)
        TextView title;
        @InjectView(com.midevo.bookshelf.R.id.author)
        TextView author;
        @InjectView(com.midevo.bookshelf.R.id.book_lay)
        RelativeLayout bookLay;
        @InjectView(com.midevo.bookshelf.R.id.remark)
        TextView remark;
        @InjectView(com.midevo.bookshelf.R.id.delete)
        ImageView delete;
        @InjectView(com.midevo.bookshelf.R.id.edit)
        ImageView edit;
        @InjectView(com.midevo.bookshelf.R.id.book_out)
        LinearLayout bookOut;

        BookHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("rio://poi?object_id=" + postBoxWrap.getPostBoxes().get(getLayoutPosition()).getData().getBook().getBid());
                    new UrlNavigator().navigate(uri, context);
                }
            });

        }
    }


    /**
     * Disabling the EditText turns the title into a read-only display.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        @InjectView(com.midevo.bookshelf.R.id.title)
        EditText title;
        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
                title.setEnabled(false);
        }
    }

    /**
     * Returns the last index whose URL equals url, or 0 when none match. Example: [a, b, a] with a
     * gives 2, and with c gives 0, so the viewer opens on the first image.
     */
    private int indexOfUrl(List<String> urls, String url) {
        int index = 0;
        for (int i = 0; i < urls.size(); i++) {
            if (urls.get(i).equals(url)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * URLs of image boxes only, in box order; these are the positions indexOfUrl returns and the
     * viewer pages through.
     */
    private List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < postBoxWrap.getPostBoxes().size(); i++) {
            if (postBoxWrap.getPostBoxes().get(i).getType().equals("image")) {
                urls.add(postBoxWrap.getPostBoxes().get(i).getData().getContent());
            }
        }
        return urls;
    }
    /**
     * Notifies the outer adapter so bindFavor recomputes visibility and avatar count, and the
     * favour adapter so existing avatars rebind. It does nothing before a favour adapter exists.
     */
    public void refreshFavour(){
        if(favourAdapter!=null){
            pendingFavourRefresh = true;
            notifyDataSetChanged();
            favourAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The removed comment's position comes from commentPosition, so this must follow a tap on that
     * comment row. The comment is removed from the list before notifyItemRemoved(commentPosition) is called.
     */
    public void removeComment(){

        // Example: with 3 boxes and commentPosition 6, comments[2] is removed and row 6 is
        // reported gone; commentPosition itself is left unchanged.
        comments.remove(commentPosition - postBoxWrap.getPostBoxes().size() - 1);
        notifyItemRemoved(commentPosition) ;
    }

    /**
     * Optional banner for the favour row; setShareBanner stores it without notifying, so it shows
     * on the row's next bind.
     */
    private ShareBanner shareBanner;

    public void setShareBanner(ShareBanner shareBanner) {
        this.shareBanner = shareBanner;
    }
}
