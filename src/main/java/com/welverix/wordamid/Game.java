/*
 * Runs the word-pyramid game on its own thread. Each pass of the loop locks the SurfaceHolder
 * canvas, applies any pending word submission, and redraws the screen that mMode selects, while
 * doTouchEvent changes the same state under the same holder lock. Startup is split across
 * background threads that load images, the word list, sounds and saved scores; each posts a
 * Runnable to mHandler that clears a flag, and the loop leaves STATE_START only after all four
 * flags are cleared and setActivity has run. The board is one blockState array indexed by slot,
 * and xPos and yPos map each slot of the pyramid, base row, draw pile, wild piles and word line to
 * screen coordinates. Playing a word moves tiles onto the word line, looks it up in the loaded
 * dictionary, scores it, hides the used tiles and turns up any tile whose two supports are gone;
 * clearing board slots 0 to 54 ends the game, adds bonuses and stores top-five personal bests
 * through Settings.
 */
package com.welverix.wordamid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Random;

/**
 * Game thread that draws, takes touch input, etc. for the game. 
 * 
 * 	Game class:
 * 		maintains game state
 * 		draws to a canvas
 *   	runs as a separate thread
 *   	updates game based on touch input
 *   
 */
class Game extends Thread {
	
	
	/* MODE CONSTANTS */
	public static final int STATE_READY = 0;
    /**
     * Values held in mMode. doDraw and doTouchEvent each test them one by one, so a new screen
     * needs a branch in both. The loop itself makes only one change, from STATE_START to
     * STATE_READY once loading is done; every other change comes from touches or from
     * gameWonCheck.
     */
    public static final int STATE_RUNNING = 1;
    public static final int STATE_SETTINGS = 2;
    public static final int STATE_SCORE = 4;
    public static final int STATE_START = -1;
    public static final int STATE_SELECT = 5;
    public static final int STATE_SCORES = 6;
    
    /* GAME COMMAND CONSTANTS */
    public static final int SOUND_SELECT = 0;
    /**
     * Keys into mSoundPoolMap. initSounds registers one sound under each key, and playSound looks
     * the sound up by the same value.
     */
    public static final int SOUND_BAD = 1;
    /**
     * BLANK, HIDDEN, FACE_DOWN and FACE_UP are the values a blockState entry takes. HIDDEN is
     * played or drawn away and is not drawn, FACE_DOWN is a covered grey tile, FACE_UP is a
     * selectable yellow tile, and BLANK is a tile now placed on the word line, drawn green. They
     * are only compared with blockState, never with mMode, so sharing numbers with the STATE_
     * constants does no harm.
     */
    public static final int BLANK = 4;
    private static final int H_XS = 3;
	private static final int H_YS = 1;
	private static final int N_XS = 5;
	private static final int N_YS = 1;
	private static final int E_XS = 3;
	private static final int E_YS = 1;
	public static final int IN_PLAY = 1;
        public static final int IN_USE = 4;
	public static final int HIDDEN = 1;
	public static final int FACE_DOWN = 2;
	public static final int FACE_UP = 3;
	public static final int STATE_CONFIRM = 7;
        /**
         * Difficulty sets the number of wild piles in shuffleTiles (4, 3 or 2), the end-of-game
         * multiplier in calculateScore, and which personal-best list is updated and shown.
         */
        public static final int DIFF_EASY = 1;
        public static final int DIFF_NORMAL = 2;
        public static final int DIFF_HARD = 3;
	/**
	 * Longest word that can be submitted. Tiles are added only while the word line is shorter than
	 * this, but a q also appends a u, so the line can briefly hold eleven characters; the submit
	 * check refuses such a word.
	 */
	private static final int MAX_LENGTH = 10;
	/**
	 * Ten minutes in milliseconds. doDraw moves the moon across the full screen height over this
	 * span.
	 */
	public static final float TIME_TO_TOP = 1000*60*10;
        /**
         * Number of dictionary entries that doSubmitWord searches. It also sizes thewords in the
         * constructor, so the lines of the words resource must fit in that array.
         */
        private int dicLength = 51741;
	/**
	 * Assigned inside the setFileIO thread and passed to Settings.load and Settings.save. Saving
	 * from settings screens is safe only because the menus appear after fileLoad clears, which
	 * happens after this field is set.
	 */
	private FileIO fileIO;
	StringBuffer strBuff;
	/*score */
	private int[] tempScore = {0,0,0,0,0,0,0,0,0,0,0};
	/**
	 * Letter strings by letterIndex value. The last entry is an empty string, one past z.
	 */
	private static String[] alphabet = {"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z",""};
	/* for setting scoring points per letter */
	//             	  		  a,  b,  c,d, e, f, g, h, i, j,k, l,m, n, o, p, q,r, s,t, u, v,w,x,y,z
	private static int[] points = {10, 30, 30,20, 10, 40,20, 40, 10, 80, 50,10, 30,10, 10, 30, 100, 10, 10, 10, 10,40,40,80,40,100};
        /**
         * The full tile set, one character per tile. Its length sizes blocks, bounds every
         * whole-board loop and marks the end of the draw pile. shuffleTiles copies it, so it never
         * changes.
         */
        private String letterTilesMaster = "aaaaaaabbbcccdddddeeeeeeeefffgggghhhiiiiiiijklllllmmmnnnnnnoooooopppqrrrrrrsssssttttttuuuvvvwwxyyz";
	/**
	 * Shuffled copy for the current game: positions 0 to 54 become the board and the rest is the
	 * draw pile.
	 */
	private String letterTiles;
	/**
	 * Pixel offset of the board's left edge and, below, its top edge. onSizeChanged sets them to
	 * center a grid 13 tiles wide and 8.5 tall, and every position from xPos and yPos starts from
	 * them.
	 */
	private int xos = 0;
	private int yos = 0;
        /**
         * Index in letterTiles of the last tile taken from the draw pile. createBoard sets it to
         * the last tile used to seed a wild pile, and doDrawTiles advances it. Tiles after it are
         * still undrawn, and countRemainingTiles turns them into bonus points.
         */
        private int drawPosition = 55;
	/**
	 * Number of wild piles. It starts at 5 so the constructor sizes wildTiles and wildFaceUp for
	 * the largest count. shuffleTiles then lowers it by difficulty, and it must never rise above
	 * that first size.
	 */
	private int wilds = 5;
	/**
	 * Running score for the current board. calculateScore applies the difficulty multiplier once
	 * the game ends.
	 */
	private int score = 0;
	/**
	 * Bonus from countRemainingTiles, kept apart from score so the score screen can show it on its
	 * own line.
	 */
	private int bonusScore = 0;
	/**
	 * Decides which control the touch handler treats as live: the draw button while true, the quit
	 * button once doDrawTiles finds no tile to take.
	 */
	private boolean tilesLeft = true;
        /**
         * Set only by countRemainingTiles, so the score screen shows BOARD COMPLETE after a
         * cleared board and BOARD FAILED after quitting.
         */
        private boolean won = false;
	private int helpScreen = 0;
	/**
	 * Achievement trackers. hasDrawn records any draw, and used0 and used1 record the two peak
	 * tiles being placed. onlyWilds stays true while a word holds only wild letters, and
	 * lastLength keeps the length of the last word queued for checking.
	 */
	public boolean hasDrawn = false;
	public boolean used0 = false;
	public boolean used1 = false;
	public boolean onlyWilds = true;
        public int lastLength = 0;
        /**
         * Cleared by updateScore when any accepted word has four or more characters. If it is
         * still true when the board is cleared, an achievement is awarded.
         */
        private boolean onlyThrees = true;
        /**
         * Each is set once, when the moon first passes its height in doDraw. Nothing resets them,
         * so each of those achievements fires at most once per Game object.
         */
        private boolean howl = false;
        private boolean night = false;
        /**
         * True once setActivity has run. The loop will not leave STATE_START without it, because
         * every later screen calls into mGA.
         */
        private boolean gafound = false;
        private boolean isOnline = false;
        /**
         * Written by pause and unpause and read by the loop at the top of each pass without taking
         * the lock, hence volatile.
         */
        private volatile boolean paused = false;
	
	/**
	 * Top five personal bests per difficulty, highest first. The sixth slot lets the insertion in
	 * calculateScore push the old fifth score down without going out of bounds. Only slots 0 to 4
	 * are copied to Settings, loaded back or shown.
	 */
	private int[] pbScoresE = new int[6];
        private int[] pbScoresN = new int[6];
        private int[] pbScoresH = new int[6];
        
	/* set up flags and runnables to keep track of what is done loading in the bg */
	private boolean wordLoad = true;
	private boolean imageLoad = true;
	private boolean soundLoad = true;
        private boolean fileLoad = true;
        
	private boolean invalid = false;
	/**
	 * Each Runnable clears one load flag. The loader threads post these to mHandler instead of
	 * writing the flags directly, so each flag is cleared on the handler's thread, and the loop
	 * sees it on a later pass.
	 */
	private Runnable fileUpdate = new Runnable(){
    	public void run() {
    		fileLoad = false;
    	}
    };
	private Runnable iLoadUpdate = new Runnable(){
    	public void run() {
    		imageLoad = false;
    	}
    };
    private Runnable wLoadUpdate = new Runnable(){
    	public void run() {
    		wordLoad = false;
    	}
    };
    private Runnable sLoadUpdate = new Runnable(){
    	public void run() {
    		soundLoad = false;
    	}
    };
	
	/**
	 * Also the lock object. The loop, doTouchEvent, setState, setLastState, the sound methods and
	 * pause all synchronize on it, so game state changes from any thread should hold it.
	 */
	private SurfaceHolder mSurfaceHolder;
	private Handler mHandler;
	public Context mContext;
	/**
	 * mOverPaint is black and fills the whole canvas at the start of each frame. The others draw
	 * text, with sizes set in onSizeChanged from the screen height.
	 */
	private Paint mTextPaint, mScorePaint, mOverPaint, mBonusPaint, mLargePaint, mOptionPaint, mTimePaint;
	/**
	 * All of these except back, front and moon are loaded by the setImages thread and stay null
	 * until then. The loading screen draws only those three.
	 */
	private Drawable back, green, yellow, grey, draw, submit, gear, easy, normal, hard, reset, start, help, moon, gplus, quit, larrow, rarrow, hexit, yes, no;
	private Drawable letterImageA, letterImageB, letterImageC, letterImageD, letterImageE, letterImageF, letterImageG, letterImageH, 
	letterImageI, letterImageJ, letterImageK, letterImageL, letterImageM, letterImageN, letterImageO, letterImageP, letterImageQ, letterImageR, 
	letterImageS, letterImageT, letterImageU, letterImageV, letterImageW, letterImageX, letterImageY, letterImageZ, letterImageLoneQ, front;
	
	/**
	 * Current screen. It is read by the loop and the touch handler, and written through setState,
	 * through setLastState, or directly in code that already holds the holder lock.
	 */
	private int mMode;
	/**
	 * Loop flag written by setRunning; volatile so the loop thread sees the change.
	 */
	private volatile boolean mRun;
	/**
	 * Set by the touch handler and consumed by the loop on its next pass, so the dictionary search
	 * runs on the game thread rather than inside the touch callback.
	 */
	private boolean doSubmit;
	private int screenwidth, screenheight;
	/**
	 * Side of one tile in pixels. Every hit area and drawing position is a multiple of it.
	 */
	private int blockSize;
	/**
	 * Half a tile. It gives the half-tile shifts that center each pyramid tile over the two below
	 * it.
	 */
	private int blockSpacer;
	/**
	 * True only when the ACTION_DOWN of the current gesture reached the general branch of
	 * doTouchEvent. The difficulty buttons act on ACTION_UP only while it is set, and every
	 * ACTION_UP clears it.
	 */
	private boolean clicky;	
	/**
	 * Wall-clock time when the loop started; the moon's height is measured from it.
	 */
	private long startTime;
	private GameView mGameView;
	private GameActivity mGA;
        
        
        
        
    
