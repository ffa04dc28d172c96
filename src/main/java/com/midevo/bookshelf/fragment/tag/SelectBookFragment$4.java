package com.midevo.bookshelf.fragment.tag;

import android.widget.AbsListView;

import com.midevo.bookshelf.MyApplication;

/**
 * Requests the next page when the list comes to rest at its end.
 */
class SelectBookFragment$4 implements AbsListView.OnScrollListener {
		private boolean loading = false;

		private boolean scrolledToEnd = false;
		final SelectBookFragment fragment;

		SelectBookFragment$4(SelectBookFragment fragment) {
			this.fragment = fragment;
			scrolledToEnd = false;
			loading = false;
		}

		// loads the next page once scrolling stops at the end of the list
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!loading && scrolledToEnd && scrollState == SCROLL_STATE_IDLE) {
				// The offset is the number of books already loaded. After a first page of 20, this
				// asks for items 20 to 29.
				fragment.libraryModule.getLibrayBypage(
						MyApplication.getUserProfile().getUserid(),
						fragment.books.size(),
						10,
						MyApplication.getInstance().getToken(),
						fragment.bookTag.getTag_id(),
						fragment.searchKeyword,
						new SelectBookFragment$4$1(this)
				);
			}
		}



		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The counts include the search header. The test is true once the last row is visible.
			boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
			scrolledToEnd = loadMore;
		}
	}
