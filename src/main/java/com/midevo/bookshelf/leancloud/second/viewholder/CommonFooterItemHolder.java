/*
 * Row holder that hosts one caller-provided footer view inside a LinearLayout; content is set
 * through setFooterView, not through binding.
 */
package com.midevo.bookshelf.leancloud.second.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.midevo.bookshelf.R;

public class CommonFooterItemHolder extends CommonViewHolder {

  LinearLayout rootView;

  public CommonFooterItemHolder(Context context, ViewGroup root) {
    super(context, root, R.layout.common_footer_item_layout);
    rootView = (LinearLayout) itemView.findViewById(R.id.common_footer_root_view);
  }

  public void setFooterView(View footerView) {
    // Clearing first keeps at most one child; passing null leaves the footer empty. A view that
    // already has another parent makes addView throw IllegalStateException.
    rootView.removeAllViews();
    if(footerView != null){
      rootView.addView(footerView);
    }

  }

  @Override
  public void bindData(Object data) {
  }
}
