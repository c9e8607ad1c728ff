/*
 * Service-side implementation of the IDMRServer interface. It forwards renderer lifecycle and
 * naming calls to its own DMRManager, relays broadcasts and activity starts through the stored
 * context, and keeps the player controller that a client registers. create, destroy and
 * setDeviceName turn any exception from the manager into a false return, so the exception never
 * crosses to the caller.
 */
package com.selnelor.dlna.dmr;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.selnelor.dlna.util.CommonDef;

/**
 * 
 * Aidl接口实现
 * 
 */
public class DMRBinder extends IDMRServer.Stub
{
	private static final String TAG = "DMRBinder";

	private DMRManager dmrManager;

	/**
	 * Static, so every binder instance hands out the same callback; only the first constructor
	 * call builds it.
	 */
	private static IDMRCallback callback;

	/**
	 * Set by registerPlayerController and cleared to null by unregisterPlayerController, so
	 * readers must expect null.
	 */
	private IDMRPlayerController mPlayerController;

	/**
	 * 上下文对象
	 */
	private Context context;

	/**
	 * 
	 * DMRService
	 * 
	 * @param context
	 */
	public DMRBinder(Context context)
	{
		this.context = context;
		this.dmrManager = new DMRManager(DMRNative.getInstance());
		if(callback == null)
		{
			callback = IDMRCallback.Stub.asInterface(new DMRCallback());
		}
	}

	@Override
	public void sendBroadcast(Intent intent) throws RemoteException
	{
		// A null intent is logged and dropped rather than passed on; sendStickyBroadcast and
		// startActivity use the same guard.
		if(intent==null) 
		{
			Log.e(TAG, "DMRBinder: sendBroadcast intent is null, send fail");
			return;
		}
		CommonDef.sendBroadcastEx(context, intent);
	}

	@Override
	public void sendStickyBroadcast(Intent intent) throws RemoteException
	{
		if(intent==null) 
		{
			Log.e(TAG, "DMRBinder: sendStickyBroadcast intent is null, send fail");
			return;
		}
		CommonDef.sendStickyBroadcastEx(context, intent);
	}

	@Override
	public void startActivity(Intent intent) throws RemoteException
	{
		if(intent==null) 
		{
			Log.e(TAG, "DMRBinder: startActivity intent is null, can't start");
			return;
		}
		context.startActivity(intent);
	}

	@Override
	public void setDescriptionPath(String description_path)
	{
		this.dmrManager.setDescriptionPath(description_path);
	}

	@Override
	public boolean create(String name) throws RemoteException
	{
		boolean flag = false;
		Log.d(TAG, "create()");
		try
		{
			this.dmrManager.create(this.context, name);
			flag = true;
		}
		catch(Exception e)
		{
			Log.e(TAG, "dmrManager.create()", e);
		}
		return flag;
	}

	@Override
	public boolean destroy() throws RemoteException
	{
		boolean flag = false;
		Log.d(TAG, "destroy()");
		try
		{
			this.dmrManager.destroy();
			flag = true;
		}
		catch(Exception e)
		{
			Log.e(TAG, "dmrManager.destroy()", e);
		}
		return flag;
	}

	@Override
	public void setName(String name) throws RemoteException
	{
		Log.d(TAG, "setName()");
		// Nothing is reported back, because DMRManager.setName ignores the native rename status
		// and throws nothing.
		this.dmrManager.setName(name);
	}

	@Override
    public IDMRCallback getDMRCallback() throws RemoteException
	{
		return callback;
	}

	@Override
    public boolean setDeviceName(String dmrName, String name)
	{
		boolean flag = false;
		try
		{
			this.dmrManager.setDeviceName(dmrName, name);
			flag = true;
		}
		catch(Exception e)
		{
			Log.e(TAG, "setDeviceName", e);
		}
		return flag;
	}

	@Override
	public void registerPlayerController(IDMRPlayerController iDMRPlayerController){
		mPlayerController = iDMRPlayerController;
	}

	@Override
	public void unregisterPlayerController(){
		mPlayerController = null;
	}

	/**
	 * Returns null until a controller is registered and again after unregisterPlayerController.
	 */
	public IDMRPlayerController getDMRPlayerController() {
		return mPlayerController;
	}

}
