/*
 * A full-screen dialog for editing a book's tags, either by choosing from a caller-supplied tag
 * list or by typing new ones. Before the view is created, the caller must set the selected tags,
 * which are copied, and normally also the source tags and a SaveListener. Any change marks the
 * editor edited and enables the save button. Saving collects the selected tags plus the pending
 * input text. createTagsFrom then walks that list, creating each id-less tag on the server in
 * turn, and only after the last one does it call the listener and close.
 */
package com.midevo.bookshelf.fragment.tag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.BeautifulDialog;
import com.midevo.bookshelf.CumstomView.InputTagView;
import com.midevo.bookshelf.CumstomView.TagView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.BookTag;
import com.midevo.bookshelf.model.BookTagPost;
import com.midevo.bookshelf.model.wrapper.BookTagWrap;
import com.midevo.bookshelf.network.RetroHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SingleInputTagFragment extends DialogFragment {

    @InjectView(R.id.inputTagView)
    InputTagView inputTagView;

    @InjectView(R.id.tagView)
    TagView tagView;

    private List<BookTag> sourceTags;
    /**
     * Must be set through setSelectedTags before onCreateView, because setupInputTagView,
     * containsTag and both save paths read it without a null check.
     */
    private List<BookTag> selectedTags;

    private RetroHelper.BookTagModule bookTagModule;

    private SaveListener saveListener;

    @InjectView(R.id.saveTextView)
    TextView saveTextView;

    /**
     * Drives the save button's enabled state, and typing alone also sets it.
     */
    private boolean edited = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inputtag, null);
        ButterKnife.inject(this, view);
        bookTagModule = RetroHelper.createBookTagModule();
        setupViews();
        return view;
    }

    private void setupViews() {
        setupInputTagView();
        setupTagView();
    }

    private void setupInputTagView() {
        inputTagView.setTagList(selectedTags);
        inputTagView.setOnTagChangeListener(new InputTagView.OnTagChangeListener() {
            @Override
            public void onTagsChanged() {
                edited = true;
                saveTextView.setEnabled(edited);
            }

            @Override
            public void onInputChanged(String input) {
                edited = true;
                saveTextView.setEnabled(edited);
            }
        });
    }

    private void setupTagView() {
        // Picking a tag whose name is already selected is ignored. Otherwise the reported tag is
        // added to the list the input view shows, and reloadTags redraws it.
        tagView.setTagList(sourceTags);
        tagView.setOnTagSelectListener(new TagView.OnTagSelectListener() {
            @Override
            public void onTagSelected(int id, BookTag tag) {
                if (!containsTag(tag)) {
                    selectedTags.add(tag);
                    inputTagView.reloadTags();
                    edited = true;
                    saveTextView.setEnabled(edited);
                }
            }
        });
    }

    @OnClick(R.id.backImageButton)
    public void onBackClick() {
        // Confirm runs the same save chain as the save button, and cancel closes without calling
        // the listener.
        if (edited == true) {

            final BeautifulDialog dialog = new BeautifulDialog(getActivity());
            dialog.setTitleText("保存本次编辑信息");
            dialog.setMessageText("不保存将不修改标签信息");
            dialog.setCancelText("不保存");
            dialog.setConfirmText("保存");
            dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    List<BookTag> saveList = new ArrayList<BookTag>();
                    saveList.addAll(selectedTags);
                    if (!inputTagView.getLastText().isEmpty()) {
                        BookTag tag = new BookTag();
                        tag.setName(inputTagView.getLastText());
                        if (!containsTag(tag)) {
                            saveList.add(tag);
                        }
                    }
                    // An empty list skips the server and goes straight to the listener.
                    if (saveList != null && saveList.size() > 0) {
                        createTagsFrom(0, saveList);
                    } else {
                        dispatchSave(saveList);
                    }
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    dismiss();
                }
            });
            dialog.show();

        } else {
            dismiss();
        }

    }

    public List<BookTag> getSourceTags() {
        return sourceTags;
    }

    public void setSourceTags(List<BookTag> sourceTags) {
        this.sourceTags = sourceTags;
    }

    public List<BookTag> getSelectedTags() {
        return selectedTags;
    }

    public void setSelectedTags(List<BookTag> selectedTags) {
        // Copies the id, name and creation time into new tags, so ids that createTagsFrom later
        // fills in land on these copies and not on the caller's objects.
        this.selectedTags = new ArrayList<>();
        for (int i = 0; i < selectedTags.size(); i++) {
            BookTag tag = new BookTag();
            tag.setTag_id(selectedTags.get(i).getTag_id());
            tag.setName(selectedTags.get(i).getName());
            tag.setCreatetime(selectedTags.get(i).getCreatetime());
            this.selectedTags.add(tag);
        }
    }


    @OnClick(R.id.saveTextView)
    public void onSaveClick() {
        List<BookTag> saveList = new ArrayList<BookTag>();
        // Shares the tag objects with selectedTags, so ids written during the save chain also
        // update the selected tags. The typed text becomes a new id-less tag unless its name is
        // already selected.
        saveList.addAll(selectedTags);
        if (!inputTagView.getLastText().isEmpty()) {
            BookTag tag = new BookTag();
            tag.setName(inputTagView.getLastText());
            if (!containsTag(tag)) {
                saveList.add(tag);
            }
        }
        if (saveList != null && saveList.size() > 0) {
            createTagsFrom(0, saveList);
        } else {
            dispatchSave(saveList);
        }
    }

    // Creates the tags without an id on the server one after another, then saves the whole list
    public void createTagsFrom(final int index, final List<BookTag> tags) {
        // index must be below tags.size(), and callers start at 0 only with a non-empty list.
        final BookTag tag = tags.get(index);
        // Tags that already have an id are skipped by recursing on at once. With [A (id set), B
        // (none), C (none)], A is skipped and B is posted. B's success posts C, and C's success
        // calls dispatchSave with all three.
        if (tag.getTag_id() == null) {
            BookTagPost post = new BookTagPost();
            post.setUser_id(MyApplication.getUserProfile().getUserid());
            post.setName(tag.getName());
            // Disabled while a request is in flight, so a second tap can't start a parallel chain.
            saveTextView.setEnabled(false);
            bookTagModule.createTag(post, MyApplication.getInstance().getToken(), new Callback<BookTagWrap>() {
                @Override
                public void success(BookTagWrap bookTagWrap, Response response) {
                    // A response that arrives after the fragment has left its activity is dropped,
                    // so no toast needs a context.
                    if (getActivity() != null) {
                        // Only head code 200 counts as success. The server's id, name and creation
                        // time then overwrite the tag in place.
                        if (bookTagWrap.getHead().getCode() == 200) {
                            BookTag newTag = bookTagWrap.getData();
                            tag.setTag_id(newTag.getTag_id());
                            tag.setName(newTag.getName());
                            tag.setCreatetime(newTag.getCreatetime());
                            int nextIndex = index + 1;
                            if (nextIndex < tags.size()) {
                                createTagsFrom(nextIndex, tags);
                            } else {
                                dispatchSave(tags);
                            }
                        } else {
                            // Any other code stops the chain and shows the server's message. Tags
                            // created in earlier steps keep their ids, so the next save skips
                            // them.
                            saveTextView.setEnabled(edited);
                            Toast.makeText(getActivity(), bookTagWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure a toast is shown and save is enabled again; the chain stops, and
                    // the editor stays open with edited still set.
                    if (getActivity() != null) {
                        saveTextView.setEnabled(edited);
                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            int nextIndex = index + 1;
            if (nextIndex < tags.size()) {
                createTagsFrom(nextIndex, tags);
            } else {
                dispatchSave(tags);
            }
        }
    }

    /**
     * Clears edited and disables save before notifying, so the button can't fire again while the
     * dialog closes.
     */
    private void dispatchSave(List<BookTag> saveList) {
        edited = false;
        saveTextView.setEnabled(edited);
        if (saveListener != null) {
            saveListener.onSave(saveList);
        }
        dismiss();
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    public interface SaveListener {
        public void onSave(List<BookTag> tagList);
    }

    /**
     * Compares names only, case-sensitively, against selectedTags. A selected tag with a null name
     * would throw here.
     */
    public boolean containsTag(BookTag tag) {
        boolean result = false;
        for (int i = 0; i < selectedTags.size(); i++) {
            if (selectedTags.get(i).getName().equals(tag.getName())) {
                result = true;
                break;
            }
        }
        return result;
    }

}
