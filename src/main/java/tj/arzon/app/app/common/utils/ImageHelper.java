/*
 * Image file helpers for the WebView upload flow. create_image makes an empty JPEG file for the
 * camera to write into, and getByteFromUri reads a content or file URI fully into memory.
 * compressImages writes those bytes to a temporary file, compresses it with Compressor and returns
 * a file URI. The presenter chains getByteFromUri into compressImages, so a null from either step
 * flows through and the caller treats it as no file picked.
 */
package tj.arzon.app.app.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageHelper {

    /**
     * Returns null when the file cannot be created, because the IOException is only printed. Names
     * look like img_<yyyyMMdd_HHmmss>_<random>.jpg in the app's external Pictures directory.
     */
    public static File create_image(Context context) {
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = null;
        try {
            imageFile = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    public static Uri compressImages(byte[] imageBytes, Context context) {
        if (imageBytes == null) {
            return null;
        }
        try {
            // The bytes go to a file first because Compressor works on a File. Both files are only
            // marked deleteOnExit, so they stay on disk while the process lives.
            File imageFile = File.createTempFile("temp", ".jpeg");
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                fos.write(imageBytes);
            }
            File compressedImage = new Compressor(context).compressToFile(imageFile);
            imageFile.deleteOnExit();
            compressedImage.deleteOnExit();
            return Uri.fromFile(compressedImage);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null if the URI cannot be opened or any read fails, because the catch returns before
     * toByteArray. Closing a ByteArrayOutputStream has no effect, so its contents are still
     * readable after the finally block.
     */
    public static byte[] getByteFromUri(Uri fileurl, Context context) {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(fileurl);
            // Reads in 1024-byte chunks until read returns -1. For example, a 2500-byte image
            // takes reads of 1024, 1024 and 452 bytes.
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            if (inputStream == null) {
                return null;
            }
            int reads;
            while ((reads = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, reads);
            }
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                byteBuffer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return byteBuffer.toByteArray();
    }
}
