/*
 * Deals an 8x6 board of shuffled Checker tiles and keeps it in two shapes: one TableRow per row
 * for the layout, and a map from colour to tiles for pairing. newBoard must run before the
 * getters, which return null until then. Each call replaces both shapes, so anyone holding the old
 * ones still sees the old board.
 */
package com.dallara.pairup.common;

import android.content.Context;
import android.view.View;
import android.widget.TableRow;

import com.dallara.pairup.R;
import com.dallara.pairup.checkers.Checker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the tiles of a full board and keeps them by row and by colour.
 */
public class ImageAdapter {

    private static final int ROWS = 8;
    private static final int COLUMNS = 6;
    // A colour is its index here.
    private static final int[] IMAGES = { R.drawable.tile_red, R.drawable.tile_green,
            R.drawable.tile_blue, R.drawable.tile_yellow, R.drawable.tile_purple, R.drawable.tile_cyan };

    private final Context context;
    private Map<Integer, List<Checker>> colorMap;
    private TableRow[] board;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Deals a new full board in shuffled pairs; every tile taps through to the listener.
     */
    public void newBoard(View.OnClickListener listener) {
        List<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < ROWS * COLUMNS; i++) {
            // i / 2 % 6 gives 0,0,1,1,…,5,5 and then starts again at 0 for i = 12. Over 48 tiles
            // each of the six colours gets exactly 8, which is always an even count.
            colors.add(i / 2 % IMAGES.length);
        }
        Collections.shuffle(colors);
        colorMap = new HashMap<Integer, List<Checker>>();
        board = new TableRow[ROWS];
        for (int row = 0; row < ROWS; row++) {
            board[row] = new TableRow(context);
            for (int col = 0; col < COLUMNS; col++) {
                // Reads the shuffled list in row order; for example, row 2, column 3 is index 2 *
                // 6 + 3 = 15.
                int color = colors.get(row * COLUMNS + col);
                Checker checker = new Checker(context, color, IMAGES[color]);
                // Records the starting cell, so the tile's row and column match its place in
                // board.
                checker.moveTo(row, col);
                checker.setOnClickListener(listener);
                board[row].addView(checker);
                // Creates a colour's list on its first tile; with 48 tiles all six colours get
                // one.
                if (!colorMap.containsKey(color)) {
                    colorMap.put(color, new ArrayList<Checker>());
                }
                colorMap.get(color).add(checker);
            }
        }
    }

    public Map<Integer, List<Checker>> getColorMap() {
        return colorMap;
    }

    public TableRow[] getBoard() {
        return board;
    }
}
