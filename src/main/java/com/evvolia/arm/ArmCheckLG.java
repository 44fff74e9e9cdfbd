/*
 * Checks an app license by binding to the ARM service in the com.lgt.arm package and asking it to
 * run the check for a stored ID. checkLicense saves the activity, ID and callback, then starts the
 * bind. The result arrives later in the inner connection, which maps the returned code to a
 * message or runs the callback on success, then unbinds. The outer fields are shared with that
 * inner connection object.
 */
package com.evvolia.arm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lgt.arm.ArmInterface;

public class ArmCheckLG 
{
	private ArmInterface armInterface;	// ARM_Service에 접속하기 위한 변수
	private ArmInterfaceConnection armCon;// 접속을 위한 Connection 클래스 선언
	private Activity mActivity;
	private String mArmID;
	private boolean bInterface; 
	private boolean bConnect;
	private Runnable mRunnable;
	private String resMsg;
	
	/**
	 * The return value only says whether the bind request was accepted; the license outcome is
	 * reported later through the callback or a dialog.
	 */
	public boolean checkLicense(Activity act, String ID, Runnable runnable) 
	{
		mActivity = act;
		mArmID = ID;
		mRunnable = runnable;
		return runService();
	}
	private boolean runService() // 실제 서비스를 실행 시키는 함수
	{
		try 
		{
			bInterface = true;

			// A bind is started only when no connection object is held; otherwise execution falls
			// through to show the current resMsg and return false.
			if (armCon == null) 
			{
				// ARM Service 접근을 위한 Class Name 으로 만들기
				armCon = new ArmInterfaceConnection();

				// The action is the ArmInterface class name and the package is fixed, so the
				// intent resolves only to that package's service.
				Intent armIntent = new Intent(ArmInterface.class.getName());
				armIntent.setPackage("com.lgt.arm");
				boolean res = mActivity.bindService(armIntent, armCon, Context.BIND_AUTO_CREATE);
				if (res) return true;

				resMsg = "연동 프로그램이 설치되어 있지 않습니다.\nOZ스토어의 업데이트 메뉴에서 ARM Service를 다시 설치해 주세요";
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// Unbinding also sets armCon to null, so a later runService call will try to bind
			// again.
			releaseService();
			
			resMsg = "연동 프로그램이 설치되어 있지 않습니다.\nOZ스토어의 업데이트 메뉴에서 ARM Service를 다시 설치해 주세요";
		}
		
		onMessage(resMsg);
		return false;
	}
	
	private void releaseService() 
	{
		if (armCon != null) 
		{
			mActivity.unbindService(armCon);
			armCon = null;
			bConnect = false;
		}
		
		bInterface = false;
	}
	
	private void onMessage(final String sMsg)
	{
		ArmDialog.showDialog(mActivity, "LGU 인증", sMsg);
	}
	class ArmInterfaceConnection implements ServiceConnection 
	{
		/* 서비스 연결 후 ARM 인증을 실행함 */
	    public void onServiceConnected(ComponentName className, IBinder boundService) 
	    {
	        // The binder is wrapped once and kept; a later connection reuses it until
	        // onServiceDisconnected clears it.
	        if(armInterface == null)
	        	armInterface = ArmInterface.Stub.asInterface(boundService);
	        
	        bConnect = true;
	         
	        try 
	        {
	        	/* 해당 APP의 ARM 함수를 호출 */
	        	int res = armInterface.executeArm(mArmID);            
	            // onArmResult runs before the unbind at the end of this method, so the success
	            // callback or error dialog happens while the service is still bound.
	            onArmResult(res);
	        } 
	        catch(Exception e) 
	        {
	        	e.printStackTrace();
	            releaseService();
	            resMsg = "사용권한을 확인할 수 없습니다.\n휴대폰의 컨텐츠관리자->어플리케이션 메뉴에서 com.lgt.arm을 다시 설치해 주세요";
	            onMessage(resMsg);
	            return;
	        }
	         
	        // The service is released after every executeArm call, whether the license passed or
	        // failed.
	        releaseService();
	    }

		/* Connection이 끊겼을 경우, 제거작업 */
	    public void onServiceDisconnected(ComponentName arg0) 
	    {
	        bConnect = false;
	        armInterface = null;
	    }

	    public void onArmResult(int res) 
	    {        
	        // Only 1 counts as success; each listed negative code picks its own message, and any
	        // other value gets the generic one, all shown through onMessage.
	        switch(res) 
	        {
	            case -268435452:
	            	resMsg = " 사용권한을 확인할 수 없습니다.\n휴대폰의 컨텐츠관리자->어플리케이션\t메뉴에서 com.lgt.arm을 다시 설치해 주세요(4)";
	                break;
	            case -268435448:
	            	resMsg = "사용권한이 확인되지 않았습니다.\n다시 시도해 주세요.(8)";
	            	break;
	            case -268435447:
	            	resMsg = "구매이력이 확인되지 않았습니다.\n고객센터(019114)로 문의하세요(9)";
	            	break;
	            case -268435446:
		        	resMsg = "OZ 스토어 사용권한이 등록되지 않았습니다.\n가입 후 이용해주세요(A)";
		            break;
	            case -268435444:
	            	resMsg = " 사용권한 확인 시간을 초과하였습니다.\n다시 시도해주세요(C)";
	            	break;
	            case -268435443:
	            	resMsg = "어플리케이션의 사용권한이 등록되지 않았습니다.\n고객센터(019114)로 문의하세요(D)";
	            	break;
	            case -268435442:
	            	resMsg = "사용권한을 확인할 수 없습니다.\n다시 시도해 주세요 (E)";
	            	break;
	            case -268435439:
	            	resMsg = "단말의 사용권한을 확인할 수 없습니다.(11)";
	            	break;
	            case -268435438:
	            	resMsg = "어플리케이션의 사용권한을 확인할 수 없습니다.\n고객센터(019114)로 문의하세요(12)";
	            	break;
	            case -268435437:
	            	resMsg = "서비스 연결이 어렵습니다.\n네트워크 설정을 WiFi 또는 3G로 설정하시고 잠시 후 다시 시도해주세요(13)";
	            	break;
	            case -268435436:
	            	resMsg = "사용권한을 확인할 수 없습니다.\n휴대폰의 컨텐츠관리자->어플리케이션 메뉴에서 com.lgt.arm을 다시 설치해 주세요(14)";
	            	break;
	            // Returning early skips onMessage, so success shows no dialog.
	            case 1:	            	
	                if (mRunnable != null) mRunnable.run();
	                return;
	            default:
	            	resMsg = "예상치 못한 오류입니다.\n다시 시도해 주세요.";  
	            	break;
	        }
	        
	        onMessage(resMsg);
	    }
	}
}
