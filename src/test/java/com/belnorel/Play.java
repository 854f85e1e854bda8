/*
 * Sets up the game on a virtual screen and drives it from the test thread. launch must run in
 * order: build and focus the activity, size the bitmap from the view, install the holder, call
 * surfaceCreated, then wait for gameLoop, so the first frame is in the static screen before anyone
 * reads it. touch, tap, drag and back feed input straight into the view or activity. shot draws
 * the layout, puts the game's bitmap on top, and writes the result as a PNG.
 */
package com.belnorel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

/**
 * The start, and a stand-in for the device's display and touch screen. Robolectric's SurfaceView
 * never calls surfaceCreated and its holder's lockCanvas returns null, so this does the host's
 * part and no more: it launches MainActivity at the game's design size, gives the window focus,
 * hands the real GameView a holder whose canvas draws into a screen-sized bitmap, calls
 * surfaceCreated, then plays the input of -Dplay, steps split by ';':
 * tap X Y | drag X1 Y1 X2 Y2 | wait MS | back | shot NAME (writes target/screens/NAME.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h976dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	/**
	 * Shared by every test in the JVM; each launch replaces it, and the GameCase tests read pixels
	 * from it.
	 */
	static Bitmap screen;

	static MainActivity launch() throws InterruptedException {
		// setup drives the activity through create, start and resume before focus is given.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
		GameView view = activity.gameView;
		screen = Bitmap.createBitmap(view.screenWidth, view.screenHeight, Bitmap.Config.ARGB_8888);
		// Every lockCanvas call gets a new Canvas on the same bitmap, so each frame paints over
		// the last; every other holder method returns null and does nothing.
		view.surfaceHolder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(screen) : null);
		view.surfaceCreated(view.surfaceHolder);
		// Waits for gameLoop to end, so the caller never sees a half-drawn screen.
		view.gameLoop.join();
		return activity;
	}

	static void touch(GameView view, int action, float x, float y) {
		// Both times are 0 and there are no meta keys; dispatchTouchEvent runs the view's touch
		// handling at once, on the calling thread.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void tap(GameView view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	static void drag(GameView view, float x1, float y1, float x2, float y2) {
		touch(view, MotionEvent.ACTION_DOWN, x1, y1);
		// i from 0 to 20 gives 21 moves spread evenly, including both ends, so the stroke is
		// complete before UP.
		for (int i = 0; i <= 20; i++) {
			touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 20, y1 + (y2 - y1) * i / 20);
		}
		touch(view, MotionEvent.ACTION_UP, x2, y2);
	}

	static void back(MainActivity activity) {
		// Calls onKeyDown directly, with no window key dispatch in between.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static File shot(MainActivity activity, String name) throws Exception {
		Bitmap shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shown);
		activity.rootLayout.draw(canvas);
		// The bitmap is copied while holding the holder's monitor, so the copy does not interleave
		// with other code that locks the same object.
		synchronized (activity.gameView.surfaceHolder) {
			canvas.drawBitmap(screen, 0, 0, null);
		}
		File file = new File("target/screens/" + name + ".png");
		// The path is relative to the working directory; mkdirs creates the folder if it is
		// missing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 does not change the output.
			shown.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void play() throws Exception {
		MainActivity activity = launch();
		GameView view = activity.gameView;
		// With no play property, the single empty step matches no word, so the test only launches.
		// Unknown words and missing trailing steps are skipped.
		for (String step : System.getProperty("play", "").split(";")) {
			String[] w = step.trim().split("\\s+");
			if (w[0].equals("tap")) {
				tap(view, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			} else if (w[0].equals("drag")) {
				drag(view, Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
			} else if (w[0].equals("wait")) {
				// The test thread sleeps; play never holds the timer, so the game keeps ticking on
				// its own.
				Thread.sleep(Long.parseLong(w[1]));
			} else if (w[0].equals("back")) {
				back(activity);
			} else if (w[0].equals("shot")) {
				System.out.println("shot: " + shot(activity, w[1]).getAbsolutePath());
			}
		}
	}
}
