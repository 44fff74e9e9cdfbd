package com.evvolia.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

/**
 * The music, sound and vibration options and the media they govern: one looping MediaPlayer for
 * the BGM, a SoundPool for the sounds, the Vibrator. Music and sound play only while switched on.
 */
public class OptionDatas {

	/** Raw ids by index; an entry of 0 plays nothing. Set from SceneBase before initOptions. */
	public static int[] BGM_RSRCS							= new int[0];
	public static int[] SND_RSRCS							= new int[0];

	static final int OPTION_MUSIC							= 0;
	static final int OPTION_SOUND							= 1;
	static final int OPTION_VIBRATE							= 2;
	static final long VIBRATE_MS							= 200;

	boolean mIsPlayMusic									= true;
	boolean mIsPlaySound									= true;
	boolean mIsVibrate										= true;

	Context mContext										= null;
	MediaPlayer mMediaPlayer								= null;
	/** The BGM asked for last, and the one mMediaPlayer holds (-1: none). */
	int mBgmIndex											= -1;
	int mPlayIndex											= -1;
	boolean mIsPauseMedia									= false;
	SoundPool mSoundPool									= null;
	int[] mSoundIds											= null;
	Vibrator mVibrator										= null;


	/**
	 * Loads the sounds of SND_RSRCS and takes the services.
	 */
	public void initOptions(Context context)
	{
		mContext	= context;
		mVibrator	= (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		if (mSoundPool == null) {
			mSoundPool	= new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
			mSoundIds	= new int[SND_RSRCS.length];

			for (int i = 0; i < SND_RSRCS.length; i++) {
				mSoundIds[i]	= (SND_RSRCS[i] == 0) ? 0 : mSoundPool.load(context, SND_RSRCS[i], 1);
			}
		}
	}


	public boolean isPlayMusic()
	{
		return mIsPlayMusic;
	}


	public boolean isPlaySound()
	{
		return mIsPlaySound;
	}


	public boolean isVibrate()
	{
		return mIsVibrate;
	}


	/**
	 * Music off stops the BGM; on plays the BGM asked for last.
	 */
	public void changePlayMusic()
	{
		changePlayMusic(mBgmIndex);
	}


	public void changePlayMusic(int bgmIndex)
	{
		mIsPlayMusic	= !mIsPlayMusic;

		if (mIsPlayMusic) {
			if (bgmIndex >= 0) {
				playMediaPlayer(bgmIndex);
			}
		}
		else {
			stopMediaPlayer();
		}
	}


	public void changePlaySound()
	{
		mIsPlaySound	= !mIsPlaySound;
	}


	/**
	 * Switched on, the phone vibrates once to show it.
	 */
	public void changeVibrate()
	{
		mIsVibrate	= !mIsVibrate;

		if (mIsVibrate && mVibrator != null) {
			mVibrator.vibrate(VIBRATE_MS);
		}
	}


	public byte[] getSaveData()
	{
		final byte[] data	= new byte[3];

		data[OPTION_MUSIC]		= (byte) (mIsPlayMusic ? 1 : 0);
		data[OPTION_SOUND]		= (byte) (mIsPlaySound ? 1 : 0);
		data[OPTION_VIBRATE]	= (byte) (mIsVibrate ? 1 : 0);

		return data;
	}


	/**
	 * No data, or too little, keeps every option on.
	 */
	public void setLoadData(byte[] data)
	{
		if (data != null && data.length >= 3) {
			mIsPlayMusic	= data[OPTION_MUSIC] != 0;
			mIsPlaySound	= data[OPTION_SOUND] != 0;
			mIsVibrate		= data[OPTION_VIBRATE] != 0;
		}
	}


	/**
	 * Plays BGM_RSRCS[index] looping while music is on. Asking again for the BGM that plays, or is
	 * paused, changes nothing, so callers may ask every frame.
	 */
	public void playMediaPlayer(int index)
	{
		mBgmIndex	= index;

		if (!mIsPlayMusic || mContext == null || (mMediaPlayer != null && mPlayIndex == index)) {
			return;
		}

		stopMediaPlayer();

		if (BGM_RSRCS[index] != 0) {
			mMediaPlayer	= MediaPlayer.create(mContext, BGM_RSRCS[index]);

			if (mMediaPlayer != null) {
				mPlayIndex	= index;
				mMediaPlayer.setLooping(true);
				mMediaPlayer.start();
			}
		}
	}


	public void stopMediaPlayer()
	{
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer	= null;
		}

		mPlayIndex		= -1;
		mIsPauseMedia	= false;
	}


	public void pauseMediaPlayer()
	{
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			mIsPauseMedia	= true;
		}
	}


	public void resumeMediaPlayer()
	{
		if (mMediaPlayer != null && mIsPauseMedia && mIsPlayMusic) {
			mMediaPlayer.start();
			mIsPauseMedia	= false;
		}
	}


	/**
	 * Plays SND_RSRCS[index] once while sound is on.
	 */
	public void playSoundIndex(int index)
	{
		if (mIsPlaySound && mSoundPool != null && mSoundIds[index] != 0) {
			mSoundPool.play(mSoundIds[index], 1f, 1f, 0, 0, 1f);
		}
	}


	public void pauseSound()
	{
		if (mSoundPool != null) {
			mSoundPool.autoPause();
		}
	}


	public void resumeSound()
	{
		if (mSoundPool != null) {
			mSoundPool.autoResume();
		}
	}


	/**
	 * Stops the BGM and lets go of every sound.
	 */
	public void clearMedia()
	{
		stopMediaPlayer();

		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool	= null;
		}
	}

}
