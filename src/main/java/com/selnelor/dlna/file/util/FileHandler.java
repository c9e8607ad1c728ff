/*
 * Builds DMSFile entries from an XML listing in which a rootmedia element carries a total
 * attribute and each item element holds fields such as OBJID, NAME, TYPE, URL, POS and optional
 * metadata. Each end tag copies the text gathered in tagBuffer into the matching field. Closing
 * POS creates the file object. Closing item copies every field onto that object, adds it to files
 * and clears the fields for the next item. The rootmedia total is kept in sumNumFile and given to
 * every file added after it.
 */
package com.selnelor.dlna.file.util;

import android.util.Log;

import com.selnelor.dlna.file.AbstractFile;
import com.selnelor.dlna.file.DMSFile;
import com.selnelor.dlna.file.FileType;

import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FileHandler extends BaseHandler
{
    private static final String TAG = "FileHandler";
    
    private Stack<String> tagStack = new Stack<String>();
    
    /**
     * Null until a POS element closes inside the current item, so an item without POS is dropped.
     */
    private AbstractFile file; 
    
    private Vector<AbstractFile> files = new Vector<AbstractFile>();
    
    private String id;
    private String name;
    private FileType type;
    private String url;
    private int numOfChildren;
    /**
     * Not reset per item, so all files from one listing get the same value; endDocument sets it to
     * -1.
     */
    private int sumNumFile;
    
    private String album;
    private String artist;
    private long fileSize;
    private String date;
    private String genre;
    private String albumArtURI;

    /**
     * Emptied at each start tag, so at an end tag it holds only the text since the most recent
     * start tag. That is enough for the leaf elements read here.
     */
    private StringBuffer tagBuffer = new StringBuffer();

    @Override
    public Vector<AbstractFile> getFiles()
    {
        return this.files;
    }

    /**
     * Returns true when parsing ends without an exception, including for null or empty xml. files
     * is never cleared, so repeated calls on one instance append to it.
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
        tagBuffer.append(value);
    }

    @Override
    public void endDocument() throws SAXException
    {
        // Files already added keep the total they were given. A later parse on this instance
        // without a rootmedia element gives its files -1.
        sumNumFile = -1;
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        tagStack.pop();
        
        if (qName.equals("item"))
        {
            // An item needs a POS element (which creates the file), an OBJID, a NAME and a TYPE of
            // 1 to 4. Otherwise it is logged and dropped, and its fields are cleared all the same.
            if (null == file ||
                null == id ||
                null == name ||
                null == type)
            {
                Log.e(TAG, "file:" + file + ",id:" + id + ",name:" + name + ",type:" + type + ",url:" + url);
                file = null;
            }
            
            // This test is also false when file was nulled above, so a dropped item skips the
            // setters and only the reset below runs.
            if(file instanceof DMSFile)
            {
                ((DMSFile)file).setId(id);
                file.setName(name);
                file.setFileType(type);
                ((DMSFile)file).setUrl(url);
                ((DMSFile)file).setSumNumOfSubFiles(sumNumFile);
                ((DMSFile)file).setNumOfChildren(numOfChildren);
                ((DMSFile)file).setAlbum(album);
                ((DMSFile)file).setArtist(artist);
                file.setFileSize(fileSize);
                ((DMSFile)file).setDate(date);
                ((DMSFile)file).setGenre(genre);
                ((DMSFile)file).setAlbumArtURI(albumArtURI);
    
                files.add(file);
            }
    
            // The reset runs after both outcomes, so values from one item never leak into the
            // next. numOfChildren and fileSize return to 0, which is what an item gets when it
            // lacks childCount or size.
            file = null;
            id = null;
            name = null;
            type = null;
            url = null;
            numOfChildren = 0;
            album = null;
            artist = null;
            fileSize = 0;
            date = null;
            genre = null;
            albumArtURI = null;
        }
        else if (qName.equals("OBJID"))
        {
            id = tagBuffer.toString();
        }
        else if (qName.equals("NAME"))
        {
            name = tagBuffer.toString();
        }
        else if (qName.equals("TYPE"))
        {
            try
            {
                // Integer.parseInt rejects surrounding whitespace, so " 2" is logged and type
                // stays as it was (null for a fresh item), which drops the item. A number outside
                // 1 to 4, such as 5, is logged and likewise leaves type unset.
                int intType = Integer.parseInt(tagBuffer.toString());

	        	switch (intType)
	        	{
                            case 1:
                                type = FileType.VIDEO;
                                break;
                                
                            case 2:
                                type = FileType.AUDIO;
                                break;
                                
                            case 3:
                                type = FileType.IMAGE;
                                break;
                                
                            case 4:
                                type = FileType.DIRECTORY;
                                break;
                                
                            default:
                                Log.e(TAG, "ContentType is not support: " + tagBuffer);
                                break;
	        	}
            }
            catch (NumberFormatException e)
            {
                Log.e(TAG, "parseInt type", e);
            }
        }
        else if (qName.equals("URL"))
        {
            url = tagBuffer.toString();
        }
        else if (qName.equals("POS"))
        {
            // The POS text is not read; closing POS only creates the file. A second POS in the
            // same item replaces the first object.
            file = new DMSFile();
        }
        else if (qName.equals("childCount"))
        {
            // An empty childCount gives 0 without logging, while non-numeric text is logged and
            // also gives 0.
            if (0 == tagBuffer.toString().length())
            {
                numOfChildren = 0;
            }
            else
            {
                try
                {
                    numOfChildren = Integer.parseInt(tagBuffer.toString());
                }
                catch (NumberFormatException e)
                {
                    Log.e(TAG, "parseInt, numOfChildren", e);
                    numOfChildren = 0;
                }
            }
        }
        else if (qName.equals("album"))
        {
            album = tagBuffer.toString();
        }
        else if (qName.equals("artist"))
        {
            artist = tagBuffer.toString();
        }
        else if (qName.equals("size"))
        {
            try
            {
                // Unlike childCount, an empty size gets no special case. parseLong("") throws, so
                // it is logged and gives 0.
                fileSize = Long.parseLong(tagBuffer.toString());
            }
            catch (NumberFormatException e)
            {
                Log.e(TAG, "parseLong file size", e);
                fileSize = 0;
            }
            
        }
        else if (qName.equals("date"))
        {
            date = tagBuffer.toString();
        }
        else if (qName.equals("genre"))
        {
            genre = tagBuffer.toString();
        }
        else if (qName.equals("albumArtURI"))
        {
            albumArtURI = tagBuffer.toString();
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
        tagStack.push(qName);
        
        if (qName.equals("rootmedia"))
        {
            try
            {
                // attr.getValue returns null when total is absent, and Integer.parseInt(null)
                // throws NumberFormatException. A missing total is therefore logged and gives 0,
                // as does text such as "abc".
                sumNumFile = Integer.parseInt(attr.getValue("total"));
            }
            catch (NumberFormatException e)
            {
                Log.e(TAG, "parseInt sumNumFile", e);
                sumNumFile = 0;
            }
        }
        tagBuffer.setLength(0);
    }

}
