package com.belnorel;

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
		ticks = view.tickTask;
		view.loopTimer.cancel();
		Thread.sleep(200);
	}

	void tick(int count) {
		for (int i = 0; i < count; i++) {
			ticks.run();
		}
	}
}
