/*
 * Lets the user pick a keyboard skin and a wallpaper from tappable thumbnails built from
 * ThemeAssetsManager's name lists, then apply them. A skin tap opens PreviewActivity, and the skin
 * counts as chosen only when onActivityResult gets RESULT_OK with data; a wallpaper tap selects at
 * once. Apply sets the wallpaper on a worker thread and sends the skin as a broadcast, then
 * finishes. The first Cancel press clears the selection and opens a 2-second window in which a
 * second press finishes. The static Constants.PREVIEW_KEYTOP_COLOR is set by the preview result
 * and reset on cancel and destroy.
 */
package com.talrabex.android.input.simeji.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrabex.android.input.simeji.theme.kusonemi.glitter.R;
import com.talrabex.android.input.simeji.theme.tools.Constants;
import com.talrabex.android.input.simeji.theme.tools.EventTracker;
import com.talrabex.android.input.simeji.theme.tools.ThemeAssetsManager;
import com.talrabex.android.input.simeji.theme.tools.Utils;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SettingActivity extends Activity
{
	/**
	 * Holds the generated view ids of the skin thumbnails in the order they were added, so
	 * resetThumbsImageViewBgColor can find each view again through findViewById.
	 */
	private List<Integer> mSkinThumbList;
	private List<Integer> mWallpaperThumbList;
	private LinearLayout mSkinThumbHolder;
	private LinearLayout mWallpaperThumbHolder;
	private Button mBtApply;
	private Button mBtCancel;
	private Button mBtDropdownShare;
	private Button mBtDropdownEvaluate;
	private Button mBtDropdownFeedback;
	private Button mBtDropdownAbout;
	private ImageButton mBtDropdown;
	private LinearLayout mLayerDropdown;
	/**
	 * A new task and a new Timer are created on every first Cancel press; the task clears
	 * mCanTerminateApp on the timer's own thread.
	 */
	private AppTerminateTask mAppTerminateTask;// 终止任务,只运行1次
	/**
	 * Set to true by the first Cancel press and back to false 2000 ms later, so only a second
	 * press inside that window reaches finish().
	 */
	private boolean mCanTerminateApp;// 是否可以终止App
	private Timer mTimer;// 定时器

	private String mSelectedSkin;// 已选皮肤
	/**
	 * Holds the tapped skin until the preview returns; it is copied to mSelectedSkin only on a
	 * RESULT_OK result with data.
	 */
	private String mPreviewedSkin; // 已预览过的皮肤
	private String mSelectedWallpaper;// 已选壁纸
	/**
	 * Id of the tapped skin thumbnail; it is highlighted only after the preview confirms, and
	 * cancelSelection sets it back to 0.
	 */
	private int mSelectedSkinIvResId;// 已选皮肤的ImageView的ResId
	/**
	 * Both defaults are replaced from color resources in onCreate before any thumbnail is built.
	 */
	private int mSelectedBackgroundColor = Color.GREEN;
	private int mUnselectedBackgroundColor = Color.WHITE;

	/**
	 * Keytop color returned by the preview; applyTheme sends it only while the static
	 * PREVIEW_KEYTOP_COLOR differs from its undefined marker.
	 */
	private int mSelectedKeytopColor;
	private boolean mIsDropdownMenuShowing = false;
	private boolean mIsSkinPreviewed = false;// 是否已预览过皮肤

	/** 按钮点击监听 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 点击了ImageView
			if (v.getTag() != null) {
				// Only thumbnails carry a ThemeAssetsTag, so the buttons skip this block and are
				// handled by the switch below.
				ThemeAssetsTag tat = (ThemeAssetsTag) v.getTag();
				// 皮肤
				if (tat.type == ThemeAssetsTag.TYPE_SKIN) {
					// Google Analytics 回报用户选择的皮肤
					EventTracker.sendTrack(getApplicationContext(),
							Constants.GA_CATEGORY_OPTION,
							Constants.GA_ACTION_SKIN,
							Constants.GA_LABEL_GROUP_SKINS[tat.index]);

					// 跳转至预览页面
					translateKbdPreview(tat.name);
					// 关闭下拉菜单
					hideDropdownMenu();
					// 记录当前选中皮肤的资源,暂不清空,底部能够返回
					mPreviewedSkin = ThemeAssetsManager
							.sharedThemeAssetsManager().getSkinNames()[tat.index];
					// The skin thumbnail is not highlighted here; onActivityResult highlights this
					// id once the preview confirms.
					mSelectedSkinIvResId = v.getId();
				}

				// 壁纸
				if (tat.type == ThemeAssetsTag.TYPE_WALLPAPER) {
					// Google Analytics 回报用户选择的壁纸
					EventTracker.sendTrack(getApplicationContext(),
							Constants.GA_CATEGORY_OPTION,
							Constants.GA_ACTION_WALL,
							Constants.GA_LABEL_GROUP_WALLS[tat.index]);

					// Clears every wallpaper highlight first, so only the tapped thumbnail stays
					// marked.
					resetThumbsImageViewBgColor(mWallpaperThumbList);
					v.setBackgroundColor(mSelectedBackgroundColor);
					// 记录当前选中壁纸的资源
					mSelectedWallpaper = ThemeAssetsManager
							.sharedThemeAssetsManager().getWallNames()[tat.index];
				}
			}

			switch (v.getId()) {
			// 下拉菜单触发按钮
			case R.id.button_dropdown_setting_activity:
				// Google Analytics 回报下拉框隐藏或显示
				EventTracker.sendTrack(getApplicationContext(),
						Constants.GA_CATEGORY_OPTION,
						Constants.GA_ACTION_DROPDOWN, Constants.GA_LABEL_BOX);

				// Flips the flag, and toggleDropdownMenu shows or hides the layer to match it;
				// hideDropdownMenu and onStart read the same flag.
				mIsDropdownMenuShowing = mIsDropdownMenuShowing ? false : true;
				toggleDropdownMenu();
				break;
			// 取消
			case R.id.button_cancel_setting_activity:
				// Google Analytics 回报"取消"按钮事件
				EventTracker.sendTrack(getApplicationContext(),
						Constants.GA_CATEGORY_BUTTON, Constants.GA_ACTION_CANCEL);

				// 如果能终止App
				if (mCanTerminateApp) {
					// Reached only when this press comes within 2 seconds of the previous one.
					finish();
				}
				// 如果不能终止App
				else {
					// 提示"再点击一次退出程序"
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.toast_app_will_terminate),
							Toast.LENGTH_SHORT).show();
					// 还原选择
					cancelSelection();

					// 从点击时算起2秒
					mTimer = new Timer();// 新建定时器,在2秒后将mCanTerminateApp设置为false
					mAppTerminateTask = new AppTerminateTask();// 终止任务
					// The flag is set before the task is scheduled, so the 2-second window starts
					// from this press.
					mCanTerminateApp = true;
					mTimer.schedule(mAppTerminateTask, 2000);// 2秒后运行run()
				}
				break;
			// A skin counts only after a confirmed preview, and a wallpaper counts as soon as it
			// is tapped. For example, a skin that was tapped but whose preview gave no RESULT_OK
			// leaves mSelectedSkin null, so with no wallpaper the "nothing selected" toast is
			// shown.
			case R.id.button_apply_setting_activity:
				// 已选中皮肤或者壁纸
				if ((mSelectedSkin != null && mIsSkinPreviewed)
						|| mSelectedWallpaper != null) {
					// Google Analytics 回报选定皮肤或者壁纸
					EventTracker.sendTrack(getApplicationContext(),
							Constants.GA_CATEGORY_BUTTON,
							Constants.GA_ACTION_SELECT);
					// 选定
					applyTheme();
				}
				// 未选择
				else {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.toast_nothing_selected),
							Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.button_dd_share_setting_activity:
				// Google Analytics 回报下拉框内share事件
				EventTracker.sendTrack(getApplicationContext(),
						Constants.GA_CATEGORY_OPTION,
						Constants.GA_ACTION_DROPDOWN, Constants.GA_LABEL_RECOMMEND);
				// 分享
				Utils.shareWithFriends(SettingActivity.this);
				hideDropdownMenu();
				break;
			case R.id.button_dd_evaluate_setting_activity:
				// Google Analytics 回报下拉框内评价事件
				EventTracker.sendTrack(getApplicationContext(),
						Constants.GA_CATEGORY_OPTION,
						Constants.GA_ACTION_DROPDOWN, Constants.GA_LABEL_REVIEW);
				// 跳转到Google Play评价页面
				Utils.translate2GooglePlayEvaluation(getApplicationContext());
				hideDropdownMenu();
				break;
			case R.id.button_dd_feedback_setting_activity:
				// Google Analytics 回报下拉框内反馈事件
				EventTracker.sendTrack(getApplicationContext(),
						Constants.GA_CATEGORY_OPTION,
						Constants.GA_ACTION_DROPDOWN, Constants.GA_LABEL_FEEDBACK);
				// 发送邮件
				Utils.sendFeedback(SettingActivity.this);
				hideDropdownMenu();
				break;
			case R.id.button_dd_about_setting_activity:
				// Google Analytics 回报下拉框内关于事件
				EventTracker.sendTrack(getApplicationContext(),
						Constants.GA_CATEGORY_OPTION,
						Constants.GA_ACTION_DROPDOWN, Constants.GA_LABEL_VERSION);
				// 显示版本事件
				showAboutDialog();
				hideDropdownMenu();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity_layout);

		// 选中与未选中背景颜色
		mSelectedBackgroundColor = getResources().getColor(
				R.color.item_selected_color);
		mUnselectedBackgroundColor = getResources().getColor(
				R.color.item_unselected_color);

		mBtApply = (Button) findViewById(R.id.button_apply_setting_activity);
		mBtApply.setOnClickListener(mOnClickListener);
		mBtCancel = (Button) findViewById(R.id.button_cancel_setting_activity);
		mBtCancel.setOnClickListener(mOnClickListener);

		// 皮肤缩略图
		mSkinThumbHolder = (LinearLayout) findViewById(R.id.skins_thumb_holder_setting_activity);
		// Both id lists must exist before addSkinThumbs and addWallpaperThumbs run, because those
		// methods append to them.
		mSkinThumbList = new ArrayList<Integer>();
		// 壁纸缩略图
		mWallpaperThumbHolder = (LinearLayout) findViewById(R.id.wallpapers_thumb_holder_setting_activity);
		mWallpaperThumbList = new ArrayList<Integer>();

		// 下拉菜单
		mLayerDropdown = (LinearLayout) findViewById(R.id.dropdown_menu_layer_setting_activity);
		mBtDropdownShare = (Button) findViewById(R.id.button_dd_share_setting_activity);
		mBtDropdownShare.setOnClickListener(mOnClickListener);
		mBtDropdownEvaluate = (Button) findViewById(R.id.button_dd_evaluate_setting_activity);
		mBtDropdownEvaluate.setOnClickListener(mOnClickListener);
		mBtDropdownAbout = (Button) findViewById(R.id.button_dd_about_setting_activity);
		mBtDropdownAbout.setOnClickListener(mOnClickListener);
		mBtDropdownFeedback = (Button) findViewById(R.id.button_dd_feedback_setting_activity);
		mBtDropdownFeedback.setOnClickListener(mOnClickListener);
		mBtDropdown = (ImageButton) findViewById(R.id.button_dropdown_setting_activity);
		mBtDropdown.setOnClickListener(mOnClickListener);

		// 添加皮肤与壁纸缩略图
		addSkinThumbs();
		addWallpaperThumbs();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// 在后台静默时,用户强制关闭了simeji
		if (Utils.evadeSimejiSuddenUninstall(getApplicationContext())) {
			finish();
		}

		// Applies the stored dropdown flag to the layer each time the activity starts.
		toggleDropdownMenu();// 决定下拉菜单是否显示
		
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onResume() {
		// The install check runs first and returns at once, so the IME and enabled checks only run
		// when the keyboard app is present. Either failure opens the matching activity and
		// finishes this one.
		super.onResume();

		// 如果simeji还没有安装，跳转至下载simeji页面
		if (!Utils.checkSimejiInstalled(getApplicationContext())) {
			Intent i = new Intent();
			i.setClass(getApplicationContext(), DownloadSimejiActivity.class);
			startActivity(i);
			finish();
			return;
		}

		// 在后台静默时,检查是否在settings里没有选择够买输入法
		if (!Utils.isCurrentImeSimeji(SettingActivity.this)
				|| !Utils.isSimejiEnabledInSettings(getApplicationContext())) {
			Intent i = new Intent();
			i.setClass(getApplicationContext(), ContractsActivity.class);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Resets the static keytop color shared between activities, so a later instance does not send
	 * a stale color when applying.
	 */
	@Override
	protected void onDestroy() {
		// 还原为"未设置预览键颜色"的标记值
		Constants.PREVIEW_KEYTOP_COLOR = Constants.PREVIEW_KEYTOP_COLOR_UNDEFINED;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 有从Preview中返回的值
		if (data != null) {
			// 处理返回值
			if (resultCode == RESULT_OK) {
				// Only a RESULT_OK result with non-null data confirms the previewed skin; a
				// cancelled preview leaves the previous selection in place.
				mIsSkinPreviewed = true;
				mSelectedSkin = mPreviewedSkin;
				// The color extra falls back to the white keytop color when the preview did not
				// supply one. The highlight is moved only for the request code that
				// translateKbdPreview uses.
				if (requestCode == Constants.INTENT_REQUEST_CODE) {
					mSelectedKeytopColor = data.getIntExtra(
							Constants.BUNDLE_KEY_KEYTOP_COLOR,
							getResources().getColor(R.color.keytop_color_white));
					// 静态变量存储预览键颜色
					Constants.PREVIEW_KEYTOP_COLOR = mSelectedKeytopColor;
					resetThumbsImageViewBgColor(mSkinThumbList);
					findViewById(mSelectedSkinIvResId).setBackgroundColor(
							mSelectedBackgroundColor);
				}
			}
		}
	}

	private void applyTheme() {
		// 更改壁纸
		ApplyThemeThread at = new ApplyThemeThread();
		// The wallpaper work runs on its own thread, while the skin broadcast and toast below go
		// on without waiting for it.
		at.start();

		// 更改皮肤
		Intent intent = new Intent(Constants.ACTION_APPLY_SKIN);
		Bundle data = new Bundle();
		// package_name is always sent. skin_name is sent only for a confirmed skin, as the path
		// KEYBOARD_ASSETS_DIR, separator, skin name, separator, screen-size prefix.
		data.putString("package_name", getPackageName());
		if (mSelectedSkin != null)
			data.putString("skin_name", Constants.KEYBOARD_ASSETS_DIR + File.separator
					+ mSelectedSkin + File.separator
					+ Utils.getSkinPrefixByScreenSize(getApplicationContext()));
		// 预设键颜色存在
		if (Constants.PREVIEW_KEYTOP_COLOR != Constants.PREVIEW_KEYTOP_COLOR_UNDEFINED)
			data.putInt(Constants.BUNDLE_KEY_KEYTOP_COLOR, mSelectedKeytopColor);

		intent.putExtra("bundle", data);
		sendBroadcast(intent);

		// 构造显示文本
		String text = getString(R.string.toast_set_is_complete_only_keyboard_and_wallpaper);
		// Starts with the "keyboard and wallpaper" text, then narrows it: no skin gives the
		// wallpaper-only text, and no wallpaper gives the keyboard-only text. The apply button
		// only calls this with at least one of the two set.
		if (mSelectedSkin == null)
			text = getString(R.string.toast_set_is_complete_only_wallpaper);
		if (mSelectedWallpaper == null)
			text = getString(R.string.toast_set_is_complete_only_keyboard);
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();

		finish();
	}

	/**
	 * INVISIBLE hides the layer but keeps its space in the layout.
	 */
	private void toggleDropdownMenu() {
		if (mIsDropdownMenuShowing) {
			mLayerDropdown.setVisibility(View.VISIBLE);
		} else {
			mLayerDropdown.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Does nothing when the menu is already hidden, so the flag and the visibility stay in step.
	 */
	private void hideDropdownMenu() {
		if (mIsDropdownMenuShowing) {
			mIsDropdownMenuShowing = false;
			mLayerDropdown.setVisibility(View.INVISIBLE);
		}
	}

	private void translateKbdPreview(String skinName) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), PreviewActivity.class);
		Bundle b = new Bundle();
		b.putString(Constants.BUNDLE_KEY_PREVIEW_KBD_ASSETS_SKIN_NAME, skinName);
		intent.putExtras(b);
		// The request code lets onActivityResult tell this preview's result apart from others.
		startActivityForResult(intent, Constants.INTENT_REQUEST_CODE);
	}

	/**
	 * 添加皮肤缩略图
	 */
	private void addSkinThumbs() {
		Context con = getApplicationContext();
		String[] thumbSNames = ThemeAssetsManager.sharedThemeAssetsManager()
				.getSkinNames();
		// When no names are loaded yet, the manager is initialised once and read again; if the
		// names are still null, no thumbnails are added.
		if (thumbSNames == null) {
			ThemeAssetsManager.sharedThemeAssetsManager().init(
					getApplicationContext());
			thumbSNames = ThemeAssetsManager.sharedThemeAssetsManager()
					.getSkinNames();
		}
		// i is the thumbnail's index in the names array. The click handler uses it to look up
		// getSkinNames() and the analytics label, so their order must match.
		int i = 0;
		if (thumbSNames != null) {
			for (String thumbSName : thumbSNames) {
				if (con == null)
					break;
				// Each skin's "HVGA_port.png" image is shown as its thumbnail.
				Bitmap keyboard = Utils.getAssetsSkinImage(con, thumbSName,
						"HVGA_port.png");
				ImageView iv = new ImageView(con);
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				iv.setPadding(16, 16, 16, 16);
				iv.setLayoutParams(para);
				iv.setImageBitmap(keyboard);
				iv.setTag(new ThemeAssetsTag(ThemeAssetsTag.TYPE_SKIN,
						thumbSName, i));
				iv.setOnClickListener(mOnClickListener);
				iv.setAdjustViewBounds(true);
				// A generated id is stored in the list so the view can be found again later to
				// reset its highlight.
				int id = Utils.generateViewId();
				iv.setId(id);
				mSkinThumbList.add(id);
				mSkinThumbHolder.addView(iv);
				i++;
			}
		}
	}

	/**
	 * 添加壁纸缩略图
	 */
	private void addWallpaperThumbs() {
		Context con = getApplicationContext();
		String[] thumbSNames = ThemeAssetsManager.sharedThemeAssetsManager()
				.getWallNames();
		// Same lazy init and index tagging as addSkinThumbs, here over the wallpaper names, so the
		// index lines up with getWallNames() in the click handler.
		if (thumbSNames == null) {
			ThemeAssetsManager.sharedThemeAssetsManager().init(
					getApplicationContext());
			thumbSNames = ThemeAssetsManager.sharedThemeAssetsManager()
					.getWallNames();
		}
		int i = 0;
		if (thumbSNames != null) {
			for (String thumbSName : thumbSNames) {
				if (con == null)
					break;
				Bitmap wallpaper = Utils.getAssetsWallImageInThumb(con,
						thumbSName);
				ImageView iv = new ImageView(con);
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				iv.setPadding(16, 16, 16, 16);
				iv.setLayoutParams(para);
				iv.setImageBitmap(wallpaper);
				iv.setTag(new ThemeAssetsTag(ThemeAssetsTag.TYPE_WALLPAPER,
						thumbSName, i));
				iv.setOnClickListener(mOnClickListener);
				iv.setAdjustViewBounds(true);
				int id = Utils.generateViewId();
				iv.setId(id);
				mWallpaperThumbList.add(id);
				mWallpaperThumbHolder.addView(iv);
				i++;
			}
		}
	}

	/**
	 * Every id in the list must resolve to an ImageView in this activity's view tree.
	 */
	private void resetThumbsImageViewBgColor(List<Integer> thumbList) {
		for (Integer ivId : thumbList) {
			ImageView iv = (ImageView) findViewById(ivId);
			iv.setBackgroundColor(mUnselectedBackgroundColor);
		}
	}

	/**
	 * 取消选择,重置皮肤选择,壁纸选择,预览键颜色
	 */
	private void cancelSelection() {
		// Clears the highlights and selections and resets the keytop color both in the field and
		// in the shared static marker.
		resetThumbsImageViewBgColor(mSkinThumbList);
		resetThumbsImageViewBgColor(mWallpaperThumbList);
		mSelectedSkin = null;
		mSelectedWallpaper = null;
		mSelectedSkinIvResId = 0;
		mSelectedKeytopColor = getResources().getColor(R.color.keytop_color_white);
		Constants.PREVIEW_KEYTOP_COLOR = Constants.PREVIEW_KEYTOP_COLOR_UNDEFINED;
	}

	private void showAboutDialog() {
		// 版本信息弹窗
		new AlertDialog.Builder(SettingActivity.this)
			.setMessage(Utils.getAboutString(getApplicationContext())).setPositiveButton("ok", null)
			.show();
	}

	/**
	 * Attached as a view tag to each thumbnail: type tells skin from wallpaper, and index points
	 * into the matching names array.
	 */
	private static class ThemeAssetsTag {
		public static final int TYPE_SKIN = 0;
		public static final int TYPE_WALLPAPER = 1;

		public int type = 0;
		public String name = "";
		public int index = 0;

		public ThemeAssetsTag(int t, String n, int i) {
			this.type = t;
			this.name = n;
			this.index = i;
		}
	}

	/** 2秒后重置"可以终止App"标志的定时任务 */
	private class AppTerminateTask extends TimerTask {
		@Override
		public void run() {
			mCanTerminateApp = false;
		}
	}

	/**
	 * Loads the selected wallpaper bitmap off the main thread and sets it through
	 * WallpaperManager. If no wallpaper was chosen or the bitmap is null, nothing happens; an
	 * IOException is only printed.
	 */
	private class ApplyThemeThread extends Thread {
		@Override
		public void run() {
			if (mSelectedWallpaper != null) {

				Bitmap bitmap = Utils.getAssetsWallImage(
						getApplicationContext(), mSelectedWallpaper);
				if (bitmap != null) {
					try {
						WallpaperManager wpm = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
						wpm.setBitmap(bitmap);
						if (bitmap != null) {
							// Recycled once setBitmap has returned.
							bitmap.recycle();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
