/*
 * Decode failure for running out of memory, also thrown when the native decoder returns a zero
 * handle.
 */
package com.selnelor.dlna.util.imagedecode;

public class DecodeOutOfMemoryException extends DecodeException {

    public DecodeOutOfMemoryException() {
        super("out of memory");
    }

    public DecodeOutOfMemoryException(String msg) {
        super(msg);
    }
}
