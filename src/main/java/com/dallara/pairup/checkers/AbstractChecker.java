package com.dallara.pairup.checkers;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

/**
 * A board cell. It records the cell it stands in, since a collapse moves it between rows and
 * columns without the view knowing.
 */
public abstract class AbstractChecker extends ImageView {

    private int row;
    private int column;

    public AbstractChecker(Context context) {
        super(context);
    }

    public void moveTo(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /**
     * Only cells that say so slide when a gap closes; the others stop the slide.
     */
    public boolean isCollapsible() {
        return false;
    }

    public void highlight() {
        setSelected(true);
        setBackgroundColor(Color.DKGRAY);
    }

    public void reset() {
        setSelected(false);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
