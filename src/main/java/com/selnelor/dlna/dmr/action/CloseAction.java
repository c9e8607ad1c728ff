/*
 * Close action: stores the controller and tags itself EV_PLAY_CLOSE with type "CloseAction".
 */
package com.selnelor.dlna.dmr.action;

public class CloseAction extends BaseAction {

    public CloseAction(Controller controller) {
        this.controller = controller;
        actionCode = ActionCode.EV_PLAY_CLOSE;
        ActionType = "CloseAction";
    }
}
