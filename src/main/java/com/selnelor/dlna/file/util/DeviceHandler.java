/*
 * Collects DLNA devices from an XML list of dev elements, each holding type, UUID and name
 * children. The SAX callbacks gather each element's text in tagBuffer. Closing type creates a
 * DMSDevice or DMRDevice, and closing UUID or name stores the string. Closing dev applies the
 * strings to the device and adds it to devices. The children may come in any order inside a dev,
 * because nothing is applied until the dev closes.
 */
package com.selnelor.dlna.file.util;

import android.util.Log;

import com.selnelor.dlna.file.DLNADevice;
import com.selnelor.dlna.file.DMRDevice;
import com.selnelor.dlna.file.DMSDevice;

import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DeviceHandler extends BaseHandler
{
    private static final String TAG = "DeviceHandler";
    
    private Stack<String> tagStack = new Stack<String>();
    
    private DLNADevice device;
    
    /**
     * Never cleared, so calling parse again on the same instance appends to the devices of earlier
     * calls.
     */
    private Vector<DLNADevice> devices = new Vector<DLNADevice>();
    
    private String UUID;
    private String name;

    /**
     * Replaced at each start tag, so at an end tag it holds only the text seen since the most
     * recent start tag.
     */
    private StringBuffer tagBuffer;
    
    
    @Override
    public Vector<DLNADevice> getDevices()
    {
        return this.devices;
    }
    
    /**
     * Returns true when parsing ends without an exception, including for null or empty xml, which
     * adds no devices. Any failure is logged and gives false, and devices added before the error
     * are kept.
     */
    @Override
    public boolean parse(String xml)
    {
        try
        {
            parseXML(this, xml);
            return true;
        }
        catch (ParserConfigurationException e)
        {
            Log.e(TAG, "parseXML", e);
        }
        catch (SAXException e)
        {
            Log.e(TAG, "parseXML", e);
        }
        catch (IOException e)
        {
            Log.e(TAG, "parseXML", e);
        }
        
        return false;
    }

    @Override
    public void characters(char[] ch, int start, int len) throws SAXException
    {
        String value = new String(ch, start, len);
        // SAX may split one text run across several calls, so the pieces are appended rather than
        // assigned.
        tagBuffer.append(value);
    }

    @Override
    public void endDocument() throws SAXException
    {
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        if (qName.equals("dev"))
        {
            // A dev missing its type (or with an unsupported one), UUID or name is not added, and
            // the fields gathered so far are cleared, so the next dev starts empty.
            if (null == device ||
                null == name ||
                null == UUID)
            {
                UUID = null;
                name = null;
                device = null;
                return ;
            }
            
            device.setUUID(UUID);
            device.setName(name);
            
            devices.add(device);

            // Cleared after an add as after a drop, so the next dev starts empty.
            UUID = null;
            name = null;
            device = null;
        }
        else if (qName.equals("UUID"))
        {
            UUID = tagBuffer.toString();
            tagStack.pop();
        }
        else if (qName.equals("name"))
        {
            name = tagBuffer.toString();
            tagStack.pop();
        }
        else if (qName.equals("type"))
        {
            // Matching is exact and case-sensitive, with no trimming. Text such as "dms" or " DMS"
            // is logged as unsupported and leaves device unchanged.
            if (tagBuffer.toString().equals("DMS"))
            {
                // create a media server device
                device = new DMSDevice();
            }
            else if (tagBuffer.toString().equals("DMR"))
            {
                device = new DMRDevice();
            }
            else
            {
                Log.e(TAG, "device type is not support: " + tagBuffer);
            }
            
            tagStack.pop();
        }
    }

    @Override
    public void startDocument() throws SAXException
    {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attr)
                                                                        throws SAXException
    {
        // The dev element itself is not pushed, which matches endElement, whose dev branch does
        // not pop.
        if (!qName.equals("dev"))
        {
            tagStack.push(qName);
        }
        tagBuffer = new StringBuffer();
    }

}