    // the wild tiles
    StringBuffer[] wildTiles;
    // the face-up letter of each wild pile
    int[] wildFaceUp;
    // the word to check the dictionary for
    String compareWord;
    // the chosen difficulty
    int difficulty;
    
    // the dictionary
    String[] thewords;
    /**
     * Letter index, 0 to 25, of the tile at each position of letterTiles. Drawing and scoring use
     * this rather than the characters.
     */
    private int[] blocks;
    /**
     * Twenty-seven images indexed like alphabet, filled by setImages.
     */
    private Drawable[] letterImages;
    /**
     * State of every slot by index. 0 to 54 are the pyramid and base row, 55 up to the end of the
     * tile string are the draw pile, and 100 up are the wild piles. 110 is the spare slot written
     * when an automatic u is taken back. The tile string must stay under 100 characters to keep
     * the draw pile and wild-pile ranges apart.
     */
    private int[] blockState;
    private int[] wordOrigin;
    /**
     * Letters now on the word line, lowercase, with an automatic u after each q.
     */
    StringBuffer cw;



/* sound functionality variables */
private AudioManager mAudioManager;
private SoundPool mSoundPool;
/**
 * Maps each SOUND_ key to the sound id that SoundPool.load returned for it.
 */
private HashMap<Integer, Integer> mSoundPoolMap;
/**
 * Mode to return to when settings close. setLastState records it as settings open.
 */
private int lastState;







/**
 * Sets up paints, background images and the board arrays
 * @param surfaceHolder
 * @param context
 * @param handler
 */     
    public Game(SurfaceHolder surfaceHolder, Context context,   
        Handler handler) {
    	// get handles to some important objects
    	mSurfaceHolder = surfaceHolder;
        mHandler = handler;        
        mContext = context;     
        
        // set up paints
        
        Typeface ts = Typeface.SERIF;
        // All seven paints share the serif face and a fill style and differ in color, alignment
        // and stroke. Their text sizes are left to onSizeChanged, which needs the screen height.
        mTextPaint = new Paint();
        mTextPaint.setTypeface(ts);
        mTextPaint.setStrokeWidth(1);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.WHITE);
        
        mLargePaint = new Paint();
        mLargePaint.setTypeface(ts);
        mLargePaint.setStrokeWidth(1);
        mLargePaint.setStyle(Paint.Style.FILL);
        mLargePaint.setTextAlign(Paint.Align.CENTER);
        mLargePaint.setColor(Color.WHITE);
        
        mScorePaint = new Paint();
        mScorePaint.setTypeface(ts);
        mScorePaint.setStrokeWidth(1);
        mScorePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mScorePaint.setTextAlign(Paint.Align.CENTER);
        mScorePaint.setColor(Color.WHITE);
        
        mOverPaint = new Paint();
        mOverPaint.setTypeface(ts);
        mOverPaint.setStrokeWidth(2);
        mOverPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mOverPaint.setTextAlign(Paint.Align.CENTER);
        mOverPaint.setColor(Color.BLACK);
        
        mBonusPaint = new Paint();
        mBonusPaint.setTypeface(ts);
        mBonusPaint.setStrokeWidth(1);
        mBonusPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBonusPaint.setTextAlign(Paint.Align.CENTER);
        mBonusPaint.setColor(Color.WHITE);
        
        mOptionPaint = new Paint();
        mOptionPaint.setTypeface(ts);
        mOptionPaint.setStrokeWidth(2);
        mOptionPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mOptionPaint.setTextAlign(Paint.Align.LEFT);
        mOptionPaint.setColor(Color.BLACK);
        
        mTimePaint = new Paint();
        mTimePaint.setTypeface(ts);
        mTimePaint.setStrokeWidth(1);
        mTimePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTimePaint.setTextAlign(Paint.Align.LEFT);
        mTimePaint.setColor(Color.BLACK);
        
        // These three are loaded here rather than in setImages because the loading screen draws
        // them before the image thread has finished.
        back = mContext.getResources().getDrawable(R.drawable.blanksky);        
        front = mContext.getResources().getDrawable(R.drawable.sevenbysix);        
        moon = mContext.getResources().getDrawable(R.drawable.moon);   
        

        
        	


    		 // Sized from the starting wilds value of 5, the most any difficulty uses, so later
    		 // games with fewer piles reuse the same arrays.
    		 wildTiles = new StringBuffer[wilds];
    		 for (int i = 0; i<wilds; i++) {
        		 wildTiles[i] = new StringBuffer();
        	 }
    		 
    		 wildFaceUp = new int[wilds];
    		 
        	 // Holds dicLength words plus a few spare entries. loadWords writes one entry per
        	 // resource line, and doSubmitWord searches only the first dicLength.
        	 thewords = new String[dicLength+wilds];
    		 blocks = new int[letterTilesMaster.length()];
    		 
    		 
    		 letterImages = new Drawable[27];
    		 
    		 // 111 slots so that index 110, the origin recorded for an automatic u, stays in
    		 // range.
    		 blockState = new int[111];
    		 
    		 // One entry per word-line character, holding the blockState index each letter came
    		 // from so removal can restore it. A q as the tenth letter brings its u as an eleventh.
    		 wordOrigin = new int[11];
    		 
