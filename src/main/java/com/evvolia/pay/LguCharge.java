/*
 * Runs one billing request for an Activity and reports the outcome to an IChargeEventListener as 0
 * on success or -1 on failure. The static charge() sets up a fresh instance, shows a blocking
 * spinner, builds the service connection, and one second later starts run() on a new thread. run()
 * checks connectivity and binds the IBillSocket service. onServiceConnected then sends a 36-byte
 * request, reads the reply, and shows a result dialog. Its finally block closes the socket,
 * unbinds, dismisses the spinner and fires the listener exactly once for that path.
 */
package com.evvolia.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.lguplus.common.bill.IBillSocket;
import com.evvolia.door.R;

import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

public class LguCharge implements Runnable{
	
	public static final String DEBUGTAG = LguCharge.class.getSimpleName(); 
	
	private int mPort;
	private String mUrl;
	private String mAPPID;
	private String mGameID;
	private String mChargeCode;
	private int mMoney;
	private InetAddress serverAddr;
	private int mPlatformId;
	private boolean mIsTest;
	
	/**
	 * Sentinel amounts that the reply's amount field may carry in place of the charged money. Each
	 * selects a specific limit-exceeded dialog.
	 */
	static final int DAY_LIMIT   = 1234567;     
	static final int MONTH_LIMIT = 9876543;     
	static final int TOTAL_LIMIT = 98765432;   
	 

	private ProgressDialog dialog;
	private boolean bConnected;
	/**
	 * Called once per charge attempt. This happens either from a failure branch in run() or from
	 * the finally block of onServiceConnected, and errCode is always 0.
	 */
	private IChargeEventListener mChargeEventListener;  
	
	private Activity mAct;
	
	public interface IChargeEventListener{
		public void onEvent(int errCodeType, int errCode);
	}
	
	
	/**
	 * Picks the port from the test flag and delegates: 47599 when bTest is true, 47500 otherwise.
	 */
	public static void charge(
			IChargeEventListener pChargeEventListener,
			Activity pAct,
			String pAPPID,
			String pGameID,
			String pChargeCode,
			int pMoney,
			int pPlatform,
			boolean bTest){
		
		charge(pChargeEventListener, pAct, pAPPID, "billing-server.example", bTest? 47599:47500, pGameID, pChargeCode, pMoney, pPlatform, bTest);
		
	}
	
