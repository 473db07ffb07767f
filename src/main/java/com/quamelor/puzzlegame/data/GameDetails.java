package com.quamelor.puzzlegame.data;

/**
 * One game_details row: a cleared play of an image at a level, with its moves and its time as
 * "HH:MM:SS".
 */
public class GameDetails {
	private int id;
	private int image_id;
	private int small_image_id;
	private String level;
	private String level_complete_status;
	private int moves;
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage_id(int image_id) {
		this.image_id = image_id;
	}

	public void setSmall_image_id(int small_image_id) {
		this.small_image_id = small_image_id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLevel_complete_status(String level_complete_status) {
		this.level_complete_status = level_complete_status;
	}

	public int getMoves() {
		return moves;
	}

	public void setMoves(int moves) {
		this.moves = moves;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
