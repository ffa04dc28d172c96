/*
 * Shows or hides the on-screen keyboard for an EditText through the system InputMethodManager,
 * doing nothing when the context or the service is missing.
 */
package com.midevo.bookshelf.leancloud.second.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputUtils {

    /**
     * Does nothing without a context (a dialog dismissed before its posted call ran).
     */
    public static void showSoftInput(Context context, EditText editText) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The field is focused first so that it is the view the keyboard types into.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, EditText editText) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes by the field's window token rather than its focus; flag 0 requests a
            // plain hide.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
