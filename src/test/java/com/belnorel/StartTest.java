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
		assertEquals(view.mainLogoImage.getPixel(262, 300), Play.screen.getPixel(384, 421));
	}

	@Test
	public void startBandStartsAGameThatSpawnsBugs() throws Exception {
		start();
		assertEquals(1, view.screenState);
		assertEquals(25000f, view.shiftX, 0);
		assertEquals(25000f, view.shiftY, 0);
		assertEquals(0, view.spawnedEnemies.size());
		tick(15);
		assertEquals(1, view.spawnedEnemies.size());
		assertEquals(view.cookieE0Image.getPixel(80, 80), Play.screen.getPixel(384, 488));
	}
}
