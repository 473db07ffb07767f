/*
 * Stores puzzle images and the results of each play in a private SQLite database, and reads them
 * back as lists of GameImage and GameDetails objects. The constructor creates the game_image and
 * game_details tables if they are absent. Every method then opens the database by name through the
 * stored Context, runs one statement or query, and closes the connection in its finally block, so
 * no connection is held between calls. Exceptions are printed and swallowed, so callers get
 * defaults such as 0, -1 from an insert, or an empty or partly filled list instead of an error.
 */
package com.quamelor.puzzlegame;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quamelor.puzzlegame.data.GameDetails;
import com.quamelor.puzzlegame.data.GameImage;

import java.util.ArrayList;

public class PuzzleGameDB {

    /**
     * The only instance state; each method uses it to open the database file again, so it must
     * stay valid for as long as this object is used.
     */
    private Context context;

    // Database Name
    private static final String DB = "puzzle_game.db";

    // Table Names
    private static final String TABLE_IMAGE = "game_image";
    /**
     * Holds one row per recorded play, so an image can have many rows for the same level.
     */
    private static final String TABLE_GAME_DETAILS = "game_details";

    // Common column names
    private static final String COL_GAME_IMAGE_ID = "id";

    // Images column names
    private static final String COL_IMAGE_SOURCE = "image_src";
    private static final String COL_SMALL_IMAGE_SOURCE = "small_image_src";
    private static final String COL_LEVEL_TYPE = "type";

    // Game Details column names
    private static final String COL_GAME_DETAILS_ID = "id";
    /**
     * Links a play to game_image.id through the FOREIGN KEY clause in the create statement below.
     */
    private static final String COL_GAME_DETAILS_FK_IMAGE_ID = "image_id";
    private static final String COL_GAME_DETAILS_LEVEL = "level";
    /**
     * Stored as TEXT; the read queries substitute the string 'false' where no play row joins.
     */
    private static final String COL_GAME_DETAILS_STATUS = "level_complete_status";
    private static final String COL_GAME_DETAILS_MOVES = "moves";
    /**
     * Stored as TEXT but passed through SQLite time() for min and ordering, so values need a form
     * time() parses, such as HH:MM:SS; anything else makes time() yield NULL.
     */
    private static final String COL_GAME_DETAILS_TIMES = "time";

    // Table create statements
    private static final String QUERY_CREATE_TABLE_GAME_IMAGE = "CREATE TABLE IF NOT EXISTS " + TABLE_IMAGE
            + " ( " + COL_GAME_IMAGE_ID + " INTEGER PRIMARY KEY , "
            + COL_IMAGE_SOURCE + " INTEGER  ,"
            + COL_SMALL_IMAGE_SOURCE + " INTEGER  ,"
            + COL_LEVEL_TYPE + " TEXT  );";


    /**
     * id is INTEGER PRIMARY KEY, so SQLite assigns it from the rowid when an insert omits it, as
     * addGameDetails does.
     */
    private static final String QUERY_CREATE_TABLE_GAME_DETAILS = "CREATE TABLE IF NOT EXISTS " + TABLE_GAME_DETAILS
            + " ( " + COL_GAME_DETAILS_ID + " INTEGER PRIMARY KEY , "
            + COL_GAME_DETAILS_FK_IMAGE_ID + " INTEGER ,"
            + COL_GAME_DETAILS_LEVEL + " TEXT ,"
            + COL_GAME_DETAILS_STATUS + " TEXT ,"
            + COL_GAME_DETAILS_MOVES + " INTEGER ,"
            + COL_GAME_DETAILS_TIMES + " TEXT ,"
            + "FOREIGN KEY" + "(" + COL_GAME_DETAILS_FK_IMAGE_ID + ")" + " REFERENCES " + "game_image(id)"
            + " );";

