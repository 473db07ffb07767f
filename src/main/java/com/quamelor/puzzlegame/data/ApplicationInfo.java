package com.quamelor.puzzlegame.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.quamelor.puzzlegame.PopularAppsActivity;
import com.quamelor.puzzlegame.R;

/**
 * State the screens share, and the ad views that several screens show.
 */
public class ApplicationInfo {

	/** The level being played: "3 to 4", "4 to 5", "5 to 7" or "6 to 8". */
	public static String level;
	/** The picture being played. */
	public static Bitmap imageSrc;
	/** The game_image id of the picture being played. */
	public static int imageId;
	/** True when the player's own photo is played; such a game is not scored. */
	public static boolean galleryStatus;
	public static int currentapiVersion = android.os.Build.VERSION.SDK_INT;

	// Ad pages are served by the ad service, which is not part of this game: these addresses
	// stand in for it.
	public static final String popularAppUrl = "https://ads.example/popular_apps.html";
	public static final String topBannerUrl = "https://ads.example/top_banner.html";
	/** Shown instead of the popular-apps page when there is no network. */
	public static final String errorHtmlUrl = "file:///android_asset/error.html";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Makes the popularApp view of the activity's screen open PopularAppsActivity.
	 */
	public static void loadPopularApps(Activity activity, Context context) {
		activity.findViewById(R.id.popularApp).setOnClickListener(new PopularAppsListener(context));
	}

	/**
	 * Makes the popularApp view of the dialog open PopularAppsActivity.
	 */
	public static void loadPopularApps(Dialog dialog, Activity activity) {
		dialog.findViewById(R.id.popularApp).setOnClickListener(new PopularAppsListener(activity));
	}

	/**
	 * Loads the banner ad page into the screen's topAdWebView when the network is up.
	 */
	public static void loadTopBanner(Activity activity) {
		WebView topAdWebView = (WebView) activity.findViewById(R.id.topAdWebView);
		if (isNetworkAvailable(activity)) {
			topAdWebView.loadUrl(topBannerUrl);
		}
	}

	private static class PopularAppsListener implements View.OnClickListener {
		private Context context;

		PopularAppsListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			context.startActivity(new Intent(context, PopularAppsActivity.class));
		}
	}
}
