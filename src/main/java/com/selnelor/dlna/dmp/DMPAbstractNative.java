package com.selnelor.dlna.dmp;

import android.content.Context;

/**
 * <p>Title: DMPAbstractNative.java</p>
 * <p>Description: DMP相关JNI接口抽象类</p>
 */
public interface DMPAbstractNative {
	// 设置上下文对象
    public void setContext(Context context);
	/**
	 * [创建DMP]
	 *
	 * @param[in] strAdapterName <br>
	 * 网络适配器名称
	 *
	 * @return 描述: <br>
	 * 返回错误码
	 *
	 */
    // 创建DMP实例
    public  int DmpCreate(String strAdapterName);
    
	/**
	 * [销毁DMP]
	 *
	 * @param[in] 无
	 *
	 * @return 描述: <br>
	 * 返回错误码
	 *
	 */
    // 销毁DMP实例
    public  int DmpDestroy();
    
	/**
	 * [获取设备列表]
	 *
	 * @param   null
	 *
	 * @return  返回设备列表字符串
	 *
	 */
    // 获取设备列表
    public  String DmpGetDeviceList();
    
	/**
	 * [获取设备列表]
	 *
	 * @param   null
	 *
	 * @return  返回设备列表
	 *
	 */
    // 获取设备列表
    public  byte[] DmpGetDeviceList2();
    
	/**
	 * [搜索对象]
	 *
	 * @param[in]DmsUUID 浏览的设备名<br>
	 * @param[in]ParentId 文件ID<br>
	 * @param[in]start 文件记录起始位置<br>
	 * @param[in]cnt 请求文件数量<br>
	 * @param[in]browseFlag 浏览标志<br>
	 * @param[in]sFilter 过滤条件<br>
	 *
	 * @return SearchResponse <br>
	 * 搜索响应，为一个对象数组信息（字符串）
	 *
	 */
    // 搜索对象
    public  String DmpObjectSearch( String DmsUUID, String ParentId,
                                     short start, short cnt, char browseFlag, char sFilter);
    
	/**
	 * [中断Browse]
	 *
	 * @param   null
	 *
	 * @return  返回错误码
	 *
	 */
    // 中断Browse
    public  int DmpBreakBrowse();
    
    /**
     * [按设备UUID搜索对象]
     *
     * @param[in]dmsUUID 浏览的设备UUID<br>
     * @param[in]parentId 文件ID<br>
     * @param[in]begin 文件记录起始位置<br>
     * @param[in]num 请求文件数量<br>
     * @param[in]filter 过滤条件<br>
     * @param[in]sortCriteria 排序条件<br>
     *
     * @return SearchResponse <br>
     * 搜索响应，为一个对象数组信息（字符串）
     *
     */    
    public  String DmpObjectSearch2(String dmsUUID, String parentId, short begin, short num,
            char filter, char sortCriteria);


}
