package com.midevo.bookshelf.fragment.tag;

import android.widget.Toast;

import com.midevo.bookshelf.model.wrapper.LibraryInTagWrap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles a further page requested by the scroll listener. Rows are appended here, unlike the
 * first-page callback, which replaces the list.
 */
class SelectBookFragment$4$1 implements Callback {
									final SelectBookFragment$4 scrollListener;
									SelectBookFragment$4$1(final SelectBookFragment$4 scrollListener_) {
										scrollListener = scrollListener_;
									}

									@Override
									public void success(Object o, Response response) {
										handleResponse((LibraryInTagWrap) o, response);
									}

									public void handleResponse(LibraryInTagWrap libraryWrap, final Response response) {
										int statusCode = libraryWrap.getHead().getCode();
										// A non-200 code or an empty page leaves the list
										// unchanged and shows no message.
										if (statusCode == 200) {
											libraryWrap.getData();
											if (libraryWrap.getData() != null && libraryWrap.getData().getLibrarys() != null
													&& libraryWrap.getData().getLibrarys().size() != 0) {
												// Appends to the list the fragment currently holds,
												// which is the list the current adapter shows.
												scrollListener.fragment.books.addAll(libraryWrap.getData().getLibrarys());
												scrollListener.fragment.adapter.notifyDataSetChanged();
											}
										}
									}

									@Override
									public void failure(RetrofitError error) {
										// The toast is shown only while the fragment is attached,
										// since it needs a context.
										if (scrollListener.fragment.getActivity() != null) {
											Toast.makeText(scrollListener.fragment.getActivity(), "网络请求出错", Toast
													.LENGTH_LONG).show();
										}
									}
								}
