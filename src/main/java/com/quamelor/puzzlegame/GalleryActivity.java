/*
 * Shows the gallery images read from PuzzleGameDB in a fast-scrolling grid built by ImageAdapter
 * with the gallery row layout, and opens a dialog with the full image when a cell is tapped. The
 * tap handler gets the position from the image view id that the adapter sets, then looks the image
 * up in the same list the adapter was given. Back leaves for the level list.
 */
package com.quamelor.puzzlegame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quamelor.puzzlegame.data.GameDetails;
import com.quamelor.puzzlegame.data.GameImage;

import java.util.ArrayList;

public class GalleryActivity extends Activity {

	private ArrayList<GameImage> _imagesList;
	private PuzzleGameDB _puzzleGameDB;
	private ArrayList<GameDetails> _imagesList1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		System.gc();

		getComponent();
	}

	private void getComponent() {

		GridView gridview = (GridView) findViewById(R.id.gridviewGallery);
		_puzzleGameDB = new PuzzleGameDB(GalleryActivity.this);

		// This is the list the adapter draws from, so positions read in the click handler index
		// straight into it.
		_imagesList = _puzzleGameDB.getGalleryImages();
		Log.i("insdie gallery image list count",""+_imagesList.size());

		gridview.setAdapter(new ImageAdapter(GalleryActivity.this,
				_imagesList, R.layout.gallery_image_row));

		gridview.setFastScrollEnabled(true);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The casts assume the row is a LinearLayout whose first child is a LinearLayout
				// holding the image view first. Changing the nesting of gallery_image_row breaks
				// this lookup with a ClassCastException.
				LinearLayout layout = (LinearLayout) v;
				LinearLayout inlayout = (LinearLayout) layout.getChildAt(0);
				ImageView imageView = (ImageView) inlayout.getChildAt(0);
				
				// the adapter stores the item position as the image view's id
				int pos = imageView.getId();
			 	constructHintDialog(_imagesList.get(pos).getImgSrc());
			 	Log.i("inside item clickkkkk:::","inside onclick");
			}
		});
	}

	private void constructHintDialog(int imagesrc) {

		final Dialog _dialog = new Dialog(GalleryActivity.this,
				R.style.ThemeDialogCustom);
		// The title bar is removed before setContentView, since window features must be requested
		// before content is set.
		_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_dialog.setContentView(R.layout.hint_dialog);
		
		ImageView _btnBack = (ImageView) _dialog.findViewById(R.id.back);
		
		ImageView _img=(ImageView) _dialog.findViewById(R.id.gameImage);
		_img.setImageResource(imagesrc);
		_dialog.show();
		_btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_dialog.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent _intent = new Intent(GalleryActivity.this, LevelListActivity.class);
		startActivity(_intent);
		overridePendingTransition(0, 0);
	}
}
