/*
 * Wraps a local path as an AbstractFile and lists the media files directly inside it. listFiles
 * scans the directory three times, with the image, audio and video filters, and wraps each hit as
 * a LocalFile tagged with the matching FileType. Results therefore come grouped as images, then
 * audio, then video. The filtered variant builds the same list and keeps only the entries the
 * caller's filter accepts. All three filters decide by the extension that getExtension takes from
 * the name.
 */
package com.selnelor.dlna.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 本地文件或文件夹节点实现。
 * <p>
 * 文件名: LocalFile.java
 * </p>
 *
 */
public class LocalFile extends AbstractFile
{
    /**
     * 文件对象或文件夹对象实例引用。
     */
    protected File file;
    
    public LocalFile(String pathname, FileType fileType)
    {
        super(pathname, fileType);
        file = new File(pathname);
    }

    public File getFile()
    {
        return file;
    }

    public LocalFile[] listFiles()
    {
        List<LocalFile> fileList = new ArrayList<LocalFile>();
        
        // File.listFiles returns null when the path is not a directory or cannot be read; that
        // pass then adds nothing, so a plain file lists as an empty array.
        File[] files = this.file.listFiles(new ImageFileFilter());
        if(null != files)
        {
            for(File file : files)
            {
                fileList.add(new LocalFile(file.getAbsolutePath(),FileType.IMAGE));
            }
        }
        
        files = this.file.listFiles(new AudioFileFilter());
        if(null != files)
        {
            for(File file : files)
            {
                fileList.add(new LocalFile(file.getAbsolutePath(),FileType.AUDIO));
            }
        }
        
        files = this.file.listFiles(new VideoFileFilter());
        if(null != files)
        {
            for(File file : files)
            {
                fileList.add(new LocalFile(file.getAbsolutePath(),FileType.VIDEO));
            }
        }
        
        return fileList.toArray(new LocalFile[fileList.size()]);
    }

    public LocalFile[] listFiles(FileFilter filterArg)
    {
        List<LocalFile> fileList = new ArrayList<LocalFile>();
        List<LocalFile> filterFileList = new ArrayList<LocalFile>();
        
        File[] files = this.file.listFiles(new ImageFileFilter());
        if(null != files)
        {
            for(File file : files)
            {
                fileList.add(new LocalFile(file.getAbsolutePath(),FileType.IMAGE));
            }
        }
        
        files = this.file.listFiles(new AudioFileFilter());
        if(null != files)
        {
            for(File file : files)
            {
                fileList.add(new LocalFile(file.getAbsolutePath(),FileType.AUDIO));
            }
        }
        
        files = this.file.listFiles(new VideoFileFilter());
        if(null != files)
        {
            for(File file : files)
            {
                fileList.add(new LocalFile(file.getAbsolutePath(),FileType.VIDEO));
            }
        }
        
        // The caller's filter sees the already typed LocalFile wrappers, in image, audio, video
        // order.
        for(LocalFile file : fileList)
        {
            if(filterArg.accept(file))
            {
                filterFileList.add(file);
            }
        }
        
        return filterFileList.toArray(new LocalFile[filterFileList.size()]);

    }
    
    /**
     * 看门口实现图片文件类型过滤。
     */
    class ImageFileFilter implements java.io.FileFilter 
    {
        private static final String imageExtension = "jpg,jpeg,png,gif";

        @Override
        public boolean accept(File pathname) 
        {
            // The lower-cased extension is looked up with contains on the comma list, so a
            // substring also matches. "photo.JPG" gives "jpg" and is accepted, and so is "a.pn",
            // since "pn" occurs in "png". isFile keeps subdirectories out.
            if(pathname.isFile() && imageExtension.contains(getExtension(pathname).toLowerCase()))
            {
                return true;
            }
            return false;
        }
    }

    /**
     * 看门口实现视频文件类型过滤。
     */
    class VideoFileFilter implements java.io.FileFilter 
    {
        /**
         * Uses the same substring test as the image filter, over these five video extensions.
         */
        private static final String videoExtension = "avi,mp4,rmvb,dat,wmv";

        @Override
        public boolean accept(File pathname) 
        {
            if(pathname.isFile() && videoExtension.contains(getExtension(pathname).toLowerCase()))
            {
                return true;
            }
            return false;
        }
    }

    /**
     * 看门口实现音频文件类型过滤。
     */
    class AudioFileFilter implements java.io.FileFilter 
    {
        /**
         * Uses the same substring test over the two audio extensions; for example, "song.MP3" is
         * accepted.
         */
        private static final String audioExtension = "mp3,wma";

        @Override
        public boolean accept(File pathname) 
        {
            if(pathname.isFile() && audioExtension.contains(getExtension(pathname).toLowerCase()))
            {
                return true;
            }
            return false;
        }
    }
    
    /**
     * Returns the text after the last dot; for example, "a.b.mp3" gives "mp3". A name with no dot,
     * or ending in one such as "clip.", is returned whole, so a file named just "mp3" passes the
     * audio filter.
     */
    private String getExtension(File file)
    {
        String fileName = file.getName();
        if ((fileName != null) && (fileName.length() > 0)) 
        {
            int index = fileName.lastIndexOf('.');
            // The check index < length - 1 rules out a trailing dot, which would otherwise give an
            // empty extension that contains would match in every list.
            if (index > -1 && index < fileName.length() - 1) 
            {
                return fileName.substring(index + 1);
            } 
            else 
            {
                return fileName;
            }
        } 
        else 
        {
            return fileName;
        }
    }
}
