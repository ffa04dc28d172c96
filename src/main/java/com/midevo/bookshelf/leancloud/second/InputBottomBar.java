/*
 * Chat input bar that switches between typing with an emotion keyboard and voice recording, and
 * opens a panel with picture and camera actions. It handles no message itself. Each action is
 * posted to the default EventBus as an event with a numeric code and the bar's view tag, so
 * receivers can tell which bar sent it. A text watcher swaps the send and action buttons according
 * to whether the field is empty. The keyboard and voice buttons swap the edit field and the record
 * button.
 */
package com.midevo.bookshelf.leancloud.second;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.second.controller.EmotionHelper;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarEvent;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarRecordEvent;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarTextEvent;
import com.midevo.bookshelf.leancloud.second.utils.PathUtils;
import com.midevo.bookshelf.leancloud.second.utils.SoftInputUtils;
import com.midevo.bookshelf.leancloud.second.view.EmotionEditText;
import com.midevo.bookshelf.leancloud.second.view.RecordButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 包含文字输入与表情键盘，语音选择，语音输入，拍照选照片等功能
 */
public class InputBottomBar extends LinearLayout {

    private View cameraButton;
    private View pictureButton;
    private View keyboardButton;
    private View voiceButton;

    private View actionButton;
    private View sendTextButton;

    private ViewPager emotionPager;

    private final int maxLength = 1000;
    private View actionLayout;
    /**
     * Shared by the text watcher, the send button and the emotion grids; its text is what the send
     * button posts.
     */
    private EmotionEditText editText;
    private RecordButton recordButton;
    private View emotionLayout;
    private View moreLayout;

    public InputBottomBar(Context context) {
        super(context);
        initViews(context);
    }

    public InputBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Lets the hosting screen close the more panel; the action row and the emotion layout are left
     * as they are.
     */
    public void hideMoreLayout(){
        moreLayout.setVisibility(View.GONE);
    }

