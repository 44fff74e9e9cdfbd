/*
 * Runs a KafManager license check for the activity: code 0 runs the callback and returns true, -4
 * returns false with no message, and any other code or an exception shows a dialog and returns
 * false.
 */
package com.evvolia.arm;

import android.app.Activity;

import com.kaf.KafManager;

public class ArmCheckKT 
{
	public static boolean checkLicense(Activity act, Runnable runnable) 
	{
		boolean bResult = true;
		String strMsg = "오류가 발생하였습니다.\n잠시 후, 다시 실행하여 주십시오.";
		KafManager kafManager = KafManager.getInstance();
		 
	    try 
	    {
	        int nRes = kafManager.Initialize(act, 1);
	        
	        // Codes not listed here leave the switch with the default error message still set.
	        switch(nRes) 
	        {
	        case 0: 
	        	if (runnable != null) runnable.run();
	        	return bResult;
	        case -2:	strMsg = "USIM을 장착후 프로그램을 실행하여 주십시오.";	break;
	        case -3:	strMsg = "인증받지 않은 Application입니다.";	break;
	        case -4:	return false;	
	        } 
		} 
	    catch (Exception e) 
	    {
			e.printStackTrace();		
			strMsg = e.getClass().getSimpleName() + ":" + e.getMessage();
		}
	    
	    ArmDialog.showDialog(act, "KT 인증", strMsg);
		return false;
	}	   
}