    /**
     * Each CREATE runs in its own try, so a failure on the image table still lets the details
     * table be attempted. IF NOT EXISTS makes building this object again on later launches leave
     * existing rows untouched.
     */
    public PuzzleGameDB(Context context) {
        this.context = context;
        SQLiteDatabase db = null;
        try {
            db = context.openOrCreateDatabase(DB, Context.MODE_PRIVATE, null);
            try {

                db.execSQL(QUERY_CREATE_TABLE_GAME_IMAGE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            try {
                db.execSQL(QUERY_CREATE_TABLE_GAME_DETAILS);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Inserts one image row without an id, so SQLite assigns it. Returns the new row id from
     * SQLiteDatabase.insert, -1 if the insert fails, or 0 if opening the database throws first.
     */
    public long addImage(int imgSrc, int smallImgSrc, String level) {
        SQLiteDatabase db = null;
        long insertStatus = 0;
        try {

            db = context.openOrCreateDatabase(DB, Context.MODE_PRIVATE, null);
            ContentValues contentValue = new ContentValues();
            contentValue.put(COL_IMAGE_SOURCE, imgSrc);
            contentValue.put(COL_SMALL_IMAGE_SOURCE, smallImgSrc);
            contentValue.put(COL_LEVEL_TYPE, level);
            insertStatus = db.insert(TABLE_IMAGE, null, contentValue);

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return insertStatus;
    }

    /**
     * Returns one GameImage per image of the given type, including images never played. The left
     * join keeps unplayed images, and group by gi.id folds several plays into one row, where
     * min(time(time)) is the best time. For example, an image with plays '00:01:20' and '00:00:45'
     * gets time '00:00:45', and an image with no matching play gets 'false'.
     */
    public ArrayList<GameImage> getAllImages(String gameLevel) {
        SQLiteDatabase db = null;
        Cursor cr = null;
        ArrayList<GameImage> allImageList = new ArrayList<>();
        // The join matches on both image id and gd.level = gi.type, so only plays recorded under
        // the image's own type count. level_complete_status is a bare column under group by, so
        // SQLite takes it from one of that image's joined rows, or 'false' when none joined.
        String query = "select "
                + "image_src"
                + ","
                + "small_image_src"
                + ","
                + "type"
                + ","
                +"CASE WHEN min(time(time)) IS NULL THEN 'false' ELSE  min(time(time))  END as time"
                + ",gi.id"
                +",CASE WHEN level_complete_status IS NULL THEN 'false' ELSE  level_complete_status  END as  level_complete_status"
                +" from game_image gi left join game_details gd"
                +" on gi.id=gd.image_id"
                +" and gi.type=gd.level"
                +" where gi.type=?" +" group by gi.id";

        try {
            db = context.openOrCreateDatabase(DB, Context.MODE_PRIVATE, null);
            cr = db.rawQuery(query, new String[]{gameLevel});
            // The aliases "time" and "level_complete_status" and the column name "id" from gi.id
            // match the column constants, which lets getColumnIndex find each value by name.
            while (cr.moveToNext()) {
                int col_image_id = cr.getInt(cr.getColumnIndex(COL_GAME_IMAGE_ID));
                int col_image_source = cr.getInt(cr.getColumnIndex(COL_IMAGE_SOURCE));
                int col_small_image_source = cr.getInt(cr.getColumnIndex(COL_SMALL_IMAGE_SOURCE));
                String col_game_complition_status = cr.getString(cr.getColumnIndex(COL_GAME_DETAILS_STATUS));
                String col_time = cr.getString(cr.getColumnIndex(COL_GAME_DETAILS_TIMES));
                String col_type = cr.getString(cr.getColumnIndex(COL_LEVEL_TYPE));

                final GameImage gameImage = new GameImage();
                gameImage.setId(col_image_id);
                gameImage.setImgSrc(col_image_source);
                gameImage.setSmallImageSrc(col_small_image_source);
                gameImage.setGameComplitionStatus(col_game_complition_status);
                gameImage.setTime(col_time);
                gameImage.setType(col_type);
                allImageList.add(gameImage);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cr!= null){
                cr.close();
            }
        }
        return allImageList;
    }

    /**
     * Reads every image row regardless of type, filling only id and the two sources; type, time
     * and status stay at GameImage's defaults.
     */
    public ArrayList<GameImage> getGalleryImages(){
        ArrayList<GameImage> allImageList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cr = null;
        try {
            db = context.openOrCreateDatabase(DB, Context.MODE_PRIVATE, null);
            cr = db.rawQuery("SELECT * FROM game_image", null);
            while (cr.moveToNext()) {
                int col_image_id = cr.getInt(cr.getColumnIndex(COL_GAME_IMAGE_ID));
                int col_image_source = cr.getInt(cr.getColumnIndex(COL_IMAGE_SOURCE));
                int col_small_image_source = cr.getInt(cr.getColumnIndex(COL_SMALL_IMAGE_SOURCE));

                GameImage gameImage = new GameImage();
                gameImage.setId(col_image_id);
                gameImage.setImgSrc(col_image_source);
                gameImage.setSmallImageSrc(col_small_image_source);
                allImageList.add(gameImage);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cr!= null){
                cr.close();
            }
        }
        return allImageList;
    }

    /**
     * Adds a new row on every call rather than replacing one, so repeated plays of the same image
     * and level pile up. getAllImages and getGameDetails then pick the fastest of those rows.
     */
    public void addGameDetails(int image_id, String level, String level_complete_status, int moves, String time) {
        SQLiteDatabase db = null;
        try {
            db = context.openOrCreateDatabase(DB, Context.MODE_PRIVATE, null);
            ContentValues contentValue = new ContentValues();
            contentValue.put(COL_GAME_DETAILS_FK_IMAGE_ID, image_id);
            contentValue.put(COL_GAME_DETAILS_LEVEL, level);
            contentValue.put(COL_GAME_DETAILS_STATUS, level_complete_status);
            contentValue.put(COL_GAME_DETAILS_MOVES, moves);
            contentValue.put(COL_GAME_DETAILS_TIMES, time);
            // Runs on this connection before the transaction is opened.
            db.execSQL("PRAGMA read_uncommitted = true;");
            // setTransactionSuccessful after the insert, followed by endTransaction in finally,
            // commits the row; without setTransactionSuccessful, endTransaction would roll it
            // back.
            db.beginTransaction();
            long r = db.insert(TABLE_GAME_DETAILS, null, contentValue);
            db.setTransactionSuccessful();
            // r is the new row id or -1; the outcome is only printed, because the method returns
            // void and callers cannot see whether the insert worked.
            if (r > 0) {
                System.out.println("Keyword inserted successfully");
            } else {
                System.out.println("Unable to insert the keyword");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

    }

    /**
     * Lists every play of one image at one level in ascending time(time), so the first element is
     * the fastest. For example, '00:00:45' comes before '00:01:20'. SQLite sorts NULL first, so
     * times that time() cannot parse lead the list. level is bound as a parameter, and image_id is
     * concatenated as an int.
     */
    public ArrayList<GameDetails> getGameDetails(String level, int image_id) {
        SQLiteDatabase db = null;
        Cursor cr = null;
        String query = "SELECT * FROM game_details where " + "level=?" + " and " + "image_id=" + image_id + " order by " + "time(time)" + " asc";
        ArrayList<GameDetails> gameDetailsList = new ArrayList<>();
        try {
            db = context.openOrCreateDatabase(DB, Context.MODE_PRIVATE, null);
            cr = db.rawQuery(query, new String[]{level});
            while (cr.moveToNext()) {
                int col_game_details_id = cr.getInt(cr.getColumnIndex(COL_GAME_DETAILS_ID));
                int col_image_id = cr.getInt(cr.getColumnIndex(COL_GAME_DETAILS_FK_IMAGE_ID));
                String col_level = cr.getString(cr.getColumnIndex(COL_GAME_DETAILS_LEVEL));
                String col_level_complete_status = cr.getString(cr.getColumnIndex(COL_GAME_DETAILS_STATUS));
                int col_moves = cr.getInt(cr.getColumnIndex(COL_GAME_DETAILS_MOVES));
                String col_time = cr.getString(cr.getColumnIndex(COL_GAME_DETAILS_TIMES));

                GameDetails gameDetails = new GameDetails();
                gameDetails.setId(col_game_details_id);
                gameDetails.setImage_id(col_image_id);
                gameDetails.setLevel(col_level);
                gameDetails.setLevel_complete_status(col_level_complete_status);
                gameDetails.setMoves(col_moves);
                gameDetails.setTime(col_time);
                gameDetailsList.add(gameDetails);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cr != null) {
                cr.close();
            }
        }
        return gameDetailsList;
    }

    /**
     * Overwrites moves and time in rows whose id equals imageID and whose level matches; level is
     * written back with the same value it is matched on. The affected-row count from update is
     * discarded.
     */
    public void updateGameDetails(int moves, String level, int imageID, String time) {
        SQLiteDatabase db = null;
        try {
            db = context.openOrCreateDatabase(DB, Context.MODE_PRIVATE, null);
            ContentValues args = new ContentValues();
            args.put(COL_GAME_DETAILS_MOVES, moves);
            args.put(COL_GAME_DETAILS_LEVEL, level);
            args.put(COL_GAME_DETAILS_TIMES, time);
            db.update(TABLE_GAME_DETAILS, args, COL_GAME_DETAILS_ID + "=" + imageID + " and " + COL_GAME_DETAILS_LEVEL + "= ?", new String[]{level});
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * Replaces both image sources in the row whose id is imageID and leaves type unchanged; if no
     * row has that id, nothing changes and no error is reported.
     */
    public void updateGameImage(int image_src, int imageID, int small_image_src) {
        SQLiteDatabase db = null;
        try {
            db = context.openOrCreateDatabase(DB, Context.MODE_PRIVATE, null);
            ContentValues args = new ContentValues();
            args.put(COL_IMAGE_SOURCE, image_src);
            args.put(COL_SMALL_IMAGE_SOURCE, small_image_src);

            db.update(TABLE_IMAGE, args, COL_GAME_IMAGE_ID + "=" + imageID, null);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * count(*) always yields exactly one row, so the loop reads it once. The result is 0 for an
     * empty table and also when the query fails.
     */
    public int getImageCount() {
        SQLiteDatabase db = null;
        Cursor cr = null;
        int rowCount = 0;
        try {
            db = context.openOrCreateDatabase(DB, Context.MODE_PRIVATE, null);
            cr = db.rawQuery("SELECT count(*) as rowcount FROM game_image", null);
            while (cr.moveToNext()) {
                rowCount = cr.getInt(cr.getColumnIndex("rowcount"));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cr != null){
                cr.close();
            }
        }
        return rowCount;
    }

    /**
     * The subquery counts play rows per image across every level. The left join gives NULL for an
     * image with no plays, and because NULL > 0 is not true, such an image falls to ELSE and is
     * marked 'false'. An image with at least one play is marked 'true'.
     */
    public ArrayList<GameImage> getGalleryImageList(String level) {
        SQLiteDatabase db = null;
        Cursor cr = null;
        ArrayList<GameImage> galleryImageList = new ArrayList<>();
        String query = "select gi.id,gi.image_src,CASE " +
                " WHEN a.count > 0" +
                " THEN 'true'" +
                " ELSE 'false'" +
                " END" +
                " as game_complition_status" +
                " from game_image gi" +
                " left join (select  gd.image_id,count(*) as count" +
                " from game_details gd" +
                " group by gd.image_id" +
                " ) as a on(a.image_id=gi.id)";
        try {
            db = context.openOrCreateDatabase(DB, Context.MODE_PRIVATE, null);
            cr = db.rawQuery(query, null);
            while (cr.moveToNext()) {
                GameImage galleryImage = new GameImage();

                // The outer select exposes gi.id and gi.image_src under the plain names id and
                // image_src, which match the column constants.
                int col_image_id = cr.getInt(cr.getColumnIndex(COL_GAME_IMAGE_ID));
                int col_image_src = cr.getInt(cr.getColumnIndex(COL_IMAGE_SOURCE));
                String col_game_complition_status = cr.getString(cr.getColumnIndex("game_complition_status"));
                galleryImage.setId(col_image_id);
                galleryImage.setImgSrc(col_image_src);
                galleryImage.setGameComplitionStatus(col_game_complition_status);
                galleryImageList.add(galleryImage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cr != null) {
                cr.close();
            }
        }
        return galleryImageList;
    }

    /**
     * Returns image_src for the given id, or 0 when no row matches or the query fails. The loop
     * keeps the last row read, but id is the primary key, so at most one row can match.
     */
    public int getImageSrcById(int imageID) {
        SQLiteDatabase db = null;
        Cursor cr = null;
        int col_image_source = 0;
        String query = "SELECT *  FROM game_image where id = " + imageID;
        try {
            db = context.openOrCreateDatabase(DB, Context.MODE_PRIVATE, null);
            cr = db.rawQuery(query, null);
            while (cr.moveToNext()) {
                col_image_source = cr.getInt(cr.getColumnIndex(COL_IMAGE_SOURCE));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cr != null) {
                cr.close();
            }
        }
        return col_image_source;
    }

    /**
     * Builds a table of four blocks joined with union all, one per level literal. Each block lists
     * every image once per matching play at that level, or once with defaults when there is none.
     * With N images and at most one play per image per level, that gives 4N rows; extra plays at a
     * level add extra rows for that image.
     */
    public ArrayList<GameDetails> getGalleryImageDetailsList() {
        SQLiteDatabase db = null;
        Cursor cr = null;
        ArrayList<GameDetails> galleryImageList = new ArrayList<>();
        // The level filter sits in the ON clause rather than in a WHERE, so images without a play
        // at that level still appear. Their NULL play columns are replaced by the level literal,
        // moves '0' and time '00:00:00'.
        String query = "select * from(select gi.id,gi.image_src,gi.small_image_src,"
                + " CASE WHEN gd.level IS NULL THEN  '3 to 4'  ELSE gd.level END as level,"
                + " CASE WHEN gd.moves IS NULL THEN  '0'  ELSE gd.moves END as moves,"
                + " CASE WHEN gd.time IS NULL THEN  '00:00:00'  ELSE gd.time END as time"
                + " from game_image gi left join game_details gd"
                + " on gi.id=gd.image_id and gd.level=" + "'" + "3 to 4"+ "'" + ")as a union all "
                + "select * from(select gi.id,gi.image_src,gi.small_image_src," +
                " CASE WHEN gd.level IS NULL THEN  '4 to 5'  ELSE gd.level END as level," +
                " CASE WHEN gd.moves IS NULL THEN  '0'  ELSE gd.moves END as moves," +
                " CASE WHEN gd.time IS NULL THEN  '00:00:00'  ELSE gd.time END as time" +
                " from game_image gi left join game_details gd" +
                " on gi.id=gd.image_id and gd.level=" + "'" + "4 to 5"+ "'" + ")as b union all "
                + "select * from(select gi.id,gi.image_src,gi.small_image_src," +
                " CASE WHEN gd.level IS NULL THEN  '5 to 7'  ELSE gd.level END as level," +
                " CASE WHEN gd.moves IS NULL THEN  '0'  ELSE gd.moves END as moves," +
                " CASE WHEN gd.time IS NULL THEN  '00:00:00'  ELSE gd.time END as time" +
                " from game_image gi left join game_details gd" +
                " on gi.id=gd.image_id and gd.level=" + "'" + "5 to 7"+ "'" + ")as c union all "
                +"select * from(select gi.id,gi.image_src,gi.small_image_src," +
                " CASE WHEN gd.level IS NULL THEN  '6 to 8'  ELSE gd.level END as level," +
                " CASE WHEN gd.moves IS NULL THEN  '0'  ELSE gd.moves END as moves," +
                " CASE WHEN gd.time IS NULL THEN  '00:00:00'  ELSE gd.time END as time" +
                " from game_image gi left join game_details gd" +
                " on gi.id=gd.image_id and gd.level=" + "'" + "6 to 8"+ "'" + ")as d";
        try {
            db = context.openOrCreateDatabase(DB, Context.MODE_PRIVATE, null);
            cr = db.rawQuery(query, null);
            // Each row becomes one GameDetails whose id is the image id.
            while (cr.moveToNext()) {
                GameDetails gameDetails = new GameDetails();

                int col_image_id = cr.getInt(cr.getColumnIndex(COL_GAME_IMAGE_ID));
                int col_image_src = cr.getInt(cr.getColumnIndex(COL_IMAGE_SOURCE));
                int col_small_image_src = cr.getInt(cr.getColumnIndex(COL_SMALL_IMAGE_SOURCE));
                // moves is read as a string because the CASE mixes the text '0' with stored
                // integers; Integer.parseInt below turns either form, such as '0' or '12', into an
                // int.
                String col_game_complition_moves = cr.getString(cr.getColumnIndex(COL_GAME_DETAILS_MOVES));
                String col_game_complition_level = cr.getString(cr.getColumnIndex(COL_GAME_DETAILS_LEVEL));
                String col_game_complition_time = cr.getString(cr.getColumnIndex(COL_GAME_DETAILS_TIMES));

                gameDetails.setId(col_image_id);
                // image_id on the result receives the image_src value, and small_image_id receives
                // small_image_src, so these fields hold sources rather than a row key.
                gameDetails.setImage_id(col_image_src);
                gameDetails.setSmall_image_id(col_small_image_src);
                gameDetails.setLevel(col_game_complition_level);
                gameDetails.setMoves(Integer.parseInt(col_game_complition_moves));
                gameDetails.setTime(col_game_complition_time);
                galleryImageList.add(gameDetails);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cr != null) {
                cr.close();
            }
        }
        return galleryImageList;
    }
}
