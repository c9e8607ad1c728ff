package com.selnelor.dlna.dmr;

/**
 * The player app's controls, handed in through IDMRServer.registerPlayerController and driven
 * by DMRNative.
 */
interface IDMRPlayerController
{
    void dmcPlayAction(String playPath);

    void dmcPauseAction();

    void dmcStopAction();

    void dmcSeekAction(int mode, int type, String data, String playPath);

    void dmcSetVol(int vol);

    void dmcSetMute(boolean isMute);

    int getCurrentPosition();

    int getDuration();

    int getVolume();
}
