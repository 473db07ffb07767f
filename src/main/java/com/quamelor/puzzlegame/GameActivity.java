/*
 * Runs a picture puzzle: the chosen image is cut into a rows-by-columns grid of tiles, shuffled
 * onto a board, and the player swaps pairs of tiles until every tile is in its home slot. On API
 * 11 and later a swap is a drag and drop; on older devices it is two taps. Each swap updates the
 * views and the shuffled list together, repaints the borders of tiles sitting in their home slot,
 * and checks for completion. Completion runs a chain through the handler _hd: stop the timer, stop
 * music and input, play a one-shot animation, then store the time in PuzzleGameDB and show a
 * dialog of up to five stored times. The steps share board state through fields, chiefly
 * _suffleImageList, _listOfImageViews and the selection flag status.
 */
package com.quamelor.puzzlegame;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamelor.puzzlegame.data.ApplicationInfo;
import com.quamelor.puzzlegame.data.BackGroundMusicService;
import com.quamelor.puzzlegame.data.BackgroundSound;
import com.quamelor.puzzlegame.data.GameDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.maru.mrd.IconLoader;

public class GameActivity extends Activity {

	/**
	 * Selection state shared by playGame and playGameLowerVersion: 0 means no tile is picked, 1
	 * means position1 and _img hold the first tile of a pending swap.
	 */
	private int status = 0;
	/**
	 * Board in slot order: entry s describes the tile now shown in slot s, and its "position"
	 * value is that tile's home slot. swapList keeps it in step with the image views.
	 */
	private ArrayList<Map<String, Object>> _suffleImageList ;
	/**
	 * Solved order. It is never reordered, so entry i always has "position" i; the completion
	 * check and the home checks compare against it.
	 */
	private ArrayList<Map<String, Object>> _realImageList ;
	private ImageView _img, _img1 ;
	private int rows;
	private int columns;
	/**
	 * Slot indexes of the two tiles of a swap; they equal the view ids assigned in drawImage.
	 */
	private int position1 ; 
	private int position2;
	/**
	 * Move counter shown in _tabCount, saved with the score and reset by tryGame.
	 */
	private int tab =0;
	private TextView _tabCount;
	private LinearLayout _layout;
	private Bitmap[] _listOfShuffleBitmaps;
	/**
	 * Tile views in row-major order, filled by getAllChildImage, so list index, view id and slot
	 * index all coincide.
	 */
	private ArrayList<ImageView> _listOfImageViews;
	private SharedPreferences _sharPreferences;
	private PuzzleGameDB puzzleGameDB = null;
	private BackgroundSound _backGroundSound;
	private SharedPreferences _sharPreferencesSettings;
	private Map<String, GameDetails> _preferenceMap;
	private Button _hintBtn;
	private Bitmap bitmap;
	private AnimationDrawable frameAnimation;
	private ImageView animation;
	private ImageView animationback;
	/**
	 * Result dialog; set by showDialog, cleared by tryGame and dismissed by onBackPressed when not
	 * null.
	 */
	Dialog _dialog;
	private DisplayMetrics displayMetrics;
	private Bitmap[] _listOfBitmaps;
	private Chronometer mChronometer;
	private LinearLayout _imagesLayout;
	private Button _menuBtn;
	Message gameclearmsg;
	private MediaPlayer mPlayer;
	private IconLoader myIconLoader;
	/**
	 * Tile whose touch started the current drag; it is hidden while the shadow is over a tile and
	 * shown again on drop or at the end of the drag.
	 */
	View _viewOnTouch = null;
	boolean statusDrop = false;
	/**
	 * Message codes for _hd. A finished game runs them in the order 1, 4, 2, 3: stop the timer and
	 * input, play the clear animation, hide it, then store the score and show the dialog.
	 */
	private final int CHRNOMETER_STATUS = 1;
	private final int MUSICPLAY_STATUS = 2;
	private final int SCOREMOVE_STATUS = 3;
	private final int GAME_CLEAR_ANIMATION = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Resources resources = this.getResources();
		displayMetrics = resources.getDisplayMetrics();

		// Holds the sound switches read throughout: "tab" for tap sounds and "bag" for background
		// music and the clear sound.
		_sharPreferencesSettings = getSharedPreferences("Settings", MODE_PRIVATE);
		_backGroundSound = new BackgroundSound(GameActivity.this);
		// Stored so drawImage and stopBackgroundService can choose between the drag listeners,
		// whose API needs level 11 or later, and the tap-to-swap click listeners.
		ApplicationInfo.currentapiVersion = android.os.Build.VERSION.SDK_INT;
		
		// The level string picks the grid, and the larger number becomes rows, so "3 to 4" gives 4
		// rows of 3 tiles. rows and columns stay 0 when no string matches, which yields an empty
		// board. They must be set before createBitmaps, which sizes the slices by them.
		if(ApplicationInfo.level.equals("3 to 4")){
			rows=4;
			columns=3;
		}
		else if(ApplicationInfo.level.equals("4 to 5")){
			rows=5;
			columns=4;
		}
		else if(ApplicationInfo.level.equals("5 to 7")){
			rows=7;
			columns=5;
		}
		else if(ApplicationInfo.level.equals("6 to 8")){
			rows=8;
			columns=6;
		}
		// drawImage needs both the tile lists built here and _imagesLayout found by getComponent,
		// so slicing, setContentView and getComponent must all come before it, and
		// getAllChildImage must follow it.
		_listOfBitmaps = createBitmaps(ApplicationInfo.imageSrc);

		setContentView(R.layout.activity_game);

		// call function for getting component from xml 
		getComponent();

		// call function for  draw image
		drawImage();

		// call function to get all child for parent layout and store in array 
		getAllChildImage();

		// start game playing time
		mChronometer.start();
		
