/*
 * Shows an OpenCV image passed in by native address, next to an ISBN text field. onCreate wraps
 * the address from the "cutMatAddr" extra in a Mat, converts it to a full-size bitmap and displays
 * it. Tapping the image records whether the ISBN field is filled. saveScanToFile writes a Mat as a
 * timestamped JPEG in a BookScan folder on external storage.
 */
package com.midevo.bookshelf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;

import java.io.File;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class OwnCut extends AppCompatActivity {

    private boolean hasIsbn;
    /**
     * Static, so the wrapped matrix is shared by every OwnCut instance and outlives any one
     * activity.
     */
    private static Mat cutMat;
    @InjectView(R.id.img)
    ImageView img;
    @InjectView(R.id.isbnTxt)
    EditText isbnTxt;
    @InjectView(R.id.btn)
    Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own_cut);
        ButterKnife.inject(this);
        getIntent();

        try {
            System.gc();
            // The extra must hold the address of a native Mat that stays alive while this screen
            // uses it.
            long cutMatP = getIntent().getLongExtra("cutMatAddr", 0);
            cutMat = new Mat(cutMatP);
            Mat dst = new Mat(cutMat.height() / 3, cutMat.width() / 3,
                    cutMat.type());
            Imgproc.resize(cutMat, dst, dst.size());
            // The bitmap is sized from cutMat itself, because matToBitmap needs a bitmap with the
            // same width and height as the Mat.
            Bitmap bmp = Bitmap.createBitmap(cutMat.width(),
                    cutMat.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(cutMat, bmp);
            img.setImageBitmap(bmp);


        } catch (Exception e) {

        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasIsbn changes only on image taps, so it reflects the field as it was at the
                // last tap.
                if (isbnTxt.getText().toString().equals("")) {
                    hasIsbn = false;
                } else {
                    hasIsbn = true;
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            data.getExtras().getString("result");
        }
    }


    public String saveScanToFile(Mat scan) {
        File scanFileFolder = new File(Environment.getExternalStorageDirectory() + "/BookScan/");
        // mkdir creates only the last folder level, so it depends on the external storage root
        // already existing.
        if (!scanFileFolder.exists()) {
            scanFileFolder.mkdir();
        }
        // Naming files by System.currentTimeMillis keeps them apart unless two saves fall in the
        // same millisecond.
        String mScanPath = scanFileFolder.getPath() + "/" + System.currentTimeMillis() + ".jpg";
        File scanFile = new File(mScanPath);
        Uri uri = Uri.fromFile(scanFile);
        writeMatToUri(uri, scan);
        return scanFile.getAbsolutePath();
    }


    private void writeMatToUri(Uri uri, Mat mat) {
        Mat dstMat = new Mat();
        // imwrite expects BGR channel order, so an RGB Mat has its channels swapped before writing
        // to keep the colors right.
        Imgproc.cvtColor(mat, dstMat, Imgproc.COLOR_RGB2BGR);
        Imgcodecs.imwrite(uri.getPath(), dstMat);
    }

    String scanPath = "";
    String scanName = "";


    @OnClick(R.id.btn)
    void onBackClick() {
        finish();
    }
}
