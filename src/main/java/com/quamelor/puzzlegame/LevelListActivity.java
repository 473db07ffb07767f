/*
 * Builds the level-selection menu. getComponent finds the image buttons and gives each one a
 * listener. When the PuzzleGameDB reports no images, it also fills the database with 36 sample
 * pictures and their icons, each tagged with a level string. A level button writes its level
 * string into the static ApplicationInfo.level, finishes this activity and starts LevelImages, so
 * the choice travels through that shared field and not through intent extras. The gallery, info,
 * sound and score buttons also finish this screen before opening theirs. The featured-apps button
 * opens its screen over this one instead.
 */
package com.quamelor.puzzlegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.quamelor.puzzlegame.data.ApplicationInfo;

import java.util.ArrayList;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;

/**
 * Menu screen; all of its state is set up once in onCreate through getComponent.
 */
public class LevelListActivity extends Activity {

	/**
	 * These views are told apart in the click listener by reference comparison, so each must hold
	 * the exact view found in the layout.
	 */
	private ImageView _level1Layout, _level2Layout, _level3Layout, _level4Layout;

	private PuzzleGameDB _puzzleGameDB;
	private ImageView featuredApps, _gallery, _ranking, _info, _sound, _myscore, _time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_list);
		// Runs after setContentView, because findViewById returns views only from the inflated
		// level_list layout.
		getComponent();
		System.gc();
	}

	private void getComponent() {
		ApplicationInfo.loadTopBanner(LevelListActivity.this);

		_level1Layout = (ImageView) findViewById(R.id.leavellayout1);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int height = dm.heightPixels;
		int width = dm.widthPixels;

		_level2Layout = (ImageView) findViewById(R.id.leavellayout2);
		_level3Layout = (ImageView) findViewById(R.id.leavellayout3);
		_level4Layout = (ImageView) findViewById(R.id.leavellayout4);

		_gallery = (ImageView) findViewById(R.id.galleryBtn);
		featuredApps = (ImageView) findViewById(R.id.featuredApps);
		ApplicationInfo.loadPopularApps(LevelListActivity.this, this);
		_info = (ImageView) findViewById(R.id.infoBtn);
		_sound = (ImageView) findViewById(R.id.sound);
		_myscore = (ImageView) findViewById(R.id.myscore);
		_time = (ImageView) findViewById(R.id.time);

		// Every button gets its own listener instance, but all instances run the same onClick,
		// which picks a branch by comparing the clicked view with these fields.
		_level1Layout.setOnClickListener(new ClickedListner());
		_level2Layout.setOnClickListener(new ClickedListner());
		_level3Layout.setOnClickListener(new ClickedListner());
		_level4Layout.setOnClickListener(new ClickedListner());

		featuredApps.setOnClickListener(new ClickedListner());
		_gallery.setOnClickListener(new ClickedListner());
		_info.setOnClickListener(new ClickedListner());
		_sound.setOnClickListener(new ClickedListner());
		_myscore.setOnClickListener(new ClickedListner());
		_time.setOnClickListener(new ClickedListner());

		// The database helper is opened with this activity as its context and is only used below
		// to check and seed the image table.
		_puzzleGameDB = new PuzzleGameDB(LevelListActivity.this);

		// Resource IDs go in blocks of nine per level, ordered 34, 45, 57, 68, and seeding below
		// relies on that order to tag each image with its level.
		ArrayList<Integer> _bitmapImageList = new ArrayList<Integer>();
		// Get the all sample images.
		_bitmapImageList.add(R.drawable.level34_sample1);
		_bitmapImageList.add(R.drawable.level34_sample2);
		_bitmapImageList.add(R.drawable.level34_sample3);
		_bitmapImageList.add(R.drawable.level34_sample4);
		_bitmapImageList.add(R.drawable.level34_sample5);
		_bitmapImageList.add(R.drawable.level34_sample6);
		_bitmapImageList.add(R.drawable.level34_sample7);
		_bitmapImageList.add(R.drawable.level34_sample8);
		_bitmapImageList.add(R.drawable.level34_sample9);

		_bitmapImageList.add(R.drawable.level45_sample1);
		_bitmapImageList.add(R.drawable.level45_sample2);
		_bitmapImageList.add(R.drawable.level45_sample3);
		_bitmapImageList.add(R.drawable.level45_sample4);
		_bitmapImageList.add(R.drawable.level45_sample5);
		_bitmapImageList.add(R.drawable.level45_sample6);
		_bitmapImageList.add(R.drawable.level45_sample7);
		_bitmapImageList.add(R.drawable.level45_sample8);
		_bitmapImageList.add(R.drawable.level45_sample9);

		_bitmapImageList.add(R.drawable.level57_sample1);
		_bitmapImageList.add(R.drawable.level57_sample2);
		_bitmapImageList.add(R.drawable.level57_sample3);
		_bitmapImageList.add(R.drawable.level57_sample4);
		_bitmapImageList.add(R.drawable.level57_sample5);
		_bitmapImageList.add(R.drawable.level57_sample6);
		_bitmapImageList.add(R.drawable.level57_sample7);
		_bitmapImageList.add(R.drawable.level57_sample8);
		_bitmapImageList.add(R.drawable.level57_sample9);

		_bitmapImageList.add(R.drawable.level68_sample1);
		_bitmapImageList.add(R.drawable.level68_sample2);
		_bitmapImageList.add(R.drawable.level68_sample3);
		_bitmapImageList.add(R.drawable.level68_sample4);
		_bitmapImageList.add(R.drawable.level68_sample5);
		_bitmapImageList.add(R.drawable.level68_sample6);
		_bitmapImageList.add(R.drawable.level68_sample7);
		_bitmapImageList.add(R.drawable.level68_sample8);
		_bitmapImageList.add(R.drawable.level68_sample9);

		// Must stay index-aligned with _bitmapImageList: entry i here is the icon for entry i
		// there, and both lists hold 36 entries.
		ArrayList<Integer> _bitmapSmallImageList = new ArrayList<Integer>();
		// Small images for the sample images.
		_bitmapSmallImageList.add(R.drawable.level34_sample1_icon);
		_bitmapSmallImageList.add(R.drawable.level34_sample2_icon);
		_bitmapSmallImageList.add(R.drawable.level34_sample3_icon);
		_bitmapSmallImageList.add(R.drawable.level34_sample4_icon);
		_bitmapSmallImageList.add(R.drawable.level34_sample5_icon);
		_bitmapSmallImageList.add(R.drawable.level34_sample6_icon);
		_bitmapSmallImageList.add(R.drawable.level34_sample7_icon);
		_bitmapSmallImageList.add(R.drawable.level34_sample8_icon);
		_bitmapSmallImageList.add(R.drawable.level34_sample9_icon);

		_bitmapSmallImageList.add(R.drawable.level45_sample1_icon);
		_bitmapSmallImageList.add(R.drawable.level45_sample2_icon);
		_bitmapSmallImageList.add(R.drawable.level45_sample3_icon);
		_bitmapSmallImageList.add(R.drawable.level45_sample4_icon);
		_bitmapSmallImageList.add(R.drawable.level45_sample5_icon);
		_bitmapSmallImageList.add(R.drawable.level45_sample6_icon);
		_bitmapSmallImageList.add(R.drawable.level45_sample7_icon);
		_bitmapSmallImageList.add(R.drawable.level45_sample8_icon);
		_bitmapSmallImageList.add(R.drawable.level45_sample9_icon);

		_bitmapSmallImageList.add(R.drawable.level57_sample1_icon);
		_bitmapSmallImageList.add(R.drawable.level57_sample2_icon);
		_bitmapSmallImageList.add(R.drawable.level57_sample3_icon);
		_bitmapSmallImageList.add(R.drawable.level57_sample4_icon);
		_bitmapSmallImageList.add(R.drawable.level57_sample5_icon);
		_bitmapSmallImageList.add(R.drawable.level57_sample6_icon);
		_bitmapSmallImageList.add(R.drawable.level57_sample7_icon);
		_bitmapSmallImageList.add(R.drawable.level57_sample8_icon);
		_bitmapSmallImageList.add(R.drawable.level57_sample9_icon);

		_bitmapSmallImageList.add(R.drawable.level68_sample1_icon);
		_bitmapSmallImageList.add(R.drawable.level68_sample2_icon);
		_bitmapSmallImageList.add(R.drawable.level68_sample3_icon);
		_bitmapSmallImageList.add(R.drawable.level68_sample4_icon);
		_bitmapSmallImageList.add(R.drawable.level68_sample5_icon);
		_bitmapSmallImageList.add(R.drawable.level68_sample6_icon);
		_bitmapSmallImageList.add(R.drawable.level68_sample7_icon);
		_bitmapSmallImageList.add(R.drawable.level68_sample8_icon);
		_bitmapSmallImageList.add(R.drawable.level68_sample9_icon);
		
		Log.i("image count::::", "" + _puzzleGameDB.getImageCount());
		// Fill the database with the sample images on first run, nine per level.
		if (_puzzleGameDB.getImageCount() == 0) {
			for (int i = 0; i < _bitmapImageList.size(); i++) {

				// Indices map to level strings as 0–8 "3 to 4", 9–17 "4 to 5", 18–26 "5 to 7" and
				// 27–35 "6 to 8". For example, i = 12 is the fourth picture stored under "4 to 5".
				// An index past 35 matches no branch and is not stored.
				if (i <= 8) {
					_puzzleGameDB.addImage(_bitmapImageList.get(i), _bitmapSmallImageList.get(i), "3 to 4");
				} else if (i > 8 && i <= 17) {

					_puzzleGameDB.addImage(_bitmapImageList.get(i), _bitmapSmallImageList.get(i), "4 to 5");
				} else if (i > 17 && i <= 26) {

					_puzzleGameDB.addImage(_bitmapImageList.get(i), _bitmapSmallImageList.get(i), "5 to 7");

				} else if (i > 26 && i <= 35) {

					_puzzleGameDB.addImage(_bitmapImageList.get(i), _bitmapSmallImageList.get(i), "6 to 8");
				}

			}
		}

	}

	Bitmap rotate(Bitmap src, float deg) {
		Matrix matrix = new Matrix();
		matrix.postRotate(deg);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public int convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return (int) (dp * (metrics.densityDpi / 160f));
	}

	/**
	 * One click handler for every button on the menu, chosen by view identity.
	 */
	private class ClickedListner implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (view == _level1Layout) {
				// finish() comes first so this menu leaves the back stack; MyScoreActivity, for
				// one, starts this activity again when back is pressed.
				finish();
				Intent _intent = new Intent(LevelListActivity.this, LevelImages.class);
				// Set before startActivity so the value is already in place when the next screen
				// is created. The string must match the tags used when seeding the database.
				ApplicationInfo.level = "3 to 4";
				startActivity(_intent);
				// Passing 0 for both enter and exit animations makes the screen switch without a
				// transition.
				overridePendingTransition(0, 0);
			} else if (view == _level2Layout) {
				finish();
				Intent _intent = new Intent(LevelListActivity.this, LevelImages.class);
				ApplicationInfo.level = "4 to 5";
				startActivity(_intent);
				overridePendingTransition(0, 0);

			} else if (view == _level3Layout) {
				finish();
				Intent _intent = new Intent(LevelListActivity.this, LevelImages.class);
				ApplicationInfo.level = "5 to 7";
				startActivity(_intent);
				overridePendingTransition(0, 0);

			} else if (view == _level4Layout) {
				finish();
				Intent _intent = new Intent(LevelListActivity.this, LevelImages.class);
				ApplicationInfo.level = "6 to 8";
				startActivity(_intent);
				overridePendingTransition(0, 0);

			} else if (view == _gallery) {
				finish();
				Intent _intent = new Intent(LevelListActivity.this, GalleryActivity.class);
				startActivity(_intent);
				overridePendingTransition(0, 0);

			} else if (view == _ranking) {

			} else if (view == _info) {
				finish();
				Intent _intent = new Intent(LevelListActivity.this, InfoActvity.class);
				startActivity(_intent);
				overridePendingTransition(0, 0);
			}
			else if (view == _sound) {
				finish();
				Intent _intent = new Intent(LevelListActivity.this, SettingsActivity.class);
				startActivity(_intent);
				overridePendingTransition(0, 0);
			}
			else if (view == _myscore) {

				finish();
				Intent _intent = new Intent(LevelListActivity.this, MyScoreActivity.class);
				startActivity(_intent);
				overridePendingTransition(0, 0);

			}
			else if(view==featuredApps){
				// This branch does not call finish(), so this menu stays under the featured-apps
				// screen.
				GameFeatAppController.show(LevelListActivity.this);
			}
		}
	}
}
