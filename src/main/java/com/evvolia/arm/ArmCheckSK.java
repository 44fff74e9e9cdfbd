/*
 * Starts a license check through ArmManager for an AID, with the outcome delivered later to
 * onArmResult as the registered ArmListener. checkLicense always returns false; nNetState 1 runs
 * the callback, while 3 or 20 shows the manager's message in a dialog. createThreadAndDialog shows
 * a progress dialog that a timer closes after two seconds.
 */
package com.evvolia.arm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.skt.arm.ArmListener;
import com.skt.arm.ArmManager;

import java.util.Timer;
import java.util.TimerTask;

public class ArmCheckSK implements ArmListener 
{
	private TimerTask second;
	private ArmManager arm;
	private Activity mAct;
	private ProgressDialog loagindDialog;
	
	private String mAID;
	private Runnable mRunnable;
	private String resMsg;
	
	public boolean checkLicense(Activity act, String AID, Runnable runnable) 
	{
		mAct = act;
		mAID = AID;
		mRunnable = runnable;
		
		try  
        {
			// The manager is created once per instance and reused, while the listener is set again
			// before every execution.
			if(arm == null) arm = new ArmManager(mAct);			
			arm.setArmListener(this);		
			arm.ARM_Plugin_ExecuteARM(mAID);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	resMsg = "서비스 실행 실패";
        	showDialog();
        }

		return false;
	}
	
	private void showDialog()
	{
		ArmDialog.mArm = 0;
		ArmDialog.showDialog(mAct, "SKT 인증", resMsg);
	}

	public void onArmResult() 
	{
		// Any other state is ignored, so neither the callback nor a dialog happens.
		switch(arm.nNetState) 
		{
		case 1:
			if (mRunnable != null) mRunnable.run();
			break;
		case 3:
		case 20:
			resMsg = arm.sResMsg; 
			showDialog();
			break;
		}
	}
	
	// Handler
	private Handler handler = new Handler(){
		
		public void handleMessage(Message msg){
			loagindDialog.dismiss();
		}
		
	};
	
	// 가짜로 Progress를 구현한다.
	void createThreadAndDialog(){
		loagindDialog = ProgressDialog.show(mAct, "Connecting", "Loading. Please wait...", true, false);

		Thread thread = new Thread(new Runnable(){
			
			public void run(){
				
		       final Timer timer = new Timer();
		       second = new TimerTask()
		    		{
		    		    public void run() 
		    		    {
		    		    	// The timer runs on its own thread, so the dismiss is posted through
		    		    	// the handler, which runs it on the looper of the thread that built
		    		    	// this object.
		    		    	handler.sendEmptyMessage(0);
		    		    	timer.cancel();
		    		    }
		    		};
		      
		    	timer.schedule(second, 2000);
		    	
			}
		
		});
		
		thread.start();

	}

}
