/*
 * Maps each player event an action can carry to the byte code DMRNative defines for it, so an
 * action's actionCode turns straight into the value the engine expects.
 */
package com.selnelor.dlna.dmr.action;

import com.selnelor.dlna.dmr.DMRNative;

/**
 * The player events an action stands for; getValue gives the event code the engine takes in
 * HI_MediaPlayerStateNotify.
 */
public enum ActionCode {
    EV_PLAY_OPEN(DMRNative.EV_PLAY_OPEN),
    EV_PLAY_CLOSE(DMRNative.EV_PLAY_CLOSE),
    EV_PLAY_PLAYing(DMRNative.EV_PLAY_PLAYing),
    EV_PLAY_PAUSE(DMRNative.EV_PLAY_PAUSE),
    EV_PLAY_STOPPED(DMRNative.EV_PLAY_STOPPED),
    EV_PLAY_SEEK(DMRNative.EV_PLAY_SEEK),
    EV_PLAY_VOL(DMRNative.EV_PLAY_VOL),
    EV_PLAY_MUTE(DMRNative.EV_PLAY_MUTE);

    /**
     * Set once by the constructor from the matching DMRNative constant and never changed
     * afterwards.
     */
    private byte value;

    private ActionCode(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
