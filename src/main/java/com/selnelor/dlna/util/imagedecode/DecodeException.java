/*
 * Checked exception for image decode failures, with a fixed default message.
 */
package com.selnelor.dlna.util.imagedecode;

public class DecodeException extends Exception {

    public DecodeException() {
        super("DecodeException");
    }

    public DecodeException(String msg) {
        super(msg);
    }
}
