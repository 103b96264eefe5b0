/*
 * Drives the tutorial under Robolectric, starting from the game's demo button. It opens the demo
 * with the intent the game sends and idles the main looper so the first posted initialize runs. It
 * then taps one tile to select and deselect it. Next it plays the four scripted pairs, checking
 * each path overlay, sound and following tip. Finally it checks that the board is gone, that the
 * end sound played, and that the activity finishes only after its delay.
 */
package com.dallara.pairup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.dallara.pairup.checkers.DemoChecker;
import com.dallara.pairup.common.DemoActivity;
import com.dallara.pairup.common.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the tutorial from its first tip to its end by taps. Also the README's way to start it.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    @Test
    public void demoRunsThroughItsStagesByTaps() {
        // The game screen's button opens the demo.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.findViewById(R.id.demo).performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), intent.getComponent().getClassName());
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class, intent).setup().get();
        // Runs the Runnable that onCreate posts to the board; without it there would be no tip and
        // no tiles yet.
        shadowOf(Looper.getMainLooper()).idle();
        DemoBoard board = (DemoBoard) activity.findViewById(R.id.demo_board);
        TextView tips = (TextView) activity.findViewById(R.id.tips);
        View path = activity.findViewById(R.id.path);
        // soundPool has package access, which lets this test, in the same package, reach it
        // through its shadow.
        ShadowSoundPool sounds = shadowOf(board.soundPool);
        assertEquals(activity.getString(R.string.tip_1), tips.getText().toString());

        // Only DemoChecker tiles are collected, so the brick cells are skipped.
        DemoChecker first = imageCheckers(board).get(0);
        first.performClick();
        assertTrue(first.isSelected());
        assertTrue(sounds.wasResourcePlayed(R.raw.select));
        first.performClick();
        assertFalse(first.isSelected());
        assertTrue(sounds.wasResourcePlayed(R.raw.deselect));
        // Selecting and deselecting one tile must not count as a pair.
        assertFalse(sounds.wasResourcePlayed(R.raw.pair));

        int[] nextTips = { R.string.tip_2, R.string.tip_3, R.string.tip_4, R.string.tip_5 };
        for (int tip : nextTips) {
            // Three cells of 80 px by two: the size the paths are built for.
            assertEquals(240, board.getWidth());
            assertEquals(160, board.getHeight());
            List<DemoChecker> pair = imageCheckers(board);
            // Each tutorial stage shows exactly two tappable tiles.
            assertEquals(2, pair.size());
            pair.get(0).performClick();
            pair.get(1).performClick();
            assertNotNull(path.getBackground());
            assertTrue(sounds.wasResourcePlayed(R.raw.pair));
            // One second matches PATH_MILLIS, after which the overlay is cleared and the next
            // stage's tip appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(path.getBackground());
            assertEquals(activity.getString(tip), tips.getText().toString());
        }
        assertEquals(View.GONE, board.getVisibility());
        assertTrue(sounds.wasResourcePlayed(R.raw.demo_over));
        assertFalse(activity.isFinishing());
        // Three seconds matches GAME_OVER_MILLIS, the delay before the demo finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    /**
     * Walks the board's rows in order and returns its DemoChecker cells row by row, left to right.
     */
    private static List<DemoChecker> imageCheckers(DemoBoard board) {
        List<DemoChecker> checkers = new ArrayList<DemoChecker>();
        for (int row = 0; row < board.getChildCount(); row++) {
            TableRow cells = (TableRow) board.getChildAt(row);
            for (int col = 0; col < cells.getChildCount(); col++) {
                if (cells.getChildAt(col) instanceof DemoChecker) {
                    checkers.add((DemoChecker) cells.getChildAt(col));
                }
            }
        }
        return checkers;
    }
}
