/*
 * Models a folder or file on a remote media server and browses it page by page through the shared
 * DMPManager. getTopFiles fetches the children of object "0" for a device. listFiles fetches the
 * children of this object, starting at offsetOfSearch and passing maxNumEachSearch as the count.
 * Each result is parsed by FileHandler, linked to its device and parent, and numbered by its
 * position in the server listing. offsetOfSearch then advances, so the next call continues where
 * the last page stopped. The other fields hold metadata set through the setters.
 */
package com.selnelor.dlna.file;

import android.util.Log;

import com.selnelor.dlna.dmp.DMPManager;
import com.selnelor.dlna.dmp.DMPNative;
import com.selnelor.dlna.file.util.BaseHandler;
import com.selnelor.dlna.file.util.FileHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 
 * DMS文件或文件夹。
 * <p>
 * 文件名: DMSFile.java
 * </p>
 *
 */
public class DMSFile extends AbstractFile
{
    private static final String TAG = "DMSFile";
    
    /**
     * 文件或文件夹所在的DMS Device
     */
    protected DMSDevice device;
    
    /**
     * 文件或文件夹ID
     */
    protected String id;
    
    /**
     * 文件或子文件夹的offset
     */
    protected int offset;
    
    /**
     * 文档下孩子数量
     */
    protected int numOfChildren;
    
    /**
     * 文档url地址
     */
    protected String url;

    /**
     * 文件专辑名称
     */
    protected String album;

    /**
     * 文件艺术家
     */
    protected String artist;
    
    /**
     * 文件日期
     */
    protected String date;
    
    /**
     * 文件专辑流派
     */
    protected String genre;
    
    /**
     * 文件专辑地址
     */
    protected String albumArtURI;

    /**
     * 每次执行SearchObject操作搜索到的最大DMS文件或文件夹数量
     */
    protected static short maxNumEachSearch = 0;

    /**
     * 下一次SearchObject操作的起始偏移
     */
    protected short offsetOfSearch = 0;

    /**
     * 子文件或子文件夹的总数量
     */
    protected int sumNumOfSubFiles;
    
    /**
     * DMPManager实例
     */
    protected static DMPManager dmpManager = new DMPManager(DMPNative.getInstance());
    
    /**
     * 获取设备的根目录节点。
     * 该根目录节点索引到设备里所有子目录和文件等。
     * 
     * @param device 从局域网中查找到的某一设备
     * @return 设备的根目录节点
     */
    public static DMSFile[] getTopFiles(DMSDevice device)
    {
        Log.d(TAG,"getTopFiles(" + device + ")");

        // The top level is requested as object "0" from offset 0 with a count of 0, independent of
        // maxNumEachSearch, and this call changes no offsetOfSearch.
        String content = dmpManager.objectSearchByUUID(
                        device.getUUID(),
                        "0",
                        (short)0,
                        (short)0,
                        '\0',
                        '\0');
        if(content == null)
        {
            Log.e(TAG,"content=null");
            return null;
        }
        Log.e(TAG,"content=" + content);
        BaseHandler handler = new FileHandler();
        handler.parse(content);
        
        Vector<AbstractFile> fileVector = handler.getFiles();
        if(null == fileVector)
        {
            return null;
        }
        int size = fileVector.size();
        Log.d(TAG,"fileVector.size():" + size);

        DMSFile[] dmsFiles = new DMSFile[size];
        // arraycopy checks each element's type, so every parsed file must be a DMSFile, or an
        // ArrayStoreException is thrown.
        System.arraycopy(fileVector.toArray(), 0, dmsFiles, 0, size);

        //设置device和offset
        int offset = 0;
        // Top files are numbered from zero in listing order; for example, three results get
        // offsets 0, 1 and 2.
        for(DMSFile file : dmsFiles)
        {
            file.device = device;
            file.setOffset(offset);
            offset++;
        }
        
        return dmsFiles;
    }

