/*
 * Queries a media player object for details of its current media through the player's public
 * invoke(Parcel, Parcel) method, called by reflection. Every query builds the same request, an
 * interface token followed by one command int, and reads a reply whose first int is a status. On
 * status 0 it reads the wanted field: the video code in the int right after the status, the audio
 * code at byte 8, a long size at byte 12, or six strings from byte 20. Both parcels are recycled
 * before returning, and a null player gives a fixed default.
 */
package com.selnelor.dlna.file.util;

import android.os.Parcel;
import android.util.Log;

public class MediaInfo
{
    /**
     * getMusicInfo presets each field to "unknown" and overwrites the fields only on a successful
     * reply.
     */
    public static class MusicInfo
    {
        public String name;
        public String album;
        public String title;
        public String artist;
        public String genre;
        public String date;
    }
    
    private static final String TAG = "MediaInfo";
    private static final String UNKNOWN_STRING = "unknown";
    
    /**
     * The type parameter accepts any object, but a call succeeds only if the object's class has a
     * public invoke(Parcel, Parcel). The reflective lookup in invoke finds public methods only.
     */
    public static <MediaPlayer_T> String getVideoFormat(MediaPlayer_T player)
    {
        if (null == player)
        {
            return UNKNOWN_STRING;
        }
        
        // Taken from the Parcel pool and recycled below; neither parcel may be used after recycle.
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");
        request.writeInt(0x13A4);

        Parcel reply = Parcel.obtain();
        
        invoke(player, request, reply);
        int ret = reply.readInt();
        Log.d(TAG, "ret: " + ret);
        
        int videoFormat = VideoFormat.HI_UNF_VCODEC_TYPE_BUTT.getValue();
    
        // A non-zero status selects the fallback code instead of reading further from the reply.
        if (ret != 0)
        {
            videoFormat = VideoFormat.HI_UNF_VCODEC_TYPE_BUTT.getValue();
        }
        else
        {
            videoFormat = reply.readInt();
        }
    
        request.recycle();
        reply.recycle();

        return VideoFormat.getFormat(videoFormat).getName();
    }
    
    public static <MediaPlayer_T> String getAudioFormat(MediaPlayer_T player)
    {
        if (null == player)
        {
            return UNKNOWN_STRING;
        }
        
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");
        request.writeInt(0x13A4);

        Parcel reply = Parcel.obtain();
        
        invoke(player, request, reply);
        int ret = reply.readInt();
        Log.d(TAG, "ret: " + ret);
        
        int audioFormat = AudioFormat.FORMAT_BUTT.getValue();
    
        if (ret != 0)
        {
            audioFormat = AudioFormat.FORMAT_BUTT.getValue();
        }
        else
        {
            // Bytes 0 to 3 hold the status and bytes 4 to 7 hold the int that getVideoFormat
            // reads, so the audio code starts at byte 8.
            reply.setDataPosition(8);
            audioFormat = reply.readInt();
        }
    
        request.recycle();
        reply.recycle();

        // After a failed status the value is 0x1ff, which getFormat maps to FORMAT_BUTT, so the
        // result is "UNKNOWN".
        return AudioFormat.getFormat(audioFormat).getName();
    }
    

    /**
     * Returns -1 for a null player or a non-zero status. Otherwise it returns the long read at
     * byte 12, after the status and the two format ints.
     */
    public static <MediaPlayer_T> long getFileSize(MediaPlayer_T player)
    {
        if (null == player)
        {
            return -1;
        }
        
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");
        request.writeInt(0x13A4);

        Parcel reply = Parcel.obtain();
        
        invoke(player, request, reply);
        
        long fileSize = -1;
        int ret = reply.readInt();
        if (ret == 0)
        {
            reply.setDataPosition(12);
            fileSize = reply.readLong();
        }
        
        request.recycle();
        reply.recycle();
        
        return fileSize;
    }
    
    public static <MediaPlayer_T> MusicInfo getMusicInfo(MediaPlayer_T player)
    {
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.name = UNKNOWN_STRING;
        musicInfo.album = UNKNOWN_STRING;
        musicInfo.title = UNKNOWN_STRING;
        musicInfo.artist = UNKNOWN_STRING;
        musicInfo.genre = UNKNOWN_STRING;
        musicInfo.date = UNKNOWN_STRING;
        
        if (null == player)
        {
            return musicInfo;
        }
        
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");
        request.writeInt(0x13A4);

        Parcel reply = Parcel.obtain();
        
        invoke(player, request, reply);
        
        if (0 == reply.readInt())
        {
            // The strings start after the 8-byte size at 12 and are read in the reply's order:
            // name, album, title, artist, genre, date.
            reply.setDataPosition(20);
            
            musicInfo.name = reply.readString();
            musicInfo.album = reply.readString();
            musicInfo.title = reply.readString();
            musicInfo.artist = reply.readString();
            musicInfo.genre = reply.readString();
            musicInfo.date = reply.readString();
        }
        
        request.recycle();
        reply.recycle();
        
        return musicInfo;
    }
    
    /**
     * Any reflection failure, such as no public invoke method or an exception inside it, is logged
     * and gives 0, and the reply then holds a failed status (-1) for the callers to read.
     */
    private static <MediaPlayer_T> int invoke(MediaPlayer_T player, Parcel request, Parcel reply)
    {
        int ret = 0;
        
        try
        {
            ret = (Integer)player.getClass().getMethod("invoke",
                                                       Parcel.class,
                                                       Parcel.class)
                                                  .invoke(player,
                                                          request,
                                                          reply);
        }
        catch (Exception e)
        {
            Log.e(TAG, "invoke", e);
            // Rewinds before writing so that -1 lands at byte 0, then rewinds again so the
            // caller's first readInt returns it.
            reply.setDataPosition(0);
            reply.writeInt(-1);
            reply.setDataPosition(0);
        }
        
        return ret;
    }
    
}
