package com.selnelor.dlna.file;

/**
 * 
 * DLNA虚表顶层节点标记接口
 * <p>
 * 文件名: TopLevel.java
 * </p>
 *
 */
public interface TopLevel
{
}
