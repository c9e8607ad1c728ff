/*
 * Common node for local and DMS files, holding a name, a FileType, a size and a parent link that
 * lets a node walk up to its root. A node is built either empty and filled through setters, or
 * with a path and type at once. getId falls back to the name, so a subclass without its own id is
 * keyed by its name or path.
 */
package com.selnelor.dlna.file;

import java.io.Serializable;

/**
 * 
 * 本地文件和DMS文件的公共节点
 * <p>
 * 文件名: AbstractFile.java
 * </p>
 *
 */
public class AbstractFile implements Serializable
{
    /**
     * 文件或文件夹名称，本地文件为其路径
     */
    protected String name;
    
    /**
     * 文件或文件夹类型
     */
    protected FileType fileType;
    
    /**
     * 文件大小
     */
    protected long fileSize;
    
    /**
     * 父节点
     */
    protected AbstractFile parent;

    /**
     * Leaves every field unset: name, type and parent are null and the size is 0.
     */
    public AbstractFile()
    {
    }

    /**
     * The size stays 0 and the parent null until they are set.
     */
    public AbstractFile(String pathname, FileType fileType)
    {
        this.name = pathname;
        this.fileType = fileType;
    }

    /**
     * The name identifies a node unless a subclass has its own id, as DMSFile does.
     */
    public String getId()
    {
        return name;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public FileType getFileType()
    {
        return fileType;
    }

    public void setFileType(FileType fileType)
    {
        this.fileType = fileType;
    }

    public long getFileSize()
    {
        return fileSize;
    }

    public void setFileSize(long fileSize)
    {
        this.fileSize = fileSize;
    }

    public AbstractFile getParent()
    {
        return parent;
    }

    public void setParent(AbstractFile parent)
    {
        this.parent = parent;
    }
}
