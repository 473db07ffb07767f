/*
 * Shows the images of the current level from PuzzleGameDB in a grid and starts a game with
 * whichever one is tapped, or with a photo the player picks through the system content picker.
 * Either path puts the picture in ApplicationInfo.imageSrc and sets ApplicationInfo.galleryStatus
 * before startGame finishes this screen and opens GameActivity, so the game reads its picture and
 * scoring mode from that shared static state. A level tap also sets ApplicationInfo.imageId; a
 * photo pick leaves it as it was.
 */
package com.quamelor.puzzlegame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.quamelor.puzzlegame.data.ApplicationInfo;
import com.quamelor.puzzlegame.data.GameImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The images of ApplicationInfo.level, cleared ones marked. Tapping one plays it; pickImage plays
 * a photo from the device instead, which is not scored.
 */
public class LevelImages extends Activity {

	/**
	 * Request code passed to startActivityForResult and checked in onActivityResult, so only the
	 * picker's answer starts a game.
	 */
	private static final int PICK_IMAGE = 1;
	private GridView gridview;
	/**
	 * The adapter is built from this same list, so a grid position indexes straight into it.
	 */
	private ArrayList<GameImage> _gameImageList;
	private PuzzleGameDB _puzzleGameDB;
	private ImageView _pickImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level_images);
		getComponent();
		System.gc();
	}

	private void getComponent() {
		gridview = (GridView) findViewById(R.id.gridview);
		_puzzleGameDB = new PuzzleGameDB(LevelImages.this);
		// ApplicationInfo.level is set by the menu's level button before this screen opens.
		_gameImageList = _puzzleGameDB.getAllImages(ApplicationInfo.level);
		gridview.setAdapter(new ImageAdapter(LevelImages.this, _gameImageList, R.layout.level_image_row));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				GameImage gameImage = _gameImageList.get(position);
				ApplicationInfo.imageId = gameImage.getId();
				// Decodes the full-size drawable, not the icon the grid row shows.
				ApplicationInfo.imageSrc = BitmapFactory.decodeResource(getResources(), gameImage.getImgSrc());
				// Cleared here so a photo picked in an earlier game does not leave this level
				// image unscored.
				ApplicationInfo.galleryStatus = false;
				startGame();
			}
		});

		_pickImage = (ImageView) findViewById(R.id.pickImage);
		_pickImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_IMAGE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or any other request leaves the player on this screen.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
			try {
				InputStream stream = getContentResolver().openInputStream(data.getData());
				ApplicationInfo.imageSrc = BitmapFactory.decodeStream(stream);
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
				// If the stream cannot be opened or closed, no game starts and galleryStatus keeps
				// its old value.
				return;
			}
			ApplicationInfo.galleryStatus = true;
			startGame();
		}
	}

	/**
	 * Like the menu, this screen finishes itself as it opens the game.
	 */
	private void startGame() {
		// The game is started with no animation, and this screen is finished, so leaving the game
		// does not land back here.
		finish();
		startActivity(new Intent(LevelImages.this, GameActivity.class));
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Back explicitly reopens the level list rather than relying on the back stack, since the
		// menu finished itself when it opened this screen.
		startActivity(new Intent(LevelImages.this, LevelListActivity.class));
		overridePendingTransition(0, 0);
	}
}
