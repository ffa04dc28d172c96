/*
 * Pads a bitmap into a square whose side is its longer dimension, filling the background with the
 * given colour and centring the image along its shorter axis.
 */
package com.midevo.bookshelf.CumstomView.cropper;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapUtils {

    public static Bitmap makeSquare(Bitmap src,int color){
        if(src==null) return null;
        Bitmap dst = null;
        int size = Math.max(src.getWidth(),src.getHeight());
        dst = Bitmap.createBitmap(size,size,src.getConfig());
        Canvas canvas = new Canvas(dst);
        canvas.drawColor(color);
        int dx = 0,dy = 0;
        // For 400x300 the square is 400 wide, and the image is drawn 50 pixels down.
        if(src.getWidth()>src.getHeight()){
            dx=0;
            dy=(src.getWidth()-src.getHeight())/2;
        }else {
            dy=0;
            dx=(src.getHeight()-src.getWidth())/2;
        }
        canvas.drawBitmap(src,dx,dy,null);

        return dst;
    }
}
