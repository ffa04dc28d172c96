/*
 * Lists every shelf layer except the one with order 1, read from Realm and sorted by order, so the
 * user can pick a target shelf. Tapping a row returns that layer's id to the caller under
 * "shelfId" with result code 0. Tapping the footer opens ShelfSetting to create a new layer, and
 * the id that screen sends back is forwarded the same way. The Realm instance opened by loadLayers
 * stays open for the screen's life and is closed in onDestroy.
 */
package com.midevo.bookshelf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.MoveAdapter;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class Move extends Activity {


    @InjectView(R.id.list)
    ListView list;

    List<ShelfLayerInfo> layers = new ArrayList<>();
    MoveAdapter adapter;

    private View footerView;

    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move);
        // Injection must come before the list setup below, because list is null until then.
        ButterKnife.inject(this);
        loadLayers();
        adapter = new MoveAdapter(this, layers);
        // Inflating against list with attachToRoot false gives the footer ListView layout params
        // without attaching it twice. It is added before setAdapter.
        footerView = getLayoutInflater().inflate(R.layout.footer_layer, list, false);
        list.addFooterView(footerView);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent(Move.this, NavActivity.class);
                data.putExtra("shelfId", layers.get(position).getId());
                setResult(0, data);
                finish();
            }
        });
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(Move.this, "ClickAddFlords");
                Intent intent = new Intent(Move.this, ShelfSetting.class);
                // The new layer's number is one past the current count. For example, 3 listed
                // layers give 4.
                intent.putExtra("shelfNum",layers.size()+1);
                startActivityForResult(intent, 1);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A null intent means ShelfSetting returned no data, so this screen stays open and
                // sets no result.
                if(null==data){
                    return;
                }
                String shelf = data.getStringExtra("shelfId");
                Intent intent = new Intent(Move.this, NavActivity.class);
                intent.putExtra("shelfId", shelf);
                setResult(0, intent);
                MobclickAgent.onEvent(this, "AddFlordsSucceed");
                finish();
                break;
        }

    }

    public void loadLayers() {
        // Reuses one Realm instance per activity, so onDestroy has a single instance to close.
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        RealmResults<ShelfLayerInfo> indexs2 = realm
                .where(ShelfLayerInfo.class)
                .notEqualTo("order", 1)
                .findAll();
        // Sorting is applied to the results before copying, so layers ends up in ascending order.
        indexs2.sort("order");

        // layers is only appended to, so calling this twice would list each layer twice.
        for (int i = 0; i < indexs2.size(); i++)
            layers.add(indexs2.get(i));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    @OnClick(R.id.cancel)
    void onCancelClick() {
        finish();
    }
}
