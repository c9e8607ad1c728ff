/*
 * Wraps the native renderer calls, checking each byte status against ErrorReturnValue codes and
 * throwing a matching exception, so callers see failures as exceptions rather than codes. create
 * initialises, names and starts the renderer on the current network adapter. It then registers a
 * receiver that tears the renderer down when an activity-change broadcast names one particular
 * process and class. destroy stops and deinitialises the renderer and unregisters that receiver.
 * ctsContext ties the two together: it records where the receiver was registered, so the receiver
 * is unregistered only once.
 */
package com.selnelor.dlna.dmr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemProperties;
import android.util.Log;

import com.selnelor.dlna.dmr.action.ActionCode;
import com.selnelor.dlna.exception.ApiCallFailException;
import com.selnelor.dlna.exception.DMXBusyException;
import com.selnelor.dlna.exception.ErrorReturnValue;
import com.selnelor.dlna.exception.ModuleAlreadyRunningException;
import com.selnelor.dlna.exception.ModuleNotInitException;
import com.selnelor.dlna.util.CommonDef;

public class DMRManager
{
	private static final String TAG = "DMRManager";

	/**
	 * Never reassigned; every native call from this instance goes through it.
	 */
	private DMRAbstractNative dmrNative;
	// the context the CTS receiver is registered on, null while it is not
	private Context ctsContext;
	// CTS adaptation
	private static final String CTS_ACTION = "android.ActivityState.CHANGE";
	private static final String PROCESS_NAME = "currentProcess";
	private static final String CLASS_NAME = "currentClass";
	private static final String CTS_PROCESS_NAME = "android.tests.devicesetup";
	private static final String CTS_CLASS_NAME = "android.tests.getinfo.DeviceInfoActivity";
	private static final String CTS_FLAG_STRING = "app.compatibility.enhancement";
	/**
	 * 
	 * @param dmrNative
	 *            dmrNative
	 */
	public DMRManager(DMRAbstractNative dmrNative)
	{
		this.dmrNative = dmrNative;
	}

