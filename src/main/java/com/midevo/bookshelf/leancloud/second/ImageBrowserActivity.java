/*
 * Shows a single image full-screen in a zoomable PhotoView, loading it from the URL passed in the
 * launching intent; tapping the image closes the screen. The download control calls saveImage.
 * That method fetches the same URL on a background thread and writes the bitmap into the media
 * store under a random file name. It then reports the outcome with a toast posted back to the UI
 * thread.
 */
package com.midevo.bookshelf.leancloud.second;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.second.utils.PhotoUtils;
import com.midevo.bookshelf.utils.PictureDownloadUtis;
import com.midevo.bookshelf.utils.Tools;
import com.bm.library.PhotoView;
import com.polites.android.GestureImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.UUID;

/**
 *
 *图片浏览器Actitvity
 */
public class ImageBrowserActivity extends Activity {
    private GestureImageView imageView;
    /**
     * Set once in onCreate from the intent extra and read again by saveImage, so the display and
     * the saved copy use the same URL.
     */
    private String imageUrl;

    @InjectView(R.id.img1)
    PhotoView img1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.chat_image_brower_layout);
        ButterKnife.inject(this);
        imageView = (GestureImageView) this.findViewById(R.id.imageView);

        //初始化view
        img1.enable();
        // enable() turns on PhotoView's gesture zoom, and FIT_CENTER shows the whole image scaled
        // to fit.
        img1.setScaleType(ImageView.ScaleType.FIT_CENTER);

        Intent intent = getIntent();
        intent.getStringExtra(Constants.CONVERSATION_ID);
        imageUrl = intent.getStringExtra(Constants.IMAGE_URL);
        PhotoUtils.loadImage(img1,null,imageUrl);
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageBrowserActivity.this.finish();
            }
        });

    }

    @OnClick(R.id.download)
    public void saveImage(){
        //保存图片到相册
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Picasso's get() blocks until the bitmap is downloaded, which is why this
                    // runs on a separate thread rather than the UI thread.
                    bitmap = Picasso.with(ImageBrowserActivity.this).load(imageUrl).get();
                    // A random UUID plus .jpeg gives each saved copy its own name, so repeated
                    // saves of the same image get different names.
                    PictureDownloadUtis.insertImage(getContentResolver(), bitmap,
                            UUID.randomUUID().toString()+".jpeg","");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast(ImageBrowserActivity.this, "已储存到相册");
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast(ImageBrowserActivity.this, "保存失败");
                        }
                    });
                }
            }
        }).start();
    }

}
