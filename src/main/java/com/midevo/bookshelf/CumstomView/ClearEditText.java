/*
 * A LinearLayout made of an EditText and a clear control. Most text methods pass straight through
 * to the inner EditText. Every constructor inflates the layout, binds it and, when XML attributes
 * are given, applies a hint and a pixel text size from them. Clicking the clear control empties
 * the text and then notifies the optional OnClearListener.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;

public class ClearEditText extends LinearLayout {

    @InjectView(R.id.editText)
    EditText editText;
    private OnClearListener clearListener;

    public ClearEditText(Context context) {
        super(context);
        initView(null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    /**
     * A null attribute set, from the one-argument constructor, leaves the hint unset and the
     * EditText's own text size unchanged.
     */
    private void initView(AttributeSet attributeSet){
        View view=inflate(getContext(), R.layout.view_clearview,this);
        ButterKnife.inject(this,view);
        if (attributeSet!=null){
            TypedArray typedArray=getContext().obtainStyledAttributes(attributeSet,R.styleable.ClearEditText);
            setHint(typedArray.getString(0));
            // Index 1 is read as a pixel dimension with a default of 16 px, and it is applied with
            // the pixel unit. The Float round trip returns the same int.
            int size=Float.valueOf(typedArray.getDimensionPixelSize(1,16)).intValue();
            setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX,size);
        }
    }

    @OnClick(R.id.clearView)
    public void onClear() {
        editText.setText("");
        if (clearListener!=null){
            clearListener.onClear();
        }
    }

    public Editable getText(){
        return editText.getText();
    }

    /**
     * Being final, setText and setHint cannot be overridden, so the setHint call inside initView
     * during construction always reaches this method.
     */
    public final void setText(CharSequence text){
        editText.setText(text);
    }

    public final void setHint(CharSequence hint){
        editText.setHint(hint);
    }

    /**
     * Without a unit, EditText treats the size as scaled pixels. setTextSizeWithUnit lets the
     * caller choose the unit.
     */
    public void setTextSize(int size){
        editText.setTextSize(size);
    }

    public void setTextSizeWithUnit(int unit,int size){
        editText.setTextSize(unit,size);
    }

    public void addTextChangedListener(TextWatcher textWatcher){
        editText.addTextChangedListener(textWatcher);
    }

    public void setInputType(int inputType){
        editText.setInputType(inputType);
    }

    public EditText getEditText(){
        return editText;
    }

    public OnClearListener getOnClearListener() {
        return clearListener;
    }

    public void setOnClearListener(OnClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public interface OnClearListener{
        public void onClear();
    }
}
