/*
 * Shows a dialog, styled with the app theme, for editing an intro text with a live count of
 * characters left out of 120. onCreateView inflates the layout, binds the views and then attaches
 * the counter watcher. Save hands the trimmed text to the listener from setSaveListener and closes
 * the dialog, while back only closes it.
 */
package com.midevo.bookshelf.fragment.company;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;

public class EditComIntroFragment extends DialogFragment{
    @InjectView(R.id.introEditText)
    EditText introEditText;
    @InjectView(R.id.textLength)
    TextView textLength;


    public interface OnSaveListener{
        void onSave(String introText);
    }

    /**
     * Must be set before save is tapped, since saveClick calls it with no null check.
     */
    private OnSaveListener saveListener;

    public EditComIntroFragment() {
    }

    public void setSaveListener(OnSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_com_intro,container,false);
        ButterKnife.inject(this,view);
        // Comes after inject because the watcher reads the bound fields.
        initTextLengthWatcher();

        return view;
    }

    private void initTextLengthWatcher() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field, not the counts in s. For example, 30 characters shows
                // "90/120". The label changes only after the first edit.
                int remainingLength = 120 - introEditText.getText().length();
                textLength.setText(remainingLength + "/120");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        introEditText.addTextChangedListener(textWatcher);
    }

    @OnClick(R.id.back)
    public void backClick(){
            dismiss();
    }
    @OnClick(R.id.save)
    public void saveClick(){
        // Leading and trailing spaces are dropped, and the dialog closes after the listener
        // returns.
        saveListener.onSave(introEditText.getText().toString().trim());
        dismiss();
    }


}
