/*
 * Carries a mute or unmute request for one channel, reusing the channel enum from SetVolAction; it
 * sets the mute action code but leaves the type tag null.
 */
package com.selnelor.dlna.dmr.action;

public class SetMuteAction extends BaseAction {
    private SetVolAction.VolType type;
    private boolean isMute;
    public SetVolAction.VolType getType() {
        return type;
    }
    public boolean getIsMute() {
        return isMute;
    }
    
    public SetMuteAction(Controller controller, SetVolAction.VolType type, boolean isMute) {
        this.controller = controller;
        actionCode = ActionCode.EV_PLAY_MUTE;
        this.type = type;
        this.isMute = isMute;

    }
}
