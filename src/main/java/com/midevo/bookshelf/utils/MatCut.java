package com.midevo.bookshelf.utils;

import android.graphics.Bitmap;

import com.midevo.bookshelf.model.BookSide;
import com.midevo.bookshelf.model.Center;

import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cuts a photo of books standing on a shelf into their spines. Spine edges are the long,
 * near-vertical lines of the photo; the strips between neighbouring edges that are neither too
 * thin nor too wide are taken as spines.
 */
public class MatCut {

    /** Photos are analysed at this width at most. */
    private static final int WORK_WIDTH = 800;

    /**
     * Fills bookSides with the spine images (left to right) and centers with the centre of each
     * spine in the source's pixels, at the same index. source is an RGB (or RGBA / grey) image.
     */
    public static void cutSpines(Mat source, ArrayList<BookSide> bookSides, List<Center> centers) {
        bookSides.clear();
        centers.clear();
        for (Rect rect : spineRects(source)) {
            Mat spine = new Mat(source, rect).clone();
            Bitmap bitmap = Bitmap.createBitmap(spine.cols(), spine.rows(), Bitmap.Config.RGB_565);
            org.opencv.android.Utils.matToBitmap(spine, bitmap);
            spine.release();

            Center center = new Center();
            center.setX(rect.x + rect.width / 2f);
            center.setY(rect.y + rect.height / 2f);
            BookSide bookSide = new BookSide();
            bookSide.width = rect.width;
            bookSide.height = rect.height;
            bookSide.setImg(bitmap);
            bookSide.setCenter(center);
            bookSides.add(bookSide);
            centers.add(center);
        }
    }

    /** Where the spines are in the source, left to right, in the source's pixels. */
    public static List<Rect> spineRects(Mat source) {
        List<Rect> spines = new ArrayList<>();
        if (source == null || source.empty()) {
            return spines;
        }
        double scale = source.cols() > WORK_WIDTH ? (double) WORK_WIDTH / source.cols() : 1.0;
        Mat small = new Mat();
        Imgproc.resize(source, small, new Size(source.cols() * scale, source.rows() * scale));
        Mat gray = new Mat();
        if (small.channels() == 3) {
            Imgproc.cvtColor(small, gray, Imgproc.COLOR_RGB2GRAY);
        } else if (small.channels() == 4) {
            Imgproc.cvtColor(small, gray, Imgproc.COLOR_RGBA2GRAY);
        } else {
            small.copyTo(gray);
        }
        small.release();
        Imgproc.GaussianBlur(gray, gray, new Size(5, 5), 0);
        Mat edges = new Mat();
        Imgproc.Canny(gray, edges, 50, 150);
        int width = gray.cols();
        int height = gray.rows();
        gray.release();

        Mat lines = new Mat();
        Imgproc.HoughLinesP(edges, lines, 1, Math.PI / 180, 60, height * 0.3, 10);
        edges.release();

        List<Double> xs = new ArrayList<>();
        xs.add(0.0);
        xs.add((double) width);
        for (int i = 0; i < lines.rows(); i++) {
            double[] l = lines.get(i, 0);
            double dx = Math.abs(l[2] - l[0]);
            double dy = Math.abs(l[3] - l[1]);
            if (dx < dy * 0.15) {
                xs.add((l[0] + l[2]) / 2);
            }
        }
        lines.release();
        Collections.sort(xs);

        // neighbouring lines closer than the thinnest spine are one edge
        double minSpine = Math.max(8, width / 40.0);
        double maxSpine = width / 3.0;
        List<Double> edgesX = new ArrayList<>();
        for (double x : xs) {
            if (edgesX.isEmpty() || x - edgesX.get(edgesX.size() - 1) >= minSpine) {
                edgesX.add(x);
            } else if (x == width) {
                edgesX.set(edgesX.size() - 1, x);
            }
        }

        for (int i = 0; i + 1 < edgesX.size(); i++) {
            double w = edgesX.get(i + 1) - edgesX.get(i);
            if (w < minSpine || w > maxSpine) {
                continue;
            }
            int x0 = (int) Math.round(edgesX.get(i) / scale);
            int x1 = Math.min(source.cols(), (int) Math.round(edgesX.get(i + 1) / scale));
            if (x1 > x0) {
                spines.add(new Rect(x0, 0, x1 - x0, source.rows()));
            }
        }
        return spines;
    }
}
