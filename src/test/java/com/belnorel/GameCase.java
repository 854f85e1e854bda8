/*
 * Base for the Robolectric game tests: Play.launch supplies the activity and view, start taps into
 * a game, and hold saves the view's tick task and cancels its timer, so the game then moves only
 * when a test calls tick. The ticked counter lets a test measure how many ticks passed between two
 * points. crossPath and tickToHit work as a pair: the first lays a stroke in a bug's path, the
 * second ticks until contact and reports the health that one tick took.
 */
package com.belnorel;

import android.view.MotionEvent;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Launches the game through Play and drives its ticks by hand once its own timer is stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h976dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameCase {

	MainActivity activity;
	GameView view;
	GameTimerTask ticks;
	/**
	 * Running total of ticks driven by tick; tests save it and subtract to count the ticks since
	 * that point.
	 */
	int ticked;

	void launch() throws Exception {
		activity = Play.launch();
		view = activity.gameView;
	}

	/** Taps the logo's Start band on the home screen. */
	void start() throws Exception {
		launch();
		Play.tap(view, 384, 421);
		hold();
	}

	/** Keeps the scheduled tick task to run by hand and stops the timer that ran it. */
	void hold() throws Exception {
		// The task is saved before the timer is cancelled, so the same object can still be run by
		// hand afterwards.
		ticks = view.tickTask;
		view.loopTimer.cancel();
		Thread.sleep(200);
	}

	void tick(int count) {
		for (int i = 0; i < count; i++) {
			ticks.run();
			ticked++;
		}
	}

	/** Unlocks each third wave's swamp up to the given wave, as the waves do, then taps Continue. */
	void unlock(int last) throws Exception {
		// view.wave doubles as the loop counter, stepping 3, 6, 9 and so on; unlock(30) calls
		// addShaderForSwamp ten times, once for each of waves 3 to 30.
		for (view.wave = 3; view.wave <= last; view.wave += 3) {
			view.gameLoop.addShaderForSwamp();
		}
		view.wave = last;
		Play.tap(view, 384, 950);
		// hold runs again after the tap, so ticks keep coming only from the test through the
		// view's current tick task.
		hold();
	}

	/**
	 * Draws a stroke across the bug's way to the cookie, 40 px ahead of it, from a touch there;
	 * a bug still at the screen's edge or over the side panel or the bottom strip is first let in.
	 */
	void crossPath(Enemy bug) {
		float dx, dy, length, x, y;
		for (;; tick(1)) {
			dx = view.centerX - bug.centerX;
			dy = view.centerY - bug.centerY;
			// length is the distance divided by 100, so dx * 0.4f / length equals dx * 40 /
			// distance: the point lies 40 px toward the centre. For a bug 500 px away, dx 300 and
			// dy 400 give length 5 and an offset of (24, 32).
			length = (float) Math.hypot(dx, dy) / 100;
			x = bug.centerX + dx * 0.4f / length;
			y = bug.centerY + dy * 0.4f / length;
			if (bug.centerX > 30 && bug.centerY > 30 && x < view.screenWidth - 120 && y < view.screenHeight - 90) {
				break;
			}
		}
		Play.touch(view, MotionEvent.ACTION_DOWN, x, y);
		// (dy, -dx) / length is at right angles to the path and 100 px long, so i from -20 to 20
		// sweeps 41 moves across 200 px, centred on (x, y).
		for (int i = -20; i <= 20; i++) {
			Play.touch(view, MotionEvent.ACTION_MOVE, x + dy * i / 20 / length, y - dx * i / 20 / length);
		}
	}

	/** Ticks until the first bug touches a stroke; returns what that tick cost each bug. */
	float[] tickToHit(Enemy... bugs) {
		float[] lost = new float[bugs.length];
		// Health is saved before every tick, so the returned loss covers only the contact tick;
		// after 40 ticks with no contact the method fails.
		for (int i = 0; i < 40; i++) {
			for (int j = 0; j < bugs.length; j++) {
				lost[j] = bugs[j].health;
			}
			tick(1);
			if (bugs[0].hitShot != 0) {
				for (int j = 0; j < bugs.length; j++) {
					lost[j] -= bugs[j].health;
				}
				return lost;
			}
		}
		throw new AssertionError("the bug never touched the stroke");
	}
}
