/*
 * Static picture helpers: opening Transferee's full-screen viewer, writing a bitmap as a JPEG
 * through MediaStore, decoding a file at reduced size, and locating the app's picture folder.
 */
package com.garsalia.frame.common;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.review.transfer.Transferee;

import java.io.File;
import java.io.OutputStream;

/**
 * 图片工具: the full-screen viewer, saving to the album, sampled decoding and the app's picture
 * folder. Rebuilt from the callers.
 */
public class PictureUtil {

    /** Largest width and height getSmallBitmap decodes to (sampled by powers of two). */
    private static final int SMALL_WIDTH = 480;
    private static final int SMALL_HEIGHT = 800;

    /** 查看大图 from the first picture; from is the view the pictures open from. */
    public static void reViewPictureArray(Transferee transferee, String[] urls, ImageView from,
                                          Transferee.OnTransfereeLongClickListener listener) {
        reViewPictureArray(transferee, urls, from, listener, 0);
    }

    /** 查看大图 from picture index; a long press on one calls listener(imageView, position). */
    public static void reViewPictureArray(Transferee transferee, String[] urls, ImageView from,
                                          Transferee.OnTransfereeLongClickListener listener, int index) {
        transferee.show(urls, index, listener);
    }

    /** 保存到相册 (MediaStore); true on success. */
    public static boolean saveImageToAlbum(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        // Named after the current time in milliseconds so repeated saves get distinct names.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // Inserting first creates the entry and gives the Uri to write into; a null Uri means
            // the provider refused it.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            try {
                // Quality 100 keeps the most detail JPEG allows; compress's result becomes the
                // method's result, and the stream is closed whether or not it succeeds.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Any failure, from the provider or the stream, is logged and reported as false.
            e.printStackTrace();
            return false;
        }
    }

    /** Decodes the file sampled down to fit SMALL_WIDTH x SMALL_HEIGHT; null when unreadable. */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while the next halving still keeps both sides at or above 480 by
        // 800: a 2000 by 3000 file goes to 2 (1000 by 1500) and stops there, because at 4 the
        // height 750 would fall below 800. An unreadable file leaves both sizes at -1, so the size
        // stays 1.
        while (options.outWidth / (sampleSize * 2) >= SMALL_WIDTH
                && options.outHeight / (sampleSize * 2) >= SMALL_HEIGHT) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The app's picture folder ("pictures" under the app's external files, else its files), created if missing. */
    public static File getFileDir() {
        // External app storage can be absent, for example when shared storage is not mounted, so
        // internal files serve as the fallback.
        File base = JYApplication.getInstance().getExternalFilesDir(null);
        if (base == null) {
            base = JYApplication.getInstance().getFilesDir();
        }
        File dir = new File(base, "pictures");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
