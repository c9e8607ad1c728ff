/*
 * Base for SAX content handlers that turn an XML string into devices or files. A subclass
 * implements parse, usually by calling parseXML with itself, and receives the element callbacks
 * declared abstract here. It exposes its results through getDevices or getFiles, which return null
 * unless overridden.
 */
package com.selnelor.dlna.file.util;

import com.selnelor.dlna.file.AbstractFile;
import com.selnelor.dlna.file.DLNADevice;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseHandler extends DefaultHandler
{
    public abstract boolean parse(String xml);
    
    /**
     * Returns null unless overridden; DeviceHandler overrides it to return its collected devices.
     */
    public Vector<DLNADevice> getDevices()
    {
        return null;
    }
    
    public Vector<AbstractFile> getFiles()
    {
        return null;
    }

    /**
     * Null or empty input returns at once without any handler callback, so a subclass never sees
     * startDocument. Parser setup and parse errors propagate to the caller as the declared
     * exceptions.
     */
    public static void parseXML(BaseHandler baseHandler, String xml) throws ParserConfigurationException,
                                                                    SAXException,
                                                                    IOException
    {
        if (null == xml || 0 == xml.length())
        {
            return;
        }
        
        // create a parser factory
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser parser = spf.newSAXParser();
        XMLReader reader = parser.getXMLReader();
        
        // set parser feature
        reader.setFeature("http://xml.org/sax/features/namespaces", false);
        // With namespace processing off, each element name arrives in qName exactly as written,
        // which is what the subclasses compare against.
        reader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
        
        // do not resolve external entities
        try
        {
            // If the parser rejects the first feature, the second is not attempted and parsing
            // continues with the parser's defaults.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (SAXException e)
        {
            // parser does not offer these features
        }
        
        reader.setContentHandler(baseHandler);
        
        // parse xml
        StringReader strReader = new StringReader(xml);
        InputSource input = new InputSource(strReader);
        
        // Parsing is synchronous, so every callback on baseHandler has run by the time this
        // returns.
        reader.parse(input);
        
        strReader.close();
        
        return ;
    }
    
    /**
     * These are redeclared abstract so each subclass must implement every callback. endElement
     * lacks throws SAXException, so implementations cannot throw that checked exception from it.
     */
    public abstract void characters(char[] ch, int start, int len) throws SAXException;
    public abstract void endDocument() throws SAXException;
    public abstract void endElement(String uri, String localName, String qName);
    public abstract void startDocument() throws SAXException;
    public abstract void startElement(String uri, String localName, String qName, Attributes attributes)
                                                                                throws SAXException;
}
