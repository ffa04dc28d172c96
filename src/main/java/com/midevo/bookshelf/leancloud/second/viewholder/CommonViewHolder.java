/*
 * Base for every row holder in this adapter family. It inflates a layout against the parent,
 * exposes the item view's context, and sends bind calls to the abstract bindData.
 * ViewHolderCreator builds holders by view type.
 */
package com.midevo.bookshelf.leancloud.second.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class CommonViewHolder<T> extends RecyclerView.ViewHolder {

  public CommonViewHolder(Context context, ViewGroup root, int layoutRes) {
    // With attachToRoot false, the row takes the parent's layout params without being added to it;
    // RecyclerView attaches it later.
    super(LayoutInflater.from(context).inflate(layoutRes, root, false));
  }

  public Context getContext() {
    return itemView.getContext();
  }

  public void bind(T data) {
    bindData(data);
  }

  public abstract void bindData(T data);

  public interface ViewHolderCreator<VH extends CommonViewHolder> {
    VH create(ViewGroup parent, int viewType);
  }
}
