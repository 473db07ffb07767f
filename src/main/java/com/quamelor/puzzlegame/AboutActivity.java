/*
 * Shows a bundled HTML page from the app assets in a WebView. On back it relaunches the info
 * screen, because that screen finishes itself before opening this one.
 */
package com.quamelor.puzzlegame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class AboutActivity extends Activity {
	WebView webViewAbout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_about);
		
		webViewAbout = (WebView) findViewById(R.id.webViewAbout);
		
    	webViewAbout.loadUrl("file:///android_asset/developer_info.html");
	}

	@Override
	public void onBackPressed() {    	
    	super.onBackPressed();    	
    	// activity killed.
    	finish();    	 
        	    // new activity called.
        Intent _intent = new Intent(this, InfoActvity.class);	
    	startActivity(_intent);
    	// Passing 0, 0 turns off the transition animation between the two screens.
    	overridePendingTransition(0, 0);
    }
}
