/*
 * Removes a matched pair from the board, then shifts the remaining tiles in a stage-specific
 * direction. The public two-argument eliminate drops both checkers from the color map, hides them,
 * and calls the one-argument eliminate on each. The order follows checker1First, which every stage
 * subclass except the first sets before delegating. The one-argument hooks combine three helpers:
 * collapseDown and collapseUp move views between TableRows, and collapseHorizontally reorders a
 * single row. In each, the hidden checker is pushed toward a boundary while collapsible tiles
 * slide into its place. The color map and the row array are taken from the adapter of the given
 * CheckerBoard.
 */
package com.dallara.pairup.common;

import android.view.View;
import android.widget.TableRow;

import com.dallara.pairup.checkers.AbstractChecker;
import com.dallara.pairup.checkers.Checker;

import java.util.List;
import java.util.Map;

public abstract class EliminateStrategy {

    /**
     * Hides the pair but moves no tiles; checker1First stays at its default false and has no
     * effect here.
     */
    public static class Stage1EliminateStrategy extends EliminateStrategy {

        public Stage1EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }

        @Override
        protected void eliminate(Checker checker) { }
    }
    
    public static class Stage2EliminateStrategy extends EliminateStrategy {

        public Stage2EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }

        @Override
        public void eliminate(Checker checker1, Checker checker2) {
            // Tiles fall and each hidden checker rises to row 0; the upper checker of the pair is
            // collapsed first.
            checker1First = checker1.getRow() < checker2.getRow();
            super.eliminate(checker1, checker2);
        }
        
        @Override
        protected void eliminate(Checker checker) {
            collapseDown(checker, 0);
        }
    }

    public static class Stage3EliminateStrategy extends EliminateStrategy {

        public Stage3EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }
        
        @Override
        public void eliminate(Checker checker1, Checker checker2) {
            // Tiles slide left and gaps gather at the last column; the right-hand checker goes
            // first.
            checker1First = checker1.getColumn() > checker2.getColumn();
            super.eliminate(checker1, checker2);
        }

        @Override
        protected void eliminate(Checker checker) {
            collapseHorizontally(checker, true, board[0].getChildCount() - 1);
        }
    }

    public static class Stage4EliminateStrategy extends EliminateStrategy {

        public Stage4EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }
        
        @Override
        public void eliminate(Checker checker1, Checker checker2) {
            // offset is the last row of the top half. With 8 rows it is 3, so rows 0-3 are top and
            // 4-7 bottom; with 7 rows it is 2, and the bottom half gets four rows. The checker
            // nearer that middle line goes first.
            int offset = board.length / 2 - 1;
            checker1First = Math.abs(offset - checker1.getRow()) < Math.abs(offset - checker2.getRow());
            super.eliminate(checker1, checker2);
        }

        @Override
        protected void eliminate(Checker checker) {
            final int offset = board.length / 2 - 1;
            int row = checker.getRow();
            // Tiles move away from the middle. A top-half checker sinks to row offset as the tiles
            // beneath it rise, and a bottom-half one rises to offset + 1 as the tiles above it
            // drop, so gaps gather in the center.
            if (row <= offset) {
                collapseUp(checker, offset);
            } else {
                collapseDown(checker, offset + 1);
            }
        }
    }

    public static class Stage5EliminateStrategy extends EliminateStrategy {

        public Stage5EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }
        
        @Override
        public void eliminate(Checker checker1, Checker checker2) {
            // Checker1 goes first if it is higher or further right. For example, with checker1 at
            // row 2, column 1 and checker2 at row 4, column 3, the row test alone picks checker1.
            checker1First = checker1.getRow() < checker2.getRow() || checker1.getColumn() > checker2.getColumn();
            super.eliminate(checker1, checker2);
        }

        @Override
        protected void eliminate(Checker checker) {
            // Tiles fall, then slide left along the checker's new row, so gaps end at the top and
            // at the right end of that row.
            collapseDown(checker, 0);
            collapseHorizontally(checker, true, board[0].getChildCount() - 1);
        }
    }

    public static class Stage6EliminateStrategy extends EliminateStrategy {

        public Stage6EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }
        
        @Override
        public void eliminate(Checker checker1, Checker checker2) {
            // Columns 0 to offset form the left half; with 6 columns offset is 2.
            int offset = board[0].getChildCount() / 2 - 1;
            boolean checker1InLeftHalf = checker1.getColumn() <= offset;
            boolean checker2InLeftHalf = checker2.getColumn() <= offset;
            // Order is fixed only when both checkers share a half: upper first on the left, lower
            // first on the right. Otherwise checker2 goes first.
            checker1First = checker1InLeftHalf && checker2InLeftHalf && checker1.getRow() < checker2.getRow()
                    || !checker1InLeftHalf && !checker2InLeftHalf && checker1.getRow() > checker2.getRow();
            super.eliminate(checker1, checker2);
        }
        
        @Override
        protected void eliminate(Checker checker) {
            int offset = board[0].getChildCount() / 2 - 1;
            int col = checker.getColumn();
            // Left-half columns fall toward the bottom, and right-half columns rise toward the
            // last row.
            if (col <= offset) {
                collapseDown(checker, 0);
            } else {
                collapseUp(checker, board.length - 1);
            }
        }
    }

    public static class Stage7EliminateStrategy extends EliminateStrategy {

        public Stage7EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }
        
        @Override
        public void eliminate(Checker checker1, Checker checker2) {
            int offset = board.length / 2 - 1;
            boolean checker1InTopHalf = checker1.getRow() <= offset;
            boolean checker2InTopHalf = checker2.getRow() <= offset;
            // In the top half the right-hand checker goes first, in the bottom half the left-hand
            // one; mixed halves leave checker2 first.
            checker1First = checker1InTopHalf && checker2InTopHalf && checker1.getColumn() > checker2.getColumn()
                    || !checker1InTopHalf && !checker2InTopHalf && checker1.getColumn() < checker2.getColumn();
            super.eliminate(checker1, checker2);
        }

        @Override
        protected void eliminate(Checker checker) {
            final int offset = board.length / 2 - 1;
            int row = checker.getRow();
            // Top-half rows slide left with gaps at the last column; bottom-half rows slide right
            // with gaps at column 0.
            collapseHorizontally(checker, row <= offset, row <= offset ? board[0].getChildCount() - 1 : 0);
        }
    }

    public static class Stage8EliminateStrategy extends EliminateStrategy {

        public Stage8EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }
        
        @Override
        public void eliminate(Checker checker1, Checker checker2) {
            int offset = board.length / 2 - 1;
            // The checker farther from the middle row goes first.
            checker1First = Math.abs(offset - checker1.getRow()) > Math.abs(offset - checker2.getRow());
            super.eliminate(checker1, checker2);
        }

        @Override
        protected void eliminate(Checker checker) {
            final int offset = board.length / 2 - 1;
            int row = checker.getRow();
            // Top-half tiles drop toward the middle as the checker rises to row 0; bottom-half
            // tiles rise toward the middle as it sinks to the last row.
            if (row <= offset) {
                collapseDown(checker, 0);
            } else {
                collapseUp(checker, board.length - 1);
            }
        }
    }

    public static class Stage9EliminateStrategy extends EliminateStrategy {

        public Stage9EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }
        
        @Override
        public void eliminate(Checker checker1, Checker checker2) {
            checker1First = checker1.getRow() > checker2.getRow() || checker1.getColumn() < checker2.getColumn();
            super.eliminate(checker1, checker2);
        }

        @Override
        protected void eliminate(Checker checker) {
            // Tiles rise, then slide right in the checker's new row, so gaps gather at the bottom
            // and at column 0.
            collapseUp(checker, board.length - 1);
            collapseHorizontally(checker, false, 0);
        }
    }

    public static class Stage10EliminateStrategy extends EliminateStrategy {

        public Stage10EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }
        
        @Override
        public void eliminate(Checker checker1, Checker checker2) {
            int offset = board.length / 2 - 1;
            checker1First = Math.abs(offset - checker1.getRow()) > Math.abs(offset - checker2.getRow()) || checker1.getColumn() < checker2.getColumn();
            super.eliminate(checker1, checker2);
        }

        @Override
        protected void eliminate(Checker checker) {
            final int offset = board.length / 2 - 1;
            int row = checker.getRow();
            // Same vertical split as stage 8, followed by a slide to the right.
            if (row <= offset) {
                collapseDown(checker, 0);
            } else {
                collapseUp(checker, board.length - 1);
            }
            collapseHorizontally(checker, false, 0);
        }
    }
    
    public static class Stage11EliminateStrategy extends EliminateStrategy {

        public Stage11EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }
        
        @Override
        public void eliminate(Checker checker1, Checker checker2) {
            int offset = board[0].getChildCount() / 2 - 1;
            // The checker farther from the middle column goes first.
            checker1First = Math.abs(offset - checker1.getColumn()) > Math.abs(offset - checker2.getColumn());
            super.eliminate(checker1, checker2);
        }

        @Override
        protected void eliminate(Checker checker) {
            final int offset = board[0].getChildCount() / 2 - 1;
            int col = checker.getColumn();
            // Rows pull toward the center: left-half tiles slide right, leaving gaps at column 0,
            // and right-half tiles slide left, leaving gaps at the last column.
            if (col <= offset) {
                collapseHorizontally(checker, false, 0);
            } else {
                collapseHorizontally(checker, true, board[0].getChildCount() - 1);
            }
        }
    }

    public static class Stage12EliminateStrategy extends EliminateStrategy {

        public Stage12EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }
        
        @Override
        public void eliminate(Checker checker1, Checker checker2) {
            // Tiles rise and gaps gather at the bottom; the lower checker is collapsed first.
            checker1First = checker1.getRow() > checker2.getRow();
            super.eliminate(checker1, checker2);
        }

        @Override
        protected void eliminate(Checker checker) {
            collapseUp(checker, board.length - 1);
        }
    }

    public static class Stage13EliminateStrategy extends EliminateStrategy {

        public Stage13EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }
        
        @Override
        public void eliminate(Checker checker1, Checker checker2) {
            // Tiles slide right and gaps gather at column 0; the left checker goes first.
            checker1First = checker1.getColumn() < checker2.getColumn();
            super.eliminate(checker1, checker2);
        }

        @Override
        protected void eliminate(Checker checker) {
            collapseHorizontally(checker, false, 0);
        }
    }

    public static class Stage14EliminateStrategy extends EliminateStrategy {

        public Stage14EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }
        
        @Override
        public void eliminate(Checker checker1, Checker checker2) {
            int offset = board.length / 2 - 1;
            boolean checker1InTopHalf = checker1.getRow() <= offset;
            boolean checker2InTopHalf = checker2.getRow() <= offset;
            checker1First = checker1InTopHalf && checker2InTopHalf && checker1.getColumn() < checker2.getColumn()
                    || !checker1InTopHalf && !checker2InTopHalf && checker1.getColumn() > checker2.getColumn();
            super.eliminate(checker1, checker2);
        }

        @Override
        protected void eliminate(Checker checker) {
            int row = checker.getRow();
            final int offset = board.length / 2 - 1;
            // Top-half rows slide right with gaps at column 0; bottom-half rows slide left with
            // gaps at the last column.
            collapseHorizontally(checker, row > offset, row > offset ? board[0].getChildCount() - 1 : 0);
        }
    }

    public static class Stage15EliminateStrategy extends EliminateStrategy {

        public Stage15EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }
        
        @Override
        public void eliminate(Checker checker1, Checker checker2) {
            int offset = board[0].getChildCount() / 2 - 1;
            boolean checker1InLeftHalf = checker1.getColumn() <= offset;
            boolean checker2InLeftHalf = checker2.getColumn() <= offset;
            checker1First = checker1InLeftHalf && checker2InLeftHalf && checker1.getRow() > checker2.getRow()
                    || !checker1InLeftHalf && !checker2InLeftHalf && checker1.getRow() < checker2.getRow();
            super.eliminate(checker1, checker2);
        }

        @Override
        protected void eliminate(Checker checker) {
            final int offset = board[0].getChildCount() / 2 - 1;
            int col = checker.getColumn();
            // Right-half columns fall toward row 0 gaps, and left-half columns rise with gaps at
            // the last row.
            if (col > offset) {
                collapseDown(checker, 0);
            } else {
                collapseUp(checker, board.length - 1);
            }
        }
    }

    public static class Stage16EliminateStrategy extends EliminateStrategy {

        public Stage16EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }
        
        @Override
        public void eliminate(Checker checker1, Checker checker2) {
            int offset = board.length / 2 - 1;
            checker1First = Math.abs(offset - checker1.getRow()) < Math.abs(offset - checker2.getRow()) || checker1.getColumn() > checker2.getColumn();
            super.eliminate(checker1, checker2);
        }

        @Override
        protected void eliminate(Checker checker) {
            final int offset = board.length / 2 - 1;
            int row = checker.getRow();
            if (row <= offset) {
                collapseUp(checker, offset);
            } else {
                collapseDown(checker, offset + 1);
            }
            // Stage 4's split away from the middle row, then a slide to the left.
            collapseHorizontally(checker, true, board[0].getChildCount() - 1);
        }
    }
    
    public static class Stage17EliminateStrategy extends EliminateStrategy {

        public Stage17EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }
        
        @Override
        public void eliminate(Checker checker1, Checker checker2) {
            int offsetRows = board.length / 2 - 1;
            int offsetCols = board[0].getChildCount() / 2 - 1;
            // Checker1 goes first if it is nearer the middle row or nearer the middle column than
            // checker2.
            checker1First = Math.abs(offsetRows - checker1.getRow()) < Math.abs(offsetRows - checker2.getRow()) || Math.abs(offsetCols - checker1.getColumn()) < Math.abs(offsetCols - checker2.getColumn());
            super.eliminate(checker1, checker2);
        }

        @Override
        protected void eliminate(Checker checker) {
            final int offsetRows = board.length / 2 - 1;
            final int offsetCols = board[0].getChildCount() / 2 - 1;
            int row = checker.getRow();
            if (row <= offsetRows) {
                collapseUp(checker, offsetRows);
            } else {
                collapseDown(checker, offsetRows + 1);
            }
            int col = checker.getColumn();
            if (col <= offsetCols) {
                // Tiles move toward the outer edges on both axes. With 8 columns offsetCols is 3,
                // so a left-half checker stops at column 3 and a right-half one at column 4.
                collapseHorizontally(checker, true, offsetCols);
            } else {
                collapseHorizontally(checker, false, offsetCols + 1);
            }
        }
    }
    
    public static class Stage18EliminateStrategy extends EliminateStrategy {

        public Stage18EliminateStrategy(CheckerBoard checkerBoard) {
            super(checkerBoard);
        }
        
        @Override
        public void eliminate(Checker checker1, Checker checker2) {
            int offsetCols = board[0].getChildCount() / 2 - 1;
            checker1First = Math.abs(offsetCols - checker1.getColumn()) < Math.abs(offsetCols - checker2.getColumn());
            super.eliminate(checker1, checker2);
        }

        @Override
        protected void eliminate(Checker checker) {
            final int offsetCols = board[0].getChildCount() / 2 - 1;
            boolean left = checker.getColumn() <= offsetCols;
            // Only the horizontal half of stage 17: tiles pull outward and gaps gather at the two
            // middle columns.
            collapseHorizontally(checker, left, checker.getColumn() <= offsetCols ? offsetCols : offsetCols + 1);
        }
    }
    
    /**
     * colorMap and board are read from this adapter once, in the constructor.
     */
    protected ImageAdapter imageAdapter;
    /**
     * Maps a color to the checkers of that color still listed; an entry is dropped once its list
     * empties.
     */
    protected Map<Integer, List<Checker>> colorMap; 
    /**
     * One TableRow per board row. Every collapse indexes it as board[row].getChildAt(col), so each
     * row's views must stay ordered by column.
     */
    TableRow[] board;
    /**
     * Set by each stage's two-argument eliminate just before it calls super; true means checker1
     * is collapsed before checker2.
     */
    protected boolean checker1First;

    public EliminateStrategy(CheckerBoard checkerBoard) {
        this.imageAdapter = checkerBoard.getAdapter();
        this.colorMap = imageAdapter.getColorMap();
        this.board = imageAdapter.getBoard();
    }
    
    public void eliminate(Checker checker1, Checker checker2) {
        // Both checkers are looked up under checker1's color. If that color has no entry, the map
        // is left alone, but the checkers are still hidden and collapsed.
        List<Checker> checkers = colorMap.get(checker1.getColor());
        if (checkers != null) {
            checkers.remove(checker1);
            checkers.remove(checker2);
            if (checkers.isEmpty()) {
                colorMap.remove(checker1.getColor());
            }
        }
        checker1.setVisibility(View.INVISIBLE);
        checker2.setVisibility(View.INVISIBLE);

        // Order matters because the first collapse can shift the tiles between it and its
        // boundary, while the second checker's row and column are read only when its own collapse
        // starts.
        Checker first = checker1First ? checker1 : checker2;
        Checker second = !checker1First ? checker1 : checker2;
        eliminate(first);
        eliminate(second);
    }
    
    protected abstract void eliminate(Checker checker);

    /**
     * Moves the hidden checker up toward boundaryRow while the collapsible tiles above it drop one
     * row each. Example: checker at row 3, boundary 0, rows 0-2 collapsible; the tiles from rows
     * 2, 1 and 0 move to rows 3, 2 and 1, and the checker lands in row 0. If row 1 held a
     * non-collapsible tile, only row 2's tile drops, and the checker stays in row 2.
     */
    protected void collapseDown(Checker checker, int boundaryRow) {
        int col = checker.getColumn();
        int row = checker.getRow();
        // Removing first shifts the row's later views left, freeing index col for the tile coming
        // down.
        board[row].removeViewAt(col);
        
        AbstractChecker nextTile = row > boundaryRow ? (AbstractChecker) board[row - 1].getChildAt(col) : null;
        // nextTile is null at the boundary, but row > boundaryRow is tested first, so the null is
        // never dereferenced.
        while (row > boundaryRow && nextTile.isCollapsible()) {
            board[row - 1].removeView(nextTile);
            board[row].addView(nextTile, col);
            nextTile.moveTo(row, col);
            --row;
            nextTile = row > boundaryRow ? (AbstractChecker) board[row - 1].getChildAt(col) : null;
        }
        // A checker at or above the boundary is put back where it was.
        board[row].addView(checker, col);
        checker.moveTo(row, col);
    }
    
    /**
     * Mirror of collapseDown: the checker sinks toward boundaryRow while the tiles below rise.
     * With the checker in row 1, boundary 3 and rows 2 and 3 collapsible, those tiles move to rows
     * 1 and 2, and the checker ends in row 3.
     */
    protected void collapseUp(Checker checker, int boundaryRow) {
        int col = checker.getColumn();
        int row = checker.getRow();
        board[row].removeViewAt(col);
        
        AbstractChecker nextTile = row < boundaryRow ? (AbstractChecker) board[row + 1].getChildAt(col) : null;
        while (row < boundaryRow && nextTile.isCollapsible()) {
            board[row + 1].removeView(nextTile);
            board[row].addView(nextTile, col);
            nextTile.moveTo(row, col);
            ++row;
            nextTile = row < boundaryRow ? (AbstractChecker) board[row + 1].getChildAt(col) : null;
        }
        board[row].addView(checker, col);
        checker.moveTo(row, col);
    }

    /**
     * Works within one row. With left true, collapsible tiles to the checker's right shift one
     * column left and the checker goes toward boundaryCol on the right; with left false, the
     * reverse. The loop changes only logical positions; the views are reordered once at the end.
     */
    protected void collapseHorizontally(Checker checker, boolean left, int boundaryCol) {
        int col = checker.getColumn();
        int row = checker.getRow();
        final int step = left ? 1 : -1;
        // Looking past boundaryCol yields null, which also ends the loop when the checker starts
        // on the boundary.
        AbstractChecker nextTile = (AbstractChecker) (left ? (col < boundaryCol ? board[row].getChildAt(col + 1) : null) : (col > boundaryCol ? board[row].getChildAt(col - 1) : null));
        while (nextTile != null && nextTile.isCollapsible()) {
            nextTile.moveTo(row, col);
            col += step;
            nextTile = left ? (col < boundaryCol ? (AbstractChecker) board[row].getChildAt(col + 1) : null) : (col > boundaryCol ? (AbstractChecker) board[row].getChildAt(col - 1) : null);
        }
        // Removing the checker shifts later views one index left, so reinserting at the final col
        // places it just past the slid tiles. Example: five columns, checker at 1, left true,
        // boundary 4, all collapsible; the tiles at 2, 3 and 4 take columns 1, 2 and 3, and the
        // checker goes to 4.
        board[row].removeView(checker);
        board[row].addView(checker, col);
        checker.moveTo(row, col);
    }
}
