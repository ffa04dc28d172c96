/*
 * Lists the layers of a shelf as numbered floor rows for a management screen, each showing its
 * position label and layer name. getView reuses row views through a ViewHolder kept in the row
 * tag, and shows either a drag handle or a delete icon depending on the edit-mode flag. Tapping
 * delete logs an analytics event and opens a confirm dialog. Confirming removes the layer from the
 * list inside a Realm transaction, refreshes the adapter and logs a second event.
 */
package com.midevo.bookshelf.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class LayerMangeAdapter extends ArrayAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the one passed in, and getCount treats a null
     * list as zero rows.
     */
    private List<ShelfLayerInfo> layers = new ArrayList<>();
    private boolean editMode = false;

    @Override
    public Object getItem(int position) {
        return getLayer(position);
    }

    public List<ShelfLayerInfo> getLayers() {
        return layers;
    }

    public void setLayers(List<ShelfLayerInfo> layers) {
        this.layers = layers;
    }

    /**
     * The same list goes to ArrayAdapter and into layers. getCount, getItem and getView read only
     * layers, so setLayers changes what these three report.
     */
    public LayerMangeAdapter(Context context, int resource, List layer) {
        super(context, resource, layer);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layers = layer;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return layers != null ? layers.size() : 0;
    }

    public ShelfLayerInfo getLayer(int position) {
        return layers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled row already carries its ViewHolder in the tag, while a freshly inflated row
        // gets a new holder attached.
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_layer_manage, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        vh.drag.setVisibility(View.VISIBLE);
        vh.floorTxt.setVisibility(View.VISIBLE);
        // Floors are numbered from one because position + 1 is added as an int before the string
        // join: position 0 shows "1F" and position 2 shows "3F".
        vh.floorTxt.setText(position + 1 + "F");
        vh.title.setText(layers.get(position).getName());

        // Edit mode shows only the delete icon and otherwise only the drag handle. This overrides
        // the drag visibility set just above.
        if (editMode) {
            vh.drag.setVisibility(View.GONE);
            vh.delete.setVisibility(View.VISIBLE);
        } else {
            vh.drag.setVisibility(View.VISIBLE);
            vh.delete.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures this call's position, so a recycled
        // row deletes the layer it currently displays.
        vh.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"ClickDeleteFlord");
                showDeleteDialog(position);

            }
        });

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.drag)
        ImageView drag;
        @InjectView(R.id.delete)
        ImageView delete;
        @InjectView(R.id.floor_txt)
        TextView floorTxt;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.book_num)
        TextView bookNum;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
    /**
     * The dialog title embeds the name of the layer at position. Cancel only dismisses the dialog,
     * while confirm performs the removal.
     */
    private void showDeleteDialog(final int position) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.fragment_delete_dialog);

        TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView msg= (TextView) dialog.findViewById(R.id.msg);
        title.setText("删除层\""+layers.get(position).getName()+"\"");
        msg.setText("此层的书不会被删除，将被移动到\"未分类里\"");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removal runs inside a transaction on the default Realm, and that instance is
                // closed in finally even if the transaction throws.
                Realm defaultRealm = Realm.getDefaultInstance();
                try {
                    defaultRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            layers.remove(position);
                        }
                    });
                } finally {
                    defaultRealm.close();
                }
                // By this point the list has already shrunk, so the refresh makes getCount report
                // one fewer row and renumbers the floors after the removed one.
                notifyDataSetChanged();
                dialog.dismiss();
                MobclickAgent.onEvent(context,"DeleteFlordSucceed");
            }
        });
        dialog.show();
    }
}
