/*
 * Shows a full-screen sheet in one of two modes and reports the choice through the activity
 * result. With a del extra it acts as an option menu whose labels come from the del and desc
 * extras; without one it shows a book card from the book and order extras. Confirm returns result
 * 1, delete returns 2, and root or cancel close with no result set.
 */
package com.midevo.bookshelf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.DouBanBook;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowOffOption extends Activity {

    private DouBanBook book;

    @OnClick(R.id.root)
    void onRootClick(){
        finish();
    }

    @OnClick(R.id.cancel)
    void onCancelClick(){
        finish();
    }

    @OnClick(R.id.scan)
    void onConfirmClick(){
        // Result 1 signals that the scan/desc option was chosen.
        setResult(1);
        finish();
    }

    @OnClick(R.id.delete)
    void onDeleteClick(){
        // Result 2 signals the delete choice; the caller tells the options apart only by these two
        // codes.
        setResult(2);
        finish();
    }

    @InjectView(R.id.order)
    TextView order;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.author)
    TextView author;

    @InjectView(R.id.delete)
    TextView delete;

    @InjectView(R.id.scan)
    TextView desc;

    @InjectView(R.id.book)
    ImageView bookCover;

    @InjectView(R.id.booklay)
    RelativeLayout booklay;

    /**
     * All four handlers close through here, so each exit plays the bottom slide animation instead
     * of the default one.
     */
    @Override
    public void finish() {
        super.finish();
        // 设置默认退出动画
        overridePendingTransition(R.anim.dialog_in_bottom, R.anim.dialog_out_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showoff_option);
        ButterKnife.inject(this);
        // Stretching the window to the whole screen lets the root view catch taps outside the
        // card.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.AppDialogTheme);
        String text1,text2;
        // Menu mode hides the book card; the desc option stays visible only when a desc extra was
        // also passed.
        if(getIntent().hasExtra("del")){
            if(getIntent().hasExtra("desc")){
                text1=getIntent().getStringExtra("desc");
                text2=getIntent().getStringExtra("del");
                desc.setText(text1);
                delete.setText(text2);
                booklay.setVisibility(View.GONE);
            }else{
                text2=getIntent().getStringExtra("del");
                delete.setText(text2);
                booklay.setVisibility(View.GONE);
                desc.setVisibility(View.GONE);
            }
        }else {
            // Book mode needs the book parcel; the cover loads only when image URLs exist, and the
            // author text is set only from a non-empty author list.
            book=getIntent().getParcelableExtra("book");
            if(book.getImages()!=null) {
                ImageLoader.getInstance().displayImage(book.getImages().getLarge(), bookCover);
            }
            title.setText(book.getTitle()+"");
            if(book.getAuthor()!=null&&book.getAuthor().size()!=0){
                author.setText(book.getAuthor().get(0));
            }
            // The order extra is zero-based and shown one-based, e.g. 0 shows 1; a missing extra
            // also shows 1.
            order.setText((getIntent().getIntExtra("order",0)+1)+"");
        }
    }
}
