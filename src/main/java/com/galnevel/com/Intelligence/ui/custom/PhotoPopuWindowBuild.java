/*
 * Runs the avatar flow across activity results. Build shows a two-item sheet and then starts
 * either the gallery picker or the camera. cropRawPhoto takes the resulting image URI and starts
 * the system crop into a new file. getImageContentUri turns file paths into MediaStore URIs for
 * both the camera output and the crop output. After result 162 the caller reads the crop file from
 * the public fields.
 */
package com.galnevel.com.Intelligence.ui.custom;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.galnevel.com.Intelligence.R;

import java.io.File;
import java.util.Arrays;

/**
 * 头像选择：相册或拍照，再裁剪
 * <p>
 * Results come back to the activity's onActivityResult: 160 the picked image, 161 the photo in
 * temp_head_image.jpg on external storage, 162 the crop in mUriPath. Files are passed to other
 * apps as MediaStore content URIs, since file URIs may not leave the app.
 */
public class PhotoPopuWindowBuild {
    private Activity mContext;
    private AnimotionPopupWindow popupWindow;
    private String savePath;
    /**
     * Crop output, set by cropRawPhoto.
     */
    public Uri mUriPath;
    /**
     * Name of the crop file: head_ plus the current milliseconds, so each crop goes to a new file.
     */
    public String photoname;
    public File photofile;

    public PhotoPopuWindowBuild(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * Shows the choice at the bottom of btn's window. The cropped image is saved under savePath.
     */
    public PhotoPopuWindowBuild Build(View btn, String savePath) {
        this.savePath = savePath;
        // The item order fixes the callback positions: 0 is the gallery entry and 1 is the camera
        // entry.
        popupWindow = new AnimotionPopupWindow(mContext, Arrays.asList(mContext.getString(R.string.views_photo_gallery),
                mContext.getString(R.string.views_photo_camera)), mContext.getString(R.string.views_photo_title));
        popupWindow.show();
        // The listener is set after show. AnimotionPopupWindow reads it only at click time, so
        // this order still works.
        popupWindow.setAnimotionPopupWindowOnClickListener(new AnimotionPopupWindow.AnimotionPopupWindowOnClickListener() {
            @Override
            public void onItemClick(int position) {
                // The sheet is dismissed first so it is gone before the other activity opens.
                popupWindow.dismiss();
                if (position == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    mContext.startActivityForResult(intent, 160);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // When external storage is not mounted, the capture intent gets no
                    // EXTRA_OUTPUT. The camera then returns a small thumbnail in the result data
                    // instead of writing the temp file.
                    if (hasSdcard()) {
                        // The file name is the same every time, so each new photo replaces the
                        // previous one.
                        File tempFile = new File(Environment.getExternalStorageDirectory(), "temp_head_image.jpg");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageContentUri(tempFile));
                        // The write grant lets the camera app write into the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    mContext.startActivityForResult(intent, 161);
                }
            }
        });
        return this;
    }

    /**
     * Crops uri to a 300 x 300 square saved as a new file under the save path.
     */
    public void cropRawPhoto(Uri uri) {
        // All three public fields are set before the crop starts, so they describe this crop when
        // result 162 arrives; a later call replaces them.
        photoname = "head_" + System.currentTimeMillis() + ".jpg";
        photofile = new File(savePath, photoname);
        mUriPath = getImageContentUri(photofile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false, the crop writes to the EXTRA_OUTPUT URI instead of putting a
        // bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUriPath);
        // The read grant covers the source image and the write grant covers the output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mContext.startActivityForResult(intent, 162);
    }

    public static boolean hasSdcard() {
        // Returns true only when storage is mounted read-write; a read-only mount counts as
        // absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The MediaStore URI of file, added to MediaStore when not there yet.
     */
    public Uri getImageContentUri(File file) {
        String path = file.getAbsolutePath();
        // Looks for an existing MediaStore row whose DATA column equals the file's absolute path.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Appending the row's _ID gives the item URI; for example, row 42 yields
                    // EXTERNAL_CONTENT_URI/42.
                    return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        // When no row exists yet, inserting one that holds only the path creates the entry and
        // returns its URI. ContentResolver.insert may also return null.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        return mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
