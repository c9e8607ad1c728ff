package com.selnelor.dlna.dmp;

import android.content.Context;

import com.selnelor.dlna.exception.ApiCallFailException;
import com.selnelor.dlna.exception.ErrorReturnValue;
import com.selnelor.dlna.exception.ModuleAlreadyRunningException;
import com.selnelor.dlna.exception.ModuleNotInitException;
import com.selnelor.dlna.util.CommonDef;

import java.io.Serializable;

/**
 * <p>Title: DMPManager.java</p>
 * <p>Description:对DMP相关操作的接口管理类</p>
 */
public class DMPManager implements Serializable {
    private DMPAbstractNative dmpNative;
    
    /**
     * Every call in this class forwards to dmpNative. The constructor does not check it, so a null
     * here only fails at the first forwarded call.
     */
    public DMPManager(DMPAbstractNative dmpNative){
        this.dmpNative = dmpNative;
    }
    
	/**
	 * [创建DMP]
	 *
	 * @param[in] context <br>
	 *            用于获取当前网络适配器名称的上下文
	 *
	 * 描述: <br>
	 *         本地接口返回错误码时抛出相应异常
	 *
	 */
	public void create(Context context) throws ApiCallFailException, ModuleNotInitException, ModuleAlreadyRunningException {
	    String strAdapterName = CommonDef.getCurrentAdapterName(context);
	    // The adapter name is read from the context on each create. Only return codes 7, 9 and 10
	    // become exceptions; any other value returns normally.
	    int ret = dmpNative.DmpCreate(strAdapterName);
        // 7: 接口调用失败
        if (ret == ErrorReturnValue.RET_FAIL) {
        	throw new ApiCallFailException("DmcCreate") ;
        }
        // 9: 模块未初始化
        if (ret == ErrorReturnValue.RET_NOT_INITIALIZED) {
        	throw new ModuleNotInitException("DmcCreate");
        }
        // 10: 模块已在运行
        if (ret == ErrorReturnValue.RET_EXIST) {        	
            throw new ModuleAlreadyRunningException("dmc");
        }
	}
	
	/**
	 * [销毁DMP]
	 *
	 * @param[in] 无
	 *
	 * 描述: <br>
	 *         本地接口返回错误码时抛出相应异常
	 *
	 */
    public void destroy() throws ModuleNotInitException, ApiCallFailException{
        
        // Destroy maps a different set of codes: 7, 9 and 11. Code 11 becomes an unchecked
        // IllegalArgumentException, and any other value returns normally.
        int ret = dmpNative.DmpDestroy();
        // 7: 接口调用失败
        if(ret == ErrorReturnValue.RET_FAIL) {
        	throw new ApiCallFailException("DmcDestroy");
        }
        // 9: 模块未初始化
        if(ret == ErrorReturnValue.RET_NOT_INITIALIZED) {
        	throw new ModuleNotInitException("DmcDestroy");
        }    
        // 11: 参数非法
        if(ret == ErrorReturnValue.RET_INVALID_PARAM) {
        	throw new IllegalArgumentException("DmcDestroy") ;
        }

    }
    
	/**
	 * [搜索对象]
	 *
	 * @param[in]DmsUUID 浏览的设备名<br>
	 * @param[in]parentId 文件ID<br>
	 * @param[in]start 文件记录起始位置<br>
	 * @param[in]cnt 请求文件数量<br>
	 * @param[in]browseFlag 浏览标志<br>
	 * @param[in]sFilter 过滤条件<br>
	 *
	 * @return SearchResponse <br>
	 *         搜索响应，为一个对象数组信息（字符串）
	 *
	 */
    public  String objectSearch(String DmsUUID, String parentId,
    		  short start, short cnt, char browseFlag,char sFilter){
    	
        // start and cnt are shorts, so one request can page at most 32767 records from at most
        // offset 32767.
        return dmpNative.DmpObjectSearch(DmsUUID, parentId, start, cnt, browseFlag, sFilter);
        
    }
    
	/**
	 * [中断Browse]
	 *
	 * @param null
	 *
	 */
    public  void breakBrowse(){
    	// The error code from DmpBreakBrowse is dropped, so callers cannot tell whether the browse
    	// was interrupted.
    	dmpNative.DmpBreakBrowse();
    }
    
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
     *         搜索响应，为一个对象数组信息（字符串）
     *
     */
    public String objectSearchByUUID(String dmsUUID, String parentId, short begin, short num,
            char filter, char sortCriteria) {
        return dmpNative.DmpObjectSearch2(dmsUUID, parentId, begin, num, filter, sortCriteria);
    }
    
	/**
	 * [获取设备列表]
	 *
	 * @param null
	 *
	 * @return 返回设备列表字符串
	 *
	 */
    public  String getDeviceList(){
    	return dmpNative.DmpGetDeviceList();
    }
    
	/**
	 * [获取设备列表]
	 *
	 * @param null
	 *
	 * @return 返回设备列表
	 *
	 */
    public  byte[] getDeviceList2(){
       return dmpNative.DmpGetDeviceList2();
    }
    
    // 设置上下文
    public void setContext(Context context){
        dmpNative.setContext(context);
    }
}
