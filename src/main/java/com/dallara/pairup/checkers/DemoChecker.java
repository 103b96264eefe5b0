package com.dallara.pairup.checkers;

import android.content.Context;
import android.view.View;
import android.widget.TableRow;

import com.dallara.pairup.common.DemoBoard;

/**
 * A tutorial tile of 80x80 pixels, the cell size the demo's paths are built for.
 */
public class DemoChecker extends AbstractChecker {

    public DemoChecker(Context context, final DemoBoard board) {
        super(context);
        setLayoutParams(new TableRow.LayoutParams(80, 80));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                board.handleClick(DemoChecker.this);
            }
        });
    }
}
