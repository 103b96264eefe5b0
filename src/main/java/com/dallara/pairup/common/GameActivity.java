/*
 * Shows the game layout, starts its board at stage 1 and makes the demo button open DemoActivity.
 */
package com.dallara.pairup.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dallara.pairup.R;

/**
 * The launcher: plays the stages from the first, and opens the demo on request.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        ((CheckerBoard) findViewById(R.id.board)).startStage(1);
        findViewById(R.id.demo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The game stays underneath, so when the demo finishes the user is back in the
                // game.
                startActivity(new Intent(GameActivity.this, DemoActivity.class));
            }
        });
    }
}
