/*
 * Checks where the stage strategies put tiles on the game's 8x6 board. setUp starts GameActivity
 * and records in before the tile standing in each cell, so the tests name tiles by their starting
 * cell. Each test builds a strategy directly and eliminates a pair, which skips onClick's colour
 * check, so the pair need not share a colour. assertPlace checks both that the tile is the view in
 * that cell and that its recorded row and column agree; assertHidden also requires INVISIBLE.
 */
package com.dallara.pairup.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TableRow;

import com.dallara.pairup.R;
import com.dallara.pairup.checkers.Checker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The collapse rules and the order the stages eliminate in, on a real 8x6 board.
 */
@RunWith(RobolectricTestRunner.class)
public class EliminateStrategyTest {

    private CheckerBoard board;
    private Checker[][] before;

    @Before
    public void setUp() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        board = (CheckerBoard) activity.findViewById(R.id.board);
        // The snapshot is taken before any elimination, since at() always reads the current
        // layout.
        before = new Checker[8][6];
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 6; col++) {
                before[row][col] = at(row, col);
            }
        }
    }

    @Test
    public void collapseDownGathersAtTheTopUpperCheckerFirst() {
        // The lower checker is passed first: the order rule must still take the upper one first,
        // or it would stop below the other hidden checker and leave a gap.
        new EliminateStrategy.Stage2EliminateStrategy(board).eliminate(before[5][1], before[2][1]);
        // Traced: the hidden pair fills rows 0 and 1, the visible tiles from rows 0, 1, 3 and 4
        // slide down to rows 2 to 5, and row 6 stays where it was.
        assertHidden(before[2][1], 0, 1);
        assertHidden(before[5][1], 1, 1);
        assertPlace(before[0][1], 2, 1);
        assertPlace(before[1][1], 3, 1);
        assertPlace(before[3][1], 4, 1);
        assertPlace(before[4][1], 5, 1);
        assertPlace(before[6][1], 6, 1);
    }

    @Test
    public void collapsesStopAtTheirBoundaryAndAtHiddenCheckers() {
        // Stage 4 splits each column at the middle: rows 0 to 3 gather hidden tiles at row 3, and
        // rows 4 to 7 gather them at row 4.
        EliminateStrategy middle = new EliminateStrategy.Stage4EliminateStrategy(board);
        // Top half: collapseUp sinks the checker to row 3; bottom half: collapseDown raises it to 4.
        middle.eliminate(before[1][2], before[6][2]);
        assertHidden(before[1][2], 3, 2);
        assertPlace(before[2][2], 1, 2);
        assertPlace(before[3][2], 2, 2);
        assertPlace(before[0][2], 0, 2);
        assertHidden(before[6][2], 4, 2);
        assertPlace(before[4][2], 5, 2);
        assertPlace(before[5][2], 6, 2);
        assertPlace(before[7][2], 7, 2);
        // A later pair in the same column stops at the hidden ones already gathered.
        middle.eliminate(before[0][2], before[7][2]);
        // In the top half, before[0][2] now stops at row 2, above the hidden tile already at row
        // 3, and before[2][2] rises to row 0.
        assertHidden(before[0][2], 2, 2);
        assertHidden(before[7][2], 5, 2);
        assertPlace(before[2][2], 0, 2);
        assertPlace(before[5][2], 7, 2);
    }

    @Test
    public void collapseHorizontallyGathersTowardBoundaryBothWays() {
        // Stage 18 splits each row between columns 2 and 3: the left hidden tile gathers at column
        // 2, the right at column 3, and the visible tiles slide outward.
        new EliminateStrategy.Stage18EliminateStrategy(board).eliminate(before[0][0], before[0][5]);
        assertHidden(before[0][0], 0, 2);
        assertHidden(before[0][5], 0, 3);
        assertPlace(before[0][1], 0, 0);
        assertPlace(before[0][2], 0, 1);
        assertPlace(before[0][3], 0, 4);
        assertPlace(before[0][4], 0, 5);
    }

    @Test
    public void combinedStageSlidesAlongTheRowTheVerticalCollapseEndsIn() {
        // Traced: both hidden tiles first rise to row 0, which pushes before[0][0] down to row 1.
        // Row 0 then slides, so the hidden tiles end in columns 5 and 4 and the visible ones move
        // left.
        new EliminateStrategy.Stage5EliminateStrategy(board).eliminate(before[3][0], before[5][2]);
        assertHidden(before[3][0], 0, 5);
        assertHidden(before[5][2], 0, 4);
        assertPlace(before[0][0], 1, 0);
        assertPlace(before[0][1], 0, 0);
        assertPlace(before[0][5], 0, 3);
        assertPlace(before[4][2], 5, 2);
    }

    private Checker at(int row, int col) {
        // The adapter's rows are the ones the layout shows, so this reads the live board.
        TableRow[] rows = board.getAdapter().getBoard();
        return (Checker) rows[row].getChildAt(col);
    }

    private void assertPlace(Checker checker, int row, int col) {
        assertSame(checker, at(row, col));
        assertEquals(row, checker.getRow());
        assertEquals(col, checker.getColumn());
    }

    private void assertHidden(Checker checker, int row, int col) {
        assertEquals(View.INVISIBLE, checker.getVisibility());
        assertPlace(checker, row, col);
    }
}
