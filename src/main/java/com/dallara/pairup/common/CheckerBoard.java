/*
 * Lays out the tiles that an ImageAdapter deals and turns taps into pair eliminations. startStage
 * must run before any tap, because it deals the board, puts its rows into the layout and builds
 * the stage's EliminateStrategy, which onClick then uses. onClick keeps at most one selected tile
 * in sourceChecker. A second tile of the same colour is handed to the strategy with it, and once
 * the colour map is empty the next stage starts. The context is cast to Activity to set the title,
 * so the board must sit in an Activity.
 */
package com.dallara.pairup.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.dallara.pairup.R;
import com.dallara.pairup.checkers.Checker;

/**
 * The game board. Each stage deals a full board and plays it with that stage's strategy; a
 * cleared board starts the next stage.
 */
public class CheckerBoard extends TableLayout implements View.OnClickListener {

    private static final int STAGES = 18;

    private final ImageAdapter imageAdapter;
    private EliminateStrategy strategy;
    private int stage;
    /**
     * The tile picked by the first tap, or null when nothing is selected.
     */
    private Checker sourceChecker;

    public CheckerBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageAdapter = new ImageAdapter(context);
    }

    public ImageAdapter getAdapter() {
        return imageAdapter;
    }

    public void startStage(int stage) {
        this.stage = stage;
        // The old selection belongs to the board being replaced, so it must not carry over into
        // the new one.
        sourceChecker = null;
        imageAdapter.newBoard(this);
        // Without this, the previous stage's rows would stay above the new ones.
        removeAllViews();
        for (TableRow row : imageAdapter.getBoard()) {
            addView(row);
        }
        // The strategy keeps the adapter's map and rows, so it comes after the new board.
        strategy = createStrategy(stage);
        ((Activity) getContext()).setTitle(getResources().getString(R.string.stage, stage));
    }

    private EliminateStrategy createStrategy(int stage) {
        switch (stage) {
            case 1: return new EliminateStrategy.Stage1EliminateStrategy(this);
            case 2: return new EliminateStrategy.Stage2EliminateStrategy(this);
            case 3: return new EliminateStrategy.Stage3EliminateStrategy(this);
            case 4: return new EliminateStrategy.Stage4EliminateStrategy(this);
            case 5: return new EliminateStrategy.Stage5EliminateStrategy(this);
            case 6: return new EliminateStrategy.Stage6EliminateStrategy(this);
            case 7: return new EliminateStrategy.Stage7EliminateStrategy(this);
            case 8: return new EliminateStrategy.Stage8EliminateStrategy(this);
            case 9: return new EliminateStrategy.Stage9EliminateStrategy(this);
            case 10: return new EliminateStrategy.Stage10EliminateStrategy(this);
            case 11: return new EliminateStrategy.Stage11EliminateStrategy(this);
            case 12: return new EliminateStrategy.Stage12EliminateStrategy(this);
            case 13: return new EliminateStrategy.Stage13EliminateStrategy(this);
            case 14: return new EliminateStrategy.Stage14EliminateStrategy(this);
            case 15: return new EliminateStrategy.Stage15EliminateStrategy(this);
            case 16: return new EliminateStrategy.Stage16EliminateStrategy(this);
            case 17: return new EliminateStrategy.Stage17EliminateStrategy(this);
            // Also catches 0, negatives and anything above 18, which all play as stage 18.
            default: return new EliminateStrategy.Stage18EliminateStrategy(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The cast holds because newBoard(this) makes this board the listener of Checker tiles
        // only.
        Checker checker = (Checker) v;
        if (sourceChecker == null) {
            sourceChecker = checker;
            checker.highlight();
        } else if (sourceChecker == checker) {
            checker.reset();
            sourceChecker = null;
        } else if (sourceChecker.getColor() == checker.getColor()) {
            sourceChecker.reset();
            // The strategy takes the pair out of the colour map, which is what lets the board be
            // found clear below.
            strategy.eliminate(sourceChecker, checker);
            sourceChecker = null;
            // Empty means every colour has been paired off.
            if (imageAdapter.getColorMap().isEmpty()) {
                // The modulo wraps the stages: stage 5 gives 5 % 18 + 1 = 6, and stage 18 gives 18
                // % 18 + 1 = 1.
                startStage(stage % STAGES + 1);
            }
        } else {
            // No pair: the selection moves to the new tile.
            sourceChecker.reset();
            sourceChecker = checker;
            checker.highlight();
        }
    }
}
