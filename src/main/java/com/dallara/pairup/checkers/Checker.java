package com.dallara.pairup.checkers;

import android.content.Context;

/**
 * A game tile of one colour. Once its pair is eliminated it is hidden, and a hidden tile no
 * longer slides, so the hidden ones gather where each stage sends them.
 */
public class Checker extends AbstractChecker {

    private final int color;

    public Checker(Context context, int color, int imageId) {
        super(context);
        this.color = color;
        setImageResource(imageId);
    }

    public int getColor() {
        return color;
    }

    @Override
    public boolean isCollapsible() {
        return getVisibility() == VISIBLE;
    }
}
