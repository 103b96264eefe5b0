/*
 * Drives a scripted tutorial on a small two-row board. Each call to initialize advances a stage
 * counter, rebuilds the rows from image, brick and empty checkers, draws a Path through the
 * centers of the cells the pair connects, and shows the matching tip string. Clicks reach
 * handleClick, which pairs the first and second selected checkers and hands the stage's path to
 * the activity. The fifth call adds no checkers; it hides the board and asks the activity to end
 * the game. Subclasses supply the image and brick checkers, the tip resource ids and the sound
 * playback.
 */
package com.dallara.pairup.common;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dallara.pairup.checkers.AbstractChecker;
import com.dallara.pairup.checkers.DemoChecker;
import com.dallara.pairup.checkers.EmptyChecker;

public abstract class DemoBoard extends TableLayout {
    
    /**
     * Shared by every instance and built once in the static block. The translation is
     * post-concatenated after the scale, so its offsets are applied as given rather than
     * multiplied by the scale factor.
     */
    public static Matrix mtrx = new Matrix();
    static {
        mtrx.postScale((float) 160 / 260, (float) 160 / 260);
        mtrx.postTranslate((float) 40 / 3, (float) 80 / 7);
    }
    
    private Path path;
    /**
     * Starts at 0 and is incremented at the start of each initialize, so the first call shows
     * layout 1. It is never reset, so calls after the fifth match no case: the two rows stay empty
     * and the tip text is set to null.
     */
    private int stage;
    private DemoActivity demoContext;
    /**
     * String resource ids read by initialize for stages 1 to 5. Subclasses must assign them before
     * the first initialize, because getString is called with whatever value they hold.
     */
    protected int tip_1;
    protected int tip_2;
    protected int tip_3;
    protected int tip_4;
    protected int tip_5;
    
    /**
     * The first checker of a pending pair, or null when no selection is open.
     */
    private DemoChecker sourceChecker;

    public DemoBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The board must be inflated within a DemoActivity; any other context makes this cast
        // throw ClassCastException.
        demoContext = (DemoActivity) context;
    }

    public void initialize(TextView demoTips) {
        // Clears the previous stage's rows so each stage starts from an empty table.
        removeAllViews();
        stage++;
        String tips = null;
        // A fresh path per stage. Its points use the board's current left, top, right and bottom
        // in its parent, so it reflects the layout as it is at the time of this call.
        path = new Path();
        // Half of the 80-pixel cell size used by createEmptyChecker, so left + 40 is the center of
        // the first column and left + 40 + 160 that of the third.
        final int halfCheckerSize = 40;
        TableRow row1 = new TableRow(getContext());
        TableRow row2 = new TableRow(getContext());
        addView(row1);
        addView(row2);
        switch(stage) {
        case 1:
                row1.addView(createImageChecker());
                row1.addView(createEmptyChecker());
                row1.addView(createImageChecker());
                row2.addView(createEmptyChecker());
                row2.addView(createEmptyChecker());
                row2.addView(createEmptyChecker());
                path.moveTo(getLeft() + halfCheckerSize, getTop() + halfCheckerSize);
                path.lineTo(getLeft() + halfCheckerSize + 80 + 80, getTop() + halfCheckerSize);
                tips = getResources().getString(tip_1);
                break;              
            case 2:
                row1.addView(createImageChecker());
                row1.addView(createEmptyChecker());
                row1.addView(createEmptyChecker());
                row2.addView(createBrickChecker());
                row2.addView(createImageChecker());
                row2.addView(createEmptyChecker());
                path.moveTo(getLeft() + halfCheckerSize, getTop() + halfCheckerSize);
                path.lineTo((getLeft() + getRight()) / 2, getTop() + halfCheckerSize);
                path.lineTo((getLeft() + getRight()) / 2, getBottom() - halfCheckerSize );
                tips = getResources().getString(tip_2);
                break;
            case 3:
                row1.addView(createImageChecker());
                row1.addView(createBrickChecker());
                row1.addView(createImageChecker());
                row2.addView(createEmptyChecker());
                row2.addView(createEmptyChecker());
                row2.addView(createEmptyChecker());
                path.moveTo(getLeft() + halfCheckerSize, getTop() + halfCheckerSize);
                path.lineTo(getLeft() + halfCheckerSize, getBottom() - halfCheckerSize );
                path.lineTo(getRight() - halfCheckerSize, getBottom() - halfCheckerSize );
                path.lineTo(getRight() - halfCheckerSize, getTop() + halfCheckerSize);
                tips = getResources().getString(tip_3);
                break;
            case 4:
                row1.addView(createImageChecker());
                row1.addView(createEmptyChecker());
                row1.addView(createBrickChecker());
                row2.addView(createBrickChecker());
                row2.addView(createEmptyChecker());
                row2.addView(createImageChecker());
                path.moveTo(getLeft() + halfCheckerSize, getTop() + halfCheckerSize);
                path.lineTo((getLeft() + getRight()) / 2, getTop() + halfCheckerSize);
                path.lineTo((getLeft() + getRight()) / 2, getBottom() - halfCheckerSize );
                path.lineTo(getRight() - halfCheckerSize, getBottom() - halfCheckerSize);
                tips = getResources().getString(tip_4);
                break;
            case 5:
                // The final stage plays sound 1000, hides the board and lets the activity end the
                // demo; its two rows stay empty.
                tips = getResources().getString(tip_5);
                playSound(1000);
                setVisibility(View.GONE);
                demoContext.gameOver();
                break;
        }
        demoTips.setText(tips);
    }
    
    protected abstract AbstractChecker createImageChecker();
    
    protected abstract AbstractChecker createBrickChecker();
    
    private AbstractChecker createEmptyChecker() {
        return new EmptyChecker(getContext(), 80, 80);
    }
    
    /**
     * Every click highlights the checker, and the first pick plays sound 0. A second click on the
     * same checker cancels the selection with sound 2. A second click on any other checker
     * triggers elimination along the current stage's path with sound 1, without comparing the two
     * checkers.
     */
    public void handleClick(DemoChecker dc) { 
        dc.highlight();
        if (sourceChecker == null) {
            sourceChecker = dc;
            playSound(0);
        } else  {
            if (sourceChecker == dc) {
                sourceChecker.reset();
                playSound(2);
            } else {
                demoContext.eliminate(path);
                playSound(1);
            }
            sourceChecker = null;
        }
    }
    
    /**
     * The numbers passed here are 0 for a first pick, 1 for a pair, 2 for a cancel and 1000 at the
     * end of the demo.
     */
    public abstract void playSound(int number);
}
