package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.midevo.bookshelf.OwnTouchHelper;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.animator.TopAnimator;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.Post;
import com.midevo.bookshelf.network.model.MagicCard;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.UrlNavigator;
import com.midevo.bookshelf.widget.recycle_drag_helper.OnStartDragListener;
import com.midevo.bookshelf.widget.recycle_drag_helper.SimpleItemTouchHelperCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MagicCardView extends RelativeLayout implements OnStartDragListener {

  private static final int TYPE_BOOK_LIST = 0;
  private static final int TYPE_ARTICLE = 1;
  private static final int TYPE_SHOW_OFF = 2;
  /**
   * setCard has no branch for TYPE_UNKNOWN, so such a card leaves the previous content and
   * visibility unchanged.
   */
  private static final int TYPE_UNKNOWN = -1;

  /**
   * Post codes share the int space of getCardType's results, so they must stay distinct from the
   * codes above.
   */
  private static final int TYPE_POST_IMAGE = 15;
  private static final int TYPE_POST_IMAGE_NO_TEXT = 16;
  private static final int TYPE_POST_BOOK = 17;
  private static final int TYPE_POST_TEXT = 18;

  /**
   * Container that setCard empties and refills and that both animations move; bound by
   * ButterKnife.inject in the AttributeSet constructor.
   */
  @InjectView(R.id.magicCardLayout)
  RelativeLayout magicCardLayout;
  /**
   * Card currently shown; the holders' click handlers read it when clicked, not when built, so
   * they follow the latest setCard.
   */
  private MagicCard card;
  private RelativeLayout rootLayout;
  /**
   * inflater and context are assigned only by the AttributeSet constructor, and setCard, the cover
   * loaders and the click handlers all use them.
   */
  private LayoutInflater inflater;
  private Context context;
  private OwnTouchHelper touchHelper;
  /**
   * Told on every dismiss; dismiss calls it without a null check, so setListener must come first.
   */
  private DismissListener dismissListener;


  public void setListener(DismissListener listener) {
    this.dismissListener = listener;
  }

  public MagicCardView(Context context) {
    super(context);
  }

  public MagicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Inflates view_magic_lay into this view itself (the attach root is this), then binds
   * magicCardLayout and the rootlay click through ButterKnife; the injection must follow
   * inflation, since it looks the ids up in rootLayout.
   */
  public MagicCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflater = LayoutInflater.from(getContext());
    rootLayout = (RelativeLayout) inflater.inflate(R.layout.view_magic_lay, this);
    ButterKnife.inject(this, rootLayout);
    this.context = context;
    SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback();
    callback.setDragLocked(true);
    touchHelper =
        new OwnTouchHelper(callback);

  }

  /**
   * Slides magicCardLayout out with the same interpolator, flag and duration as showCard but with
   * the two offsets swapped, height then eight times height. The view becomes GONE only in the end
   * callback, so it stays visible while animating, whereas the tracking event and onDismiss fire
   * right after the animation starts, not when it ends.
   */
  @OnClick(R.id.rootlay)
  public void dismiss() {
    TopAnimator topAnimator =
        new TopAnimator(magicCardLayout, getResources().getDimensionPixelOffset(R.dimen.animat_magic_height),
                        getResources().getDimensionPixelOffset(R.dimen.animat_magic_height) * 8);
    topAnimator.setInterpolator(new DecelerateInterpolator());
    topAnimator.setTop(true);
    topAnimator.setDuration(500);
    topAnimator.setEndlistener(new TopAnimator.AnimationEnd() {
      @Override public void onEnd() {
        MagicCardView.this.setVisibility(GONE);
      }
    });
    topAnimator.startAnim();
    SegmentUtils.trackEvent("S028扫条码－点x号继续扫描", null);
    dismissListener.onDismiss();
  }

  /**
   * Renders a card: each branch inflates its layout without a parent, swaps it in as the only
   * child of magicCardLayout, fills it through a new holder and then animates it in. Example: type
   * "post" with one image post and a title gives TYPE_POST_IMAGE, so item_magic_post_image is
   * shown and filled by setPostImage. An unmatched type skips every branch, but the card field is
   * still replaced, so later clicks on the old content use the new card's ids.
   */
  public void setCard(MagicCard card) {
    this.card = card;
    int cardType = getCardType();
    if (cardType == TYPE_BOOK_LIST) {
      // Inflating with a null root and attachToRoot false returns the layout's own root, which
      // addView then attaches; removeAllViews first keeps a single card.
      View view = inflater.inflate(R.layout.item_magic_booklist, null, false);
      magicCardLayout.removeAllViews();
      magicCardLayout.addView(view);
      setBookList(new BookListHolder(view));
      showCard();
    } else if (cardType == TYPE_ARTICLE) {
      View view = inflater.inflate(R.layout.item_magic_artical, null, false);
      magicCardLayout.removeAllViews();
      magicCardLayout.addView(view);
      setArticle(new ArticleHolder(view));
      showCard();
    } else if (cardType == TYPE_SHOW_OFF) {
      View view = inflater.inflate(R.layout.item_magic_showoff, null, false);
      magicCardLayout.removeAllViews();
      magicCardLayout.addView(view);
      setShowOff(new ShowOffHolder(view));
      showCard();
    } else if (cardType == TYPE_POST_IMAGE) {
      View view = inflater.inflate(R.layout.item_magic_post_image, null, false);
      magicCardLayout.removeAllViews();
      magicCardLayout.addView(view);
      setPostImage(new PostImageViewHolder(view));
      showCard();
    } else if (cardType == TYPE_POST_IMAGE_NO_TEXT) {
      View view = inflater.inflate(R.layout.item_magic_post_image_notext, null, false);
      magicCardLayout.removeAllViews();
      magicCardLayout.addView(view);
      setPostImageNoText(new PostImageNoTextViewHolder(view));
      showCard();
    } else if (cardType == TYPE_POST_TEXT) {
      View view = inflater.inflate(R.layout.item_magic_post_text, null, false);
      magicCardLayout.removeAllViews();
      magicCardLayout.addView(view);
      setPostText(new PostTextViewHolder(view));
      showCard();
    } else if (cardType == TYPE_POST_BOOK) {
      View view = inflater.inflate(R.layout.item_magic_post_book, null, false);
      magicCardLayout.removeAllViews();
      magicCardLayout.addView(view);
      setPostBook(new PostBookViewHolder(view));
      showCard();
    }
  }

  /**
   * Fills up to five book slots from the book post boxes: slot i gets the cover of post i's book,
   * and slots past the list size are hidden, e.g. three posts hide cards 4 and 5. getPostType only
   * picks this layout for more than two book posts. A null list skips the slots entirely and
   * leaves them as laid out.
   */
  private void setPostBook(PostBookViewHolder holder) {
    MagicCard.MagicCardContext context = card.getContext();
    List<Post> postBoxes = context.getBookPostBoxes();
    if (postBoxes != null) {
      for (int i = 0; i < 5; i++) {
        if (postBoxes.size() > i) {
          loadBookCover(i, postBoxes.get(i).getData().getBook(), holder);
        } else {
          holder.cardViews.get(i).setVisibility(View.GONE);
        }
      }
    }
    // The avatar falls back to a bundled default image when the creator has no avatar URL; the
    // other setters repeat this rule.
    if (!TextUtils.isEmpty(card.getCreator().getAvatar())) {
      Picasso.with(getContext()).load(card.getCreator().getAvatar()).into(holder.avatar);
    } else {
      holder.avatar.setImageResource(R.drawable.default_avatar_female);
    }
    holder.userName.setText(card.getCreator().getUser_name());
  }

  /**
   * Without a title, the user row gets a 20 dp top margin in place of the title line; the cast
   * assumes userLayout sits in a LinearLayout. Content comes from the first text post and stays at
   * the layout's text when there is none.
   */
  private void setPostText(PostTextViewHolder holder) {
    MagicCard.MagicCardContext context = card.getContext();
    if (context.getTitle() != null) {
      holder.title.setText(context.getTitle());
    } else {
      LinearLayout.LayoutParams layoutParams =
          (LinearLayout.LayoutParams) holder.userLayout.getLayoutParams();
      layoutParams.topMargin = SimpleUtils.dpToPx(getContext(), 20.0F);
      holder.userLayout.setLayoutParams(layoutParams);
    }
    Post post = context.getFirstTextPost();
    if (post != null) {
      String content = post.getData().getContent();
      holder.content.setText(content);
    }
    if (!TextUtils.isEmpty(card.getCreator().getAvatar())) {
      Picasso.with(getContext()).load(card.getCreator().getAvatar()).into(holder.avatar);
    } else {
      holder.avatar.setImageResource(R.drawable.default_avatar_female);
    }
    holder.userName.setText(card.getCreator().getUser_name());
  }

  /**
   * Loads the first image post's content as an image URL with a fixed query suffix appended, or
   * shows the default cover when that content is null or empty. getPostType only routes here when
   * the image list is non-empty.
   */
  private void setPostImageNoText(PostImageNoTextViewHolder holder) {
    MagicCard.MagicCardContext context = card.getContext();
    List<Post> postBoxes = context.getImagePostBoxes();
    if (postBoxes.size() > 0 && postBoxes.get(0).getData().getContent() != null && !postBoxes.get(0)
        .getData()
        .getContent()
        .isEmpty()) {

      Picasso.with(getContext())
          .load(postBoxes.get(0).getData().getContent() + "?imageView2/2/w/480/interlace/1")
          .into(holder.img);
    } else {
      holder.img.setImageResource(R.drawable.icon_defaultebookcover);
    }
    if (!TextUtils.isEmpty(card.getCreator().getAvatar())) {
      Picasso.with(getContext()).load(card.getCreator().getAvatar()).into(holder.avatar);
    } else {
      holder.avatar.setImageResource(R.drawable.default_avatar_female);
    }
    holder.userName.setText(card.getCreator().getUser_name());
  }

  private void setPostImage(PostImageViewHolder holder) {
    MagicCard.MagicCardContext context = card.getContext();
    List<Post> postBoxes = context.getImagePostBoxes();
    if (postBoxes.size() > 0 && postBoxes.get(0).getData().getContent() != null && !postBoxes.get(0)
        .getData()
        .getContent()
        .isEmpty()) {

      Picasso.with(getContext())
          .load(postBoxes.get(0).getData().getContent() + "?imageView2/2/w/480/interlace/1")
          .into(holder.img);
    } else {
      holder.img.setImageResource(R.drawable.icon_defaultebookcover);
    }
    if (!TextUtils.isEmpty(card.getCreator().getAvatar())) {
      Picasso.with(getContext()).load(card.getCreator().getAvatar()).into(holder.avatar);
    } else {
      holder.avatar.setImageResource(R.drawable.default_avatar_female);
    }

    // getPostType chose this layout only if the title or the first text post is non-null, so when
    // the title is null the text post is used.
    if (context.getTitle() != null) {
      holder.title.setText(context.getTitle());
    } else {
      Post post = context.getFirstTextPost();
      holder.title.setText(post.getData().getContent());
    }
    holder.userName.setText(card.getCreator().getUser_name());
  }


  /**
   * Loads covers for the first min(size, 5) books, stopping at the list end; e.g. two books fill
   * book1 and book2, and the loop breaks at i = 2. The remaining slots are left as the layout
   * defines them, and the title is set even when null.
   */
  private void setBookList(BookListHolder holder) {
    MagicCard.MagicCardContext context = card.getContext();
    if (context.getBookfuls() != null) {
      for (int i = 0; i < 5; i++) {
        if (i < context.getBookfuls().size()) {
          if (i < context.getBookfuls().size()) {
            // Each element must be a DefaultBook, or getting it throws ClassCastException.
            loadBookCover(i, context.getBookfuls().get(i), holder);
          } else {
            holder.cardViews.get(i).setVisibility(View.GONE);
          }
        }
        if (i >= context.getBookfuls().size()) {
          break;
        }
      }
    }
    holder.title.setText(context.getTitle());
    if (!TextUtils.isEmpty(card.getCreator().getAvatar())) {
      Picasso.with(this.context).load(card.getCreator().getAvatar()).into(holder.avatar);
    } else {
      holder.avatar.setImageResource(R.drawable.default_avatar_female);
    }
    holder.userName.setText(card.getCreator().getUser_name());
  }

  /**
   * Two overloads with the same body because the holder types share no supertype; each loads the
   * large cover image into slot i and leaves the slot untouched when there are no images or the
   * URL is empty.
   */
  private void loadBookCover(int i, DefaultBook defaultBook, BookListHolder holder) {
    if (defaultBook.getImages() != null) {
      if (!TextUtils.isEmpty(defaultBook.getImages().getLarge())) {
        Picasso.with(context).load(defaultBook.getImages().getLarge()).into(holder.bookImages.get(i));
      }
    }
  }

  private void loadBookCover(int i, DefaultBook defaultBook, PostBookViewHolder holder) {
    if (defaultBook.getImages() != null) {
      if (!TextUtils.isEmpty(defaultBook.getImages().getLarge())) {
        Picasso.with(context).load(defaultBook.getImages().getLarge()).into(holder.bookImages.get(i));
      }
    }
  }

  /**
   * The title is set unconditionally, and the cover is loaded only if non-empty; otherwise img
   * keeps its layout drawable.
   */
  private void setArticle(ArticleHolder holder) {
    MagicCard.MagicCardContext context = card.getContext();
    holder.title.setText(context.getTitle());
    if (!TextUtils.isEmpty(context.getCover())) {
      Picasso.with(this.context).load(context.getCover()).into(holder.img);
    }
    if (!TextUtils.isEmpty(card.getCreator().getAvatar())) {
      Picasso.with(this.context).load(card.getCreator().getAvatar()).into(holder.avatar);
    } else {
      holder.avatar.setImageResource(R.drawable.default_avatar_female);
    }
    holder.userName.setText(card.getCreator().getUser_name());
  }

  /**
   * The cover loads with a colour placeholder shown until Picasso finishes; there is no title to
   * set.
   */
  private void setShowOff(ShowOffHolder holder) {
    MagicCard.MagicCardContext context = card.getContext();
    if (!TextUtils.isEmpty(context.getCover())) {
      Picasso.with(this.context).load(context.getCover()).placeholder(R.color.show_loading).into(holder.img);
    }
    if (!TextUtils.isEmpty(card.getCreator().getAvatar())) {
      Picasso.with(this.context).load(card.getCreator().getAvatar()).into(holder.avatar);
    } else {
      holder.avatar.setImageResource(R.drawable.default_avatar_female);
    }
    holder.userName.setText(card.getCreator().getUser_name());
  }

  /**
   * Makes the view visible before animating, since the animator moves magicCardLayout inside it;
   * the offsets run from eight times animat_magic_height to one times, the reverse of dismiss.
   * Called from each setCard branch after the content is filled.
   */
  public void showCard() {
    this.setVisibility(VISIBLE);
    final TopAnimator topAnimator = new TopAnimator(magicCardLayout,
                                                    getResources().getDimensionPixelOffset(
                                              R.dimen.animat_magic_height) * 8,
                                                    getResources().getDimensionPixelOffset(
                                              R.dimen.animat_magic_height));

    topAnimator.setInterpolator(new DecelerateInterpolator());
    topAnimator.setTop(true);
    topAnimator.setDuration(500);
    topAnimator.startAnim();
  }

  @Override public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
  }

  /**
   * Maps the type string by exact, case-sensitive match: floor, article, show, or post, the last
   * delegating to getPostType; anything else gives TYPE_UNKNOWN.
   */
  public int getCardType() {
    return card.getType().equals("floor") ? TYPE_BOOK_LIST :
        card.getType().equals("article") ? TYPE_ARTICLE :
            card.getType().equals("show") ? TYPE_SHOW_OFF :
                card.getType().equals("post") ? getPostType(card.getContext()) : TYPE_UNKNOWN;
  }

  // Picks the post layout from the kinds of content the post carries.
  public int getPostType(MagicCard.MagicCardContext context) {
    // Images win: any image post gives TYPE_POST_IMAGE when there is also a title or text post,
    // else TYPE_POST_IMAGE_NO_TEXT. Without images, text gives TYPE_POST_TEXT, and only then do
    // books count: more than two book posts give TYPE_POST_BOOK, so two give TYPE_UNKNOWN.
    // Example: no images, null title, no text post and three book posts yields 17.
    if (context.getImagePostBoxes().size() > 0) {
      return (context.getTitle() != null || context.getFirstTextPost() != null) ? TYPE_POST_IMAGE
          : TYPE_POST_IMAGE_NO_TEXT;
    } else {
      if (context.getTitle() != null || context.getFirstTextPost() != null) {
        return TYPE_POST_TEXT;
      } else {
        return context.getBookPostBoxes().size() > 2 ? TYPE_POST_BOOK : TYPE_UNKNOWN;
      }
    }
  }

  /**
   * Lets the host react when the card is closed; called from dismiss at the start of the exit
   * animation.
   */
  public interface DismissListener {
    void onDismiss();
  }

  /**
   * Holds the views of the book-list layout; the constructor binds them and makes nav open the
   * book list whose id is the card context's id, logging a tracking event with that id first.
   */
  class BookListHolder {

    @InjectView(R.id.card_label)
    TextView cardLabel;
    @InjectView(R.id.nav)
    RelativeLayout nav;
    @InjectView(R.id.title)
    TextView title;
    @InjectViews({ R.id.book1, R.id.book2, R.id.book3, R.id.book4, R.id.book5 })
    List<ImageView> bookImages;
    @InjectView(R.id.avatar)
    RoundedImageView avatar;
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectViews({ R.id.card1, R.id.card2, R.id.card3, R.id.card4, R.id.card5 })
    List<View> cardViews;

    BookListHolder(View view) {
      ButterKnife.inject(this, view);
      nav.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          MagicCard.MagicCardContext context = card.getContext();
          SegmentUtils.trackEvent("S027扫条码－点击查看书单",
                                  SegmentUtils.withFloorId(context.getId()));
          Uri uri = Uri.parse("rio://booklist?object_id=" + context.getId());
          new UrlNavigator().navigate(uri, MagicCardView.this.context);
        }
      });
    }
  }

  /**
   * Holds the article layout's views; nav logs an event and opens the article by the context id.
   */
  class ArticleHolder {

    @InjectView(R.id.img)
    ImageView img;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.avatar)
    RoundedImageView avatar;
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectView(R.id.card_label)
    TextView cardLabel;
    @InjectView(R.id.faqarrowView)
    ImageView faqarrowView;
    @InjectView(R.id.nav)
    RelativeLayout nav;

    ArticleHolder(View view) {
      ButterKnife.inject(this, view);
      nav.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          SegmentUtils.trackEvent("S031扫条码-点击查看文章", null);
          Uri uri = Uri.parse("rio://article?object_id=" + card.getContext().getId());
          new UrlNavigator().navigate(uri, MagicCardView.this.context);
        }
      });
    }
  }

  /**
   * Same shape as ArticleHolder without a title; nav opens the show-book route with the context
   * id.
   */
  class ShowOffHolder {

    @InjectView(R.id.img)
    ImageView img;
    @InjectView(R.id.avatar)
    RoundedImageView avatar;
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectView(R.id.card_label)
    TextView cardLabel;
    @InjectView(R.id.faqarrowView)
    ImageView faqarrowView;
    @InjectView(R.id.nav)
    RelativeLayout nav;

    ShowOffHolder(View view) {
      ButterKnife.inject(this, view);
      nav.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          SegmentUtils.trackEvent("S030扫条码-点击查看晒书", null);
          Uri uri = Uri.parse("rio://showbook?object_id=" + card.getContext().getId());
          new UrlNavigator().navigate(uri, MagicCardView.this.context);
        }
      });
    }
  }

  /**
   * The four post holders all open the post route with the context's post_id, not its id, and log
   * no event.
   */
  class PostImageViewHolder {

    @InjectView(R.id.img)
    ImageView img;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.avatar)
    RoundedImageView avatar;
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectView(R.id.nav)
    RelativeLayout nav;

    public PostImageViewHolder(View view) {
      ButterKnife.inject(this, view);
      nav.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          Uri uri = Uri.parse("rio://post?object_id=" + card.getContext().getPost_id());
          new UrlNavigator().navigate(uri, MagicCardView.this.context);
        }
      });
    }
  }

  /**
   * Like PostImageViewHolder minus the title view.
   */
  class PostImageNoTextViewHolder {
    @InjectView(R.id.img)
    ImageView img;
    @InjectView(R.id.avatar)
    RoundedImageView avatar;
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectView(R.id.nav)
    RelativeLayout nav;

    public PostImageNoTextViewHolder(View view) {
      ButterKnife.inject(this, view);
      nav.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          Uri uri = Uri.parse("rio://post?object_id=" + card.getContext().getPost_id());
          new UrlNavigator().navigate(uri, MagicCardView.this.context);
        }
      });
    }
  }

  /**
   * Adds content and userLayout, which setPostText uses for the post text and the no-title margin.
   */
  class PostTextViewHolder {
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.content)
    TextView content;
    @InjectView(R.id.userLayout)
    View userLayout;
    @InjectView(R.id.avatar)
    RoundedImageView avatar;
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectView(R.id.nav)
    RelativeLayout nav;

    public PostTextViewHolder(View view) {
      ButterKnife.inject(this, view);
      nav.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          Uri uri = Uri.parse("rio://post?object_id=" + card.getContext().getPost_id());
          new UrlNavigator().navigate(uri, MagicCardView.this.context);
        }
      });
    }
  }

  /**
   * Carries the same indexed bookImages and cardViews lists as BookListHolder, so loadBookCover
   * needs an overload for it.
   */
  class PostBookViewHolder {
    @InjectViews({ R.id.book1, R.id.book2, R.id.book3, R.id.book4, R.id.book5 })
    List<ImageView> bookImages;
    @InjectView(R.id.avatar)
    RoundedImageView avatar;
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectViews({ R.id.card1, R.id.card2, R.id.card3, R.id.card4, R.id.card5 })
    List<View> cardViews;
    @InjectView(R.id.nav)
    RelativeLayout nav;

    public PostBookViewHolder(View view) {
      ButterKnife.inject(this, view);
      nav.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          Uri uri = Uri.parse("rio://post?object_id=" + card.getContext().getPost_id());
          new UrlNavigator().navigate(uri, MagicCardView.this.context);
        }
      });
    }
  }
}
