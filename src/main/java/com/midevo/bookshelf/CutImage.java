/*
 * Declares JNI entry points that are implemented in native code. The native library must be loaded
 * before any call, or the JVM throws UnsatisfiedLinkError. The long arguments are passed unchanged
 * to native code, and the float arrays carry point values between Java and native code.
 */
package com.midevo.bookshelf;

public class CutImage {
    public static native String hello(String input1, String input2, String input3);

    /** opencv start*/
    public static native long test(long i, long j);

    public static native int testInt(int i, int j);
    
    public static native void cutfromopencv(long matAddInput, long matrgb, long pointids);
    
    public static native void cutfromopencvs(long matAddInput, long points, long pcounts);
    
    public static native float[] getPoints(long matAddInput);

    public static native void getCutOneMat(long matAddInput,float[] pointsfordst,long matrgb);
}
