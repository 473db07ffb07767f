/*
 * Shows a how-to image. On back it relaunches the info screen, because the info screen finishes
 * itself before starting this activity and is no longer on the back stack.
 */
package com.quamelor.puzzlegame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.quamelor.puzzlegame.data.ApplicationInfo;

public class ExplanationActivity extends Activity {
	ImageView _image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explanation);
	    
		_image = (ImageView) findViewById(R.id.imageExplanation);
		
	    if (ApplicationInfo.currentapiVersion > 10) {
	    	_image.setImageResource(R.drawable.a_how_to_android_ver4);
	    } else {
	    	_image.setImageResource(R.drawable.a_how_to_android_ver4);
	    }
	}

	@Override
	public void onBackPressed() {    	
    	super.onBackPressed();    	
    	// activity killed.
    	finish();    	 
        	    // new activity called.
        Intent _intent = new Intent(this, InfoActvity.class);	
    	startActivity(_intent);
    	// Zero resource ids turn off the enter and exit animations, so the switch back looks
    	// instant.
    	overridePendingTransition(0, 0);
    }
}
