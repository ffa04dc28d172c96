/*
 * Dialog where the user enters a room name and then either opens an existing group conversation or
 * creates a new one. joinOrCreateRoom queries the IM client for group conversations with exactly
 * that name. On a hit it opens SalonFragment for members or SalonDetailFragment for everyone else.
 * On a miss it creates the group, then a companion salon conversation whose group_id points back
 * to it, then writes the salon's id into the group's salon_id before opening SalonFragment. The
 * shared progressDialog stays up across these chained callbacks, and each terminal branch
 * dismisses it.
 */
package com.midevo.bookshelf.leancloud.second;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.fragment.SalonDetailFragment;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindRoomFragment extends DialogFragment {

    /**
     * Created in onCreateView, so joinOrCreateRoom can only show or dismiss it after the view has
     * been built.
     */
    public ProgressDialog progressDialog;

    @InjectView(R.id.nameEditText)
    EditText nameEditText;
    @InjectView(R.id.goButton)
    Button goButton;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with the app theme makes this dialog fragment use the regular app theme
        // rather than a dialog theme.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_findroom, null);
        // Injection must happen before any click, since joinOrCreateRoom reads nameEditText and
        // the go button's listener is attached here.
        ButterKnife.inject(this, view);
        initProgressDialog();
        return view;
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot dismiss it while network callbacks are pending; the
        // callback paths close it themselves.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.pleaseWaiting));
    }

    @OnClick(R.id.goButton)
    public void joinOrCreateRoom() {
        final String nameString = nameEditText.getText().toString();
        // An empty name does nothing at all: no dialog, no query and no message.
        if (!nameString.isEmpty()) {
            progressDialog.show();
            AVIMConversationQuery query = ChatManager.getInstance().getImClient().getQuery();
            // NETWORK_ONLY skips any cached result, so a room created moments earlier elsewhere is
            // found.
            query.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ONLY);
            query.whereEqualTo("name", nameString).whereEqualTo("kind", "group").findInBackground(new AVIMConversationQueryCallback() {
                @Override
                public void done(List<AVIMConversation> list, AVIMException e) {
                    if (e == null) {
                        if (list.size() > 0) {
                            // If several groups share the name, only the first returned
                            // conversation is used.
                            final AVIMConversation groupConversation = list.get(0);
                            // Membership decides the screen: members enter the salon directly,
                            // while non-members get the detail view of the same conversation.
                            if (groupConversation.getMembers().contains(ChatManager.getInstance().getImClient().getClientId())) {
                                // Any earlier fragment under the same tag is removed first, so
                                // showing the new one does not stack two salons.
                                Fragment salonPrev = getFragmentManager().findFragmentByTag("chatSalonFragment");
                                if (salonPrev != null) {
                                    getFragmentManager().beginTransaction().remove(salonPrev).commit();
                                }
                                SalonFragment salonFragment = new SalonFragment();
                                salonFragment.setGroupConversation(groupConversation);
                                salonFragment.show(getFragmentManager(), "chatSalonFragment");
                            } else {
                                SalonDetailFragment salonDetailFragment = new SalonDetailFragment();
                                salonDetailFragment.setConversation(groupConversation);
                                salonDetailFragment.show(getFragmentManager(), "");
                            }
                            progressDialog.dismiss();
                        } else {
                            // Attributes for a new group: text fields start empty, guest and host
                            // start as empty lists, enable is the string "true" rather than a
                            // boolean, and salon_id is filled in only after the salon conversation
                            // exists.
                            Map<String, Object> attr = new HashMap<String, Object>();
                            attr.put("kind", "group");
                            attr.put("desc", "");
                            attr.put("cover", "");
                            attr.put("guest", new ArrayList<String>());
                            attr.put("host", new ArrayList<String>());
                            attr.put("enable", "true");
                            attr.put("salon_id", "");
                            // Times are stored as millisecond strings, with the end one hour
                            // later; e.g. a start of 1000000 gives an end of 4600000, since 60 *
                            // 60 * 1000 = 3600000.
                            attr.put("startTime", System.currentTimeMillis() + "");
                            attr.put("endTime", (System.currentTimeMillis() + 60 * 60 * 1000) + "");
                            // The current client is the only initial member, and the typed name
                            // becomes the conversation name.
                            ChatManager.getInstance().getImClient().createConversation(Arrays.asList(ChatManager.getInstance().getImClient().getClientId()), nameString, attr, new AVIMConversationCreatedCallback() {
                                @Override
                                public void done(final AVIMConversation groupConversation, AVIMException e) {
                                    if (e == null) {
                                        Map<String, Object> attr2 = new HashMap<String, Object>();
                                        // The salon conversation links back through group_id, and
                                        // the group links forward through salon_id, set below, so
                                        // each can find the other.
                                        attr2.put("kind", "salon");
                                        attr2.put("group_id", groupConversation.getConversationId());
                                        // The salon's name is the group name with the suffix (沙龙)
                                        // appended; e.g. Reading becomes Reading(沙龙).
                                        ChatManager.getInstance().getImClient().createConversation(Arrays.asList(ChatManager.getInstance().getImClient().getClientId()), nameString + "(沙龙)", attr2, new AVIMConversationCreatedCallback() {

                                            @Override
                                            public void done(final AVIMConversation salonConversation, AVIMException e) {
                                                if (e == null) {
                                                    // The group's salon_id is persisted through
                                                    // updateInfoInBackground, and the salon screen opens
                                                    // only after that call succeeds.
                                                    groupConversation.setAttribute("salon_id", salonConversation.getConversationId());
                                                    groupConversation.updateInfoInBackground(new AVIMConversationCallback() {
                                                        @Override
                                                        public void done(AVIMException e) {
                                                            if (e == null) {
                                                                // Same replace-then-show step as for an existing
                                                                // member, here using the newly created group.
                                                                Fragment salonPrev = getFragmentManager().findFragmentByTag("chatSalonFragment");
                                                                if (salonPrev != null) {
                                                                    getFragmentManager().beginTransaction().remove(salonPrev).commit();
                                                                }
                                                                SalonFragment salonFragment = new SalonFragment();
                                                                salonFragment.setGroupConversation(groupConversation);
                                                                salonFragment.show(getFragmentManager(), "chatSalonFragment");
                                                            } else {
                                                                Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                                                            }
                                                            // Dismissed on both outcomes of the update, ending
                                                            // the chain that the query started.
                                                            progressDialog.dismiss();
                                                        }
                                                    });
                                                } else {
                                                    Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                                                    progressDialog.dismiss();
                                                }
                                            }
                                        });
                                    } else {
                                        Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();
                                    }
                                    // On success the dialog stays open until salon creation and
                                    // the attribute update finish.
                                }
                            });
                        }
                    } else {
                        // A failed query closes the dialog and shows the error.
                        Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }
}
