/*
 * Feeds a list of message comments to a list view, choosing a row layout for each comment from its
 * type and, for floor and topic comments, from its context. getView picks the branch and reuses
 * the recycled row only when its tag holds the matching holder class; otherwise it inflates that
 * layout and binds the holder through ButterKnife. It then fills in the sender line, avatar,
 * relative date, context label and covers. Avatar, content-block and row taps log analytics or
 * open other screens. Reply taps and article taps go to the two listeners the owner registers
 * through the setters. Unknown comment types get a plain notice row.
 */
package com.midevo.bookshelf.fragment.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.BookList;
import com.midevo.bookshelf.activity.MeBookList;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.activity.ShowOffList;
import com.midevo.bookshelf.fragment.Discuss;
import com.midevo.bookshelf.fragment.PostBoxesFragment;
import com.midevo.bookshelf.model.MessageComment;
import com.midevo.bookshelf.network.model.MsgContext;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Row positions double as item IDs, and the wrapped list is read directly on each call.
 */
public class MessageCommentAdapter extends BaseAdapter {

    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;
    /**
     * Used for resources, image loading and starting screens. Content-block taps cast it to
     * Activity, and post rows cast it to FragmentActivity, so it must be such an activity for
     * those taps to work.
     */
    private Context context;
    /**
     * The caller's list itself, stored as passed. getCount, getItem and getView read it on each
     * call, so changes the owner makes show up the next time the list view asks for rows.
     */
    private List<MessageComment> comments;

    /**
     * Optional. While it is null, reply taps are ignored.
     */
    private OnReplyListener replyListener;
    /**
     * Invoked without a null check when an article row's content block is tapped, so it must be
     * registered before such a row can be tapped.
     */
    private ArticalClik articalClickListener;

    public void setReplyListener(OnReplyListener listener) {
        this.replyListener = listener;
    }

    public void setArticalClickListener(ArticalClik listener) {
        this.articalClickListener = listener;
    }

    /**
     * Stores the context and list as given and derives the inflater from the context. A null list
     * would fail at the first getCount call.
     */
    public MessageCommentAdapter(Context mContext, List<MessageComment> mComments) {
        context = mContext;
        inflater = LayoutInflater.from(mContext);
        comments = mComments;
    }

