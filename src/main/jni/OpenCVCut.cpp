// The app's native library OpenCVCut: the methods of com.midevo.bookshelf.CutImage that the screens
// call (cutfromopencv, getPoints, getCutOneMat), over OpenCV's C++ API. The Mats stay those of the
// Java side's OpenCV: they are read, made and sized through org.opencv.core.Mat's own natives, and
// the work here runs on views of their pixels. Built by build/native.sh.
#include <jni.h>
#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>

#include <algorithm>
#include <cmath>
#include <vector>

namespace {

/** org.opencv.core.Mat's natives, which own every Mat handed between Java and here. */
struct JavaMats {
    JNIEnv *env;
    jclass mat;
    jmethodID rows, cols, type, dataAddr, step1, elemSize1, create, newMat;

    explicit JavaMats(JNIEnv *e) : env(e) {
        mat = env->FindClass("org/opencv/core/Mat");
        rows = env->GetStaticMethodID(mat, "n_rows", "(J)I");
        cols = env->GetStaticMethodID(mat, "n_cols", "(J)I");
        type = env->GetStaticMethodID(mat, "n_type", "(J)I");
        dataAddr = env->GetStaticMethodID(mat, "n_dataAddr", "(J)J");
        step1 = env->GetStaticMethodID(mat, "n_step1", "(JI)J");
        elemSize1 = env->GetStaticMethodID(mat, "n_elemSize1", "(J)J");
        create = env->GetStaticMethodID(mat, "n_create", "(JIII)V");
        newMat = env->GetStaticMethodID(mat, "n_Mat", "(III)J");
    }

    /** A view of the pixels of the Java side's Mat at addr (no copy). */
    cv::Mat view(jlong addr) {
        int r = env->CallStaticIntMethod(mat, rows, addr);
        int c = env->CallStaticIntMethod(mat, cols, addr);
        int t = env->CallStaticIntMethod(mat, type, addr);
        if (r <= 0 || c <= 0) {
            return cv::Mat();
        }
        void *data = reinterpret_cast<void *>(env->CallStaticLongMethod(mat, dataAddr, addr));
        size_t step = (size_t) env->CallStaticLongMethod(mat, step1, addr, 0)
                * (size_t) env->CallStaticLongMethod(mat, elemSize1, addr);
        return cv::Mat(r, c, t, data, step);
    }

    /** Sizes the Java side's Mat at addr; a view of its pixels. */
    cv::Mat sized(jlong addr, int rows, int cols, int type) {
        env->CallStaticVoidMethod(mat, create, addr, rows, cols, type);
        return view(addr);
    }

    /** A new Java-side Mat holding a copy of m; its address. */
    jlong copy(const cv::Mat &m) {
        jlong addr = env->CallStaticLongMethod(mat, newMat, m.rows, m.cols, m.type());
        cv::Mat target = view(addr);
        m.copyTo(target);
        return addr;
    }

    /** Writes the Mats' addresses into out as Converters.Mat_to_vector_Mat reads them. */
    void putMats(jlong out, const std::vector<jlong> &addrs) {
        env->CallStaticVoidMethod(mat, create, out, (int) addrs.size(), 1, CV_32SC2);
        cv::Mat pairs = view(out);
        for (size_t i = 0; i < addrs.size(); i++) {
            pairs.at<cv::Vec2i>((int) i, 0) = cv::Vec2i((int) (addrs[i] >> 32), (int) (addrs[i] & 0xffffffff));
        }
    }
};

cv::Mat gray(const cv::Mat &source) {
    cv::Mat out;
    if (source.channels() == 3) {
        cv::cvtColor(source, out, cv::COLOR_RGB2GRAY);
    } else if (source.channels() == 4) {
        cv::cvtColor(source, out, cv::COLOR_RGBA2GRAY);
    } else {
        source.copyTo(out);
    }
    return out;
}

/**
 * Where the spines of the books standing in a shelf photo are, left to right: the strips between
 * neighbouring long, near-vertical edges that are neither too thin nor too wide.
 */
std::vector<cv::Rect> spineRects(const cv::Mat &source) {
    std::vector<cv::Rect> spines;
    if (source.empty()) {
        return spines;
    }
    double scale = source.cols > 800 ? 800.0 / source.cols : 1.0;
    cv::Mat small;
    cv::resize(source, small, cv::Size(), scale, scale);
    cv::Mat edges = gray(small);
    cv::GaussianBlur(edges, edges, cv::Size(5, 5), 0);
    cv::Canny(edges, edges, 50, 150);
    std::vector<cv::Vec4i> lines;
    cv::HoughLinesP(edges, lines, 1, CV_PI / 180, 60, edges.rows * 0.3, 10);

    double width = edges.cols;
    std::vector<double> xs = {0.0, width};
    for (const cv::Vec4i &l : lines) {
        if (std::abs(l[2] - l[0]) < std::abs(l[3] - l[1]) * 0.15) {
            xs.push_back((l[0] + l[2]) / 2.0);
        }
    }
    std::sort(xs.begin(), xs.end());
    // neighbouring lines closer than the thinnest spine are one edge
    double minSpine = std::max(8.0, width / 40.0);
    double maxSpine = width / 3.0;
    std::vector<double> cuts;
    for (double x : xs) {
        if (cuts.empty() || x - cuts.back() >= minSpine) {
            cuts.push_back(x);
        } else if (x == width) {
            cuts.back() = x;
        }
    }
    for (size_t i = 0; i + 1 < cuts.size(); i++) {
        double w = cuts[i + 1] - cuts[i];
        if (w < minSpine || w > maxSpine) {
            continue;
        }
        int x0 = (int) std::lround(cuts[i] / scale);
        int x1 = std::min(source.cols, (int) std::lround(cuts[i + 1] / scale));
        if (x1 > x0) {
            spines.push_back(cv::Rect(x0, 0, x1 - x0, source.rows));
        }
    }
    return spines;
}

}  // namespace

