/*
 * Describes a seek request: a seek mode, a data type and the target as text, optionally with a url
 * and DMRFileInfo; all three constructors set the seek action code and the "SeekAction" type tag.
 */
package com.selnelor.dlna.dmr.action;

import com.selnelor.dlna.dmr.util.DMRFileInfo;
import com.selnelor.dlna.file.AbstractFile;

public class SeekAction extends BaseAction {
	/**
	 * Each mode carries a numeric code from 1 to 4, which getValue returns and getSeekModeByValue
	 * maps back.
	 */
	public enum SeekMode {
		DLNA_SEEK_MODE_ABS_TIME(1),
		DLNA_SEEK_MODE_REL_TIME(2),
		DLNA_SEEK_MODE_ABS_COUNT(3),
		DLNA_SEEK_MODE_REL_COUNT(4);
		private int value;
		private SeekMode(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
		public static SeekMode getSeekModeByValue(int value) {
			switch(value) {
			case 1:
				return DLNA_SEEK_MODE_ABS_TIME;
			case 2:
				return DLNA_SEEK_MODE_REL_TIME;
			case 3:
				return DLNA_SEEK_MODE_ABS_COUNT;
			case 4:
				return DLNA_SEEK_MODE_REL_COUNT;
			default:
				// Any code outside 1 to 4 yields null rather than an exception, so callers must
				// check the result.
				return null;
			}
		}
	}
	
	/**
	 * The codes do not follow declaration order: INT32 is 1 and UINT32 is 2.
	 */
	public enum DataType {
		DLNA_PARA_TYPE_STRING(0),
		DLNA_PARA_TYPE_UINT32(2),
		DLNA_PARA_TYPE_INT32(1);
		private int value;
		private DataType(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
		public static DataType getDataTypeByValue(int value) {
			switch(value) {
			case 0:
				return DLNA_PARA_TYPE_STRING;
			case 1:
				return DLNA_PARA_TYPE_INT32;
			case 2:
				return DLNA_PARA_TYPE_UINT32;
			default:
				// Any code outside 0 to 2 yields null.
				return null;
			}
		}
	}
	
    private SeekMode mode;
    private DataType type;
    /**
     * The seek target is kept as text; type records which numeric or string form it was given in.
     */
    private String data = null;
    private String url = null;
    private AbstractFile file = null;
    private DMRFileInfo dmrFileInfo = null;
    
    /**
     * This constructor leaves url and dmrFileInfo null.
     */
    public SeekAction(Controller controller, SeekMode mode, DataType type, String data) {
        this.controller = controller;
        actionCode = ActionCode.EV_PLAY_SEEK;
        this.mode = mode;
        this.type = type;
        this.data = data;
        ActionType = "SeekAction";
    }
    
    public SeekAction(Controller controller, SeekMode mode, DataType type, String data, String url,DMRFileInfo dmrFileInfo) {
        this.controller = controller;
        actionCode = ActionCode.EV_PLAY_SEEK;
        this.mode = mode;
        this.type = type;
        this.data = data;
        this.url = url;
        this.dmrFileInfo = dmrFileInfo;
        ActionType = "SeekAction";
    }
    
    /**
     * This constructor leaves mode, type and data null, so getMode, getType and getData return
     * null.
     */
    public SeekAction(Controller controller, String url, DMRFileInfo dmrFileInfo) {
        this.controller = controller;
        actionCode = ActionCode.EV_PLAY_SEEK;
        this.url = url;
        this.dmrFileInfo = dmrFileInfo;
        ActionType = "SeekAction";
    }
    public SeekMode getMode() {
        return mode;
    }
    
    public DataType getType() {
        return type;
    }
    
    public String getData() {
        return data;
    }
    
    public String getUrl() {
        return url;
    }
    
    /**
     * Same stripping as in PlayAction: text after "lpcm-" up to the first "?" anywhere in the url,
     * e.g. "x/lpcm-a?b" gives "a".
     */
    public String getUrlwithOutlpcmhead() {
    	int lpcmbegin;
    	int httpUrlend;
    	if(url==null)
    		return url;
    	else 
    		lpcmbegin=url.indexOf("lpcm-");
    	if (lpcmbegin>=0){
    		  httpUrlend = url.indexOf("?");
              return url.substring(lpcmbegin+5,httpUrlend);
    	} else
    		return url;
    }
    
    public AbstractFile getFile() {
        return file;
    }
    
    public DMRFileInfo getFileInfo(){
    	return this.dmrFileInfo;
    }

}