		// using share preference get value for music play background sound 
		if(_sharPreferencesSettings.getBoolean("bag", false)){
			// Background music runs as a service, started here when "bag" is on;
			// stopBackgroundService and onDestroy stop it.
			Intent intent = new Intent(GameActivity.this, BackGroundMusicService.class);
			startService(intent);
		}
	}

	// function to get component
	private void getComponent() {
		// for tab count get text view id
		_tabCount = (TextView)findViewById(R.id.tabText);

		// Container of the row layouts; drawImage fills it, and the drop handler compares a tile's
		// grandparent against it.
		_imagesLayout = (LinearLayout)findViewById(R.id.imagesLayout);

		// get button for hint show 
		_hintBtn = (Button)findViewById(R.id.hint);
		
		// get chronometer for showing running time for game play
		mChronometer = (Chronometer)findViewById(R.id.chronometer);

		_hintBtn.setOnClickListener(new ClickedListner());	

		// Score store read and written at the end of a game by gameTimeAndMoveCalculation and
		// showDialog.
		puzzleGameDB = new PuzzleGameDB(GameActivity.this);

		animation = (ImageView)findViewById(R.id.imageAnimation);
		animationback = (ImageView)findViewById(R.id.imageAnimationback);

		// The frame animation is set as the background drawable; gameClearAnimation reads it back
		// and casts it to AnimationDrawable.
		animation.setBackgroundResource(R.drawable.animation);
	}
	
	// construct dialog for hint show
	private void constructHintDialog() {
		// This local dialog shadows the field _dialog, so onBackPressed does not see the hint
		// dialog. It shows the whole source image as a reference.
		final Dialog _dialog = new Dialog(GameActivity.this, R.style.ThemeDialogCustom);
		_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_dialog.setContentView(R.layout.hint_dialog);
		ImageView _btnBack = (ImageView)_dialog.findViewById(R.id.back);
		ImageView _img = (ImageView)_dialog.findViewById(R.id.gameImage);
		_img.setImageBitmap(ApplicationInfo.imageSrc);
		_dialog.show();
		_btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				_dialog.dismiss();
			}
		});
	}

	// diveide whole bitmap into mentioned row and column
	public  Bitmap[] createBitmaps(Bitmap source) 
	{
		// Cuts source into rows*columns slices in row-major order. Both tile lists are built from
		// the slices, and each entry holds the same bitmap with "position" set to its index. The
		// two lists use separate maps, so shuffling one leaves the other in solved order.
		Bitmap[] bmp = new Bitmap[rows * columns];
		this._realImageList=new ArrayList<Map<String,Object>>();
		this._suffleImageList =new ArrayList<Map<String,Object>>();
		int i=0;
		int width = source.getWidth();
		int height = source.getHeight();
		for(int x = 0; x<rows; x++)
		{
			for(int y=0 ; y<columns; y++)
			{	
				// Integer division drops remainders. For example, a 601x800 source with 3 columns
				// and 4 rows gives 200x200 slices, tile 4 is taken at x 200, y 200 (row 1, column
				// 1), and the last pixel column is never used.
				bmp[i] = Bitmap.createBitmap(source, y * width / columns, x * height / rows, width / columns, height / rows);
				HashMap<String, Object> _realSplitImagesMap=new HashMap<String, Object>();
				_realSplitImagesMap.put("image", bmp[i]);
				_realSplitImagesMap.put("position", i);
				_realImageList.add(_realSplitImagesMap);
				HashMap<String, Object> _suffleSplitImagesMap=new HashMap<String, Object>();
				_suffleSplitImagesMap.put("image", bmp[i]);
				_suffleSplitImagesMap.put("position", i);
				_suffleImageList.add(_suffleSplitImagesMap);
				i++;
			}
		}
		return bmp;
	}

	// This function is used for draw image 
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void drawImage() {

		// suffle the arraylist
		Collections.shuffle(_suffleImageList);

		// k counts completed rows: each time i reaches columns*k, the current row layout is full,
		// so it is attached to the board and a new row begins.
		int k=1;
		_layout = new LinearLayout(GameActivity.this);
		LinearLayout.LayoutParams param;

		// iterate arraylist value and create imageview object for each arraylist 
		for(int i=1;i<=_suffleImageList.size();i++)
		{
			final ImageView _img = new ImageView(GameActivity.this);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Tiles share the screen less fixed margins of 95 dp in height and 20 dp in width. On
			// a 1080x1920 screen at 480 dpi, 95 dp is 285 px, so with 4 rows and 3 columns each
			// tile is 1635/4 = 408 px high and 1020/3 = 340 px wide.
			int screenHeight = (int) (metrics.heightPixels - convertDpToPixel(95,this));
			int screenWidth = (int) (metrics.widthPixels -convertDpToPixel(20, this));
			int imageHeight = screenHeight/rows;
			int imageWidth = screenWidth/columns;
			Log.i("image height width set::::", imageHeight+" "+imageWidth);
			param =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.height=imageHeight;
			param.width=imageWidth;
			_img.setLayoutParams(param);
			_img.setImageBitmap((Bitmap)_suffleImageList.get(i-1).get("image"));		
			_img.setAdjustViewBounds(true);
			// FIT_XY stretches each slice to the computed cell, so slices of any aspect ratio fill
			// the grid exactly.
			_img.setScaleType(ImageView.ScaleType.FIT_XY);
			_img.setBackgroundResource(R.drawable.imageborder);
			// The id is the slot index. Swaps exchange only bitmaps, so ids never move, and later
			// code uses them as indexes into _suffleImageList and _listOfImageViews.
			_img.setId(i-1);
			
			// Each tile gets either drag handling or a click listener, never both, and
			// stopBackgroundService later clears whichever one this test chose.
			if(ApplicationInfo.currentapiVersion > 10)
			{
				// setting touch listener for image 
				_img.setOnTouchListener(new View.OnTouchListener() {
					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						// Only ACTION_DOWN starts a drag. The touched view is passed as the local
						// state, so onDrag can recover the source tile.
						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

							if(_sharPreferencesSettings.getBoolean("tab", false)){
								playMusic(R.raw.tap);
							}
							// The clip data is empty because the drag carries the tile through its
							// local state, not through the clip.
							ClipData data = ClipData.newPlainText("", "");
							View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
							view.startDrag(data, shadowBuilder, view, 0);
							_viewOnTouch = view;
							return true;
						} else {
							return false;
						}
					}
				});

				// setting drag listener to image
				_img.setOnDragListener(new View.OnDragListener() {
					@Override
					public boolean onDrag(View v, DragEvent event) {
						// Source tile of the drag, taken from the local state passed to startDrag.
						final View view = (View) event.getLocalState();
						switch (event.getAction()) {
						// Entering any tile hides the source tile, so only the shadow appears to
						// move.
						case DragEvent.ACTION_DRAG_ENTERED:
							_viewOnTouch.setVisibility(View.INVISIBLE);
							Log.i("number of time drag ACTION_DRAG_ENTERED called", "aaaaaaaaaaaaaaaaaa");
							break;
						case DragEvent.ACTION_DROP:
							// On a drop the source tile is shown again. A swap follows only when
							// the target lies in a row of _imagesLayout and differs from the
							// source. The two playGame calls take status from 0 to 1 and back to
							// 0, completing the swap in one go.
							if (dropEventNotHandled(event)) {
								_viewOnTouch.setVisibility(View.VISIBLE);
								// A tile's parent is its row layout, and that row's parent is
								// _imagesLayout.
								LinearLayout matchLayout = (LinearLayout)v.getParent().getParent();

								if(_imagesLayout == matchLayout){
									if(v!= null && view!=null && view.getId() != v.getId() ){
										playGame(view);
										playGame(v);
									}
								}
								else{
									Log.i("inside match viewwww", "falseeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
								}
							}
							else{
								Log.i("inside else of dropEventNot handeled", "qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq");
							}
							break;
						// A drag that ends without an accepted result, such as one released
						// outside every tile, still needs the source tile made visible again.
						case DragEvent.ACTION_DRAG_ENDED:
							if (dropEventNotHandled(event)) {
								Log.i("inside drop event not handeled", "false");
								_viewOnTouch.setVisibility(View.VISIBLE);
							}
							break;
						}
						// Returning true for every event keeps each tile receiving the events of
						// the rest of the drag.
						return true;
					}
				});
			}
			else
			{
				// on older android versions tiles are swapped by tapping
				_img.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						playGameLowerVersion(v);
					}
				});
			}
			_layout.addView(_img);

			if(i == columns*k)
			{
				_imagesLayout.addView(_layout);
				_layout = new LinearLayout(GameActivity.this);
				Log.i("draw image add layouts value of i and k", i+"  "+k);
				k++;
			}
		}
	}

	 public static float convertDpToPixel(float dp, Context context){
		 Resources resources = context.getResources();
		 DisplayMetrics metrics = resources.getDisplayMetrics();
		 // densityDpi divided by 160 gives pixels per dp. At 320 dpi the factor is 2, so 20 dp
		 // becomes 40 px.
		 return dp * (metrics.densityDpi / 160f);
	 }

	/**
	 * Tap-to-swap path. The first tap makes the tile blink and remembers it. A second tap on
	 * another tile swaps the two and counts a move. swapImage clears the blink on the first tile.
	 */
	private void playGameLowerVersion(View v) {
		
		// status == 0 for first tile selection
		if(status == 0 )
		{
			status++;
			_img= (ImageView)v;
			Animation myFadeInAnimation = AnimationUtils.loadAnimation(GameActivity.this, R.anim.blink);
			_img.startAnimation(myFadeInAnimation);
			_img.setBackgroundResource(R.drawable.imageborder);
			position1 = v.getId();
			
			// playing sound for image selection
			if(_sharPreferencesSettings.getBoolean("tab", false)){
				playMusic(R.raw.tap);
			}
		}
		// status == 1 for swapping tile image
		else if(status == 1 )
		{
			status=0;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			_img1 = (ImageView)v;
			position2=v.getId();
			if(position1 != position2)
			{
				// On this path a move counts only when two different tiles were chosen.
				tab++;
				_tabCount.setText("移動:" + tab);
				swapImage(_img, _img1);

				swapList(position1, position2);
			}
			else{
				// The same tile was tapped twice, so it stays selected and no move is counted.
				status=1;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private  boolean dropEventNotHandled(DragEvent dragEvent) {
		return !dragEvent.getResult();
	}

	// method for playing sound 
	private void playMusic(final int musicid) {
		
		// play the sound on the UI thread
		this.runOnUiThread(new Runnable() {
			
			// Each call builds its own MediaPlayer, so overlapping taps each get a separate player
			// instead of cutting one another off.
			@Override
			public void run() {
				// get media player object
				final MediaPlayer mp = MediaPlayer.create(GameActivity.this,	musicid);
				// get stream type for volume handiling
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

				// release the player once playback is complete
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer arg0) {
						// Releasing in the completion listener frees each one-off player once its
						// sound finishes.
						mp.release();
					}
				});

				mp.setVolume(100,100);
				// play music 
				mp.start();
			}
		});
	}
	
	// method to play looping background music
	private void playBackGroundMusic(final int musicid) {
		// Unlike playMusic, this player loops and has no completion release; mPlayer holds the
		// only reference to it.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mPlayer= MediaPlayer.create(GameActivity.this,	musicid);
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mPlayer.setVolume(100, 100);
				mPlayer.setLooping(true);
				mPlayer.start();
			}
		});

	}

	/**
	 * Drag path of the same two-step selection, called twice per drop. The first call records the
	 * source slot; the second records the target, counts the move and swaps. The drop handler has
	 * already checked that the two ids differ.
	 */
	private void playGame(View v)
	{
		if(status == 0 )
		{
			status++;
			_img= (ImageView)v;
			_img.setBackgroundResource(R.drawable.imageborder);
			position1 = v.getId();
		}
		else if(status == 1 )
		{
			status=0;
			tab++;
			_tabCount.setText("移動:" + tab);
			_img1 = (ImageView)v;
			position2=v.getId();
			if(position1 != position2)
			{
				// Views and list are swapped at the same two slots, which keeps entry s of
				// _suffleImageList describing view s.
				swapImage(_img, _img1);
				Log.i("position1:::position2", " "+position1+":::::"+position2);
				swapList(position1,position2);
			}
		}
	}

	// Function to swap image when image is selected on UI
	private void swapImage(final ImageView _img, ImageView _img1) {
		// Only the bitmaps of the two views are exchanged; ids stay with the views. clearAnimation
		// stops the blink started by the tap path. Both views get the normal border back, and
		// swapList then removes it again for any tile that landed home.
		_img.clearAnimation();
		// The cast holds because every tile image is set through setImageBitmap.
		BitmapDrawable drawable = (BitmapDrawable)_img.getDrawable();
		BitmapDrawable drawable1 = (BitmapDrawable)_img1.getDrawable();
		final Bitmap bitmap =drawable.getBitmap();
		final Bitmap bitmap1 = drawable1.getBitmap();
		_img1.setImageBitmap(bitmap);
		_img1.setBackgroundResource(R.drawable.imageborder);
		_img.setImageBitmap(bitmap1);
		_img.setBackgroundResource(R.drawable.imageborder);

		// playing music 
		if(_sharPreferencesSettings.getBoolean("tab", false) || _sharPreferencesSettings.getBoolean("bag", false)){
			// The swap sound plays when either tap sounds or background music is switched on.
			Log.i("tab sound insideeee:::", "plaing music....");
			playMusic(R.raw.tap_sound);
		}
	}

	// Function for swapping two object in arraylist on basic selection
	private void swapList(int position1,int position2)
	{
		Log.i("before swap _suffleImageList position 1,2 val", " "+this._suffleImageList.get(position1).get("position")+":::"+this._suffleImageList.get(position2).get("position"));
		// Mirrors the view swap in the data, so entry s again describes the tile shown in slot s.
		Map<String, Object> temp = _suffleImageList.get(position1);
		_suffleImageList.set(position1, _suffleImageList.get(position2));
		_suffleImageList.set(position2,temp);
		Log.i("after swap _suffleImageList position 1,2 val", " "+this._suffleImageList.get(position1).get("position")+":::"+this._suffleImageList.get(position2).get("position"));

		// Both changed slots are rechecked for home tiles and home neighbours after swapImage has
		// reset their borders.
		drawDiagonalImagesMatch(_suffleImageList,position2);
		drawDiagonalImagesMatch(_suffleImageList,position1);
		
		// checking for completeion of puzzle game  in list
		int counter=1;
		// counter starts at 1 and grows for each leading slot that holds its home tile, stopping
		// at the first mismatch, so it reaches size + 1 only when every slot matches. With 12
		// tiles and slot 5 wrong, the loop stops with counter 6.
		for(int i=0; i<_realImageList.size(); i++)
		{	
			int realPostion=(Integer) _realImageList.get(i).get("position");
			int sufflePosition=(Integer) _suffleImageList.get(i).get("position");
			Log.i("realPostion::sufflePosition", " "+realPostion+" "+sufflePosition);
			
			if(realPostion == sufflePosition)
			{
				counter++;
			}
			else{
				break;
			}
		}

		// if game is complete stop game and show dialog
		if(counter == _realImageList.size()+1)
		{
			// The chronometer stop and the start of the clear chain run on a worker thread that
			// hands over to _hd by message.
			Thread thrd = new Thread() {
				public void run() {
					Message msg = new Message();
					msg.what = CHRNOMETER_STATUS;	
					mChronometer.stop();
					_hd.sendMessage(msg);
				}
			};

			thrd.start();

			Log.i("time elaspsed in game:::", " "+mChronometer.getText());
		}
	}
	// handler for call function to show dialog
	Handler _hd = new Handler(){
		public void handleMessage(final Message msg) {

			switch(msg.what)
			{
			case CHRNOMETER_STATUS:
				stopBackgroundService();
				break;
			case GAME_CLEAR_ANIMATION:
				gameClearAnimation();
				break;
			// Reached by a direct call from checkIfAnimationDone once the last frame shows. It
			// hides the front animation and queues the score step.
			case MUSICPLAY_STATUS:
				animation.setVisibility(View.GONE);
				Message msg1 = new Message();
				msg1.what = SCOREMOVE_STATUS;
				_hd.sendMessage(msg1);
				break;
			case SCOREMOVE_STATUS:
				gameTimeAndMoveCalculation();
				break;
			default:
				break;
			}
		}
	};

	// game clear animation based on music 
	private void gameClearAnimation()
	{	
		// The clear sound follows the music switch "bag", not the tap switch.
		if(_sharPreferencesSettings.getBoolean("bag", false)){
			playMusic(R.raw.clear_sound);
		}
		gameclearmsg = new Message();
		gameclearmsg.what = MUSICPLAY_STATUS;
		// Both animation layers appear over the board. MUSICPLAY_STATUS later hides only the front
		// one, and animationback stays until tryGame hides it.
		animation.setVisibility(View.VISIBLE);
		animationback.setVisibility(View.VISIBLE);		
		
		frameAnimation = (AnimationDrawable) animation.getBackground();
		// One-shot, so the started animation stays on its final frame, which is the condition the
		// poll waits for.
		frameAnimation.setOneShot(true);
		frameAnimation.start();
		checkIfAnimationDone(frameAnimation);
	}

	// method for checking animation frame and invoke  message based on completion of animation
	private void checkIfAnimationDone(AnimationDrawable anim){
		final AnimationDrawable a = anim;
		// Re-posts itself on _hd every 650 ms until the current frame is the last frame, or until
		// onDestroy removes it. It then passes gameclearmsg straight to handleMessage rather than
		// queueing it.
		int timeBetweenChecks = 650;
		_hd.postDelayed(new Runnable(){
			public void run(){

				if(a.getCurrent() != a.getFrame(a.getNumberOfFrames() - 1)){
					checkIfAnimationDone(a);
				} else{
					_hd.handleMessage(gameclearmsg);
				}
			}
		}, timeBetweenChecks);
	}

	// function for stop background music sound and make setOnTouch listener off for all images on UI
	private boolean playStatus=false;
	/**
	 * On a worker thread, stops the music service when "bag" is on and sets playStatus, so
	 * onDestroy does not stop it again. It then removes the touch or click listener from every
	 * tile, so the finished board takes no more moves, and queues GAME_CLEAR_ANIMATION. The two
	 * branches differ only in the service stop and playStatus; tryGame sets playStatus back to
	 * false.
	 */
	private void stopBackgroundService()
	{
		Thread thrd = new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = GAME_CLEAR_ANIMATION;	
				
				// using shared preferene getting seetings values for music
				if(_sharPreferencesSettings.getBoolean("bag", false))
				{
					playStatus =true;
					Intent intent = new Intent(GameActivity.this, BackGroundMusicService.class);
					stopService(intent);	
					for(int i=0; i<_listOfImageViews.size(); i++)
					{
						if(ApplicationInfo.currentapiVersion > 10)
						{						
							// Removing the touch listener is enough on this path, because a drag
							// can only begin from ACTION_DOWN in that listener.
							_listOfImageViews.get(i).setOnTouchListener(null);
						}
						else
						{
							_listOfImageViews.get(i).setOnClickListener(null);
						}
					}
					_hd.sendMessage(msg);
				}
				else
				{	
					for(int i=0; i<_listOfImageViews.size(); i++)
					{
						if(ApplicationInfo.currentapiVersion > 10)
						{
							_listOfImageViews.get(i).setOnTouchListener(null);
						}
						else
						{
							_listOfImageViews.get(i).setOnClickListener(null);
						}
					}
					_hd.sendMessage(msg);
				}	
			}
		};

		thrd.start();
	}


	private void playGameClearMusic()
	{
		// Plays the clear sound and queues the score step directly, without the animation step.
		Thread thrd = new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = SCOREMOVE_STATUS;	
				playMusic(R.raw.clear_sound);
				_hd.sendMessage(msg);
			}
		};

		thrd.start();
	}
	// This function is used for calculate game play time and moves and show respective value in dialog 
	private void gameTimeAndMoveCalculation()
	{
		// Turns the chronometer text into HH:MM:SS. The text has two parts under an hour and three
		// after, and both forms are padded to match the three-part times parsed from stored
		// records. For example, "12:34" gives minute 12, second 34 and finalTime "00:12:34", while
		// "1:02:03" gives "01:02:03".
		String[] splitTime=mChronometer.getText().toString().split(":");
		int hour=0, minute=0, second=0;
		// This local status shadows the field and marks that the current score has already taken a
		// slot; loopStatus marks that an identical time is already stored.
		boolean status = false,loopStatus=false;
		String finalTime;
		if(splitTime.length == 3){
			hour = Integer.parseInt(splitTime[0]);
			minute = Integer.parseInt(splitTime[1]);
			second = Integer.parseInt(splitTime[2]);
			if(hour <= 9 ){
				finalTime = "0" + mChronometer.getText().toString();
			}else{
				finalTime = mChronometer.getText().toString();
			}
		}
		else{
			minute = Integer.parseInt(splitTime[0]);
			second = Integer.parseInt(splitTime[1]);
			if(hour <= 9 ){
				finalTime = "0" + hour +":"+mChronometer.getText().toString();
			}else{
				finalTime = hour +":"+mChronometer.getText().toString();
			}
		}

		Log.i("finalTime elapsed::", ""+finalTime);
		Log.i("Total moves::", ""+tab);
		
		// Games started from the gallery are shown in the dialog but never stored.
		if(!ApplicationInfo.galleryStatus){
			// Records for this level and image, in the order the store returns them.
			ArrayList<GameDetails> gameDeatilsList = puzzleGameDB.getGameDetails(ApplicationInfo.level,ApplicationInfo.imageId);

			// fewer than 5 records stored: add the current score unless the same time is already stored

			if(gameDeatilsList.size() <5){	
				int gamehour=0, gameminute=0, gamesecond=0;
				for(int j=0; j<gameDeatilsList.size(); j++){
					// Stored times are split into three parts, so they are expected in the
					// HH:MM:SS form built above.
					String[] time = gameDeatilsList.get(j).getTime().split(":");
					gamehour = Integer.parseInt(time[0]);
					gameminute = Integer.parseInt(time[1]);
					gamesecond = Integer.parseInt(time[2]);
					// Times are compared to the second, so replaying with exactly the same time
					// adds no second row.
					if(hour == gamehour && minute == gameminute && second == gamesecond ){
						loopStatus = true;
						break;
					}
				}
				if(!loopStatus){
					// The literal "true" and the move count are stored along with the image, level
					// and time.
					puzzleGameDB.addGameDetails(ApplicationInfo.imageId,ApplicationInfo.level,"true", tab, finalTime);
				}
				showDialog(finalTime,"時間");
			}
			else{
				// loop 5 records in database for comparison of moves and time of current game and previous record
				int gamehour=0, gameminute=0, gamesecond=0;
				// The first record the current game ties ends the loop. Otherwise the first record
				// the current game beats is overwritten with tab and finalTime. From then on, each
				// pass writes the in-memory copy of record j into record j+1, moving the rest down
				// one place and dropping the old last record. The list was read before any update,
				// so each shift copies old values.
				for(int j=0; j<gameDeatilsList.size(); j++){
					String[] time = gameDeatilsList.get(j).getTime().split(":");
					 gamehour = Integer.parseInt(time[0]);
					 gameminute = Integer.parseInt(time[1]);
					 gamesecond = Integer.parseInt(time[2]);
					 Log.i("valuessss from database:::", ""+gameDeatilsList.get(j).getId());
					 Log.i("valuessss from time database:::", ""+gameDeatilsList.get(j).getTime());
					if(hour == gamehour && minute == gameminute && second == gamesecond ){
						break;
					}
					// Taking a slot needs hours and minutes no larger than the record's; when the
					// minutes are equal, the seconds decide.
					if(!status && hour <= gamehour && minute <= gameminute){

						if(minute == gameminute){
							if(second <= gamesecond){
								puzzleGameDB.updateGameDetails(tab,gameDeatilsList.get(j).getLevel(), gameDeatilsList.get(j).getId(), finalTime);
								status = true;
							}
						}else if(minute < gameminute){
							puzzleGameDB.updateGameDetails(tab,gameDeatilsList.get(j).getLevel(), gameDeatilsList.get(j).getId(), finalTime);
							status = true;
						}
						Log.i("inside update ", " " +tab);
					}	
					// The shift also runs on the pass where the slot was taken, so record j's old
					// values move to j+1 at once.
					if(status && j<gameDeatilsList.size()-1){
						puzzleGameDB.updateGameDetails(gameDeatilsList.get(j).getMoves(),
								gameDeatilsList.get(j+1).getLevel(), 
								gameDeatilsList.get(j+1).getId(), gameDeatilsList.get(j).getTime());
					} 
				}
				showDialog(finalTime,"時間");
			}
		}else{
			showDialog(finalTime,"時間");
		}
	}

	// current date and time as formatted string
	public String getCurrentTimeStamp() {
		// Formats the current local time as yyyy-MM-dd HH:mm:ss and logs it before returning it.
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		String strDate = sdfDate.format(now);
		Log.i("current date and time::", ""+strDate);
		return strDate;
	}

	private void showDialog(String time,String title) 
	{
		// Read again so the list includes any row just added, overwritten or shifted by
		// gameTimeAndMoveCalculation.
		ArrayList<GameDetails> gameDeatilsList =puzzleGameDB.getGameDetails(ApplicationInfo.level,ApplicationInfo.imageId);
		
		_dialog = new Dialog(GameActivity.this);
		_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_dialog.setContentView(R.layout.game_complete_dialog1);
		// Not cancelable, so back presses do not close it and the player leaves through its
		// buttons.
		_dialog.setCancelable(false);
		_dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		_dialog.getWindow().    setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		LinearLayout dialogMainLayout = (LinearLayout)_dialog.findViewById(R.id.dialogLayout);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int LayOutWidth = metrics.widthPixels;

		// The height follows the width at a fixed 1023:720 ratio; a 1080 px wide screen gives
		// 1080*1023/720 = 1534 px.
		int layoutHeight = Math.abs((LayOutWidth*1023)/720);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)dialogMainLayout.getLayoutParams();
		params.height = layoutHeight;
		params.width = LayOutWidth; 
		params.gravity = Gravity.CENTER;

		dialogMainLayout.setLayoutParams(params);

		ArrayList<ImageView> _imageList = new ArrayList<ImageView>();
		ArrayList<TextView> _textSerialList = new ArrayList<TextView>();
		ArrayList<TextView> _textTimeList = new ArrayList<TextView>();

		TextView _textHeader = (TextView)_dialog.findViewById(R.id.textHeaderTime);

		// substring(3) drops the "HH:" prefix that every finalTime has, so "00:12:34" shows as
		// "12:34".
		_textHeader.setText(time.substring(3));

		// The layout has five rows, and the loop below indexes them by record, which holds while
		// at most five records are stored; the insert branch adds only when fewer than five exist.
		_imageList.add((ImageView)_dialog.findViewById(R.id.imageRow1));
		_imageList.add((ImageView)_dialog.findViewById(R.id.imageRow2));
		_imageList.add((ImageView)_dialog.findViewById(R.id.imageRow3));
		_imageList.add((ImageView)_dialog.findViewById(R.id.imageRow4));
		_imageList.add((ImageView)_dialog.findViewById(R.id.imageRow5));

		_textSerialList.add((TextView)_dialog.findViewById(R.id.textserial1));
		_textSerialList.add((TextView)_dialog.findViewById(R.id.textserial2));
		_textSerialList.add((TextView)_dialog.findViewById(R.id.textserial3));
		_textSerialList.add((TextView)_dialog.findViewById(R.id.textserial4));
		_textSerialList.add((TextView)_dialog.findViewById(R.id.textserial5));
		

		_textTimeList.add((TextView)_dialog.findViewById(R.id.textTime1));
		_textTimeList.add((TextView)_dialog.findViewById(R.id.textTime2));
		_textTimeList.add((TextView)_dialog.findViewById(R.id.textTime3));
		_textTimeList.add((TextView)_dialog.findViewById(R.id.textTime4));
		_textTimeList.add((TextView)_dialog.findViewById(R.id.textTime5));

		// iterate data and store value in arraylist for showing in dialog

		for(int i=0; i<gameDeatilsList.size(); i++)
		{	
			_textSerialList.get(i).setVisibility(View.VISIBLE);
			_textTimeList.get(i).setVisibility(View.VISIBLE);

			_textTimeList.get(i).setText(gameDeatilsList.get(i).getTime().substring(3));

			// for current game score color will change and attach one image for indication
			if(time.equals(gameDeatilsList.get(i).getTime())){
				_imageList.get(i).setVisibility(View.VISIBLE);
				_textSerialList.get(i).setTextColor(Color.RED);
				_textTimeList.get(i).setTextColor(Color.RED);
			}
		}

		ApplicationInfo.loadPopularApps(_dialog,GameActivity.this);

		// Listeners are attached and the dialog shown inside runOnUiThread, which runs at once
		// when called from the main thread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				ImageView _btn = (ImageView)_dialog.findViewById(R.id.rankBtn);
				ImageView _menubtn = (ImageView)_dialog.findViewById(R.id.menuBtn);
				ImageView _featuredApps = (ImageView)_dialog.findViewById(R.id.featuredApps);

				// for game feat feured app controller
				_featuredApps.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						GameFeatAppController.show(GameActivity.this);
					}});

				// for tryagain button
				_btn.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						_dialog.dismiss();
						// tryGame rebuilds the board, and the music service is started again
						// because the clear chain stopped it.
						tryGame();
						if(_sharPreferencesSettings.getBoolean("bag", false))
						{
							Intent intent = new Intent(GameActivity.this, BackGroundMusicService.class);
							startService(intent);
						}
					}
				});

				// for menu button 
				_menubtn.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {

						_dialog.dismiss();
						// Leaves for the level list without a transition animation and recycles
						// the shared source image.
						finish();
						startActivity(new Intent(GameActivity.this,LevelImages.class));
						ApplicationInfo.imageSrc.recycle();
						overridePendingTransition(0, 0);
					}
				});
				_dialog.show();
			}
		});
	}

	// function to check if any match found for neighbouring tiles for changing image background while swapping of tile 
	private void drawDiagonalImagesMatch(final ArrayList<Map<String, Object>> _suffleList,final int position) 
	{
		// Marks home tiles around one slot by switching their border to imageborderremove. The
		// slot itself is marked when its tile is home. Each in-grid neighbour listed in the chosen
		// branch is marked when it holds its own home tile, and in that case the slot is marked
		// again if it is home. Borders are only removed here, never restored; swapImage restores
		// them for the two swapped slots.
		int tempPositionRight=0, tempPositionLeft=0, tempPositionBotoom=0, tempPositionTop=0;
		int top = position-columns;
		int left = position-1;
		int right =position+1;
		int bottom = position + columns;
		int realPosition= (Integer) _realImageList.get(position).get("position");
		int comparePosition = (Integer) _suffleList.get(position).get("position");

		Log.i("right left top bottom ", right+" "+left+" "+top+" "+bottom);
		Log.i("position ", ""+position);
		Log.i("realPosition ", ""+realPosition);
		Log.i("comparePosition ", ""+comparePosition);
		if(realPosition == comparePosition){
			Log.i("match the position:::", "matcheddddddddddddddddd");
			_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
		}
		// The branch is chosen by where the slot lies, so that only neighbours inside the grid are
		// read, and later branches rely on earlier ones catching the corners. For 4 rows and 3
		// columns, slot 0 takes the corner branch (right 1, bottom 3), and slot 3 falls through to
		// the left-column test, (3-3)%3 == 0, reading top 0, right 4 and bottom 6.
		if(position >0 && position!= ((rows*columns)-columns) && position != columns-1
				&& position!= ((rows*columns)-1) && (position-columns)%columns!=0 
				&& (position-rows)%columns!=0 && position > columns-1 && position<columns*(rows-1)){
			
			if(right>=0){
				tempPositionRight=(Integer) _suffleList.get(right).get("position");
				
				Log.i("inside medium position right", tempPositionRight+" "+right);
				if(tempPositionRight==right){
					Log.i("inside right match", ""+ right);

					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}	
					
					_listOfImageViews.get(right).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
			
			if(left>=0){
				tempPositionLeft=(Integer) _suffleList.get(left).get("position");
				Log.i("inside medium position left", tempPositionLeft+" "+left);
				if(tempPositionLeft==left){
					Log.i("inside left match", ""+ left);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}					

					_listOfImageViews.get(left).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
			

			if(top>=0){
				tempPositionTop=(Integer) _suffleList.get(top).get("position");
				Log.i("inside medium position top", tempPositionTop+" "+top);
				if(tempPositionTop==top){
					Log.i("inside top match", ""+ top);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}
					
					_listOfImageViews.get(top).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
		
			if(bottom>=0){
				tempPositionBotoom=(Integer) _suffleList.get(bottom).get("position");
				Log.i("inside medium position bottom", tempPositionBotoom+" "+bottom);
				if(tempPositionBotoom==bottom){
					Log.i("inside bottom match", ""+ bottom);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}
					
					_listOfImageViews.get(bottom).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
			
		}
		// corner 0 position check right and bottom
		else if(position==0){	
			
			if(right>=0){
				tempPositionRight=(Integer) _suffleList.get(right).get("position");
				Log.i("inside positon 0 right", tempPositionRight+" "+right);
				if(tempPositionRight==right){
					Log.i("inside right match", ""+ right);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}
					
					_listOfImageViews.get(right).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
			
			if(bottom>=0){
				tempPositionBotoom=(Integer) _suffleList.get(bottom).get("position");
				Log.i("inside positon 0 bottom", tempPositionBotoom+" "+bottom);
				if(tempPositionBotoom==bottom){
					Log.i("inside bottom match", ""+ bottom);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}					

					_listOfImageViews.get(bottom).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
		}
		else if(position==(rows*columns)-columns){
			if(right>=0){
				tempPositionRight=(Integer) _suffleList.get(right).get("position");
				Log.i("inside left cornerbottom right", tempPositionRight+" "+right);
				if(tempPositionRight==right){
					Log.i("inside right match", ""+ right);
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}					

					_listOfImageViews.get(right).setBackgroundResource(R.drawable.imageborderremove);
				}
				
			}
			if(top>=0){
				tempPositionTop=(Integer) _suffleList.get(top).get("position");
				Log.i("inside left corner bottom top", tempPositionTop+" "+top);
				if(tempPositionTop==top){
					Log.i("inside top match", ""+ top);

					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}	

					_listOfImageViews.get(top).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
		}
		else if(position==(columns-1)){

			// Top-right corner: only the left and bottom neighbours exist.
			if(left>=0){
				tempPositionLeft=(Integer) _suffleList.get(left).get("position");
				Log.i("inside right most corner top left", tempPositionLeft+" "+left);
				if(tempPositionLeft==left){
					Log.i("inside left match", ""+ left);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}		

					_listOfImageViews.get(left).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
			
			if(bottom>=0){
				tempPositionBotoom=(Integer) _suffleList.get(bottom).get("position");
				Log.i("inside right most corner top bottom", tempPositionTop+" "+top);
				if(tempPositionBotoom==bottom){
					Log.i("inside bottom match", ""+ bottom);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}

					_listOfImageViews.get(bottom).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
		}
		else if(position==((rows*columns)-1)){

			// Bottom-right corner: only the left and top neighbours exist.
			if(left>=0){
				tempPositionLeft=(Integer) _suffleList.get(left).get("position");
				Log.i("inside right most corner bottom left", tempPositionLeft+" "+left);
				if(tempPositionLeft==left){
					Log.i("inside left match", ""+ left);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}					

					_listOfImageViews.get(left).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
			
			if(top>=0){
				tempPositionTop=(Integer) _suffleList.get(top).get("position");
				Log.i("inside right most corner bottom top", tempPositionTop+" "+top);
				if(tempPositionTop==top){
					Log.i("inside top match", ""+ top);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}					

					_listOfImageViews.get(top).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
		}
		// left column position
		else if((position-columns)% columns==0 ){
			
			
			// Slot 0 also passes this test, since (0-columns)%columns is 0 in Java, which is why
			// the corner branch is tested earlier.
			if(top>=0){
				tempPositionTop=(Integer) _suffleList.get(top).get("position");
				Log.i("inside left column middle top", tempPositionTop+" "+top);
				if(tempPositionTop==top){
					Log.i("inside top match", ""+ top);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}

					_listOfImageViews.get(top).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
			
			if(right>=0){
				tempPositionRight=(Integer) _suffleList.get(right).get("position");
				Log.i("inside left column middle right", tempPositionRight+" "+right);
				if(tempPositionRight==right){
					Log.i("inside right match", ""+ right);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}

					_listOfImageViews.get(right).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
			
			if(bottom>=0){
				tempPositionBotoom=(Integer) _suffleList.get(bottom).get("position");
				Log.i("inside left column middle top", tempPositionTop+" "+top);
				if(tempPositionBotoom==bottom){
					Log.i("inside bottom match", ""+ bottom);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}					

					_listOfImageViews.get(bottom).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
		}
		// right column position
		else if(position<columns*(rows-1) && (position-rows)%columns ==0){
			
			if(top>=0){
				tempPositionTop=(Integer) _suffleList.get(top).get("position");
				Log.i("inside right column middle top", tempPositionTop+" "+top);
				if(tempPositionTop==top){
					Log.i("inside top match", ""+ top);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}

					_listOfImageViews.get(top).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
			
			if(left>=0){
				tempPositionLeft=(Integer) _suffleList.get(left).get("position");
				Log.i("inside right column middle left", tempPositionLeft+" "+left);
				if(tempPositionLeft==left){
					Log.i("inside left match", ""+ left);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}			

					_listOfImageViews.get(left).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
			
			if(bottom>=0){
				tempPositionBotoom=(Integer) _suffleList.get(bottom).get("position");
				Log.i("inside right column middle top", tempPositionBotoom+" "+bottom);
				if(tempPositionBotoom==bottom){
					Log.i("inside bottom match", ""+ bottom);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}					

					_listOfImageViews.get(bottom).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
		}
		else if(position<columns-1){
			// Top-row middle slots have no top neighbour, so only left, right and bottom are read.
			if(left>=0){
				tempPositionLeft=(Integer) _suffleList.get(left).get("position");
				Log.i("inside top row left", tempPositionLeft+" "+left);
				if(tempPositionLeft==left){
					Log.i("inside left match", ""+ left);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}			

					_listOfImageViews.get(left).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
			
			if(right>=0){
				tempPositionRight=(Integer) _suffleList.get(right).get("position");
				Log.i("inside top row right", tempPositionRight+" "+right);
				if(tempPositionRight==right){
					Log.i("inside right match", ""+ right);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}	

					_listOfImageViews.get(right).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
			
			if(bottom>=0){
				tempPositionBotoom=(Integer) _suffleList.get(bottom).get("position");
				Log.i("inside top row bottom", tempPositionBotoom+" "+bottom);
				if(tempPositionBotoom==bottom){
					Log.i("inside bottom match", ""+ bottom);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}	
					
					_listOfImageViews.get(bottom).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
		}
		// bottom row position
		else if(position>columns*(rows-1)){
			// Bottom-row middle slots have no bottom neighbour, so only left, right and top are
			// read.
			Log.i("inside bottom row::::::", ""+position);

			if(left>=0){
				tempPositionLeft=(Integer) _suffleList.get(left).get("position");
				Log.i("inside bottom row left", tempPositionLeft+" "+left);
				if(tempPositionLeft==left){
					Log.i("inside left match", ""+ left);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}		

					_listOfImageViews.get(left).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
			
			if(right>=0){
				tempPositionRight=(Integer) _suffleList.get(right).get("position");
				Log.i("inside bottom row right", tempPositionRight+" "+right);
				if(tempPositionRight==right){
					Log.i("inside right match", ""+ right);
					
					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}

					_listOfImageViews.get(right).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
			
			if(top>=0){
				tempPositionTop=(Integer) _suffleList.get(top).get("position");
				Log.i("inside bottom row top", tempPositionTop+" "+top);
				if(tempPositionTop==top){
					Log.i("inside top match", ""+ top);

					if(realPosition == comparePosition){
						_listOfImageViews.get(position).setBackgroundResource(R.drawable.imageborderremove);
					}

					_listOfImageViews.get(top).setBackgroundResource(R.drawable.imageborderremove);
				}
			}
		}
	}
	
	// function to get all child for parent layout and store in array
	private void getAllChildImage()
	{	
		// Walks rows, then the tiles in each row, giving the row-major order drawImage used, so
		// index i here is the view with id i. It must run after drawImage and again after every
		// rebuild.
		this._listOfImageViews = new ArrayList<ImageView>();
		final int childcount = this._imagesLayout.getChildCount();
		Log.i("Main layout child count::", ""+childcount);
		for(int i=0;i<childcount;i++){
			LinearLayout layout = (LinearLayout)this._imagesLayout.getChildAt(i);
			Log.i("layout child::", ""+layout.getChildCount());
			for(int j=0;j<layout.getChildCount();j++)
			{
				this._listOfImageViews.add((ImageView)layout.getChildAt(j));
			}	
		}
	}
	
	// function for trying game again 
	private void tryGame(){
		// Dropping the dialog reference keeps onBackPressed from dismissing a dialog that is
		// already closed.
		_dialog=null;
		// hide the game clear animation
		animation.setVisibility(View.GONE);
		animationback.setVisibility(View.GONE);

		// The board is rebuilt from the same tile bitmaps: drawImage reshuffles _suffleImageList,
		// and getAllChildImage points the view list at the new views.
		_imagesLayout.removeAllViews();
		drawImage();
		getAllChildImage();
		playStatus =false;
		tab = 0;
		_tabCount.setText("移動:" + tab);

		// removing layout of chrnometer 
		LinearLayout chrnometerLayout = (LinearLayout)findViewById(R.id.chrnometerLayout);
		// The chronometer view is replaced with a freshly inflated one, and the field is looked up
		// again so later stop and getText calls reach the new view.
		chrnometerLayout.removeAllViews();

		// adding layout of chrnometer 
		LayoutInflater inflater= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view= inflater.inflate(R.layout.chrnometerlayout, null);
		chrnometerLayout.addView(view);

		mChronometer = (Chronometer)findViewById(R.id.chronometer);
		mChronometer.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Going back opens LevelImages with no transition animation, first dismissing the result
		// dialog if it is still referenced.
		super.onBackPressed();
		finish();
		if(_dialog!=null){
			_dialog.dismiss();
			myIconLoader.stopLoading();
		}
		startActivity(new Intent(GameActivity.this,LevelImages.class));
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {		
		super.onDestroy();	
		// Ends the clear animation's poll and the clear messages, so no score or dialog follows.
		_hd.removeCallbacksAndMessages(null);
		// The service is stopped here only if the clear chain has not already stopped it, as
		// tracked by playStatus.
		if(_sharPreferencesSettings.getBoolean("bag", false) && !playStatus){
			Intent intent = new Intent(GameActivity.this, BackGroundMusicService.class);
			stopService(intent);	
		}		
		ApplicationInfo.imageSrc.recycle();
		// All three collections hold the same tile bitmaps, the shuffled list in another order, so
		// over the whole loop each bitmap is reached from every collection. The index runs over
		// _realImageList, whose length matches the other two because createBitmaps builds them
		// together.
		for(int i=0; i<_realImageList.size(); i++){

			Bitmap bmp = (Bitmap)_realImageList.get(i).get("image");
			bmp.recycle();
			Bitmap bmp1 = (Bitmap)_suffleImageList.get(i).get("image");
			bmp1.recycle();
			this._listOfBitmaps[i].recycle();
			System.gc();
		}
		_realImageList.clear();
		_suffleImageList.clear();
		_imagesLayout.removeAllViews();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	private class ClickedListner implements View.OnClickListener{
		public void onClick(View v) {

			 // Opens the hint dialog only for clicks on _hintBtn.
			 if(v==_hintBtn){
				constructHintDialog();
			}
		}
	}
}
