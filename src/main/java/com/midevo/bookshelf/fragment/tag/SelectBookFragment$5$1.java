package com.midevo.bookshelf.fragment.tag;

import com.midevo.bookshelf.fragment.tag.adapter.SelectBookAdapter;

/**
 * Recounts every checked book on each toggle instead of tracking changes, so the label stays right
 * across appended pages.
 */
class SelectBookFragment$5$1 implements SelectBookAdapter.OnBookCheckedListener {
								final SelectBookFragment$5 callback;
								SelectBookFragment$5$1(final SelectBookFragment$5 callback_) {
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
									// Redraws the button text with the current count. For example,
									// 3 checked books gives the title string formatted with 3.
									callback.fragment.addTextView.setText(callback.fragment.getString(callback.fragment.titleResId, count));
								}
							}
