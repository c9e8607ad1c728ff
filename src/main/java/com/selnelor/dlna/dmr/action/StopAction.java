/*
 * Stop action: stores the controller and tags itself EV_PLAY_STOPPED with type "StopAction".
 */
package com.selnelor.dlna.dmr.action;

public class StopAction extends BaseAction {

    public StopAction(Controller controller) {
        this.controller = controller;
        actionCode = ActionCode.EV_PLAY_STOPPED;
        ActionType = "StopAction";
    }
}
