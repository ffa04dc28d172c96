/*
 * Dialog with the MyDialog style that shows a message under a BeautifulGif view. The text passed
 * to setMessage is copied into the msg view in onCreate, and the gif view is set to play once.
 */
package com.midevo.bookshelf.CumstomView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;

public class SelfDisMissDialog extends Dialog {


    @InjectView(R.id.mygif)
    BeautifulGif mygif;
    @InjectView(R.id.msg)
    TextView msg;
    /**
     * Must be set before the dialog is created. A later setMessage does not change the TextView
     * that is already showing.
     */
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public SelfDisMissDialog(Context context) {
        super(context, R.style.MyDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_self_dismiss);
        ButterKnife.inject(this);
        msg.setText(message);
        // Sets the play-once flag on the gif view when the content is created.
        mygif.setPlayOnce(true);
    }
}
