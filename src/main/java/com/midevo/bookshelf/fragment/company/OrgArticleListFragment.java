/*
 * Lists an organization's articles in a full-screen dialog, ten items per page. loadArticles
 * fetches the first page at offset 0 into the shared articles list and shows an empty-state
 * message when that page is empty. A scroll listener appends later pages when the list comes to
 * rest at its last item. Both requests pass orgId and the current user's id, so setOrgId must be
 * called before the view is created, and tapping an item opens ArticleFragment as a child dialog
 * for that article id.
 */
package com.midevo.bookshelf.fragment.company;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.OrgArticleListAdapter;
import com.midevo.bookshelf.fragment.ArticleFragment;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.model.ArticleList;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.wrapper.ArticleListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SimpleUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrgArticleListFragment extends BaseDialogFragment {
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.emptyLay)
    LinearLayout emptyLay;
    @InjectView(R.id.empty_message)
    TextView empty_message;

    private OrgArticleListAdapter adapter;
    private RetroHelper.OrgArticleModule articleModule;
    /**
     * This is the one list that the first load and every later page append to.
     */
    private List<ArticleList> articles;
    private String orgId;

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_list, container, false);
        ButterKnife.inject(this, view);
        setupRecyclerView();
        // Order matters: setupRecyclerView creates articleModule and articles, and loadArticles
        // uses both.
        loadArticles();
        return view;
    }

    private void setupRecyclerView() {
        articleModule = RetroHelper.createOrgArticleModule();
        articles = new ArrayList<>();
        adapter = new OrgArticleListAdapter(getActivity());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // -1 marks the spacing as not yet computed. It is converted from 15 dp on the first
            // call and then reused.
            int spacing = -1;

            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                if (spacing == -1) {
                    spacing = SimpleUtils.dpToPx(getActivity(), 15.0F);
                }
                // Views tagged Explore.TYPE_DELETE get no bottom gap because only their top is set
                // to 0. Every other item gets the 15 dp gap below it.
                if (view.getTag() != null && view.getTag().equals(Explore.TYPE_DELETE)) {
                    outRect.top = 0;
                } else {
                    outRect.bottom = spacing;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new OrgArticleListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String articleId) {
                ArticleFragment articleFragment = new ArticleFragment();
                articleFragment.setArticleId(articleId);
                articleFragment.show(getChildFragmentManager(), "dialogFragment");
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // These flags live in the listener, so they persist across scrolls, and loading blocks
            // a second request while one is in flight.
            boolean endReached = false;
            boolean loading = false;
            // Starts at 10 because loadArticles already fetched offset 0. Each successful page
            // adds 10, giving 10, 20, 30 and so on.
            int offset = 10;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when scrolling comes to rest, no page is loading and no short page has
                // been seen yet.
                if (!endReached && !loading && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Triggers once the last visible position reaches the last loaded item, for
                    // example position 9 with 10 articles.
                    if (layoutManager.findLastVisibleItemPosition() >= articles.size() - 1) {
                        //load more
                        loading = true;
                        articleModule.getArticleList(orgId, MyApplication.getUserProfile().getUserid(), offset + "", 10 + "", new Callback<ArticleListWrap>() {
                            @Override
                            public void success(ArticleListWrap articleListWrap, Response response) {
                                handleSuccess(articleListWrap, response);
                            }

                            public void handleSuccess(ArticleListWrap articleListWrap, Response response) {
                                loading = false;
                                // A non-200 status leaves offset unchanged, so the next idle
                                // scroll asks for the same page again.
                                if (response.getStatus() == 200) {
                                    articles.addAll(articleListWrap.getData());
                                    adapter.notifyDataSetChanged();
                                    // Example: a request at offset 10 that returns 4 items moves
                                    // offset to 20 and sets endReached, so no further page is
                                    // requested.
                                    offset = offset + 10;

                                    if (articleListWrap.getData().size() < 10) {
                                        endReached = true;
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // loading is cleared before the detach check, so the next idle
                                // scroll can retry the same offset.
                                loading = false;
                                if (getActivity() == null) {
                                    return;
                                }
                                Toast.makeText(getActivity(), R.string.networkError, Toast
                                        .LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }

    private void loadArticles() {

        articleModule.getArticleList(orgId, MyApplication.getUserProfile().getUserid(), 0 + "", 10 + "", new Callback<ArticleListWrap>() {
            @Override
            public void success(ArticleListWrap articleListWrap, Response response) {
                handleSuccess(articleListWrap, response);
            }

            public void handleSuccess(ArticleListWrap articleListWrap, Response response) {
                if (response.getStatus() == 200) {

                    // When the page is empty, the message depends on whether the current user's id
                    // equals orgId, telling the viewer that they, or the other account, has no
                    // articles yet.
                    if (articleListWrap.getData().size() == 0) {
                        //显示空
                        emptyLay.setVisibility(View.VISIBLE);
                        if(MyApplication.getUserProfile().getUserid().equals(orgId)){
                            empty_message.setText("你还没有创建文章");
                        }else {
                            empty_message.setText("他还没有创建文章");
                        }
                    } else {
                        //不显示空
                        emptyLay.setVisibility(View.GONE);
                    }

                    articles.addAll(articleListWrap.getData());
                    // setArticles is called only here. Later pages append to articles and call
                    // notifyDataSetChanged without calling it again.
                    adapter.setArticles(articles);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getContext(), R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        dismiss();
    }
}
