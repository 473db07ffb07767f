/*
 * Shows a web page with no title bar: the popular-apps URL when a network is available, otherwise
 * a local error page URL, both taken from ApplicationInfo. The back image only finishes this
 * activity.
 */
package com.quamelor.puzzlegame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quamelor.puzzlegame.data.ApplicationInfo;

public class PopularAppsActivity extends Activity {
	private WebView popularAppAdWebView;
	private ImageView popularAdBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_popular_apps);
		popularAppAdWebView = (WebView) findViewById(R.id.popularAppAdWebView);

		// Passing true also clears cached files on disk, so the page is fetched again on each
		// visit.
		popularAppAdWebView.clearCache(true);
		if (ApplicationInfo.isNetworkAvailable(PopularAppsActivity.this)) {
			popularAppAdWebView.loadUrl(ApplicationInfo.popularAppUrl);
		} else {
			popularAppAdWebView.loadUrl(ApplicationInfo.errorHtmlUrl);
		}
		popularAdBack = (ImageView) findViewById(R.id.popularAdBack);
		popularAdBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}
}
