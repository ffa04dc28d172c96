package com.midevo.bookshelf.fragment.tag;

import android.widget.Toast;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.BookTagPost;
import com.midevo.bookshelf.model.wrapper.BookTagWrap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Result of creating a new tag with the chosen books. Success handling matches the add-to-existing
 * case.
 */
class SelectBookFragment$7 implements Callback {
										final BookTagPost post;
										final SelectBookFragment fragment;
										SelectBookFragment$7(final SelectBookFragment fragment, final BookTagPost post) {
											this.fragment = fragment;
											this.post = post;
										}

										@Override
										public void success(Object o, Response response) {
											handleResponse((BookTagWrap) o, response);
										}

										public void handleResponse(BookTagWrap baseWrap, Response response) {
											if (fragment.getActivity() != null) {


												// On 200 the listener receives the count of bids
												// sent, and the picker closes only if a listener is
												// set.
												if (baseWrap.getHead().getCode() == 200) {
													if (fragment.onBookSelectedListener != null) {
														fragment.onBookSelectedListener.onBookSelected(post.getBids()
																.size());
														fragment.dismiss();
													}

												} else {
													// Any other code shows the server's message and
													// leaves the picker open.
													Toast.makeText(fragment.getActivity(), baseWrap.getHead().getMsg(),
															Toast.LENGTH_SHORT).show();
												}
												fragment.progressDialog.dismiss();
											}
										}

										@Override
										public void failure(RetrofitError retrofitError) {
											// When detached, neither the progress dialog nor a
											// toast is touched.
											if (fragment.getActivity() != null) {
												fragment.progressDialog.dismiss();
												Toast.makeText(fragment.getActivity(), R.string.networkError, Toast
														.LENGTH_SHORT).show();
											}
										}
									}
