/*
 * Holds app-wide state for the activities: five DAOs created and opened in onCreate and closed in
 * onTerminate, plus flags that activities read. onCreate also applies the font, sets
 * Analytics.instance and loads the sound effects, which BonusActivity and the purchase screens
 * use. getApp reaches this object from any Activity.
 */
package com.belroto.braingames.orion;

import android.app.Activity;
import android.app.Application;

import util.FontHelper;
import app.game.Analytics;
import app.game.PrefsHelper;
import app.game.SoundEffects;

import com.belroto.braingames.db.DaoGame;
import com.belroto.braingames.db.DaoImage;
import com.belroto.braingames.db.DaoLevel;
import com.belroto.braingames.db.DaoPackInfo;
import com.belroto.braingames.db.DaoUser;

public class CheckoutApplication extends Application 
{

  public static String analyticsApiKey = "YOUR_API_KEY";

	// LES DAO
	public DaoGame gameDao;
	public DaoLevel levelDao;
	public DaoPackInfo packInfoDao;
	public DaoImage imageDao;
	public DaoUser userDao;
	
	/**
	 * Its initial true is replaced in onCreate by the saved preference.
	 */
	public boolean isReady = true;

	public boolean isActive = true;

	// Cleared by MainActivity for a test-loop launch (ads off).
	public boolean adsEnabled = true;

  /**
   * The cast holds only while this class is the app's Application.
   */
  public static CheckoutApplication getApp(Activity activity) {
    return (CheckoutApplication) activity.getApplication();
  }

	@Override
		public void onCreate()
		{
			isReady = PrefsHelper.readReadyPref(getApplicationContext());
      super.onCreate(); 

      gameDao = new DaoGame(getApplicationContext());
      userDao = new DaoUser(getApplicationContext());
      levelDao = new DaoLevel(getApplicationContext());
      packInfoDao = new DaoPackInfo(getApplicationContext());
      imageDao = new DaoImage(getApplicationContext());

      // Opened here so the DAOs are usable by the first activity; BuyNoAdsActivity reads userDao
      // in its onCreate.
      gameDao.open();
      imageDao.open();
      userDao.open();
      levelDao.open();
      packInfoDao.open();

			//FONTE
    	FontHelper.applyFont(getApplicationContext(), "SERIF", "fonts/montserrat.ttf");

      Analytics.instance = new Analytics(this, getApplicationContext());
      SoundEffects.getInstance().load(getApplicationContext());
		}

	@Override
	public void onTerminate() 
	{
		super.onTerminate();
		gameDao.close();
    imageDao.close();
		userDao.close();
		levelDao.close();
		packInfoDao.close();
	}
}
