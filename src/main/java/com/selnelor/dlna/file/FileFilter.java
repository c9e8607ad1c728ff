package com.selnelor.dlna.file;

/**
 * 
 * 文件或文件夹过滤器，用于LocalFile和DMSFile的listFiles(FileFilter)
 * <p>
 * 文件名: FileFilter.java
 * </p>
 *
 */
public interface FileFilter
{
    /**
     * @param file 待过滤的文件或文件夹
     * @return true表示保留该文件
     */
    public boolean accept(AbstractFile file);
}
