// Stand-in for Bigkoo's com.bigkoo.pickerview.OptionsPickerView (Android-PickerView, not served by
// any registry): a one-column option picker that slides over the bottom of the activity. Tapping an
// option picks it (the listener gets its index) and closes the picker; tapping the dimmed area
// closes it without a choice.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private final FrameLayout overlay;
    private final ListView list;
    private final ArrayList<String> labels = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private OnOptionsSelectListener listener;
    private int selected = 0;

    public OptionsPickerView(Context context) {
        this.context = context;
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x66000000);
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, labels);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                dismiss();
                // The pick is reported on the tap itself, with 0 for the second and third columns;
                // Android-PickerView's picker reports it only when its confirm button is pressed.
                if (listener != null) listener.onOptionsSelect(position, 0, 0);
            }
        });
        int height = (int) (250 * context.getResources().getDisplayMetrics().density);
        overlay.addView(list, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }

    /** The options, shown by their text (toString). */
    public void setPicker(ArrayList<T> options) {
        labels.clear();
        if (options != null) {
            for (T option : options) labels.add(String.valueOf(option));
        }
        adapter.notifyDataSetChanged();
        if (selected >= labels.size()) selected = 0;
    }

    /** The option shown as chosen when the picker opens. */
    public void setSelectOptions(int option1) {
        selected = option1;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (isShowing()) return;
        ViewGroup root = ((Activity) context).findViewById(android.R.id.content);
        root.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (selected >= 0 && selected < labels.size()) {
            list.setItemChecked(selected, true);
            list.setSelection(selected);
        }
    }

    public boolean isShowing() {
        return overlay.getParent() != null;
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) parent.removeView(overlay);
    }
}
