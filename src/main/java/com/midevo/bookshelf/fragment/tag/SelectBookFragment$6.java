package com.midevo.bookshelf.fragment.tag;

import android.widget.Toast;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.BookTagPost;
import com.midevo.bookshelf.model.wrapper.BaseWrap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Result of adding books to an existing tag. post is kept so the number of books sent can be
 * reported.
 */
class SelectBookFragment$6 implements Callback {
										final BookTagPost post;
										final SelectBookFragment fragment;
										SelectBookFragment$6(final SelectBookFragment fragment, final BookTagPost post) {
											this.fragment = fragment;
											this.post = post;
										}

										@Override
										public void success(Object o, Response response) {

											handleResponse((BaseWrap) o, response);
										}

										public void handleResponse(BaseWrap baseWrap, Response response) {
											if (fragment.getActivity() != null) {


												// The listener gets the number of bids posted, not a
												// count from the server. The picker closes only when
												// a listener is set.
												if (baseWrap.getHead().getCode() == 200) {
													if (fragment.onBookSelectedListener != null) {
														fragment.onBookSelectedListener.onBookSelected(post.getBids()
																.size());
														fragment.dismiss();
													}

												} else {
													// A non-200 code shows the server's message and
													// keeps the picker open, so the user can try again.
													Toast.makeText(fragment.getActivity(), baseWrap.getHead().getMsg(), Toast
															.LENGTH_SHORT).show();
												}
												// The progress dialog is dismissed on every response
												// received while attached, success or not.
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
