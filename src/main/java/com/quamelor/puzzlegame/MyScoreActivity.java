/*
 * Shows the player's scores for one level at a time. Four tab images each call drawGrid with a
 * level string. drawGrid reads that level's images from PuzzleGameDB and binds them to the grid
 * through ImageAdapter with the myscore row layout. The chosen tab shows its "unselect" drawable
 * and the other three show "select", and "3 to 4" is the tab shown on entry. Back starts
 * LevelListActivity again, since that menu finishes itself when it opens this screen.
 */
package com.quamelor.puzzlegame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.quamelor.puzzlegame.data.GameImage;

import java.util.ArrayList;

public class MyScoreActivity extends Activity {

	private GridView gridview;
	private ArrayList<GameImage> _gameImageList = null;
	private PuzzleGameDB _puzzleGameDB = null;
	private ImageView _image34layout, _image45layout, _image57layout, _image68layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myscore);
		System.gc();
		// Must follow setContentView, since it looks up views in the activity_myscore layout.
		getComponent();
	}

	private void getComponent() {
		gridview = (GridView) findViewById(R.id.gridviewMyscore);
		_puzzleGameDB = new PuzzleGameDB(MyScoreActivity.this);
		_image34layout = (ImageView) findViewById(R.id.myscorelevel34);
		_image45layout = (ImageView) findViewById(R.id.myscorelevel45);
		_image57layout = (ImageView) findViewById(R.id.myscorelevel57);
		_image68layout = (ImageView) findViewById(R.id.myscorelevel68);
		_image34layout.setOnClickListener(new ClickedListner());
		_image45layout.setOnClickListener(new ClickedListner());
		_image57layout.setOnClickListener(new ClickedListner());
		_image68layout.setOnClickListener(new ClickedListner());
		// The opening tab state repeats the first branch of the click listener, so the grid and
		// tab images agree before any tap.
		_image34layout.setImageResource(R.drawable.myscoreunselect34);
		_image45layout.setImageResource(R.drawable.myscoreselect45);
		_image57layout.setImageResource(R.drawable.myscoreselect57);
		_image68layout.setImageResource(R.drawable.myscoreselect68);
		drawGrid("3 to 4");

	}

	/**
	 * Each branch queries the database again and replaces the adapter, so every tab switch shows
	 * fresh data. A string that is not one of the four levels leaves the current grid as it is.
	 */
	private void drawGrid(String level) {
		if (level.equals("3 to 4")) {
			System.gc();
			_gameImageList = _puzzleGameDB.getAllImages("3 to 4");
			gridview.setAdapter(new ImageAdapter(MyScoreActivity.this, _gameImageList,
					R.layout.level_myscore_row));
		} else if (level.equals("4 to 5")) {
			System.gc();
			_gameImageList = _puzzleGameDB.getAllImages("4 to 5");
			gridview.setAdapter(new ImageAdapter(MyScoreActivity.this, _gameImageList,
					R.layout.level_myscore_row));
		} else if (level.equals("5 to 7")) {
			System.gc();
			_gameImageList = _puzzleGameDB.getAllImages("5 to 7");
			gridview.setAdapter(new ImageAdapter(MyScoreActivity.this, _gameImageList,R.layout.level_myscore_row));
		} else if (level.equals("6 to 8")) {
			System.gc();
			_gameImageList = _puzzleGameDB.getAllImages("6 to 8");
			gridview.setAdapter(new ImageAdapter(MyScoreActivity.this, _gameImageList,
					R.layout.level_myscore_row));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		Intent _intent = new Intent(MyScoreActivity.this, LevelListActivity.class);
		startActivity(_intent);
		overridePendingTransition(0, 0);
	}

	private class ClickedListner implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Exactly one tab gets its "unselect" drawable to mark the current level before the
			// grid is redrawn.
			if (v == _image34layout) {
				_image34layout.setImageResource(R.drawable.myscoreunselect34);
				_image45layout.setImageResource(R.drawable.myscoreselect45);
				_image57layout.setImageResource(R.drawable.myscoreselect57);
				_image68layout.setImageResource(R.drawable.myscoreselect68);
				drawGrid("3 to 4");
			} else if (v == _image45layout) {
				_image34layout.setImageResource(R.drawable.myscoreselect34);
				_image45layout.setImageResource(R.drawable.myscoreunselect45);
				_image57layout.setImageResource(R.drawable.myscoreselect57);
				_image68layout.setImageResource(R.drawable.myscoreselect68);
				drawGrid("4 to 5");
			} else if (v == _image57layout) {
				_image34layout.setImageResource(R.drawable.myscoreselect34);
				_image45layout.setImageResource(R.drawable.myscoreselect45);
				_image57layout.setImageResource(R.drawable.myscoreunselect57);
				_image68layout.setImageResource(R.drawable.myscoreselect68);
				drawGrid("5 to 7");
			} else if (v == _image68layout) {
				_image34layout.setImageResource(R.drawable.myscoreselect34);
				_image45layout.setImageResource(R.drawable.myscoreselect45);
				_image57layout.setImageResource(R.drawable.myscoreselect57);
				_image68layout.setImageResource(R.drawable.myscoreunselect68);
				drawGrid("6 to 8");
			}
		}
	}
}
