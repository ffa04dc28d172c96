/*
 * A dialog that renames the group conversation held by ChatFragment.getInstance(). setupViews
 * fills the field with the present name and prepares a progress dialog that cannot be cancelled.
 * onSave sets the new name locally and pushes it with updateInfoInBackground. On success it sends
 * a notification message to the group, refreshes the chat list and passes the name to the
 * listener. On failure it restores the old name and shows the error.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.second.ChatFragment;

import java.util.HashMap;

public class ChangeNameFragment extends DialogFragment {

    @InjectView(R.id.nameEditText)
    EditText nameEditText;

    @InjectView(R.id.submitView)
    View saveTextView;

    private OnNameChangeListener listener;

    ProgressDialog progressDialog;

    public interface OnNameChangeListener {
        void onNameChanged(String name);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_changename, null);

        // Binding has to happen before setupViews, which reads nameEditText.
        ButterKnife.inject(this, view);

        setupViews();

        return view;
    }


    private void setupViews() {
        nameEditText.setText(ChatFragment.getInstance().getGroupCoversation().getName());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.pleaseWaiting));
        // Because it cannot be cancelled, the user cannot close it while the update is pending;
        // only the callback dismisses it.
        progressDialog.setCancelable(false);
    }

    @OnClick(R.id.submitView)
    public void onSave() {
        final String name = nameEditText.getText().toString();
        // An empty field skips the server call and only shows a toast; a name such as "  " is not
        // empty and goes through.
        if (!name.isEmpty()) {
            progressDialog.show();
            // Saved because setName below changes the local conversation before the server
            // confirms, so a failed update can put it back.
            final String oldName = ChatFragment.getInstance().getGroupCoversation().getName();
            ChatFragment.getInstance().getGroupCoversation().setName(name);
            ChatFragment.getInstance().getGroupCoversation().updateInfoInBackground(
                    new AVIMConversationCallback() {
                        @Override
                        public void done(AVIMException e) {
                            if (e == null) {
                                notifyNameChanged();
                                listener.onNameChanged(name);
                                progressDialog.dismiss();
                            }
                            else{
                                ChatFragment.getInstance().getGroupCoversation().setName(oldName);
                                progressDialog.dismiss();
                                // The callback can arrive after the fragment is detached, when
                                // getActivity() returns null, and the toast is then skipped.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
            );
        } else {
            Toast.makeText(getActivity(), "群名称不能为空", Toast.LENGTH_SHORT).show();

        }

    }

    // Tells the group chat that its name was modified
    public void notifyNameChanged() {
        // The message text is empty, so the attrs (type notification, notification
        // modify_group_name) are the whole payload; after sending, setDataForItemAdapter refreshes
        // the chat fragment.
        ChatFragment fragment = ChatFragment.getInstance();
        AVIMTextMessage msg = new AVIMTextMessage();
        HashMap<String, Object> attrMap = new HashMap<>();
        attrMap.put("type", "notification");
        attrMap.put("notification", "modify_group_name");
        msg.setAttrs(attrMap);
        msg.setText("");
        fragment.sendGroupMessage(msg);
        fragment.setDataForItemAdapter();
    }

    public void setOnNameChangeListener(OnNameChangeListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.backImageView)
    public void back() {
        dismiss();
    }
}