    		 cw = new StringBuffer();
        
        



    }

    /**
     * Stores the activity used for achievements, high scores, ads and sign-in, and sets gafound,
     * one of the conditions for leaving the loading screen.
     */
    public void setActivity(GameActivity ga, boolean b) {
    	mGA = ga;
    	gafound = true;
    	isOnline = b;
    }

    public void setView(GameView gv) {
    	mGameView = gv;
    }
    
    /**
     * The loader threads read mContext when they run, so a new context here affects only loads
     * that have not yet started.
     */
    public void setContext(Context context) {
    	mContext = context;
    }

    /**
     * Replacing the holder also replaces the lock object that every synchronized block here uses.
     */
    public void setHolder(SurfaceHolder surfaceHolder) {
       	mSurfaceHolder = surfaceHolder;
    }
    
    /**
     * Changes the typeface of the five text paints; mOverPaint and mTimePaint keep theirs.
     */
    public void setFont(Typeface tf) {
    	mTextPaint.setTypeface(tf);
    	mScorePaint.setTypeface(tf);
    	mLargePaint.setTypeface(tf);
    	mBonusPaint.setTypeface(tf);
    	mOptionPaint.setTypeface(tf);
    }
	
	/**
	 * starts background loaders for images, words and sounds, and sets mode to STATE_START
	 */
	public void doStart() {
        // Each loader starts its own thread and returns at once, so the lock is held only briefly.
        // The loop then stays in STATE_START until their flags clear.
        synchronized (mSurfaceHolder) {
            setImages();
            loadWords();
            initSounds();
            setState(STATE_START);
        }
    }
	/**
	 * loads settings in separate thread
	 * @param fio the FileIO class to load from
	 */
	@SuppressLint("UseSparseArrays")
	public void setFileIO(final FileIO fio) {
		// Settings are loaded off the calling thread. fileIO is assigned inside that thread, so it
		// is set only once the thread runs, and fileLoad clears only after loading completes.
		Thread setFileIO = new Thread() {
	    	public void run() {
	    		fileIO = fio;
	    		Log.e("Loading", "Loading Settings Start");
	    		loadFromSettings();
	    		Log.e("Loading", "Loading Settings Finish");
	    		mHandler.post(fileUpdate);	 	    	
	    		interrupt();
	    	}
	    };
	    setFileIO.start();
	}
	/**
	 * loads values from Settings
	 */
	public void loadFromSettings() {
		// After Settings.load(fileIO), the first five entries of each difficulty are copied in.
		// The sixth working slot of each local array is left as it was.
		Settings.load(fileIO);
		pbScoresE[0] = Settings.pbScoresE[0];
        pbScoresE[1] = Settings.pbScoresE[1];
        pbScoresE[2] = Settings.pbScoresE[2];
        pbScoresE[3] = Settings.pbScoresE[3];
        pbScoresE[4] = Settings.pbScoresE[4];
        
        pbScoresN[0] = Settings.pbScoresN[0];
        pbScoresN[1] = Settings.pbScoresN[1];
        pbScoresN[2] = Settings.pbScoresN[2];
        pbScoresN[3] = Settings.pbScoresN[3];
        pbScoresN[4] = Settings.pbScoresN[4];
        
        pbScoresH[0] = Settings.pbScoresH[0];
        pbScoresH[1] = Settings.pbScoresH[1];
        pbScoresH[2] = Settings.pbScoresH[2];
        pbScoresH[3] = Settings.pbScoresH[3];
        pbScoresH[4] = Settings.pbScoresH[4];      
		
	}	
		/**
		 * saves values to Settings
		 */
		public void saveSettings() {
		// Copies the five personal bests per difficulty into Settings, then calls Settings.save
		// with fileIO.
		Settings.pbScoresE[0] = this.pbScoresE[0];
        Settings.pbScoresE[1] = this.pbScoresE[1];
        Settings.pbScoresE[2] = this.pbScoresE[2];
        Settings.pbScoresE[3] = this.pbScoresE[3];
        Settings.pbScoresE[4] = this.pbScoresE[4];
        
        Settings.pbScoresN[0] = this.pbScoresN[0];
        Settings.pbScoresN[1] = this.pbScoresN[1];
        Settings.pbScoresN[2] = this.pbScoresN[2];
        Settings.pbScoresN[3] = this.pbScoresN[3];
        Settings.pbScoresN[4] = this.pbScoresN[4];
        
        Settings.pbScoresH[0] = this.pbScoresH[0];
        Settings.pbScoresH[1] = this.pbScoresH[1];
        Settings.pbScoresH[2] = this.pbScoresH[2];
        Settings.pbScoresH[3] = this.pbScoresH[3];
        Settings.pbScoresH[4] = this.pbScoresH[4];
		
		Settings.save(fileIO);
	}
	/**
	 * clears scores
	 */
	private void clearScores() {
		// Zeroes the five saved slots of all three lists and writes them out at once.
		for (int i =0; i < 5; i ++) {
			pbScoresE[i] = 0;
	        pbScoresN[i] = 0;
	        pbScoresH[i] = 0;
		}
		saveSettings();
	}
 	/**
	 * main game loop
	 */
	@Override public void run() {
		
		// doStart runs on this thread before the loop, so STATE_START is set before the first
		// frame. startTime is taken after it, so the moon starts at the bottom edge.
		doStart();
	    startTime = now();
	    while (mRun) {
	    	Canvas c = null;
	    	// While paused, the loop keeps cycling without locking the canvas or drawing anything.
	    	if(paused == false) {
	    		try {
	    			c = mSurfaceHolder.lockCanvas(null);
	    			synchronized (mSurfaceHolder) {
	    				// A queued submit is handled here, under the holder lock, so the
	    				// dictionary search and board changes never overlap a touch event.
	    				if (mMode == STATE_RUNNING) {
	    					if (doSubmit == true) {
        						doSubmitWord();
	    						doSubmit = false;
	    					}
	    				}
	    				if(mMode == STATE_START) {
	    					// All four loaders must have posted their Runnables and setActivity
	    					// must have run before the menu appears, because the menu draws the
	    					// loaded images and calls mGA.
	    					if(wordLoad == false && imageLoad == false && gafound == true && fileLoad == false && soundLoad == false) {
	    						setState(STATE_READY);
	    					}
	    				}
	    			}
	    			
	    			doDraw(c);
	    			
	    		} catch (NullPointerException npe) {
	    			// it is set to null, we skip this time around
	    			Log.e("Error", "Null Pointer Runtime");
	    		} catch (Exception e) {
	    			// pass on and render exceptions harmlessly
	    		} finally {
	    			if (c != null) {
	    				// Posting in finally returns the canvas even after a drawing exception; a
	    				// null canvas is never posted.
	    				mSurfaceHolder.unlockCanvasAndPost(c);
	    			}
	    		}
	    	}
	    }
	}
	
	/**
	 * finds index of a given letter in the alphabet
	 * @param c the letter in question
	 * @return the index
	 */
	public static int letterIndex(char c) {
		// Maps a letter of either case to 0 to 25 by folding lowercase to uppercase and
		// subtracting 65. For example, 'q' is 113, minus 32 gives 81, minus 65 gives 16. Other
		// characters are not checked, and every caller here passes letters from letterTiles or the
		// word line.
		int charInt = c; 
		if ((charInt >= 97) && (charInt <= 122)) {
			charInt-=32;
		}
			return ((charInt - 65));
	}
	/**
	 * sets difficulty and sets up appropiate tile distribution
	 * @param diff difficulty
	 */
	private void changeDifficulty(int diff) {
		// Order matters: shuffleTiles sets wilds for the new difficulty and fills blocks, and
		// createBoard then relies on both.
		difficulty = diff;
		hasDrawn = false;
		used0 = false;
		used1 = false;
		shuffleTiles();
		createBoard();
	}
		
	
	/**
	 * helper method, shuffles the tile letters into a random order
	 * 	also sets difficulty to get appropriate number of wilds
	 */
	private void shuffleTiles() {
		
		// One fewer wild pile per step of difficulty. The pile arrays were sized for five.
		if (difficulty == DIFF_EASY) { wilds = 4; } 
		if (difficulty == DIFF_NORMAL) { wilds = 3; } 
		if (difficulty == DIFF_HARD) { wilds = 2; } 
		
		letterTiles = letterTilesMaster;
    	// Takes characters out one at a time from random positions of what is left. The result is
    	// a random order that uses every tile exactly once.
    	StringBuffer temporary = new StringBuffer(letterTiles.length());
    	StringBuffer shuffleTemp = new StringBuffer(letterTiles.length());
    	temporary.append(letterTiles);
    	

    	for(int i = temporary.length(); i>0; i--) {		
    		Random rnd = new Random();
    		int temp = rnd.nextInt(temporary.length());
			
    		shuffleTemp.append(temporary.charAt(temp));
    		temporary.deleteCharAt(temp);
    		
    	}
    	
    	
    	letterTiles = shuffleTemp.toString();
    	/* re-shuffle the letters if any of the first twenty are bad: q, x */



    	for (int i = 0; i<20; i++) {
    		// Positions 0 to 19 are the top four pyramid rows. A q or x there triggers a full
    		// reshuffle. Because letterTiles is replaced, the loop keeps checking the new order
    		// after the recursive call returns.
    		if (letterTiles.charAt(i) == 'q' || letterTiles.charAt(i) == 'x') {
    			shuffleTiles();
    		}
    	}
    	/* store a single integer value for each letter in an array */
    	for (int pos = 0; pos<letterTiles.length(); pos++) {
    		// Filled after the check so blocks matches the final order. A recursive call fills it
    		// too, and this pass then writes the same values again.
    		blocks[pos] = letterIndex(letterTiles.charAt(pos));
    	}

	}

    
    
    /**
     * helper method, makes a new board based on defaults, number of wilds, and set placements
     */
    private void createBoard() {
		
        // Every slot is first set face down, including pile slots left from a game with more
        // piles, so piles beyond the current count cannot be tapped. Then base row 42 to 54 is
        // turned up.
        for (int i = 0; i < blockState.length; i++) {
            if (i < blockState.length) {
           blockState[i] = FACE_DOWN; }
            if (i > 41) {
           if (i < 55) {
           blockState[i] = FACE_UP; 
            }
            }
        }
        
        /* sets up initial wild tiles */
       for (int i = 0; i<wilds; i++) {
    	   // Pile i starts with tile 55+i, which leaves the draw pile. With three piles, tiles 55,
    	   // 56 and 57 seed them and drawPosition ends at 57.
    	   wildTiles[i].setLength(0);
    	   wildTiles[i].append(alphabet[blocks[i+55]]);
    	   blockState[i + 55] = HIDDEN;
    	   drawPosition = i+55;
    	   wildFaceUp[i] = letterIndex(wildTiles[i].charAt(wildTiles[i].length()-1));
    	   blockState[i+100] = FACE_UP;
       }
       
       // Clears the word line and all per-game counters so a new board starts from zero, whichever
       // screen came before.
       cw.setLength(0);
       clearTemp();
       score = 0;
       bonusScore = 0;
       tilesLeft = true;
       onlyThrees = true;
       won = false;
	}  
    
   
    /**
     * Sets up any new yellow images after letters have been used
     */
    private void updateBoard() {
    	
    	// A pyramid tile turns face up once both tiles beneath it are hidden. The offset to the
    	// left support grows by one per row: tile 0 rests on 2 and 3, tile 2 on 6 and 7, tile 12
    	// on 20 and 21, and tile 41 on 53 and 54. The ranges 0-1, 2-5, 6-11, 12-19, 20-29 and
    	// 30-41 are the rows; each row except the last is split between a left and a right peak.
    	// Only face-down tiles are changed.
    	for (int i = 0; i < 42; i++) {
    			
    			if (i == 0 && blockState[i+2] == HIDDEN && blockState[i+3] == HIDDEN && blockState[i] == FACE_DOWN) { blockState[i] = FACE_UP; }
    			if (i == 1 && blockState[i+3] == HIDDEN && blockState[i+4] == HIDDEN && blockState[i] == FACE_DOWN) { blockState[i] = FACE_UP; }
                if (i > 1) {
                if (i < 4) {
                if (blockState[i+4] == HIDDEN && blockState[i+5] == HIDDEN && blockState[i] == FACE_DOWN) { blockState[i] = FACE_UP; }
                }
                }
    			if (i > 3) {
    			if (i < 6) {
    			if (blockState[i+5] == HIDDEN && blockState[i+6] == HIDDEN && blockState[i] == FACE_DOWN) { blockState[i] = FACE_UP; }
                }
                }
    			if (i > 5) {
    			if (i < 9) {
    			if (blockState[i+6] == HIDDEN && blockState[i+7] == HIDDEN && blockState[i] == FACE_DOWN) { blockState[i] = FACE_UP; }
                }
                }
    			if (i > 8) {
    			if (i < 12) {
    			if (blockState[i+7] == HIDDEN && blockState[i+8] == HIDDEN && blockState[i] == FACE_DOWN) { blockState[i] = FACE_UP; }
                }
                }
    			if (i > 11) {
    			if (i < 16) {
    			if (blockState[i+8] == HIDDEN && blockState[i+9] == HIDDEN && blockState[i] == FACE_DOWN) { blockState[i] = FACE_UP; }
                }
                }
    			if (i > 15) {
    			if (i < 20) {
    			if (blockState[i+9] == HIDDEN && blockState[i+10] == HIDDEN && blockState[i] == FACE_DOWN) { blockState[i] = FACE_UP; }
                }
                }
    			if (i > 19) {
    			if (i < 25) {
    			if (blockState[i+10] == HIDDEN && blockState[i+11] == HIDDEN && blockState[i] == FACE_DOWN) { blockState[i] = FACE_UP; }
                }
                }
    			if (i > 24) {
    			if (i < 30) {
    			if (blockState[i+11] == HIDDEN && blockState[i+12] == HIDDEN && blockState[i] == FACE_DOWN) { blockState[i] = FACE_UP; }
                }
                }
    			if (i > 29) {
    			if (i < 42) {
    			if (blockState[i+12] == HIDDEN && blockState[i+13] == HIDDEN && blockState[i] == FACE_DOWN) { blockState[i] = FACE_UP; }
                }
    			}
    	}
    	  
    			// Runs after every accepted word, which is where the end of the game is detected.
    			gameWonCheck();
    	
	}
    /*sets x position of tiles from xos */
    private int xPos(int i) {
    	int xPosition = 0;
	   		if (i == 0)             	{ xPosition = xos + (blockSize * 3); 			}
	   		if (i == 1)            		{ xPosition = xos + (blockSize * 9); 				}
	   		if (i > 1){if (i < 4)       { xPosition = xos + blockSpacer + (blockSize * i); 	}}
	   		if (i > 3){if (i < 6)       { xPosition = xos + blockSpacer + (blockSize * (i + 4)); 		}}
	   		if (i > 5){if (i < 9)       { xPosition = xos + (blockSize * (i - 4)); 	}}
	   		if (i > 8){if (i < 12)      { xPosition = xos + (blockSize * (i - 1)); 	}}
	   		if (i > 11){if (i < 16)     { xPosition = xos + blockSpacer + (blockSize * (i - 11)); 	}}
	   		if (i > 15){if (i < 20)     { xPosition = xos + blockSpacer + (blockSize * (i - 9)); 		}}
	   		if (i > 19){if (i < 25)     { xPosition = xos + (blockSize * (i - 19)); 	}}
	  		if (i > 24){if (i < 30)     { xPosition = xos + (blockSize * (i - 18)); 	}}
	   		if (i > 29){if (i < 42)     { xPosition = xos + blockSpacer + (blockSize * (i - 30)); 		}}
	   		if (i > 41){if (i < 55)     { xPosition = xos + (blockSize * (i - 42)); 	}}
	   		if (i > 54){if (i < 99) 	{ xPosition = xos + ((i - 57) * (blockSpacer/3)); 	}} 
	   		                             
	   		                             
	   		if (i == 100) 				{ xPosition = xos + (blockSize * 8);			}
	   		if (i == 101) 				{ xPosition = xos + (blockSize * 9);			}
	   		if (i == 102) 				{ xPosition = xos + (blockSize * 10);			}
	   		if (i == 103) 				{ xPosition = xos + (blockSize * 11);			}
	   		if (i == 104) 				{ xPosition = xos + (blockSize * 12);			}
	   		if (i == 201) 				{ xPosition = xos; 									 	}
	   		if (i == 202) 				{ xPosition = xos + blockSize; 							}
	   		if (i == 203) 				{ xPosition = xos + (blockSize * 2); 					}
	   		if (i == 204) 				{ xPosition = xos + (blockSize * 3); 					}
	   		if (i == 205) 				{ xPosition = xos + (blockSize * 4); 					}   	
	   		if (i == 206) 				{ xPosition = xos + (blockSize * 5); 					}
	   		if (i == 207) 				{ xPosition = xos + (blockSize * 6); 					}
	   		if (i == 208) 				{ xPosition = xos + (blockSize * 7); 					}
	   		if (i == 209) 				{ xPosition = xos + (blockSize * 8); 					}
	   		if (i == 210) 				{ xPosition = xos + (blockSize * 9); 					}
	   		if (i == 211) 				{ xPosition = xos + (blockSize * 10); 				}
	    		
	    	return xPosition;
	    }
    /*sets y position of tiles from yos */
    private int yPos(int i) {
    	int yPosition = 0;

    		                                                                                       
	   		if (i  < 2)                   { yPosition = yos; 		             }                                                                                                                                 
	   		if (i > 1){if (i  < 6)        { yPosition = yos + blockSize- (blockSpacer/2); }}                                                                                                                                
	   		if (i > 5){if (i < 12)        { yPosition = yos + blockSize + blockSpacer; 	 }}                                                                                                                                
	   		if (i > 11){if (i < 20)       { yPosition = yos + (blockSize * 2) + (blockSpacer/2); }}                                                                                                                                
	   		if (i > 19){if (i < 30)       { yPosition = yos + (blockSize * 3); 	 }}                                                                                                                                
	   		if (i > 29){if (i < 42)       { yPosition = yos + (blockSize * 4) - (blockSpacer/2); }}                                                                                                                                
	   		if (i > 41){if (i < 55)       { yPosition = yos + (blockSize * 4) + (blockSpacer); 	 }}                                                                                                                                
	   		if (i > 54) { yPosition = yos + (blockSize * 6); }
	   		if (i > 200) { yPosition = yos + ((blockSpacer/2)) + (blockSize * 7); }   
	   		 
	   		    	
	    	return yPosition;
	    }
    /*draws single letter tile */
    private void drawTile(int i, Canvas c) { 		
    	// Hidden tiles are never passed in, so only three looks exist: grey when covered, yellow
    	// when selectable, and green with the letter while on the word line.
    	if (blockState[i] == FACE_DOWN) {drawImage(grey,xPos(i), yPos(i), blockSize, blockSize, c);}
    	if (blockState[i] == FACE_UP) {drawImage(yellow,xPos(i), yPos(i), blockSize, blockSize, c);
    	drawImage(letterImages[blocks[i]],xPos(i), yPos(i), blockSize, blockSize, c);}
    	if (blockState[i] == BLANK) { 
    		drawImage(green,xPos(i),yPos(i), blockSize, blockSize, c);
    		drawImage(letterImages[blocks[i]], xPos(i),yPos(i), blockSize, blockSize, c);
    	}
    }
    /*draws single wild tile */
    private void drawWilds(int i, Canvas c) { 		
    	// Draws the top of wild pile i at slot 100+i. It shows wildFaceUp rather than blocks,
    	// since a pile holds letters drawn from many positions.
    	if (blockState[i + 100] == FACE_UP) {drawImage(yellow,xPos(i+100), yPos(i+100), blockSize, blockSize, c);
    	drawImage(letterImages[wildFaceUp[i]],xPos(i+100), yPos(i+100), blockSize, blockSize, c);}
    	if (blockState[i + 100] == BLANK) { 
    		drawImage(green,xPos(i+100),yPos(i+100), blockSize, blockSize, c);
    		drawImage(letterImages[wildFaceUp[i]], xPos(i+100),yPos(i+100), blockSize, blockSize, c);
    	}
    }
    /*draws current word line */
    private void drawCurrentWord(Canvas c) {
		// A q on the word line uses image 26 because its u is drawn separately in the next slot;
		// board tiles use image 16 for q.
		for (int i = 0; i<cw.length(); i++) {
			drawImage(yellow, xPos(i+201), yPos(i+201), blockSize, blockSize, c);
		if (letterIndex(cw.charAt(i)) == 16) {
    		drawImage(letterImages[26], xPos(i+201), yPos(i+201), blockSize, blockSize, c);
		} else {
			drawImage(letterImages[letterIndex(cw.charAt(i))], xPos(i+201), yPos(i+201), blockSize, blockSize, c);
		}
    	}
		
	}    
    
    /*adds wild letters */
    private void addWildLetters(int i) {

		// i is a wild-pile slot, 100 plus the pile number. Marking the pile BLANK stops it from
		// being tapped again for this word, and its slot goes into wordOrigin so removeLetter can
		// turn it back up. The caller has already checked the length limit.
		blockState[i] = BLANK;
		int temp = cw.length();
		wordOrigin[temp] = i;
		int pile = i - 100;
		// Points come from the pile's face letter. An automatic u gets no entry, so it scores 0.
		tempScore[cw.length()] = points[wildFaceUp[pile]];
		cw.append(alphabet[wildFaceUp[pile]]); 		
		/* a q is always followed by u */
		if (alphabet[wildFaceUp[pile]].equals("q")) {
			cw.append("u"); 
			wordOrigin[temp+1] = 110;
		}
    	Log.e("Process", "Score " + scoreCheck());
	}
    /*adds normal letters */
    private void addLetters(int i) {
    	
    	if (i == 1) { used1 = true; }
    	if (i == 0) { used0 = true; }
    	
    	// Adds board tile i if the line has room. It records the points by position, marks the
    	// tile BLANK, stores its origin, and clears onlyWilds because a board tile is now in the
    	// word.
    	if (cw.length() < MAX_LENGTH) { 
    		onlyWilds = false;
    		   int temp = cw.length();
    		tempScore[cw.length()] = points[blocks[i]];
    		cw.append(alphabet[blocks[i]]); 
    		blockState[i] = BLANK;
    		wordOrigin[temp] = i;
    		if (alphabet[blocks[i]].equals("q")) {
    			cw.append("u"); 
        		wordOrigin[temp+1] = 110;
    		}
    	}	
	}
    /*removes a tile from the current word line */
    private void removeLetter() {
    	
    	int temp = cw.length();
    	// Removes only the last character. The tap that calls this is tested against the last
    	// occupied slot, so wordOrigin at the old length minus one is that character's origin.
    	cw.setLength(temp - 1);
    	
    	/* increment back */
    	tempScore[cw.length()] = 0;
    	blockState[(wordOrigin[temp-1])] = FACE_UP;
    	if (wordOrigin[temp-1] == 0) { used0 = false; }
    	if (wordOrigin[temp-1] == 1) { used1 = false; }
    	
	}
    /*returns the current word score value */
    private int scoreCheck() {
    		
    	// Sums the points of the first ten positions. For example, "cat" gives 30 + 10 + 10 = 50.
    	int temp = 0;
    	for (int i = 0; i<10; i++) {
    		temp += tempScore[i];
    	}
    	return temp;
    }
    /*clears the temporary score array */
    private void clearTemp() {
		
		for (int i = 0; i<10; i ++) { tempScore[i] = 0; }
		
	}
	/**
     * Submits a word; checks for validity
     */
    private void doSubmitWord() {
    	
    	// Runs on the game thread when doSubmit is set. It searches the first dicLength entries in
    	// order for an exact, case-sensitive match. A match scores the word and clears the used
    	// tiles. If there is no match, every entry counted as a miss, so INVALID WORD is shown,
    	// the error sound plays and all placed tiles go back face up.
    	compareWord = cw.toString();
    	// This word unlocks achievement 9 whether or not the dictionary contains it.
    	if(compareWord.equals("welverix")) {
    	     mGA.setAchievement(9);
    	     Settings.achieved[9] = true;
    	}
    	int check = 0;
    	/*Search the dictionary, check for valid words*/
    	for (int i = 0; i< dicLength; i++) {
    		if (!compareWord.equals(thewords[i])) {
    			check++;
    		} else {
    	removeTiles();
    	if (onlyWilds == true) {
            mGA.setAchievement(5);
            Settings.achieved[5] = true;
        }
    	break; }
    	
	}
    	if (check == dicLength) { invalid = true; playSound(SOUND_BAD); resetTiles(); }
    	/*clearing temporary values */
    	onlyWilds = true;
    	clearTemp();
    }   
    /*check if the game is won (if all tiles are used) and activate end screen and high score file check */
    private boolean gameWonCheck() {
		// The game counts as won only when slots 0 to 54 are all hidden; the draw pile does not
		// need to be empty.
		for (int i = 0; i<55; i++) {
			if (blockState[i] != HIDDEN) {
				/* game has not been won */
				used0 = false;
				used1 = false;
                                lastLength = 0;
				return false;
			}
		}
                // lastLength is the final word's length, which counts any automatic u.
                if (lastLength > 3) {
                if (difficulty == DIFF_HARD) {
                    mGA.setAchievement(8);
                    Settings.achieved[8] = true;
                }
                }
                if (lastLength > 4) {
                    mGA.setAchievement(3);
                    Settings.achieved[3] = true;
                }
                if (used0 == true && used1 == true) {
                    if (difficulty != DIFF_EASY) {
                    mGA.setAchievement(4);
                    Settings.achieved[4] = true;
                    }
                }
                if (onlyThrees == true) {
                    mGA.setAchievement(14);
                    Settings.achieved[14] = true;
                }
                
                // countRemainingTiles must run before calculateScore so the bonus is added before
                // the difficulty multiplier.
                countRemainingTiles();
                
                calculateScore();
		// Set directly because this runs inside the loop's synchronized block.
		mMode = STATE_SCORE;
		
		
		return true;
	}  
	/**
     * adds points according to rules
     */
    private void updateScore() {
    	
        // Words of eight or more characters score triple, six or seven double, and three to five
        // at face value; lengths count the automatic u. "planet" is 30 + 10 + 10 + 10 + 10 + 10 =
        // 80, doubled to 160. "queen" is 100 + 0 + 10 + 10 + 10 = 130 at five characters. This
        // must run while cw and tempScore still hold the word.
        int pointValue = scoreCheck();
        if (cw.length() >= 8) { pointValue *= 3; 
            mGA.setAchievement(13);
            Settings.achieved[13] = true;
            onlyThrees = false;}
        else if (cw.length() > 5) { pointValue *= 2; onlyThrees = false; }
        else if (cw.length() > 3) { onlyThrees = false; }
    	score += pointValue;
    }
    /**
     * calculates difficulty bonus and saves high score after a game has ended
     */
    private void calculateScore() {
    	// Applies the difficulty multiplier in integer steps, so normal mode's 1.5 rounds down:
    	// 135 becomes 405 / 2 = 202. It then inserts the score into that difficulty's top-five
    	// list, reports it to the activity and saves. It is called from gameWonCheck and from the
    	// quit button.
    	if (hasDrawn == false) { 
        mGA.setAchievement(6);
        Settings.achieved[6] = true;}
        
        
        if (difficulty != DIFF_EASY) {
            if (difficulty == DIFF_NORMAL) {
                score *= 3;
                score /= 2;
            } else {
        		if (difficulty == DIFF_HARD) {
        			score *= 2;
                        }
                    }
        }
    	if (difficulty == DIFF_EASY) {
    	/* insert at correct position */
    	if (score > pbScoresE[4]) {
			// Shifts lower scores down one slot, starting from slot 4, until it meets one at least
			// as high, then writes the score just after it. With 500, 400, 300, 200, 100 and a new
			// 350, slots 4, 3 and 2 move down and 350 lands in slot 2; the old fifth score drops
			// into unsaved slot 5. A score equal to the fifth is not inserted.
			int i = 4;
			while (score > pbScoresE[i]) {
			pbScoresE[i + 1] = pbScoresE[i];
			i--;
			// Stops before reading slot -1 when the new score beats every entry; slot 0 then
			// receives it.
			if (i < 0) {
				break;
			}
			}
			pbScoresE[i + 1] = score;
		}
		
                mGA.setHighScore(score, DIFF_EASY);
                mGA.setAchievement(0);
                Settings.achieved[0] = true;
                // The all-difficulties achievement checks the three per-difficulty flags kept in
                // Settings, so it can fire on any difficulty once the other two have been
                // completed earlier.
                if(Settings.achieved[0]==true && Settings.achieved[1]==true && Settings.achieved[2]==true) {
                    mGA.setAchievement(7);
                    Settings.achieved[7] = true;
                }
        } else if (difficulty == DIFF_NORMAL) {
        	if (score > pbScoresN[4]) {
    			int i = 4;
    			while (score > pbScoresN[i]) {
    			pbScoresN[i + 1] = pbScoresN[i];
    			i--;
    			if (i < 0) {
    				break;
    			}
			}
    			pbScoresN[i + 1] = score;
    		}
            mGA.setHighScore(score, DIFF_NORMAL);
            mGA.setAchievement(1);
            Settings.achieved[1] = true;
            if(Settings.achieved[0]==true && Settings.achieved[1]==true && Settings.achieved[2]==true) {
                mGA.setAchievement(7);
                Settings.achieved[7] = true;
            }
        } else if (difficulty == DIFF_HARD) {
        	if (score > pbScoresH[4]) {
    			int i = 4;
    			while (score > pbScoresH[i]) {
    			pbScoresH[i + 1] = pbScoresH[i];
    			i--;
    			if (i < 0) {
    				break;
    			}
			}
    			pbScoresH[i + 1] = score;
    		}
            mGA.setHighScore(score, DIFF_HARD);
            mGA.setAchievement(2);
            Settings.achieved[2] = true;
            if(Settings.achieved[0]==true && Settings.achieved[1]==true && Settings.achieved[2]==true) {
                mGA.setAchievement(7);
                Settings.achieved[7] = true;
            }}
        saveSettings();
	}
    /* gets points per tile left */
    private void countRemainingTiles() {
		// Tiles after drawPosition are still undrawn. The nth of them is worth 5n, so n left gives
		// 5n(n+1)/2; for example, three tiles left give 5 + 10 + 15 = 30.
		int lettersLeft = (letterTiles.length() - 1) - drawPosition;
		int i = 0;
		bonusScore = 0;
		while (i < lettersLeft) {
			bonusScore += (i + 1) * 5;
			i++;
		}
		if (bonusScore == 0) { 
                    mGA.setAchievement(12);
                    Settings.achieved[12] = true; }
		score += bonusScore;
                won = true;
		
	}
    /*removes played letter tiles */
    private void removeTiles() {

    	// Order matters: updateScore reads cw and the per-position points before cw is cleared.
    	updateScore();
    	for (int i = 0; i<letterTilesMaster.length(); i++) {
    		if (blockState[i] == BLANK) {
    			blockState[i] = HIDDEN;
    		}
    	}
    	// Each wild pile used in the word loses its top letter and shows the next one down, or is
    	// hidden once empty. Piles still hold letters in the order they arrived, so the face is
    	// always the last character.
    	for (int i = 0; i<wilds; i++) {
    		if (blockState[i + 100] == BLANK) {
    			wildTiles[i].deleteCharAt(wildTiles[i].length()-1 );
    			if (wildTiles[i].length() > 0 ) {
    				wildFaceUp[i] = letterIndex(wildTiles[i].charAt(wildTiles[i].length()-1));
					blockState[i + 100] = FACE_UP;
    			} else {
    				blockState[i + 100] = HIDDEN;
    			}    		
    		}
    		
    	}
    	compareWord = null;
    	cw.delete(0, cw.length());
    	// updateBoard turns up newly uncovered tiles and then checks for a win, which can switch
    	// the mode to the score screen.
    	updateBoard();
    }
    /*deselects played letter tiles */
    private void resetTiles() {
    	
    	// Returns every placed board tile and wild pile to face up and empties the word line. Tile
    	// positions are not stored here because BLANK marks them.
    	for (int i = 0; i<letterTilesMaster.length(); i++) {
    		if (blockState[i] == BLANK) {
    			blockState[i] = FACE_UP;
    		}
    	}
    	for (int i = 0; i<wilds; i++) {
    		if (blockState[i + 100] == BLANK) {	
					blockState[i + 100] = FACE_UP;
    		}  		
    	}
    	compareWord = null;
    	cw.delete(0, cw.length());

		
		
	}
    /*draws new tiles to the bottom row */
    private void doDrawTiles() {
    	
    	// Each press adds one tile from the draw pile to the top of every wild pile, from left to
    	// right. It advances drawPosition and hides that tile from the fan, and a pile hidden
    	// after running empty is turned face up again.
    	hasDrawn = true;
    	playSound(SOUND_SELECT);
    	for (int i = 0; i < wilds; i++) {
    		// drawPosition can advance up to the last index, length minus 1. Once it is there,
    		// every remaining pile gets nothing and tilesLeft becomes false.
    		if (drawPosition < letterTiles.length() - 1) {
    			drawPosition++;
    			wildTiles[i].append(alphabet[blocks[drawPosition]]);
    			blockState[drawPosition] = HIDDEN;
    			wildFaceUp[i] = letterIndex(wildTiles[i].charAt(wildTiles[i].length()-1));
    			blockState[i + 100] = FACE_UP;
                        if (Settings.vibrateEnabled == true) { mGameView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP); }
    			} else {
    				tilesLeft = false;
    			}
    	}
    }
    private void doDraw(Canvas c) {
    	
    	// Clears the canvas with the black paint, then draws the screen for mMode. Every screen
    	// layers the sky, the moon and the foreground image using the same bounds taken from xos,
    	// yos and blockSpacer.
    	float floatHeight = screenheight;
    	// The moon climbs from the bottom edge to the top over TIME_TO_TOP since the loop started.
    	// On a 720-pixel screen, moonY is 360 after 5 minutes and 0 after 10.
    	int moonY = (int) (floatHeight - ((now() - startTime)/TIME_TO_TOP * floatHeight));
        if (!night) {
            // The moon reaches blockSize above and below moonY, so this is true once it has fully
            // left the top edge.
            if (moonY < -blockSize) { 
            // With 84-pixel tiles on a 720-pixel screen, this needs moonY below -84, about 11
            // minutes 10 seconds after the loop started. Time spent paused counts too, since this
            // is wall-clock time.
            mGA.setAchievement(11);
            Settings.achieved[11] = true;
            night = true; 
            }

        }
        if (!howl) {
            // The howl achievement comes earlier, once moonY is within one and a half tiles of the
            // top. With 84-pixel tiles on a 720-pixel screen, that is moonY below 126, after 8.25
            // minutes.
            if (moonY < blockSize * 3/2) { 
            mGA.setAchievement(10);
            Settings.achieved[10] = true;
            howl = true; 
            }

        }                                 
               

    	
        
        
        c.drawRect(0, 0, screenwidth, screenheight, mOverPaint);
        // draw a background color
        
        
        if (mMode == STATE_START) {
        	// The backdrop runs from half a tile left of xos to 13.5 tiles right of it, and from
        	// 1.5 tiles above yos to 10 tiles below it. Every screen reuses these bounds.
        	back.setBounds(xos - blockSpacer, yos - (blockSpacer * 3), xos + (blockSpacer * 27), yos + (blockSpacer * 20));
    	    back.draw(c);
    	    
    	    

    	    // Two tiles square, centered across the screen and on moonY vertically.
    	    moon.setBounds((screenwidth/2) - blockSize, moonY - blockSize, (screenwidth/2) + blockSize, blockSize + moonY);
            moon.draw(c);
            
            front.setBounds(xos - blockSpacer, yos - (blockSpacer * 3), xos + (blockSpacer * 27), yos + (blockSpacer * 20));
    	    front.draw(c);
    	    
            c.drawText("Loading", screenwidth/2, screenheight/2, mLargePaint );
		
    	} else { 
        // draw the main menu
    	if(mMode == STATE_READY) {
        back.setBounds(xos - blockSpacer, yos - (blockSpacer * 3), xos + (blockSpacer * 27), yos + (blockSpacer * 20));
	    back.draw(c);
	    
	    

	    moon.setBounds((screenwidth/2) - blockSize, moonY - blockSize, (screenwidth/2) + blockSize, blockSize + moonY);
        moon.draw(c);
        
        front.setBounds(xos - blockSpacer, yos - (blockSpacer * 3), xos + (blockSpacer * 27), yos + (blockSpacer * 20));
	    front.draw(c);
	    
    	c.drawText("TEMPLE", screenwidth/2, blockSize * 3, mLargePaint );
    	c.drawText("PYRAMIDS", screenwidth/2, blockSize * 4, mLargePaint );
        
        // A one-tile square in the top-right corner. The touch handler tests the same square.
        gear.setBounds(screenwidth - blockSize, 0, screenwidth, blockSize);
        gear.draw(c);
        
    	start.setBounds((screenwidth/2) - blockSize, blockSize * 5, (screenwidth/2) + blockSize, blockSize * 6);
        start.draw(c);
        // The sign-in button shows only while the player is signed out, matching the check in
        // doTouchEvent.
        if(!mGA.signedIn()) {
        	gplus.setBounds(0, 0, blockSize * 3, blockSize);
        	gplus.draw(c);
        }
		
    	} else {
    	if (mMode == STATE_SETTINGS) {
    		back.setBounds(xos - blockSpacer, yos - (blockSpacer * 3), xos + (blockSpacer * 27), yos + (blockSpacer * 20));
    	    back.draw(c);
    	    
    	    

    	    moon.setBounds((screenwidth/2) - blockSize, moonY - blockSize, (screenwidth/2) + blockSize, blockSize + moonY);
            moon.draw(c); 
            
            front.setBounds(xos - blockSpacer, yos - (blockSpacer * 3), xos + (blockSpacer * 27), yos + (blockSpacer * 20));
    	    front.draw(c);
    	    
    	    
    	    hexit.setBounds((screenwidth/2) - blockSize, (blockSize/2), (screenwidth/2) + blockSize, (blockSize*3)/2);
            hexit.draw(c);
    	    
    	    // Left alignment is set here for the toggle labels and put back to centered below,
    	    // because mTextPaint is shared by the other screens.
    	    mTextPaint.setTextAlign(Paint.Align.LEFT);
    	    if (Settings.vibrateEnabled == true) {
    	    // The vibration toggle box spans two to three tiles in both directions; the sound
    	    // toggle sits 1.5 tiles lower. doTouchEvent tests these exact boxes.
    	    yellow.setBounds((blockSize * 2), (blockSize * 2), (blockSize * 3), (blockSize * 3));
    	            yellow.draw(c);
    	    c.drawText("Vibration On", blockSize * 4, (blockSize * 3) - (blockSize/3), mTextPaint);
    	    } else {
    	    grey.setBounds((blockSize * 2), (blockSize * 2), (blockSize * 3), (blockSize * 3));
    	            grey.draw(c);
    	    c.drawText("Vibration Off", blockSize * 4, (blockSize * 3) - (blockSize/3), mTextPaint);
    	    }
    	    if (Settings.soundEnabled == true) {
        	    yellow.setBounds((blockSize * 2), (( blockSize * 7)/2), (blockSize * 3), ((blockSize * 9)/2));
        	            yellow.draw(c);
        	    c.drawText("Sound On", blockSize * 4, ((blockSize * 9)/2) - (blockSize/3), mTextPaint);
    	    } else {
    	    	grey.setBounds((blockSize * 2), ((blockSize * 7)/2), (blockSize * 3), ((blockSize * 9)/2));
    	            grey.draw(c);
    	    c.drawText("Sound Off", blockSize * 4, ((blockSize * 9)/2) - (blockSize/3), mTextPaint);
    	    } 
    	    mTextPaint.setTextAlign(Paint.Align.CENTER);
        reset.setBounds((screenwidth/2) - blockSize, blockSize * 5, (screenwidth/2) + blockSize, blockSize * 7);
        reset.draw(c);
        if(!mGA.signedIn()) {
        	gplus.setBounds(0, 0, blockSize * 3, blockSize);
        	gplus.draw(c);
        }            
    	} else {
    	if (mMode == STATE_CONFIRM) {
     		back.setBounds(xos - blockSpacer, yos - (blockSpacer * 3), xos + (blockSpacer * 27), yos + (blockSpacer * 20));
     	    back.draw(c);
     	    
     	    

     	    moon.setBounds((screenwidth/2) - blockSize, moonY - blockSize, (screenwidth/2) + blockSize, blockSize + moonY);
            moon.draw(c); 
            
            front.setBounds(xos - blockSpacer, yos - (blockSpacer * 3), xos + (blockSpacer * 27), yos + (blockSpacer * 20));
     	    front.draw(c);
     	    
        	c.drawText("ARE YOU", screenwidth/2, blockSize * 3, mLargePaint );
        	c.drawText("SURE?", screenwidth/2, blockSize * 4, mLargePaint );
	            
	        // Yes sits one to three tiles left of center and no one to three tiles right, both
	        // between rows five and six, matching the confirm hit tests.
	        yes.setBounds((screenwidth/2) - (blockSize * 3), blockSize * 5, (screenwidth/2) - blockSize, blockSize * 6);
	        yes.draw(c);
	        no.setBounds((screenwidth/2) + blockSize, blockSize * 5, (screenwidth/2) + (blockSize * 3), blockSize * 6);
	        no.draw(c);
	            
    	}else {
        	if (mMode == STATE_SELECT) {
            	back.setBounds(xos - blockSpacer, yos - (blockSpacer * 3), xos + (blockSpacer * 27), yos + (blockSpacer * 20));
        	    back.draw(c); 
        	    
        	    

        	    moon.setBounds((screenwidth/2) - blockSize, moonY - blockSize, (screenwidth/2) + blockSize, blockSize + moonY);
                moon.draw(c); 
                
                front.setBounds(xos - blockSpacer, yos - (blockSpacer * 3), xos + (blockSpacer * 27), yos + (blockSpacer * 20));
        	    front.draw(c);
                
            	c.drawText("SELECT", screenwidth/2, blockSize * 2, mTextPaint );
            	c.drawText("DIFFICULTY", screenwidth/2, blockSize * 3, mTextPaint );
            	// Easy is centered at a quarter of the width, normal at half the width two tiles
            	// lower and wider, and hard at three quarters. The ACTION_UP tests use the same
            	// boxes.
            	drawCenteredXImage(easy, screenwidth/4, blockSize * 3, blockSize * 3, blockSize * 1, c);
            	drawCenteredXImage(normal, screenwidth/2, blockSize * 5, blockSize * 5, blockSize * 1, c);
            	drawCenteredXImage(hard, (3 * screenwidth)/4, blockSize * 3, blockSize * 3, blockSize * 1, c);
    	        gear.setBounds(screenwidth - blockSize, 0, screenwidth, blockSize);
    	        gear.draw(c);
    	        if(!mGA.signedIn()) {
    	        	gplus.setBounds(0, 0, blockSize * 3, blockSize);
    	        	gplus.draw(c);
    	        }             
            	
        	}else {
                	
        	if (mMode == STATE_RUNNING) {
                	back.setBounds(xos - blockSpacer, yos - (blockSpacer * 3), xos + (blockSpacer * 27), yos + (blockSpacer * 20));
            	    back.draw(c); 
            	    
            	    

            	    moon.setBounds((screenwidth/2) - blockSize, moonY - blockSize, (screenwidth/2) + blockSize, blockSize + moonY);
                    moon.draw(c);
                    
                    front.setBounds(xos - blockSpacer, yos - (blockSpacer * 3), xos + (blockSpacer * 27), yos + (blockSpacer * 20));
            	    front.draw(c);
            	    
            	// Draws every slot that is not hidden, including the fanned draw pile, then the
            	// live wild piles on top.
            	for (int i = 0; i<letterTilesMaster.length(); i++) {
            		if (blockState[i] != HIDDEN) {
            			drawTile(i, c);
            		}
            	}
            	for (int i = 0; i<wilds; i++) {
            		if (blockState[i + 100] != HIDDEN) {
            			drawWilds(i, c);
            		}
            	}
            	
            	// draw current word line
            	
            	if (cw.length() >  0) {
            				drawCurrentWord(c);
            			}
            	// draw submit string button
            	submit.setBounds(xos + (blockSize * 11), yos + ((blockSpacer/2)) + (blockSize * 7), xos + (blockSize * 13), yos + ((blockSpacer/2)) + (blockSize * 7) + blockSize);
                submit.draw(c);
                // The draw button shows while undrawn tiles remain; after that, a quit button
                // takes its place at the center of the same row.
                if (drawPosition < letterTiles.length() - 1) {
                	draw.setBounds(xos + ((blockSpacer/3) * 41) , yos + (blockSize * 6), xos + ((blockSpacer/3) * 41) + blockSize, yos + (blockSize * 6) + blockSize);
                	draw.draw(c);
               		} else {
               			quit.setBounds((screenwidth/2) - blockSize, yos + (blockSize * 6), (screenwidth/2) + blockSize, yos + (blockSize * 6) + blockSize);
                        quit.draw(c);
               		}
                // draw score

        		
                
                c.drawText("SCORE:", blockSize * 2, yos + (blockSize/2), mScorePaint);
                c.drawText("" + score, blockSize * 2, yos + ((blockSize * 4)/3), mScorePaint);
                // invalid stays set until the next touch, so the message remains on screen until
                // the player taps.
                if (invalid == true) {
                	c.drawText("INVALID WORD", (blockSize * 5), (blockSize * 8), mTextPaint);
                }
                
                
                
                gear.setBounds(screenwidth - blockSize, 0, screenwidth, blockSize);
                gear.draw(c);
                
                        }        	
        	// This is a separate test rather than an else, so it runs after the running branch;
        	// mMode holds only one value, so at most one of the two draws.
        	if (mMode == STATE_SCORE) {
        		back.setBounds(xos - blockSpacer, yos - (blockSpacer * 3), xos + (blockSpacer * 27), yos + (blockSpacer * 20));
                    	    back.draw(c); 
                    	    
                    	    

                    	    moon.setBounds((screenwidth/2) - blockSize, moonY - blockSize, (screenwidth/2) + blockSize, blockSize + moonY);
                            moon.draw(c);
                            
                            front.setBounds(xos - blockSpacer, yos - (blockSpacer * 3), xos + (blockSpacer * 27), yos + (blockSpacer * 20));
                    	    front.draw(c); 
                    	    
                    	    
                if(won == true) { c.drawText("BOARD COMPLETE", screenwidth/2, (blockSize * 2), mTextPaint); } else { c.drawText("BOARD FAILED", screenwidth/2, (blockSize * 2), mTextPaint); }
                if (difficulty == DIFF_EASY) { c.drawText("Easy Mode:  x 1", screenwidth/2, blockSize * 4, mBonusPaint); }
                if (difficulty == DIFF_NORMAL) { c.drawText("Normal Mode:  x 1.5", screenwidth/2, blockSize * 4, mBonusPaint); }
                if (difficulty == DIFF_HARD) { c.drawText("Hard Mode:  x 2", screenwidth/2, blockSize * 4, mBonusPaint); }
                // Tiles remaining uses the same formula as countRemainingTiles, so it matches the
                // bonus shown beside it.
                c.drawText(Integer.toString(((letterTiles.length() - 1) - drawPosition)) + " Tiles Remaining:     +" + Integer.toString(bonusScore) + " points", screenwidth/2, blockSize * 3, mBonusPaint);
                c.drawText("FINAL SCORE", screenwidth/2, (blockSize * 5), mTextPaint);
                c.drawText("" + score, screenwidth/2, (blockSize * 6), mTextPaint);
                
                gear.setBounds(screenwidth - blockSize, 0, screenwidth, blockSize);
                gear.draw(c);
                
                        } else {
                        if (mMode == STATE_SCORES) {
                        				back.setBounds(xos - blockSpacer, yos - (blockSpacer * 3), xos + (blockSpacer * 27), yos + (blockSpacer * 20));
                                	    back.draw(c);
                                	    
                                	    

                                	    moon.setBounds((screenwidth/2) - blockSize, moonY - blockSize, (screenwidth/2) + blockSize, blockSize + moonY);
                                        moon.draw(c);
                                        
                                        front.setBounds(xos - blockSpacer, yos - (blockSpacer * 3), xos + (blockSpacer * 27), yos + (blockSpacer * 20));
                                	    front.draw(c); 
                        				
                                	    // Underline is switched off right after the heading
                                	    // because mTextPaint is shared with the score lines below.
                                	    mTextPaint.setUnderlineText(true);
                        				c.drawText("PERSONAL BEST", screenwidth/2, (blockSize * 2), mTextPaint);
                        				mTextPaint.setUnderlineText(false);
                        				if (difficulty == DIFF_EASY) {
                        					c.drawText("EASY MODE", screenwidth/2, blockSize, mTextPaint);
                        					c.drawText(Integer.toString(pbScoresE[0]), screenwidth/2, blockSize * 3, mTextPaint);
                        					c.drawText(Integer.toString(pbScoresE[1]), screenwidth/2, blockSize * 4, mTextPaint);
                        					c.drawText(Integer.toString(pbScoresE[2]), screenwidth/2, blockSize * 5, mTextPaint);
                        					c.drawText(Integer.toString(pbScoresE[3]), screenwidth/2, blockSize * 6, mTextPaint);
                        					c.drawText(Integer.toString(pbScoresE[4]), screenwidth/2, blockSize * 7, mTextPaint);
                        				} else {
                        				if (difficulty == DIFF_NORMAL) {
                        					c.drawText("NORMAL MODE", screenwidth/2, blockSize, mTextPaint);
                        					c.drawText(Integer.toString(pbScoresN[0]), screenwidth/2, blockSize * 3, mTextPaint);
                        					c.drawText(Integer.toString(pbScoresN[1]), screenwidth/2, blockSize * 4, mTextPaint);
                        					c.drawText(Integer.toString(pbScoresN[2]), screenwidth/2, blockSize * 5, mTextPaint);
                        					c.drawText(Integer.toString(pbScoresN[3]), screenwidth/2, blockSize * 6, mTextPaint);
                        					c.drawText(Integer.toString(pbScoresN[4]), screenwidth/2, blockSize * 7, mTextPaint);
                        				} else {
                        				if (difficulty == DIFF_HARD) {
                        					c.drawText("HARD MODE", screenwidth/2, blockSize, mTextPaint);
                        					c.drawText(Integer.toString(pbScoresH[0]), screenwidth/2, blockSize * 3, mTextPaint);
                        					c.drawText(Integer.toString(pbScoresH[1]), screenwidth/2, blockSize * 4, mTextPaint);
                        					c.drawText(Integer.toString(pbScoresH[2]), screenwidth/2, blockSize * 5, mTextPaint);
                        					c.drawText(Integer.toString(pbScoresH[3]), screenwidth/2, blockSize * 6, mTextPaint);
                        					c.drawText(Integer.toString(pbScoresH[4]), screenwidth/2, blockSize * 7, mTextPaint);
                        				}}}
                   	            gear.setBounds(screenwidth - blockSize, 0, screenwidth, blockSize);
                   	            gear.draw(c);
                   	            
                                }

                                }}}               
        	
    	}
    	}
        

    }
    }

    /**
     * x2 and y2 are the width and height, not a second corner.
     */
    private void drawImage(Drawable resource,int x, int y,int x2, int y2, Canvas canvas) {
    	
    	resource.setBounds(x, y, x + x2, y + y2);
    	resource.draw(canvas);
    	
	}
    /**
     * x is the horizontal center; the image is placed x2/2 to its left.
     */
    private void drawCenteredXImage(Drawable resource,int x, int y,int x2, int y2, Canvas canvas) {
    	
    	int left = x - (x2/2);
    	resource.setBounds(left, y, left + x2, y + y2);
    	resource.draw(canvas);
    }
	public boolean doTouchEvent(MotionEvent event) {
		
        // Handles one event under the holder lock. ACTION_DOWN does all the work except choosing a
        // difficulty, which waits for ACTION_UP. Taps are matched against the same boxes doDraw
        // draws, in a fixed order, and early returns stop one tap from reaching two controls.
        synchronized (mSurfaceHolder) {

        	int action = event.getAction();
        	if (action == MotionEvent.ACTION_DOWN) { 
                // Any new touch clears the INVALID WORD message.
                invalid = false;
        		int hbx = (int) event.getX();
        		int hby = (int) event.getY();
        		/* sign-in button on the menu screens */
        		if ((mMode == STATE_READY || mMode == STATE_SELECT || mMode == STATE_SETTINGS) && !mGA.signedIn() && hbx < blockSize * 3 && hby < blockSize) {
        			mGA.login();
        		} else {
        		// The start button opens the difficulty screen without setting clicky. Its box
        		// overlaps the normal button's box, so the finger that lifted from it does not
        		// also pick normal on ACTION_UP.
        		if (mMode == STATE_READY && hbx > (screenwidth/2) - blockSize && hby > blockSize * 5 && hbx < (screenwidth/2) + blockSize && hby < blockSize * 6) {
        			setState(STATE_SELECT);
        		} else {
        			clicky = true;
        			if (mMode == STATE_SETTINGS) {
                		if (hbx > (screenwidth/2) - blockSize) {
                			if (hby > blockSize/2){
                				if (hbx < (screenwidth/2) + blockSize){
                    				if (hby < (blockSize * 3)/2) {
                    					// Exit: setLastState switches to the mode saved when
                    					// settings opened and records settings as lastState.
                    					setLastState(lastState);
                                        saveSettings();
                    					return true;
                    				}
                    			}
                    		}
                		}
                		
                		if (hbx > blockSize * 2 ) {
                			if (hby > (blockSize * 7)/2) {
                	            if (hbx < blockSize * 3 ) {
                	                if (hby < (blockSize * 9)/2) {
                	                	if (Settings.vibrateEnabled== true) { mGameView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP); }
                	                	if (Settings.soundEnabled == true) {
                	            	    	Settings.soundEnabled = false;
                	                	} else {
                	                		Settings.soundEnabled = true;
                	                	}
                                        saveSettings();
                	                	return true;
                	                }
                	            }
                			}
            			}
                		
                		// The haptic tap runs before the toggle, so turning vibration off still
                		// gives one last tap.
                		if (hbx > blockSize * 2 ) {
                			if (hby > blockSize * 2) {
                	            if (hbx < blockSize * 3 ) {
                	                if (hby < blockSize * 3) {
                	                	if (Settings.vibrateEnabled == true) { mGameView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP); }
                	                	if (Settings.vibrateEnabled == true) { 
                	            	    	Settings.vibrateEnabled = false;
                	                	} else {
                	                		Settings.vibrateEnabled = true;
                	                	}
                                        saveSettings();
                	                	return true;
                	                }
                	            }
                			}
            			}
                		if (hbx > (screenwidth/2) - blockSize) {
                			if (hby > blockSize * 5) {
                				if (hbx < (screenwidth/2) + blockSize) {
                    				if (hby < blockSize * 7) {
                    					if (Settings.vibrateEnabled== true) { mGameView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP); }
                    					// Set directly because the holder lock is already held.
                    					// lastState is not touched, so after the confirm screen
                    					// the settings exit still returns to wherever settings
                    					// were opened from.
                    					mMode = STATE_CONFIRM;
                                        saveSettings();
                    					
                    					return true;
                    				}
                    			}
                    		}
                		}
                		
                	} else {
                	if (mMode == STATE_CONFIRM) {
                		if (hbx > (screenwidth/2) - (blockSize * 3)) {
                			if (hby > blockSize * 5) {
                				if (hbx < (screenwidth/2) - blockSize) {
                    				if (hby < blockSize * 6) {
                    					if (Settings.vibrateEnabled== true) { mGameView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP); }
                    					// Clears and saves all personal bests, then goes back to
                    					// the settings screen.
                    					clearScores();
                    					setState(STATE_SETTINGS);
                    					return true; 
                    				}
                    			}
                    		} 
                		}
                		if (hbx > (screenwidth/2) + (blockSize)) {
                			if (hby > blockSize * 5) {
                				if (hbx < (screenwidth/2) + (blockSize * 3)) {
                    				if (hby < blockSize * 6) {
                    					if (Settings.vibrateEnabled== true) { mGameView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP); }
                    					setState(STATE_SETTINGS);
                    					return true; 
                    				}
                    			}
                			}
                		}
                	}
                	}
                	/* settings gear */
                	if (hbx > screenwidth - blockSize && hby < blockSize && mMode != STATE_START && mMode != STATE_SETTINGS && mMode != STATE_CONFIRM) {
            			// The gear is ignored in STATE_START, STATE_SETTINGS and STATE_CONFIRM, so lastState
            			// never becomes STATE_SETTINGS. The exit button in settings returns to
            			// lastState.
            			setLastState(STATE_SETTINGS);
            		} else {
                    	if (mMode == STATE_RUNNING) {
                    	
                    		// Any tap inside a board tile ends the handling, even on a face-down
                    		// or placed tile, so it cannot fall through to the buttons tested
                    		// below.
                    		for (int i = 0; i<55; i ++) {	                        	
                        	
                        		if (hbx > xPos(i)) {
                        			if (hby > yPos(i)) {
                        				if (hbx < xPos(i) + blockSize) {
                        					if (hby < yPos(i) + blockSize) {
                        						if (blockState[i] == FACE_UP) {
                        							addLetters(i);
                        							playSound(SOUND_SELECT);
                        							if (Settings.vibrateEnabled== true) { mGameView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP); }
                        						}
                        						return true;
                        					}
                        				}
                        			}
                            	}
                    		}
                    		// Slots 100 to 105 are checked, but only face-up piles respond, and
                    		// createBoard leaves unused pile slots face down.
                    		for (int i = 100; i<106; i ++) {
                    			
                    			if ((hby > yPos(i) && hby < (blockSize + yPos(i)) && blockState[i] == FACE_UP)) {
                    			  	if (hbx > xPos(i) && hbx < (blockSize + xPos(i)) && cw.length() < MAX_LENGTH) {
                            			addWildLetters(i);
                            			playSound(SOUND_SELECT);
                            			if (Settings.vibrateEnabled== true) { mGameView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP); }
                            		}
                    			}      		
                    		}
                    		if (hby > yos + ((blockSpacer/2)) + (blockSize * 7)) {
                    			if (hby < yos + ((blockSpacer/2)) + (blockSize * 7) + blockSize) {
                                	if (hbx > xos + (blockSize * 11)) {
                                		if (hbx < xos + (blockSize * 13)) {
                                			/* SUBMIT STRING */
                                			if (Settings.vibrateEnabled== true) { mGameView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP); }
                                			// Words of three to ten characters are queued for the
                                			// loop. Shorter or longer ones are refused at once,
                                			// and their tiles are returned.
                                			if (cw.length() > 2 && cw.length() <= MAX_LENGTH) {
                                				doSubmit = true;
                                                lastLength = cw.length();
                                			} else {
                                				used0 = false;
                                				used1 = false;
                                				onlyWilds = true;
                                				playSound(SOUND_BAD);
                                				resetTiles();
                                				}
                                		}
                                	}
                        		}
                        	}                	            
                    		
                    		// The draw box and the quit box sit in the same row; tilesLeft picks
                    		// which one is tested.
                    		if (tilesLeft == true) {                		
                    		if (hbx > xos + ((blockSpacer/3) * 41)) {
                    			if (hby > yos + (blockSize * 6)) {
                    				if (hbx < xos + ((blockSpacer/3) * 41) + blockSize) {
                    					if (hby < yos + (blockSize * 6) + blockSize) {
                    						if (Settings.vibrateEnabled== true) { mGameView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP); }
                    						doDrawTiles();
                    					}
                    				}
                				}
                    		}
                    		} else {
                    			if (hbx > (screenwidth/2) - blockSize) {
                    	    		if (hby > yos + (blockSize * 6)) {
                    	    			if (hbx < (screenwidth/2) + blockSize) {
                    	    				if (hby < yos + (blockSize * 6) + blockSize) {
                    	    					// Quitting goes straight to scoring.
                    	    					// countRemainingTiles does not run, so won stays
                    	    					// false and bonusScore keeps the 0 set by
                    	    					// createBoard.
                    	    					setState(STATE_SCORE);
                    	    					calculateScore();
                    	    				}
                    	    			}
                    	    		}
                    			}
                    		}
                    		/* tap on the slot after the last letter removes that letter */
                    		int i = cw.length();
                        	// Slot 201 holds the first character, so 200 plus the length is the
                        	// slot of the last one.
                        	if (i > 0 && hbx > xPos(i+200)) {
                    			if (hby > yPos(i+200)) {
                    				if (hbx < xPos(i+200) + blockSize) {
                    					if (hby < yPos(i+200) + blockSize) {
                    					playSound(SOUND_SELECT);
                    					if (Settings.vibrateEnabled== true) { mGameView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP); }
                    					removeLetter();
                    					}
                    				}
                            	}
                    		}
                    		// Returning here keeps running-mode taps away from the score-screen
                    		// handling below, even when the same tap has just switched to the
                    		// score screen.
                    		return true;
                    	}
                    	// A tap on the score screen opens the personal-best list; a tap there
                    	// shows an ad and returns to the menu.
                    	if (mMode == STATE_SCORE) { setState(STATE_SCORES); clicky = false; } else { if (mMode == STATE_SCORES) { mGA.showAd(); setState(STATE_READY); clicky = false; } }
            		}
        		}
        		}
        	} else {
        		if (action == MotionEvent.ACTION_UP) {
        			if (mMode == STATE_SELECT && clicky == true) {
        				int hby = (int) event.getY();
        				int hbx = (int) event.getX();
        				if (hbx > screenwidth/4 - ((blockSize * 3)/2)) {
        					if (hbx < (screenwidth/4) + ((blockSize * 3)/2)) {
        						if (hby > blockSize * 3) {
        							if (hby < blockSize * 4) {
        								// changeDifficulty builds the new board before the mode
        								// switches to running, so the first running frame already
        								// has the full board.
        								changeDifficulty(DIFF_EASY);
        								setState(STATE_RUNNING);
                                        mGA.hideAd();
        							}
        						}
        					}
        				}
        				if (hbx > (screenwidth/2) - ((blockSize * 5)/2)) {
        					if (hbx < ((screenwidth/2) + ((blockSize * 5)/2))) {
        						if (hby > blockSize * 5) {
        							if (hby < blockSize * 6) {
        								changeDifficulty(DIFF_NORMAL);
        								setState(STATE_RUNNING);
                                        mGA.hideAd();
        							}
        						}
        					}
        				}
        				if (hbx > ((screenwidth * 3)/4) - ((blockSize * 3)/2)) {
        					if (hbx < (((screenwidth * 3)/4) + ((blockSize * 3)/2))) {
        						if (hby > blockSize * 3) {
        							if (hby < blockSize * 4) {
        								changeDifficulty(DIFF_HARD);
        								setState(STATE_RUNNING);
                                        mGA.hideAd();
        							}
        						}
        					}
        				}
        				
        				// Cleared after every difficulty-screen release, whether or not a button
        				// was hit.
        				clicky = false;
        			} else { 
                        if (clicky == true) {
                            clicky = false;
                        } 
                    }
        		}
        	} 
        }
        return true;
    }
    /**
     * Starts/stops the game loop thread. See the mRun flag.
     * 
     * @param b true to run, false to shut down
     */
    public void setRunning(boolean b) {
        // The loop checks this once per pass, so after false it finishes the current frame and run
        // returns.
        mRun = b;
    }

    /**
     * @return the current game mode
     */
    public int getMode() {
        return mMode;
    }
     
	public int getScreenwidth() {
		return screenwidth;
	}
    /**
     * Sets the game mode. 
     * 
     * @param mode one of the STATE_* constants
     */
    private void setState(int mode) {
        // Java locks are reentrant, so calls from code that already holds the holder lock, such as
        // doTouchEvent, do not block here.
        synchronized (mSurfaceHolder) {
            mMode = mode;
        }
    }
    public void endGame() {
    	// Jumps straight to the personal-best list without scoring the current board.
    	setState(STATE_SCORES);

    }
    private void setLastState(int mode) {
        synchronized (mSurfaceHolder) {
        	// Records the current mode before switching, so a later call with lastState returns to
        	// it.
        	lastState = mMode;
            mMode = mode;
        }
    }

    /**
     * Callback invoked when the surface dimensions change. 
     */
    public void setSurfaceSize(int width, int height) {
        synchronized (mSurfaceHolder) {
        }
    }
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        synchronized (mSurfaceHolder) {
        	
        	// The board needs 13 by 8.5 tiles, so comparing h/17 with w/26 is the same as
        	// comparing h/8.5 with w/13. The smaller one sets the tile size, and the board is
        	// centered along the other axis. On a 1280 by 720 screen, 720/17 is about 42.4 and
        	// 1280/26 about 49.2, so blockSize is 720/8.5, truncated to 84, and xos is (1280 -
        	// 1092) / 2 = 94.
        	screenheight = h;
        	screenwidth = w;
        	        	
        	yos = blockSize/2;
        	xos = blockSize/2;
        	double h1 = (double) h/17;
        	double w1 = (double) w/26;
        	if (h1 > w1) {
        		blockSize = (int) (w/13.0);
        		yos = (int) ((screenheight - (blockSize * 8.5))/2);
        		
        	} else {
        		blockSize = (int) (h/8.5);
        		xos = (int) ((screenwidth - (blockSize * 13))/2.0);
        	} 
        	blockSpacer = blockSize / 2;
        	
        	// Text scales with height: at 720 pixels tsize is 28, so main text is 56, large text
        	// 84, bonus text 42 and score text 48.
        	int tsize = screenheight/25;
        	
        	mScorePaint.setTextSize(screenheight/15);
        	mTimePaint.setTextSize(tsize);
        	mOverPaint.setTextSize(screenheight/2);
        	mOptionPaint.setTextSize(screenheight/2);
        	mTextPaint.setTextSize(tsize * 2);
        	mLargePaint.setTextSize(tsize * 3);
        	mBonusPaint.setTextSize(((tsize * 3)/2));
        }
    }
    private void initSounds(Context theContext) 
    {
    	// Creates the pool, sound map and audio manager from the given context. It loads no sounds
    	// and does not clear soundLoad.
    	synchronized (mSurfaceHolder) {
             mContext = theContext;
             mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
             mSoundPoolMap = new HashMap<Integer, Integer>(); 
             mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
    	}
    	
    }

    
    
    
    private void addSound(int index,int soundId)
    {
    	synchronized (mSurfaceHolder) {
    	// load returns a sound id, which is stored under the SOUND_ key that playSound will pass.
    	mSoundPoolMap.put(index, mSoundPool.load(mContext, soundId, 1));
    	}
    }
    
   
    private void playSound(int index) 
    {
    	synchronized (mSurfaceHolder) {
	    	// Does nothing while sound is off. Otherwise it plays at the current music-stream
	    	// volume on both channels, at priority 1, with no loop and at normal rate.
	    	if (Settings.soundEnabled) {
	        int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	        mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
	    	}
    	}
    }
    private long now() {
        return System.currentTimeMillis();
    }
    public void pause() {
        synchronized (mSurfaceHolder) {
        // The loop reads this at the top of each pass, so drawing stops from the next pass.
        paused = true;
        }
    }
    public void unpause() {
        synchronized (mSurfaceHolder) {
        paused = false;
        }
    }
    /**
     * set images in separate thread
     */
    private void setImages() {
    	// Loads every other drawable on its own thread. Each one stays null until this runs, and
    	// the loop keeps the menus hidden until iLoadUpdate is handled.
    	Thread setImages = new Thread() {
	    	public void run() {
	    		green = mContext.getResources().getDrawable(R.drawable.darkgreen);
	    		yellow = mContext.getResources().getDrawable(R.drawable.yellow);
	    		grey = mContext.getResources().getDrawable(R.drawable.grey);
	    		draw = mContext.getResources().getDrawable(R.drawable.draw);
	    		submit = mContext.getResources().getDrawable(R.drawable.submit);
	    		gear = mContext.getResources().getDrawable(R.drawable.gear);
	    		easy = mContext.getResources().getDrawable(R.drawable.easy);
	    		normal = mContext.getResources().getDrawable(R.drawable.normal);
	    		hard = mContext.getResources().getDrawable(R.drawable.hard);
	    		reset =  mContext.getResources().getDrawable(R.drawable.reset);
	    		start =  mContext.getResources().getDrawable(R.drawable.start);
	    		help = mContext.getResources().getDrawable(R.drawable.help);    
	    		moon = mContext.getResources().getDrawable(R.drawable.moon);
                        gplus = mContext.getResources().getDrawable(R.drawable.gplus);
                        quit = mContext.getResources().getDrawable(R.drawable.quit);
                        larrow = mContext.getResources().getDrawable(R.drawable.larrow);
                        rarrow = mContext.getResources().getDrawable(R.drawable.rarrow);
                        hexit = mContext.getResources().getDrawable(R.drawable.helpexit);    
                        yes = mContext.getResources().getDrawable(R.drawable.yes);    
                        no = mContext.getResources().getDrawable(R.drawable.no);     
                        
                        
                        letterImageA = mContext.getResources().getDrawable(R.drawable.aa);
            			letterImageB = mContext.getResources().getDrawable(R.drawable.ab);
            			letterImageC = mContext.getResources().getDrawable(R.drawable.ac);
            			letterImageD = mContext.getResources().getDrawable(R.drawable.ad);
            			letterImageE = mContext.getResources().getDrawable(R.drawable.ae);
            			letterImageF = mContext.getResources().getDrawable(R.drawable.af);
            			letterImageG = mContext.getResources().getDrawable(R.drawable.ag);
            			letterImageH = mContext.getResources().getDrawable(R.drawable.ah);
            			letterImageI = mContext.getResources().getDrawable(R.drawable.ai);
            			letterImageJ = mContext.getResources().getDrawable(R.drawable.aj);
            			letterImageK = mContext.getResources().getDrawable(R.drawable.ak);
            			letterImageL = mContext.getResources().getDrawable(R.drawable.al);
            			letterImageM = mContext.getResources().getDrawable(R.drawable.am);
            			letterImageN = mContext.getResources().getDrawable(R.drawable.an);
            			letterImageO = mContext.getResources().getDrawable(R.drawable.ao);
            			letterImageP = mContext.getResources().getDrawable(R.drawable.ap);
            			letterImageQ = mContext.getResources().getDrawable(R.drawable.aqu);
            			letterImageR = mContext.getResources().getDrawable(R.drawable.ar);
            			letterImageS = mContext.getResources().getDrawable(R.drawable.as);
            			letterImageT = mContext.getResources().getDrawable(R.drawable.at);
            			letterImageU = mContext.getResources().getDrawable(R.drawable.au);
            			letterImageV = mContext.getResources().getDrawable(R.drawable.av);
            			letterImageW = mContext.getResources().getDrawable(R.drawable.aw);
            			letterImageX = mContext.getResources().getDrawable(R.drawable.ax);
            			letterImageY = mContext.getResources().getDrawable(R.drawable.ay);
            			letterImageZ = mContext.getResources().getDrawable(R.drawable.az);
            			letterImageLoneQ = mContext.getResources().getDrawable(R.drawable.aq);
            			// Index order must match letterIndex: 0 is a, 25 is z, and 26 is the q used
            			// in the word line.
            			letterImages[0] = letterImageA;
            			letterImages[1] = letterImageB;
            			letterImages[2] = letterImageC;
            			letterImages[3] = letterImageD;
            			letterImages[4] = letterImageE;
            			letterImages[5] = letterImageF;
            			letterImages[6] = letterImageG;
            			letterImages[7] = letterImageH;
            			letterImages[8] = letterImageI;
            			letterImages[9] = letterImageJ;
            			letterImages[10] = letterImageK;
            			letterImages[11] = letterImageL;
            			letterImages[12] = letterImageM;
            			letterImages[13] = letterImageN;
            			letterImages[14] = letterImageO;
            			letterImages[15] = letterImageP;
            			letterImages[16] = letterImageQ;
            			letterImages[17] = letterImageR;
            			letterImages[18] = letterImageS;
            			letterImages[19] = letterImageT;
            			letterImages[20] = letterImageU;
            			letterImages[21] = letterImageV;
            			letterImages[22] = letterImageW;
            			letterImages[23] = letterImageX;
            			letterImages[24] = letterImageY;
            			letterImages[25] = letterImageZ;
            			letterImages[26] = letterImageLoneQ;
	    		
	    		// The post clears imageLoad on the handler's thread after every image above has
	    		// been assigned.
	    		mHandler.post(iLoadUpdate);	 	    	
	    		interrupt();
	    	}
	    };
	    setImages.start();
    }
    /**
     * load words in separate thread
     */
    private void loadWords() {
    	// Reads one word per line, trimmed, in file order. doSubmitWord matches exactly against
    	// the lowercase word line, so only lowercase entries can ever match.
    	Thread loadWords = new Thread() {
	    	public void run() {
	    		InputStream inputStream = mContext.getResources().openRawResource(R.raw.words);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String wordHolder;
                int holder = 0;
                try {
                    while (( wordHolder = reader.readLine()) != null) {
                        thewords[holder]= wordHolder.trim();
                        holder++;
                    }
                        } catch (IOException e) {
                        e.printStackTrace();
                        } finally {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
	    		
	    		// The flag is cleared even after a read error, so the loop still leaves the
	    		// loading screen with whatever words were read.
	    		mHandler.post(wLoadUpdate);	 	    	
	    		interrupt();
	    	}
	    };
	    loadWords.start();
    }
    /**
     * load sounds in separate thread
     */
    private void initSounds() {
    	Thread initSounds = new Thread() {
	    	public void run() {
          // The pool plays up to four sounds at once on the music stream. Each addSound records
          // its id under a SOUND_ key before sLoadUpdate is posted.
          mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
          mSoundPoolMap = new HashMap<Integer, Integer>(); 
          mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
          addSound(SOUND_SELECT,R.raw.select);    
          addSound(SOUND_BAD,R.raw.bad);
	    		
	    		mHandler.post(sLoadUpdate);	 	    	
	    		interrupt();
	    	}
	    };
	    initSounds.start();
    }
   
}
