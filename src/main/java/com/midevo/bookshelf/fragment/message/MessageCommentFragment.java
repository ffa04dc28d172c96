/*
 * Shows the current user's comment messages in a full-screen dialog with pull-to-refresh and
 * paging. Each resume opens a blocking progress dialog and reloads the first 20 comments. A 200
 * response clears the stored and in-app unread comment count, refreshes the navigation badge,
 * calls the inherited refresh listener and rebuilds the adapter. When scrolling stops at the end
 * of the list, 10 more comments are fetched starting at the current list size and appended to the
 * same list. Rows open a reply dialog or an article dialog.
 */
package com.midevo.bookshelf.fragment.message;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.MessageEmptyView;
import com.midevo.bookshelf.CumstomView.RefreshView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.fragment.ArticleFragment;
import com.midevo.bookshelf.fragment.ReplyFragment;
import com.midevo.bookshelf.fragment.message.adapter.MessageCommentAdapter;
import com.midevo.bookshelf.model.MessageComment;
import com.midevo.bookshelf.model.wrapper.MessageCommentListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.MySharePreference;
import com.midevo.bookshelf.utils.SegmentUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessageCommentFragment extends MessageBaseFragment {

    @InjectView(R.id.messageListView)
    ListView messageListView;
    @InjectView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @InjectView(R.id.emptyView)
    MessageEmptyView emptyView;
    /**
     * Stays null until the first load. A first-page response replaces it and paging appends to it,
     * and the adapter is built on this list.
     */
    private ArrayList<MessageComment> comments;
    private ProgressDialog loadingDialog;
    private RetroHelper.OtherModule otherModule;
    private MessageCommentAdapter commentAdapter;
    /**
     * Passed to ReplyFragment.setWidth when a reply is opened.
     */
    private int contextId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_commend, null);
        ButterKnife.inject(this,rootView);
        otherModule = RetroHelper.createOtherModule();
        initScrollListener();
        initRefresh();
        // The dialog has to exist before onResume, which shows it on every resume.
        initDialog();
        // If comments survive from an earlier view, the adapter is rebuilt at once so the list
        // shows while the reload runs.
        if (comments != null) {
            initAdapter();
        }
        return rootView;
    }

    private void initDialog() {
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage("请稍候...");
        loadingDialog.setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadingDialog.show();
        loadComments();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("P035消息－评论页", SegmentUtils.withDuration(duration));
    }

    private void loadComments() {
        // Created only before the first load; otherwise the shown list stays in place until the
        // response replaces it and initAdapter runs.
        if (comments == null) {
            comments = new ArrayList<>();
        }
        // The offset "0" and the limit "20" are sent as strings. A refresh always fetches the
        // first 20 comments again.
        otherModule.getCommentList(MyApplication.getUserProfile().getUserid(),
                "0",
                "20",
                MyApplication.getInstance().getToken(),
                new Callback<MessageCommentListWrap>() {
                    @Override
                    public void success(MessageCommentListWrap wrap, Response response) {
                        handleResponse(wrap, response);
                    }

                    public void handleResponse(MessageCommentListWrap wrap, Response response) {
                        // Responses that arrive after the fragment has left its activity are
                        // dropped without touching the views.
                        if (getActivity() != null) {
                            if (wrap.getHead().getCode() == 200) {
                                // A successful load marks comments as read. It zeroes the stored
                                // "db_comment" count and the in-app message count, then asks the
                                // navigation activity to redraw its badge.
                                MySharePreference.putInt(getActivity(), "db_comment", 0);
                                MyApplication.getMessageCount().setMessageCount(0);
                                NavActivity.getInstance().refreshNewsCount();
                                // The list is replaced and not merged, and the next page request
                                // uses comments.size() as its offset.
                                comments = wrap.getData();
                                if (getRefreshListener() != null) {
                                    getRefreshListener().onRefresh();
                                }
                                initAdapter();
                            } else {
                                Toast.makeText(getActivity(), wrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            // Both outcomes stop the refresh animation and close the progress
                            // dialog.
                            ptrFrame.refreshComplete();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                            ptrFrame.refreshComplete();
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    private void initRefresh() {
        ptrFrame.setLastUpdateTimeRelateObject(this);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads the first page without the progress dialog, because only onResume
                // shows it.
                loadComments();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        RefreshView header = new RefreshView(getActivity());
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
    }

    private void initScrollListener() {
        messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // These flags live in this one listener. atEnd is updated on every scroll, and loading
            // stops a second page request while one is pending.
            boolean atEnd = false;
            boolean loading = false;

            // Fetch the next page when scrolling stops at the end of the list
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page is fetched only when the list comes to rest with its last item visible
                // and no page request is pending.
                if (!loading && atEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    loading = true;
                    otherModule.getCommentList(MyApplication.getUserProfile().getUserid(),
                            comments.size() + "",
                            "10",
                            MyApplication.getInstance().getToken(),
                            new Callback<MessageCommentListWrap>() {
                                @Override
                                public void success(MessageCommentListWrap wrap, Response response) {
                                    handleResponse(wrap, response);
                                }

                                public void handleResponse(MessageCommentListWrap wrap, Response response) {
                                    if (getActivity() != null) {

                                        if (wrap.getHead().getCode() == 200) {
                                            // The new items are appended to the list the adapter
                                            // already holds, so notifyDataSetChanged is enough and
                                            // the scroll position is kept.
                                            comments.addAll(wrap.getData());
                                            commentAdapter.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(getActivity(), wrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                        // loading is cleared on every attached response, so the
                                        // next stop at the end can fetch again.
                                        loading = false;
                                        ptrFrame.refreshComplete();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    if (getActivity() != null) {
                                        loading = false;
                                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                                        ptrFrame.refreshComplete();
                                    }
                                }
                            });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with first visible 12, 8 visible and 20 total, 12 + 8 >= 20 sets
                // atEnd.
                atEnd = firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        });
    }

    /**
     * Builds a new adapter over the current list on each call, and shows the empty view when the
     * list has no items.
     */
    private void initAdapter() {
        commentAdapter = new MessageCommentAdapter(getActivity(), comments);
        if (comments.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        commentAdapter.setReplyListener(new MessageCommentAdapter.OnReplyListener() {
            @Override
            public void onReply(int position) {
                SegmentUtils.trackWithContext(getActivity(), "M090消息-回复评论", null);
                // The position indexes comments, the same list the adapter was built on.
                MessageComment comment = comments.get(position);
                ReplyFragment fragment = new ReplyFragment();
                fragment.setWidth(contextId);
                if (comment.getSender() != null) {
                    fragment.setReceiverId(comment.getSender().getUser_id());
                    fragment.setReceiverName(comment.getSender().getUser_name());
                }
                fragment.setType(comment.getType());
                // The comment's context id is passed as the floor, topic, article and post id
                // alike. A null context leaves all four unset, and a null sender leaves the
                // receiver unset.
                if (comment.getContext() != null) {
                    fragment.setFloorId(comment.getContext().get_id());
                    fragment.setTopicId(comment.getContext().get_id());
                    fragment.setArticleId(comment.getContext().get_id());
                    fragment.setPostId(comment.getContext().get_id());
                }
                // The reply dialog is shown through the fragment manager, while the article dialog
                // below uses the child fragment manager.
                fragment.show(getFragmentManager(), "dialogFragment");
            }
        });
        commentAdapter.setArticalClickListener(new MessageCommentAdapter.ArticalClik() {
            @Override
            public void onArticleClick(String articleId) {
                ArticleFragment fragment = new ArticleFragment();
                fragment.setArticleId(articleId);
                fragment.show(getChildFragmentManager(), "dialog");
            }
        });
        messageListView.setAdapter(commentAdapter);
    }

    public void setContextId(int contextId) {
        this.contextId = contextId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Bound to the back button by the view injector, and closes this dialog.
     */
    @OnClick(R.id.backImageButton)
    public void back(){
        dismiss();
    }
}
