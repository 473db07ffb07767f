package com.quamelor.puzzlegame.data;

/**
 * One game_image row as PuzzleGameDB reads it: the image and its icon as drawable ids, its level
 * type, and for a level list its best time and completion status ("false" when never cleared).
 */
public class GameImage {
	private int id;
	private int imgSrc;
	private int smallImageSrc;
	private String gameComplitionStatus;
	private String time;
	private String type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(int imgSrc) {
		this.imgSrc = imgSrc;
	}

	public int getSmallImageSrc() {
		return smallImageSrc;
	}

	public void setSmallImageSrc(int smallImageSrc) {
		this.smallImageSrc = smallImageSrc;
	}

	public String getGameComplitionStatus() {
		return gameComplitionStatus;
	}

	public void setGameComplitionStatus(String gameComplitionStatus) {
		this.gameComplitionStatus = gameComplitionStatus;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
