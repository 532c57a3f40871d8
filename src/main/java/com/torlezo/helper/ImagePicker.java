/*
 * Starts the camera, gallery and crop activities with fixed request codes, and turns a returned
 * Uri back into a file path. Files are shared with other apps as FileProvider content Uris
 * carrying read and write grants. The calling activity's onActivityResult tells results apart by
 * REQUEST_CAMERA, REQUEST_GALLERY or REQUEST_CROP and reads the files at the paths it passed in.
 */
package com.torlezo.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 描述 拍照、相册选图与裁剪
 */
public class ImagePicker {
    /**
     * These come back to onActivityResult and must not clash with other request codes the calling
     * activity uses.
     */
    public static final int REQUEST_CAMERA = 42;
    public static final int REQUEST_GALLERY = 43;
    public static final int REQUEST_CROP = 45;

    /**
     * 拍照，照片写入outPath
     */
    public static void openCamera(Activity activity, String outPath) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo to this Uri, so the picture is read from outPath
        // rather than from the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri(activity, outPath));
        // The grant flags let the camera app read and write the FileProvider Uri it was given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 从相册选图
     */
    public static void openGallery(Activity activity) {
        // The result Intent's data is a content Uri for the chosen image; getPathFromUri can turn
        // it into a path.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 裁剪图片，结果写入dstPath
     */
    public static void cropImage(Activity activity, String srcPath, String dstPath, int width, int height) {
        // An action outside the public SDK; on a device with no app handling it,
        // startActivityForResult throws ActivityNotFoundException.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(fileUri(activity, srcPath), "image/*");
        intent.putExtra("crop", "true");
        // Aspect ratio and output size both come from width and height, so 300 by 300 gives a
        // square 300 px crop.
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // Keeps the bitmap out of the result Intent; the cropped image is read from dstPath
        // instead.
        intent.putExtra("return-data", false);
        Uri output = fileUri(activity, dstPath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The output goes in the clip data too, so the write grant covers it.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 文件的content Uri（file:// Uri 不可传给其他应用）
     */
    private static Uri fileUri(Context context, String path) {
        // The authority is the package name plus .fileprovider and must match a provider in the
        // manifest. The path must lie under a directory that provider exposes, or getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    /**
     * Uri转文件路径，无法解析时返回null
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file Uri already holds the path; every other scheme goes through the content resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks only for the DATA column; if the provider lacks it, getColumnIndexOrThrow throws.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null, and the finally block closes the cursor on every path,
            // exceptions included.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }
}
