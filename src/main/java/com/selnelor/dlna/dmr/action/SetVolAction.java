/*
 * Carries a volume request: the channel (Master, LF or RF) and a level number, under the volume
 * action code; the type tag is left null.
 */
package com.selnelor.dlna.dmr.action;

public class SetVolAction extends BaseAction {
    public enum VolType {
        Master,
        LF,
        RF
    }
    
    private VolType type;
    private int num;
    public VolType getType() {
        return type;
    }
    public int getNum() {
        return num;
    }
    
    public SetVolAction(Controller controller, VolType type, int num) {
        this.controller = controller;
        actionCode = ActionCode.EV_PLAY_VOL;
        this.type = type;
        this.num = num;

    }
}
