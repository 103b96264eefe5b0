package com.dallara.pairup.checkers;

import android.content.Context;
import android.widget.TableRow;

/**
 * A blank cell of a fixed size that takes no taps.
 */
public class EmptyChecker extends AbstractChecker {

    public EmptyChecker(Context context, int width, int height) {
        super(context);
        setLayoutParams(new TableRow.LayoutParams(width, height));
    }
}
