package com.midevo.bookshelf.fragment;

import android.widget.Toast;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.wrapper.SubmitBookReviewWrap;
import com.umeng.analytics.MobclickAgent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class BookReviewFragment$2
  implements Callback<SubmitBookReviewWrap>
{
  final BookReviewFragment fragment;

  BookReviewFragment$2(BookReviewFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void failure(RetrofitError error)
  {
    // A null activity means the fragment is detached. Nothing is shown then, and the progress
    // dialog is left as it is.
    if (this.fragment.getActivity() != null)
    {
      this.fragment.progressDialog.dismiss();
      Toast.makeText(this.fragment.getActivity(), R.string.networkError, 0).show();
    }
  }

  public void handleResponse(SubmitBookReviewWrap submitBookReviewWrap, Response response)
  {
    if (this.fragment.getActivity() == null)
      return;
    // Only head code 200 counts as success. Any other code shows the server's message and keeps
    // the review dialog open so the user can resubmit.
    if (submitBookReviewWrap.getHead().getCode() == 200)
    {
      MobclickAgent.onEvent(this.fragment.getActivity(), "PostBookReviewSucceed");
      Toast.makeText(this.fragment.getActivity(), "提交成功", 0).show();
      // The listener runs before the progress and review dialogs close.
      if (this.fragment.submitListener != null)
        this.fragment.submitListener.onSubmitSuccess();
      this.fragment.progressDialog.dismiss();
      this.fragment.dismissAllowingStateLoss();
    }
    else
    {
      this.fragment.progressDialog.dismiss();
      Toast.makeText(this.fragment.getActivity(), submitBookReviewWrap.getHead().getMsg(), 0).show();
    }
  }

  @Override
  public void success(SubmitBookReviewWrap submitBookReviewWrap, Response response)
  {
    handleResponse(submitBookReviewWrap, response);
  }
}
