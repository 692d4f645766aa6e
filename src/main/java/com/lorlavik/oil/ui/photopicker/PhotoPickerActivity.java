/*
 * Runs a two-step flow. onClick launches the camera or the gallery, and onActivityResult decodes
 * the returned picture into the bitmap field. It then either saves the picture at once or switches
 * to the crop layout and waits for the save button. saveAndFinish writes the JPEG to the internal
 * cache and ends the activity with its Uri. The bitmap field is shared between onActivityResult
 * and the save click, so the crop save only works after a picture has been decoded.
 */
package com.lorlavik.oil.ui.photopicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.lorlavik.oil.R;
import com.lorlavik.oil.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a photo or picks one from the gallery. With the extra isCrop the picture is shown in the
 * crop view first and its framed square is kept. Returns RESULT_OK with the saved JPEG as a file
 * Uri in "crop_image_uri".
 */
public class PhotoPickerActivity extends BaseActivity implements View.OnClickListener {

    static final int TAKE_PHOTO = 1;
    static final int PICK_PHOTO = 2;

    boolean isCrop;
    /**
     * Set when the camera is launched and read back in onActivityResult; the camera result is read
     * from this file rather than from the returned Intent.
     */
    File photoFile;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_pic_popup);
        isCrop = getIntent().getBooleanExtra("isCrop", false);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                // 拍照
                photoFile = new File(getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takeIntent, TAKE_PHOTO);
                break;
            case R.id.btn_pick_photo:
                // 从相册选择
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
                break;
            // The save and discard buttons exist only in the crop layout, so this case is reached
            // only after onActivityResult has decoded the bitmap and switched layouts.
            case R.id.save:
                // The frame is used in bitmap pixels and cut out with createBitmap, so it has to
                // lie within the bitmap.
                Rect frame = CropImageView.frameOf(bitmap);
                saveAndFinish(Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(),
                        frame.height()));
                break;
            default:
                // btn_cancel and discard
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick returns here with nothing changed, leaving the chooser
        // buttons on screen.
        if (resultCode != RESULT_OK)
            return;
        // A camera photo is read from the file chosen before launch; a gallery pick is read from
        // the content Uri in the result.
        Uri uri = requestCode == TAKE_PHOTO ? Uri.fromFile(photoFile) : data.getData();
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (isCrop) {
            setContentView(R.layout.activity_crop);
            ((CropImageView) findViewById(R.id.image)).setImageRotateBitmap(new RotateBitmap(bitmap), true);
            findViewById(R.id.save).setOnClickListener(this);
            findViewById(R.id.discard).setOnClickListener(this);
        } else {
            saveAndFinish(bitmap);
        }
    }

    void saveAndFinish(Bitmap picture) {
        // Every save writes a new timestamped file in the internal cache; earlier files are left
        // in place.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, the activity stays open and no result is set.
            return;
        }
        Intent result = new Intent();
        result.putExtra("crop_image_uri", Uri.fromFile(file));
        setResult(RESULT_OK, result);
        finish();
    }
}
