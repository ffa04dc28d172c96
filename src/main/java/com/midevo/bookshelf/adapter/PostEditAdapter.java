/*
 * Drives the RecyclerView that composes a post as an ordered list of Post items typed title, text,
 * image or book, each shown by its own holder. The caller's list is held by reference and edited
 * in place: typing writes into it, a text row with line breaks splits into new text posts, an
 * emptied middle text row is removed, delete buttons remove image or book rows, and drags swap
 * entries in onItemMove. At most one image or book row is selected, tracked in selectedPosition
 * and redrawn on bind. When a drag on an image or book row ends, ensureTrailingText may append an
 * empty text post, which needs parentView from onCreateViewHolder.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.EditRecommendFragment;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.Post;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.widget.recycle_drag_helper.ItemTouchHelperAdapter;
import com.midevo.bookshelf.widget.recycle_drag_helper.ItemTouchHelperViewHolder;
import com.midevo.bookshelf.widget.recycle_drag_helper.OnStartDragListener;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PostEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements ItemTouchHelperAdapter {
	
	private static final String TAG = "PostEditAdapter";
	
	/**
	 * getItemViewType maps each Post type string to one of these codes, and onCreateViewHolder
	 * builds the matching holder.
	 */
	private static final int TYPE_TITLE = 0;
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_IMAGE = 2;
	private static final int TYPE_BOOK = 3;
	
	private boolean editable = false;
	private boolean recordingMove;
	private int lastMovePosition;
	/**
	 * First-input flags, so each analytics event is sent once per adapter instance rather than on
	 * every change.
	 */
	private boolean titleTracked = false, textTracked = false;
	
	private Context context;
	
	private FragmentManager fragmentManager;
	private final OnStartDragListener dragListener;
	private LayoutInflater inflater;
	/**
	 * Starts empty; setPosts replaces it with the caller's own list, which the adapter then
	 * mutates in place.
	 */
	private List<Post> posts = new ArrayList<>();
	
	/**
	 * Index of the highlighted image or book row, or -1 when nothing is selected.
	 */
	private int selectedPosition = -1;
	
	private OnInfoChange infoChangeListener;
	private OnDeleteLisner deleteListener;
	
	private int savedPosition;
	/**
	 * While true, binding the last row as a text row requests focus on it; it is set after a text
	 * row splits and stays on until setFocusNewText changes it.
	 */
	private boolean focusNewText = false;
	/**
	 * Captured in onCreateViewHolder for the delayed refresh in ensureTrailingText, so it is null
	 * until a holder has been created.
	 */
	private ViewGroup parentView;
	
	public void setFocusNewText(boolean focusNewText) {
		this.focusNewText = focusNewText;
	}
	
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	public List<Post> getPosts() {
		return posts;
	}
	
	public interface OnInfoChange {
		void onInfoChanged();
	}
	
	/**
	 * The book row's delete button calls onBookDeleted with the book just before the row is
	 * removed.
	 */
	public interface OnDeleteLisner {
		void onDeleteStarted();
		
		void onBookDeleted(DefaultBook book);
		
		void onDeleteFinished();
	}
	
	public PostEditAdapter(Context context, OnStartDragListener dragListener) {
		this.context = context;
		this.dragListener = dragListener;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Stores the reference without notifying, so the caller has to refresh the adapter after
	 * swapping lists.
	 */
	public void setPosts(List<Post> posts) {
		this.posts = posts;
	}
	
	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}
	
	public void setOnInfoChangeListener(OnInfoChange infoChangeListener) {
		this.infoChangeListener = infoChangeListener;
	}
	
	public void setOnDeleteListener(OnDeleteLisner deleteListener) {
		this.deleteListener = deleteListener;
	}
	
	/**
	 * For example, a post typed "book" gives TYPE_BOOK (3), and a position equal to the list size
	 * maps to a text row.
	 */
	@Override
	public int getItemViewType(int position) {
		
		if (position == posts.size()) {
			return TYPE_TEXT;
		} else {
			switch (posts.get(position).getType()) {
				case "text":
					return TYPE_TEXT;
				case "book":
					return TYPE_BOOK;
				case "image":
					return TYPE_IMAGE;
				case "title":
					return TYPE_TITLE;
				default:
					// onCreateViewHolder rejects -1 with an exception.
					return -1;
			}
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		this.parentView = parent;
		RecyclerView.ViewHolder holder;
		
		if (viewType == TYPE_TITLE) {
			holder = new TitleHolder(inflater.inflate(R.layout.item_post_title, parent,
					false));
		} else if (viewType == TYPE_TEXT) {
			holder = new TextHolder(inflater.inflate(R.layout.item_post_text, parent,
					false));
		} else if (viewType == TYPE_IMAGE) {
			holder = new ImgHolder(inflater.inflate(R.layout.item_post_img, parent, false));
		} else if (viewType == TYPE_BOOK) {
			holder = new BookHolder(inflater.inflate(R.layout.item_post_book, parent, false));
		} else {
			throw new RuntimeException("there is no type that matches the type " + viewType
					+ " + make sure your using types correctly");
		}
		
		return holder;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof TitleHolder) {
			if (!TextUtils.isEmpty(posts.get(position).getTitle())) {
				((TitleHolder) holder).title.setText(posts.get(position).getTitle());
			}
			// A recycled title holder still carries the watcher from its last bind, whose callback
			// writes to the position captured then; cancelling it keeps edits from landing in the
			// wrong post.
			if (((TitleHolder) holder).subscription != null) {
				((TitleHolder) holder).subscription.unsubscribe();
			}
			((TitleHolder) holder).subscription = RxTextView.textChanges(((TitleHolder) holder).title)
					.subscribeOn(AndroidSchedulers.mainThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<CharSequence>() {
						@Override
						public void onCompleted() {
						
						}
						
						@Override
						public void onError(Throwable e) {
						
						}
						
						@Override
						public void onNext(CharSequence charSequence) {
							if (!titleTracked) {
								titleTracked = true;
								SegmentUtils.trackWithContext(context, "F059发起话题－输入标题",
										null);
							}
							// Each change is written straight into the bound post, so the list
							// holds the title as typed.
							posts.get(position).setTitle(charSequence.toString());
						}
					});
			// The title stays on a single line: the enter key is swallowed
			((TitleHolder) holder).title
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
						                              KeyEvent event) {
							// Only events with the enter key code are consumed; a call with a null
							// event returns false.
							return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
						}
					});
		} else if (holder instanceof TextHolder) {
			bindTextHolder(((TextHolder) holder), position);
		} else if (holder instanceof ImgHolder) {
			bindImgHolder(((ImgHolder) holder), position);
		} else if (holder instanceof BookHolder) {
			bindBookHolder(((BookHolder) holder), position);
		}
		// Selection styling is reapplied here because the image and book bind methods first hide
		// their buttons and reset the outline.
		if (position == selectedPosition) {
			highlightItem(position, holder);
		}
		
	}
	
	/**
	 * Middle text rows shrink to one line, while the last row, or any row when there are at most
	 * two posts, gets five. Example: with three posts, row 1 gets one line and row 2 gets five;
	 * with exactly two posts the row also shows the prompt hint.
	 */
	private void bindTextHolder(final TextHolder holder, final int position) {
		
		if (posts.size() > 2 && position != posts.size() - 1) {
			holder.text.setMinLines(1);
		} else {
			if (posts.size() == 2) {
				holder.text.setHint("想和大家分享什么…");
			} else {
				holder.text.setHint("");
			}
			holder.text.setMinLines(5);
		}
		
		if (!TextUtils.isEmpty(posts.get(position).getText())) {
			holder.text.setText(posts.get(position).getText());
		} else {
			holder.text.setText("");
		}
		
		if (focusNewText) {
			if (position == posts.size() - 1) {
				holder.text.requestFocus();
			}
		}
		
	}
	
	/**
	 * The selected-state look is reset first (buttons hidden, grey outline), so a recycled holder
	 * appears unselected until highlightItem runs.
	 */
	private void bindBookHolder(final BookHolder holder, final int position) {
		
		holder.delete.setVisibility(View.GONE);
		holder.edit.setVisibility(View.GONE);
		holder.bookOut.setBackgroundResource(R.drawable.bg_outline_grey);
		final DefaultBook book = posts.get(position).getBook();
		// The cover comes from the large image URL, then the cover URL, then the bundled default;
		// both URLs go through a Tools helper before loading.
		if (book.getImages() != null
				&& book.getImages().getLarge() != null
				&& !book.getImages().getLarge().equals("")
				&& !book.getImages().getLarge().isEmpty()) {
			Picasso.with(context)
			       .load(Tools.fixDoubanImageHost(book.getImages().getLarge()))
			       .placeholder(R.drawable.icon_defaultebookcover)
			       .into(holder.book, new Callback.EmptyCallback() {
				                  @Override
				                  public void onSuccess() {
					                  // This runs after Picasso has set the loaded cover, so the
					                  // drawable can be read as a bitmap and its pale palette
					                  // colour used to tint the background.
					                  Bitmap bitmap = ((BitmapDrawable) holder.book
							                  .getDrawable()).getBitmap();
					                  holder.bookLay
							                  .setBackgroundDrawable(new ColorDrawable(
									                  SimpleUtils.getPaletteColorPale(
											                  bitmap)));
				                  }
			                  });
		} else if (book.getCover() != null && !book.getCover().isEmpty()) {
			Picasso.with(context)
			       .load(Tools.fixDoubanImageHost(book.getCover()))
			       .placeholder(R.drawable.icon_defaultebookcover)
			       .into(holder.book, new Callback.EmptyCallback() {
				                  @Override
				                  public void onSuccess() {
					                  Bitmap bitmap = ((BitmapDrawable) holder.book
							                  .getDrawable()).getBitmap();
					                  holder.bookLay
							                  .setBackgroundDrawable(new ColorDrawable(
									                  SimpleUtils.getPaletteColorPale(
											                  bitmap)));
				                  }
			                  });
		} else {
			// The default cover is set synchronously, so its bitmap can be read at once to derive
			// the same tint.
			holder.book.setImageResource(R.drawable.icon_defaultebookcover);
			Bitmap bitmap = ((BitmapDrawable) holder.book.getDrawable()).getBitmap();
			holder.bookLay.setBackgroundDrawable(new ColorDrawable(
					SimpleUtils.getPaletteColorPale(bitmap)));
		}
		
		holder.title.setText(posts.get(position).getBook().getTitle());
		
		// Only the first author is shown, and a null or empty author list clears the field.
		if (book.getAuthor() == null || book.getAuthor().size() == 0) {
			holder.author.setText("");
		} else {
			holder.author.setText(book.getAuthor().get(0));
		}
		
		// The remark view shows only when the book has a non-empty remark, such as one saved
		// through showEditRecommend.
		if (!TextUtils.isEmpty(book.getRemark())) {
			holder.remark.setVisibility(View.VISIBLE);
			holder.remark.setText(book.getRemark());
		} else {
			holder.remark.setVisibility(View.GONE);
		}
	}
	
	/**
	 * An image with a Uri is scaled to the view's width; otherwise the remote URL is loaded with a
	 * fixed query suffix appended.
	 */
	private void bindImgHolder(final ImgHolder holder, int position) {
		final Post post = posts.get(position);
		
		holder.delete.setVisibility(View.GONE);
		holder.img.setBackgroundResource(R.color.transparent);
		if (post.getImgUri() != null) {
			// Scales the picked image to the view's width, keeping its aspect ratio
			Transformation transformation = new Transformation() {
				@Override
				public Bitmap transform(Bitmap source) {
					// Example: a 1000x500 source in a 720-wide view gives height 500 / 1000 * 720
					// = 360, so the result is 720x360.
					int width = holder.img.getWidth();
					int height = (int) ((double) source.getHeight() / (double) source
							.getWidth() * width);
					Bitmap result = Bitmap
							.createScaledBitmap(source, width, height, false);
					if (result != source) {
						// Same bitmap is returned if sizes are the same
						source.recycle();
					}
					holder.loading.getLayoutParams().height = height;
					return result;
				}
				
				@Override
				public String key() {
					return "transformation desiredWidth";
				}
			};
			
			Picasso.with(context).load(post.getImgUri()).transform(transformation)
			       .into(holder.img);
		} else {
			Picasso.with(context).load(post.getImgUrl() + "?imageView2/2/w/720")
			       .into(holder.img);
		}
		
		// An animate value of 0 shows the loading indicator; 1 and any other value leave its
		// visibility as it was.
		switch (post.getAnimate()) {
			case 0:
				holder.loading.setVisibility(View.VISIBLE);
				
				break;
			case 1:
				break;
		}
	}
	
	/**
	 * Decodes at a quarter of each dimension (inSampleSize 4), so 4000x3000 becomes 1000x750. Any
	 * failure to open or decode is swallowed and returns null, and an opened stream is closed in
	 * the finally block.
	 */
	public Bitmap decodeUri(Uri uri) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(
					in,
					null,
					options);
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		
		return bitmap;
	}
	
	
	@Override
	public long getItemId(int position) {
		// Only two ids exist: 1 for the first row and 0 for every other row.
		return position == 0 ? 1 : 0;
	}
	
	
	@Override
	public int getItemCount() {
		return posts == null ? 0 : posts.size();
	}
	
	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// While recordingMove is true, lastMovePosition keeps the latest drop target.
		if (recordingMove) {
			lastMovePosition = toPosition;
		}
		notifyItemMoved(fromPosition, toPosition);
		// The swap happens after the notify. A swap equals a move only for neighbouring positions:
		// 2 to 3 exchanges those two rows, while 1 to 4 would exchange rows 1 and 4 and leave 2
		// and 3 in place.
		Collections.swap(posts, fromPosition, toPosition);
		return true;
	}
	
	@Override
	public void onItemDismiss(int position) {
	}
	
	private String[] pair = new String[2];
	
	public String[] getPair() {
		return pair;
	}
	
	/**
	 * subscription holds the current text watcher so onBindViewHolder can cancel it on rebind.
	 */
	public static class TitleHolder extends RecyclerView.ViewHolder {
		
		@InjectView(R.id.title)
		EditText title;
		Subscription subscription;
		
		TitleHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
		}
	}
	
	/**
	 * The text watcher is subscribed once per holder, not once per bind, and reads
	 * getLayoutPosition at each event, so it follows whatever row the holder currently shows.
	 */
	class TextHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.text)
		EditText text;
		
		TextHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
			RxTextView.afterTextChangeEvents(text)
			          .subscribeOn(AndroidSchedulers.mainThread())
			          .observeOn(AndroidSchedulers.mainThread())
			          .subscribe(new Subscriber<TextViewAfterTextChangeEvent>() {
				          @Override
				          public void onCompleted() {
				
				          }
				
				          @Override
				          public void onError(Throwable e) {
				
				          }
				
				          @Override
				          public void onNext(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
					          // A non-last paragraph that was emptied is removed
					          if (getLayoutPosition() == posts.size() - 1 || posts
							          .get(getLayoutPosition()).getText() == null || posts
							          .get(getLayoutPosition()).getText().isEmpty() || text.getText()
									                                                   .length() != 0) {
						
						          // This branch keeps the row: it is the last one, its stored text
						          // is still empty, or the editor is not empty. Clearing a stored
						          // "abc" in a middle row skips this branch and removes the row
						          // instead.
						          if (!textTracked) {
							          textTracked = true;
							          SegmentUtils.trackWithContext(context,
									          "F060发起话题－输入正文",
									          null);
						          }
						          
						          // String.split drops trailing empty strings, so "abc\n" yields
						          // one piece and a bare "\n" none; both are stored whole. Example:
						          // "a\nb\nc" keeps "a" in this row and inserts "b" and "c" right after it.
						          String[] texts = text.getText().toString().split("\\n");
						
						          if (texts == null || texts.length <= 1) {
							          posts.get(getLayoutPosition()).setText(text.getText().toString());
						          } else {
							          // Every further non-empty line becomes its own text post
							          posts.get(getLayoutPosition()).setText(texts[0]);
							          // New posts go right after the current row in order, and
							          // blank lines are skipped, so "a\n\nb" keeps "a" and adds
							          // only "b".
							          int insertAt = getLayoutPosition() + 1;
							          for (int i = 1; i < texts.length; i++) {
								          if (TextUtils.isEmpty(texts[i])) continue;
								          Post post = new Post();
								          post.setType("text");
								          post.setText(texts[i]);
								          posts.add(insertAt++, post);
							          }
							          // The full refresh rebinds every row, and with focusNewText
							          // set the last row takes focus.
							          focusNewText = true;
							          notifyDataSetChanged();
						          }
					          } else {
						          // The emptied middle row is removed and a full refresh renumbers
						          // the rest.
						          posts.remove(getLayoutPosition());
						          notifyDataSetChanged();
					          }
					
				          }
			          });
			
		}
	}
	
	/**
	 * Rebinds the previously selected row, and its bind method resets that row's buttons and
	 * outline.
	 */
	private void clearSelection() {
		int original = selectedPosition;
		selectedPosition = -1;
		notifyItemChanged(original);
	}
	
	// Makes sure the list ends with a text post the user can type into
	private void ensureTrailingText() {
		// Reads the last post, so the list must not be empty here.
		if (!posts.get(posts.size() - 1).getType().equals("text")) {
			Post thisPost = new Post();
			thisPost.setType("text");
			thisPost.setText("");
			posts.add(thisPost);
		}
		// The refresh is posted on the parent view 300 ms later instead of running inside the drag
		// callback.
		parentView.postDelayed(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		}, 300);
	}
	
	/**
	 * Only image and book holders extend this, so only their drags end with ensureTrailingText.
	 */
	class PostHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
		
		public PostHolder(View itemView) {
			super(itemView);
		}
		
		@Override
		public void onItemSelected() {
			
		}
		
		@Override
		public void onItemClear() {
			ensureTrailingText();
		}
		
	}
	
	class ImgHolder extends PostHolder {
		@InjectView(R.id.img)
		ImageView img;
		@InjectView(R.id.delete)
		ImageView delete;
		@InjectView(R.id.loading)
		ImageView loading;

		
		ImgHolder(View itemView) {
			super(itemView);
			
			ButterKnife.inject(this, itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the selected row clears the selection, and tapping another row moves
					// it there. Example: with row 2 selected, tapping row 2 deselects it, while
					// tapping row 4 clears row 2 and highlights row 4.
					int original = selectedPosition;
					clearSelection();
					
					if (original != getAdapterPosition()) {
						highlightItem(getAdapterPosition(), ImgHolder.this);
					}
					
				}
			});
			
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					removeItem(getLayoutPosition());
				}
			});
		}
		
		
		
		int savedHeight;
		@Override
		public void onItemSelected() {
			// While dragged, the row collapses to 100dp and the image is centre-cropped to fill
			// it; savedHeight keeps the old height for onItemClear.
			savedHeight = itemView.getLayoutParams().height;
			itemView.getLayoutParams().height = SimpleUtils.dpToPx(context, 100);
			itemView.requestLayout();
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		
		@Override
		public void onItemClear() {
			// The base call adds a trailing text post if needed before the height and scale type
			// are restored.
			super.onItemClear();
			itemView.getLayoutParams().height = savedHeight;
			itemView.requestLayout();
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
	}
	
	/**
	 * Tapping toggles selection like the image row, the edit button opens the remark editor and
	 * the delete button removes the post.
	 */
	class BookHolder extends PostHolder {
		
		@InjectView(R.id.book)
		ImageView book;
		@InjectView(R.id.card)
		CardView card;
		@InjectView(R.id.title)
		TextView title;
		@InjectView(R.id.author)
		TextView author;
		@InjectView(R.id.book_lay)
		RelativeLayout bookLay;
		@InjectView(R.id.remark)
		TextView remark;
		@InjectView(R.id.delete)
		ImageView delete;
		@InjectView(R.id.edit)
		ImageView edit;
		@InjectView(R.id.book_out)
		LinearLayout bookOut;

		
		BookHolder(final View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
			
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int original = selectedPosition;
					clearSelection();
					
					if (original != getAdapterPosition()) {
						highlightItem(getAdapterPosition(), BookHolder.this);
					}
					
				}
			});
			
			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PostEditAdapter.this.showEditRecommend(getLayoutPosition());
				}
			});
			
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener gets the book before removal, while the position still points
					// at it.
					if (deleteListener != null) {
						deleteListener.onBookDeleted(posts.get(getLayoutPosition()).getBook());
					}
					removeItem(getLayoutPosition());
				}
			});
		}
	}
	
	/**
	 * Clears the selection after the removal, so the old selected index is rebound against the
	 * shortened list.
	 */
	private void removeItem(int position) {
		posts.remove(position);
		
		notifyItemRemoved(position);
		clearSelection();
	}
	
	/**
	 * Needs setFragmentManager first. The position is captured when the editor opens, and on save
	 * the remark is written into that post's book, the list is refreshed and an analytics event is
	 * sent.
	 */
	public void showEditRecommend(final int position) {
		EditRecommendFragment fragment = new EditRecommendFragment();
		fragment.setBook(Tools.defaultBookToBookListBookAlt(posts.get(position).getBook(), true));
		fragment.setOnSaveListener(new EditRecommendFragment.OnSaveListener() {
			@Override
			public void onSave(String remark) {
				posts.get(position).getBook().setRemark(remark);
				notifyDataSetChanged();
				SegmentUtils.trackEvent("P082发起话题－编辑推荐页", null);
			}
		});
		fragment.show(fragmentManager, "dialogFragment");
	}
	
	/**
	 * When run, sets the view's layout height to the stored value and requests a new layout.
	 */
	class Action implements Runnable {
		
		int height;
		View view;
		
		public Action(int height, View view) {
			this.height = height;
			this.view = view;
		}
		
		@Override
		public void run() {
			view.getLayoutParams().height = height;
			view.requestLayout();
		}
	}
	
	/**
	 * Only image and book rows become selected. The holder gets the orange outline and the visible
	 * delete button (plus edit for books) only when its class matches the type, and other types
	 * leave the selection unchanged.
	 */
	private void highlightItem(int position, RecyclerView.ViewHolder holder) {
		
		String type = posts.get(position).getType();
		if (type.equals("image") || type.equals("book")) {
			selectedPosition = position;
			
			switch (type) {
				case "image":
					if (holder instanceof ImgHolder) {
						((ImgHolder) holder).img.setBackgroundResource(R.drawable.bg_outline_orange);
						((ImgHolder) holder).delete.setVisibility(View.VISIBLE);
					}
					break;
				case "book":
					if (holder instanceof BookHolder) {
						((BookHolder) holder).edit.setVisibility(View.VISIBLE);
						((BookHolder) holder).delete.setVisibility(View.VISIBLE);
						((BookHolder) holder).bookOut.setBackgroundResource(R.drawable.bg_outline_orange);
					}
					break;
			}
		}
	}
	
	
}
