/*
 * Shows a dialog where the user writes a book review, picks one of four moods and submits it.
 * onCreateView inflates and binds the layout, sizes the window and wires the mood images, whose
 * taps go through selectMood to update the shared mood field. onSubmitClick checks the text and
 * mood, then builds a BookReviewInput from the book id, the current user profile and the token. It
 * sends the input through the POI module with a callback. That callback hides the progress dialog
 * and shows a toast; on success it also notifies the optional listener and closes the dialog.
 * setPoiModule must be called before any submit.
 */
package com.midevo.bookshelf.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.BookReviewInput;
import com.midevo.bookshelf.model.wrapper.SubmitBookReviewWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Instrumented
public class BookReviewFragment extends DialogFragment {

    /**
     * Set from outside through setBookId and sent as the review's book id; it is never checked
     * here.
     */
    private String bookId;

    @InjectView(R.id.moodSmileImageView)
    ImageView moodSmileImageView;

    @InjectView(R.id.moodShockImageView)
    ImageView moodShockImageView;

    @InjectView(R.id.moodSadImageView)
    ImageView moodSadImageView;

    @InjectView(R.id.moodHappyImageView)
    ImageView moodHappyImageView;

    @InjectView(R.id.bookReviewEditText)
    EditText bookReviewEditText;

    // -1 while no mood is selected
    private int mood = -1;

    @InjectView(R.id.submitView)
    View submitView;

    ProgressDialog progressDialog;

    /**
     * Read only by onSubmitClick, and null until setPoiModule is called.
     */
    private RetroHelper.POIModule poiModule;

    public void setBookId(String bid){
        this.bookId = bid;
    }

