/*
 * A full-screen dialog where the user edits the hashtags of a post. The caller hands in the
 * current tags with setSelectedTags, which copies them, and a SaveListener. The copied list is
 * shared with the input view, so hot tags picked from the list show up there after reloadTags. Hot
 * tags come from the server for the current user, both to fill the pickable tag list and, as the
 * user types, to fill a hint list. Saving, directly or through the back-button prompt, passes a
 * fresh list of the selected tags plus the input's pending text to the listener and closes the
 * dialog.
 */
package com.midevo.bookshelf.fragment.tag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.BeautifulDialog;
import com.midevo.bookshelf.CumstomView.InputTagView;
import com.midevo.bookshelf.CumstomView.TagView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.model.BookTag;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.ResultFunc;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Url;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Hash Tag 选择器
 */

public class PostHashTagFragment extends BaseDialogFragment {


    @InjectView(R.id.inputTagView)
    InputTagView inputTagView;

    @InjectView(R.id.tagView)
    TagView tagView;

    private List<BookTag> sourceTags;
    /**
     * The picker's own copy of the caller's tags. The input view holds this same list object, so
     * adding to it changes what the input view shows once it is reloaded.
     */
    private List<BookTag> selectedTags;

    private SaveListener saveListener;

    /**
     * Set by tag changes in the input view and by picking a hot tag, but not by typing alone.
     * onBackClick asks before closing only when it is set.
     */
    private boolean edited = false;

    @InjectView(R.id.search_lsit)
    RecyclerView searchLsit;

    private ApiService.MagicApi magicApi;

    /**
     * Each of the two analytics events below is sent at most once per fragment instance, and these
     * flags record whether it has been.
     */
    private boolean hasTrackedSelect = false;
    private boolean hasTrackedInput = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
        // Rebuilt by the system (after a rotation, say), this picker has lost its tags, which only
        // setSelectedTags gives, and its save listener: it closes.
        if (selectedTags == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without tags no layout is inflated and no views are injected, so setupViews, which needs
        // both, is skipped.
        if (selectedTags == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_post_hashtag, null);
        // Injection must come before setupViews, which reads the injected views, and magicApi must
        // exist before setupTagView issues its request.
        ButterKnife.inject(this, view);
        magicApi = ApiService.MagicApiAdapter(Url.currentMagic);
        setupViews();
        return view;
    }

    private void setupViews() {
        setupInputTagView();
        setupTagView();
    }

