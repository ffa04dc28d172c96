package com.midevo.bookshelf.fragment.tag;

import android.view.View;

import com.midevo.bookshelf.fragment.tag.adapter.SelectBookAdapter;
import com.midevo.bookshelf.model.BookInTag;
import com.midevo.bookshelf.model.wrapper.LibraryInTagWrap;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the first-page load. Every success replaces books and installs a fresh adapter, so
 * earlier checks are cleared.
 */
class SelectBookFragment$5 implements Callback {
		final SelectBookFragment fragment;

		SelectBookFragment$5(final SelectBookFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void success(Object o, Response response) {
			handleResponse((LibraryInTagWrap) o, response);
		}

		public void handleResponse(LibraryInTagWrap libraryWrap, Response response) {
			// Skips all view work once the fragment is detached.
			if (fragment.getActivity() == null) {
				return;
			}
			// Any other code leaves the current list and the empty-state view as they were.
			if (libraryWrap.getHead().getCode() == 200) {
				if (libraryWrap.getData() != null) {
					if (libraryWrap.getData().getLibrarys() != null
							&& !libraryWrap.getData().getLibrarys().isEmpty()) {
						fragment.noResultView.setVisibility(View.GONE);
						// The new list becomes fragment.books, so pages appended by the scroll
						// listener land in the list this adapter shows.
						fragment.books = libraryWrap.getData().getLibrarys();
						fragment.adapter = new SelectBookAdapter(
								fragment.getActivity(),
								fragment.books);
						fragment.adapter.setOnBookCheckedListener(new SelectBookFragment$5$1(this));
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
					fragment.noResultView.setVisibility(View.VISIBLE);
					fragment.books = new ArrayList<BookInTag>();
					fragment.adapter = new SelectBookAdapter(fragment.getActivity(), fragment.books);
					fragment.listView.setAdapter(fragment.adapter);
				}
			}
		}

		/**
		 * A failure shows nothing and keeps the current list.
		 */
		@Override
		public void failure(RetrofitError error) {
			if (fragment.getActivity() == null) {
				return;
			}

		}
	}
