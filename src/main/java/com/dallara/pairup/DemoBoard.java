package com.dallara.pairup;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import com.dallara.pairup.checkers.AbstractChecker;
import com.dallara.pairup.checkers.DemoChecker;
import com.dallara.pairup.checkers.EmptyChecker;

/**
 * The app's tutorial board: its tips, tile images and sounds.
 */
public class DemoBoard extends com.dallara.pairup.common.DemoBoard {

    final SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    // Sound number, as DemoBoard plays it, to the loaded sound.
    private final SparseIntArray sounds = new SparseIntArray();

    public DemoBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        tip_1 = R.string.tip_1;
        tip_2 = R.string.tip_2;
        tip_3 = R.string.tip_3;
        tip_4 = R.string.tip_4;
        tip_5 = R.string.tip_5;
        sounds.put(0, soundPool.load(context, R.raw.select, 1));
        sounds.put(1, soundPool.load(context, R.raw.pair, 1));
        sounds.put(2, soundPool.load(context, R.raw.deselect, 1));
        sounds.put(1000, soundPool.load(context, R.raw.demo_over, 1));
    }

    @Override
    protected AbstractChecker createImageChecker() {
        DemoChecker checker = new DemoChecker(getContext(), this);
        checker.setImageResource(R.drawable.tile_red);
        return checker;
    }

    @Override
    protected AbstractChecker createBrickChecker() {
        // An empty cell takes no taps; the image makes it a brick.
        EmptyChecker brick = new EmptyChecker(getContext(), 80, 80);
        brick.setImageResource(R.drawable.brick);
        return brick;
    }

    @Override
    public void playSound(int number) {
        soundPool.play(sounds.get(number), 1, 1, 0, 0, 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The board leaves with its activity, so its sounds go too.
        super.onDetachedFromWindow();
        soundPool.release();
    }
}
