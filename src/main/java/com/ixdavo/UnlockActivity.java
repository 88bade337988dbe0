/*
 * Shows four numbered unlock buttons and a unit/flat selector. Each button builds a call code from
 * the talk.* preferences and the current mode, and the listener classes send that code on a
 * background thread. unlockCode and unlockResult are written and read by those classes across
 * threads.
 */
package com.ixdavo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.test.ihome.R;

/**
 * 开门页面
 */

public class UnlockActivity extends Activity {

	/**
	 * Filled in onCreate; each array index is also the number shown on that button's label.
	 */
	private Button[] unitButtons = new Button[4];
	public View.OnClickListener clickListener;

	private int mode;
	boolean unlockResult;
	String unlockCode;

	public UnlockActivity() {
		// Created in the constructor so the listener exists before onCreate attaches it to the
		// buttons.
		this.clickListener = new UnlockClickListener(this);
	}

	/***
	 * 获取参数配置生成呼叫代码
	 */
	public final String buildUnlockCode(int index) {
		// Numeric preferences go through Integer.parseInt, so a non-numeric value throws; a mode
		// other than 0 or 1 returns null.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		String result = null;

		if (mode == 0) {// 说明以单元的方式呼叫
			StringBuilder sb = new StringBuilder();

			int buildingNumber = Integer
					.parseInt(pref.getString("talk.building", this.getString(R.string.default_loudonghao)));

			// Example: building 1, unit 2, index 3 gives "1" + "02" + "99" + "03" = "1029903"; the
			// building number is not padded.
			sb.append(buildingNumber + String.format("%02d", // 单元号补足两位
					Integer.parseInt(pref.getString("talk.unit", this.getString(R.string.default_danyuanhao))))
					+ "99" + // 再拼上99
					String.format("%02d", index));// 再拼上呼叫的代号

			result = sb.toString();
		} else if (mode == 1) {// 以户的方式呼叫
			StringBuilder sb = new StringBuilder();

			// Example: index 0, building 1, unit 2, floor 3, room 4 gives "0" + "001" + "02" +
			// "03" + "04" = "0001020304".
			sb.append(Integer.toString(index)
					+ String.format("%03d",
							Integer.parseInt(pref.getString("talk.building", this.getString(R.string.default_loudonghao))))
					+ String.format("%02d",
							Integer.parseInt(pref.getString("talk.unit", this.getString(R.string.default_danyuanhao))))
					+ String.format("%02d", Integer
							.parseInt(pref.getString("talk.floor", this.getString(R.string.default_louchenghao))))
					+ String.format("%02d",
							Integer.parseInt(pref.getString("talk.family", this.getString(R.string.default_fangjianhao)))));

			result = sb.toString();
		}

		return result;
	}

	/**
	 * 选择是单元还是户
	 * 
	 * @param v
	 */
	public void devSelect(View v) {
		// mode 只有两种: 0 或 1
		switch (v.getId()) {
		case R.id.unlock_unit:// 如果是选择的单元
			mode = 0;
			for (int i = 0; i < unitButtons.length; i++) {
				unitButtons[i].setText(this.getString(R.string.unit) + " " + i);
			}
			break;
		case R.id.unlock_flat:// 如果是选择的是户
			mode = 1;
			for (int i = 0; i < unitButtons.length; i++) {
				unitButtons[i].setText(this.getString(R.string.flat) + " " + i);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int i = 0;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_unlock);
		getActionBar().setDisplayHomeAsUpEnabled(false);

		do {
			if (i >= this.unitButtons.length) {
				// Runs only after the loop has assigned all four buttons.
				this.findViewById(R.id.unlock_unit).performClick();
				return;
			} else {
				// Relies on the four button ids following unlock_unit_0_check consecutively in R.
				unitButtons[i] = (Button) this.findViewById(R.id.unlock_unit_0_check + i);
				// 单元模式显示“单元 + 序号”,户模式显示“户 + 序号”
				unitButtons[i].setOnClickListener(this.clickListener);
				unitButtons[i]
						.setText(mode == 0 ? this.getString(R.string.unit) + " " + i : this.getString(R.string.flat) + " " + i);
			}

			++i;
		} while (true);
	}

	// 当选中的是标题栏的东西的时候
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
