/*
 * Builds the info screen. It loads the top banner and popular apps through ApplicationInfo, then
 * wires four tap areas to one listener class that compares the clicked view with the stored
 * layouts. The explanation and about areas finish this activity before starting theirs, and those
 * screens relaunch it on back. The mail area opens an email chooser and the featured-apps area
 * shows the SDK's app list. Back goes to the level list.
 */
package com.quamelor.puzzlegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.quamelor.puzzlegame.data.ApplicationInfo;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.maru.mrd.IconLoader;

public class InfoActvity extends Activity {

	private LinearLayout _aboutLayout, _explanationLayout, _mailLayout;
	private LinearLayout featuredAppsLayout;
	private String localeLanguage;
	private LinearLayout popularAppsLayout;
	private IconLoader myIconLoader; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		System.gc();
	    
		getComponent();
		
	}

	private void getComponent() 
	{
		ApplicationInfo.loadTopBanner(InfoActvity.this);

		localeLanguage = getResources().getString(R.string.language);
		_explanationLayout = (LinearLayout) findViewById(R.id.explanationlayout);
		_mailLayout = (LinearLayout) findViewById(R.id.maillayout);
		// The mail area is hidden unless the language string resource equals "Japan", so only that
		// locale's resources can show it.
		if( ! localeLanguage.equals("Japan"))
		{
			_mailLayout.setVisibility(View.GONE);
		}
		_aboutLayout = (LinearLayout) findViewById(R.id.aboutlayout);
		featuredAppsLayout = (LinearLayout) findViewById(R.id.featuredAppsLayout);
		
		ApplicationInfo.loadPopularApps(InfoActvity.this, InfoActvity.this);
	
		featuredAppsLayout.setOnClickListener(new OnClickListner());
		_explanationLayout.setOnClickListener(new OnClickListner());
		_mailLayout.setOnClickListener(new OnClickListner());
		_aboutLayout.setOnClickListener(new OnClickListner());
	}
	
	static float convertDpToPixel(float dp,Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi divided by 160 gives the scale from dp to pixels, so 10 dp at 240 dpi gives
		// 15 pixels.
		return dp * (metrics.densityDpi / 160f);
	}
	private class OnClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) 
		{
			if (v == _explanationLayout) {
				finish();
				Intent _intent = new Intent(InfoActvity.this, ExplanationActivity.class);	
				startActivity(_intent);
				overridePendingTransition(0, 0);
			} 
			else if (v == _mailLayout) {
				// The message/rfc822 type limits the chooser to apps that handle email, and the
				// recipient and subject are filled in beforehand.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("message/rfc822");
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"ガーリーパズル[a]");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
				Intent mailer = Intent.createChooser(intent, null);
				startActivity(mailer);
			}
			else if (v == _aboutLayout) {
				// Finishing first removes this screen from the stack, which is why AboutActivity
				// restarts it on back.
				finish();
				Intent _intent = new Intent(InfoActvity.this, AboutActivity.class);	
				startActivity(_intent);
				overridePendingTransition(0, 0);

			}
			else if(v == featuredAppsLayout)
			{
				
				GameFeatAppController.show(InfoActvity.this);
				
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// activity killed.
		finish();
		// new activity called.
		Intent _intent = new Intent(InfoActvity.this, LevelListActivity.class);
		startActivity(_intent);
		overridePendingTransition(0, 0);
	}
}