    public void setPoiModule(RetroHelper.POIModule poiModule) {
        this.poiModule = poiModule;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not applied; the dialog
        // window size is set below instead.
        View view = inflater.inflate(R.layout.fragment_bookreview, null);
        // Binding must come before setMoodListeners, which reads the mood image fields. It also
        // attaches the submit and cancel click handlers.
        ButterKnife.inject(BookReviewFragment.this, view);
        this.getDialog().requestWindowFeature(STYLE_NO_TITLE);
        this.getDialog().setCanceledOnTouchOutside(true);
        // Width wraps the content, while the height is fixed at 370 dp converted to pixels for
        // this device.
        this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, SimpleUtils.dpToPx(getActivity(),370F));
        initProgressDialog();
        setMoodListeners();
        return view;
    }

    @OnClick(R.id.cancelBtn)
    void onCancelClick(){
        this.dismiss();
    }

    /**
     * One shared listener serves all four images, and selectMood tells them apart by view id.
     */
    public void setMoodListeners() {
        View.OnClickListener clickListener = new MoodClickListener(this);
        moodSmileImageView.setOnClickListener(clickListener);
        moodShockImageView.setOnClickListener(clickListener);
        moodSadImageView.setOnClickListener(clickListener);
        moodHappyImageView.setOnClickListener(clickListener);

    }

    @OnClick(R.id.submitView)
    public void onSubmitClick(){
        MobclickAgent.onEvent(getActivity(), "ClickPostBookReview");
        String bookReview = bookReviewEditText.getText().toString();
        // Accepted lengths run from 10 to 1000 characters inclusive: 9 characters shows the review
        // tip, while 10 passes. The text check runs first, so a review that is too short and has
        // no mood shows only the review tip.
        if(bookReview.length() < 10 || bookReview.length() > 1000) {
            Toast.makeText(getActivity(), R.string.bookReviewTip, Toast.LENGTH_SHORT).show();
            return;
        }else if(mood == -1) {
            Toast.makeText(getActivity(), R.string.moodTip, Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog was made non-cancelable, so it stays up until the callback dismisses
        // it.
        progressDialog.setMessage("正在提交");
        progressDialog.show();
        BookReviewInput bookReviewInput = new BookReviewInput();
        bookReviewInput.setBid(bookId);
        // getUserProfile() is read three times, so a current user must be set before submitting.
        bookReviewInput.setAvatar(MyApplication.getUserProfile().getAvatar());
        bookReviewInput.setUser_id(MyApplication.getUserProfile().getUserid());
        bookReviewInput.setUser_name(MyApplication.getUserProfile().getUsername());
        bookReviewInput.setContent(bookReview);
        bookReviewInput.setMood(mood);
        // The result arrives in SubmitReviewCallback, which keeps this fragment so it can update
        // its UI.
        poiModule.submitReview(MyApplication.getInstance().getToken(), bookReviewInput, new SubmitReviewCallback(this));


    }

    /**
     * Every image's selected state is cleared first, so at most one image shows as selected. For
     * example, tapping the sad image leaves only that image selected and sets mood to 3. An
     * unknown id deselects all four and resets mood to -1.
     */
    public void selectMood(int selectedId) {
        moodSmileImageView.setSelected(false);
        moodShockImageView.setSelected(false);
        moodSadImageView.setSelected(false);
        moodHappyImageView.setSelected(false);
        switch(selectedId) {
            case R.id.moodSmileImageView:
                moodSmileImageView.setSelected(true);
                mood = 1;
                break;
            case R.id.moodShockImageView:
                moodShockImageView.setSelected(true);
                mood = 2;
                break;
            case R.id.moodSadImageView:
                moodSadImageView.setSelected(true);
                mood = 3;
                break;
            case R.id.moodHappyImageView:
                moodHappyImageView.setSelected(true);
                mood = 4;
                break;
            default :
                mood = -1;
                break;
        }
    }

    /**
     * Optional; while it is null, a successful submit notifies no one.
     */
    OnSubmitSuccessListener submitListener;

    public void setOnSubmitSuccessListener(OnSubmitSuccessListener listener){
        submitListener = listener;
    }

    public interface OnSubmitSuccessListener{
        void onSubmitSuccess();
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reports this fragment's start and stop to the application state monitor as an activity
        // start and stop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    /**
     * A static nested class, so it reaches the fragment only through the reference it is given.
     */
    private static class MoodClickListener implements View.OnClickListener {
        final BookReviewFragment fragment;

        MoodClickListener(BookReviewFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view)
        {
            this.fragment.selectMood(view.getId());
        }
    }

    private static class SubmitReviewCallback implements Callback<SubmitBookReviewWrap> {
        final BookReviewFragment fragment;

        SubmitReviewCallback(BookReviewFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void failure(RetrofitError error)
        {
            // A null activity means the fragment is no longer attached, so the progress dialog and
            // the toast are skipped.
            if (this.fragment.getActivity() != null)
            {
                this.fragment.progressDialog.dismiss();
                Toast.makeText(this.fragment.getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        }

        public void handleResponse(SubmitBookReviewWrap submitBookReviewWrap, Response response)
        {
            if (this.fragment.getActivity() == null)
                return;
            // Only a head code of 200 counts as success; any other code shows the message from the
            // response head.
            if (submitBookReviewWrap.getHead().getCode() == 200)
            {
                MobclickAgent.onEvent(this.fragment.getActivity(), "PostBookReviewSucceed");
                Toast.makeText(this.fragment.getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                if (this.fragment.submitListener != null)
                    this.fragment.submitListener.onSubmitSuccess();
                // The listener runs before the progress dialog is dismissed and the fragment is
                // closed.
                this.fragment.progressDialog.dismiss();
                // Allowing state loss lets the dialog close even when the response arrives after
                // the host's state has been saved.
                this.fragment.dismissAllowingStateLoss();
            }
            else
            {
                this.fragment.progressDialog.dismiss();
                Toast.makeText(this.fragment.getActivity(), submitBookReviewWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void success(SubmitBookReviewWrap submitBookReviewWrap, Response response)
        {
            handleResponse(submitBookReviewWrap, response);
        }
    }

}
