/*
 * Open action: stores the controller and tags itself EV_PLAY_OPEN with type "OpenAction".
 */
package com.selnelor.dlna.dmr.action;

public class OpenAction extends BaseAction {

    public OpenAction(Controller controller) {
        this.controller = controller;
        actionCode = ActionCode.EV_PLAY_OPEN;
        ActionType = "OpenAction";
    }
}
