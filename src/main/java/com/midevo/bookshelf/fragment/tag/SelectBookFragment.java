package com.midevo.bookshelf.fragment.tag;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.tag.adapter.SelectBookAdapter;
import com.midevo.bookshelf.model.BookInTag;
import com.midevo.bookshelf.model.BookTag;
import com.midevo.bookshelf.model.BookTagPost;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Book picker for bookTag. setBookTag must be called before the view is created, because
 * setupViews and every load read the tag.
 */
@Instrumented
public class SelectBookFragment extends DialogFragment
		implements TraceFieldInterface {

	@InjectView(R.id.listView)
	ListView listView;

	@InjectView(R.id.addTextView)
	TextView addTextView;

	List<BookInTag> books;

	EditText searchBar;

	View clearButton;

	SelectBookAdapter adapter;

	int titleResId;

	String searchKeyword;

	@InjectView(R.id.noResultView)
	View noResultView;

	ProgressDialog progressDialog;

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
		View view = inflater.inflate(R.layout.fragment_tag_selectbook, null);
		ButterKnife.inject(this, view);
		// initData must run first, because initHeaderView builds the adapter over the books list
		// that initData creates.
		initData();
		setupViews();
		// Posting to the list's queue means the first page is requested only after the header and
		// adapter are in place.
		listView.post(new SelectBookFragment$1(this));
		return view;
	}

	private void setupViews() {
		initProgressDialog();
		initHeaderView();
		// A non-empty tag id means the tag already exists. A null or empty id means the tag will
		// be created, and addBookToTag makes the same choice.
		if (bookTag.getTag_id() != null && !bookTag.getTag_id().isEmpty()) {
			titleResId = R.string.addTag;
		} else {
			titleResId = R.string.completeTag;
		}
		// The title string takes the checked-book count as its format argument, which starts at 0.
		addTextView.setText(getString(titleResId, 0));

	}

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("请稍后");
		progressDialog.setCancelable(false);
	}

	private void initHeaderView() {
		View headerView = getActivity().getLayoutInflater().inflate(
				R.layout.header_search, listView, false);
		searchBar = (EditText) headerView.findViewById(R.id.search_bar);
		searchBar.setOnEditorActionListener(new SelectBookFragment$2(this));
		clearButton = headerView.findViewById(R.id.clear_btn);
		clearButton.setOnClickListener(new SelectBookFragment$3(this));

		// Older ListView versions accept a header only before setAdapter, so this must stay ahead
		// of it.
		listView.addHeaderView(headerView);
		adapter = new SelectBookAdapter(getActivity(), books);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new SelectBookFragment$4(this));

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

	/**
	 * This always fetches the first 20 books from offset 0. Its response replaces books and the
	 * adapter instead of appending.
	 */
	public void loadBooks() {
		libraryModule.getLibrayBypage(
				MyApplication.getUserProfile().getUserid(),
				0,
				20,
				MyApplication.getInstance().getToken(),
				bookTag.getTag_id(),
				searchKeyword,
				new SelectBookFragment$5(this)
		);

	}

	public BookTag getBookTag() {
		return bookTag;
	}

	public void setBookTag(BookTag bookTag) {
		this.bookTag = bookTag;
	}

	OnBookSelectedListener onBookSelectedListener;

	public void setOnBookSelectedListener(OnBookSelectedListener listener) {
		this.onBookSelectedListener = listener;
	}

	@OnClick(R.id.addTextView)
	public void addBookToTag() {

		// Only checked books are sent. The list may be empty and is still posted.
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

			// The dialog is not cancelable, so it stays up until a callback dismisses it.
			progressDialog.show();
			bookTagModule.addBookToTag(bookTagPost, MyApplication.getInstance().getToken(), new SelectBookFragment$6(this, bookTagPost));

		} else {
			progressDialog.show();
			bookTagModule.createTag(bookTagPost, MyApplication.getInstance().getToken(),
					new SelectBookFragment$7(this, bookTagPost));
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

	public interface OnBookSelectedListener {
		public void onBookSelected(int bookCount);
	}
}
