/*
 * Runs a full-screen search dialog for explore content. An IME search action resets paging state
 * and starts a chain of three requests: books, then users, then explore content. Each success
 * callback starts the next request, so the main list fills in as an optional book header, an
 * optional user header, then content items; any failure ends the chain. The main list pages
 * further content by a create-time cursor, while a slide-in detail panel pages books or users by
 * page number. Every callback checks getActivity() first, so responses that arrive after detach do
 * not touch views.
 */
package com.midevo.bookshelf.fragment;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.SearchContentAdapter;
import com.midevo.bookshelf.adapter.SearchListAdapter;
import com.midevo.bookshelf.animator.MarginRightAnimator;
import com.midevo.bookshelf.fragment.message.MessageBaseFragment;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.wrapper.ExploreSearchListWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.utils.ScreenUtil;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Url;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExploreSearchFragment extends MessageBaseFragment {
	private static final String TAG = "ExploreSearchFragment";
	/**
	 * Filled by ButterKnife.inject in onCreateView; every method that uses a view depends on that
	 * having run.
	 */
	@InjectView(R.id.search_bar) EditText searchEditText;
	@InjectView(R.id.recyclerView) RecyclerView recyclerView;
	@InjectView(R.id.emptyView) View emptyView;
	@InjectView(R.id.clear_btn) View clearBtn;
	@InjectView(R.id.hotTagView) FlowLayout hotTagView;
	@InjectView(R.id.hotTagLayout) RelativeLayout hotTagLayout;
	@InjectView(R.id.searchingLayout) LinearLayout searchingLayout;
	@InjectView(R.id.listView) RecyclerView listView;
	@InjectView(R.id.back) ImageView back;
	@InjectView(R.id.hintTextView) TextView hintTextView;
	@InjectView(R.id.detailLayout) LinearLayout detailLayout;
	private ApiService.ExploreModule exploreModule;
	private SearchContentAdapter contentAdapter;
	private SearchListAdapter listAdapter;
	/**
	 * Rows of the content RecyclerView: an optional book header, an optional user header, then
	 * pages of explore content appended in order.
	 */
	private List<Explore> mainList = new ArrayList<>();
	/**
	 * Data for the detail panel; replaced by each new search response and appended to by detail
	 * paging.
	 */
	private List<Explore> bookList = new ArrayList<>();
	private List<Explore> userList = new ArrayList<>();
	private int hasTopItem = 0;
	private String keyword;
	private int pageSize = 50;
	/**
	 * Next page number for detail paging, reset to 1 on each search. The first search requests
	 * page 0, so the first detail scroll asks for page 1. It advances only when a page returns
	 * items.
	 */
	private int bookPage = 1;
	private int userPage = 1;
	private boolean hasMore = false;
	// Once true, the main list's scroll listener requests no more pages for this keyword.
	private boolean reachedEnd = false;
	/**
	 * Book and user paging share this flag, so only one detail request is in flight at a time.
	 */
	private boolean loadingDetailPage = false;
	LinearLayoutManager layoutManager;
	/**
	 * Set to "book" or "user" when the detail panel opens. The detail scroll listener uses it to
	 * choose the endpoint and list; any other value disables detail paging.
	 */
	private String searchType = "";
	ApiService.MagicApi magicApi;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the dialog with the app theme, without the default dialog frame styling.
		setStyle(STYLE_NORMAL, R.style.AppTheme);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
			container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_explore_search, null);
		// Must run before initRecyclerView and initSearchBar, which read the injected views.
		ButterKnife.inject(this, view);
		exploreModule = ApiService.createExploreModule();
		magicApi = ApiService.MagicApiAdapter(Url.currentMagic);
		initRecyclerView();
		initSearchBar();
		return view;
	}

	private void initRecyclerView() {
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Spacing is converted from 15dp once and cached; -1 marks it as not yet computed. Views
		// tagged TYPE_DELETE get no top offset, and every other view gets a bottom gap of that
		// size.
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			int itemSpacing = -1;
			@Override
			public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State
					state) {
				if (itemSpacing == -1) {
					itemSpacing = SimpleUtils.dpToPx(getActivity(), 15.0F);
				}
				if (view.getTag() != null && view.getTag().equals(Explore.TYPE_DELETE)) {
					rect.top = 0;
				} else {
					rect.bottom = itemSpacing;
				}
			}
		});
		contentAdapter = new SearchContentAdapter(getActivity());
		recyclerView.setAdapter(contentAdapter);
		// Opens the detail panel for books. The back arrow's margin animates from -40dp to 0, and
		// the panel slides from one screen width to 0 over 500 ms. initListView builds a new
		// adapter on each open, and that adapter is then given the current bookList.
		contentAdapter.setBookDetailListener(new SearchContentAdapter.OnShowBookDetail() {
			@Override
			public void onBookDetailClick() {
				searchType = "book";
				hintTextView.setText("相关书籍");
				detailLayout.setVisibility(View.VISIBLE);
				MarginRightAnimator backAnimator = new MarginRightAnimator(back, -SimpleUtils.dpToPx
						(getActivity(), 40.0F), 0);
				backAnimator.setLeft(true);
				backAnimator.startAnim();
				MarginRightAnimator listAnimator = new MarginRightAnimator(detailLayout, ScreenUtil
						.getScreenWidth(getActivity()), 0);
				listAnimator.setLeft(true);
				listAnimator.setDuration(500);
				listAnimator.startAnim();
				initListView();
				listAdapter.setExplores(bookList);
				listAdapter.notifyDataSetChanged();
			}
		});
		// Same slide-in as the book case, but it loads userList and sets the type that directs
		// paging to the user endpoint.
		contentAdapter.setUserDetailListener(new SearchContentAdapter.OnShowUserDetail() {
			@Override
			public void onUserDetailClick() {
				searchType = "user";
				hintTextView.setText("相关用户");
				detailLayout.setVisibility(View.VISIBLE);
				MarginRightAnimator backAnimator = new MarginRightAnimator(back, -SimpleUtils.dpToPx
						(getActivity(), 40.0F), 0);
				backAnimator.setLeft(true);
				backAnimator.startAnim();
				MarginRightAnimator listAnimator = new MarginRightAnimator(detailLayout, ScreenUtil
						.getScreenWidth(getActivity()), 0);
				listAnimator.setLeft(true);
				listAnimator.setDuration(500);
				listAnimator.startAnim();
				initListView();
				listAdapter.setExplores(userList);
				listAdapter.notifyDataSetChanged();
			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// Cursor sent with each page request: the create time of the last row in mainList.
			String lastCreateTime = "0";
			// True while a page request is in flight, so the same cursor is not asked for twice.
			boolean loading = false;
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// No cursor exists until the first results arrive.
				if (mainList.isEmpty()) {
					return;
				}
				// A last row without a create time ends paging for this keyword, because there is
				// no cursor to continue from.
				if (mainList.get(mainList.size() - 1).getCreatetime() != null) {
					lastCreateTime = mainList.get(mainList.size() - 1).getCreatetime();
				} else {
					reachedEnd = true;
				}
				// Loads once scrolling stops within two rows of the end. For example, with 20 rows
				// the request fires when the last visible position is 18 or more.
				if (!reachedEnd && !loading && newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition
						() >= mainList.size() - 2) {
					loading = true;
					exploreModule.getExploreSearchContent(MyApplication.getUserProfile()
							.getUserid(), 20, keyword, lastCreateTime, MyApplication
							.getInstance().getToken(), new Callback<ExploreSearchListWrap>() {
						@Override
						public void success(ExploreSearchListWrap exploreSearchListWrap, Response response) {
							// Cleared before the activity check, so a response arriving after
							// detach does not block later pages.
							loading = false;
							if (getActivity() != null) {
								if (exploreSearchListWrap.getData() != null && exploreSearchListWrap
										.getData().size() != 0) {
									mainList.addAll(exploreSearchListWrap.getData());
									contentAdapter.notifyDataSetChanged();
								}
								// An empty page means the server has nothing older, so further
								// scroll loads stop.
								if (exploreSearchListWrap.getData().size() == 0) {
									reachedEnd = true;
								}
							}
						}

						@Override
						public void failure(RetrofitError retrofitError) {
							loading = false;
							if (getActivity() != null) {
								Toast.makeText(getContext(), R.string.networkError, Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	@OnClick(R.id.hintTextView)
	public void onHintTextClick() {
	}

	/**
	 * Reverses the open animation: the back arrow goes from 0 to -40dp and the panel from 0 to a
	 * screen width.
	 */
	@OnClick(R.id.back)
	public void onBackClick() {
		MarginRightAnimator backAnimator = new MarginRightAnimator(back, 0, -SimpleUtils.dpToPx
				(getActivity(), 40.0F));
		backAnimator.setLeft(true);
		backAnimator.startAnim();
		MarginRightAnimator listAnimator = new MarginRightAnimator(detailLayout, 0, ScreenUtil
				.getScreenWidth(getActivity()));
		listAnimator.setLeft(true);
		listAnimator.setDuration(500);
		listAnimator.setAnimatorListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Hidden only after the slide ends, so the panel stays visible while it moves out.
				detailLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		listAnimator.startAnim();
	}

	/**
	 * Runs on every panel open with a fresh layout manager and adapter. clearOnScrollListeners
	 * removes the listener from the previous open, so only one paging listener fires.
	 */
	private void initListView() {
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		listAdapter = new SearchListAdapter(getActivity());
		listView.setLayoutManager(linearLayoutManager);
		listView.setItemAnimator(new DefaultItemAnimator());
		listView.setAdapter(listAdapter);
		listView.clearOnScrollListeners();
		listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (searchType.equals("book")) {
					// With 10 books loaded, the next page is requested once the last visible
					// position reaches 8 and scrolling is idle.
					if (!loadingDetailPage && newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.findLastVisibleItemPosition() >=
							bookList.size() - 2) {
						loadingDetailPage = true;
						exploreModule.getBook(MyApplication.getUserProfile().getUserid(), bookPage, 10, keyword, MyApplication.getInstance().getToken(), new Callback<ExploreSearchListWrap>() {
							@Override
							public void success(ExploreSearchListWrap exploreSearchListWrap, Response response) {
								loadingDetailPage = false;
								// An empty page leaves bookPage unchanged, so a later idle scroll
								// near the end requests the same page again.
								if (getActivity() != null && exploreSearchListWrap.getData().size() != 0) {
									bookPage++;
									bookList.addAll(exploreSearchListWrap.getData());
									listAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public void failure(RetrofitError retrofitError) {
								loadingDetailPage = false;
								if (getActivity() != null) {
									Toast.makeText(getContext(), R.string.networkError, Toast
											.LENGTH_SHORT).show();
								}
							}
						});
					}
				} else if (searchType.equals("user")) {
					// Same trigger as the book branch, measured against userList.
					if (!loadingDetailPage && newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.findLastVisibleItemPosition() >=
							userList.size() - 2) {
						loadingDetailPage = true;
						exploreModule.getUser(MyApplication.getUserProfile().getUserid(), userPage, 10, keyword, MyApplication.getInstance().getToken(), new Callback<ExploreSearchListWrap>() {
							@Override
							public void success(ExploreSearchListWrap exploreSearchListWrap, Response response) {
								loadingDetailPage = false;
								if (getActivity() != null && exploreSearchListWrap.getData().size() != 0) {
									userPage++;
									userList.addAll(exploreSearchListWrap.getData());
									listAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public void failure(RetrofitError retrofitError) {
								loadingDetailPage = false;
								if (getActivity() != null) {
									Toast.makeText(getContext(), R.string.networkError, Toast
											.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	/**
	 * Replaces bookList with page 0 of 10 books and shows it in the detail list. listAdapter must
	 * already exist, so initListView has to run first.
	 */
	private void loadBooks() {
		exploreModule.getBook(MyApplication.getUserProfile().getUserid(), 0, 10, keyword, MyApplication.getInstance().getToken(), new Callback<ExploreSearchListWrap>() {
			@Override
			public void success(ExploreSearchListWrap exploreSearchListWrap, Response response) {
				if (getActivity() != null) {
					bookList = exploreSearchListWrap.getData();
					listAdapter.setExplores(bookList);
					listAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				if (getActivity() != null) {
					Toast.makeText(getContext(), R.string.networkError, Toast
							.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Like loadBooks, but fetches 20 users into userList.
	 */
	private void loadUsers() {
		exploreModule.getUser(MyApplication.getUserProfile().getUserid(), 0, 20, keyword, MyApplication.getInstance().getToken(), new Callback<ExploreSearchListWrap>() {
			@Override
			public void success(ExploreSearchListWrap exploreSearchListWrap, Response response) {
				if (getActivity() != null) {
					userList = exploreSearchListWrap.getData();
					listAdapter.setExplores(userList);
					listAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void failure(RetrofitError retrofitError) {
				if (getActivity() != null) {
					Toast.makeText(getContext(), R.string.networkError, Toast
							.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initSearchBar() {
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action starts a search; other editor actions pass through
				// untouched.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					keyword = searchEditText.getText().toString();
					searchingLayout.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
					detailLayout.setVisibility(View.GONE);
					// Resets the main list, both page counters and the end flag, so paging
					// restarts for the new keyword. Book and user lists are replaced by the
					// responses instead.
					mainList.clear();
					bookPage = 1;
					userPage = 1;
					reachedEnd = false;
					searchBooks();
				}
				// Returning false leaves the editor's default action handling in place.
				return false;
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The clear button shows only while the field holds text.
				if (editable.length() > 0) {
					clearBtn.setVisibility(View.VISIBLE);
				} else {
					clearBtn.setVisibility(View.GONE);
				}
			}
		});
		// Posting waits until the view is attached, which showSoftInput needs in order to open the
		// keyboard for searchEditText.
		searchEditText.post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
			}
		});
	}

	/**
	 * Last step of the search chain. It asks for 20 content items, using the current time in
	 * milliseconds as the first cursor in place of a row's create time.
	 */
	private void loadExploreContent() {
		exploreModule.getExploreSearchContent(MyApplication.getUserProfile().getUserid(), 20, keyword, String
				.valueOf(System.currentTimeMillis()), MyApplication
				.getInstance().getToken(), new Callback<ExploreSearchListWrap>() {
			@Override
			public void success(ExploreSearchListWrap exploreSearchListWrap, Response response) {
				if (getActivity() != null) {
					searchingLayout.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
					if (exploreSearchListWrap.getData() != null && exploreSearchListWrap.getData()
							.size() != 0) {
						hasTopItem = 1;
						// The first item of this page is flagged as top and is appended after any
						// headers already in mainList.
						exploreSearchListWrap.getData().get(0).setTop(true);
						mainList.addAll(exploreSearchListWrap.getData());
					}
					// The empty view appears only when no book header, no user header and no
					// content were added.
					if (mainList.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
					} else {
						emptyView.setVisibility(View.GONE);
						contentAdapter.setExplores(mainList);
						contentAdapter.notifyDataSetChanged();
					}

				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				if (getActivity() != null) {
					Toast.makeText(getContext(), R.string.networkError, Toast
							.LENGTH_SHORT).show();
					// On failure the spinner gives way to the list as it stands, which may still
					// hold headers from the earlier steps.
					searchingLayout.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * First step of the search chain, requesting page 0 of 10 books.
	 */
	private void searchBooks() {
		exploreModule.getBook(MyApplication.getUserProfile()
						.getUserid(), 0, 10, keyword,
				MyApplication.getInstance().getToken(),
				new Callback<ExploreSearchListWrap>() {
					@Override
					public void success(ExploreSearchListWrap exploreSearchListWrap,
					                    Response response) {
						if (getActivity() != null) {
							searchingLayout.setVisibility(View.GONE);
							recyclerView.setVisibility(View.VISIBLE);
							// When books are found, mainList is reset to a single book header, and
							// the adapter also receives the books to show under it.
							if (exploreSearchListWrap.getData().size() != 0) {
								contentAdapter.setRelatedBooks(exploreSearchListWrap.getData());
								bookList = exploreSearchListWrap.getData();
								// add BOOK title
								Explore title = new Explore();
								title.setType(Explore.TYPE_BOOK);
								mainList.clear();
								mainList.add(title);
								contentAdapter.setExplores(mainList);
								contentAdapter.notifyDataSetChanged();
							}
							// Called whether or not books were found; only a network failure stops
							// the chain here.
							searchUsers();
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						if (getActivity() != null) {
							searchingLayout.setVisibility(View.GONE);
							recyclerView.setVisibility(View.VISIBLE);
							Toast.makeText(getContext(), R.string.networkError, Toast
									.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Second step of the chain. Its user header is appended after the book header, when one
	 * exists.
	 */
	private void searchUsers() {
		exploreModule.getUser(MyApplication.getUserProfile().getUserid(), 0, 10, keyword,
				MyApplication.getInstance().getToken(),
				new Callback<ExploreSearchListWrap>() {
					@Override
					public void success(ExploreSearchListWrap exploreSearchListWrap,
					                    Response response) {
						if (getActivity() != null) {
							searchingLayout.setVisibility(View.GONE);
							recyclerView.setVisibility(View.VISIBLE);
							if (exploreSearchListWrap.getData().size() != 0) {
								contentAdapter.setRelatedUsers(exploreSearchListWrap.getData());
								userList = exploreSearchListWrap.getData();
								// add USER title
								Explore title = new Explore();
								title.setType(Explore.TYPE_USER);
								mainList.add(title);
								contentAdapter.setExplores(mainList);
								contentAdapter.notifyDataSetChanged();
							}

							// Content is loaded after users, so its items follow both headers.
							loadExploreContent();
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						if (getActivity() != null) {
							searchingLayout.setVisibility(View.GONE);
							recyclerView.setVisibility(View.VISIBLE);
							Toast.makeText(getContext(), R.string.networkError, Toast
									.LENGTH_SHORT).show();
						}
					}
				});
	}

	@OnClick(R.id.clear_btn)
	public void onClearClick() {
		// Clearing the text also fires afterTextChanged, which hides the button the same way.
		searchEditText.setText("");
		clearBtn.setVisibility(View.GONE);
	}


	@OnClick(R.id.cancelTextView)
	public void onCancelClick() {
		// Closes the search dialog.
		dismiss();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reports the time spent on this screen using the duration value inherited from the base
		// class.
		SegmentUtils.trackSegmentEvent("P075首页－搜索页", SegmentUtils.withDuration(duration));

	}
}
