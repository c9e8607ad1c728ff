/*
 * Stand-in for the device's own player class, which only the device's firmware has. It holds
 * just the listener interfaces that MediaPlayerTemplate's adapters implement.
 */
package com.selnelor.android.mediaplayer;

public class HiMediaPlayer {

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(HiMediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(HiMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(HiMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(HiMediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(HiMediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(HiMediaPlayer mp);
    }
}
