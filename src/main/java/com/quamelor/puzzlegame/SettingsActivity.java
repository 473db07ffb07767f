/*
 * Shows two on/off settings stored in the private "Settings" preferences under the keys "tab" and
 * "bag". onCreate inflates the layout and runs the ToggleButton setup, which reads the stored
 * flags into the buttons and attaches a shared listener. That listener commits each change
 * straight back to the same keys. getComponentHigherVersion does the same wiring for Switch
 * widgets. Pressing back opens LevelListActivity.
 */
package com.quamelor.puzzlegame;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.ToggleButton;

import com.quamelor.puzzlegame.data.ApplicationInfo;

public class SettingsActivity extends Activity {
	private SharedPreferences _sharPreferences;
	private SharedPreferences.Editor _edit;
	/**
	 * The Switch references are typed as Object and cast at each use. They stay null unless
	 * getComponentHigherVersion runs, so the listener's identity checks against them never match a
	 * real view.
	 */
	private Object _switchTab, _switchBackGround;
	private ToggleButton _toggleTab, _toggleBackGround;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_old_version);
		// This must follow setContentView, because findViewById only finds views in the inflated
		// layout.
		getComponentLowerVersion();
		System.gc();
		ApplicationInfo.loadTopBanner(this);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void getComponentHigherVersion() {
		_sharPreferences = getSharedPreferences("Settings", MODE_PRIVATE);
		_switchTab = (Switch) findViewById(R.id.switchTab);
		((Switch) _switchTab).setOnCheckedChangeListener(new CheckedListner());
		_switchBackGround = (Switch) findViewById(R.id.switchBackground);
		((Switch) _switchBackGround)
				.setOnCheckedChangeListener(new CheckedListner());
		if (_sharPreferences.getBoolean("tab", false)) {
			((Switch) _switchTab).setChecked(true);
		} else {
			((Switch) _switchTab).setChecked(false);
		}
		if (_sharPreferences.getBoolean("bag", false)) {
			((Switch) _switchBackGround).setChecked(true);
		} else {
			((Switch) _switchBackGround).setChecked(false);
		}
	}

	private void getComponentLowerVersion() {
		_sharPreferences = getSharedPreferences("Settings", MODE_PRIVATE);
		_toggleTab = (ToggleButton) findViewById(R.id.toggleTab);
		_toggleTab.setOnCheckedChangeListener(new CheckedListner());
		_toggleBackGround = (ToggleButton) findViewById(R.id.toggleBackground);
		_toggleBackGround.setOnCheckedChangeListener(new CheckedListner());
		// The listener is already attached here, so restoring a stored true fires onCheckedChanged
		// and commits the same value again. A missing key reads as false.
		if (_sharPreferences.getBoolean("tab", false)) {
			_toggleTab.setChecked(true);
		} else {
			_toggleTab.setChecked(false);
		}
		if (_sharPreferences.getBoolean("bag", false)) {
			_toggleBackGround.setChecked(true);
		} else {
			_toggleBackGround.setChecked(false);
		}
	}

	/**
	 * This Listener is handling both Switch and ToggleButton.
	 */
	private class CheckedListner implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			_edit = _sharPreferences.edit();
			// Views are matched by reference, so each control maps to exactly one key: both tab
			// controls write "tab" and both background controls write "bag".
			if (buttonView == _switchTab) {
				if (isChecked) {
					_edit.putBoolean("tab", true);
					_edit.commit();
				} else {
					_edit.putBoolean("tab", false);
					_edit.commit();
				}
			} else if (buttonView == _switchBackGround) {
				if (isChecked) {
					_edit.putBoolean("bag", true);
					_edit.commit();
				} else {
					_edit.putBoolean("bag", false);
					_edit.commit();
				}
			} else if (buttonView == _toggleBackGround) {
				if (isChecked) {
					_edit.putBoolean("bag", true);
					_edit.commit();
				} else {
					_edit.putBoolean("bag", false);
					_edit.commit();
				}
			} else if (buttonView == _toggleTab) {
				if (isChecked) {
					_edit.putBoolean("tab", true);
					_edit.commit();
				} else {
					_edit.putBoolean("tab", false);
					_edit.commit();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		startActivity(new Intent(this, LevelListActivity.class));
		// Passing 0 for both animations makes the switch to the level list appear without a
		// transition.
		overridePendingTransition(0, 0);
	}
}
