package com.dallara.pairup.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dallara.pairup.R;

/**
 * Runs the scripted tutorial on its board, showing each pair's path before the next stage.
 */
public class DemoActivity extends Activity {

    private static final int PATH_MILLIS = 1000;
    private static final int GAME_OVER_MILLIS = 3000;

    private DemoBoard board;
    private TextView tips;
    private View pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo);
        board = (DemoBoard) findViewById(R.id.demo_board);
        tips = (TextView) findViewById(R.id.tips);
        pathView = findViewById(R.id.path);
        // The paths are built from the board's bounds, so the first stage waits for a layout.
        board.post(new Runnable() {
            @Override
            public void run() {
                board.initialize(tips);
            }
        });
    }

    /**
     * The path is in the board's parent's coordinates, which the overlay shares.
     */
    void eliminate(Path path) {
        ShapeDrawable shape = new ShapeDrawable(new PathShape(path, pathView.getWidth(), pathView.getHeight()));
        shape.getPaint().setStyle(Paint.Style.STROKE);
        shape.getPaint().setStrokeWidth(6);
        shape.getPaint().setColor(Color.RED);
        pathView.setBackground(shape);
        pathView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pathView.setBackground(null);
                board.initialize(tips);
            }
        }, PATH_MILLIS);
    }

    void gameOver() {
        // Leaves the last tip readable before going back to the game.
        tips.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, GAME_OVER_MILLIS);
    }
}
