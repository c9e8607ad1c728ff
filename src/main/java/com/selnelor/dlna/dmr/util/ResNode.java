/*
 * Pairs one resource url with its protocolInfo text, both empty until set; the package-private
 * constructor lets only code in this package, such as the metadata handler, create them.
 */
package com.selnelor.dlna.dmr.util;

import java.io.Serializable;

public class ResNode implements Serializable {
    private String ResUrl = "";
    private String protocolInfo = "";
    
    ResNode(){       
    }
        
    public void setResUrl(String uri) {
        ResUrl = uri;
    }
    
    public String getResUrl() {
        return ResUrl;
    }
    
    public void setProtocolInfo(String inf) {
        protocolInfo = inf;
    }
    
    public String getProtocolInfo() {
        return protocolInfo;
    }
}
