/*
 * Hosts the game: onCreate sets the layout, and the first focus change builds the GameView at the
 * root layout's measured size, puts it on top with a transparent surface and adds it to that
 * layout. The back key restarts the game from any non-home screen; on the home screen it cancels
 * the tick task and timer and then finishes.
 */
package com.belnorel;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

public class MainActivity extends Activity {

	public SurfaceView surfaceView;
	public GameView gameView;
	public boolean initialized = false;
	public RelativeLayout rootLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.activity_main);
        
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent theEvent) {
		
		// A repeat count of 0 limits this to the first press and ignores auto-repeat while the key
		// is held.
		if( keyCode == KeyEvent.KEYCODE_BACK && theEvent.getRepeatCount() == 0 ) {		
			try {
				Log.d("screen", String.valueOf(gameView.screenState));
				if( gameView.screenState != 0 ) {
					gameView.restart();
				} else {
					if( gameView.tickTask != null ) {
						gameView.tickTask.cancel();
					}
					if( gameView.loopTimer != null ) {
						gameView.loopTimer.cancel();
						gameView.loopTimer.purge();
					}
					finish();
				}
			} catch(Exception e) {
				finish();
			}
	       return true;
	    }
		return super.onKeyDown(keyCode, theEvent);
	} 
	
	// onWindowFocusChanged
	@Override
	public void onWindowFocusChanged(boolean theHasFocus) {
		
		// Call Super
		super.onWindowFocusChanged(theHasFocus);
		// Waiting for focus lets the layout report its real width and height; the flag stops later
		// focus changes from adding a second view.
		if( !initialized ) {
			
            // Find Root Layout
            rootLayout = findViewById(R.id.relLayout);
            
			// Create New Drawing Surface
			gameView = new GameView(this, rootLayout.getWidth(), rootLayout.getHeight());
			
			// Assign GameView to SurfaceView
			surfaceView = gameView;
			surfaceView.setZOrderOnTop(true);
			surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
			
			// Add Surface To The Layout
			rootLayout.addView(surfaceView);
			initialized = true;
		}
	}
}
