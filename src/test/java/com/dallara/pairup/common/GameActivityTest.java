/*
 * Plays the game the way a user would, by performClick. One test checks selecting, deselecting, a
 * tap on another colour moving the selection, and a matching pair being hidden and dropped from
 * its colour list. The other clears all 18 boards in turn, then checks that the title is back at
 * stage 1 and that a full six-colour map was dealt. clearBoard checks after each pair that every
 * cell's tile reports its own row and column.
 */
package com.dallara.pairup.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TableRow;

import com.dallara.pairup.R;
import com.dallara.pairup.checkers.Checker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Starts the game as a user would and plays it by taps. Also the README's way to start the app.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private GameActivity activity;
    private CheckerBoard board;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        board = (CheckerBoard) activity.findViewById(R.id.board);
    }

    @Test
    public void tapsPairTilesOfOneColourOnly() {
        assertEquals("Stage 1", activity.getTitle().toString());
        // This is the adapter's live list for colour 0, so the later size checks see the removals.
        List<Checker> red = board.getAdapter().getColorMap().get(0);
        Checker first = red.get(0);
        Checker twin = red.get(1);
        Checker other = board.getAdapter().getColorMap().get(1).get(0);

        first.performClick();
        assertTrue(first.isSelected());
        first.performClick();
        assertFalse(first.isSelected());

        first.performClick();
        other.performClick();
        assertFalse(first.isSelected());
        assertTrue(other.isSelected());
        assertEquals(View.VISIBLE, first.getVisibility());
        // A mismatched tap leaves the colour's 8 tiles (48 / 6) untouched.
        assertEquals(8, red.size());

        // Tapping other deselects it, so first starts a fresh selection and twin completes the
        // pair.
        other.performClick();
        first.performClick();
        twin.performClick();
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertEquals(View.INVISIBLE, twin.getVisibility());
        assertFalse(red.contains(first) || red.contains(twin));
        // The pair leaves the list: 8 - 2 = 6.
        assertEquals(6, red.size());
    }

    @Test
    public void clearedBoardsPlayEveryStageThenStartAgain() {
        for (int stage = 1; stage <= 18; stage++) {
            assertEquals("Stage " + stage, activity.getTitle().toString());
            if (stage == 2) {
                // Stage 2's strategy sends the hidden pair to the top row.
                Checker[] pair = pairInTwoColumns();
                pair[0].performClick();
                pair[1].performClick();
                // Because the two tiles are in different columns, each rises to the top of its own
                // column; in one column they would end in rows 0 and 1.
                assertEquals(0, pair[0].getRow());
                assertEquals(0, pair[1].getRow());
            }
            clearBoard();
        }
        assertEquals("Stage 1", activity.getTitle().toString());
        // Clearing stage 18 leads to startStage(18 % 18 + 1 = 1), which deals a fresh board with
        // all six colours.
        assertEquals(6, board.getAdapter().getColorMap().size());
    }

    /** Two tiles of one colour in different columns, which eight tiles in six columns hold. */
    private Checker[] pairInTwoColumns() {
        // Returns the first tile together with the first later tile that is in another column, and
        // fails if all of colour 0 share one column.
        List<Checker> tiles = board.getAdapter().getColorMap().get(0);
        for (Checker checker : tiles) {
            if (checker.getColumn() != tiles.get(0).getColumn()) {
                return new Checker[] { tiles.get(0), checker };
            }
        }
        throw new AssertionError("one colour in one column");
    }

    /** Taps out the pairs left, checking that each tile stands where it says it does. */
    private void clearBoard() {
        TableRow[] rows = board.getAdapter().getBoard();
        int pairs = 0;
        for (List<Checker> tiles : board.getAdapter().getColorMap().values()) {
            // Every colour list holds an even number of tiles, so halving it gives that colour's
            // pairs left.
            pairs += tiles.size() / 2;
        }
        for (; pairs > 0; pairs--) {
            // The first two tiles of a colour always match, so onClick passes them to the
            // strategy.
            List<Checker> tiles = board.getAdapter().getColorMap().values().iterator().next();
            tiles.get(0).performClick();
            tiles.get(1).performClick();
            for (int row = 0; row < rows.length; row++) {
                // Every row still holds 6 views, so the collapses move tiles around rather than
                // drop them.
                assertEquals(6, rows[row].getChildCount());
                for (int col = 0; col < 6; col++) {
                    Checker checker = (Checker) rows[row].getChildAt(col);
                    assertEquals(row, checker.getRow());
                    assertEquals(col, checker.getColumn());
                }
            }
        }
    }
}