	public static void charge(
			IChargeEventListener pChargeEventListener,
			Activity pAct,
			String pAPPID,
			String url,
			int testport,
			String pGameID,
			String pChargeCode,
			int pMoney,
			int pPlatform,
			boolean bTest){
		
		LguCharge billLog = new LguCharge();
		
		billLog.mChargeEventListener = pChargeEventListener;
		billLog.mAct = pAct;
		billLog.mUrl = url;
		billLog.mPort = testport;
		billLog.mAPPID = pAPPID;
		billLog.mGameID = pGameID;
		billLog.mChargeCode = pChargeCode;
		billLog.mMoney = pMoney;
		billLog.mPlatformId = pPlatform;
		billLog.mIsTest = bTest;
		

		// Each call builds its own instance, so concurrent charges share no state. The spinner is
		// non-cancelable and stays up until one of the paths dismisses it.
		billLog.bConnected = false;
		billLog.dialog = new ProgressDialog(billLog.mAct);
		billLog.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		billLog.dialog.setMessage("진행중입니다.");
		billLog.dialog.setCancelable(false);
		billLog.dialog.setIndeterminate(true);
		billLog.dialog.show();
		// Must run before the timer fires, because run() passes serviceConn to bindService and
		// would otherwise bind with null.
		billLog.creatServiceConnection();
		
		
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				(new Thread(billLog)).start();
			}
		};
		
		// The Timer thread only launches a worker thread after 1000 ms. run() therefore never
		// executes on the UI thread.
		Timer timer = new Timer();
		timer.schedule(timerTask, 1000);
		
	}
	
    /**
     * The callback runs the whole request/reply exchange. Any step that fails sets iReturn to -1,
     * and later steps are skipped by their iReturn == 0 guards.
     */
    public void creatServiceConnection(){
    	
    	serviceConn = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

				int iReturn = 0;
				int errCode = 0 ;
				IBillSocket billSock = IBillSocket.Stub.asInterface(service);
				try {
					serverAddr = InetAddress.getByName(mUrl);
					if (billSock.connect(mAPPID,serverAddr.getHostAddress(),mPort) == false) {
						iReturn = -1;
						ShowToast(mAct,"connect error = " + billSock.getLastErrorMsg());
					}

					// Request layout, with ints stored big-endian: bytes 0-3 hold the value 0x20
					// and bytes 4-14 the 11-character phone number. Bytes 16-19 hold the first 4
					// bytes of the game ID, bytes 20-31 the charge code, and bytes 32-35 the
					// money. A game ID shorter than 4 bytes or a charge code longer than 12 bytes
					// makes arraycopy throw. That lands in the generic catch and yields -1.
					byte[] sndbuf = new byte[36];
					byte[] rcvbuf = new byte[1024];
					if (iReturn == 0) {
						System.arraycopy(con_tobyte(0x20),0,sndbuf,0,4);
						System.arraycopy(getPhoneNumber(mAct).getBytes() ,0,sndbuf,4,getPhoneNumber(mAct).getBytes().length);
						System.arraycopy(mGameID.getBytes(),0,sndbuf,16,4);
						System.arraycopy(mChargeCode.getBytes(),0,sndbuf,20,mChargeCode.getBytes().length);
						System.arraycopy(con_tobyte(mMoney),0,sndbuf,32,4);
						if (billSock.writeBytes(sndbuf) == false) {
							iReturn = -1;
							if (mIsTest) {
								ShowToast(mAct,"write error = " + billSock.getLastErrorMsg());
							}
						}
					}

					if (iReturn == 0) {
						if (billSock.readBytes(rcvbuf) < 0) {
							iReturn = -1;
							if (mIsTest) {
								ShowToast(mAct,"read error = " + billSock.getLastErrorMsg());
							}
						}
					}

					if (iReturn == 0) {
						// Bytes 4-7 of the reply equal to "KCEN" mark a server-side rejection. The
						// text in bytes 8-255 is decoded as KSC5601 and shown as-is.
						if((new String(rcvbuf,4,4)).compareTo("KCEN")==0){
							
							iReturn = -1;
							
							String strKcenMessage = new String(rcvbuf,8,248,"KSC5601");
							new AlertDialog.Builder(mAct)
					         .setTitle("[결제실패]")
					         .setMessage(strKcenMessage.trim())
					         .setIcon(R.drawable.icon)
					         .setCancelable(false)
					         .setPositiveButton("확인", new DialogInterface.OnClickListener(){
					          public void onClick(DialogInterface dialog, int whichButton){
					           dialog.dismiss();
					          }
					         })
					         .show();
						}else if(con_makeint(rcvbuf[32],rcvbuf[33],rcvbuf[34],rcvbuf[35]) == mMoney){
							if (mIsTest) {
								ShowToast(mAct,"APPID : "+mAPPID+"\n CHARGECODE : "+mChargeCode+"\n 과금성공!!!! ");
							}
							new AlertDialog.Builder(mAct)
					         .setTitle("[결제확인]")
					         .setMessage(mMoney + "원 결제가 완료되었습니다.")
					         .setIcon(R.drawable.icon)
					         .setCancelable(false)
					         .setPositiveButton("확인", new DialogInterface.OnClickListener(){
					          public void onClick(DialogInterface dialog, int whichButton){
					           dialog.dismiss();
					          }
					         })
					         .show();
							
							
							
						}else{
							iReturn = -1;
							if (mIsTest) {
								ShowToast(mAct,"APPID : "+mAPPID+"\n CHARGECODE : "+mChargeCode+" \n 과금실패!!!! ");
							}
							// Any other echoed amount is a failure. Only the three limit sentinels
							// get a specific dialog, and other values fail silently apart from the
							// test toast.
							if(con_makeint(rcvbuf[32],rcvbuf[33],rcvbuf[34],rcvbuf[35]) == DAY_LIMIT){

								new AlertDialog.Builder(mAct)
						         .setTitle("[결제실패]")
						         .setMessage("일 과금 초과로 인해 결제가 실패하였습니다.")
						         .setIcon(R.drawable.icon)
						         .setCancelable(false)
						         .setPositiveButton("확인", new DialogInterface.OnClickListener(){
						          public void onClick(DialogInterface dialog, int whichButton){
						           dialog.dismiss();
						          }
						         })
						         .show();
								
								
							}else if(con_makeint(rcvbuf[32],rcvbuf[33],rcvbuf[34],rcvbuf[35]) == MONTH_LIMIT){
								new AlertDialog.Builder(mAct)
						         .setTitle("[결제실패]")
						         .setMessage("월 과금 초과로 인해 결제가 실패하였습니다.")
						         .setIcon(R.drawable.icon)
						         .setCancelable(false)
						         .setPositiveButton("확인", new DialogInterface.OnClickListener(){
						          public void onClick(DialogInterface dialog, int whichButton){
						           dialog.dismiss();
						          }
						         })
						         .show();
								
							}else if(con_makeint(rcvbuf[32],rcvbuf[33],rcvbuf[34],rcvbuf[35]) == TOTAL_LIMIT){
								new AlertDialog.Builder(mAct)
						         .setTitle("[결제실패]")
						         .setMessage("과금 초과로 인해 결제가 실패하였습니다.")
						         .setIcon(R.drawable.icon)
						         .setCancelable(false)
						         .setPositiveButton("확인", new DialogInterface.OnClickListener(){
						          public void onClick(DialogInterface dialog, int whichButton){
						           dialog.dismiss();
						          }
						         })
						         .show();
								
							}
							
						}
						
						

					}
					
					
					

				} catch (RemoteException e) {
						e.printStackTrace();
						iReturn = -1;
						if (mIsTest) {
							try {
								ShowToast(mAct,"RemoteException error = "+e+" : " +billSock.getLastErrorMsg());
							} catch (RemoteException e1) {
								e1.printStackTrace();
							}
						}
				} catch(Exception e){
						e.printStackTrace();
						iReturn = -1;
						if (mIsTest) {
							try {
								ShowToast(mAct,"Exception error = "+e+" : " +billSock.getLastErrorMsg());
							} catch (RemoteException e1) {
								e1.printStackTrace();
							}
						}
				}finally{
						// Runs for success, failure and exceptions alike. This guarantees the
						// socket is closed, the binding released and the spinner dismissed before
						// the listener hears the result.
						try {
								billSock.close();
						} catch (RemoteException e) {
								e.printStackTrace();
						}
						unBindService();
						dialog.dismiss();
						
						mChargeEventListener.onEvent(iReturn, errCode);
						
				}
				
			}
		

			@Override
			public void onServiceDisconnected(ComponentName name) {
				
			}
    	};
    }
	
	/**
	 * Executed on the worker thread started by the timer. When offline, it reports -1 without
	 * binding, so unBindService is never reached on that path.
	 */
	@Override
	public void run() {
		
		ConnectivityManager cm = (ConnectivityManager)mAct.getSystemService(Context.CONNECTIVITY_SERVICE);
		
	    boolean bMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
	    
	    // Wi-Fi is only queried when the mobile network is down
	    if ( !bMobile && !cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected() ){
	    	ShowToast(mAct, "무선인터넷 잠금 설정상태입니다.\n잠금상태 해제 후 사용하세요.");
			dialog.dismiss();
			mChargeEventListener.onEvent(-1, 0);
	    }
	    else{
		   	try {
				// Binds by an implicit Intent whose action is the IBillSocket interface name. The
				// exchange continues asynchronously in onServiceConnected.
				boolean retConn = mAct.bindService(new Intent(IBillSocket.class.getName()),serviceConn,Context.BIND_AUTO_CREATE);
				if(retConn == false){
					ShowToast(mAct, "서비스 연결에 실패하였습니다.");
						dialog.dismiss();
						mChargeEventListener.onEvent(-1, 0);
				}
			} catch(Exception e){
				ShowToast(mAct, "서비스 연결에 실패하였습니다.");
				dialog.dismiss();
				mChargeEventListener.onEvent(-1, 0);
			}
	    }
		
		
	}
	
	private ServiceConnection serviceConn = null;
	
	private void unBindService(){
		mAct.unbindService(serviceConn);
	}
	
	/**
	 * Big-endian encoding, most significant byte first. For example, 1000 becomes {0x00, 0x00,
	 * 0x03, 0xE8}.
	 */
	private static final byte[] con_tobyte(int i) {
		byte[] con_byte = new byte[4];
		con_byte[0] = (byte)((i & 0xFF000000) >>> 24);
		con_byte[1] = (byte)((i & 0x00FF0000) >>> 16);
		con_byte[2] = (byte)((i & 0x0000FF00) >>> 8);
		con_byte[3] = (byte)(i & 0x000000FF);
		return con_byte;
	}
	
	/**
	 * Inverse of con_tobyte. Masking with 0xFF stops sign extension; without it, byte 0xE8 (-24)
	 * would fill the upper bits with ones.
	 */
	private static final int con_makeint(byte b1, byte b2, byte b3, byte b4) {
		int i1 = b1 & 0xFF;
		int i2 = b2 & 0xFF;
		int i3 = b3 & 0xFF;
		int i4 = b4 & 0xFF;
		return((i1<<24) | (i2<<16) |  (i3<<8) | i4);
	}
	
	private static final int con_makeint(byte[] b) {
		return con_makeint(b[0],b[1],b[2],b[3]);
	}
	
	/**
	 * Always returns 11 characters: a leading "0" plus the last 10 characters of the line number.
	 * A null or shorter number becomes "0" followed by ten zeros. For example, a 13-character
	 * number keeps its final 10 characters. Any failure, such as a missing READ_PHONE_STATE
	 * permission, is rethrown as a plain Exception, which the caller turns into -1.
	 */
	private String getPhoneNumber(Context context) throws Exception {
		String subscribeID ="";		
		TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		try{
			String num = tMgr.getLine1Number();
			if((num!= null)){
				subscribeID = num;
				subscribeID.replaceFirst("\\+[8][2]", "0");
			}
			if(subscribeID.length()<10){
				subscribeID="0000000000";
			}
			
			subscribeID = subscribeID.substring(subscribeID.length()-10,subscribeID.length());
			subscribeID="0".concat(subscribeID);
			
		}catch(Exception e){
			if (mIsTest) {
				Log.d(DEBUGTAG, "Phone Number ERROR : "+subscribeID);				
			}
			if (mIsTest) {
				ShowToast(mAct,"전화번호획득에러 \nREAD_PHONE_STATE 퍼미션을 추가하세요.");
			}
			throw new Exception();
		}
		

		if (mIsTest){
			Log.d(DEBUGTAG, "Phone Number : "+subscribeID);			
		}
		
		return subscribeID;
	}
	
	/**
	 * Posts to the UI thread because callers run on the timer-launched worker thread or inside
	 * service callbacks.
	 */
	private void ShowToast(final Context context, final String str) {
		
		
		mAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast toast = Toast.makeText(mAct, str, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
		
	}
	
	
	

}
