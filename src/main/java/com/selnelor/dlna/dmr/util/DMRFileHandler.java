/*
 * Turns a metadata XML string into a DMRFileInfo using SAX callbacks driven by parseXML from the
 * base handler. startDocument creates a fresh record, and startElement resets the text buffer and
 * records the element's protocolInfo attribute. characters collects text, and endElement copies it
 * into the field named by the qualified tag. Each res element becomes a ResNode appended to the
 * record. If parsing throws, parse falls back to pulling only the title out by string search and
 * returns false.
 */
package com.selnelor.dlna.dmr.util;

import android.util.Log;

import com.selnelor.dlna.file.util.BaseHandler;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DMRFileHandler extends BaseHandler {
    
    private static final String TAG = "DMRFileHandler";
    private DMRFileInfo dmrFileInfo;
    /**
     * Holds the protocolInfo of the most recently opened element; only res elements use it.
     */
    private StringBuffer attrBuffer;
    private StringBuffer tagBuffer;
    
    public DMRFileInfo getFileInfo() {
        return dmrFileInfo;
    }
    
    @Override
    public boolean parse(String xmlString) {
        try {
            parseXML(this, xmlString);
            return true;
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "ParserConfigurationException parseXML", e);
        } catch (SAXException e) {
            Log.e(TAG, "SAXException parseXML", e);
        } catch (IOException e) {
            Log.e(TAG, "IOException parseXML", e);
        }
        
        //only parse file name as title
        praseFileName(xmlString);
        // Returns false even when the fallback recovered a title; fields set before the failure
        // stay in the record.
        return false;
    }
    
    @Override
    public void characters(char[] ch, int start, int len) throws SAXException {
        String str = new String(ch, start, len);
        // SAX may deliver one element's text in several calls, and appending joins the pieces.
        tagBuffer.append(str);
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if(qName.equals("dc:title")) {
            dmrFileInfo.setTitle(tagBuffer.toString());
        } else if(qName.equals("dc:creator")) {
            dmrFileInfo.setCreator(tagBuffer.toString());
        } else if(qName.equals("dc:date")) {
            dmrFileInfo.setDate(tagBuffer.toString());
        } else if(qName.equals("upnp:album")) {
            dmrFileInfo.setAlbum(tagBuffer.toString());
        } else if(qName.equals("upnp:genre")) {
            dmrFileInfo.setGenre(tagBuffer.toString());
        } else if(qName.equals("upnp:artist")) {
            dmrFileInfo.setArtist(tagBuffer.toString());
        } else if(qName.equals("upnp:albumArtURI")) {
            // Only the first album art URI is kept; later ones are ignored.
            if(dmrFileInfo.getAlbumURI() == null) {
                dmrFileInfo.setAlbumURI(tagBuffer.toString());                
            }
        } else if(qName.equals("upnp:class")) {
            dmrFileInfo.setUpnpClass(tagBuffer.toString());
        } else if(qName.equals("res")) {
            String resStr = tagBuffer.toString();
            String attrStr = attrBuffer.toString();
            ResNode resNode = new ResNode();
            resNode.setResUrl(resStr);
            resNode.setProtocolInfo(attrStr);
            Log.d(TAG, "res" + resNode.getResUrl() + " protocolInfo = " + resNode.getProtocolInfo());
            dmrFileInfo.addCurrentResInf(resNode); 
        }

    }

    @Override
    public void startDocument() throws SAXException {
        dmrFileInfo = new DMRFileInfo();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attr)
            throws SAXException {
        attrBuffer = new StringBuffer();
        // getValue returns null when the attribute is absent, and append then writes the text
        // "null", so a res without protocolInfo stores that string.
        attrBuffer.append(attr.getValue("protocolInfo"));
        
        // The buffer is reset at every opening tag, so endElement sees only the text since the
        // latest start tag; leaf tags such as dc:title get exactly their own text.
        tagBuffer = new StringBuffer();
    }
    
    public void praseFileName(String xmlString) {
        if(xmlString == null) {
            return;
        }
        int titleBegin = xmlString.indexOf("<dc:title>");
        if(titleBegin < 0) {
            return;
        }
        // The closing tag is searched from the opening tag onward, so an earlier stray closing tag
        // cannot end the title.
        int titleEnd = xmlString.indexOf("</dc:title>", titleBegin);
        if(titleEnd < 0) {
            return;                
        }
        // Ten is the length of "<dc:title>", so "<dc:title>Song</dc:title>" yields "Song"; this
        // writes into the record created at startDocument.
        dmrFileInfo.setTitle(xmlString.substring(titleBegin + 10, titleEnd));
        Log.d(TAG, xmlString.substring(titleBegin + 10, titleEnd));
    }
}
