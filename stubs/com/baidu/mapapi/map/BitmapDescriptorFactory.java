// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory: makes marker icons from an app image
// (loaded with the context given to SDKInitializer.initialize) or from a snapshot of a view, so
// changing the view afterwards does not change the icon.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resourceId));
    }

    public static BitmapDescriptor fromView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        // A bitmap cannot be empty, so a view that measures to nothing gives a 1x1 icon.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
