/*
 * Pause action: stores the controller and tags itself EV_PLAY_PAUSE with type "PauseAction".
 */
package com.selnelor.dlna.dmr.action;

public class PauseAction extends BaseAction {

    public PauseAction(Controller controller) {
        this.controller = controller;
        actionCode = ActionCode.EV_PLAY_PAUSE;
        ActionType = "PauseAction";
    }
}
