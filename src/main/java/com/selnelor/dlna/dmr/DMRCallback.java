/*
 * Callback object that the binder hands to clients. Playback and activity events from the player
 * are forwarded to a private DMRManager, which reports them to the native renderer, and any
 * exception is logged rather than returned. It also holds the current and total play time as plain
 * values that one caller sets and another reads, with no native involvement.
 */
package com.selnelor.dlna.dmr;

import android.util.Log;

public class DMRCallback extends IDMRCallback.Stub
{

	private static final String TAG = "DMRCallback";

	/**
	 * This manager is separate from the binder's. It never calls create or destroy, so it never
	 * registers the CTS receiver.
	 */
	private DMRManager dmrManager;

	/**
	 * Both are 0 until setCurTime or setAllTime is called; their units are whatever the setter
	 * passes.
	 */
	private int curTime;
	private int allTime;

	/**
	 * 
	 * DMRCallback
	 */
	public DMRCallback()
	{
		this.dmrManager = new DMRManager(DMRNative.getInstance());
	}

	@Override
	public void setProcValue(String entryName, String para1, String para2) 
	{
		
		try
		{
			this.dmrManager.setProcValue(entryName, para1, para2);
		}
		catch(Exception e)
		{
			Log.e(TAG, "dmrManager.setProcValue()", e);
		}
		
	}

	@Override
	public void openNotify()
	{
		try
		{
			this.dmrManager.openNotify();
		}
		catch(Exception e)
		{
			Log.e(TAG, "dmrManager.openNotify()", e);
		}
		
	}

	@Override
	public void playNotify()
	{
		try
		{
			this.dmrManager.playNotify();
		}
		catch(Exception e)
		{
			Log.e(TAG, "dmrManager.playNotify()", e);
		}
		
	}

	@Override
	public void pauseNotify() 
	{
		
		try
		{
			this.dmrManager.pauseNotify();
		}
		catch(Exception e)
		{
			Log.e(TAG, "dmrManager.pauseNotify()", e);
		}
		
	}

	@Override
	public void seekNotify(int pos)
	{
		
		try
		{
			// The position is passed through unchanged; DMRManager converts it to a decimal string
			// for the native call.
			this.dmrManager.seekNotify(pos);
		}
		catch(Exception e)
		{
			Log.e(TAG, "dmrManager.seekNotify()", e);
		}
		
	}

	@Override
	public void stopNotify() 
	{
		
		try
		{
			this.dmrManager.stopNotify();
		}
		catch(Exception e)
		{
			Log.e(TAG, "dmrManager.stopNotify()", e);
		}
		
	}

	@Override
	public void openActivityNotify(int mediaType) 
	{
		try
		{
			this.dmrManager.openActivityNotify(mediaType);
		}
		catch(Exception e)
		{
			Log.e(TAG, "dmrManager.openActivityNotify()", e);
		}
		
	}

	@Override
	public void openningActivityNotify(int mediaType)
	{
		try
		{
			this.dmrManager.openningActivityNotify(mediaType);
		}
		catch(Exception e)
		{
			Log.e(TAG, "dmrManager.openningActivityNotify()", e);
		}
		
	}

	@Override
	public void destroyActivityNotify(int mediaType)
	{
		try
		{
			this.dmrManager.destroyActivityNotify(mediaType);
		}
		catch(Exception e)
		{
			Log.e(TAG, "dmrManager.destroyActivityNotify()", e);
		}
		
	}

	@Override
	public void setCurTime(int time)
	{
		this.curTime = time;
	}

	@Override
	public int getCurTime()
	{
		return this.curTime;
	}

	@Override
	public void setAllTime(int time)
	{
		this.allTime = time;
	}

	@Override
	public int getAllTime()
	{
		return this.allTime;
	}
}