	// CTS adaptation
	private final BroadcastReceiver ctsReceiver = new BroadcastReceiver()
	{
		// Acts only on CTS_ACTION, and only when the process and class extras both match the
		// constants exactly; a missing extra gives null, which fails the equals check. When
		// destroy succeeds it also unregisters this same receiver. Its exceptions are logged
		// because onReceive declares none it could throw.
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			String process_name = "";
			String class_name = "";
			if(action.equals(CTS_ACTION))
			{
				process_name = (String) intent.getExtra(PROCESS_NAME);
				class_name = (String) intent.getExtra(CLASS_NAME);

				if(CTS_PROCESS_NAME.equals(process_name) && (CTS_CLASS_NAME.equals(class_name)))
				{
					try
					{
						destroy();
					}
					catch(Exception e)
					{						
						Log.e(TAG, "call destroy error:" + e);
					}
				}
			}
		}
	};

	/**
	 * 
	 * openNotify
	 * 
	 * @throws ApiCallFailException
	 *             ApiCallFailException
	 * @throws ModuleNotInitException
	 *             ModuleNotInitException
	 */
	public void openNotify() throws ApiCallFailException, ModuleNotInitException
	{
		// Only RET_FAIL and RET_NOT_INITIALIZED throw; any other status is treated as success.
		// playNotify, pauseNotify, stopNotify and seekNotify follow the same pattern, each with a
		// different ActionCode event.
		Log.d(TAG, "openNotify");
		// native return codes: 7 = call failed, 9 = module not initialized
		byte ret = this.dmrNative.HI_MediaPlayerStateNotify(ActionCode.EV_PLAY_OPEN.getValue(), null);
		if(ret == ErrorReturnValue.RET_FAIL)
		{
			throw new ApiCallFailException("call HI_MediaPlayerStateNotify fail");
		}
		if(ret == ErrorReturnValue.RET_NOT_INITIALIZED)
		{
			throw new ModuleNotInitException("MediaPlayer module is not initiallized");
		}
	}

	/**
	 * 
	 * playNotify
	 * 
	 * @throws ApiCallFailException
	 *             ApiCallFailException
	 * @throws ModuleNotInitException
	 *             ModuleNotInitException
	 */
	public void playNotify() throws ApiCallFailException, ModuleNotInitException
	{
		Log.d(TAG, "playNotify");
		byte ret = this.dmrNative.HI_MediaPlayerStateNotify(ActionCode.EV_PLAY_PLAYing.getValue(), null);
		if(ret == ErrorReturnValue.RET_FAIL)
		{
			throw new ApiCallFailException("call HI_MediaPlayerStateNotify fail");
		}
		if(ret == ErrorReturnValue.RET_NOT_INITIALIZED)
		{
			throw new ModuleNotInitException("MediaPlayer module is not initiallized");
		}
	}

	/**
	 * 
	 * pauseNotify
	 * 
	 * @throws ApiCallFailException
	 *             ApiCallFailException
	 * @throws ModuleNotInitException
	 *             ModuleNotInitException
	 */
	public void pauseNotify() throws ApiCallFailException, ModuleNotInitException
	{
		Log.d(TAG, "pauseNotify");
		byte ret = this.dmrNative.HI_MediaPlayerStateNotify(ActionCode.EV_PLAY_PAUSE.getValue(), null);
		if(ret == ErrorReturnValue.RET_FAIL)
		{
			throw new ApiCallFailException("call HI_MediaPlayerStateNotify fail");
		}
		if(ret == ErrorReturnValue.RET_NOT_INITIALIZED)
		{
			throw new ModuleNotInitException("MediaPlayer module is not initiallized");
		}
	}

	/**
	 * 
	 * stopNotify
	 * 
	 * @throws ApiCallFailException
	 *             ApiCallFailException
	 * @throws ModuleNotInitException
	 *             ModuleNotInitException
	 */
	public void stopNotify() throws ApiCallFailException, ModuleNotInitException
	{
		Log.d(TAG, "stopNotify");
		byte ret = this.dmrNative.HI_MediaPlayerStateNotify(ActionCode.EV_PLAY_STOPPED.getValue(), null);
		if(ret == ErrorReturnValue.RET_FAIL)
		{
			throw new ApiCallFailException("call HI_MediaPlayerStateNotify fail");
		}
		if(ret == ErrorReturnValue.RET_NOT_INITIALIZED)
		{
			throw new ModuleNotInitException("MediaPlayer module is not initiallized");
		}
	}

	/**
	 * 
	 * seekNotify
	 * 
	 * @param pos
	 *            pos
	 * @throws ApiCallFailException
	 *             ApiCallFailException
	 * @throws ModuleNotInitException
	 *             ModuleNotInitException
	 */
	public void seekNotify(int pos) throws ApiCallFailException, ModuleNotInitException
	{

		// The position reaches the native side as a decimal string, so pos 120 becomes "120"; the
		// other notifications pass a null argument.
		byte ret = this.dmrNative.HI_MediaPlayerStateNotify(ActionCode.EV_PLAY_SEEK.getValue(), pos + "");

		if(ret == ErrorReturnValue.RET_FAIL)
		{
			throw new ApiCallFailException("call HI_MediaPlayerStateNotify fail");
		}
		if(ret == ErrorReturnValue.RET_NOT_INITIALIZED)
		{
			throw new ModuleNotInitException("MediaPlayer module is not initiallized");
		}
	}

	/**
	 * 
	 * openActivityNotify
	 * 
	 * @param type
	 *            type
	 */
	public void openActivityNotify(int type)
	{
		// No status comes back, so nothing can be thrown here.
		this.dmrNative.openActivityNotify(type);
	}

	/**
	 * 
	 * openningActivityNotify
	 * 
	 * @param type
	 *            type
	 */
	public void openningActivityNotify(int type)
	{
		this.dmrNative.openningActivityNotify(type);
	}

	/**
	 * 
	 * destroyActivityNotify
	 * 
	 * @param type
	 *            type
	 */
	public void destroyActivityNotify(int type)
	{
		this.dmrNative.destroyActivityNotify(type);
	}

	/**
	 * 
	 * setDescriptionPath
	 * 
	 * @param description_path
	 *            description_path
	 */
	public void setDescriptionPath(String description_path)
	{
		// Has no return status, so a failure to set the path is not visible here.
		this.dmrNative.HI_DmrSetDescriptionPath(description_path);
	}

	/**
	 * 
	 * create
	 * 
	 * @param context
	 *            context
	 * @param name
	 *            name
	 * @throws ApiCallFailException
	 *             ApiCallFailException
	 * @throws ModuleNotInitException
	 *             ModuleNotInitException
	 * @throws ModuleAlreadyRunningException
	 *             ModuleAlreadyRunningException
	 */
	public void create(Context context, String name) throws ApiCallFailException, ModuleNotInitException,
											ModuleAlreadyRunningException
	{

		Log.d(TAG, "create");

		// CTS Adaptation
		String ctsEnable = SystemProperties.get(CTS_FLAG_STRING);
		// When the system property reads "true", create returns at once. It does not initialise
		// the renderer or register the receiver, and ctsContext stays null, so a later destroy has
		// no receiver to unregister. DMRBinder.create still reports true in this case.
		if("true".equals(ctsEnable))
		{
			return;
		}

		// Only RET_FAIL aborts here; any other init status falls through to naming and creation.
		if(ErrorReturnValue.RET_FAIL == this.dmrNative.HI_DmrInit())
		{
			throw new ApiCallFailException("call HI_DmrInit fail");
		}

		// The name is set before HI_DmrCreate, and the status returned here is discarded.
		this.dmrNative.HI_DmrSetName(name);
		String strAdapterName = CommonDef.getCurrentAdapterName(context);
		// The adapter name from CommonDef for this context is what HI_DmrCreate receives as
		// ifName.
		byte ret = this.dmrNative.HI_DmrCreate(strAdapterName);
		if(ret == ErrorReturnValue.RET_FAIL)
		{
			throw new ApiCallFailException("call HI_DmrCreate fail");
		}
		if(ret == ErrorReturnValue.RET_NOT_INITIALIZED)
		{
			throw new ModuleNotInitException("DMR module is not initiallized");
		}
		// 10: module already running
		if(ret == ErrorReturnValue.RET_EXIST)
		{
			throw new ModuleAlreadyRunningException("DMR module is already running");
		}

		// Adaptation CTS.
		IntentFilter ctsFilter = new IntentFilter();
		// Reached only after a successful create, so a failed or already-running renderer throws
		// before this point and never registers the receiver. Recording the context lets destroy
		// unregister on the same context.
		ctsFilter.addAction(CTS_ACTION);
		context.registerReceiver(ctsReceiver, ctsFilter);
		ctsContext = context;
	}

	/**
	 * 
	 * destroy
	 * 
	 * @throws ApiCallFailException
	 *             ApiCallFailException
	 * @throws ModuleNotInitException
	 *             ModuleNotInitException
	 * @throws DMXBusyException DMXBusyException
	 */
	public void destroy() throws ApiCallFailException, ModuleNotInitException, DMXBusyException
	{
		Log.d(TAG, "destroy");
		// HI_DmrDestroy runs before HI_DmrDeInit. A failing destroy status throws before the
		// receiver is unregistered and before deinit is attempted.
		byte ret = this.dmrNative.HI_DmrDestroy();

		if(ret == ErrorReturnValue.RET_FAIL)
		{
			throw new ApiCallFailException("call HI_DmrCreate fail");
		}

		if(ret == ErrorReturnValue.RET_NOT_INITIALIZED)
		{
			throw new ModuleNotInitException("DMR module is not initiallized");
		}
		if(ret == ErrorReturnValue.RET_INVALID_PARAM)
		{
			// RET_INVALID_PARAM becomes an unchecked IllegalArgumentException. Callers that catch
			// Exception, such as DMRBinder.destroy and the receiver, absorb it too.
			throw new IllegalArgumentException("HI_Destroy");
		}
		// The renderer is stopped: the CTS receiver goes until the next create.
		if(ctsContext != null)
		{
			// The null check means repeated destroy calls unregister only once, avoiding the
			// IllegalArgumentException that unregisterReceiver throws for a receiver that is not
			// registered.
			ctsContext.unregisterReceiver(ctsReceiver);
			ctsContext = null;
		}

		// Deinit comes after the receiver is removed, so an error thrown from here leaves
		// ctsContext already null.
		ret = this.dmrNative.HI_DmrDeInit();

		if(ret == ErrorReturnValue.RET_FAIL)
		{
			throw new ApiCallFailException("call HI_DmrCreate fail");
		}

		if(ret == ErrorReturnValue.RET_NOT_INITIALIZED)
		{
			throw new ModuleNotInitException("DMR module is not initiallized");
		}

		// 8: device busy
		if(ret == ErrorReturnValue.RET_DMC_BUSY)
		{
			throw new DMXBusyException();
		}

	}

	/**
	 * 
	 * setName
	 * 
	 * @param name
	 *            name
	 */
	public void setName(String name)
	{
		Log.d(TAG, "setName");
		// Uses the reset call rather than the HI_DmrSetName used by create, and ignores its
		// status.
		this.dmrNative.HI_DmrResetName(name);
	}

	/**
	 * 
	 * setDeviceName
	 * 
	 * @param dmrName
	 *            dmrName
	 * @param name
	 *            name
	 * @throws ApiCallFailException
	 *             ApiCallFailException
	 */
	public void setDeviceName(String dmrName, String name) throws ApiCallFailException
	{
		// Only RET_FAIL is treated as an error; any other status returns normally.
		byte ret = this.dmrNative.HI_DmrSetDeviceName(dmrName, name);
		System.out.println("UpnpSettingActivitycall setDeviceName by jni......");
		if(ret == ErrorReturnValue.RET_FAIL)
		{
			throw new ApiCallFailException("HI_SetDeviceName");
		}
	}

	/**
	 * 
	 * setProcValue
	 * 
	 * @param entryName
	 *            entryName
	 * @param para1
	 *            para1
	 * @param para2
	 *            para2
	 * @throws ApiCallFailException
	 *             ApiCallFailException
	 */
	public void setProcValue(String entryName, String para1, String para2) throws ApiCallFailException
	{
		// Only RET_FAIL throws; entryName, para1 and para2 pass through unchanged.
		byte ret = this.dmrNative.HI_DmrSetProcValue(entryName, para1, para2);
		if(ret == ErrorReturnValue.RET_FAIL)
		{
			throw new ApiCallFailException("HI_DmrSetProcValue");
		}
	}
}
