/*
 * Wraps a player object of any type and forwards playback calls to it by reflection, looking up a
 * public method with the same name on the wrapped object's runtime class on every call. Each
 * nested abstract adapter implements the matching listener interface of both
 * android.media.MediaPlayer and HiMediaPlayer, and routes both callbacks into one generic method,
 * so one listener object fits either player. Any failure in a lookup, in a cast or inside the
 * player itself is rethrown as IllegalArgumentException with the original exception as its cause.
 */
package com.selnelor.dlna.util.mediaplayer;

import android.media.MediaPlayer;
import android.os.Parcel;
import android.view.SurfaceHolder;

public class MediaPlayerTemplate<T> {
    private static final String TAG = "MediaPlayerTemplate";

    /**
     * Set only by the constructor, so every forwarding method acts on the same object. Null is
     * accepted, but then each forwarding method throws IllegalArgumentException, because
     * t.getClass() runs inside the try.
     */
    private T t = null;

    public static abstract class OnBufferingUpdateAdapter implements MediaPlayer.OnBufferingUpdateListener,
            com.selnelor.android.mediaplayer.HiMediaPlayer.OnBufferingUpdateListener {
        /**
         * P is inferred separately at each call site: the MediaPlayer overload passes a
         * MediaPlayer and the HiMediaPlayer overload passes a HiMediaPlayer, so implementations
         * must test or cast mp themselves.
         */
        public abstract <P> void onBufferingUpdateAdapter(P mp, int percent);

        /**
         * Final, so subclasses handle events only through onBufferingUpdateAdapter and both player
         * types reach the same code.
         */
        @Override
        public final void onBufferingUpdate(MediaPlayer mp, int percent) {
            onBufferingUpdateAdapter(mp, percent);
        }

        @Override
        public final void onBufferingUpdate(com.selnelor.android.mediaplayer.HiMediaPlayer mp, int percent) {
            onBufferingUpdateAdapter(mp, percent);
        }
    }

    public static abstract class OnCompletionAdapter implements MediaPlayer.OnCompletionListener,
            com.selnelor.android.mediaplayer.HiMediaPlayer.OnCompletionListener {
        public abstract <P> void onCompletionAdapter(P mp);

        @Override
        public final void onCompletion(MediaPlayer mp) {
            onCompletionAdapter(mp);
        }

        @Override
        public final void onCompletion(com.selnelor.android.mediaplayer.HiMediaPlayer mp) {
            onCompletionAdapter(mp);
        }
    }

    public static abstract class OnErrorAdapter implements MediaPlayer.OnErrorListener,
            com.selnelor.android.mediaplayer.HiMediaPlayer.OnErrorListener {
        /**
         * The returned flag is passed back unchanged to whichever player reported the error, so it
         * keeps that player's meaning of "handled".
         */
        public abstract <P> boolean onErrorAdapter(P mp, int what, int extra);

        @Override
        public final boolean onError(MediaPlayer mp, int what, int extra) {
            return onErrorAdapter(mp, what, extra);
        }

        @Override
        public final boolean onError(com.selnelor.android.mediaplayer.HiMediaPlayer mp, int what, int extra) {
            return onErrorAdapter(mp, what, extra);
        }
    }

    public static abstract class OnInfoAdapter implements MediaPlayer.OnInfoListener,
            com.selnelor.android.mediaplayer.HiMediaPlayer.OnInfoListener {
        /**
         * As with errors, the boolean result is returned as is to the calling player.
         */
        public abstract <P> boolean onInfoAdapter(P mp, int what, int extra);

        @Override
        public final boolean onInfo(MediaPlayer mp, int what, int extra) {
            return onInfoAdapter(mp, what, extra);
        }

        @Override
        public final boolean onInfo(com.selnelor.android.mediaplayer.HiMediaPlayer mp, int what, int extra) {
            return onInfoAdapter(mp, what, extra);
        }
    }

    public static abstract class OnPreparedAdapter implements MediaPlayer.OnPreparedListener,
            com.selnelor.android.mediaplayer.HiMediaPlayer.OnPreparedListener {
        public abstract <P> void onPreparedAdapter(P mp);

        @Override
        public final void onPrepared(MediaPlayer mp) {
            onPreparedAdapter(mp);
        }

        @Override
        public final void onPrepared(com.selnelor.android.mediaplayer.HiMediaPlayer mp) {
            onPreparedAdapter(mp);
        }
    }

    public static abstract class OnSeekCompleteAdapter implements MediaPlayer.OnSeekCompleteListener,
            com.selnelor.android.mediaplayer.HiMediaPlayer.OnSeekCompleteListener {
        public abstract <P> void onSeekCompleteAdapter(P mp);

        @Override
        public final void onSeekComplete(MediaPlayer mp) {
            onSeekCompleteAdapter(mp);
        }

        @Override
        public final void onSeekComplete(com.selnelor.android.mediaplayer.HiMediaPlayer mp) {
            onSeekCompleteAdapter(mp);
        }
    }

    public MediaPlayerTemplate(T t) {
        this.t = t;
    }

    public T getMediaPlayer() {
        return t;
    }

