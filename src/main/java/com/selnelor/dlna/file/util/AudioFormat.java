/*
 * Maps integer audio codec codes to enum constants that each carry a short display label.
 * getFormat turns a raw code back into a constant through a switch and falls back to FORMAT_BUTT,
 * whose label is "UNKNOWN", for any code without a case. MediaInfo reads a code from a media
 * player reply and passes it through getFormat(...).getName() to get printable text. The codes run
 * densely from 0 to 52 and then jump to sparse hexadecimal values from 0x100 up, so a constant's
 * ordinal and its code agree only in the first run.
 */
package com.selnelor.dlna.file.util;

/***************************************************************
 * Enumeration used to represent different audio formats.
 *
 ***************************************************************/
public enum AudioFormat
{
    /**
     * Codes 0 through 52 are consecutive, so for these constants ordinal() equals getValue().
     * Converting code must still use getValue(), because the two stop matching from FORMAT_PCM on.
     */
    FORMAT_MP2(0, "MP2"),
    FORMAT_MP3(1,"MP3"),
    FORMAT_AAC(2,"AAC"),
    FORMAT_AC3(3,"AC3"),
    FORMAT_DTS(4,"DTS"),
    FORMAT_VORBIS(5,"VORBIS"),
    FORMAT_DVAUDIO(6,"DVAUDIO"),
    FORMAT_WMAV1(7,"WMAV1"),
    FORMAT_WMAV2(8,"WMAV2"),
    FORMAT_MACE3(9,"MACE3"),
    FORMAT_MACE6(10,"MACE6"),
    FORMAT_VMDAUDIO(11,"VMDAUDIO"),
    FORMAT_SONIC(12,"SONIC"),
    FORMAT_SONIC_LS(13,"SONIC_LS"),
    FORMAT_FLAC(14,"FLAC"),
    FORMAT_MP3ADU(15,"MP3ADU"),
    FORMAT_MP3ON4(16,"MP3ON4"),
    FORMAT_SHORTEN(17,"SHORTEN"),
    FORMAT_ALAC(18,"ALAC"),
    FORMAT_WESTWOOD_SND1(19,"WESTWOOD_SND1"),
    FORMAT_GSM(20,"GSM"),
    FORMAT_QDM2(21,"QDM2"),
    FORMAT_COOK(22,"COOK"),
    FORMAT_TRUESPEECH(23,"TRUESPEECH"),
    FORMAT_TTA(24,"TTA"),
    FORMAT_SMACKAUDIO(25,"SMACKAUDIO"),
    FORMAT_QCELP(26,"QCELP"),
    FORMAT_WAVPACK(27,"WAVPACK"),
    FORMAT_DSICINAUDIO(28,"DSICINAUDIO"),
    FORMAT_IMC(29,"IMC"),
    FORMAT_MUSEPACK7(30,"MUSEPACK7"),
    FORMAT_MLP(31,"MLP"),
    FORMAT_GSM_MS(32,"GSM_MS"),
    FORMAT_ATRAC3(33,"ATRAC3"),
    FORMAT_VOXWARE(34,"VOXWARE"),
    FORMAT_APE(35,"APE"),
    FORMAT_NELLYMOSER(36,"NELLYMOSER"),
    FORMAT_MUSEPACK8(37,"MUSEPACK8"),
    FORMAT_SPEEX(38,"SPEEX"),
    FORMAT_WMAVOICE(39,"WMAVOICE"),
    FORMAT_WMAPRO(40,"WMAPRO"),
    FORMAT_WMALOSSLESS(41,"WMALOSSLESS"),
    FORMAT_ATRAC3P(42,"ATRAC3P"),
    FORMAT_EAC3(43,"EAC3"),
    FORMAT_SIPR(44,"SIPR"),
    FORMAT_MP1(45,"MP1"),
    FORMAT_TWINVQ(46,"TWINVQ"),
    FORMAT_TRUEHD(47,"TRUEHD"),
    FORMAT_MP4ALS(48,"MP4ALS"),
    FORMAT_ATRAC1(49,"ATRAC1"),
    FORMAT_BINKAUDIO_RDFT(50,"BINKAUDIO_RDFT"),
    FORMAT_BINKAUDIO_DCT(51,"BINKAUDIO_DCT"),
    /**
     * FORMAT_DRA ends the dense run at 52. getFormat(53) through getFormat(255) hit no case and
     * return FORMAT_BUTT.
     */
    FORMAT_DRA(52,"DRA"),
    /**
     * 0x100 is 256 decimal, so FORMAT_PCM has ordinal 53 but code 256. From here the values are
     * written in hex, and getFormat's cases use the same literals.
     */
    FORMAT_PCM(0x100,"PCM"),
    FORMAT_PCM_BLURAY(0x121,"PCM_BLURAY"),
    FORMAT_ADPCM(0x130,"ADPCM"),
    /**
     * The three AMR constants take adjacent codes 0x160 to 0x162 (352 to 354). A code in the gaps
     * between groups, such as 0x163, falls back to FORMAT_BUTT.
     */
    FORMAT_AMR_NB(0x160,"AMR_NB"),
    FORMAT_AMR_WB(0x161,"AMR_WB"),
    FORMAT_AMR_AWB(0x162,"AMR_AWB"),
    FORMAT_RA_144(0x170,"RA_144"),
    FORMAT_RA_288(0x171,"RA_288"),
    FORMAT_DPCM(0x180,"DPCM"),
    /**
     * The G-series constants fill 0x190 through 0x195 (400 to 405) without gaps, and each has its
     * own case.
     */
    FORMAT_G711(0x190,"G711"),
    FORMAT_G722(0x191,"G722"),
    FORMAT_G7231(0x192,"G7231"),
    FORMAT_G726(0x193,"G726"),
    FORMAT_G728(0x194,"G728"),
    FORMAT_G729AB(0x195,"G729AB"),
    /**
     * FORMAT_MULTI at 0x1f0 (496) is the highest code that getFormat matches with an explicit
     * case.
     */
    FORMAT_MULTI(0x1f0,"MULTI"),
    /**
     * The label is "UNKNOWN", not "BUTT", unlike the other constants, whose labels repeat the
     * constant name without the FORMAT_ prefix. Its own code 0x1ff (511) has no case and reaches
     * this constant through the default branch.
     */
    FORMAT_BUTT(0x1ff,"UNKNOWN");

