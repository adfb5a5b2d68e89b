/*
 * Stand-in for the Blu-ray player's org.bluray.ti.DiscManager (the host's API), for running the
 * library off a player: the stand-in disc, with the id and the number of titles that the host
 * gives it; the host can read which title plays and how often a title was started. Not part of the
 * library.
 */
package org.bluray.ti;

public class DiscManager {

	private static DiscManager manager = new DiscManager();

	private String discId = null;
	private Title[] titles = new Title[0];
	private Title playing = null;
	private int starts = 0;

	public static DiscManager getDiscManager() {
		return manager;
	}

	public synchronized Disc getCurrentDisc() {
		if (discId == null) {
			return null;
		}
		final String id = discId;
		return new Disc() {
			public String getId() {
				return id;
			}
		};
	}

	/**
	 * Host: puts in a disc with this id and the titles 1 to titleCount.
	 */
	public synchronized void insertDisc(String id, int titleCount) {
		discId = id;
		titles = new Title[titleCount + 1];
		for (int i = 1; i <= titleCount; i++) {
			titles[i] = new Title() {
			};
		}
		playing = null;
		starts = 0;
	}

	/**
	 * The disc's title of that number, or null where the disc has none.
	 */
	public synchronized Title getTitle(int number) {
		return number > 0 && number < titles.length ? titles[number] : null;
	}

	public synchronized Title getPlaying() {
		return playing;
	}

	/**
	 * Plays the title; the title already playing stays as it is unless restart is given.
	 */
	public synchronized void start(Title title, boolean restart) {
		if (title != playing || restart) {
			playing = title;
			starts++;
		}
	}

	/**
	 * Host: the number of the title now playing, 0 where none plays.
	 */
	public synchronized int getPlayingTitle() {
		for (int i = 1; i < titles.length; i++) {
			if (titles[i] == playing) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Host: how often a title was started.
	 */
	public synchronized int getTitleStarts() {
		return starts;
	}
}
