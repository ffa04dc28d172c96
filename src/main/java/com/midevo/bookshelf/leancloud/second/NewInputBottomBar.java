/*
 * Chat input bar that switches between a voice mode, which shows the record button, and a text
 * mode, and opens the compose dialog when the text label is tapped. The view's tag serves as the
 * conversation id for both recordings and the dialog. A fragment manager must be supplied before
 * the label is tapped. The dialog returns its leftover text through onInputSaved; the bar shows it
 * as a draft and passes it back as the initial text next time.
 */
package com.midevo.bookshelf.leancloud.second;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarRecordEvent;
import com.midevo.bookshelf.leancloud.second.utils.PathUtils;
import com.midevo.bookshelf.leancloud.second.view.RecordButton;

import de.greenrobot.event.EventBus;

public class NewInputBottomBar extends LinearLayout {

  // 语音按键
  @InjectView(R.id.input_bar_btn_keyboard)
  Button keyBoardButton;
  @InjectView(R.id.input_bar_btn_voice)
  Button voiceButton;
  @InjectView(R.id.input_bar_btn_record)
  RecordButton recordButton;

  @InjectView(R.id.inputTextView)
  TextView inputTextView;

  private FragmentManager fragmentManager;

  private int textHintId;

  public NewInputBottomBar(Context context) {
    super(context);
    initView(context);
  }

  public NewInputBottomBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context) {
    View.inflate(context, R.layout.chat_input_bottom_bar_layout_new, this);
    ButterKnife.inject(this);
    initRecordButton();

    keyBoardButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        switchToTextMode();
      }
    });

    voiceButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        switchToVoiceMode();
      }
    });
  }

  private void initRecordButton() {
    // Recordings are saved under the app's record path. Each finished one is posted as event code
    // 4 with its file path, duration and the bar's tag.
    recordButton.setSavePath(PathUtils.getRecordPath(getContext()));
    recordButton.setRecordEventListener(new RecordButton.RecordEventListener() {
      @Override
      public void onRecordStart() {
        // 开始录音的监听
      }

      @Override
      public void onRecordComplete(String path, int duration) {
        // 录音完成之后抛出事件
        EventBus.getDefault().post(new InputBottomBarRecordEvent(4, path, duration, getTag()));
      }
    });
  }

  /**
   * Text mode hides the recorder and keyboard button and shows the voice button; voice mode does
   * the reverse.
   */
  private void switchToTextMode() {
    recordButton.setVisibility(GONE);
    voiceButton.setVisibility(VISIBLE);
    keyBoardButton.setVisibility(GONE);
  }

  private void switchToVoiceMode() {
    recordButton.setVisibility(VISIBLE);
    voiceButton.setVisibility(GONE);
    keyBoardButton.setVisibility(VISIBLE);
  }

  @OnClick(R.id.inputTextView)
  public void showInputBottomFragment() {
    InputBottomFragment fragment = new InputBottomFragment();
    fragment.setOnActionListener(new InputBottomFragment.OnActionListener() {
      @Override
      public void onInputSaved(String text) {
        inputTextView.setText(text);
      }
    });

    fragment.setInitialText(inputTextView.getText().toString());
    fragment.setTextHintId(textHintId);
    // The tag must be non-null here, or toString throws. The dialog is shown with an empty
    // fragment tag.
    fragment.setConversationId(getTag().toString());
    fragment.show(fragmentManager, "");
  }

  public void setSupportFragmentManager(FragmentManager manager) {
    this.fragmentManager = manager;
  }

  /**
   * Stored for the next dialog, and applied to the label at once unless it is zero.
   */
  public void setTextHintId(int textHintId) {
    this.textHintId = textHintId;
    if (textHintId != 0) {
      inputTextView.setHint(textHintId);
    }
  }

}