    /**
     * 获取文件夹下的子文件和子文件夹
     * @return 文件下子文件或文件夹的集合
     */
    public DMSFile[] listFiles()
    {
        // Depends on device being set, as getTopFiles and both listFiles loops do for every file
        // they return; a file with no device throws NullPointerException here.
        String content = dmpManager.objectSearchByUUID(device.getUUID(),
                                                        id,
                                                        offsetOfSearch,
                                                        maxNumEachSearch,
                                                        '\0',
                                                        '\0');
        if(content == null)
        {
            Log.e(TAG,"content=" + content);
            return null;
        }
        
        Log.d(TAG,"content=" + content);
        FileHandler handler = new FileHandler();
        handler.parse(content);
        
        Vector<AbstractFile> fileVector = handler.getFiles();
        int size = fileVector.size();
        Log.d(TAG,"fileVector.size():" + size);

        // Offsets continue from where this page started: with offsetOfSearch 20 and five results,
        // the children get offsets 20 to 24.
        int index = 0;
        for (AbstractFile file : fileVector) 
        {
            ((DMSFile)file).setDevice(device);
            file.setParent(this);
            ((DMSFile)file).setOffset(offsetOfSearch + index);
            index++;
        }
        
        DMSFile[] dmsFiles = new DMSFile[size];
        System.arraycopy(fileVector.toArray(), 0, dmsFiles, 0, size);
        // Advances the paging cursor by the number returned, for example from 20 to 25, so a
        // repeated call fetches the next page; setOffsetOfSearch moves it back. The compound
        // assignment narrows to short, so the cursor wraps past 32767.
        offsetOfSearch += dmsFiles.length;
        return dmsFiles;
    }
    
    /**
     * 过滤本地文件或文件夹实现
     * FileFilter接口方式，过滤文件或文件夹
     * @param filter 过滤器实现
     * @return 过滤器允许的文件集合
     */
    public DMSFile[] listFiles(FileFilter filter)
    {
        String content = dmpManager.objectSearchByUUID(device.getUUID(),
                                                        id,
                                                        offsetOfSearch,
                                                        maxNumEachSearch,
                                                        '\0',
                                                        '\0');
        BaseHandler handler = new FileHandler();
        handler.parse(content);
        
        Vector<AbstractFile> fileVector = handler.getFiles();
        if(null == fileVector)
        {
            return null;
        }
        
        List<DMSFile> dmsFileList = new ArrayList<DMSFile>();

        int size = fileVector.size();
        Log.d(TAG,"fileVector.size():" + size);

        int index = 0;
        for (AbstractFile file : fileVector) 
        {
            ((DMSFile)file).setDevice(device);
            file.setParent(this);
            ((DMSFile)file).setOffset(offsetOfSearch + index);

            // Every parsed child gets its device, parent and offset before filtering, so rejected
            // children still take up positions in the numbering.
            if(filter.accept(file))
            {
                dmsFileList.add((DMSFile)file);
            }
            index++;
        }
        
        int newsize = dmsFileList.size();
        DMSFile[] dmsFiles = new DMSFile[newsize];
        System.arraycopy(dmsFileList.toArray(), 0, dmsFiles, 0, newsize);
        // Advances by the unfiltered count, which keeps the cursor on server positions: ten parsed
        // entries with three accepted return three files but move the cursor by ten.
        offsetOfSearch += size;
        return dmsFiles;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getUrl()
    {
        return url;
    }

    public void setSumNumOfSubFiles(int sumNumOfSubFiles)
    {
        this.sumNumOfSubFiles = sumNumOfSubFiles;
    }

    /**
     * The page size is static, so it applies to every DMSFile at once; it stays 0 until set.
     */
    public static void setMaxNumEachSearch(short maxNumEachSearchArg)
    {
        DMSFile.maxNumEachSearch = maxNumEachSearchArg;
    }
    
    public int getOffset()
    {
        return offset;
    }
    
    /**
     * Private, so only this class sets offsets, from getTopFiles and the listFiles methods.
     */
    private void setOffset(int offset)
    {
        this.offset = offset;
    }
    
    /**
     * Clears only this file's own offset; offsetOfSearch, which drives paging of its children, is
     * left unchanged.
     */
    public void reset()
    {
        offset = 0;
    }

    public int getSumNumOfSubFiles()
    {
        return sumNumOfSubFiles;
    }

    public DMSDevice getDevice()
    {
        return device;
    }

    public void setDevice(DMSDevice device)
    {
        this.device = device;
    }

    /**
     * Repositions the next listFiles call; for example, 0 restarts the listing from the first
     * child.
     */
    public void setOffsetOfSearch(short offsetOfSearch)
    {
        this.offsetOfSearch = offsetOfSearch;
    }

    public void setNumOfChildren(int numOfChildren)
    {
        this.numOfChildren = numOfChildren;
    }

    public int getNumOfChildren()
    {
        return numOfChildren;
    }

    public void setAlbum(String album)
    {
        this.album = album;
    }

    public String getAlbum()
    {
        return album;
    }

    public void setArtist(String artist)
    {
        this.artist = artist;
    }

    public String getArtist()
    {
        return artist;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getGenre()
    {
        return genre;
    }

    public void setGenre(String genre)
    {
        this.genre = genre;
    }

    public String getAlbumArtURI()
    {
        return albumArtURI;
    }

    public void setAlbumArtURI(String albumArtURI)
    {
        this.albumArtURI = albumArtURI;
    }

    @Override
    public String getId()
    {
        return id;
    }
}
