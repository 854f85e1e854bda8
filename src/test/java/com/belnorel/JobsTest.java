/*
 * Plays whole game flows through taps, back presses and ticks run by hand, then checks state
 * fields and pixels read from the screen bitmap. The tests cover stroke damage and fading, the
 * side panel's selection, wave ends that unlock swamps, the cookie's health running out, the final
 * score and best score, the difficulty radio buttons, and the back key's two steps.
 */
package com.belnorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;

public class JobsTest extends GameCase {

	@Test
	public void strokeHurtsABugThatDiesAtZeroThenFadesAndGoes() throws Exception {
		start();
		// A game spawns its first bug after 15 ticks.
		tick(15);
		Enemy bug = view.spawnedEnemies.get(0);
		// At 100 health, one 100-point contact from the default stroke brings the bug to exactly
		// zero.
		bug.health = 100;
		crossPath(bug);
		// Fade timing below is counted from this tick, the tick when the stroke was drawn.
		int drawn = ticked;
		assertEquals(Integer.valueOf(2000), view.cooldownList.get(0));
		assertEquals(100, tickToHit(bug)[0], 0);
		assertEquals(1, bug.hitShot);
		// The bug leaves the list on the tick after its health reached zero; removedCount counts
		// it, and the cookie still has its starting 25000.
		tick(1);
		assertFalse(view.spawnedEnemies.contains(bug));
		assertEquals(1, view.removedCount);
		assertEquals(25000, view.health, 0);
		// Brings the total since drawing to 24 ticks. The stroke is still fully opaque then,
		// reaches alpha 0 five ticks later, and its points are dropped on the tick after that.
		tick(24 - (ticked - drawn));
		assertEquals(Integer.valueOf(255), view.strokeAlphaList.get(0));
		tick(5);
		assertEquals(Integer.valueOf(0), view.strokeAlphaList.get(0));
		tick(1);
		assertTrue(view.strokeXList.isEmpty());
	}

	@Test
	public void sidePanelTogglesAndSelectsOnlyUnlockedSwamps() throws Exception {
		start();
		// Row 2 of the panel is y 170 to 259, so this tap picks level 2.
		Play.tap(view, 720, 200);
		assertEquals(2, view.selectedLevel);
		tick(1);
		// Once drawn, the selected row at y 190 differs from the first row at y 100.
		assertNotEquals(Play.screen.getPixel(681, 100), Play.screen.getPixel(681, 190));
		// No swamp is unlocked yet for the third row, so the tap leaves selectedIndex at 1.
		Play.tap(view, 720, 300);
		assertEquals(1, view.selectedIndex);
		Play.tap(view, 720, 40);
		assertFalse(view.menuOpen);
		// With the panel closed, a tap on the first row changes nothing; after it is reopened, the
		// same tap selects level 1.
		Play.tap(view, 720, 120);
		assertEquals(2, view.selectedLevel);
		Play.tap(view, 720, 40);
		Play.tap(view, 720, 120);
		assertEquals(1, view.selectedLevel);
	}

	@Test
	public void everyLivesBugsAdvanceTheWaveAndThirdWavesUnlockASwamp() throws Exception {
		start();
		view.wave = 2;
		// One bug spawns every 15 ticks: seven spawns take 105 ticks, plus 15 more.
		tick(7 * 15 + 15);
		assertEquals(7, view.spawnCount);
		assertEquals(1, view.bannerState);
		for (Enemy bug : view.spawnedEnemies) {
			bug.health = 0;
		}
		// Once every bug is at zero, the wave ends: the wave becomes 3, it adds 100 to levelScore,
		// and screenState becomes 2 until Continue is tapped.
		tick(3);
		assertTrue(view.spawnedEnemies.isEmpty());
		assertEquals(3, view.wave);
		assertEquals(100, view.levelScore);
		assertEquals(2, view.screenState);
		Play.tap(view, 384, 950);
		assertEquals(1, view.screenState);
		// The Continue tap leaves the game running on a timer again, so the tick task is held once
		// more.
		hold();
		tick(12);
		assertEquals(3, view.bannerState);
		// 12 ticks into the next wave, the banner's translucent black shows at (50, 488) and no
		// bug has spawned yet; 30 ticks later the banner is gone and the first bug is out.
		assertEquals(Color.argb(198, 0, 0, 0), Play.screen.getPixel(50, 488));
		assertTrue(view.spawnedEnemies.isEmpty());
		tick(30);
		assertEquals(0, view.bannerState);
		assertEquals(1, view.spawnedEnemies.size());
		// Wave 3 unlocked a swamp, so the third row now selects level 3.
		Play.tap(view, 720, 305);
		assertEquals(3, view.selectedLevel);
	}

