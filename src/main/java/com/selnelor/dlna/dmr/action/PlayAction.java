/*
 * Describes a request to start playback of either a url or an AbstractFile, optionally with a
 * DMRFileInfo of parsed metadata; every constructor sets the playing action code and the
 * "PlayAction" type tag.
 */
package com.selnelor.dlna.dmr.action;

import com.selnelor.dlna.dmr.util.DMRFileInfo;
import com.selnelor.dlna.file.AbstractFile;

public class PlayAction extends BaseAction {
	private static final long serialVersionUID = 9102253583415654611L;
    private String url = null;
    private AbstractFile file = null;
    private DMRFileInfo dmrFileInfo = null;
    
    public PlayAction(Controller controller, String url) {
        this.controller = controller;
        actionCode = ActionCode.EV_PLAY_PLAYing;
        this.url = url;
        ActionType = "PlayAction";
    }
    public PlayAction(Controller controller, String url,DMRFileInfo dmrFileInfo) {
        this.controller = controller;
        this.dmrFileInfo = dmrFileInfo;
        actionCode = ActionCode.EV_PLAY_PLAYing;
        this.url = url;
        ActionType = "PlayAction";
    }
    /**
     * The file-based constructors leave url null, so getUrl and getUrlwithOutlpcmhead both return
     * null for these actions.
     */
    public PlayAction(Controller controller, AbstractFile file) {
        this.controller = controller;
        this.file = file;
        actionCode = ActionCode.EV_PLAY_PLAYing;
        ActionType = "PlayAction";
    }
    public PlayAction(Controller controller, AbstractFile file, DMRFileInfo dmrFileInfo) {
        this.controller = controller;
        this.file = file;
        this.dmrFileInfo = dmrFileInfo;
        actionCode = ActionCode.EV_PLAY_PLAYing;
        ActionType = "PlayAction";
    }
    
    public String getUrl() {
        return url;
    }
    
    public String getUrlwithOutlpcmhead() {
    	int lpcmbegin;
    	int httpUrlend;
    	if(url==null)
    		return url;
    	else 
    		lpcmbegin=url.indexOf("lpcm-");
    	if (lpcmbegin>=0){
    		  // This search starts at the beginning of the url, not at the end of the prefix.
    		  httpUrlend = url.indexOf("?");
              return url.substring(lpcmbegin+5,httpUrlend);
    	} else
    		return url;
    }
    
    public AbstractFile getFile() {
        return this.file;
    }
    public DMRFileInfo getFileInfo(){
    	return this.dmrFileInfo;
    }
}
