package com.selnelor.dlna.dms;

/**
 * 
 * DMS底层业务能力抽象类
 * <p>
 * 文件名: DMSAbstractNative.java
 * </p>
 *
 */
public interface DMSAbstractNative
{
    /** 
     * DMS模块初始化
     * @return 是否初始化成功
     */
    public byte HI_DmsInit();
    
    /** 
     * DMS模块去初始化
     * @return 是否去初始化成功
     */
    public byte HI_DmsDeInit();
    
    /** 
     * 销毁DMS模块
     * @return 是否销毁成功
     */
    public byte HI_DmsDestroy();
    
    /** 
     * 设置DMS的XML文件路径
     * @param descriptionPath XML文件路径
     */
    public void HI_DmsSetDescriptionPath(String descriptionPath);
    
    /** 
     * 设置服务启动参数并启动服务
     * @param strAdapterName 适配器名
     * @param name 服务名
     * @param dir 要共享的路径
     * @return 是否启动成功
     */
    public byte HI_DmsCreate(String strAdapterName, String name, String dir);
    
    /** 
     * 设置设备别名
     * @param name 要设置的别名
     * @return 操作是否成功
     */
    public byte HI_DmsSetDeviceName(String dmcName, String name);
    
    /** 
     * 增加共享的多个路径
     * @param dir 要设置的路径
     * @return 操作是否成功
     */
    public byte HI_DmsAddShareDir(String dmsName, String dir);
    
    /** 
     * 移除某一共享路径
     * @param dir 要移除的路径
     * @return 操作是否成功
     */
    public byte HI_DmsDelShareDir(String dmsName, String dir);
    
}