	@Test
	public void zeroHealthFadesInTheSkullAndPlayAgainGoesHome() throws Exception {
		start();
		tick(15);
		view.health = 500;
		// With progress at 70, the next tick costs the cookie the bug's 700 damage, taking health
		// from 500 to -200.
		view.spawnedEnemies.get(0).progress = 70;
		tick(1);
		assertEquals(500 - 700, view.health, 0);
		// The alpha at (5, 5) grows over the next 25 ticks.
		int faint = Color.alpha(Play.screen.getPixel(5, 5));
		tick(25);
		assertTrue(Color.alpha(Play.screen.getPixel(5, 5)) > faint);
		assertEquals(3, view.screenState);
		Play.tap(view, 384, 950);
		assertEquals(0, view.screenState);
	}

	/** Wave 27's last bug dies with the given health left. */
	void win(float health) {
		view.wave = 27;
		view.levelScore = 2600;
		// With 6 bugs already removed, this kill is the seventh, which ends wave 27 and advances
		// the game to wave 28.
		view.removedCount = 6;
		tick(15);
		view.health = health;
		view.spawnedEnemies.get(0).health = 0;
		tick(2);
	}

	@Test
	public void wave28ShowsTheTotalAndKeepsTheHigherBestScore() throws Exception {
		start();
		win(25000);
		// The total adds health to levelScore once the final wave's 100 is in: 25000 + 2700 =
		// 27700, and 1000 + 2700 = 3700 for the second game.
		assertEquals(5, view.screenState);
		assertEquals(27700, view.totalScore);
		assertEquals(27700, view.bestScore);
		Play.tap(view, 384, 950);
		assertEquals(0, view.screenState);
		Play.tap(view, 384, 421);
		hold();
		// The lower second total leaves bestScore, and the score kept in dataStore, at 27700.
		win(1000);
		assertEquals(3700, view.totalScore);
		assertEquals(27700, view.bestScore);
		assertEquals(27700, view.dataStore.getScore());
	}

	@Test
	public void modeRadioButtonSetsTheNextGamesDifficulty() throws Exception {
		launch();
		// This home tap opens screenState 4, where the radio buttons are.
		Play.tap(view, 384, 600);
		assertEquals(4, view.screenState);
		hold();
		Play.tap(view, 458, 484);
		assertEquals(3, view.difficulty);
		hold();
		// A direct run draws one frame, so the pixel under the chosen button can be compared with
		// modeButtonImage.
		view.gameLoop.run();
		assertEquals(view.modeButtonImage.getPixel(15, 15), Play.screen.getPixel(458, 484));
		Play.back(activity);
		hold();
		view.gameLoop.run();
		Play.tap(view, 384, 421);
		// Difficulty 3 sets these values for the next game when it starts.
		assertEquals(12, view.lives);
		assertEquals(300, view.healthStep);
		assertEquals(400, view.healthStepGrowth);
	}

	@Test
	public void backReturnsHomeWithTheGameResetThenFinishes() throws Exception {
		start();
		tick(15);
		// Back from a running game goes home and resets the game: the wave goes back to 1 and the
		// bugs are cleared. A second back on the home screen finishes the activity.
		view.wave = 4;
		Play.back(activity);
		hold();
		assertEquals(0, view.screenState);
		assertEquals(1, view.wave);
		assertTrue(view.spawnedEnemies.isEmpty());
		assertFalse(activity.isFinishing());
		Play.back(activity);
		assertTrue(activity.isFinishing());
	}
}
