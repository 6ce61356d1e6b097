/*
 * Handles the alarm broadcast. It acts only when the intent's action matches and the stored
 * alarmOnOff preference is "1"; a missing preference counts as "0". In that case it shows a toast,
 * opens MainTTSPlaySMS_PHONE marked as coming from AlarmReceiver0, and then, from a helper thread,
 * sends a second broadcast two seconds later.
 */
package com.ralradex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class AlarmReceiver0 extends BroadcastReceiver { 
    @Override 
    public void onReceive(Context context, Intent intent) {
    	Util.debug("AlarmReceiver0  onReceive");
     if("android.alarm.demo.action".equals(intent.getAction())){//判断接收到的intent是否是设定的那个
          String is_ok = GetParams.getPreferences(context,"alarmOnOff");
    	  if(is_ok==null)
    		  is_ok = "0";
          if(is_ok.equals("1"))
        	{
	        	  Toast.makeText(context, "收到定时提醒信息" ,Toast.LENGTH_LONG).show();
	    		  Intent paramIntent = new Intent(context, MainTTSPlaySMS_PHONE.class);
	    		  paramIntent.putExtra("from_activity", "AlarmReceiver0");
	    		  Bundle extras = new Bundle();
	    		  // The receiver's context is not an Activity, so starting an activity from it
	    		  // needs FLAG_ACTIVITY_NEW_TASK.
	    		  paramIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		  paramIntent.putExtras(extras);
	    		  context.startActivity(paramIntent);
	    		  
	    		  //设置一个延时，发送一个广播
	    		  DelayThread thread = new DelayThread(context,intent);
	    		  thread.start();
	    		  try {
	    			// 阻塞当前线程，等待thread线程结束
 		    			thread.join();
	    		  } catch (Exception e) {
	    				e.printStackTrace();
	    		  }
        	}
      	}
      }
     
  /**
   * 一个延时线程，延时时间到之后触发的动作是：发送一个广播。
   *
   */
  public class DelayThread extends Thread {
		Context context;
		Intent intent;
				
		public DelayThread(Context context,Intent intent) {
				this.context = context;
				this.intent = intent;
		}
				
		 @Override
		public void run() {
			        try {
										// The pause runs on this thread, but onReceive joins it,
										// so the receiver returns only after about 2000 ms, once
										// the broadcast below has been sent.
										Thread.sleep(2000);
						} catch (InterruptedException e) {
										e.printStackTrace();
						}
			        
			        	  Intent intent = new Intent();
		            	  intent.setAction("android.intent.action.MY_RECEIVER");
		            	  intent.putExtra("progress", "alarm ok");
		            	  context.sendBroadcast(intent);
		}
	}
     
     
}
