/*
 * Process-wide game state: the current level, the difficulty, the PuzzleBoard and the listeners
 * for game events. startLevel sets level and difficulty. startNewLevel then asks LevelFactory for
 * the division, builds a fresh board carrying every listener, generates it for the screen size,
 * marks the game started and fires onBeforeStartNewLevel. storeState and restoreState save and
 * rebuild this state through StoreStateFile, and both need a context.
 */
package com.sytevan.landscapepuzzle;

import android.content.Context;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class Game {
	private PuzzleBoard mBoard;

	int mLevel = 1;

	int mDifficulty = 0;

	int mScreenWidth = 320;
	int mScreenHeight = 320;

	boolean mGameStarted;


	Context mContext;
	void setContext(Context ctx) {
		mContext = ctx;
	}

	private static Game mInstance;

	/**
	 * Without a context, restoreState returns early, so an instance created here stays at level 1
	 * and difficulty 0, with no board until a level is started.
	 */
	public static Game getInstance() {
		if (mInstance == null) {
			mInstance = new Game();
			mInstance.restoreState();
		}
		return mInstance;
	}

	public static Game getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new Game();
			mInstance.setContext(ctx);
			mInstance.restoreState();
		}
		return mInstance;
	}

	public void setScreenDimensions(int w, int h) {
		mScreenWidth = w;
		mScreenHeight = h;
	}

	public PuzzleBoard getBoard() {
		return mBoard;
	}

	public int getLevel() {
		return mLevel;
	}

	public void startNewLevel(Context ctx) {
		int division = LevelFactory.getDivision(mLevel, mDifficulty);
		startNewLevel(ctx, mLevel, division);
	}

	public void startNewLevel(Context ctx, int level, int division) {
		mContext = ctx;
		mBoard = new PuzzleBoard();
		// Listeners live on the Game, so each new board is given all of them; addListener also
		// attaches late arrivals to the current board.
		for (GameEventsListener lst : listeners) {
			mBoard.addListener(lst);
		}
		mBoard.GeneratePuzzles(ctx, level, division, mScreenWidth,
				mScreenHeight);
		mGameStarted = true;
		signalBeforeNewLevel(mLevel);
	}

	public void startLevel(Context ctx, int level, int difficulty) {
		mLevel = level;
		mDifficulty = difficulty;
		startNewLevel(ctx);
	}

	public void verifyStartedLevel(Context ctx, int level, int difficulty) {
		if (mLevel != level || mDifficulty != difficulty) {
			startLevel(ctx, level, difficulty);
		}
	}

	public boolean isSolved() {
		return mBoard.isSolved();
	}

	/**
	 * Example: at level 5 with 12 unlocked, the level becomes 6, unlocked stays max(6, 12) = 12,
	 * and settings are saved before the new board is built.
	 */
	public void startNextLevel(Context ctx) {
		if (mLevel >= Constants.NUM_LEVELS) {
			signalWinAll();
		} else {
			++mLevel;
			Settings.getInstance().setLastPlayedLevel(mLevel);
			Settings.getInstance().setUnlockedLevel(
					Math.max(mLevel, Settings.getInstance().getUnlockedLevel()));
			Settings.getInstance().savePreferences(mContext);
			startNewLevel(mContext);
		}
	}

	List<GameEventsListener> listeners = new LinkedList<GameEventsListener>();

	void signalWinAll() {
		for (GameEventsListener lst : listeners) {
			lst.onWinAll();
		}
	}

	void signalBeforeNewLevel(int l) {
		for (GameEventsListener lst : listeners) {
			lst.onBeforeStartNewLevel(l);
		}
	}

	public boolean isGameStarted() {
		return mGameStarted;
	}

	public void stopGame() {
		mGameStarted = false;
	}

	public void addListener(GameEventsListener lst) {
		if (!listeners.contains(lst)) {
			listeners.add(lst);
			if (mBoard != null)
				mBoard.addListener(lst);
		}
	}

	public void removeListener(GameEventsListener lst) {
		listeners.remove(lst);
		if (mBoard != null)
			mBoard.removeListener(lst);
	}

	public boolean storeState() {
		if (mContext == null) {
			Log.v("Puzzle", "No context given, store state not possible.");
			return false;
		}
		StoreStateFile f = new StoreStateFile();
		if (f.openForStore(mContext)) {
			f.writeInt(Constants.STOREGAME_FILE_VERSION);
			f.writeInt(mLevel);
			f.writeInt(mDifficulty);

			f.writeBoolean(isGameStarted());

			mBoard.storeState(f);
		}
		return true;
	}

	public boolean restoreState() {
		if (mContext == null) {
			Log.v("Puzzle", "No context given, store state not possible.");
			return false;
		}
		StoreStateFile f = new StoreStateFile();
		if (f.openForRestore(mContext)) {
			// Fields are read in the exact order storeState writes them; an unknown version skips
			// all of them and keeps the current values.
			int version = f.readInt();
			switch (version) {
			case Constants.STOREGAME_FILE_VERSION: {
				mLevel = f.readInt();
				mDifficulty = f.readInt();
				boolean state = f.readBoolean();
				// The board for this level is regenerated first so that saved board state has a
				// board to load into. The started flag is applied last because startNewLevel sets
				// it to true.
				startNewLevel(f.getContext());
				mBoard.restoreState(f, mLevel, mDifficulty);
				mGameStarted = state;
				break;
			}
			}
		}
		return true;
	}
}
