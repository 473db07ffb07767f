/*
 * Checks PuzzleGameDB under Robolectric using the application context, with three images stored by
 * setUp before each test. Tests add play records, then check the lists built from them: gallery
 * order, best time per level, fastest-first records, and one row per image per level.
 */
package com.quamelor.puzzlegame;

import static org.junit.Assert.assertEquals;

import com.quamelor.puzzlegame.data.GameDetails;
import com.quamelor.puzzlegame.data.GameImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PuzzleGameDBTest {

	private PuzzleGameDB db;
	/**
	 * Ids from addImage are narrowed to int to compare with getId(). Their insertion order fixes
	 * the gallery positions that the tests index.
	 */
	private int first, second, other;

	@Before
	public void setUp() {
		db = new PuzzleGameDB(RuntimeEnvironment.getApplication());
		first = (int) db.addImage(101, 201, "3 to 4");
		second = (int) db.addImage(102, 202, "3 to 4");
		// other gets a different level label, so the filtered listings can be seen to exclude it.
		other = (int) db.addImage(103, 203, "6 to 8");
	}

	/**
	 * Reduces records to their time strings so a whole ordering is checked in one assertEquals.
	 */
	private static List<String> times(List<GameDetails> details) {
		List<String> times = new ArrayList<>();
		for (GameDetails gameDetails : details) {
			times.add(gameDetails.getTime());
		}
		return times;
	}

	@Test
	public void imagesAreCountedListedAndUpdated() {
		assertEquals(3, db.getImageCount());
		List<GameImage> gallery = db.getGalleryImages();
		assertEquals(3, gallery.size());
		assertEquals(second, gallery.get(1).getId());
		assertEquals(102, gallery.get(1).getImgSrc());
		assertEquals(202, gallery.get(1).getSmallImageSrc());

		// Arguments are new source, id, then new small source: 302 and 402 land on second only.
		db.updateGameImage(302, second, 402);
		assertEquals(302, db.getImageSrcById(second));
		assertEquals(402, db.getGalleryImages().get(1).getSmallImageSrc());
		assertEquals(101, db.getImageSrcById(first));
		// An id with no row yields 0.
		assertEquals(0, db.getImageSrcById(999));
	}

	@Test
	public void levelListGivesEachImageItsBestTimeAtThatLevelOnly() {
		db.addGameDetails(first, "3 to 4", "true", 30, "00:02:00");
		// Of the two plays at this level, 00:01:30 is kept as the shorter. The 4 to 5 play of
		// second must not count.
		db.addGameDetails(first, "3 to 4", "true", 20, "00:01:30");
		db.addGameDetails(second, "4 to 5", "true", 10, "00:00:10");

		List<GameImage> images = db.getAllImages("3 to 4");
		assertEquals(2, images.size());
		assertEquals(first, images.get(0).getId());
		assertEquals("00:01:30", images.get(0).getTime());
		assertEquals("true", images.get(0).getGameComplitionStatus());
		assertEquals("3 to 4", images.get(0).getType());
		// An image with no play at the level carries "false" as both time and status.
		assertEquals("false", images.get(1).getTime());
		assertEquals("false", images.get(1).getGameComplitionStatus());
		assertEquals(other, db.getAllImages("6 to 8").get(0).getId());
	}

	@Test
	public void playRecordsComeFastestFirstAndAreUpdatedInPlace() {
		db.addGameDetails(first, "3 to 4", "true", 30, "00:03:00");
		db.addGameDetails(first, "3 to 4", "true", 20, "00:00:50");
		db.addGameDetails(first, "3 to 4", "true", 25, "00:01:05");
		db.addGameDetails(first, "4 to 5", "true", 5, "00:00:01");
		db.addGameDetails(second, "3 to 4", "true", 5, "00:00:02");
		List<GameDetails> records = db.getGameDetails("3 to 4", first);
		assertEquals(List.of("00:00:50", "00:01:05", "00:03:00"), times(records));
		assertEquals(20, records.get(0).getMoves());
		assertEquals("3 to 4", records.get(0).getLevel());

		int slowest = records.get(2).getId();
		// The slowest record moves to the front with its id and new moves, so the row is changed
		// in place.
		db.updateGameDetails(12, "3 to 4", slowest, "00:00:40");
		// The level here mismatches the record, and 00:01:05 survives unchanged afterwards.
		db.updateGameDetails(99, "4 to 5", records.get(1).getId(), "00:00:01");
		records = db.getGameDetails("3 to 4", first);
		assertEquals(List.of("00:00:40", "00:00:50", "00:01:05"), times(records));
		assertEquals(slowest, records.get(0).getId());
		assertEquals(12, records.get(0).getMoves());
	}

	@Test
	public void galleryListsMarkPlayedImagesAndGiveEveryLevelARow() {
		db.addGameDetails(second, "4 to 5", "true", 14, "00:01:20");

		List<GameImage> marked = db.getGalleryImageList("3 to 4");
		assertEquals(3, marked.size());
		assertEquals("false", marked.get(0).getGameComplitionStatus());
		// second is marked "true" although its only play was at "4 to 5".
		assertEquals("true", marked.get(1).getGameComplitionStatus());
		assertEquals(102, marked.get(1).getImgSrc());

		List<GameDetails> rows = db.getGalleryImageDetailsList();
		// 3 images times 4 levels, grouped by level in the label order below.
		assertEquals(12, rows.size());
		int played = 0;
		for (int level = 0; level < 4; level++) {
			String label = new String[] {"3 to 4", "4 to 5", "5 to 7", "6 to 8"}[level];
			for (GameDetails row : rows.subList(level * 3, level * 3 + 3)) {
				assertEquals(label, row.getLevel());
				// Only this row holds real values; every other row is filled with 0 moves and
				// "00:00:00".
				if (row.getId() == second && level == 1) {
					assertEquals(14, row.getMoves());
					assertEquals("00:01:20", row.getTime());
					played++;
				} else {
					assertEquals(0, row.getMoves());
					assertEquals("00:00:00", row.getTime());
				}
			}
		}
		assertEquals(1, played);
	}
}
