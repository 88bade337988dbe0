/*
 * Serves as the app's main screen: tiles and overflow-menu entries start the feature activities,
 * and creation starts SmarthomeService and, from API 23, asks for the audio, camera, storage and
 * phone permissions when any is missing. Its lifecycle hooks read the shared AppContextHelper
 * state. On resume, a set alarmSuppressed flag reopens the alarm screen. On start, an active talk
 * refreshes the service, and from API 21 the service's notifications are reset to its foreground
 * one. The exit menu entry cancels notifications, stops the service with the intent kept from
 * onCreate, then ends the process.
 */
package com.ixdavo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.ixdavo.message.MessageActivity;
import com.ixdavo.smarthome.config.SystemConfigActivity;
import com.ixdavo.smarthome.control.ControlActivity;
import com.ixdavo.smarthome.control.ControlElevatorActivity;
import com.ixdavo.smarthome.control.ControlSceneActivity;
import com.ixdavo.smarthome.network.MonitorActivity;
import com.ixdavo.smarthome.network.VideoCallActivity;
import com.ixdavo.smarthome.security.SecurityAlarmActivity;
import com.ixdavo.smarthome.security.SecurityArrangeActivity;
import com.ixdavo.smarthome.service.SmarthomeService;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.smarthome.util.VersionHelper;
import com.test.ihome.R;

import java.lang.reflect.Field;

public class HomeActivity extends Activity {
	/**
	 * Shared by every navigation path; each tap or menu choice overwrites it before it is started.
	 */
	private Intent targetIntent;
	/**
	 * Kept so the exit menu entry can stop the same service that onCreate started.
	 */
	private Intent serviceIntent;

	/**
	 * 跳转到指定大类的activity页面
	 * 
	 * @param view
	 */
	public void onClick(View view) {
		// Each tile id below maps to exactly one destination activity.
		switch (view.getId()) {
		case R.id.home_monitor:// 网络类中的监视
			targetIntent = new Intent(this, MonitorActivity.class);
			break;
		case R.id.home_security:// 安防类
			targetIntent = new Intent(this, SecurityArrangeActivity.class);
			break;
		case R.id.home_elevator:// 智能类中的电梯
			targetIntent = new Intent(this, ControlElevatorActivity.class);
			break;
		case R.id.home_unlock:// 对讲界面中的远程开锁
			targetIntent = new Intent(this, UnlockActivity.class);
			break;
		case R.id.home_videocall:
			targetIntent = new Intent(this, VideoCallActivity.class);
			break;
		case R.id.home_smart:// 智能界面中的智能
			targetIntent = new Intent(this, ControlActivity.class);
			break;
		case R.id.home_scene:// 智能界面中的场景
			targetIntent = new Intent(this, ControlSceneActivity.class);
			break;
		}

		startActivity(targetIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ihome_main_layout);

		getActionBar().setTitle(R.string.app_name);
		getActionBar().setLogo(R.drawable.icon_main);
		getActionBar().setDisplayHomeAsUpEnabled(false);

		// 强制让菜单在溢出按钮中显示
		try {
			// On devices with a hardware menu key, the framework reports that key through this
			// private field, and clearing it makes the action bar draw the overflow button. If the
			// field cannot be reached, the exception is printed and the default menu behaviour
			// stays.
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		serviceIntent = new Intent(this, SmarthomeService.class);
		startService(serviceIntent);

		// Runtime permission checks exist only from API 23; on older versions permissions are
		// granted at install.
		if (Build.VERSION.SDK_INT >= 23) {

			// A single missing permission triggers a request for all five, under request code 1.
			if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
					|| checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
					|| checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
					|| checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

				requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.CALL_PHONE }, 1);

			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Entries are told apart by their order value from the menu resource, not by their ids.
		switch (item.getOrder()) {
		case 1:
			targetIntent = new Intent(this, MessageActivity.class);
			startActivity(targetIntent);
			break;
		case 2:
			targetIntent = new Intent(this, SystemConfigActivity.class);
			startActivity(targetIntent);
			break;
		case 3:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.home_about_layout, null);
			builder.setView(layout);
			// show() returns the dialog, kept final so the key listener below can dismiss it.
			final AlertDialog alertDialog = builder.show();

			TextView versionName = (TextView) layout.findViewById(R.id.vesion_name);
			versionName.setText(VersionHelper.getVersionName(this));

			// Any key press closes the about dialog; returning false still lets the key be
			// processed normally.
			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					alertDialog.dismiss();
					return false;
				}
			});
			break;
		case 4:
			// The shared service reference can be null, so notifications are only cancelled when
			// it is set.
			if (AppContextHelper.service != null) {
				AppContextHelper.service.cancelNotifications();
			}
			stopService(serviceIntent);
			// Ends the whole process right after the service is stopped, so nothing after this
			// point in the method runs.
			System.exit(0);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 1) {
			System.out.println("授权不完整");
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, so the alarm screen reopens each time while the
		// flag stays set.
		if (AppContextHelper.alarmSuppressed) {
			Intent intent = new Intent(this, SecurityAlarmActivity.class);
			startActivity(intent);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("Build.VERSION.SDK_INT is  ", Build.VERSION.SDK_INT + "");

		if (AppContextHelper.talkStarted) {
			AppContextHelper.refreshService();
		}

		// Cancelling first and then reposting leaves the service's foreground notification as the
		// only one shown.
		if (AppContextHelper.service != null && Build.VERSION.SDK_INT >= 21) {
			AppContextHelper.service.cancelNotifications();
			AppContextHelper.service.showForegroundNotification();
		}
	}
}
