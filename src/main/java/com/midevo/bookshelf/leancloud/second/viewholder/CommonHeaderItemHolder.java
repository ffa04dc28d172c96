/*
 * Row holder that hosts one caller-provided header view inside a LinearLayout; setHeaderView sets
 * the content and bindData does nothing.
 */
package com.midevo.bookshelf.leancloud.second.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.midevo.bookshelf.R;

public class CommonHeaderItemHolder extends CommonViewHolder {
  LinearLayout rootView;

  public CommonHeaderItemHolder(Context context, ViewGroup root) {
    super(context, root, R.layout.common_header_item_layout);
    rootView = (LinearLayout) itemView.findViewById(R.id.common_header_root_view);
  }

  public void setHeaderView(View headerView){
    // Removing the old children keeps only one header. Passing null empties the row, and a view
    // that is still attached to another parent makes addView throw.
    rootView.removeAllViews();
    if(null != headerView){
      rootView.addView(headerView);
    }
  }

  @Override
  public void bindData(Object data) {
  }
}
