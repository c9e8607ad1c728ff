/*
 * Holds the state shared by the player actions: an action code and owning controller that subclass
 * constructors fill in, plus a public type tag that only some subclasses set.
 */
package com.selnelor.dlna.dmr.action;

import java.io.Serializable;

public class BaseAction implements Serializable {
    private static final long serialVersionUID = 5999685965520315927L;
    protected ActionCode actionCode;
    protected Controller controller;
    public String ActionType;
    public ActionCode getActionCode() {
        return actionCode;
    }
    
    public Controller getController() {
        return controller;
    }
    
    public void setActionType(String str){
    	ActionType = str;
    }
    
	public String getActionType() {
		return ActionType;
	}
}
