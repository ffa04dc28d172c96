/*
 * Confirms a shelf floor name, either creating the floor on the server or renaming a stored layer
 * locally. onCreate reads shelfNum, shelfTitle and shelfId from the launching intent; whether
 * shelfId is present alone decides isNewShelf. Creation posts a Floor, and only on head code 200
 * records the returned version, stores the layer in Realm and finishes with result code 1.
 * Renaming touches only the local ShelfLayerInfo row whose id equals shelfId.
 */
package com.midevo.bookshelf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.model.SyncBookShelf;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.model.Floor;
import com.midevo.bookshelf.network.wrapper.FloorWrap;
import com.midevo.bookshelf.utils.Tools;

import io.realm.Realm;

import java.util.UUID;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Full-window screen for naming a shelf floor. Without a shelfId extra it creates a new floor on
 * the server. With one, it fills the title and a floor label from the extras, and confirm renames
 * that layer.
 */
public class ShelfSetting extends Activity {
    @InjectView(R.id.shelf_title)
    EditText titleEd;
    @InjectView(R.id.confirm)
    TextView confirm;
    @InjectView(R.id.title)
    TextView title;
    /**
     * Starts true and nothing here changes it, so new floors are sent with decoration public.
     */
    private boolean isPublic = true;
    int shelfNumber;
    private String shelfId;


    private String shelfTitle;
    private boolean isNewShelf;


    @OnClick(R.id.confirm)
    void onConfirmClicked() {

        // An empty title only shows a toast and keeps the screen open.
        if (TextUtils.isEmpty(titleEd.getText().toString())) {
            Tools.showToast(ShelfSetting.this, "给书单起个响亮的名字");
        } else {

            // A new shelf is created on the server; an existing one is renamed here.
            if (isNewShelf) {
                createFloor();
            } else {
                renameLayer(titleEd.getText().toString());
                finish();
            }
        }

    }

    private void createFloor() {

        Floor floor = new Floor();
        floor.setUser_id(MyApplication.getUserProfile().getUserid());
        // The floor is attached to the first shelf in the user profile.
        floor.setBsid(MyApplication.getUserProfile().getShelfInfos().get(0).getId());
        floor.setName(titleEd.getText().toString());

        if (isPublic) {
            floor.setDecoration("public");
        } else {
            floor.setDecoration("private");
        }

        BookSynHelper.createBook().createFloor(floor, MyApplication.getInstance().getToken(), new retrofit.Callback<FloorWrap>() {
            @Override
            public void success(FloorWrap floorWrap, Response response) {
                if (floorWrap.getHead().getCode() == 200) {

                    Tools.saveShelfVersion(floorWrap.getData().getVersion());

                    saveLayerInfo(floorWrap.getData());

                    Intent intent = new Intent(ShelfSetting.this, NavActivity.class);

                    // Callers that pass notMove get no shelfId back, so the result intent carries
                    // no new floor id.
                    if (!getIntent().hasExtra("notMove")) {
                        intent.putExtra("shelfId", floorWrap.getData().getFloor_id());

                    }
                    Intent intent2 = new Intent(ShelfSetting.this, Add2BookList.class);

                    setResult(1, intent2);
                    // The second setResult replaces the first, so the caller receives the intent
                    // aimed at NavActivity.
                    setResult(1, intent);
                    finish();

                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Network failure only shows a toast; the screen stays open for another try.
                System.out.println(error.getMessage());
                Tools.showToast(ShelfSetting.this, "创建失败，请稍后重试");
            }
        });
    }



    @OnClick(R.id.cancel)
    void onCancelClicked() {
        finish();
    }

    /**
     * Runs synchronously and sets the name on the row found by shelfId; no server request is made
     * for a rename.
     */
    private void renameLayer(final String name) {
        Realm realm = Realm.getDefaultInstance();
        final String id = UUID.randomUUID().toString();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ShelfLayerInfo shelfLayerInfo = realm.where(ShelfLayerInfo.class)
                        .equalTo("id", shelfId)
                        .findFirst();
                shelfLayerInfo.setName(name);
            }
        });
        realm.close();
    }

    /**
     * Copies the server's floor id, name, order and decoration into a ShelfLayerInfo and inserts
     * it, or replaces an existing row with the same id.
     */
    private void saveLayerInfo(final SyncBookShelf.FloorDtosEntity floorInfo) {

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ShelfLayerInfo shelfLayerInfo = new ShelfLayerInfo();
                shelfLayerInfo.setId(floorInfo.getFloor_id());

                shelfLayerInfo.setName(floorInfo.getName());

                shelfLayerInfo.setOrder(floorInfo.getOrder());

                shelfLayerInfo.setDecoration(floorInfo.getDecoration());

                realm.copyToRealmOrUpdate(shelfLayerInfo);

            }
        });
        realm.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelf_setting);
        ButterKnife.inject(this);

        // shelfNum defaults to 0 and becomes the floor label, e.g. 3 shows as 3F.
        shelfNumber = getIntent().getIntExtra("shelfNum", 0);
        shelfTitle = getIntent().getStringExtra("shelfTitle");
        shelfId = getIntent().getStringExtra("shelfId");

        // Only an existing layer gets its current title and label filled in; a new one starts
        // blank.
        if (shelfId != null) {
            isNewShelf = false;
            titleEd.setText(shelfTitle);
            title.setText(shelfNumber + "F");
        } else {
            isNewShelf = true;
        }

        // Widens the window to the full screen width and height once the content is set.
        this.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
