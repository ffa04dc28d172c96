package com.midevo.bookshelf;

import com.midevo.bookshelf.utils.MatCut;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.utils.Converters;

import java.util.ArrayList;
import java.util.List;

/**
 * The book-photo cutting of the app's OpenCVCut library. The methods the screens use are written
 * in Java over OpenCV; they take and fill the callers' Mats by native address.
 */
public class CutImage {
    public static native String hello(String input1, String input2, String input3);

    /** opencv start*/
    public static native long test(long i, long j);

    public static native int testInt(int i, int j);
    
    /**
     * Cuts the shelf photo at matAddInput into its spines (MatCut.spineRects): matrgb receives
     * them as a vector of Mats (read with Converters.Mat_to_vector_Mat; the reader releases
     * them), pointids an empty vector.
     */
    public static void cutfromopencv(long matAddInput, long matrgb, long pointids) {
        Mat source = wrap(matAddInput);
        List<Mat> spines = new ArrayList<>();
        for (Rect rect : MatCut.spineRects(source)) {
            spines.add(keep(new Mat(source, rect).clone()));
        }
        putMats(spines, wrap(matrgb));
        putMats(new ArrayList<Mat>(), wrap(pointids));
    }

    /** Writes the Mats' addresses into out, as Converters.Mat_to_vector_Mat reads them (also when none). */
    private static void putMats(List<Mat> mats, Mat out) {
        if (mats.isEmpty()) {
            out.create(0, 1, CvType.CV_32SC2);
        } else {
            Converters.vector_Mat_to_Mat(mats).copyTo(out);
        }
    }
    
    public static native void cutfromopencvs(long matAddInput, long points, long pcounts);
    
    /**
     * The corners of the book in the photo at matAddInput: x,y pairs in the order top-left,
     * top-right, bottom-right, bottom-left. The book is the largest four-cornered outline
     * covering at least a tenth of the photo; without one, the photo inset by a tenth.
     */
    public static float[] getPoints(long matAddInput) {
        Mat source = wrap(matAddInput);
        Mat gray = new Mat();
        if (source.channels() == 3) {
            Imgproc.cvtColor(source, gray, Imgproc.COLOR_RGB2GRAY);
        } else if (source.channels() == 4) {
            Imgproc.cvtColor(source, gray, Imgproc.COLOR_RGBA2GRAY);
        } else {
            source.copyTo(gray);
        }
        Imgproc.GaussianBlur(gray, gray, new Size(5, 5), 0);
        Mat edges = new Mat();
        Imgproc.Canny(gray, edges, 50, 150);
        Imgproc.dilate(edges, edges, new Mat());
        gray.release();
        List<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(edges, contours, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        edges.release();

        double minArea = source.cols() * source.rows() / 10.0;
        Point[] best = null;
        double bestArea = 0;
        for (MatOfPoint contour : contours) {
            MatOfPoint2f curve = new MatOfPoint2f(contour.toArray());
            MatOfPoint2f approx = new MatOfPoint2f();
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true);
            double area = Math.abs(Imgproc.contourArea(approx));
            if (approx.rows() == 4 && area >= minArea && area > bestArea
                    && Imgproc.isContourConvex(new MatOfPoint(approx.toArray()))) {
                best = approx.toArray();
                bestArea = area;
            }
        }
        if (best == null) {
            float w = source.cols();
            float h = source.rows();
            return new float[]{w * 0.1f, h * 0.1f, w * 0.9f, h * 0.1f, w * 0.9f, h * 0.9f, w * 0.1f, h * 0.9f};
        }
        // top-left has the smallest x+y, bottom-right the largest; top-right the largest x-y
        Point tl = best[0], tr = best[0], br = best[0], bl = best[0];
        for (Point p : best) {
            if (p.x + p.y < tl.x + tl.y) tl = p;
            if (p.x + p.y > br.x + br.y) br = p;
            if (p.x - p.y > tr.x - tr.y) tr = p;
            if (p.x - p.y < bl.x - bl.y) bl = p;
        }
        return new float[]{(float) tl.x, (float) tl.y, (float) tr.x, (float) tr.y,
                (float) br.x, (float) br.y, (float) bl.x, (float) bl.y};
    }

    /**
     * Straightens the four-cornered part of the photo at matAddInput given by pointsfordst
     * (x,y pairs: top-left, top-right, bottom-right, bottom-left) into a rectangle, in matrgb.
     */
    public static void getCutOneMat(long matAddInput, float[] pointsfordst, long matrgb) {
        Mat source = wrap(matAddInput);
        Point[] q = new Point[4];
        for (int i = 0; i < 4; i++) {
            q[i] = new Point(pointsfordst[2 * i], pointsfordst[2 * i + 1]);
        }
        double width = Math.max(distance(q[0], q[1]), distance(q[3], q[2]));
        double height = Math.max(distance(q[0], q[3]), distance(q[1], q[2]));
        width = Math.max(1, Math.round(width));
        height = Math.max(1, Math.round(height));
        Mat transform = Imgproc.getPerspectiveTransform(new MatOfPoint2f(q), new MatOfPoint2f(
                new Point(0, 0), new Point(width - 1, 0), new Point(width - 1, height - 1), new Point(0, height - 1)));
        Imgproc.warpPerspective(source, wrap(matrgb), transform, new Size(width, height));
        transform.release();
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * Java Mats made here over callers' native Mats, and the Mats handed to callers (which they
     * release), are kept referenced: otherwise their finalizers would free what the callers own.
     */
    private static final List<Mat> HELD = new ArrayList<>();

    private static synchronized Mat keep(Mat mat) {
        HELD.add(mat);
        return mat;
    }

    private static Mat wrap(long nativeObj) {
        return keep(new Mat(nativeObj));
    }
}
