/*
 * Starts the save chosen in the long-press dialog by asking the shared ImageLoader to load the
 * image path; SaveImageLoadingListener does the copying once the load completes.
 */
package com.lorlavik.oil.ui.photopicker;

import android.content.DialogInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlavik.oil.AppConfig;

class SaveImageClickListener implements DialogInterface.OnClickListener {

    final String imagePath;
    final PhotoLongClickListener longClickListener;

    SaveImageClickListener(PhotoLongClickListener listener, String imagePath) {
        this.longClickListener = listener;
        this.imagePath = imagePath;
    }

    /**
     * The dialog has a single item, so which is not checked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 保存图片到相册
        ImageLoader.getInstance().loadImage(imagePath, AppConfig.imageOptions,
                new SaveImageLoadingListener(this));

    }

}
