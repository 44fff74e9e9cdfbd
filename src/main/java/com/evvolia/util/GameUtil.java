/*
 * Provides static helpers used across the game: random numbers and random array picks, bit-flag
 * tests, touch timing checks, date and time formatting, toasts, logging, and posting actions to
 * the game's Handler. Posts go through mHandler, which must be assigned before any
 * setHandlerMessage overload without a handler argument is called. Action codes are the
 * HANDLE_VALUE_ bit flags, and extra ints travel in the shared static mBundle. checkDoubleTouch
 * keeps its tap state in static fields between calls, so all callers share one tap sequence, and
 * IS_STORE turns off debug logs and test toasts.
 */
package com.evvolia.util;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.evvolia.door.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class GameUtil {

	public static final long MAX_NUM_LONG						= 999999999000L;
	public static final int MAX_NUM							= 999999999;
	public static final String PHONE_NULL					= ".";

	public static final long DAY_MS							= 1000 * 60 * 60 * 24;
	public static final long HOUR_MS						= DAY_MS / 24;
	
	public static final int FPS_FULL						= 60;
	public static final int FPS_DEFAULT						= 30;
	
	public static final String DEFAULT_PHONE				= "00000000000";

	// LANGUAGE
	public static final int LANGUAGE_KOR					= 0;
	public static final int LANGUAGE_ENG					= 1;
	public static final int LANGUAGE_JPN					= 2;
	
	// DIRECTION
	public static final int DIRECTION_NONE					= -1;
	public static final int DIRECTION_RIGHT					= 0;
	public static final int DIRECTION_LEFT					= 1;
	
	public static final int mRsrcIcon						= R.drawable.icon;
	
	public static final int ADDMOB_TYPE_CNT					= 2;
	public static final int ADDMOB_TYPE_NORMAL				= 0;
	public static final int ADDMOB_TYPE_SMALL				= 1;
	

	// HANDLER_VALUE
	// Addmob
	public static final int HANDLE_VALUE_HIDE_ADDMOB		= 1 << 24;
	/**
	 * Each HANDLE_VALUE_ is a distinct bit, so actions can be combined into one code and tested
	 * with isAndValue.
	 */
	public static final int HANDLE_VALUE_SHOW_ADDMOB		= 1 << 23;
	public static final int HANDLE_VALUE_CHECK_GIFT			= 1 << 22;
	public static final int HANDLE_VALUE_GO_WORLDMAP		= 1 << 21;
	
	// Other
	public static final int HANDLE_VALUE_FREE_CHARGE		= 1 << 19;
	public static final int HANDLE_VALUE_TNK_CHARGE			= 1 << 20;
	public static final int HANDLE_VALUE_OPEN_ADS			= 1 << 18;
	public static final int HANDLE_VALUE_GO_STORE			= 1 << 17;
	public static final int HANDLE_VALUE_UPDATE_RANKING		= 1 << 16;
	public static final int HANDLE_VALUE_STOP_LOADING		= 1 << 15;
	public static final int HANDLE_VALUE_START_LOADING		= 1 << 14;
	public static final int HANDLE_VALUE_CHANGE_SCENE		= 1 << 13;
	public static final int HANDLE_VALUE_LOAD_SCENE			= 1 << 12;
	public static final int HANDLE_VALUE_RECOMMEND_GAME		= 1 << 10;
	public static final int HANDLE_VALUE_TOAST				= 1 <<  9;
	public static final int HANDLE_VALUE_PAY				= 1 <<  8;
	public static final int HANDLE_VALUE_STOP_SERVICE		= 1 <<  7;
	public static final int HANDLE_VALUE_START_SERVICE		= 1 <<  6;
	public static final int HANDLE_VALUE_CLEAR_DATAS		= 1 <<  5;
	public static final int HANDLE_VALUE_CLOSE_GESTURE		= 1 <<  2;
	public static final int HANDLE_VALUE_OPEN_GESTURE		= 1 <<  1;
	
	// Save
	public static final int HANDLE_VALUE_SAVE_DATAS			= 1 <<  3;
	/**
	 * This refers to constants declared below it, which is allowed because they are compile-time
	 * constants. Since the bits are distinct, the sum 8 + 16 + 1 = 25 equals their OR.
	 */
	public static final int HANDLE_VALUE_SAVE_CLOSE_GAME	= HANDLE_VALUE_SAVE_DATAS + GameUtil.HANDLE_VALUE_SAVE_OPTION + GameUtil.HANDLE_VALUE_CLOSE;
	public static final int HANDLE_VALUE_SAVE_OPTION		= 1 <<  4;
	public static final int HANDLE_VALUE_CLOSE				= 1 <<  0;
	
	// HANDLER_KEY
	// String
	public static final String HANDLE_KEY_PAY_TITLE			= "PAY";
	public static final String HANDLE_KEY_ADDMOB_DATA		= "ADDMOB_DATA";
	public static final String HANDLE_KEY_GIFTID			= "GIFTID";
	public static final String HANDLE_KEY_PID				= "PID";

	// int
	public static final String HANDLE_KEY_ACTION			= "action";
	public static final String HANDLE_KEY_PAY_TYPE			= "PAYTYPE";
	public static final String HANDLE_KEY_LOAD_SCENE		= "SCENE";
	public static final String HANDLE_KEY_FREECHARGE_NOTICE	= "FCNOTICE";
	public static final String HANDLE_KEY_PAY_NOTICE		= "PAYNOTICE";

	
	public static final String GAME_VERSION					= "ver. 1.0.1";								// 게임 버전
	// static
	// LOG
	public static final String TAG_DEBUG					= "Debug";
	public static final String TAG_ERROR					= "Error";
	
	public static Handler mHandler							= null;
	public static Bundle mBundle							= new Bundle();
	public static OptionDatas mOption						= null;
	
	public static String mPhoneNo							= null;
	
	public static int LANGUAGE								= LANGUAGE_KOR;
	public static boolean IS_FREE							= true;
	public static boolean IS_STORE							= true;																	// 스트어 출시 여부를 확인
	/**
	 * IS_PAY_CASH, IS_TEST and IS_PAY copy IS_STORE (and IS_FREE) when the class loads, so later
	 * changes to those flags do not update them.
	 */
	public static boolean IS_PAY_CASH						= IS_STORE;															// 유료 CASH 적용
	public static boolean IS_NETWORK						= true;																// 패킷통신이 있는가?
	public static boolean IS_TEST							= !IS_STORE;														// 테스트
	public static boolean IS_PAY							= (IS_STORE) ? (IS_FREE) ? false : false : false;					// 게임시작시 무조건 결제 팝업창을 띄운다.

	// Touch
	static long mTouchTime									= -1;
	/**
	 * Holds the tap state for checkDoubleTouch: the time and action code of the last recorded DOWN
	 * (-1 when there is none), and whether that DOWN was a second tap.
	 */
	static boolean mIsTouchTap								= false;
	static int mTouchDown									= -1;
	
	
	
	public static void setPhoneNo(String str)
	{
		logD("setPhoneNo : " + str);
		
		// Null, empty, or a string starting with '1' all fall back to DEFAULT_PHONE. A leading '+'
		// has its first three characters replaced by '0', so "+ab123" becomes "0123".
		if (str == null || "".equals(str) || str.indexOf('1') == 0) {
			mPhoneNo = GameUtil.DEFAULT_PHONE;
		}
		else if (str.charAt(0) == '+') {
			mPhoneNo = "0" + str.substring(3);
		}
		else {
			mPhoneNo = str;
		}
		
	}
	
	
	// 값을 채원주는 함수
	
	public static int getRandomValue(int cipher)
	{
		// Builds cipher random decimal digits, with digit i weighted by 10^i: cipher 3 with digits
		// 4, 0, 7 gives 4 + 0 + 700 = 704. The top digit can be 0, so the result may have fewer
		// digits, and a cipher of 0 or less returns 0.
		int value = 0;
		
		for (int i = 0; i < cipher; i++) {
			int randValue	= 0;
			
			if (i == cipher - 1) {
				randValue = getRandomInt(0, 9);	// 맨 뒷자리는 0~9로
			}
			else {
				randValue = (int) (Math.random() * 10f);
			}
			
			value = (int) (value + randValue * Math.pow(10, i));
		}
		
		return value;
	}
	
	
	public static int getRandomPercent()
	{
		return getRandomInt(1, 100);
	}
	
	
	public static int getRandomInt(int start, int end)
	{
		// Both ends are inclusive: for (1, 100), Math.random() * 100 truncates to 0..99, and
		// adding 1 gives 1..100.
		return (start != end) ? start + (int) (Math.random() * (end - start + 1)) : start;
	}
	

	public static float getRandom(float min, float max)
	{
		// Unlike getRandomInt, max is excluded, so the result lies in [min, max).
		return (min != max) ? min + (float) (Math.random() * (max - min)) : min;
	}
	
	
	public static int getRandomIntValues(int... values)
	{
		return getRandomIntArray(values);
	}
	

	public static int getRandomIntArray(int[] values)
	{
		// values must be non-empty; for an empty array the drawn index is 0, which is out of
		// range.
		return values[getRandomInt(0, values.length - 1)];
	}


	/**
	 * 배열의 start~end 범위에서 임의의 값을 리턴한다.
	 * @param values 해당배열
	 * @param start 시작 위치
	 * @param end 끝나는 위치
	 */
	public static int getRandomIntArray(int[] values, int start, int end)
	{
		return values[getRandomIndexArray(values.length, start, end)];
	}
	
	
	public static float getRandomFloatArray(float[] values)
	{
		return values[getRandomInt(0, values.length - 1)];
	}
	

	/**
	 * 배열의 start~end 범위에서 임의의 값을 리턴한다.
	 * @param values 해당배열
	 * @param start 시작 위치
	 * @param end 끝나는 위치
	 */
	public static float getRandomFloatArray(float[] values, int start, int end)
	{
		return values[getRandomIndexArray(values.length, start, end)];
	}
	
	
	public static int getRandomIndexArray(int length, int start, int end)
	{
		// The drawn index is clamped to the array bounds. For example, length 5 with start 3 and
		// end 8 may draw 7, which becomes 4, so every draw past the end lands on the last index.
		int idx = getRandomInt(start, end);
		
		if (idx < 0) {
			idx = 0;
		}
		else if (idx >= length) {
			idx = length - 1;
		}
		
		return idx;
	}
	
	
	public static long getSeed()
	{
		// The multiplier is an int from -50 to 49, so the seed can be negative or 0.
		return System.currentTimeMillis() * (int) (Math.random() * 100f - 50f);
	}
	
	
	/**
	 * Every call builds on the single static mBundle and posts a copy of it; mHandler must be set first.
	 */
	public static Bundle setHandlerMessage(int action, boolean clearBundle)
	{
		// A null key adds only the action, on top of whatever mBundle already holds.
		return setHandlerMessage(action, null, 0, clearBundle);
	}
	
	
	/**
	 * Handler로 처리할 데이터를 세팅하여 보낸다.
	 * @param clearBundle 미리 선언하신 public static Bundle mBundle을 사용해서 true인 경우 초기화 그 이외의 경우 mBundle 걍 씀.
	 */
	public static Bundle setHandlerMessage(int action, String key, int value, boolean clearBundle)
	{
		// Without clearBundle, ints put by earlier calls stay in mBundle and are sent again with
		// this action.
		if (clearBundle) {
			mBundle.clear();
		}

		if (key != null) {
			mBundle.putInt(key, value);
		}
		
		// A copy is posted so that later changes to mBundle do not alter a message the handler has
		// not read yet.
		return setHandlerMessage(mHandler, new Bundle(mBundle), HANDLE_KEY_ACTION, action, true);
	}
	
	
	public static Bundle setHandlerMessage(Handler handler, Bundle bundle, String key, int value, boolean isSend)
	{
		// handler must be non-null. With isSend false, the message is built but not sent, and only
		// the filled bundle is returned.
		Message msg	= handler.obtainMessage();
		
		if (bundle == null) {
			bundle	= new Bundle();
		}
		
		bundle.putInt(key, value);
		msg.setData(bundle);
		
		if (isSend) {
			handler.sendMessage(msg);
		}
		
		return bundle;
	}

	
	public static Object getElementVector(Vector vec, int idx)
	{
		return (vec != null && vec.size() > idx) ? vec.get(idx) : null;
	}
	
	
	public static Object getLastElementVector(Vector vec)
	{
		return (vec != null && vec.size() > 0) ? vec.get(vec.size() - 1) : null;
	}

	
	/**
	 * 마지막 touch가 DOWN이면, 뒤에서부터 touch를 하나씩 확인하여
	 * 영역 안에서 가장 최근에 눌린 DOWN touch가 100ms 이내였는지 확인한다.
	 * @param vec TouchData 시간순서대로 쌓고 있는 벡터
	 * @param targetArea 확인할 영역
	 */
	public static boolean checkSeqTouch(Vector<TouchData> vec, RectF targetArea)
	{
		// vec must be non-empty, because its last element is dereferenced.
		TouchData tData			= (TouchData) getLastElementVector(vec);	// 타겟데이터
		TouchData tempData		= null;
		boolean isCheck			= false;
		
		if (tData.mAction == MotionEvent.ACTION_DOWN) {
			for (int i = vec.size() - 2; i >= 0; i--) {
				tempData	= vec.elementAt(i);
				
				if (tempData.mAction != MotionEvent.ACTION_DOWN) {
					continue;
				}
				
				// 해당 영역만 확인
				if (targetArea.contains(tempData.tXs[tempData.mActionIndex], tempData.tYs[tempData.mActionIndex])) {
					if ((tData.mEventTime - tempData.mEventTime) < 100) {
						isCheck	= true;
					}
					
					break;
				}
			}
		}
		
		return isCheck;
	}

	
	public static boolean checkDoubleTouch(MotionEvent motionEvent, RectF targetArea)
	{
		// Here we need to efficiently detect if a sequence of fingers
		// represents a double-tap. We will do this by maintaining the state
		// of the touch here in the touch listener.
		final int action	= motionEvent.getAction();
		final long tm		= motionEvent.getEventTime();
		boolean isDoubleTouch = false;
		boolean canTouch	= false;
		
		// Only the first two pointers are tested; an event with neither inside the area leaves all
		// tap state untouched.
		for (int i = 0; i < 2 && i < motionEvent.getPointerCount(); i++) {
			if (targetArea.contains(motionEvent.getX(i), motionEvent.getY(i))) {
				canTouch = true;
				break;
			}
		}
		

		if (canTouch) {
			// A DOWN counts as a second tap only if the previous recorded DOWN had the same action
			// code and came less than 200 ms earlier.
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_2_DOWN) {
				// This action is the start of a tap
				// if the last action was not a tap, then the last tap is invalid.
				if (mTouchDown == -1 || mTouchDown != action || (tm - mTouchTime) >= 200) {
					// ignore last "tap"
					mIsTouchTap = false;
				}
				else {
					mIsTouchTap = true;
				}

				mTouchTime	= tm;
				mTouchDown	= action;
			}
			else if (mIsTouchTap) {
				// The last event was a tap
				if (action == mTouchDown + 1) {
					if ((tm - mTouchTime) < 100) {
						isDoubleTouch	= true;
					}
					// Double tap
					
					initDoubleTouch();
				}
			}
		}

		return isDoubleTouch;
	}

	
	static void initDoubleTouch()
	{
		mTouchTime = -1;
		mIsTouchTap = false;
		mTouchDown = -1;
	}
	
	
	/**
	 * A null target is allocated at the source length; otherwise only the shorter of the two
	 * lengths is copied. sourceArray must be non-null.
	 */
	public static float[] copyArray(float[] targetArray, float[] sourceArray)
	{
		if (targetArray == null) {
			targetArray	= new float[sourceArray.length];
		}
		
		for (int i = 0; i < targetArray.length && i < sourceArray.length; i++) {
			targetArray[i] = sourceArray[i];
		}
		
		return targetArray;
	}
	
	
	public static int[] copyArray(int[] targetArray, int[] sourceArray)
	{
		if (targetArray == null) {
			targetArray	= new int[sourceArray.length];
		}
		
		for (int i = 0; i < targetArray.length && i < sourceArray.length; i++) {
			targetArray[i] = sourceArray[i];
		}
		
		return targetArray;
	}
	

	public static String getTimeStr(long time)
	{
		long mSec	= time % 1000;
		long sec	= (time / 1000) % 60;
		long min	= (time / 60000) % 60;
		long hour	= time / 3600000;

		// Hours are not wrapped: 3723045 ms gives 1 h, 2 min, 3 s and 45 ms, padded to
		// "1:02:03.045".
		return hour + ":" + ((min < 10) ? "0" : "") + min + ":" + ((sec < 10) ? "0" : "") + sec + "." + ((mSec < 10) ? "00" : ((mSec < 100) ? "0" : "")) + mSec;
	}
	
	
	public static boolean isAndValue(int totalValue, int value)
	{
		// True when every bit of value is set in totalValue, so a value of 0 always gives true.
		return (totalValue & value) == value;
	}
	
	
	public static boolean isAndValue(long totalValue, long value)
	{
		return (totalValue & value) == value;
	}


	public static boolean isAndAnyValue(int totalValue, int value)
	{
		// True when at least one bit of value is set.
		return (totalValue & value) != 0;
	}
	
	
	public static int removeAndValue(int totalValue, int value)
	{
		// Clears the bits of value that are set in totalValue, the same as totalValue & ~value: 25
		// - (25 & 8) = 17.
		return totalValue - (totalValue & value);
	}
	
	
	public static long getTodayMS()
	{
		// Gives local midnight of today, in epoch milliseconds.
		return getDayMS(Calendar.DAY_OF_MONTH, 0);
	}
	

	public static long getDayMS(int field, int day)
	{
		// Moves the date by day units of field, then rebuilds it through Date(year - 1900, month,
		// day), which drops the time of day and gives local midnight.
		Calendar cal = Calendar.getInstance();
		
		if (day != 0) {
			cal.add(field, day);
		}
		
		int year	= cal.get(Calendar.YEAR);
		int mon		= cal.get(Calendar.MONTH);
		int date	= cal.get(Calendar.DAY_OF_MONTH);
		Date ymd	= new Date(year - 1900, mon, date);
		
		return ymd.getTime();
	}
	
	
	public static int setFrame(int frame, int frameTotal)
	{
		// Frames below 100000 pass through unchanged; larger ones wrap into frameTotal to
		// 2*frameTotal-1, so 100007 with frameTotal 10 gives 10 + 7 = 17. frameTotal must not be 0
		// for large frames.
		return (frame < 100000) ? frame : frameTotal + (frame % frameTotal);
	}


	// TEST용
	public static void showToastTest(String msg, Context context)
	{
		// Test toasts show only when IS_STORE is false.
		if (!GameUtil.IS_STORE) {
			GameUtil.showToast(msg, context);
		}
	}

	
	// 배포용 Toast
	public static void showToast(String msg, Context context)
	{
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);

		toast.show();
	}
	

	public static void checkHeap()
	{
		GameUtil.logD("Heap Size  : " + Debug.getNativeHeapSize());
		GameUtil.logD("Heap Alloc : " + Debug.getNativeHeapAllocatedSize());
		GameUtil.logD("Heap Free  : " + Debug.getNativeHeapFreeSize());
	}


	public static void logD(String str)
	{
		logDArgs(str, null);
	}
	

	public static void logDArgs(String str, int... args)
	{
		// Nothing is logged in store builds; logD passes null args, so no suffix is added.
		if (IS_STORE) return;
		
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				str += ", " + args[i];
			}
		}
		
		Log.d(TAG_DEBUG, str);
	}
	
	
	public static void logE(String str)
	{
		// Unlike logD, errors are logged whatever the value of IS_STORE.
		Log.e(TAG_ERROR, str);
	}

}
