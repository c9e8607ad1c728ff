/*
 * Media and folder kinds that a file node can be marked with.
 */
package com.selnelor.dlna.file;

/**
 * 
 * 文件或文件夹类型
 * <p>
 * 文件名: FileType.java
 * </p>
 *
 */
public enum FileType
{
    UNKNOW,
    VIDEO,
    AUDIO,
    IMAGE,
    DIRECTORY
}
