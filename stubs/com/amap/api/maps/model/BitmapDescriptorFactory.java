/** Stand-in for AMap's BitmapDescriptorFactory: wraps an app drawable or a drawn view as a bitmap. */
package com.amap.api.maps.model;

import android.app.ActivityThread;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(BitmapFactory.decodeResource(
                ActivityThread.currentApplication().getResources(), resId));
    }

    /** Measures and lays the view out at its wanted size and draws it into a bitmap. */
    public static BitmapDescriptor fromView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
