/*
 * Dialog fragment for entering a new tag name. Typing enables the next button only when the text
 * is not blank, and that enabled state also decides whether cancel asks for confirmation. On next,
 * the name is checked against the list given to setTags, and a duplicate shows a toast. In
 * complete mode the tag goes straight to the OnCompleteListener and the dialog closes. Otherwise a
 * SelectShelfBookFragment is shown, and the listener is called only after it reports a selection.
 */
package com.midevo.bookshelf.fragment.tag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.BeautifulDialog;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.model.BookTag;
import com.midevo.bookshelf.utils.SegmentUtils;

import java.util.List;

public class NewTagFragment extends BaseDialogFragment {
    @InjectView(R.id.nextTextView)
    TextView nextTextView;
    @InjectView(R.id.tagNameEditText)
    EditText tagNameEditText;

    /**
     * Chooses the flow in onNextClick and the button label in setupViews. It is false by default,
     * so the book-selection step runs; the label only follows it if set before the view is
     * created.
     */
    private boolean complete = false;
    private OnCompleteListener completeListener;
    /**
     * Existing tags, used only for the duplicate-name check. Null means no check, so any name
     * passes.
     */
    private List<BookTag> tags;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tag_new, null);

        // Injection must come before setupViews, which dereferences nextTextView and
        // tagNameEditText.
        ButterKnife.inject(this, view);


        setupViews();

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("", SegmentUtils.withDuration(duration));
    }

    private void setupViews() {
        // Only the label is set here; the watcher below changes the enabled state once text is
        // edited.
        if (complete) {
            nextTextView.setText(getString(R.string.complete));
        } else {
            nextTextView.setText(getString(R.string.next));
        }


        tagNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: "  " has length 2 but trims to empty, so the button is disabled, while
                // " a" enables it.
                if (s.length() > 0 && !s.toString().trim().isEmpty()) {
                    nextTextView.setEnabled(true);
                } else {
                    nextTextView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Posted so the keyboard request runs on a later pass of the main loop, after the field
        // has been attached to the window.
        tagNameEditText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(tagNameEditText,
                        InputMethodManager.SHOW_FORCED);
            }
        });


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @OnClick(R.id.cancelTextView)
    public void onBackClick() {
        // An enabled next button means non-blank text was typed, so leaving asks for confirmation
        // first; with nothing typed, the dialog closes at once.
        if (nextTextView.isEnabled()) {
            final BeautifulDialog dialog = new BeautifulDialog(getActivity());

            dialog.setTitleText("");
            dialog.setMessageText("现在退出将不保存标签信息");
            dialog.setCancelText("");
            dialog.setConfirmText("");
            dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
                @Override
                public void onConfirm() {
                    // Closes the confirmation dialog first, then this fragment.
                    dialog.dismiss();
                    dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.nextTextView)
    public void onNextClick() {
        // The text is used untrimmed, so " a" and "a" count as different names in isTagNameExists.
        String name = tagNameEditText.getText().toString();
        final BookTag tag = new BookTag();
        tag.setTag_id("");
        tag.setName(name);

        if (!isTagNameExists(tag)) {
            if (complete) {
                if (completeListener != null) {
                    completeListener.onTagCompleted(tag);
                }
                dismiss();
            } else {
                SegmentUtils.trackEvent("C033标签管理－下一步添加书目", null);

                SelectShelfBookFragment fragment = new SelectShelfBookFragment();
                fragment.setBookTag(tag);
                // This fragment closes only after a selection is reported. The selected count is
                // ignored, and the listener receives the tag as built here.
                fragment.setOnBookSelectedListener(new SelectShelfBookFragment.OnBookSelectedListener() {
                    @Override
                    public void onBookSelected(int number) {
                        dismiss();
                        if (completeListener != null) {
                            completeListener.onTagCompleted(tag);
                        }
                    }
                });
                // This dialog stays open underneath until the selection callback dismisses it.
                fragment.show(getFragmentManager(), "selectBookFragment");
            }
        } else {
            Toast.makeText(getActivity(), "此标签名已存在", Toast.LENGTH_SHORT).show();
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.completeListener = listener;
    }

    public interface OnCompleteListener {
        void onTagCompleted(BookTag tag);
    }

    /**
     * Linear scan using case-sensitive equals on names. It returns false when tags is null or
     * empty. Example: an existing "Novel" does not match the input "novel".
     */
    public boolean isTagNameExists(BookTag tag) {
        boolean isExists = false;
        for (int i = 0; tags != null && i < tags.size(); i++) {
            if (tags.get(i).getName().equals(tag.getName())) {
                isExists = true;
                break;
            }
        }

        return isExists;
    }

    public void setTags(List<BookTag> tags) {
        this.tags = tags;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
