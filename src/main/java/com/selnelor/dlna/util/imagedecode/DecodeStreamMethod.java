package com.selnelor.dlna.util.imagedecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.selnelor.dlna.util.CommonDef;

import java.net.URL;

/**
 * Decodes an image fetched over HTTP through the native decoder, which is addressed by the URL's
 * host, port and path.
 */
public class DecodeStreamMethod extends DecodeMethod {

    private static final String TAG = "DecodeStreamMethod";

    private URL urlObj;

    /** Native decoder handle */
    private int imageHandle;
    
    private int imageLength = 0;

    public DecodeStreamMethod(URL urlObj, int imageLength, int width, int height) {

        this.urlObj = urlObj;
        this.targetWidth = width;
        this.targetHeight = height;
        this.imageLength = imageLength;
    }

    /**
     * Bounds-only pass: it reads the size without building pixels. A zero handle is reported as
     * out of memory. Other exceptions are logged and swallowed, so width and height keep their
     * earlier values.
     */
    @Override
    public void prepare() throws DecodeException {
        BitmapFactory.Options bfOption = new BitmapFactory.Options();
        bfOption.inJustDecodeBounds = true;
        try {
            Log.d(TAG, "before " + "HI_Decode_HTTP_Image");
            imageHandle = DecodeUtil.HI_ImageDeocde_CreateHandle(urlObj.getHost(), urlObj.getPort(), urlObj.getPath());
            
            if (imageHandle == 0) {
                throw new DecodeOutOfMemoryException("out of memory");
            }
            DecodeUtil.HI_Decode_HTTP_Image(imageHandle, imageLength, bfOption);
            Log.d(TAG, " new decode" + " width : " + bfOption.outWidth + "deocde heigth : " + bfOption.outHeight);
            this.width = bfOption.outWidth;
            this.height = bfOption.outHeight;
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "OutOfMemoryError decodeStream inJustDecodeBounds", e);
            throw new DecodeOutOfMemoryException("out of memory");
        } catch (DecodeException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "UnsupportedEncodingException", e);
        }

        // Only positive bounds replace the stored size.
        if (bfOption.outWidth > 0 && bfOption.outHeight > 0) {
            this.width = bfOption.outWidth;
            this.height = bfOption.outHeight;
        }
    }

    /**
     * Needs prepare to have run first, because it reuses imageHandle and the measured width and
     * height. It destroys the handle, so each decode needs a prepare of its own.
     */
    @Override
    public Bitmap decode() throws DecodeException {
        BitmapFactory.Options bfOption = new BitmapFactory.Options();
        bfOption.inJustDecodeBounds = false;
        bfOption.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // Scale down by the larger of the width and height ratios
        float widthRatio = (float) this.width / this.targetWidth;
        float heightRatio = (float) this.height / this.targetHeight;
        int sampleSize = (int) Math.max(Math.floor(widthRatio), Math.floor(heightRatio));

        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        
        sampleSize = this.getSquareFloor(sampleSize);
        Log.d(TAG, "sampleSize=" + sampleSize);
        bfOption.inSampleSize = sampleSize;
        // Either way the handle is destroyed once the image is decoded.
        if (CommonDef.isSupportCertification()) {        
            Bitmap tempBitmap = DecodeUtil.HI_Decode_HTTP_Image(imageHandle, imageLength, bfOption);
            DecodeUtil.HI_ImageDeocde_DestroyHandle(imageHandle);
            return tempBitmap;
        }
        Bitmap bitmap = DecodeUtil.HI_Decode_HTTP_Image(imageHandle, imageLength, bfOption);
        DecodeUtil.HI_ImageDeocde_DestroyHandle(imageHandle);
        imageHandle = 0;
        return bitmap;
    }

    @Override
    public void interrupt() {
        // A zero handle means none is held (none was created, or decode destroyed it), so there
        // is nothing to interrupt.
        if (imageHandle != 0) {
            DecodeUtil.HI_ImageDeocde_Interrupt(imageHandle);
        }
    }

}
