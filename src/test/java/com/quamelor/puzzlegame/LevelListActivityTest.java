/*
 * Robolectric tests for the menu and the screens around it, plus helpers that GameActivityTest
 * also uses. launch starts whatever the manifest names as launcher, start builds any screen from
 * its intent through setup, and next and assertOpens follow the intents a screen has started. The
 * tests cover seeding the image table, the level button and its grid, the settings toggles, the
 * gallery, my score, the ad screens online and offline, the info screens, and the Japanese-only
 * mail entry.
 */
package com.quamelor.puzzlegame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quamelor.puzzlegame.data.ApplicationInfo;
import com.quamelor.puzzlegame.data.GameImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelListActivityTest {

	/** Starts the activity that the manifest names as launcher, as Android would. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the package manager, so the test follows the manifest
		// rather than naming a class.
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).get();
	}

	static ActivityController<? extends Activity> start(Intent intent) throws Exception {
		// The screen class is taken from the intent's component; setup takes it through create,
		// start, resume and visible.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Starts the screen that the given one asked for. */
	static Activity next(Activity from) throws Exception {
		// Each call consumes the oldest recorded start, so repeated calls follow screens in the
		// order they were opened.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		return start(intent).get();
	}

	static void assertOpens(Class<?> screen, Activity from) {
		// Also consumes the recorded start it checks.
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	static int resourceOf(ImageView view) {
		// The drawable's shadow keeps the resource id it was loaded from.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static void goOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes ApplicationInfo.isNetworkAvailable return false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	@Test
	public void launcherOpensTheMenuAndSeedsTheImagesOnce() throws Exception {
		Activity menu = launch();
		assertTrue(menu instanceof LevelListActivity);
		assertNotNull(menu.findViewById(R.id.leavellayout1));
		PuzzleGameDB db = new PuzzleGameDB(menu);
		// Nine images in each of four levels gives 36; a second launch leaves the count at 36, so
		// seeding does not repeat.
		assertEquals(36, db.getImageCount());
		for (String level : new String[] {"3 to 4", "4 to 5", "5 to 7", "6 to 8"}) {
			assertEquals(9, db.getAllImages(level).size());
		}
		launch();
		assertEquals(36, db.getImageCount());
	}

	@Test
	public void levelButtonShowsThatLevelsImagesWithClearedOnesMarked() throws Exception {
		Activity menu = launch();
		PuzzleGameDB db = new PuzzleGameDB(menu);
		// Records a clear for the third image of "4 to 5".
		db.addGameDetails(db.getAllImages("4 to 5").get(2).getId(), "4 to 5", "true", 20, "00:01:00");
		menu.findViewById(R.id.leavellayout2).performClick();
		assertEquals("4 to 5", ApplicationInfo.level);
		// The level button stores the level and finishes the menu as it opens the grid.
		assertTrue(menu.isFinishing());
		Activity levelImages = next(menu);
		GridView grid = levelImages.findViewById(R.id.gridview);
		assertEquals(9, grid.getAdapter().getCount());
		View row = null;
		for (int i = 0; i < 9; i++) {
			// Each row is passed back as the convertView, so a recycled row must reset its clear
			// mark to GONE.
			row = grid.getAdapter().getView(i, row, grid);
			assertEquals(i == 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.levelGridImageClear).getVisibility());
		}
		View first = grid.getAdapter().getView(0, null, grid);
		// Grid rows show the icon drawable, not the full image.
		assertEquals(R.drawable.level45_sample1_icon, resourceOf((ImageView) first.findViewById(0)));
		levelImages.onBackPressed();
		assertOpens(LevelListActivity.class, levelImages);
	}

	@Test
	public void settingsKeepBothTogglesAndShowThemAgain() throws Exception {
		Activity menu = launch();
		menu.findViewById(R.id.sound).performClick();
		Activity settings = next(menu);
		// One click stores "tab" as true and leaves "bag" false.
		settings.findViewById(R.id.toggleTab).performClick();
		SharedPreferences preferences = settings.getSharedPreferences("Settings", Context.MODE_PRIVATE);
		assertTrue(preferences.getBoolean("tab", false));
		assertFalse(preferences.getBoolean("bag", false));

		// A fresh settings screen loads both toggles from the stored values, and a click on each
		// flips its stored value.
		Activity again = start(new Intent(menu, SettingsActivity.class)).get();
		assertTrue(((ToggleButton) again.findViewById(R.id.toggleTab)).isChecked());
		assertFalse(((ToggleButton) again.findViewById(R.id.toggleBackground)).isChecked());
		again.findViewById(R.id.toggleBackground).performClick();
		again.findViewById(R.id.toggleTab).performClick();
		assertTrue(preferences.getBoolean("bag", false));
		assertFalse(preferences.getBoolean("tab", true));
		again.onBackPressed();
		assertOpens(LevelListActivity.class, again);
	}

	@Test
	public void galleryShowsEveryImageAndOpensOneInADialog() throws Exception {
		Activity menu = launch();
		// The grid lists images in the same order getGalleryImages returns them, so index 20
		// matches.
		GameImage image = new PuzzleGameDB(menu).getGalleryImages().get(20);
		menu.findViewById(R.id.galleryBtn).performClick();
		Activity gallery = next(menu);
		GridView grid = gallery.findViewById(R.id.gridviewGallery);
		assertEquals(36, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(20, null, grid), 20, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog shows the full image resource, not the icon.
		assertEquals(image.getImgSrc(), resourceOf((ImageView) dialog.findViewById(R.id.gameImage)));
		dialog.findViewById(R.id.back).performClick();
		assertFalse(dialog.isShowing());
		gallery.onBackPressed();
		assertOpens(LevelListActivity.class, gallery);
	}

	@Test
	public void myScoreShowsTheBestTimeOfEachImageOfTheChosenLevel() throws Exception {
		Activity menu = launch();
		PuzzleGameDB db = new PuzzleGameDB(menu);
		int imageId = db.getAllImages("5 to 7").get(4).getId();
		// Of two clears, the faster one, "01:40", is the best time the row shows.
		db.addGameDetails(imageId, "5 to 7", "true", 30, "00:02:05");
		db.addGameDetails(imageId, "5 to 7", "true", 25, "00:01:40");
		menu.findViewById(R.id.myscore).performClick();
		Activity score = next(menu);
		ImageView tab34 = score.findViewById(R.id.myscorelevel34);
		ImageView tab57 = score.findViewById(R.id.myscorelevel57);
		// The tab images swap resources: on opening, the 3-4 tab shows myscoreunselect34, and
		// after the 5-7 tab is tapped it shows myscoreselect34 while the 5-7 tab shows
		// myscoreunselect57.
		assertEquals(R.drawable.myscoreunselect34, resourceOf(tab34));

		tab57.performClick();
		assertEquals(R.drawable.myscoreselect34, resourceOf(tab34));
		assertEquals(R.drawable.myscoreunselect57, resourceOf(tab57));
		GridView grid = score.findViewById(R.id.gridviewMyscore);
		assertEquals(9, grid.getAdapter().getCount());
		View row = grid.getAdapter().getView(4, null, grid);
		TextView best = row.findViewById(R.id.timeMyscore);
		assertEquals("01:40", best.getText().toString());
		// Reusing the row for an image with no clears must empty its time text.
		TextView none = grid.getAdapter().getView(0, row, grid).findViewById(R.id.timeMyscore);
		assertEquals("", none.getText().toString());
		score.onBackPressed();
		assertOpens(LevelListActivity.class, score);
	}

	@Test
	public void popularAppsLoadTheAdPageOnlineAndTheBundledPageOffline() throws Exception {
		Activity menu = launch();
		menu.findViewById(R.id.popularApp).performClick();
		Activity popular = next(menu);
		// While online, the popular apps screen loads the ad page.
		assertEquals(ApplicationInfo.popularAppUrl,
				shadowOf((WebView) popular.findViewById(R.id.popularAppAdWebView)).getLastLoadedUrl());

		goOffline();
		menu.findViewById(R.id.infoBtn).performClick();
		Activity info = next(menu);
		info.findViewById(R.id.popularApp).performClick();
		Activity offline = next(info);
		// While offline, it loads the bundled page instead.
		assertEquals(ApplicationInfo.errorHtmlUrl,
				shadowOf((WebView) offline.findViewById(R.id.popularAppAdWebView)).getLastLoadedUrl());
		// Opening the asset throws if the bundled page is not packaged.
		offline.getAssets().open(Uri.parse(ApplicationInfo.errorHtmlUrl).getLastPathSegment()).close();
		offline.findViewById(R.id.popularAdBack).performClick();
		// The back control on the ad screen finishes it.
		assertTrue(offline.isFinishing());
	}

	@Test
	public void featuredAppsAskTheAdSdkAndStayOnTheScreen() throws Exception {
		Activity menu = launch();
		menu.findViewById(R.id.featuredApps).performClick();
		// Featured apps shows a toast and leaves the menu open.
		assertNotNull(ShadowToast.getLatestToast());
		assertFalse(menu.isFinishing());
		menu.findViewById(R.id.infoBtn).performClick();
		Activity info = next(menu);
		// Clears the menu's toast, so the next check sees only the info screen's toast.
		ShadowToast.reset();
		info.findViewById(R.id.featuredAppsLayout).performClick();
		assertNotNull(ShadowToast.getLatestToast());
	}

	@Test
	public void topBannerLoadsTheBannerPageOnlyWhenOnline() throws Exception {
		Activity menu = launch();
		// Online, the banner page is loaded; offline, a new screen's banner view loads nothing.
		assertEquals(ApplicationInfo.topBannerUrl,
				shadowOf((WebView) menu.findViewById(R.id.topAdWebView)).getLastLoadedUrl());
		goOffline();
		Activity settings = start(new Intent(menu, SettingsActivity.class)).get();
		assertNull(shadowOf((WebView) settings.findViewById(R.id.topAdWebView)).getLastLoadedUrl());
	}

	@Test
	public void infoOpensExplanationAndAboutAndReturnsFromThem() throws Exception {
		Activity menu = launch();
		menu.findViewById(R.id.infoBtn).performClick();
		Activity info = next(menu);
		// The mail entry is hidden under the default locale.
		assertEquals(View.GONE, info.findViewById(R.id.maillayout).getVisibility());

		info.findViewById(R.id.explanationlayout).performClick();
		Activity explanation = next(info);
		assertEquals(R.drawable.a_how_to_android_ver4, resourceOf((ImageView) explanation.findViewById(R.id.imageExplanation)));
		explanation.onBackPressed();
		assertOpens(InfoActvity.class, explanation);

		info.findViewById(R.id.aboutlayout).performClick();
		Activity about = next(info);
		// The about screen loads a bundled page, and the asset check confirms that the file
		// exists.
		assertEquals("file:///android_asset/developer_info.html",
				shadowOf((WebView) about.findViewById(R.id.webViewAbout)).getLastLoadedUrl());
		about.getAssets().open("developer_info.html").close();
		about.onBackPressed();
		assertOpens(InfoActvity.class, about);

		info.onBackPressed();
		assertOpens(LevelListActivity.class, info);
	}

	@Test
	@Config(qualifiers = "ja")
	public void mailEntryShowsInJapaneseAndOpensAMailChooser() throws Exception {
		Activity info = start(new Intent(RuntimeEnvironment.getApplication(), InfoActvity.class)).get();
		View mail = info.findViewById(R.id.maillayout);
		assertEquals(View.VISIBLE, mail.getVisibility());
		// The mail entry starts a chooser that wraps a message/rfc822 intent with a single
		// recipient.
		mail.performClick();
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mailIntent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mailIntent.getType());
		assertArrayEquals(new String[] {"support@mail.example"}, mailIntent.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
