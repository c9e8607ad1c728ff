/*
 * Describes a request to open media, either a url or an AbstractFile, optionally with a
 * DMRFileInfo of parsed metadata, under the open action code.
 */
package com.selnelor.dlna.dmr.action;

import com.selnelor.dlna.dmr.util.DMRFileInfo;
import com.selnelor.dlna.file.AbstractFile;

public class SetURLAction extends BaseAction {

    private static final long serialVersionUID = 9102253583415654610L;
    private String url = null;
    private AbstractFile file = null;
    private DMRFileInfo dmrFileInfo = null;
    
    
    /**
     * None of these constructors set ActionType, so getActionType returns null for this action.
     */
    public SetURLAction(Controller controller, String url) {
        this.controller = controller;
        actionCode = ActionCode.EV_PLAY_OPEN;
        this.url = url;
    }
    public SetURLAction(Controller controller, String url,DMRFileInfo dmrFileInfo) {
        this.controller = controller;
        this.dmrFileInfo = dmrFileInfo;
        actionCode = ActionCode.EV_PLAY_OPEN;
        this.url = url;
    }
    /**
     * The file-based constructors leave url null, so getUrl and getUrlwithOutlpcmhead return null.
     */
    public SetURLAction(Controller controller, AbstractFile file) {
        this.controller = controller;
        this.file = file;
        actionCode = ActionCode.EV_PLAY_OPEN;
    }
    public SetURLAction(Controller controller, AbstractFile file, DMRFileInfo dmrFileInfo) {
        this.controller = controller;
        this.file = file;
        this.dmrFileInfo =dmrFileInfo;
        actionCode = ActionCode.EV_PLAY_OPEN;
    }
    
    
    public String getUrl() {
        return url;
    }
    
    /**
     * Returns the text between "lpcm-" and the first "?" after it, e.g. "lpcm-abc?x=1" gives "abc";
     * with no "?" after the prefix, the rest of the url. null passes through.
     */
    public String getUrlwithOutlpcmhead() {
    	int lpcmbegin;
    	int httpUrlend;
    	if(url==null)
    		return url;
    	else 
    		lpcmbegin=url.indexOf("lpcm-");
    	if (lpcmbegin>=0){
    		  // The search for "?" starts just after the prefix, so a "?" earlier in the url is
    		  // ignored; e.g. "a?b/lpcm-c" finds no later "?" and gives "c".
    		  httpUrlend = url.indexOf("?", lpcmbegin+5);
              return httpUrlend < 0 ? url.substring(lpcmbegin+5) : url.substring(lpcmbegin+5,httpUrlend);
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
