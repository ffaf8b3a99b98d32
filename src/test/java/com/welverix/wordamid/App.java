package com.welverix.wordamid;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts GameActivity as Android would on a 1280x720 screen, stands for that screen with a
 * holder whose canvas is a bitmap (Robolectric's own surface gives none), and drives the app by
 * touch. Each finished frame's text is kept, so a test reads what the screen shows.
 */
class App implements SurfaceHolder {
    final ActivityController<GameActivity> controller;
    final GameActivity activity;
    final Game game;
    final Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
    final List<String> loading;
    private final ReentrantLock frame = new ReentrantLock(true);
    private List<String> drawing;
    private volatile List<String> shown = new ArrayList<String>();
    volatile int frames;

    /** A new start of the app: Settings begins at its defaults, as in a new process. */
    App() {
        Settings.soundEnabled = true;
        Settings.vibrateEnabled = true;
        Settings.pbScoresE = new int[5];
        Settings.pbScoresN = new int[5];
        Settings.pbScoresH = new int[5];
        Settings.achieved = new boolean[15];
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        game = activity.gameView.getGame();
        game.setHolder(this);
        createSurface();
        long end = System.currentTimeMillis() + 20000;
        while (frames == 0 && System.currentTimeMillis() < end) {
            sleep(5);
        }
        loading = shown;
        waitFor(() -> game.getMode() == Game.STATE_READY);
        nextFrame();
    }

    void createSurface() {
        for (Callback callback : shadowOf(activity.gameView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(this);
            callback.surfaceChanged(this, PixelFormat.RGBA_8888, 1280, 720);
        }
    }

    void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out, the screen shows " + shown);
            }
            sleep(2);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a frame that shows this text, and gives all that frame's text. */
    List<String> shows(String text) {
        waitFor(() -> shown.contains(text));
        return shown;
    }

    /** The text of a frame begun after this call. */
    List<String> nextFrame() {
        int seen = frames;
        waitFor(() -> frames > seen + 1);
        return shown;
    }

    void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        activity.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Start, then Easy, Normal or Hard (Game.DIFF_*). */
    void newGame(int difficulty) {
        tap(640, 460);
        choose(difficulty);
    }

    void choose(int difficulty) {
        tap(new int[] {320, 640, 960}[difficulty - 1], difficulty == Game.DIFF_NORMAL ? 460 : 290);
    }

    /** Taps a tile of the bottom row, 42 to 54. */
    void tapTile(int tile) {
        tap(136 + 84 * (tile - 42), 440);
    }

    void tapTiles(int first, int last) {
        for (int tile = first; tile <= last; tile++) {
            tapTile(tile);
        }
    }

    void tapWild(int pile) {
        tap(808 + 84 * pile, 546);
    }

    /** Taps Submit and waits until the game has taken the word off the line. */
    void submit() {
        tap(1100, 650);
        waitFor(() -> game.cw.length() == 0);
    }

    /** Lays these letters on the board from this tile on. */
    void setTiles(String letters, int first) {
        for (int i = 0; i < letters.length(); i++) {
            ((int[]) get("blocks"))[first + i] = Game.letterIndex(letters.charAt(i));
        }
    }

    /** Takes every board tile but the last three away, as if played, then plays "cat" there. */
    List<String> clearBoard() {
        java.util.Arrays.fill(blockState(), 0, 52, Game.HIDDEN);
        setTiles("cat", 52);
        tapTiles(52, 54);
        submit();
        return shows("BOARD COMPLETE");
    }

    void setWild(int pile, String letters) {
        game.wildTiles[pile] = new StringBuffer(letters);
        game.wildFaceUp[pile] = Game.letterIndex(letters.charAt(letters.length() - 1));
    }

    int[] blockState() {
        return (int[]) get("blockState");
    }

    Object get(String name) {
        try {
            Field field = Game.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(game);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    void close() {
        controller.pause().stop().destroy();
    }

    /** Runs with the game thread held between frames. */
    void betweenFrames(Runnable task) {
        frame.lock();
        try {
            task.run();
        } finally {
            frame.unlock();
        }
    }

    @Override
    public Canvas lockCanvas() {
        return lockCanvas(null);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        frame.lock();
        drawing = new ArrayList<String>();
        return new Canvas(screen) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawing.add(text);
                super.drawText(text, x, y, paint);
            }
        };
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        shown = drawing;
        frames++;
        frame.unlock();
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, 1280, 720);
    }
}
