/*
 * Holds the game's tunables and shared state as static fields, so every class reads and writes one
 * process-wide copy without needing an instance. The constructor only stores a GameContext in the
 * one instance field. Static fields aren't part of Java serialization, so a serialized instance
 * carries none of the settings. Static initializers run in textual order, and the derived fields
 * below depend on that.
 */
package au.com.torromex.chibbleMatch.Chibble.core;

import au.com.torromex.chibbleMatch.Chibble.board.GameContext;

import java.io.Serializable;

public class GameSettings implements Serializable {

	/**
	 * Has no initializer, so it is 0 until set. BillingHelper sizes its arrays from it and writes
	 * index 0, so it must be at least 1 before a BillingHelper is built.
	 */
	public static int packageCount;
	public static int selectedPackage;
	public static int selectedLevel;
	// Levels loaded for the selected package; LevelLoader sets it after reading the level files.
	public static int levelCount = 0;
	// Levels on one page of the level grid: 5 rows of 5.
	public static int levelsPerPage = 25;

	public static boolean musicRequested = false;
	public static boolean showHints = false;

	public static int minChainLength = 2;
	public static int swapLimit = 6;
	public static boolean animateFall = false;
	public static boolean animateSwap = false;

	public static int matchSize = 3;
	public static float pulseStartScale = 1.0f;
	public static float pulseGrowth = .3f;
	public static float soundVolume = 1.0f;
	public static float zoomMax = 2.0f;
	public static float zoomMin = 2.0f;
	public static float pulseMaxScale = 2.0f;
	public static boolean loopAnimations = false;

	public static boolean vibrateOnMatch = false;
	public static boolean musicEnabled = false;
	public static boolean soundEffects = true;
	public static float regenDuration = 1.0f;
	public static float tileScale = 1.0f;

	public static float swapDuration = 1.7f;
	public static float regenStartScale = 0.5f;
	public static float regenGrowth = 1.0f;
	public static float flashDuration = 4f;
	public static boolean debugOverlay = false;

	public static boolean showScore = true;
	public static boolean showTimer = true;
	public static boolean randomColors = true;

	public static boolean useTutorial = false;
	public static boolean freePlay = false;
	public static boolean endlessMode = false;
	public static boolean allowUndo = true;
	public static boolean autoSave = true;
	public static boolean showTrail = false;
	public static boolean showCombo = true;
	public static boolean showBackground = true;
	public static boolean unlockAll = false;
	public static boolean cheatMode = false;
	public static boolean hardMode = false;

	public static boolean reverseGravity = false;
	public static boolean showHighScore = true;
	public static boolean allowHint = true;
	public static boolean fastMode = false;
	public static boolean playLoop = true;
	public static boolean showLabels = true;
	public static boolean effectsOn = true;
	public static boolean sandboxMode = false;
	public static boolean practiceMode = false;
	public static boolean showProgress = true;
	public static boolean rotateBoard = false;
	public static boolean highlightMatches = true;
	public static float matchDuration = 0.5f;

	/**
	 * Negative like minFallSpeed, so it acts in the same direction a falling tile moves.
	 */
	public static float gravity = -40f;
	public static float boardOffsetX = 0.6f;
	public static float boardOffsetY = 1.2f;
	public static float viewWidth = 6.2f;
	public static float viewHeight = 9f;
	// Snapping starts at snapDistance, the only start that lies inside all four snap windows, and
	// ends once snapSpeed has moved the velocity 10 past it: 0.1 s and half a cell.
	public static float snapDistance = 0f;
	public static float snapSpeed = 100f;
	// A falling tile is set to minFallSpeed every frame before gravity, so it falls 8
	// to 12 cells a second (frames of at most 0.1 s). Every landing comes at that speed, so one
	// bounce would repeat forever: bounceThreshold lies above it and the tile lands.
	public static float minFallSpeed = -8f;
	public static float bounceThreshold = 15f;
	public static float bounceOffset = 2f;
	public static int tileSizePx = 32;
	public static int columnCount = 8;
	/**
	 * lastColumn and lastRow are highest indices, not counts: 5 gives six columns, 0 to 5, which
	 * is how DebugLog loops over them.
	 */
	public static int lastColumn = 5;

