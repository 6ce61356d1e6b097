/*
 * Turns connectivity broadcasts into Handler messages: each onReceive posts what 3 with obj "1"
 * when the active network is available and "0" otherwise. run posts the same message every second
 * in an endless loop and blocks whichever thread calls it.
 */
package com.ralradex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

public class StatusTestThread extends BroadcastReceiver {
	Handler mHandler;
	Context context;

	public StatusTestThread(Context context, Handler handler) {
		this.context = context;
		this.mHandler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Message msg = new Message();
		msg.what = 3;
		if (NetWorkStatus()) {
			msg.obj = "1";
		} else {
			msg.obj = "0";
		}
		mHandler.sendMessage(msg);
	}

	
	/**
	 * Uses the context given to the constructor; no active network or a RuntimeException both
	 * count as unavailable.
	 */
	public boolean NetWorkStatus() {
		try {
			ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(mConnectivity.getActiveNetworkInfo()!=null){
				return mConnectivity.getActiveNetworkInfo().isAvailable();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		
		
		
		return false;
	}

	public void run() {

		while (true) {
			Message msg = new Message();
			msg.what = 3;
			if (NetWorkStatus()) {
				msg.obj = "1";
			} else {
				msg.obj = "0";
			}
			mHandler.sendMessage(msg);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}
}