    private void setupInputTagView() {
        // Hands over the list itself, not a copy, and onTagSelected relies on that.
        inputTagView.setTagList(selectedTags);
        inputTagView.setOnTagChangeListener(new InputTagView.OnTagChangeListener() {
            @Override
            public void onTagsChanged() {
                edited = true;
            }

            @Override
            public void onInputChanged(String input) {
                if (hasTrackedInput == false) {
                    hasTrackedInput = true;
                    SegmentUtils.trackEvent("F071发起话题－标签－输入标签", null);
                }
                // Every input change issues a new hot-hashtag request for the current user. Each
                // result replaces the hint list's adapter and layout manager on the main thread.
                // Errors are ignored, leaving the previous hints in place.
                magicApi.getHotHashtag(MyApplication.getUserProfile().getUserid())
                        .map(new ResultFunc<List<String>>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<String>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(List<String> strings) {
                                HintAdapter adapter = new HintAdapter();
                                adapter.setHints(strings);
                                searchLsit.setLayoutManager(new LinearLayoutManager(PostHashTagFragment.this.getContext()));
                                searchLsit.setAdapter(adapter);
                            }
                        });
            }
        });
    }

    private void setupTagView() {
        // Requested once per created view. Errors are ignored, so on failure no tags are set on
        // the tag view.
        magicApi.getHotHashtag(MyApplication.getUserProfile().getUserid())
                .map(new ResultFunc<List<String>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<String> strings) {
                        // Each returned string becomes a BookTag with only its name set, and its
                        // id and creation time stay unset.
                        List<BookTag> hotTags = new ArrayList<>();
                        for (int i = 0; i < strings.size(); i++) {
                            BookTag tag = new BookTag();
                            tag.setName(strings.get(i));
                            hotTags.add(tag);
                        }
                        tagView.setTagList(hotTags);
                        tagView.setOnTagSelectListener(new TagView.OnTagSelectListener() {
                            @Override
                            public void onTagSelected(int id, BookTag tag) {
                                // Picking a tag whose name is already selected changes nothing.
                                // Otherwise the tag is appended to the shared list and the input
                                // view redraws from it.
                                if (!containsTag(tag)) {
                                    selectedTags.add(tag);
                                    inputTagView.reloadTags();
                                    edited = true;
                                }
                                // Tracked on the first pick, even when that pick was a duplicate.
                                if (hasTrackedSelect == false) {
                                    hasTrackedSelect = true;
                                    SegmentUtils.trackEvent("F072发起话题－标签－选择热门标签", null);
                                }
                            }
                        });
                    }
                });
    }

    @OnClick(R.id.backImageButton)
    public void onBackClick() {
        // Only an edited picker prompts. Confirming saves the same way the save button does, and
        // declining closes without calling the listener.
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
                    // A new list, so the listener never receives selectedTags itself. The pending
                    // text is appended as a name-only tag unless a selected tag already has that
                    // name. With selected [a, b], text "b" gives [a, b], text "c" gives [a, b, c],
                    // and empty text gives [a, b].
                    saveList.addAll(selectedTags);
                    if (!inputTagView.getLastText().isEmpty()) {
                        BookTag tag = new BookTag();
                        tag.setName(inputTagView.getLastText());
                        if (!containsTag(tag)) {
                            saveList.add(tag);
                        }
                    }
                    dispatchSave(saveList);
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    dismiss();
                    SegmentUtils.trackWithContext(getContext(), "F0074发起话题－标签－返回", null);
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
        // Copies the id, name and creation time into new tags, so edits made here never touch the
        // caller's objects. A null argument fails with a NullPointerException on size().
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
        // Tracked on every save click, unlike the once-only events.
        SegmentUtils.trackWithContext(getContext(), "F0073发起话题－标签－保存", null);
        List<BookTag> saveList = new ArrayList<BookTag>();
        saveList.addAll(selectedTags);
        if (!inputTagView.getLastText().isEmpty()) {
            BookTag tag = new BookTag();
            tag.setName(inputTagView.getLastText());
            if (!containsTag(tag)) {
                saveList.add(tag);
            }
        }
        dispatchSave(saveList);
    }

    private void dispatchSave(List<BookTag> saveList) {
        // Cleared before notifying. With no listener set, the dialog still closes.
        edited = false;
        if (saveListener != null) {
            saveListener.onSave(saveList);
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the injected views once the view hierarchy is gone.
        ButterKnife.reset(this);
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    public interface SaveListener {
        public void onSave(List<BookTag> tagList);
    }

    /**
     * A linear scan comparing names with String.equals, so ids are ignored and case matters:
     * "Poetry" and "poetry" count as different tags. A selected tag with a null name would throw
     * here.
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

    /**
     * Shows the hot-hashtag strings as plain text rows. It creates only its own ViewHolder type,
     * which is what lets onBindViewHolder cast every holder to it.
     */
    class HintAdapter extends RecyclerView.Adapter {

        List<String> hints = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHintViewHolder((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHintViewHolder(parent, viewType);
        }


        public List<String> getHints() {
            return hints;
        }

        public void setHints(List<String> hints) {
            // Keeps the given list by reference. getItemCount reads its size, so a null list would
            // throw there.
            this.hints = hints;
        }

        public ViewHolder createHintViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated against parent for its layout params but not attached, because RecyclerView
            // attaches the row itself.
            return new ViewHolder(inflater.inflate(R.layout.item_hashtag_hint, parent, false));
        }

        public void bindHintViewHolder(ViewHolder holder, final int position) {
            holder.hint.setText(hints.get(position));
        }

        @Override
        public int getItemCount() {
            // Both branches yield hints.size().
            return hints.size() == 0 ? 0 : hints.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @InjectView(R.id.hint)
            TextView hint;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reports the time spent on this page, using the duration value from BaseDialogFragment.
        SegmentUtils.trackSegmentEvent("P083发起话题－填写标签页", SegmentUtils.withDuration(duration));
    }
}