    /**
     * getMethod finds only public methods, including inherited ones. A missing method, an
     * exception from the player, or a result that is not an Integer (a ClassCastException, also
     * caught) all end up as the same IllegalArgumentException.
     */
    private int getRetIntByName(String funName) {
        try {
            // A null result would fail on unboxing, and that NullPointerException is caught as
            // well.
            return (Integer) (t.getClass().getMethod(funName).invoke(t));
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    public int getCurrentPosition() {
        return getRetIntByName("getCurrentPosition");
    }

    public int getDuration() {
        return getRetIntByName("getDuration");
    }

    public boolean isPlaying() {
        try {
            // The Boolean cast and its unboxing are inside the try, so a wrong or null result also
            // turns into IllegalArgumentException.
            return (Boolean) (t.getClass().getMethod("isPlaying").invoke(t));
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    public void pause() {
        try {
            t.getClass().getMethod("pause").invoke(t);
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    public void prepare() {
        try {
            // Checked exceptions from the player, such as IOException, arrive wrapped in
            // InvocationTargetException. Read the cause to tell them from a real missing method,
            // despite the message.
            t.getClass().getMethod("prepare").invoke(t);
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    public void prepareAsync() {
        try {
            t.getClass().getMethod("prepareAsync").invoke(t);
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    public void release() {
        try {
            t.getClass().getMethod("release").invoke(t);
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    public void reset() {
        try {
            t.getClass().getMethod("reset").invoke(t);
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    /**
     * The lookup matches a parameter of exactly the primitive type int. A player whose seekTo
     * takes long or Integer is not found, and the call throws.
     */
    public void seekTo(int msec) {
        try {
            t.getClass().getMethod("seekTo", int.class).invoke(t, msec);
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    public void setDataSource(String path) {
        try {
            // The lookup uses String.class only, so overloads taking other data-source types are
            // never chosen by this wrapper.
            t.getClass().getMethod("setDataSource", String.class).invoke(t, path);
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    public void setDisplay(SurfaceHolder sh) {
        try {
            // An exact SurfaceHolder parameter is required. A null sh still matches, because the
            // parameter types are given explicitly and not inferred from the argument.
            t.getClass().getMethod("setDisplay", SurfaceHolder.class).invoke(t, sh);
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    public void setOnBufferingUpdateAdapter(OnBufferingUpdateAdapter listener) {
        try {
            // The interface is loaded by binary name, for example
            // "android.media.MediaPlayer$OnBufferingUpdateListener" when t is a MediaPlayer. If t
            // is a subclass, the name is built from the subclass and resolves only when that
            // subclass itself declares a nested type with this name.
            t.getClass().getMethod("setOnBufferingUpdateListener",
                    Class.forName(t.getClass().getName() + "$OnBufferingUpdateListener")).invoke(t, listener);
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    public void setOnCompletionAdapter(OnCompletionAdapter listener) {
        try {
            // Same name rule as the buffering setter. The adapter passes because it implements the
            // listener interfaces of both player types.
            t.getClass().getMethod("setOnCompletionListener",
                    Class.forName(t.getClass().getName() + "$OnCompletionListener")).invoke(t, listener);
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    public void setOnErrorAdapter(OnErrorAdapter listener) {
        try {
            // A null listener is forwarded as is; what the player does with it is up to the
            // player.
            t.getClass().getMethod("setOnErrorListener", Class.forName(t.getClass().getName() + "$OnErrorListener"))
                    .invoke(t, listener);
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    public void setOnInfoAdapter(OnInfoAdapter listener) {
        try {
            t.getClass().getMethod("setOnInfoListener", Class.forName(t.getClass().getName() + "$OnInfoListener"))
                    .invoke(t, listener);
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    public void setOnPreparedAdapter(OnPreparedAdapter listener) {
        try {
            // Registration here only passes the adapter on to the player. When the prepared
            // callback fires depends on whether prepare or prepareAsync was called.
            t.getClass().getMethod("setOnPreparedListener", Class.forName(t.getClass().getName() + "$OnPreparedListener"))
                    .invoke(t, listener);
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    public void setOnSeekCompleteAdapter(OnSeekCompleteAdapter listener) {
        try {
            // As in the other setters, Class.forName uses the classloader of this wrapper class,
            // so the player's nested interface must be visible from it.
            t.getClass().getMethod("setOnSeekCompleteListener",
                    Class.forName(t.getClass().getName() + "$OnSeekCompleteListener")).invoke(t, listener);
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    public void start() {
        try {
            t.getClass().getMethod("start").invoke(t);
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    public void stop() {
        try {
            t.getClass().getMethod("stop").invoke(t);
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }

    public int invoke(Parcel request, Parcel reply) {
        try {
            // Both parameters are matched exactly as Parcel. The int result is unboxed inside the
            // try, so a non-Integer or null return also surfaces as IllegalArgumentException.
            return (Integer) (t.getClass().getMethod("invoke", Parcel.class, Parcel.class).invoke(t, request, reply));
        } catch (Exception e) {
            throw new IllegalArgumentException("No such method.", e);
        }
    }
}
