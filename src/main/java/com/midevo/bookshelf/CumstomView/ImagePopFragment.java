/*
 * A full-screen activity showing a swipeable gallery of image URLs taken from the intent extras
 * "urls", "position" and "noRize". onCreate reads the extras and the screen size, then
 * setupViewPager builds one PhotoView page per URL. Each page is loaded by Picasso and scaled to
 * the screen width. A "current/total" counter tracks the page, and tapping any image closes the
 * activity. The download button fetches the current page's URL on a background thread and saves it
 * through PictureDownloadUtis, with a toast for success or failure.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.BaseActivity;
import com.midevo.bookshelf.utils.PictureDownloadUtis;
import com.midevo.bookshelf.utils.Tools;
import com.bm.library.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImagePopFragment extends BaseActivity{

    /**
     * Index of the page to open first, read from the "position" extra with 0 as the default.
     */
    private int position;
    /**
     * When true, URLs load exactly as given, without the width query suffix.
     */
    private boolean noResize;
    /**
     * onCreate replaces this list with the "urls" extra, so a list passed earlier through setUrls
     * is overwritten.
     */
    List<String> urls = new ArrayList<>();
    @InjectView(R.id.viewpager)
    ViewPager viewpager;
    @InjectView(R.id.imagecount)
    TextView imagecount;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.download)
    ImageView download;

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
    /**
     * Display size in pixels, filled in onCreate before setupViewPager so the page transformation
     * can read its width.
     */
    private Point screenSize;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        setContentView(R.layout.fragment_image_pop);
        // Injection has to come after setContentView, because it looks the views up in the content
        // layout.
        ButterKnife.inject(this);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        screenSize=new Point();
        display.getSize(screenSize);
        position = getIntent().getIntExtra("position",0);
        urls = getIntent().getStringArrayListExtra("urls");
        noResize = getIntent().getBooleanExtra("noRize", false);
        setupViewPager();
    }

    private void setupViewPager() {
        // The counter is only shown when there is more than one image.
        if (urls.size() > 1) {
            imagecount.setVisibility(View.VISIBLE);
        } else {
            imagecount.setVisibility(View.GONE);
        }
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The page index is 0-based and the counter is 1-based, so selecting page 2 of 5
                // shows "3/5".
                imagecount.setText((i + 1) + "/" + urls.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page object is the PhotoView itself, so reference equality is enough to
                // match them.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                PhotoView photoView = null;
                if (ImagePopFragment.this != null) {
                    photoView = new PhotoView(ImagePopFragment.this);
                    photoView.enable();
                    photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    // Scales the image to the screen width, keeping its aspect ratio
                    Transformation transformation = new Transformation() {

                        @Override
                        public Bitmap transform(Bitmap source) {
                            int targetWidth = screenSize.x;

                            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                            // E.g. screen width 1080 and a 600x400 source give a ratio of 0.6667
                            // and a 1080x720 result.
                            int targetHeight = (int) (targetWidth * aspectRatio);
                            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                            if (result != source) {
// Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        }

                        @Override
                        public String key() {
                            // Picasso uses this key to tell this transformation apart in its cache
                            // keys.
                            return "transformation desiredWidth";
                        }

                    };

                    // ViewPager also builds neighbouring pages ahead of time, so only the page
                    // being shown turns the spinner on.
                    if (position == viewpager.getCurrentItem()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // URLs containing "thumbnail" get no suffix; all others get the fixed width
                    // query appended unless noResize is set.
                    String paramStr = urls.get(position).contains("thumbnail") ? "" : "?imageView2/2/w/1200";
                    Picasso.with(ImagePopFragment.this).load(urls.get(position) + (noResize ? "" : paramStr))
                            .transform(transformation).into(photoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // A successful load of any page hides the shared spinner; onError
                            // leaves it as it is.
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    container.addView(photoView);
                }
                // Tapping an image closes the whole gallery.
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, so the pager holds no pages beyond
                // those it keeps alive.
                container.removeView((View) object);
            }
        });
        // The counter is also set here directly, because selecting the start page may not fire
        // onPageSelected, as when position is 0.
        viewpager.setCurrentItem(position);
        imagecount.setText((position + 1) + "/" + urls.size());
    }

    /**
     * Only affects a later setupViewPager; onCreate overwrites it from the intent.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Picasso's get() blocks until the bitmap arrives, so the fetch runs on a new thread and UI
     * changes go back through runOnUiThread.
     */
    @OnClick(R.id.download)
    public void downloadImage() {
        // Disabled until the save finishes; it is re-enabled once the save succeeds or fails.
        download.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ImagePopFragment.this!=null) {
                try {
                    // The URL is loaded without the width suffix or the screen-width
                    // transformation, so the bitmap saved is the one at the URL as given.
                    Bitmap bitmap = Picasso.with(ImagePopFragment.this).load(urls.get(viewpager.getCurrentItem())).get();
                    // A random UUID file name gives each save its own name.
                    PictureDownloadUtis.insertImage(ImagePopFragment.this.getContentResolver(),
                            bitmap, UUID.randomUUID().toString() + ".jpeg", "");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast(ImagePopFragment.this, "已储存到相册");
                            download.setEnabled(true);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast(ImagePopFragment.this, "保存失败");
                            download.setEnabled(true);
                        }
                    });
                }}
            }
        }).start();


    }

    /**
     * Read when pages are built; onCreate overwrites it from the "noRize" extra.
     */
    public void setNoResize(boolean noResize) {
        this.noResize = noResize;
    }
}
