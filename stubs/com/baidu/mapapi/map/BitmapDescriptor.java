// Stand-in for the Baidu Map SDK's BitmapDescriptor: a marker icon, held as a bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
