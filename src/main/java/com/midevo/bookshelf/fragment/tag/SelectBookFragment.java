/*
 * Shows a full-screen dialog listing the user's library books so some can be checked and then
 * either added to an existing tag or used to create a new one. After the views are bound, a first
 * page of 20 books is fetched once the list is laid out, and stopping a scroll at the end fetches
 * 10 more, using the current list size as the offset. A search action or the clear button fetches
 * the first page again, and that reply replaces the shared books list and its adapter, while
 * next-page replies append to them. bookTag must be set before the view is created, and a
 * successful tag request reports the chosen-book count to the listener and closes the dialog.
 */
package com.midevo.bookshelf.fragment.tag;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.tag.adapter.SelectBookAdapter;
import com.midevo.bookshelf.model.BookInTag;
import com.midevo.bookshelf.model.BookTag;
import com.midevo.bookshelf.model.BookTagPost;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.BookTagWrap;
import com.midevo.bookshelf.model.wrapper.LibraryInTagWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Instrumented
public class SelectBookFragment extends DialogFragment
		implements TraceFieldInterface {

	@InjectView(R.id.listView)
	ListView listView;

	@InjectView(R.id.addTextView)
	TextView addTextView;

	/**
	 * Backing list for the adapter: first-page replies replace this reference and build a new
	 * adapter over it, and next-page replies append to it.
	 */
	List<BookInTag> books;

	EditText searchBar;

	View clearButton;

	SelectBookAdapter adapter;

	/**
	 * Format string resource for the add button, filled with the number of checked books.
	 */
	int titleResId;

	/**
	 * Search text sent with every page request; it stays null until the first search action.
	 */
	String searchKeyword;

	@InjectView(R.id.noResultView)
	View noResultView;

	ProgressDialog progressDialog;

	/**
	 * Tag being edited; a null or empty tag_id means a new tag will be created. setupViews reads
	 * it, so it must be set before onCreateView runs.
	 */
	BookTag bookTag;

	BookSynHelper.LibraryModule libraryModule;

	private RetroHelper.BookTagModule bookTagModule;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.AppTheme);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Binding must come first because setupViews adds the header to listView and sets
		// addTextView's text, and initData must run before setupViews because the adapter is built
		// over books.
		View view = inflater.inflate(R.layout.fragment_tag_selectbook, null);
		ButterKnife.inject(this, view);
		initData();
		setupViews();
		// Posting defers the first request until the list has been attached and laid out.
		listView.post(new FirstLoadRunnable(this));
		return view;
	}

	private void setupViews() {
		initProgressDialog();
		initHeaderView();
		// A null or empty tag_id selects completeTag, and any other value selects addTag; either
		// way the button first shows a count of 0.
		if (bookTag.getTag_id() != null && !bookTag.getTag_id().isEmpty()) {
			titleResId = R.string.addTag;
		} else {
			titleResId = R.string.completeTag;
		}
		addTextView.setText(getString(titleResId, 0));

	}

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("请稍后");
		// Not cancelable, so it stays up until one of the tag callbacks dismisses it.
		progressDialog.setCancelable(false);
	}

	private void initHeaderView() {
		View headerView = getActivity().getLayoutInflater().inflate(
				R.layout.header_search, listView, false);
		searchBar = (EditText) headerView.findViewById(R.id.search_bar);
		searchBar.setOnEditorActionListener(new SearchActionListener(this));
		clearButton = headerView.findViewById(R.id.clear_btn);
		clearButton.setOnClickListener(new ClearSearchListener(this));

		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		// This first adapter has no check listener; a first-page reply with books replaces it with
		// one that has.
		adapter = new SelectBookAdapter(getActivity(), books);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));

	}

	private void initData() {
		books = new ArrayList<>();
		libraryModule = BookSynHelper.createLib();
		bookTagModule = RetroHelper.createBookTagModule();
	}

	@OnClick(R.id.backImageView)
	public void back() {
		dismiss();
	}

	public void loadBooks() {
		// Always asks for offset 0 and 20 items with the current tag and keyword, so the reply
		// replaces the list instead of extending it.
		libraryModule.getLibrayBypage(
				MyApplication.getUserProfile().getUserid(),
				0,
				20,
				MyApplication.getInstance().getToken(),
				bookTag.getTag_id(),
				searchKeyword,
				new FirstPageCallback(this)
		);

	}

	public BookTag getBookTag() {
		return bookTag;
	}

	public void setBookTag(BookTag bookTag) {
		this.bookTag = bookTag;
	}

	/**
	 * Receives the chosen-book count after a tag request succeeds; while null, a success neither
	 * notifies anyone nor dismisses the dialog.
	 */
	OnBookSelectedListener onBookSelectedListener;

	public void setOnBookSelectedListener(OnBookSelectedListener listener) {
		this.onBookSelectedListener = listener;
	}

	@OnClick(R.id.addTextView)
	public void addBookToTag() {

		// Collects the bids of checked books in list order; with nothing checked, the request is
		// still sent with an empty bids list.
		final List<String> bids = new ArrayList<>();
		for (int i = 0; i < books.size(); i++) {
			if (books.get(i).isChecked()) {
				bids.add(books.get(i).getBid());
			}
		}

		final BookTagPost bookTagPost = new BookTagPost();
		bookTagPost.setName(bookTag.getName());
		bookTagPost.setTag_id(bookTag.getTag_id());
		bookTagPost.setUser_id(MyApplication.getUserProfile().getUserid());
		bookTagPost.setBids(bids);

		// an existing tag gets the books added, a new one is created with them
		if (bookTag.getTag_id() != null && !bookTag.getTag_id().isEmpty()) {

			progressDialog.show();
			bookTagModule.addBookToTag(bookTagPost, MyApplication.getInstance().getToken(), new AddBooksCallback(this, bookTagPost));

		} else {
			progressDialog.show();
			bookTagModule.createTag(bookTagPost, MyApplication.getInstance().getToken(),
					new CreateTagCallback(this, bookTagPost));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}

	/**
	 * Callers get the number of bids sent in the successful add or create request.
	 */
	public interface OnBookSelectedListener {
		public void onBookSelected(int bookCount);
	}

	private static class FirstLoadRunnable implements Runnable {
		final SelectBookFragment fragment;

		FirstLoadRunnable(SelectBookFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			this.fragment.loadBooks();
		}
	}

	private static class SearchActionListener implements TextView.OnEditorActionListener {
		final SelectBookFragment fragment;

		SearchActionListener(SelectBookFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the search action reloads; returning false lets the editor carry out its
			// default handling as well.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				this.fragment.searchKeyword = this.fragment.searchBar.getText().toString();
				this.fragment.loadBooks();
			}
			return false;
		}
	}

	private static class ClearSearchListener implements View.OnClickListener {
		final SelectBookFragment fragment;

		ClearSearchListener(SelectBookFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			this.fragment.searchBar.setText("");
			this.fragment.loadBooks();
		}
	}

	private static class LoadMoreScrollListener implements AbsListView.OnScrollListener {
		/**
		 * Set while a next-page request is in flight so that further idle events send no duplicate
		 * request.
		 */
		private boolean loading = false;

		private boolean scrolledToEnd = false;
		final SelectBookFragment fragment;

		LoadMoreScrollListener(SelectBookFragment fragment) {
			this.fragment = fragment;
			scrolledToEnd = false;
			loading = false;
		}

		// loads the next page once scrolling stops at the end of the list
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Example: with 20 books loaded, the request asks for 10 items from offset 20, and
			// after those arrive the next one starts at 30.
			if (!loading && scrolledToEnd && scrollState == SCROLL_STATE_IDLE) {
				loading = true;
				fragment.libraryModule.getLibrayBypage(
						MyApplication.getUserProfile().getUserid(),
						fragment.books.size(),
						10,
						MyApplication.getInstance().getToken(),
						fragment.bookTag.getTag_id(),
						fragment.searchKeyword,
						new NextPageCallback(this)
				);
			}
		}



		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Example: a first visible item of 15 plus 6 visible items gives 21, which against a
			// total of 21 marks the end; the actual load waits for the scroll to become idle.
			boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
			scrolledToEnd = loadMore;
		}

		private static class NextPageCallback implements Callback {
			final LoadMoreScrollListener scrollListener;
			NextPageCallback(final LoadMoreScrollListener scrollListener_) {
				scrollListener = scrollListener_;
			}

			@Override
			public void success(Object o, Response response) {
				handleResponse((LibraryInTagWrap) o, response);
			}

			public void handleResponse(LibraryInTagWrap libraryWrap, final Response response) {
				// Cleared before the code is checked, so any reply, even a non-200 one, lets the
				// next page be requested.
				scrollListener.loading = false;
				int statusCode = libraryWrap.getHead().getCode();
				if (statusCode == 200) {
					libraryWrap.getData();
					// A missing or empty page leaves the list unchanged; otherwise the existing
					// adapter picks up the appended books through notifyDataSetChanged.
					if (libraryWrap.getData() != null && libraryWrap.getData().getLibrarys() != null
							&& libraryWrap.getData().getLibrarys().size() != 0) {
						scrollListener.fragment.books.addAll(libraryWrap.getData().getLibrarys());
						scrollListener.fragment.adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				scrollListener.loading = false;
				// The toast needs an attached activity for its context.
				if (scrollListener.fragment.getActivity() != null) {
					Toast.makeText(scrollListener.fragment.getActivity(), "网络请求出错", Toast
							.LENGTH_LONG).show();
				}
			}
		}
	}

	private static class FirstPageCallback implements Callback {
		final SelectBookFragment fragment;

		FirstPageCallback(final SelectBookFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void success(Object o, Response response) {
			handleResponse((LibraryInTagWrap) o, response);
		}

		public void handleResponse(LibraryInTagWrap libraryWrap, Response response) {
			// Replies that arrive after the fragment is detached are dropped, because the views
			// and context are no longer usable.
			if (fragment.getActivity() == null) {
				return;
			}
			// A non-200 code leaves the current list and adapter in place.
			if (libraryWrap.getHead().getCode() == 200) {
				if (libraryWrap.getData() != null) {
					if (libraryWrap.getData().getLibrarys() != null
							&& !libraryWrap.getData().getLibrarys().isEmpty()) {
						fragment.noResultView.setVisibility(View.GONE);
						// The server's list becomes the new backing list, and the new adapter
						// carries the listener that updates the button count.
						fragment.books = libraryWrap.getData().getLibrarys();
						fragment.adapter = new SelectBookAdapter(
								fragment.getActivity(),
								fragment.books);
						fragment.adapter.setOnBookCheckedListener(new CheckedCountListener(this));
						fragment.listView.setAdapter(fragment.adapter);
					}
					else {
						// A null or empty library list shows the empty view over a fresh empty list.
						fragment.noResultView.setVisibility(View.VISIBLE);
						fragment.books = new ArrayList<BookInTag>();
						fragment.adapter = new SelectBookAdapter(fragment.getActivity(), fragment.books);
						fragment.listView.setAdapter(fragment.adapter);
					}
				}
				else {
					// Missing data is shown the same way as an empty library list.
					fragment.noResultView.setVisibility(View.VISIBLE);
					fragment.books = new ArrayList<BookInTag>();
					fragment.adapter = new SelectBookAdapter(fragment.getActivity(), fragment.books);
					fragment.listView.setAdapter(fragment.adapter);
				}
			}
		}

		@Override
		public void failure(RetrofitError error) {
			if (fragment.getActivity() == null) {
				return;
			}

		}

		/**
		 * Recounts every checked book on each change instead of using isValue; for example, 3
		 * checked books give getString(titleResId, 3).
		 */
		private static class CheckedCountListener implements SelectBookAdapter.OnBookCheckedListener {
			final FirstPageCallback callback;
			CheckedCountListener(final FirstPageCallback callback_) {
				callback = callback_;
			}

			@Override
			public void onBookChecked(boolean isValue) {
				int count = 0;
				for (int idx = 0; idx < callback.fragment.books.size(); idx++) {
					if (callback.fragment.books.get(idx).isChecked()) {
						count++;
					}
				}
				callback.fragment.addTextView.setText(callback.fragment.getString(callback.fragment.titleResId, count));
			}
		}
	}

	/**
	 * Handles the reply for adding books to an existing tag; post keeps the bids that were sent so
	 * their count can be reported.
	 */
	private static class AddBooksCallback implements Callback {
		final BookTagPost post;
		final SelectBookFragment fragment;
		AddBooksCallback(final SelectBookFragment fragment, final BookTagPost post) {
			this.fragment = fragment;
			this.post = post;
		}

		@Override
		public void success(Object o, Response response) {

			handleResponse((BaseWrap) o, response);
		}

		public void handleResponse(BaseWrap baseWrap, Response response) {
			if (fragment.getActivity() != null) {


				// On 200 the listener gets the count of bids that were sent; any other code shows
				// the server's message and leaves the dialog open.
				if (baseWrap.getHead().getCode() == 200) {
					if (fragment.onBookSelectedListener != null) {
						fragment.onBookSelectedListener.onBookSelected(post.getBids()
								.size());
						fragment.dismiss();
					}

				} else {
					Toast.makeText(fragment.getActivity(), baseWrap.getHead().getMsg(), Toast
							.LENGTH_SHORT).show();
				}
				// The progress dialog is closed whatever the code, but only while the fragment is
				// still attached.
				fragment.progressDialog.dismiss();
			}
		}

		@Override
		public void failure(RetrofitError retrofitError) {
			if (fragment.getActivity() != null) {
				fragment.progressDialog.dismiss();
				Toast.makeText(fragment.getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();


			}
		}
	}

	/**
	 * Follows the same steps as AddBooksCallback, but reads the reply as a BookTagWrap and uses
	 * only its head code and message.
	 */
	private static class CreateTagCallback implements Callback {
		final BookTagPost post;
		final SelectBookFragment fragment;
		CreateTagCallback(final SelectBookFragment fragment, final BookTagPost post) {
			this.fragment = fragment;
			this.post = post;
		}

		@Override
		public void success(Object o, Response response) {
			handleResponse((BookTagWrap) o, response);
		}

		public void handleResponse(BookTagWrap baseWrap, Response response) {
			if (fragment.getActivity() != null) {


				if (baseWrap.getHead().getCode() == 200) {
					if (fragment.onBookSelectedListener != null) {
						fragment.onBookSelectedListener.onBookSelected(post.getBids()
								.size());
						fragment.dismiss();
					}

				} else {
					Toast.makeText(fragment.getActivity(), baseWrap.getHead().getMsg(),
							Toast.LENGTH_SHORT).show();
				}
				fragment.progressDialog.dismiss();
			}
		}

		@Override
		public void failure(RetrofitError retrofitError) {
			// On a network failure the progress dialog is closed and a generic error toast is
			// shown, but only while the fragment is still attached.
			if (fragment.getActivity() != null) {
				fragment.progressDialog.dismiss();
				Toast.makeText(fragment.getActivity(), R.string.networkError, Toast
						.LENGTH_SHORT).show();
			}
		}
	}
}
