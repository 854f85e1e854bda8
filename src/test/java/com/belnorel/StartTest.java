/*
 * Checks what the game looks like at launch, that Start begins a full-health game whose first bug
 * comes after 15 ticks, and that losing the surface pauses everything until a new surface resumes
 * the same game.
 */
package com.belnorel;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import org.junit.Test;

public class StartTest extends GameCase {

	@Test
	public void launchDrawsTheHomeLogo() throws Exception {
		launch();
		assertEquals(768, view.screenWidth);
		assertEquals(0, view.screenState);
		assertEquals(new Rect(122, 121, 646, 854), view.screenRect);
		// The logo's (262, 300) lands at (384, 421), an offset of (122, 121): screenRect's
		// top-left corner.
		assertEquals(view.mainLogoImage.getPixel(262, 300), Play.screen.getPixel(384, 421));
	}

	@Test
	public void startBandStartsAGameThatSpawnsBugs() throws Exception {
		start();
		assertEquals(1, view.screenState);
		assertEquals(25000f, view.health, 0);
		assertEquals(25000f, view.maxHealth, 0);
		assertEquals(0, view.spawnedEnemies.size());
		tick(15);
		assertEquals(1, view.spawnedEnemies.size());
		assertEquals(view.cookieE0Image.getPixel(80, 80), Play.screen.getPixel(384, 488));
	}

	@Test
	public void aNewSurfaceResumesTheSameGame() throws Exception {
		start();
		tick(15);
		Enemy bug = view.spawnedEnemies.get(0);
		view.health = 20000;
		view.surfaceDestroyed(view.surfaceHolder);
		// While there is no surface, ticks leave the bug's progress alone.
		int progress = bug.progress;
		tick(20);
		assertEquals(progress, bug.progress);
		assertEquals(1, view.spawnedEnemies.size());
		view.surfaceCreated(view.surfaceHolder);
		view.gameLoop.join();
		tick(1);
		// A single tick after the new surface moves the bug by 2.
		assertEquals(progress + 2, bug.progress);
		assertEquals(20000f, view.health, 0);
	}
}
