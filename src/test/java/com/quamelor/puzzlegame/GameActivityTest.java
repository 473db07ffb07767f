/*
 * Robolectric tests that drive the game through its real screens, starting from the launcher. play
 * walks the menu, the level images grid and an image tap to reach the game; tiles, columns and
 * piece read the board; drag swaps two tiles; arrange sorts every piece into place; solve waits
 * for the result dialog. times reads the stored clear times back from PuzzleGameDB. The tests
 * cover grid sizes, swapping and the move counter, the hint, clearing, ranking of times, leaving
 * mid-animation, the result dialog buttons, photo games, and sounds.
 */
package com.quamelor.puzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamelor.puzzlegame.data.ApplicationInfo;
import com.quamelor.puzzlegame.data.BackGroundMusicService;
import com.quamelor.puzzlegame.data.GameDetails;
import com.quamelor.puzzlegame.data.GameImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The main looper is advanced by hand through idle and idleFor, so delayed and posted work runs
 * only when a test lets it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/** From the menu: the level button, then the image at index on LevelImages. */
	static ActivityController<? extends Activity> play(int levelButton, int index) throws Exception {
		// Each call launches a fresh menu, so a test can call play again without leaving its first
		// game.
		Activity menu = LevelListActivityTest.launch();
		menu.findViewById(levelButton).performClick();
		Activity levelImages = LevelListActivityTest.next(menu);
		GridView grid = levelImages.findViewById(R.id.gridview);
		// The item click is given a row view built by the adapter, as a real tap would be;
		// assertTrue on isFinishing checks that startGame finished the grid screen.
		grid.performItemClick(grid.getAdapter().getView(index, null, grid), index, 0);
		assertTrue(levelImages.isFinishing());
		// The controller is returned, not just the activity, so tests can later pause, stop and
		// destroy the game.
		return LevelListActivityTest.start(shadowOf(levelImages).getNextStartedActivity());
	}

	static List<ImageView> tiles(Activity game) {
		// Tiles are gathered row by row, so list index = row * columns + column, the same
		// numbering piece returns.
		List<ImageView> tiles = new ArrayList<>();
		LinearLayout rows = game.findViewById(R.id.imagesLayout);
		for (int r = 0; r < rows.getChildCount(); r++) {
			LinearLayout row = (LinearLayout) rows.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				tiles.add((ImageView) row.getChildAt(c));
			}
		}
		return tiles;
	}

	static int columns(Activity game) {
		// The column count is read from the first row only; the level test checks that rows times
		// columns matches the tile total.
		return ((LinearLayout) ((LinearLayout) game.findViewById(R.id.imagesLayout)).getChildAt(0)).getChildCount();
	}

	/** The grid index that the piece shown on this tile was cut from. */
	static int piece(ImageView tile, int columns) {
		// The drawable must be a BitmapDrawable whose bitmap was cut from a larger one by
		// Bitmap.createBitmap.
		Bitmap bitmap = ((BitmapDrawable) tile.getDrawable()).getBitmap();
		// Robolectric's legacy bitmap shadow records the source rectangle a bitmap was cut from.
		ShadowLegacyBitmap cut = Shadow.extract(bitmap);
		// Row is y / height and column is x / width; with 3 columns, a piece cut at x = 2w, y = 1h
		// gives 1 * 3 + 2 = 5.
		return cut.getCreatedFromY() / cut.getCreatedFromHeight() * columns
				+ cut.getCreatedFromX() / cut.getCreatedFromWidth();
	}

	static void drag(View from, View onto) {
		// A touch-down on the source tile comes first, and then a drop on the target whose local
		// state is the source view, which lets the game tell which tile was dragged.
		from.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		onto.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(from).build());
	}

	static Chronometer clock(Activity game) {
		return game.findViewById(R.id.chronometer);
	}

	static void idle(long millis) {
		// Moves the paused looper's clock forward, running every task that falls due within that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Drags each piece onto its place, the clock reading the given seconds. */
	static void arrange(Activity game, int seconds) {
		// Lets work the game has posted on start run before the board is read.
		idle(100);
		// Winds the chronometer base back so it reads the given time; for example, 95 seconds puts
		// the base 95000 ms earlier and shows "01:35".
		clock(game).setBase(SystemClock.elapsedRealtime() - seconds * 1000L);
		List<ImageView> tiles = tiles(game);
		int columns = columns(game);
		// Each slot p in turn gets its piece: if a later tile q holds piece p, q is dropped on p,
		// swapping them. Slots before p are already right, so piece p can only be further on.
		// Example: slot 0 holds piece 2 and slot 2 holds piece 0; at q = 2 the swap puts piece 0
		// in slot 0, and later q fail the first test because the check is re-read each time.
		for (int p = 0; p < tiles.size(); p++) {
			for (int q = p + 1; q < tiles.size(); q++) {
				if (piece(tiles.get(p), columns) != p && piece(tiles.get(q), columns) == p) {
					drag(tiles.get(q), tiles.get(p));
				}
			}
		}
	}

	/** Arranges the pieces and waits for the result dialog. */
	static Dialog solve(Activity game, int seconds) throws Exception {
		arrange(game, seconds);
		// Each round lets both real time and looper time pass, up to 1000 rounds, before giving
		// up.
		for (int i = 0; i < 1000; i++) {
			Thread.sleep(5);
			idle(100);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The result dialog is told apart from the hint dialog by its rankBtn.
			if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.rankBtn) != null) {
				return dialog;
			}
		}
		fail("no result dialog");
		// fail throws; this return only satisfies the compiler.
		return null;
	}

	static List<String> times(Context context, int imageId) {
		List<String> times = new ArrayList<>();
		// Reads only level "3 to 4"; the test expectations show the rows come back fastest first.
		for (GameDetails details : new PuzzleGameDB(context).getGameDetails("3 to 4", imageId)) {
			// Drops the hour field: "00:01:35" becomes "01:35".
			times.add(details.getTime().substring(3));
		}
		return times;
	}

	static boolean bordered(View tile) {
		// Two drawables loaded from the same resource share a constant state, so this is true only
		// while the tile still shows the imageborder background.
		return tile.getBackground().getConstantState()
				== tile.getContext().getDrawable(R.drawable.imageborder).getConstantState();
	}

	@Test
	public void eachLevelCutsTheImageIntoItsRowsAndColumns() throws Exception {
		// Each entry is {level button, rows, columns}; for example "3 to 4" gives 4 rows of 3, or
		// 12 tiles.
		int[][] levels = {{R.id.leavellayout1, 4, 3}, {R.id.leavellayout2, 5, 4},
				{R.id.leavellayout3, 7, 5}, {R.id.leavellayout4, 8, 6}};
		for (int[] level : levels) {
			Activity game = play(level[0], 1).get();
			assertEquals(level[1], ((LinearLayout) game.findViewById(R.id.imagesLayout)).getChildCount());
			assertEquals(level[1] * level[2], tiles(game).size());
			assertEquals(level[2], columns(game));
		}
	}

	@Test
	public void draggingATileOntoAnotherSwapsThemCountsAMoveAndTheClockRuns() throws Exception {
		Activity game = play(R.id.leavellayout1, 0).get();
		// A Chronometer refreshes its text only while its window is visible, so visibility is
		// reported before time is advanced.
		game.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		idle(3500);
		// 3.5 seconds of looper time shows as three whole seconds.
		assertEquals("00:03", clock(game).getText().toString());

		List<ImageView> tiles = tiles(game);
		// p is the first tile not showing its own piece, and q is the tile that holds piece p.
		int p = 0;
		while (piece(tiles.get(p), 3) == p) {
			p++;
		}
		int q = 0;
		while (piece(tiles.get(q), 3) != p) {
			q++;
		}
		Bitmap moving = ((BitmapDrawable) tiles.get(q).getDrawable()).getBitmap();
		Bitmap replaced = ((BitmapDrawable) tiles.get(p).getDrawable()).getBitmap();
		// A misplaced slot carries the border, and once the right piece lands on it, the border is
		// gone.
		assertTrue(bordered(tiles.get(p)));
		drag(tiles.get(q), tiles.get(p));
		assertEquals("移動:1", ((TextView) game.findViewById(R.id.tabText)).getText().toString());
		// The two tiles swap their bitmaps in place: the same Bitmap objects move, and none are
		// recut.
		assertSame(moving, ((BitmapDrawable) tiles.get(p).getDrawable()).getBitmap());
		assertSame(replaced, ((BitmapDrawable) tiles.get(q).getDrawable()).getBitmap());
		assertFalse(bordered(tiles.get(p)));
	}

	@Test
	public void hintShowsTheWholeImageUntilItsBackIsTapped() throws Exception {
		Activity game = play(R.id.leavellayout1, 0).get();
		game.findViewById(R.id.hint).performClick();
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint.isShowing());
		ImageView image = hint.findViewById(R.id.gameImage);
		// The hint shows the very bitmap the game was started with.
		assertSame(ApplicationInfo.imageSrc, ((BitmapDrawable) image.getDrawable()).getBitmap());
		hint.findViewById(R.id.back).performClick();
		assertFalse(hint.isShowing());
	}

	@Test
	public void clearingStopsTheClockAnimatesStoresTheTimeAndListsItInRed() throws Exception {
		Activity menu = LevelListActivityTest.launch();
		GameImage image = new PuzzleGameDB(menu).getAllImages("3 to 4").get(0);
		// Seeds an earlier 2:00 clear, so the new 1:35 should rank first.
		new PuzzleGameDB(menu).addGameDetails(image.getId(), "3 to 4", "true", 40, "00:02:00");
		Activity game = play(R.id.leavellayout1, 0).get();
		Dialog result = solve(game, 95);

		AnimationDrawable animation = (AnimationDrawable) game.findViewById(R.id.imageAnimation).getBackground();
		// The clear animation has run to its last frame.
		assertSame(animation.getFrame(animation.getNumberOfFrames() - 1), animation.getCurrent());
		// With the window visible and three more seconds passing, the text stays at "01:35",
		// showing that the clock stopped when the puzzle was cleared.
		game.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		idle(3000);
		assertEquals("01:35", clock(game).getText().toString());
		assertEquals(List.of("01:35", "02:00"), times(game, image.getId()));

		assertEquals("01:35", ((TextView) result.findViewById(R.id.textHeaderTime)).getText().toString());
		TextView first = result.findViewById(R.id.textTime1);
		TextView second = result.findViewById(R.id.textTime2);
		// Row 1 is the new time and is shown in red; row 2 is the older time and is not red, and
		// row 3 is hidden because only two times exist.
		assertEquals("01:35", first.getText().toString());
		assertEquals(Color.RED, first.getCurrentTextColor());
		assertEquals(View.VISIBLE, result.findViewById(R.id.imageRow1).getVisibility());
		assertEquals("02:00", second.getText().toString());
		assertNotEquals(Color.RED, second.getCurrentTextColor());
		assertNotEquals(View.VISIBLE, result.findViewById(R.id.textTime3).getVisibility());
	}

	@Test
	public void leavingDuringTheClearAnimationEndsItsPollAndStoresNothing() throws Exception {
		ActivityController<? extends Activity> controller = play(R.id.leavellayout1, 0);
		Activity game = controller.get();
		arrange(game, 10);
		View animation = game.findViewById(R.id.imageAnimation);
		// Runs only the looper tasks already due, without moving its clock, until the clear
		// animation shows.
		for (int i = 0; i < 1000 && animation.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, animation.getVisibility());
		// Leaving while the animation plays and then destroying the activity must cancel its
		// pending work.
		game.onBackPressed();
		controller.pause().stop().destroy();
		idle(5000);
		// A zero next-task time means nothing is left queued on the main looper.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		assertNull(ShadowDialog.getLatestDialog());
		// No time is stored for a game that was left during its clear animation.
		assertEquals(List.of(), times(game, ApplicationInfo.imageId));
	}

	@Test
	public void resultDialogOffersTryAgainMenuAndTheAdScreens() throws Exception {
		Activity game = play(R.id.leavellayout1, 3).get();
		// Saved now because ApplicationInfo.imageId is static and can be changed by later screens.
		int imageId = ApplicationInfo.imageId;
		Dialog result = solve(game, 10);

		result.findViewById(R.id.featuredApps).performClick();
		// Featured apps shows only a toast, while popular apps opens PopularAppsActivity.
		assertNotNull(ShadowToast.getLatestToast());
		result.findViewById(R.id.popularApp).performClick();
		LevelListActivityTest.assertOpens(PopularAppsActivity.class, game);

		List<ImageView> before = tiles(game);
		Chronometer oldClock = clock(game);
		// Try again closes the dialog and rebuilds the board: new tile views, a new chronometer,
		// and the move counter back to zero.
		result.findViewById(R.id.rankBtn).performClick();
		assertFalse(result.isShowing());
		assertEquals("移動:0", ((TextView) game.findViewById(R.id.tabText)).getText().toString());
		assertNotSame(before.get(0), tiles(game).get(0));
		assertEquals(12, tiles(game).size());
		assertNotSame(oldClock, clock(game));
		game.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		idle(2500);
		// The new clock starts from zero; 2.5 seconds reads "00:02".
		assertEquals("00:02", clock(game).getText().toString());

		result = solve(game, 20);
		// The menu button finishes the game and opens the level images, where image 3 now has its
		// clear mark.
		result.findViewById(R.id.menuBtn).performClick();
		assertTrue(game.isFinishing());
		Activity levelImages = LevelListActivityTest.next(game);
		assertTrue(levelImages instanceof LevelImages);
		GridView grid = levelImages.findViewById(R.id.gridview);
		assertEquals(View.VISIBLE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.levelGridImageClear).getVisibility());
		assertEquals(List.of("00:10", "00:20"), times(game, imageId));
	}

	@Test
	public void storedTimesKeepTheFiveFastestWithoutDuplicates() throws Exception {
		Activity menu = LevelListActivityTest.launch();
		PuzzleGameDB db = new PuzzleGameDB(menu);
		int imageId = db.getAllImages("3 to 4").get(0).getId();
		// Four stored times, and then five more clears of the same image.
		for (String time : new String[] {"00:01:10", "00:01:30", "00:02:40", "00:03:00"}) {
			db.addGameDetails(imageId, "3 to 4", "true", 50, time);
		}
		Activity game = play(R.id.leavellayout1, 0).get();
		solve(game, 90).findViewById(R.id.rankBtn).performClick();
		// 90 s is "01:30", which is already stored, so no row is added.
		assertEquals(List.of("01:10", "01:30", "02:40", "03:00"), times(game, imageId));
		solve(game, 120).findViewById(R.id.rankBtn).performClick();
		// 120 s adds "02:00", making five rows.
		assertEquals(List.of("01:10", "01:30", "02:00", "02:40", "03:00"), times(game, imageId));
		solve(game, 105).findViewById(R.id.rankBtn).performClick();
		// 105 s is "01:45", which enters the list and pushes the slowest, "03:00", out of the
		// five.
		assertEquals(List.of("01:10", "01:30", "01:45", "02:00", "02:40"), times(game, imageId));
		solve(game, 300).findViewById(R.id.rankBtn).performClick();
		// 300 s is slower than all five and is not kept; 70 s is "01:10", which is already stored,
		// so it is not added. No rank click is needed here because the time is stored when the
		// puzzle is cleared.
		solve(game, 70);
		assertEquals(List.of("01:10", "01:30", "01:45", "02:00", "02:40"), times(game, imageId));
	}

	@Test
	public void ownPhotoIsPlayedAndNotScored() throws Exception {
		Activity menu = LevelListActivityTest.launch();
		menu.findViewById(R.id.leavellayout1).performClick();
		Activity levelImages = LevelListActivityTest.next(menu);
		levelImages.findViewById(R.id.pickImage).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(levelImages).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());

		Uri photo = Uri.parse("content://media/external/images/media/7");
		// Serves a bundled drawable's bytes for the content URI the picker result will return.
		shadowOf(levelImages.getContentResolver()).registerInputStream(photo,
				levelImages.getResources().openRawResource(R.drawable.level57_sample3));
		// Delivers RESULT_OK to onActivityResult as the picker would.
		shadowOf(levelImages).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
		assertTrue(ApplicationInfo.galleryStatus);
		Activity game = LevelListActivityTest.next(levelImages);
		assertNotNull(solve(game, 30));
		// Clearing a photo game changes no image's completion status.
		for (GameImage image : new PuzzleGameDB(game).getGalleryImageList("3 to 4")) {
			assertEquals("false", image.getGameComplitionStatus());
		}
	}

	@Test
	public void soundsFollowTheSettings() throws Exception {
		List<Object> sounds = new ArrayList<>();
		// Records every data source a MediaPlayer is given, and reports a 100 ms length for each.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		Context app = RuntimeEnvironment.getApplication();
		// Turns both sound settings on before the game starts.
		app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("tab", true).putBoolean("bag", true).commit();
		ActivityController<? extends Activity> controller = play(R.id.leavellayout1, 0);
		Activity game = controller.get();
		String music = BackGroundMusicService.class.getName();
		assertEquals(music, shadowOf(game).getNextStartedService().getComponent().getClassName());

		List<ImageView> tiles = tiles(game);
		drag(tiles.get(0), tiles.get(1));
		// With both settings on, one drag leads to two media sources being set.
		assertEquals(2, sounds.size());

		solve(game, 15).findViewById(R.id.rankBtn).performClick();
		// Try again stops the music service and starts it again; leaving the game stops it.
		assertEquals(music, shadowOf(game).getNextStoppedService().getComponent().getClassName());
		assertEquals(music, shadowOf(game).getNextStartedService().getComponent().getClassName());
		game.onBackPressed();
		controller.pause().stop().destroy();
		assertEquals(music, shadowOf(game).getNextStoppedService().getComponent().getClassName());

		sounds.clear();
		// Robolectric only records startService calls, so the service is driven here directly; it
		// sets exactly one source.
		Robolectric.buildService(BackGroundMusicService.class).create().startCommand(0, 1).destroy();
		assertEquals(1, sounds.size());
	}
}
