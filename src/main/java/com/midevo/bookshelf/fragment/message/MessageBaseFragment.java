/*
 * Serves as the base dialog fragment for the message screens. It shows them full-screen in the app
 * theme and holds one optional refresh listener that subclasses fetch and call, for example after
 * a successful load.
 */
package com.midevo.bookshelf.fragment.message;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;

public class MessageBaseFragment extends BaseDialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    private OnRefreshListener refreshListener;

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;

    }

    public OnRefreshListener getRefreshListener() {
        return refreshListener;
    }

    /**
     * The listener is null until set, so callers check getRefreshListener() before they call it.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }


}
