/*
 * Saves a loaded image to the gallery. When the load completes, it copies the image loader's
 * disk-cache file for the path into the app's external DCIM folder, using the path's last segment
 * as the name. It then shows a success toast and registers the copy with MediaStore. Start,
 * failure and cancel are ignored, so a failed load saves nothing and tells the user nothing.
 */
package com.lorlavik.oil.ui.photopicker;

import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorlavik.oil.MyApplication;
import com.lorlavik.oil.ui.BaseActivity;
import com.lorlavik.oil.util.ImageFileUtils;

import java.io.File;
import java.io.FileNotFoundException;

class SaveImageLoadingListener implements ImageLoadingListener {

    final SaveImageClickListener saveClickListener;

    SaveImageLoadingListener(SaveImageClickListener listener) {
        this.saveClickListener = listener;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The cached file is copied, not the decoded bitmap, so the saved bytes are the downloaded
        // ones; if the image isn't in the disk cache, nothing is saved.
        File file = ImageLoader.getInstance().getDiskCache().get(saveClickListener.imagePath);
        if (file == null)
            return;
        String path = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DCIM)
                .getAbsolutePath();
        // The file name is whatever follows the last slash: "photos/a1.jpg" gives index 6 and
        // "a1.jpg". A path with no slash is skipped.
        int index = saveClickListener.imagePath.lastIndexOf("/");
        if (index < 0)
            return;
        String fileName = saveClickListener.imagePath.substring(index + 1);
        String savePath = path + "/" + fileName;
        File saveFile = new File(savePath);
        ImageFileUtils.copyFile(file, saveFile, true);
        // Only the toast depends on the activity still running; the copy above and the MediaStore
        // insert below happen either way.
        if (!saveClickListener.longClickListener.pagerAdapter.fragment.getActivity().isFinishing())
            ((BaseActivity) saveClickListener.longClickListener.pagerAdapter.fragment
                    .getActivity()).showToast("保存成功");
        try {
            // Adds the copied file to the system image gallery, titled with the file name; a
            // FileNotFoundException is only logged.
            MediaStore.Images.Media.insertImage(
                    saveClickListener.longClickListener.pagerAdapter.fragment.getActivity()
                            .getContentResolver(), savePath, fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

}
