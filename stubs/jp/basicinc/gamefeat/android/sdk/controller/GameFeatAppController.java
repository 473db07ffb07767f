// Stand-in for the featured-apps ad SDK, which no registry here serves. It only shows that the
// featured apps were asked for; the ad service itself is not rebuilt.
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.Activity;
import android.widget.Toast;

public class GameFeatAppController {

	public static void show(Activity activity) {
		Toast.makeText(activity, "Featured apps", Toast.LENGTH_SHORT).show();
	}
}
