/*
 * Runs as a started service that wakes on each clock ten-minute mark and posts fixed daily
 * reminder notifications. A daemon Timer task broadcasts an intent with ACTION_NAME. The receiver
 * registered in onCreate catches it and calls sendNotification for each reminder, which posts only
 * when the current time matches. onDestroy cancels the timer and unregisters the receiver, both of
 * which onCreate sets up.
 */
package com.tencent.tmgp.yitian;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;

import com.Scheduling.common.LOG;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class NotificationService extends Service {  
	  
	private int NOTIFICATION_ID = 538120193;
	private Timer timer;
	private Context mContext = this;
	private String ACTION_NAME = "NotiBroadcastReceiver";
	
	@Override  
	public IBinder onBind(Intent intent) {  
		// Returning null means clients cannot bind; the service only works when started.
		return null;  
	}  
	  
	@Override  
	public void onCreate() { 
		Log.d("NotificationService","onCreate");
		Time time = new Time();
		time.setToNow();	
		int minute = time.minute;
		int sec = time.second;
		// align the first run to the next full 10-minute mark
		int s = minute % 10 * 60 + sec;
		int need_s = 0;
		// Example: at 12:43:20, s = 3*60+20 = 200, so the first run waits 400 seconds and lands on
		// 12:50:00.
		if( s != 0 )
			need_s = 600 - s;
		timer = new Timer(true);
		// Fixed-rate scheduling keeps later runs on the 600-second grid even if one run starts
		// late.
		timer.scheduleAtFixedRate(task, need_s * 1000, 600 * 1000);	
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
		
	}  
	  
	@Override  
	public void onDestroy() {
		timer.cancel();
		unregisterReceiver(mBroadcastReceiver);
	}  
	
	TimerTask task = new TimerTask(){
		public void run(){
			LOG.e("NotificationService", "NotificationService");
			Intent mIntent = new Intent(ACTION_NAME);
			sendBroadcast(mIntent);	
		}
	};
	
	// day == 0 means every day, otherwise 1 = Sunday ... 7 = Saturday
	private void sendNotification(int day, int hour, int min,String text){
		Time time = new Time();
		time.setToNow();
		int minute = time.minute;
		int hours = time.hour;
		// Time.weekDay counts Sunday as 0, so adding one gives the 1–7 scale used by day.
		int days = time.weekDay+1;
		boolean needDay = false;
		if( day == 0 )
			needDay = true;
		else if( day == days )
			needDay = true;
		// Ticks fall only on ten-minute marks, so a reminder whose min is not a multiple of ten
		// never matches.
		if( needDay && hour == hours && minute == min ){
			NotificationManager notiManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	        
			int icon = com.tencent.tmgp.yitian.R.drawable.icon;
			CharSequence tickerText = "倚天";
			long when = System.currentTimeMillis();
			 
			Intent intent = new Intent(mContext, ytand.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
	        
	        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
	 
	        Notification mNotification = new Notification.Builder(mContext).setSmallIcon(icon).setTicker(tickerText)
	                .setWhen(when).setContentTitle("倚天").setContentText(text).setContentIntent(contentIntent).build();
	        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
	        
	        // Reusing one ID makes each reminder replace any earlier one still shown.
	        notiManager.notify(NOTIFICATION_ID, mNotification);
		}
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {  
		  
        @Override  
        public void onReceive(Context context, Intent intent) {  
  
            String action = intent.getAction();

            if(action.equals(ACTION_NAME)) {
            	sendNotification(0, 12, 50,"钓鱼活动即将开启，屌丝快来抢元宝吧");
            	sendNotification(0, 19, 10,"世界BOSS即将开启，丰厚奖励等你来拿！");
            	sendNotification(0, 21, 0,"运镖经验翻倍开启，大侠快来劫镖啊！");
               	
            }  
        }  
          
    }; 
}