    private void initViews(Context context) {

        inflate(context, R.layout.chat_input_bottom_bar_layout, this);

        actionButton = findViewById(R.id.input_bar_btn_action);

        editText = (EmotionEditText) findViewById(R.id.input_bar_et_emotion);

        sendTextButton = findViewById(R.id.input_bar_btn_send_text);

        voiceButton = findViewById(R.id.input_bar_btn_voice);
        keyboardButton = findViewById(R.id.input_bar_btn_keyboard);

        moreLayout = findViewById(R.id.input_bar_layout_more);


        emotionLayout = findViewById(R.id.input_bar_layout_emotion);

        emotionPager = (ViewPager) findViewById(R.id.input_bar_viewpager_emotin);

        recordButton = (RecordButton) findViewById(R.id.input_bar_btn_record);

        actionLayout = findViewById(R.id.input_bar_layout_action);

        cameraButton = findViewById(R.id.input_bar_btn_camera);
        pictureButton = findViewById(R.id.input_bar_btn_picture);

        // These setup calls and the listeners below use the fields just looked up, so they must
        // stay after the lookups.
        addTextWatcher();

        initEmotionPager();

        initRecordButton();

        actionButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The panels open when either the more panel or the action row is hidden, and
                // close only when both are showing; e.g. after focusing the edit field hid
                // moreLayout while actionLayout stayed visible, the next tap reopens both instead
                // of closing them.
                boolean showLayouts= (View.GONE == moreLayout.getVisibility())||actionLayout.getVisibility()==View.GONE?true:false;
                moreLayout.setVisibility(showLayouts ? View.VISIBLE : View.GONE);
                actionLayout.setVisibility(showLayouts ? View.VISIBLE: View.GONE);
                // The emotion layout is always hidden and the soft keyboard dropped, so only the
                // tapped panel occupies the bottom.
                emotionLayout.setVisibility(View.GONE);
                SoftInputUtils.hideSoftInput(getContext(), editText);
            }
        });

        /**
         * 获得焦点，则关闭加号布局
         */
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus reacts; losing focus leaves the panels unchanged.
                if(hasFocus) {
                    moreLayout.setVisibility(View.GONE);
                    SoftInputUtils.showSoftInput(getContext(), editText);
                }
            }
        });

        /**
         * 点击输入框，则关闭加号布局
         */
        editText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                moreLayout.setVisibility(View.GONE);
               SoftInputUtils.showSoftInput(getContext(), editText);
            }
        });

        keyboardButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showTextInput();
            }
        });

        voiceButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showVoiceInput();
            }
        });

        sendTextButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Empty input only shows a toast. Otherwise, clearing the field fires the text
                // watcher, which swaps the send button back to the action button, and then the
                // event is posted.
                if(TextUtils.isEmpty(content)) {
                    Toast.makeText(getContext(), R.string.message_is_null, Toast.LENGTH_SHORT).show();
                } else {
                    editText.setText("");
                    //一秒后重新启用发送按钮
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendTextButton .setEnabled(true);
                        }
                    },1000);
                    // getTag() is read at click time, so receivers get whatever tag the bar holds
                    // when it sends action code 3.
                    EventBus.getDefault().post(new InputBottomBarTextEvent(
                            3, content, getTag()));
                }
            }
        });

        pictureButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picture and camera taps post a bare InputBottomBarEvent with code 0 or 1 and the
                // tag; choosing or taking the image is left to the receiver.
                EventBus.getDefault().post(new InputBottomBarEvent(
                        0, getTag()));
            }
        });
        cameraButton .setOnClickListener(new OnClickListener() {

                                             @Override
                                             public void onClick(View v) {
                                                 EventBus.getDefault().post(new InputBottomBarEvent(
                                                         1, getTag()));
                                             }
                                         });

    }


    /**
     * One grid page per entry of EmotionHelper.emotionPages, in order, so page position equals the
     * index in that list.
     */
    private void initEmotionPager() {
        List<View> viewList = new ArrayList<View>();
        for(int index=0; index < EmotionHelper.emotionPages.size(); index++) {
            viewList.add(createEmotionGrid(index));
        }
        ChatEmotionPagerAdapter adapter = new ChatEmotionPagerAdapter(viewList);
        // Keeps up to three pages on either side of the current one in memory, so swiping between
        // nearby pages does not rebuild grids.
        emotionPager.setOffscreenPageLimit(3);
        emotionPager.setAdapter(adapter);
    }

    private View createEmotionGrid(int index) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_emotion_gridview, null, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        ChatEmotionGridAdapter adapter = new ChatEmotionGridAdapter(getContext());
        adapter.setDataList(EmotionHelper.emotionPages.get(index));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The emotion name replaces the selected range, or is inserted at the cursor when
                // start and end are equal.
                String emotionName = (String) parent.getAdapter().getItem(position);
                int curser = editText.getSelectionStart();
                StringBuffer sb = new StringBuffer(editText.getText());
                sb.replace(editText.getSelectionStart(), editText.getSelectionEnd(), emotionName);
                // setText resets the cursor, so the start captured before the edit puts it right
                // after the inserted name; e.g. cursor 4 and a 5-character name leave it at 9.
                editText.setText(sb.toString());
                Editable edit = editText.getText();
                if (edit instanceof Spannable) {
                    Selection.setSelection(edit, emotionName.length() + curser);
                }
            }

        });
        return gridView;
    }

    private void initRecordButton() {
        // Recordings are saved under the path from PathUtils. A finished one is posted with code
        // 4, its file path, its length in seconds and the tag.
        recordButton.setSavePath(PathUtils.getRecordPath(getContext()));
        recordButton.setRecordEventListener(new RecordButton.RecordEventListener() {

            @Override
            public void onFinishedRecord(String audioPath, int secs) {
                EventBus.getDefault().post(new InputBottomBarRecordEvent(
                        4, audioPath, secs, getTag()));
            }

            @Override
            public void onStartRecord() {

            }
        });
    }

    /**
     * showTextInput and showVoiceInput mirror each other: after either call exactly one of the
     * edit field and record button, and one of the voice and keyboard buttons, is visible, and
     * both calls close the more panel.
     */
    private void showTextInput() {
        editText.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.GONE);
        voiceButton.setVisibility(View.VISIBLE);
        keyboardButton.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
        editText.requestFocus();
        SoftInputUtils.showSoftInput(getContext(), editText);
    }

    private void showVoiceInput() {
        editText.setVisibility(View.GONE);
        recordButton.setVisibility(View.VISIBLE);
        voiceButton.setVisibility(View.GONE);
        keyboardButton.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.GONE);
        SoftInputUtils.hideSoftInput(getContext(), editText);
    }

    /*
     *发送按钮的隐藏和显示，在editetxt文字改变之后执行
     */
    private void addTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the setText("") after sending, so an empty field
                // always shows the action button and hides the send button.
                boolean hasText = s.length() > 0;
                sendTextButton.setVisibility(hasText ? View.VISIBLE
                        : View.GONE);
                actionButton.setVisibility(hasText ? View.GONE
                        : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


}