extern "C" {

/**
 * Cuts the shelf photo at matAddInput into its spines: matrgb receives them as a vector of Mats
 * (the reader releases them), pointids an empty vector.
 */
JNIEXPORT void JNICALL Java_com_midevo_bookshelf_CutImage_cutfromopencv(
        JNIEnv *env, jclass, jlong matAddInput, jlong matrgb, jlong pointids) {
    JavaMats mats(env);
    cv::Mat source = mats.view(matAddInput);
    std::vector<jlong> spines;
    for (const cv::Rect &rect : spineRects(source)) {
        spines.push_back(mats.copy(source(rect)));
    }
    mats.putMats(matrgb, spines);
    mats.putMats(pointids, std::vector<jlong>());
}

/**
 * The corners of the book in the photo at matAddInput: x,y pairs in the order top-left,
 * top-right, bottom-right, bottom-left. The book is the largest four-cornered convex outline
 * covering at least a tenth of the photo; without one, the photo inset by a tenth.
 */
JNIEXPORT jfloatArray JNICALL Java_com_midevo_bookshelf_CutImage_getPoints(
        JNIEnv *env, jclass, jlong matAddInput) {
    JavaMats mats(env);
    cv::Mat source = mats.view(matAddInput);
    float w = (float) source.cols, h = (float) source.rows;
    float points[8] = {w * 0.1f, h * 0.1f, w * 0.9f, h * 0.1f, w * 0.9f, h * 0.9f, w * 0.1f, h * 0.9f};

    cv::Mat edges = gray(source);
    cv::GaussianBlur(edges, edges, cv::Size(5, 5), 0);
    cv::Canny(edges, edges, 50, 150);
    cv::dilate(edges, edges, cv::Mat());
    std::vector<std::vector<cv::Point>> contours;
    cv::findContours(edges, contours, cv::RETR_EXTERNAL, cv::CHAIN_APPROX_SIMPLE);
    std::vector<cv::Point> best;
    double bestArea = w * h / 10.0;
    for (const std::vector<cv::Point> &contour : contours) {
        std::vector<cv::Point> approx;
        cv::approxPolyDP(contour, approx, 0.02 * cv::arcLength(contour, true), true);
        double area = std::fabs(cv::contourArea(approx));
        if (approx.size() == 4 && area >= bestArea && cv::isContourConvex(approx)) {
            best = approx;
            bestArea = area;
        }
    }
    if (!best.empty()) {
        // top-left has the smallest x+y, bottom-right the largest; top-right the largest x-y
        cv::Point tl = best[0], tr = best[0], br = best[0], bl = best[0];
        for (const cv::Point &p : best) {
            if (p.x + p.y < tl.x + tl.y) tl = p;
            if (p.x + p.y > br.x + br.y) br = p;
            if (p.x - p.y > tr.x - tr.y) tr = p;
            if (p.x - p.y < bl.x - bl.y) bl = p;
        }
        const cv::Point corners[4] = {tl, tr, br, bl};
        for (int i = 0; i < 4; i++) {
            points[2 * i] = (float) corners[i].x;
            points[2 * i + 1] = (float) corners[i].y;
        }
    }
    jfloatArray result = env->NewFloatArray(8);
    env->SetFloatArrayRegion(result, 0, 8, points);
    return result;
}

/**
 * Straightens the four-cornered part of the photo at matAddInput given by pointsfordst (x,y
 * pairs: top-left, top-right, bottom-right, bottom-left) into a rectangle, in matrgb.
 */
JNIEXPORT void JNICALL Java_com_midevo_bookshelf_CutImage_getCutOneMat(
        JNIEnv *env, jclass, jlong matAddInput, jfloatArray pointsfordst, jlong matrgb) {
    JavaMats mats(env);
    float p[8];
    env->GetFloatArrayRegion(pointsfordst, 0, 8, p);
    cv::Point2f q[4] = {{p[0], p[1]}, {p[2], p[3]}, {p[4], p[5]}, {p[6], p[7]}};
    double width = std::max(1.0, (double) std::lround(std::max(cv::norm(q[0] - q[1]), cv::norm(q[3] - q[2]))));
    double height = std::max(1.0, (double) std::lround(std::max(cv::norm(q[0] - q[3]), cv::norm(q[1] - q[2]))));
    cv::Point2f d[4] = {{0, 0}, {(float) width - 1, 0}, {(float) width - 1, (float) height - 1}, {0, (float) height - 1}};
    cv::Mat source = mats.view(matAddInput);
    cv::Mat straight = mats.sized(matrgb, (int) height, (int) width, source.type());
    cv::warpPerspective(source, straight, cv::getPerspectiveTransform(q, d), straight.size());
}

}  // extern "C"
