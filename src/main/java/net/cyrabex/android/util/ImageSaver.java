/*
 * Writes raw image bytes to a file, replacing any previous content, after checking that the byte
 * count does not exceed the value from Utils.getAvailableStorage. It then records the rotation in
 * the file's EXIF orientation tag. It returns false when space is short or the write throws, and
 * true otherwise, even if the EXIF step fails.
 */
package net.cyrabex.android.util;

import android.media.ExifInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageSaver {
    public static boolean saveImage(byte[] data, String filePath, int orientation) {

        int exifOrientation = 0;
        // Only 90, 180 and 270 map to EXIF constants; any other nonzero angle leaves 0, and that
        // value is still written to the tag below.
        switch (orientation) {
            case 180:
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            case 90:
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
        }

        if (data.length <= Utils.getAvailableStorage()) {

            File file = new File(filePath);
            // A failed createNewFile is only printed; the stream opened next reports any real
            // failure.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }

            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            try {
                fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                bos.write(data);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {

                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // EXIF is rewritten only after both streams are closed, so it reads the complete file.
            if (orientation != 0) {
                try {
                    ExifInterface exif = new ExifInterface(filePath);
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
                    exif.saveAttributes();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;

        } else {
            return false;
        }

    }
}
