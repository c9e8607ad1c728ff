/*
 * Maps the numeric video codec codes 0 to 15 to enum constants, each with a display label, and
 * turns any other code into the UNKNOWN constant. Each constant stores its code and label, and
 * getFormat does the reverse lookup with a switch.
 */
package com.selnelor.dlna.file.util;

public enum VideoFormat {
    HI_UNF_VCODEC_TYPE_MPEG2(0, "MPEG2"),
    HI_UNF_VCODEC_TYPE_MPEG4(1, "MPEG4"),
    HI_UNF_VCODEC_TYPE_AVS(2, "AVS"),
    HI_UNF_VCODEC_TYPE_H263(3, "H263"),
    HI_UNF_VCODEC_TYPE_H264(4, "H264"),
    HI_UNF_VCODEC_TYPE_REAL8(5, "REAL"),
    HI_UNF_VCODEC_TYPE_REAL9(6, "REAL"),
    HI_UNF_VCODEC_TYPE_VC1(7, "VC-1"),
    HI_UNF_VCODEC_TYPE_VP6(8, "VP6"),
    HI_UNF_VCODEC_TYPE_VP6F(9, "VP6F"),
    HI_UNF_VCODEC_TYPE_VP6A(10, "VP6A"),
    HI_UNF_VCODEC_TYPE_MJPEG(11, "MJPEG"),
    HI_UNF_VCODEC_TYPE_SORENSON(12, "SORENSON SPARK"),
    HI_UNF_VCODEC_TYPE_DIVX3(13, "DIVX3"),
    HI_UNF_VCODEC_TYPE_RAW(14, "RAW"),
    HI_UNF_VCODEC_TYPE_JPEG(15, "JPEG"),
    HI_UNF_VCODEC_TYPE_BUTT(16, "UNKNOWN");
    
    private int value;
    /**
     * This display label is separate from Enum.name(), which still returns the constant
     * identifier, so getName() on HI_UNF_VCODEC_TYPE_VC1 gives "VC-1".
     */
    private String name;
    VideoFormat (int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }
    
    public String getName() {
        return name;
    }

    /**
     * The result starts as BUTT, so any code with no case, such as 16, 99 or -1, returns it;
     * getFormat(4) returns the H264 constant, whose getName() is "H264".
     */
    public static VideoFormat getFormat(int formatNum) {
        VideoFormat format = VideoFormat.HI_UNF_VCODEC_TYPE_BUTT;
        switch(formatNum) {
        case 0:
            format = VideoFormat.HI_UNF_VCODEC_TYPE_MPEG2;
            break;
        case 1:
            format = VideoFormat.HI_UNF_VCODEC_TYPE_MPEG4;
            break;
        case 2:
            format = VideoFormat.HI_UNF_VCODEC_TYPE_AVS;
            break;
        case 3:
            format = VideoFormat.HI_UNF_VCODEC_TYPE_H263;
            break;
        case 4:
            format = VideoFormat.HI_UNF_VCODEC_TYPE_H264;
            break;
        // Codes 5 and 6 give different constants that share the label "REAL", so getName() cannot
        // tell them apart but getValue() can.
        case 5:
            format = VideoFormat.HI_UNF_VCODEC_TYPE_REAL8;
            break;
        case 6:
            format = VideoFormat.HI_UNF_VCODEC_TYPE_REAL9;
            break;
        case 7:
            format = VideoFormat.HI_UNF_VCODEC_TYPE_VC1;
            break;
        case 8:
            format = VideoFormat.HI_UNF_VCODEC_TYPE_VP6;
            break;
        case 9:
            format = VideoFormat.HI_UNF_VCODEC_TYPE_VP6F;
            break;
        case 10:
            format = VideoFormat.HI_UNF_VCODEC_TYPE_VP6A;
            break;
        case 11:
            format = VideoFormat.HI_UNF_VCODEC_TYPE_MJPEG;
            break;
        case 12:
            format = VideoFormat.HI_UNF_VCODEC_TYPE_SORENSON;
            break;
        case 13:
            format = VideoFormat.HI_UNF_VCODEC_TYPE_DIVX3;
            break;
        case 14:
            format = VideoFormat.HI_UNF_VCODEC_TYPE_RAW;
            break;
        case 15:
            format = VideoFormat.HI_UNF_VCODEC_TYPE_JPEG;
            break;
        }
        
        return format;
    }
}
