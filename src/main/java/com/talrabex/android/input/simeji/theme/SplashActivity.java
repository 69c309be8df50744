/*
 * Splash screen that installs a default uncaught-exception handler, initialises ThemeAssetsManager
 * and reports an app view carrying campaign data from the launch URI. A 2-second timer then routes
 * to the download, contracts or settings screen and finishes the splash. Back cancels the timer
 * and finishes at once; onDestroy cancels it as well.
 */
package com.talrabex.android.input.simeji.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talrabex.android.input.simeji.theme.kusonemi.glitter.R;
import com.talrabex.android.input.simeji.theme.tools.Constants;
import com.talrabex.android.input.simeji.theme.tools.MyUncaughtExceptionHandler;
import com.talrabex.android.input.simeji.theme.tools.ThemeAssetsManager;
import com.talrabex.android.input.simeji.theme.tools.Utils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity
{
	private static final String SCREEN_LABEL = "First Screen";
	private static final String CAMPAIGN_SOURCE_PARAM = "utm_source";
	private Timer mTimer;
	private SplashTimerTask mSplashTimerTask;
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 程序异常处理
		Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler());

		setContentView(R.layout.splash_activity_layout);
		  // 获取Tracker实例
		mTracker = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X");

		// 获取预装皮肤，壁纸缩略图资源名
		ThemeAssetsManager.sharedThemeAssetsManager().init(getApplicationContext());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 拦截底部返回键，干掉定时器直接退出
		boolean ret = false;
		// Only a Back key-down is consumed; every other key returns false.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if (mSplashTimerTask != null)
			{
				mSplashTimerTask.cancel();
			}
			if (mTimer != null)
			{
				mTimer.cancel();
			}
			this.finish(); // 关闭此Activity
			ret = true;
		}
		return ret;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		//设置启动页面显示时常
		if (mTimer != null)
		{
			// Cancels any timer left from an earlier onStart, so only one pending task navigates.
			mTimer.cancel();
		}
		mTimer = new Timer();
		mSplashTimerTask = new SplashTimerTask();
		mTimer.schedule(mSplashTimerTask, 2 * 1000);

		EasyTracker.getInstance(this).activityStart(this);
		// The screen name is set before the send below, so the app view carries it.
		mTracker.set("&cd", SCREEN_LABEL);

		// Builds an app view from the campaign data in the launch intent's URI.
		Intent appLaunchIntent = getIntent();
		// May be null, in which case getReferrerMapFromUri returns an empty map.
		Uri intentUri = appLaunchIntent.getData();
		mTracker.send(MapBuilder.createAppView().setAll(getReferrerMapFromUri(intentUri)).build());

	}

	@Override
	protected void onStop()
	{
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy()
	{
		// 进入业务主页面退出splash,退出此Activity,干掉定时器
		if (mSplashTimerTask != null)
		{
			mSplashTimerTask.cancel();
		}
		if (mTimer != null)
		{
			mTimer.cancel();
		}

		super.onDestroy();
	}

	/**
	 * @param intentUri
	 *            : Intent data that contains the referrer URI. Returns the
	 *            campaign parameters built from its query
	 **/
	/* package */Map<String, String> getReferrerMapFromUri(Uri intentUri)
	{

		// Three cases: with utm_source, the whole URI is parsed as campaign data; without it but
		// with an authority such as "a.b", medium "referral" and source "a.b" are set; otherwise
		// the map is empty.
		MapBuilder paramsBuilder = new MapBuilder();

		// If no URI, return an empty Map.
		if (intentUri == null)
			return paramsBuilder.build();

		// source param is required. If missing,
		// return empty map.
		String campaignSource = intentUri.getQueryParameter(CAMPAIGN_SOURCE_PARAM);

		if (campaignSource != null)
		{
			// Construct a campaign from the intent referrer uri.
			paramsBuilder.setCampaignParamsFromUrl(intentUri.toString());
		}
		else if (intentUri.getAuthority() != null)
		{
			// Get referrer uri and manually set the necessary fields.
			paramsBuilder.set("&cm", "referral").set("&cs", intentUri.getAuthority());
		}

		return paramsBuilder.build();
	}

	/**
	 * Timer
	 */
	public class SplashTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			// Runs on the timer thread. Routing order: not installed or version below 64 goes to
			// download; the test flag goes to contracts; current IME, enabled and contract read
			// goes to settings; anything else goes to contracts.
			Context con = getApplicationContext();
			if (con != null)
			{
				Intent i = new Intent();
				// 检查simeji有没有安装或者版本过低
				if (!Utils.checkSimejiInstalled(con)) // simeji没有安装
				{
					i.setClass(con, DownloadSimejiActivity.class);
				}
				else // simeji已安装
				{
					if (Utils.checkSimejiVersionBelow64(con))// simeji版本过低
					{
						i.setClass(con, DownloadSimejiActivity.class);
					}
					else if (Constants.FULL_TRANSITION_TEST)// 测试过渡页面
					{
						i.setClass(con, ContractsActivity.class);
					}
					else if (Utils.isCurrentImeSimeji(con)// 如果当前输入法是simeji并且是给予开启
							&& Utils.isSimejiEnabledInSettings(con)
							&& Utils.loadPrefsBoolean(con, Constants.PREFS_KEY_SIMEJI_CONTRACT_HAS_READ))
					{
						i.setClass(con, SettingActivity.class);
					}
					else// 否则先走过渡页面
					{
						i.setClass(con, ContractsActivity.class);
					}
				}

				// NEW_TASK is set because the start goes through the application context, not an
				// activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				con.startActivity(i);

				finish();// 进入业务主页面退出splash,退出此Activity
			}
		}
	}
}
