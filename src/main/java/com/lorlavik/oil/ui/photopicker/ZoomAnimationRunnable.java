/*
 * Animates a zoom on an ImageViewTouchBase one frame at a time. Each run computes the scale for
 * the time elapsed since startTime and applies it through zoomTo around a fixed center. It then
 * posts itself to the view's handler until durationMs has passed.
 */
package com.lorlavik.oil.ui.photopicker;

class ZoomAnimationRunnable implements Runnable {

    final float startScale;
    final long startTime;
    final float durationMs;
    final float deltaScale;
    final float centerY;
    final float centerX;
    final ImageViewTouchBase  imageViewTouchBase;

    ZoomAnimationRunnable(ImageViewTouchBase imageViewTouchBase, float durationMs,
            long startTime, float startScale, float deltaScale, float centerX, float centerY) {
        this.imageViewTouchBase = imageViewTouchBase;
        this.durationMs = durationMs;
        this.startTime = startTime;
        this.startScale = startScale;
        this.deltaScale = deltaScale;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void run() {
        long now = System.currentTimeMillis();
        // Elapsed time is capped at the duration so the last frame lands exactly on the target:
        // with startScale 1, deltaScale 0.005 per ms and 200 ms, the final frame sets 1 + 0.005 ×
        // 200 = 2.
        float currentMs = Math.min(durationMs, now - startTime);
        // deltaScale is a change per millisecond, not the total change.
        float newScale = startScale + deltaScale * currentMs;
        imageViewTouchBase.zoomTo(newScale, centerX, centerY);

        // The frame that reaches the full duration is not reposted, which ends the animation.
        if (currentMs < durationMs)
            imageViewTouchBase.handler.post(this);
    }

}