    /**
     * Each constant has a distinct value, which lets getFormat map a code to exactly one constant.
     */
    private int value;
    /**
     * Separate from Enum.name(). FORMAT_MP3.name() is "FORMAT_MP3", while FORMAT_MP3.getName() is
     * "MP3".
     */
    private String name;
    
    /**
     * Runs once per constant when the enum initializes and stores the pair given in its
     * declaration.
     */
    private AudioFormat(int value, String name)
    {
        this.value = value;
        this.name = name;
    }
    
    /**
     * This is the value to compare against raw codes or to pass back into getFormat. For example,
     * FORMAT_AMR_WB.getValue() is 0x161 (353).
     */
    public int getValue()
    {
        return this.value;
    }
    
    /**
     * Returns the label rather than the constant name; this is the text MediaInfo hands to its
     * callers.
     */
    public String getName()
    {
        return this.name;
    }
    
    /**
     * For every constant c, getFormat(c.getValue()) returns c: the cases cover every code except
     * FORMAT_BUTT's, and that code lands in the default. Negative, unlisted or gap codes also give
     * FORMAT_BUTT, so the result is never null. Example: getFormat(0x161) gives FORMAT_AMR_WB,
     * whose getName() is "AMR_WB"; getFormat(60) gives FORMAT_BUTT, whose getName() is "UNKNOWN".
     */
    public static AudioFormat getFormat(int formatNum)
    {
        // Preset to the fallback so that any unmatched code returns FORMAT_BUTT without a separate
        // assignment.
        AudioFormat format = AudioFormat.FORMAT_BUTT;
        
        // The cases repeat the declared codes by hand. A constant added above also needs a case
        // here, or getFormat returns FORMAT_BUTT for its code.
        switch(formatNum)
        {
            // Each case assigns and then breaks, so exactly one constant is chosen per code.
            // Without the break, control would fall through and the next case would overwrite the
            // choice.
            case 0:
                format =AudioFormat.FORMAT_MP2;
                break;
                
            case 1:
                format = AudioFormat.FORMAT_MP3;
                break;
                
            case 2:
                format = AudioFormat.FORMAT_AAC;
                break;
                
            case 3:
                format = AudioFormat.FORMAT_AC3;
                break;
                
            case 4:
                format = AudioFormat.FORMAT_DTS;
                break;
                
            case 5:
                format = AudioFormat.FORMAT_VORBIS;
                break;
                
            case 6:
                format = AudioFormat.FORMAT_DVAUDIO;
                break;
                
            case 7:
                format = AudioFormat.FORMAT_WMAV1;
                break;
                
            case 8:
                format = AudioFormat.FORMAT_WMAV2;
                break;
                
            case 9:
                format = AudioFormat.FORMAT_MACE3;
                break;
                
            case 10:
                format = AudioFormat.FORMAT_MACE6;
                break;
                
            case 11:
                format = AudioFormat.FORMAT_VMDAUDIO;
                break;
                
            case 12:
                format = AudioFormat.FORMAT_SONIC;
                break;
                
            case 13:
                format = AudioFormat.FORMAT_SONIC_LS;
                break;
                
            case 14:
                format = AudioFormat.FORMAT_FLAC;
                break;
                
            case 15:
                format = AudioFormat.FORMAT_MP3ADU;
                break;
                
            case 16:
                format = AudioFormat.FORMAT_MP3ON4;
                break;
                
            case 17:
                format = AudioFormat.FORMAT_SHORTEN;
                break;
                
            case 18:
                format = AudioFormat.FORMAT_ALAC;
                break;
                
            case 19:
                format = AudioFormat.FORMAT_WESTWOOD_SND1;
                break;
                
            case 20:
                format = AudioFormat.FORMAT_GSM;
                break;
                
            case 21:
                format = AudioFormat.FORMAT_QDM2;
                break;
                
            case 22:
                format = AudioFormat.FORMAT_COOK;
                break;
                
            case 23:
                format = AudioFormat.FORMAT_TRUESPEECH;
                break;
                
            case 24:
                format = AudioFormat.FORMAT_TTA;
                break;
                
            case 25:
                format = AudioFormat.FORMAT_SMACKAUDIO;
                break;
                
            case 26:
                format = AudioFormat.FORMAT_QCELP;
                break;
                
            case 27:
                format = AudioFormat.FORMAT_WAVPACK;
                break;
                
            case 28:
                format = AudioFormat.FORMAT_DSICINAUDIO;
                break;
                
            case 29:
                format = AudioFormat.FORMAT_IMC;
                break;
                
            case 30:
                format = AudioFormat.FORMAT_MUSEPACK7;
                break;
                
            case 31:
                format = AudioFormat.FORMAT_MLP;
                break;
                
            case 32:
                format = AudioFormat.FORMAT_GSM_MS;
                break;
                
            case 33:
                format = AudioFormat.FORMAT_ATRAC3;
                break;
                
            case 34:
                format = AudioFormat.FORMAT_VOXWARE;
                break;
                
            case 35:
                format = AudioFormat.FORMAT_APE;
                break;
                
            case 36:
                format = AudioFormat.FORMAT_NELLYMOSER;
                break;
                
            case 37:
                format = AudioFormat.FORMAT_MUSEPACK8;
                break;
                
            case 38:
                format = AudioFormat.FORMAT_SPEEX;
                break;
                
            case 39:
                format = AudioFormat.FORMAT_WMAVOICE;
                break;
                
            case 40:
                format = AudioFormat.FORMAT_WMAPRO;
                break;
                
            case 41:
                format = AudioFormat.FORMAT_WMALOSSLESS;
                break;
                
            case 42:
                format = AudioFormat.FORMAT_ATRAC3P;
                break;
                
            case 43:
                format = AudioFormat.FORMAT_EAC3;
                break;
                
            case 44:
                format = AudioFormat.FORMAT_SIPR;
                break;
                
            case 45:
                format = AudioFormat.FORMAT_MP1;
                break;
                
            case 46:
                format = AudioFormat.FORMAT_TWINVQ;
                break;
                
            case 47:
                format = AudioFormat.FORMAT_TRUEHD;
                break;
                
            case 48:
                format = AudioFormat.FORMAT_MP4ALS;
                break;
                
            case 49:
                format = AudioFormat.FORMAT_ATRAC1;
                break;
                
            case 50:
                format = AudioFormat.FORMAT_BINKAUDIO_RDFT;
                break;
                
            case 51:
                format = AudioFormat.FORMAT_BINKAUDIO_DCT;
                break;
                
            case 52:
                format = AudioFormat.FORMAT_DRA;
                break;
                
            case 0x100:
                format = AudioFormat.FORMAT_PCM;
                break;
                
            case 0x121:
                format = AudioFormat.FORMAT_PCM_BLURAY;
                break;
                
            case 0x130:
                format = AudioFormat.FORMAT_ADPCM;
                break;
                
            case 0x160:
                format = AudioFormat.FORMAT_AMR_NB;
                break;
                
            case 0x161:
                format = AudioFormat.FORMAT_AMR_WB;
                break;
                
            case 0x162:
                format = AudioFormat.FORMAT_AMR_AWB;
                break;
                
            case 0x170:
                format = AudioFormat.FORMAT_RA_144;
                break;
                
            case 0x171:
                format = AudioFormat.FORMAT_RA_288;
                break;
                
            case 0x180:
                format=AudioFormat.FORMAT_DPCM;
                break;
                
            case 0x190:
                format = AudioFormat.FORMAT_G711;
                break;
                
            case 0x191:
                format = AudioFormat.FORMAT_G722;
                break;
                
            case 0x192:
                format=AudioFormat.FORMAT_G7231;
                break;
                
            case 0x193:
                format=AudioFormat.FORMAT_G726;
                break;
                
            case 0x194:
                format=AudioFormat.FORMAT_G728;
                break;
                
            case 0x195:
                format=AudioFormat.FORMAT_G729AB;
                break;
                
            case 0x1f0:
                format=AudioFormat.FORMAT_MULTI;
                break;
                
            // Reached for FORMAT_BUTT's own code 0x1ff and for any unlisted code; format keeps its
            // FORMAT_BUTT preset.
            default:
                break;
        }
        
        return format;
    }
}
