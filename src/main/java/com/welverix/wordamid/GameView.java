package com.welverix.wordamid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the game draws on. It creates the Game, starts its thread once the surface exists,
 * and hands it the view's size and touches.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback {
    private Game game;

    public GameView(Context context) {
        super(context);
        getHolder().addCallback(this);
        game = new Game(getHolder(), context, new Handler(Looper.getMainLooper()));
        game.setView(this);
        setFocusable(true);
    }

    public Game getGame() {
        return game;
    }

    /**
     * The surface is created again when the app comes back; the same thread keeps running then.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        game.setRunning(true);
        if (game.getState() == Thread.State.NEW) {
            game.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        game.setSurfaceSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        game.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return game.doTouchEvent(event);
    }
}