    @Override
    public int getCount() {
        // Reports the list's current size, so every position from 0 to size minus one is valid for
        // getItem and getView.
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the MessageComment at the position, typed as Object to satisfy BaseAdapter.
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The ID is the position itself, so it identifies an item only until the list changes. For
        // example, removing item 0 gives the former item 1 the ID 0.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // Starts as the recycled view, and is replaced by a freshly inflated layout whenever the
        // tag check in the chosen branch fails. This is the view returned.
        View rootView = convertView;
        // At most one of these four holders is filled on a call, depending on which branch the
        // comment's type selects.
        ViewHolderCommentShowbook viewHolderCommentShowbook = null;
        ViewHolderCommentDiscuss viewHolderCommentDiscuss = null;
        ViewHolderCommentDiscussWithoutPicture viewHolderCommentDiscussWithoutPicture = null;
        ViewHolderCommentFloor viewHolderCommentFloor = null;

        final MessageComment comment = comments.get(i);
        // A floor comment whose context exists and has the normal type gets the three-cover
        // layout. Any other floor comment, including one with no context at all, falls to the
        // single-cover showbook layout in the else branch.
        if (comment.getType().equals(MessageComment.TYPE_FLOOR)) {
            if (comment.getContext() != null &&
                    comment.getContext().getType().equals(MsgContext.TYPE_NORMAL)) {
                // A recycled row is reused only if its tag is this exact holder class. Rows from
                // another layout, and the untagged fallback row, fail the check and lead to a
                // fresh inflation, so the holder's fields match the row's views.
                if (convertView != null && convertView.getTag() instanceof ViewHolderCommentFloor) {
                    viewHolderCommentFloor = (ViewHolderCommentFloor) convertView.getTag();
                } else {
                    viewHolderCommentFloor = new ViewHolderCommentFloor();
                    // Inflated with no parent, so the root layout parameters of the item layout
                    // are not resolved against the list view.
                    rootView = inflater.inflate(R.layout.item_message_comment_floor, null);
                    // Fills the new holder's annotated fields from the new row through its
                    // injector.
                    ButterKnife.inject(viewHolderCommentFloor, rootView);
                }

                // Only the final row shows its bottom line. With five comments, only position 4
                // gets VISIBLE. Setting GONE on all other rows also hides the line on a recycled
                // row that used to be last.
                if (i == comments.size() - 1) {
                    viewHolderCommentFloor.bottomLine.setVisibility(View.VISIBLE);
                } else {
                    viewHolderCommentFloor.bottomLine.setVisibility(View.GONE);
                }

                // The bold and black spans mark the sender's name, and the gray span marks
                // everything after it.
                StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor_black));
                ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor_gray2));
                String targetString = null;
                // If the receiver is the signed-in user, the comment hint resource goes between
                // the name and the content. Otherwise a fixed Chinese label meaning posted a
                // comment is used. This compares IDs, so the receiver and the user profile must
                // both be present.
                if (comment.getReceiver().getUser_id().equals(MyApplication.getUserProfile().getUserid())) {
                    targetString = context.getString(R.string.comment_hint);
                } else {
                    targetString = "发表评论: ";
                }

                if (comment.getSender() != null) {
                    // The text is the name, a space, the label, then the content. For sender Ann
                    // and content Hi, bold and black cover offsets 0 to 3, and gray covers 3 to
                    // the end, which takes in the space, label and content.
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps later insertions at either edge unstyled.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                            comment.getSender().getUser_name()
                                    + " "
                                    + targetString
                                    + comment.getComment().getContent());
                    spannableStringBuilder.setSpan(
                            boldStyleSpan, 0,
                            comment.getSender().getUser_name().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableStringBuilder
                            .setSpan(colorSpan, 0,
                                    comment.getSender().getUser_name().length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(grayColorSpan,
                            comment.getSender().getUser_name().length(),
                            spannableStringBuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    viewHolderCommentFloor.titleTextView.setText(spannableStringBuilder);
                    // A null or empty avatar URL shows the default avatar. Setting it explicitly
                    // also replaces an avatar left on a recycled row.
                    if (comment.getSender().getAvatar() != null && !comment.getSender().getAvatar().isEmpty()) {
                        ImageLoader.getInstance().
                                displayImage(comment.getSender().getAvatar(), viewHolderCommentFloor.headImageView);

                    } else {
                        viewHolderCommentFloor.headImageView.setImageResource(R.drawable.default_avatar_female);
                    }

                    // Tapping the avatar logs an analytics event tagged with the sender's ID, then
                    // opens the profile screen with the sender's ID, name and avatar placed in the
                    // intent by the helper.
                    viewHolderCommentFloor.headImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SegmentUtils.trackWithContext(context, "M093消息-点头像",
                                    SegmentUtils.withUserId(comment.getSender().getUser_id()));
                            Intent intent = new Intent(context, PersonalInfoActivity.class);
                            DataAssembleHelper.putUserExtras(intent,
                                    comment.getSender().getUser_id(),
                                    comment.getSender().getUser_name(),
                                    comment.getSender().getAvatar());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // With no sender, the title is cleared, the avatar is reset and its listener
                    // removed, so a recycled row keeps nothing clickable from an earlier comment.
                    viewHolderCommentFloor.titleTextView.setText("");
                    viewHolderCommentFloor.headImageView.setImageResource(R.drawable.default_avatar_female);
                    viewHolderCommentFloor.headImageView.setOnClickListener(null);
                }
                // Shows the comment's creation time relative to now, as formatted by the utility.
                viewHolderCommentFloor.dateTextView.setText(
                        SimpleUtils.formatRelativeTime(context,
                                comment.getComment().getCreatetime()));
                // Each bind installs a new listener that captures this position, so a recycled row
                // reports the position it currently shows, not the one it was first bound to.
                viewHolderCommentFloor.replyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (replyListener != null) {
                            replyListener.onReply(i);
                        }
                    }
                });
                // This condition holds on every pass through this branch, since the branch
                // condition already required a context.
                if (comment.getContext() != null) {
                    // The detail line is a fixed book-list label followed by the context title.
                    viewHolderCommentFloor.detailTextView.setText("书单: " + comment.getContext().getTitle());

                    if (comment.getContext().getCover() != null && !comment.getContext().getCover().isEmpty()) {
                        // The cover is a comma-separated list of URLs, and up to three are shown.
                        // For "a,b", the first slot loads a, the second is made visible and loads
                        // b, and the third turns INVISIBLE. Entries past the third are ignored.
                        String[] urls = comment.getContext().getCover().split(",");
                        for (int j = 0; j < 3; j++) {
                            // The first slot is never hidden. It falls back to the default cover
                            // when it has no URL, while slots two and three turn INVISIBLE, which
                            // keeps their space in the row.
                            if (j == 0) {
                                if (j < urls.length) {
                                    ImageLoader.getInstance().displayImage(urls[j], viewHolderCommentFloor.bookCoverImageView1);
                                } else {
                                    viewHolderCommentFloor.bookCoverImageView1.setImageResource(R.drawable.icon_defaultebookcover);
                                }
                            } else if (j == 1) {
                                if (j < urls.length) {
                                    viewHolderCommentFloor.bookCoverImageView2.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(urls[j], viewHolderCommentFloor.bookCoverImageView2);
                                } else {
                                    viewHolderCommentFloor.bookCoverImageView2.setVisibility(View.INVISIBLE);
                                }
                            } else if (j == 2) {
                                if (j < urls.length) {
                                    viewHolderCommentFloor.bookCoverImageView3.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(urls[j], viewHolderCommentFloor.bookCoverImageView3);
                                } else {
                                    viewHolderCommentFloor.bookCoverImageView3.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                    } else {
                        // A null or empty cover string shows the default cover in the first slot
                        // and hides the other two.
                        viewHolderCommentFloor.bookCoverImageView1.setImageResource(R.drawable.icon_defaultebookcover);
                        viewHolderCommentFloor.bookCoverImageView2.setVisibility(View.INVISIBLE);
                        viewHolderCommentFloor.bookCoverImageView3.setVisibility(View.INVISIBLE);
                    }

                }
                // Tapping the content block logs an analytics event tagged with the context ID. A
                // normal-type context opens the user's book-list screen with that ID as floor_id.
                // The other path opens a book-list screen with no extras. Both start for a result
                // with request code 1, on the context cast to Activity.
                viewHolderCommentFloor.bookLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SegmentUtils.trackWithContext(context, "M092消息-点击内容块",
                                SegmentUtils.withFloorId(comment.getContext().get_id()));
                        if (comment.getContext().getType().equals(MsgContext.TYPE_NORMAL)) {
                            Intent intent = new Intent(context, MeBookList.class);
                            intent.putExtra("floor_id",
                                    comment.getContext().get_id());
                            ((Activity) context).startActivityForResult(intent, 1);
                        } else {
                            Intent intent = new Intent(context, BookList.class);
                            ((Activity) context).startActivityForResult(intent, 1);
                        }
                    }
                });
                // The row is tagged with its holder so that a later call can reuse it through the
                // instanceof check.
                convertView = rootView;
                convertView.setTag(viewHolderCommentFloor);
            } else { // showbook
                // Same reuse rule, here for the single-cover layout that post comments also use.
                if (convertView != null && convertView.getTag() instanceof ViewHolderCommentShowbook) {
                    viewHolderCommentShowbook = (ViewHolderCommentShowbook) convertView.getTag();
                } else {
                    viewHolderCommentShowbook = new ViewHolderCommentShowbook();
                    rootView = inflater.inflate(R.layout.item_message_comment_showbook, null);
                    ButterKnife.inject(viewHolderCommentShowbook, rootView);
                }

                // Shows the bottom line only on the last position, and hides it everywhere else.
                if (i == comments.size() - 1) {
                    viewHolderCommentShowbook.bottomLine.setVisibility(View.VISIBLE);
                } else {
                    viewHolderCommentShowbook.bottomLine.setVisibility(View.GONE);
                }

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor_black));
                StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor_gray));
                String targetString = "";
                // Same receiver-versus-signed-in-user check as the floor layout. The sender text
                // below uses the same name-then-rest span scheme, with a different gray color.
                if (comment.getReceiver().getUser_id().equals(MyApplication.getUserProfile().getUserid())) {
                    targetString = context.getString(R.string.comment_hint);
                } else {
                    targetString = "发表评论: ";
                }
                if (comment.getSender() != null) {
                    // As in the floor branch, the bold and black spans run from 0 to the user name
                    // length, and the gray span from there to the end.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                            comment.getSender().getUsername() + " " + targetString +
                                    comment.getComment().getContent());
                    spannableStringBuilder
                            .setSpan(colorSpan, 0, comment.getSender().getUser_name().length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(boldStyleSpan, 0, comment.getSender()
                            .getUser_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(grayColorSpan, comment.getSender()
                            .getUser_name().length(), spannableStringBuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    viewHolderCommentShowbook.titleTextView.setText(spannableStringBuilder);
                    // Falls back to the default avatar when the URL is null or empty, so that a
                    // recycled row drops the old picture.
                    if (comment.getSender().getAvatar() != null &&
                            !comment.getSender().getAvatar().isEmpty()) {
                        ImageLoader.getInstance().displayImage(
                                comment.getSender().getAvatar(),
                                viewHolderCommentShowbook.headImageView);
                    } else {
                        viewHolderCommentShowbook.headImageView.setImageResource(R.drawable.default_avatar_female);
                    }

                    // Logs the avatar-tap event and opens the sender's profile screen with their
                    // ID, name and avatar.
                    viewHolderCommentShowbook.headImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SegmentUtils.trackWithContext(context, "M093消息-点头像",
                                    SegmentUtils.withUserId(comment.getSender().getUser_id()));

                            Intent intent = new Intent(context, PersonalInfoActivity.class);
                            DataAssembleHelper.putUserExtras(intent,
                                    comment.getSender().getUserid(),
                                    comment.getSender().getUser_name(),
                                    comment.getSender().getAvatar());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // No sender: the title is blanked, the default avatar is shown and the avatar
                    // tap is cleared.
                    viewHolderCommentShowbook.titleTextView.setText("");
                    viewHolderCommentShowbook.headImageView.setImageResource(R.drawable.default_avatar_female);
                    viewHolderCommentShowbook.headImageView.setOnClickListener(null);
                }

                viewHolderCommentShowbook.dateTextView.setText(
                        SimpleUtils.formatRelativeTime(context, comment.getComment().getCreatetime()));
                // Reports this row's position to the reply listener, if one is registered.
                viewHolderCommentShowbook.replyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (replyListener != null) {
                            replyListener.onReply(i);
                        }
                    }
                });

                // A null context leaves the detail empty. Otherwise a fixed show-book label is put
                // before the title.
                viewHolderCommentShowbook.detailTextView.setText(comment.getContext() != null ? "晒书:" + comment.getContext().getTitle() : "");

                // The cover is reset to the default and made VISIBLE before loading, because post
                // rows share this holder and may have set it GONE.
                viewHolderCommentShowbook.bookCoverImageView.setImageResource(R.drawable.icon_defaultebookcover);
                viewHolderCommentShowbook.bookCoverImageView.setVisibility(View.VISIBLE);
                if (comment.getContext() != null && comment.getContext().getCover() != null && !comment.getContext().getCover().isEmpty()) {
                    // Picasso shows the default cover as a placeholder while the cover URL loads
                    // into the view.
                    Picasso.with(context)
                            .load(comment.getContext().getCover())
                            .placeholder(R.drawable.icon_defaultebookcover)
                            .into(viewHolderCommentShowbook.bookCoverImageView);
                } else {
                    viewHolderCommentShowbook.bookCoverImageView.setImageResource(R.drawable.icon_defaultebookcover);
                }

                // Tags the row with its holder for later reuse.
                convertView = rootView;
                convertView.setTag(viewHolderCommentShowbook);

                viewHolderCommentShowbook.bookLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShowOffList.class);
                        intent.putExtra("floor_id",
                                comment.getContext()
                                        .get_id());
                        ((Activity) context).startActivityForResult(
                                intent, 1);

                    }
                });

                // A view keeps only one click listener, so this one, set last, is the one taps
                // reach. It ignores taps when there is no context. Otherwise it logs an analytics
                // event with the context ID, then opens the show-off list with that ID as
                // floor_id, for a result with request code 1.
                viewHolderCommentShowbook.bookLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (comment.getContext() == null) {
                            return;
                        }
                        SegmentUtils.trackWithContext(context, "M092消息-点击内容块",
                                SegmentUtils.withFloorId(comment.getContext().get_id()));
                        Intent intent = new Intent(context, ShowOffList.class);
                        intent.putExtra("floor_id",
                                comment.getContext()
                                        .get_id());
                        ((Activity) context).startActivityForResult(
                                intent, 1);
                    }
                });

            }
        } else if (comment.getType().equals(MessageComment.TYPE_TOPIC)) {
            // The context's cover decides the layout. A zero-length cover selects the text-only
            // layout, and any other cover selects the layout with a cover image. The context and
            // its cover are read without a null check here.
            final MsgContext msgContext = comment.getContext();
            if (msgContext.getCover().length() == 0) {
                // Reuses the recycled row only if its tag is the text-only holder, which coverless
                // topic rows share with article rows.
                if (convertView != null &&
                        convertView.getTag() instanceof ViewHolderCommentDiscussWithoutPicture) {
                    viewHolderCommentDiscussWithoutPicture =
                            (ViewHolderCommentDiscussWithoutPicture) convertView
                                    .getTag();
                } else {
                    viewHolderCommentDiscussWithoutPicture = new ViewHolderCommentDiscussWithoutPicture();
                    rootView = inflater.inflate(R.layout.item_message_comment_discuss_text, null);
                    ButterKnife.inject(viewHolderCommentDiscussWithoutPicture, rootView);
                }

                // Only the last position shows the bottom line.
                if (i == comments.size() - 1) {
                    viewHolderCommentDiscussWithoutPicture.bottomLine.setVisibility(View.VISIBLE);
                } else {
                    viewHolderCommentDiscussWithoutPicture.bottomLine.setVisibility(View.GONE);
                }

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.textcolor_black));
                StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.textcolor_gray));
                String targetString = "";
                // For topics, any non-null receiver selects the hint resource, without comparing
                // it to the signed-in user. A null receiver gives the fixed label.
                if (comment.getReceiver() != null) {
                    targetString = context.getString(R.string.comment_hint);
                } else {
                    targetString = "发表评论: ";
                }
                if (comment.getSender() != null) {
                    // The name, a space, the label and the content, styled as in the other
                    // branches: bold and black up to the name length, gray from there to the end.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                            comment.getSender().getUsername() + " " + targetString
                                    + comment.getComment().getContent());
                    spannableStringBuilder.setSpan(colorSpan,
                            0,
                            comment.getSender().getUser_name().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(boldStyleSpan,
                            0,
                            comment.getSender().getUser_name().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(grayColorSpan,
                            comment.getSender().getUser_name().length(),
                            spannableStringBuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    viewHolderCommentDiscussWithoutPicture.titleTextView.setText(spannableStringBuilder);
                    // An empty or missing avatar URL shows the default avatar instead.
                    if (comment.getSender().getAvatar() != null &&
                            !comment.getSender().getAvatar().isEmpty()) {
                        ImageLoader.getInstance().displayImage(
                                comment.getSender().getAvatar(),
                                viewHolderCommentDiscussWithoutPicture.headImageView);
                    } else {
                        viewHolderCommentDiscussWithoutPicture.headImageView.setImageResource(
                                R.drawable.default_avatar_female);
                    }
                    // Logs the avatar-tap event, then opens the sender's profile screen.
                    viewHolderCommentDiscussWithoutPicture.headImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SegmentUtils.trackWithContext(context, "M093消息-点头像",
                                    SegmentUtils.withUserId(comment.getSender().getUser_id()));

                            Intent intent = new Intent(context, PersonalInfoActivity.class);
                            DataAssembleHelper.putUserExtras(intent,
                                    comment.getSender().getUserid(),
                                    comment.getSender().getUser_name(),
                                    comment.getSender().getAvatar());
                            context.startActivity(intent);
                        }
                    });

                } else {
                    // Without a sender, the row shows an empty title and the default avatar, with
                    // no avatar tap.
                    viewHolderCommentDiscussWithoutPicture.titleTextView.setText("");
                    viewHolderCommentDiscussWithoutPicture.headImageView.setImageResource(R.drawable.default_avatar_female);
                    viewHolderCommentDiscussWithoutPicture.headImageView.setOnClickListener(null);
                }

                viewHolderCommentDiscussWithoutPicture.dateTextView
                        .setText(SimpleUtils.formatRelativeTime(context,
                                comment.getComment()
                                        .getCreatetime()));

                // Hands this row's position to the reply listener when one is set.
                viewHolderCommentDiscussWithoutPicture.replyButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (replyListener != null) {
                                    replyListener.onReply(i);
                                }
                            }
                        });
                // Tapping the content block opens the discussion screen with the context ID as
                // topic_id, using plain startActivity and logging no analytics event.
                viewHolderCommentDiscussWithoutPicture.bookLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Discuss.class);
                        intent.putExtra("topic_id", msgContext.get_id());
                        context.startActivity(intent);
                    }
                });

                // The detail is written only when a context exists, as a fixed discussion-area
                // label followed by the title.
                if (comment.getContext() != null) {
                    viewHolderCommentDiscussWithoutPicture.detailTextView.setText("书友讨论区: " +
                            comment.getContext().getTitle());

                }


                // Tags the row with the text-only holder for reuse.
                convertView = rootView;
                convertView.setTag(viewHolderCommentDiscussWithoutPicture);
            } else {
                // Reuses a recycled row only when it carries the discuss holder, whose layout
                // includes a cover image.
                if (convertView != null && convertView.getTag() instanceof ViewHolderCommentDiscuss) {
                    viewHolderCommentDiscuss = (ViewHolderCommentDiscuss) convertView.getTag();
                } else {
                    viewHolderCommentDiscuss = new ViewHolderCommentDiscuss();
                    rootView = inflater.inflate(R.layout.item_message_comment_discuss, null);
                    ButterKnife.inject(viewHolderCommentDiscuss, rootView);
                }

                if (i == comments.size() - 1) {
                    viewHolderCommentDiscuss.bottomLine.setVisibility(View.VISIBLE);
                } else {
                    viewHolderCommentDiscuss.bottomLine.setVisibility(View.GONE);
                }

                // Same span setup as the text-only topic row: black and bold for the name, gray
                // for the rest.
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor_black));
                StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor_gray));
                String targetString = "";
                // Any non-null receiver selects the hint resource, as for coverless topics.
                if (comment.getReceiver() != null) {
                    targetString = context.getString(R.string.comment_hint);
                } else {
                    targetString = "发表评论: ";
                }
                if (comment.getSender() != null) {
                    // The span ranges are computed as in the other branches. For example, a
                    // six-character name gives bold and black over 0 to 6 and gray from 6 to the
                    // end.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                            comment.getSender().getUsername() + " " + targetString +
                                    comment.getComment().getContent());
                    spannableStringBuilder.setSpan(colorSpan, 0,
                            comment.getSender().getUser_name().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(boldStyleSpan, 0,
                            comment.getSender().getUser_name().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(grayColorSpan,
                            comment.getSender().getUser_name().length(),
                            spannableStringBuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    viewHolderCommentDiscuss.titleTextView.setText(spannableStringBuilder);

                    // Loads the sender's avatar, or shows the default avatar when the URL is
                    // empty.
                    if (comment.getSender().getAvatar() != null &&
                            !comment.getSender().getAvatar().isEmpty()) {
                        ImageLoader.getInstance().displayImage(
                                comment.getSender().getAvatar(),
                                viewHolderCommentDiscuss.headImageView);
                    } else {
                        viewHolderCommentDiscuss.headImageView.setImageResource(
                                R.drawable.default_avatar_female);
                    }
                    // Logs the avatar-tap event and opens the sender's profile screen.
                    viewHolderCommentDiscuss.headImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SegmentUtils.trackWithContext(context, "M093消息-点头像",
                                    SegmentUtils.withUserId(comment.getSender().getUser_id()));

                            Intent intent = new Intent(context, PersonalInfoActivity.class);
                            DataAssembleHelper.putUserExtras(intent,
                                    comment.getSender().getUserid(),
                                    comment.getSender().getUser_name(),
                                    comment.getSender().getAvatar());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // No sender: blank title, default avatar, and no avatar tap.
                    viewHolderCommentDiscuss.titleTextView.setText("");
                    viewHolderCommentDiscuss.headImageView.setImageResource(R.drawable.default_avatar_female);
                    viewHolderCommentDiscuss.headImageView.setOnClickListener(null);
                }

                viewHolderCommentDiscuss.dateTextView.setText(
                        SimpleUtils.formatRelativeTime(context,
                                comment.getComment().getCreatetime()));

                // Passes the bound position to the reply listener, if any.
                viewHolderCommentDiscuss.replyButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (replyListener != null) {
                                    replyListener.onReply(i);
                                }
                            }
                        });

                // Opens the discussion screen for this topic ID.
                viewHolderCommentDiscuss.bookLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Discuss.class);
                        intent.putExtra("topic_id", msgContext.get_id());
                        context.startActivity(intent);
                    }
                });

                // Puts the discussion-area label and the title in the detail line when the context
                // exists.
                if (comment.getContext() != null) {
                    viewHolderCommentDiscuss.detailTextView.setText("书友讨论区: " +
                            comment.getContext().getTitle());

                }
                // The default cover is set first and replaced only when Picasso loads a non-empty
                // URL, so a recycled row does not show the previous comment's cover while the new
                // one loads.
                viewHolderCommentDiscuss.bookCoverImageView.setImageResource(R.drawable.icon_defaultebookcover);
                if (msgContext.getCover() != null && !msgContext.getCover().isEmpty()) {
                    Picasso.with(context)
                            .load(msgContext.getCover())
                            .placeholder(R.drawable.icon_defaultebookcover)
                            .into(viewHolderCommentDiscuss.bookCoverImageView);
                }

                // Tags the row with the discuss holder.
                convertView = rootView;
                convertView.setTag(viewHolderCommentDiscuss);
            }
        } else if (comment.getType().equals(MessageComment.TYPE_ARTICLE)) {
            // Article comments go to the text-only layout without looking at the cover, and share
            // its holder with coverless topic rows.
            if (convertView != null && convertView.getTag() instanceof ViewHolderCommentDiscussWithoutPicture) {
                viewHolderCommentDiscussWithoutPicture =
                        (ViewHolderCommentDiscussWithoutPicture) convertView.getTag();
            } else {
                viewHolderCommentDiscussWithoutPicture = new ViewHolderCommentDiscussWithoutPicture();
                rootView = inflater.inflate(R.layout.item_message_comment_discuss_text, null);
                ButterKnife.inject(viewHolderCommentDiscussWithoutPicture, rootView);
            }

            // Shows the bottom line on the last position only.
            if (i == comments.size() - 1) {
                viewHolderCommentDiscussWithoutPicture.bottomLine.setVisibility(View.VISIBLE);
            } else {
                viewHolderCommentDiscussWithoutPicture.bottomLine.setVisibility(View.GONE);
            }

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor_black));
            StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
            ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor_gray));
            String targetString = "";
            // A non-null receiver selects the hint resource. Otherwise the fixed label is used.
            if (comment.getReceiver() != null) {
                targetString = context.getString(R.string.comment_hint);
            } else {
                targetString = "发表评论: ";
            }
            if (comment.getSender() != null) {
                // Builds the same name-label-content text with bold and black over the name, and
                // gray over the rest.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                        comment.getSender().getUsername() + " " + targetString +
                                comment.getComment().getContent());
                spannableStringBuilder.setSpan(colorSpan, 0,
                        comment.getSender().getUser_name().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(boldStyleSpan, 0,
                        comment.getSender().getUser_name().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(grayColorSpan,
                        comment.getSender().getUser_name().length(),
                        spannableStringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolderCommentDiscussWithoutPicture.titleTextView.setText(spannableStringBuilder);
                // Shows the sender's avatar, or the default avatar when the URL is empty or null.
                if (comment.getSender().getAvatar() != null &&
                        !comment.getSender().getAvatar().isEmpty()) {
                    ImageLoader.getInstance().displayImage(
                            comment.getSender().getAvatar(),
                            viewHolderCommentDiscussWithoutPicture.headImageView);
                } else {
                    viewHolderCommentDiscussWithoutPicture.headImageView.setImageResource(
                            R.drawable.default_avatar_female);
                }
                // Logs the avatar-tap event and opens the sender's profile screen.
                viewHolderCommentDiscussWithoutPicture.headImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SegmentUtils.trackWithContext(
                                context,
                                "M093消息-点头像",
                                SegmentUtils.withUserId(comment.getSender().getUser_id()));

                        Intent intent = new Intent(context, PersonalInfoActivity.class);
                        DataAssembleHelper.putUserExtras(intent,
                                comment.getSender().getUserid(),
                                comment.getSender().getUser_name(),
                                comment.getSender().getAvatar());
                        context.startActivity(intent);
                    }
                });
            } else {
                // Clears the title, resets the avatar and removes its tap when there is no sender.
                viewHolderCommentDiscussWithoutPicture.titleTextView.setText("");
                viewHolderCommentDiscussWithoutPicture.headImageView.setImageResource(R.drawable.default_avatar_female);
                viewHolderCommentDiscussWithoutPicture.headImageView.setOnClickListener(null);
            }

            viewHolderCommentDiscussWithoutPicture.dateTextView
                    .setText(SimpleUtils.formatRelativeTime(context, comment.getComment().getCreatetime()));
            // Forwards this row's position to the reply listener if one exists.
            viewHolderCommentDiscussWithoutPicture.replyButton
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (replyListener != null) {
                                replyListener.onReply(i);
                            }
                        }
                    });
            // Logs an analytics event with the context ID as article_id, then hands that same ID
            // to the article listener. Both steps read the context when the tap happens.
            viewHolderCommentDiscussWithoutPicture.bookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View list) {
                    SegmentUtils.trackWithContext(
                            context,
                            "F037发现－秘密书架",
                            SegmentUtils.withProperty("article_id",
                                    comment.getContext().get_id())
                    );
                    articalClickListener.onArticleClick(comment.getContext().get_id());
                }
            });

            // When a context exists, the detail line gets a fixed label followed by the article
            // title.
            if (comment.getContext() != null) {
                viewHolderCommentDiscussWithoutPicture.detailTextView.setText("秘密书架: " +
                        comment.getContext().getTitle());
            }
            // Tags the row with the text-only holder.
            convertView = rootView;
            convertView.setTag(viewHolderCommentDiscussWithoutPicture);
        } else if (comment.getType().equals(MessageComment.TYPE_POST)) {
            // Post comments reuse the single-cover showbook layout and its holder.
            if (convertView != null && convertView.getTag() instanceof ViewHolderCommentShowbook) {
                viewHolderCommentShowbook = (ViewHolderCommentShowbook) convertView.getTag();
            } else {
                viewHolderCommentShowbook = new ViewHolderCommentShowbook();
                rootView = inflater.inflate(R.layout.item_message_comment_showbook, null);
                ButterKnife.inject(viewHolderCommentShowbook, rootView);
            }

            // Only the last row shows its bottom line.
            if (i == comments.size() - 1) {
                viewHolderCommentShowbook.bottomLine.setVisibility(View.VISIBLE);
            } else {
                viewHolderCommentShowbook.bottomLine.setVisibility(View.GONE);
            }

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor_black));
            StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
            ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor_gray));
            String targetString = "";
            // For posts, the hint needs a receiver whose user ID is non-empty. A missing receiver
            // or an empty ID gives the fixed label.
            if (comment.getReceiver() != null && !comment.getReceiver().getUserid().isEmpty()) {
                targetString = context.getString(R.string.comment_hint);
            } else {
                targetString = "发表评论: ";
            }
            if (comment.getSender() != null) {
                // Same text and span scheme as the other rows: the name is bold and black, and the
                // label and content are gray.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                        comment.getSender().getUsername() + " " + targetString
                                + comment.getComment().getContent());
                spannableStringBuilder
                        .setSpan(colorSpan, 0, comment.getSender().getUser_name().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(boldStyleSpan, 0, comment.getSender()
                        .getUser_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(grayColorSpan, comment.getSender()
                                .getUser_name().length(),
                        spannableStringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolderCommentShowbook.titleTextView.setText(spannableStringBuilder);
                // Uses the sender's avatar URL when present, and the default avatar otherwise.
                if (comment.getSender().getAvatar() != null &&
                        !comment.getSender().getAvatar().isEmpty()) {
                    ImageLoader.getInstance().displayImage(
                            comment.getSender().getAvatar(),
                            viewHolderCommentShowbook.headImageView);
                } else {
                    viewHolderCommentShowbook.headImageView.setImageResource(
                            R.drawable.default_avatar_female);
                }
                // Logs the avatar-tap event and opens the sender's profile screen.
                viewHolderCommentShowbook.headImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SegmentUtils.trackWithContext(context, "M093消息-点头像",
                                SegmentUtils.withUserId(comment.getSender().getUser_id()));

                        Intent intent = new Intent(context, PersonalInfoActivity.class);
                        DataAssembleHelper.putUserExtras(intent,
                                comment.getSender().getUserid(),
                                comment.getSender().getUser_name(),
                                comment.getSender().getAvatar());
                        context.startActivity(intent);
                    }
                });
            } else {
                // With no sender, the title is cleared and the avatar is reset without a tap.
                viewHolderCommentShowbook.titleTextView.setText("");
                viewHolderCommentShowbook.headImageView.setImageResource(R.drawable.default_avatar_female);
                viewHolderCommentShowbook.headImageView.setOnClickListener(null);
            }

            viewHolderCommentShowbook.dateTextView.setText(
                    SimpleUtils.formatRelativeTime(context, comment.getComment().getCreatetime()));
            // Sends the bound position to the reply listener when set.
            viewHolderCommentShowbook.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (replyListener != null) {
                        replyListener.onReply(i);
                    }
                }
            });

            // Post comments need a context here: its title follows a fixed topic label, and its
            // cover and ID are read below.
            viewHolderCommentShowbook.detailTextView.setText("话题:" + comment.getContext().getTitle());

            // The cover starts at the default image and VISIBLE. It is hidden with GONE when the
            // cover string is null or empty, which collapses its space. The showbook branch
            // restores VISIBLE when it reuses this holder.
            viewHolderCommentShowbook.bookCoverImageView.setImageResource(R.drawable.icon_defaultebookcover);
            viewHolderCommentShowbook.bookCoverImageView.setVisibility(View.VISIBLE);
            if (comment.getContext().getCover() != null && !comment.getContext().getCover().isEmpty()) {
                // A non-empty cover is loaded with Universal Image Loader rather than Picasso.
                ImageLoader.getInstance().displayImage(comment.getContext().getCover(), viewHolderCommentShowbook.bookCoverImageView);
            } else {
                viewHolderCommentShowbook.bookCoverImageView.setVisibility(View.GONE);
            }

            // Tags the row with the showbook holder.
            convertView = rootView;
            convertView.setTag(viewHolderCommentShowbook);

            // Tapping the content block shows the post detail as a dialog fragment on the
            // activity's support fragment manager, so the context must be a FragmentActivity.
            viewHolderCommentShowbook.bookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostBoxesFragment postBoxesFragment = new PostBoxesFragment();
                    postBoxesFragment.setPostId(comment.getContext().get_id());
                    postBoxesFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "dialogFragment");
                }
            });

        } else {
            // Unknown types get a new, untagged view on each call, ignoring convertView. It is a
            // centered, white, full-width message saying this version does not support the message
            // type. Because it has no tag, a later reuse of it fails every instanceof check and a
            // real layout is inflated instead.
            RelativeLayout layout = new RelativeLayout(context);
            rootView = layout;
            TextView textView = new TextView(context);
            textView.setBackgroundColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setText("本版本暂不支持该类型的消息");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts 14 dp to pixels for the current screen before using it as the top margin.
            params.topMargin = SimpleUtils.dpToPx(context, 14.0F);
            textView.setLayoutParams(params);
            layout.addView(textView);
        }

        // All five paths, including the fallback, end with a row listener that only logs an
        // analytics event with no extra properties. It replaces whatever row listener a recycled
        // view carried.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SegmentUtils.trackWithContext(context, "M091消息-点击消息块", null);
            }
        });
        // Returns the reused or new row, which in the tagged branches is the same view as the
        // reassigned convertView.
        return rootView;
    }

    /**
     * Holds the eight views of a single-cover comment row. They are filled by ButterKnife.inject
     * through the matching injector.
     */
    class ViewHolderCommentReview {
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.bookCoverImageView)
        ImageView bookCoverImageView;
        @InjectView(R.id.detailTextView)
        TextView detailTextView;
        @InjectView(R.id.replyButton)
        View replyButton;
        @InjectView(R.id.bookLayout)
        View bookLayout;
        @InjectView(R.id.bottomLine)
        View bottomLine;
    }

    /**
     * Single-cover holder shared by showbook and post comments. A post row may leave its cover
     * GONE, which the showbook branch undoes.
     */
    class ViewHolderCommentShowbook {
        @InjectView(R.id.bottomLine)
        View bottomLine;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.bookCoverImageView)
        ImageView bookCoverImageView;
        @InjectView(R.id.detailTextView)
        TextView detailTextView;
        @InjectView(R.id.replyButton)
        View replyButton;
        @InjectView(R.id.bookLayout)
        View bookLayout;
    }

    /**
     * Holder for topic comments whose context has a non-empty cover. The cover goes through
     * Picasso with a default placeholder.
     */
    class ViewHolderCommentDiscuss {
        @InjectView(R.id.bottomLine)
        View bottomLine;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.bookCoverImageView)
        ImageView bookCoverImageView;
        @InjectView(R.id.detailTextView)
        TextView detailTextView;
        @InjectView(R.id.replyButton)
        View replyButton;
        @InjectView(R.id.bookLayout)
        View bookLayout;
    }

    /**
     * Same fields as the discuss holder minus the cover image. It serves both coverless topics and
     * articles.
     */
    class ViewHolderCommentDiscussWithoutPicture {
        @InjectView(R.id.bottomLine)
        View bottomLine;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.detailTextView)
        TextView detailTextView;
        @InjectView(R.id.replyButton)
        View replyButton;
        @InjectView(R.id.bookLayout)
        View bookLayout;
    }

    /**
     * Eight-view single-cover holder using the same IDs as the showbook holder.
     */
    class ViewHolderCommentForRecommendBook {
        @InjectView(R.id.bottomLine)
        View bottomLine;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.bookCoverImageView)
        ImageView bookCoverImageView;
        @InjectView(R.id.detailTextView)
        TextView detailTextView;
        @InjectView(R.id.replyButton)
        View replyButton;
        @InjectView(R.id.bookLayout)
        View bookLayout;
    }

    /**
     * Holder for the three-cover floor layout. Its cover slots are filled in order from the
     * comma-separated cover string.
     */
    class ViewHolderCommentFloor {

        @InjectView(R.id.bottomLine)
        View bottomLine;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.bookCoverImageView1)
        ImageView bookCoverImageView1;
        @InjectView(R.id.bookCoverImageView2)
        ImageView bookCoverImageView2;
        @InjectView(R.id.bookCoverImageView3)
        ImageView bookCoverImageView3;
        @InjectView(R.id.detailTextView)
        TextView detailTextView;
        @InjectView(R.id.replyButton)
        View replyButton;
        @InjectView(R.id.bookLayout)
        View bookLayout;
    }

    /**
     * Receives the position of the row whose reply button was tapped, as that row was last bound.
     */
    public interface OnReplyListener {
        void onReply(int index);
    }

    /**
     * Receives the context ID of the article row whose content block was tapped.
     */
    public interface ArticalClik {
        void onArticleClick(String articleId);
    }
}
