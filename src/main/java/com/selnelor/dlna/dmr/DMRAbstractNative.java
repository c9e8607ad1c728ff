/*
 * Declares the native renderer calls that DMRManager drives. Each call that returns a status gives
 * a byte, which DMRManager compares against ErrorReturnValue codes and turns into exceptions.
 * DMRManager.create calls HI_DmrInit, HI_DmrSetName and HI_DmrCreate in that order, and destroy
 * calls HI_DmrDestroy before HI_DmrDeInit.
 */
package com.selnelor.dlna.dmr;

public interface DMRAbstractNative
{
	/**
	 * DMr 初始化
	 * 
	 * @return
	 */
	public byte HI_DmrInit();

	/**
	 * DMR 设置设备名称
	 * 
	 * @param device_name
	 *            设备名称
	 * @return
	 */
	public byte HI_DmrSetName(String device_name);

	/**
	 * DMR 重新设置设备名称
	 * 
	 * @param device_name
	 *            设备名称
	 * @return
	 */
	public byte HI_DmrResetName(String device_name);

	/**
	 * 
	 * @param relativePath
	 *            相对路径
	 * @param name
	 *            设备名称
	 * @return
	 */
	public byte HI_DmrSetDeviceName(String relativePath, String name);

	/**
	 * 
	 * @param description_path
	 *            设备描述
	 */
	public void HI_DmrSetDescriptionPath(String description_path);

	/**
	 * 设备描写
	 * 
	 * @param entryName
	 *            实体名称
	 * @param para1
	 *            参数1
	 * @param para2
	 *            参数2
	 * @return
	 */
	public byte HI_DmrSetProcValue(String entryName, String para1, String para2);

	/**
	 * DMR 创建
	 * 
	 * @param ifName
	 * @return
	 */
	public byte HI_DmrCreate(String ifName);

	/**
	 * DMR 销毁
	 * 
	 * @return
	 */
	public byte HI_DmrDestroy();

	/**
	 * DMR 反初始化
	 * 
	 * @return
	 */
	public byte HI_DmrDeInit();

	/**
	 * 音频、视频播放状态通知
	 * 
	 * @param event
	 *            the playback event need to notify
	 * @param arg
	 * @return whether the operation is successful, refer to HI_UPNP_ERRNO_E
	 */
	public byte HI_MediaPlayerStateNotify(byte event, String arg);

	/**
	 * The three activity notifications return nothing, so DMRManager forwards them with no status
	 * check. The int is the media type passed in from DMRCallback.
	 */
	public void openActivityNotify(int type);

	public void openningActivityNotify(int type);

	public void destroyActivityNotify(int type);
}
