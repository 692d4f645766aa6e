/*
 * Applies a RotateBitmap to an ImageViewTouchBase when run, passing along whether it should fit
 * the screen, so the call can be posted and carried out later.
 */
package com.lorlavik.oil.ui.photopicker;

class ZoomToRunnable implements Runnable {

    final RotateBitmap rotateBitmap;
    final boolean fitToScreen;
    final ImageViewTouchBase imageViewTouchBase;

    ZoomToRunnable(ImageViewTouchBase imageViewTouchBase, RotateBitmap rotateBitmap, boolean fitToScreen) {
        this.imageViewTouchBase = imageViewTouchBase;
        this.rotateBitmap = rotateBitmap;
        this.fitToScreen = fitToScreen;
    }

    @Override
    public void run() {
        imageViewTouchBase.setImageRotateBitmap(rotateBitmap, fitToScreen);
    }

}