	public static int lastRow  = 5;

	public static float spawnOffsetY  = -40f;
	public static float spawnHeight   = 7f;
	public static float pulseRate     = 2f;
	public static float pulseAmount   = 0.2f;
	public static float glowScale     = 1.0f;
	public static float highlightScale = 1.0f;
	public static float selectScale   = 1.0f;
	public static float hintScale     = 1.0f;
	public static float comboScale    = 1.0f;
	public static float bonusScale     = 1.0f;
	public static float shakeDuration = 25f;
	public static float shakeOffset = -10f;
	/**
	 * Computed once when the class initializes, from the starting values: (5 + 1) * (5 + 1) = 36.
	 * Being final, it does not follow later changes to lastColumn or lastRow.
	 */
	public static final int boardCellCount = ((lastColumn + 1) * (lastRow + 1));
	public static int cellStates[] = new int[25];
	public static int cellScores[] = new int[25];
	/**
	 * Six rows of six names; the first index picks the letter and the second the number, so
	 * tileNames[2][4] is "5c".
	 */
	public static String tileNames[][] = {
			{"1a", "2a", "3a", "4a", "5a", "6a"},
			{"1b", "2b", "3b", "4b", "5b", "6b"},
			{"1c", "2c", "3c", "4c", "5c", "6c"},
			{"1d", "2d", "3d", "4d", "5d", "6d"},
			{"1e", "2e", "3e", "4e", "5e", "6e"},
			{"1f", "2f", "3f", "4f", "5f", "6f"}};

	
	private GameContext resources;
	
	/**
	 * Five ascending thresholds, 20 to 60 in steps of 10, with index 0 the lowest.
	 */
	public static int comboThresholds[] = {20,30,40,50,60};

	public static int arrowTurns = 0;
	public static int arrowDirection = 0;
	public static boolean scoreSaved;

	public static boolean firstRun              = true;
	public static boolean adsDisabled           = false;
	public static String versionName            = "1.6";
	public static int startLevel                = 1;
	public static float powerUpDuration                  = 0.6f;
	public static boolean pauseOnLoss           = false;
	public static boolean isPaused              = false;
	public static boolean shaking            = false;
	public static float musicVolume             = 1.0f;
	public static float effectsVolume           = 0.8f;
	public static float tileFriction            = 0.5f;
	public static float shadowAlpha				= 0.4f;
	public static float glowAlpha				= 0.4f;
	public static float fadeRate				= 0.20f;
	
	public static int maxMultiCount             = 3;
	public static GameContext.GameMode boardStyle = GameContext.GameMode.classic;

	public static boolean useOnlineScores       = false;
	public static boolean useLocalCache         = true;

	public static float spawnInterval           = 2.4f;
	public static float maxSpawnDelay           = 6.9f;
	
	/**
	 * Declared before the gaps that copy them, since static initializers run top to bottom.
	 * hintPieceGap and swapPieceGap start at 0.30 and defaultPieceGap at 0.36; these are copied
	 * once, so later changes to the two private values don't reach them.
	 */
	private static float pieceGapDefault 		= 0.36f;
	private static float pieceGapMin 			= 0.30f;
	public static float hintPieceGap			= pieceGapMin;
	public static float swapPieceGap			= pieceGapMin;
	public static float defaultPieceGap			= pieceGapDefault;
	
	public static float levelEndDelay         = 2f;
	public static int startingCombo             = 1;
	public static int targetScore               = 25;
	public static float timeLimit               = 3f;
	public static boolean resetProgress             = false;
	public static boolean showHelp		        = true;
	
	/**
	 * -1 lies outside every row and column index, so no cell matches it until a real one is
	 * stored.
	 */
	public static int selectedRow = -1;
	public static int selectedColumn = -1;

	public static int adIntervalSeconds = 60;
	public static int squeakCount = 32;
	public static float buttonTextScale = 0.35f;
	
	/**
	 * This is the only instance state; none of the static fields depend on it.
	 */
	public GameSettings(GameContext res){
		resources = res;
	}

}
