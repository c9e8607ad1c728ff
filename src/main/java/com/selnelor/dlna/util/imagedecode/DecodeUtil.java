/*
 * JNI bindings to the native image decoder library. A handle is created from a host, port and
 * path, then decoded, interrupted or destroyed.
 */
package com.selnelor.dlna.util.imagedecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class DecodeUtil {
	
	static {
		// This runs when the class initializes, so a missing library fails the first use of
		// DecodeUtil.
		System.loadLibrary("imagedec");
	}
	
	public native static byte HI_ImageDeocde_Init();
	public native static byte HI_ImageDeocde_DeInit();

	public native static int HI_ImageDeocde_CreateHandle(String hostName, int port, String filePath);
	public native static int HI_ImageDeocde_DestroyHandle(int imageHandle);
	public native static byte HI_ImageDeocde_Interrupt(int imageHandle);
    /**
     * Gives image bounds or a full bitmap depending on bfOption.
     */
    public native static Bitmap HI_Decode_HTTP_Image(int imageHandle, int imageLength, BitmapFactory.Options bfOption);


}
