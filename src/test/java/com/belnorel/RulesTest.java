/*
 * Checks the game's numeric rules in isolation: what each swamp code does to a bug on first
 * contact, the level range each wave spawns per difficulty, hard games going on past wave 28, the
 * stats from setLevel, and the hit bands of the side-panel rows and the difficulty buttons. Most
 * cases set state fields directly and call spawnWave or setLevel, instead of playing whole waves.
 */
package com.belnorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RulesTest extends GameCase {

	@Test
	public void eachSwampCodeHurtsSlowsOrFlagsTheBugItTouches() throws Exception {
		start();
		unlock(30);
		view.lives = 99;
		// shot, health lost on first contact, stepSize, flags (1 burning, 2 poisoned, 4 shocked, 8 frozen)
		int[][] cases = { { 1, 100, 70, 0 }, { 2, 0, 210, 8 }, { 3, 130, 70, 0 }, { 4, 200, 140, 0 },
				{ 6, 280, 70, 1 }, { 7, 350, 70, 2 }, { 8, 500, 160, 4 }, { 10, 610, 70, 2 },
				{ 11, 680, 70, 1 }, { 12, 800, 180, 4 } };
		// Clearing every stroke, cooldown and bug list makes each case start empty, so the bug
		// from spawnWave is always at index 0.
		for (int[] c : cases) {
			for (List<?> list : Arrays.asList(view.strokeXList, view.strokeYList, view.strokeAlphaList,
					view.cooldownList, view.strokeIdList, view.shotList, view.spawnedEnemies)) {
				list.clear();
			}
			view.gameLoop.run();
			// Codes 5 and 9 are absent here; their chained damage is checked in SwampTest.
			view.selectedLevel = c[0];
			view.spawnWave();
			Enemy bug = view.spawnedEnemies.get(0);
			crossPath(bug);
			assertEquals("shot " + c[0], c[1], tickToHit(bug)[0], 0);
			assertEquals(c[0], bug.hitShot);
			assertEquals(c[2], bug.stepSize);
			// Packs the four flags into the bitmask described above; shot 2 costs no health but
			// sets 8 and a stepSize of 210.
			assertEquals(c[3], (bug.burning ? 1 : 0) + (bug.poisoned ? 2 : 0) + (bug.shocked ? 4 : 0) + (bug.frozen ? 8 : 0));
		}
	}

	@Test
	public void eachWaveSpawnsItsLevelAndTheLastWaveWins() throws Exception {
		launch();
		// For difficulty 2, waves 28 to 32 index these bounds with wave - 28.
		int[] low = { 14, 16, 16, 17, 17 }, high = { 16, 16, 17, 17, 18 };
		for (view.difficulty = 1; view.difficulty <= 2; view.difficulty++) {
			for (int wave = 1; wave <= 33; wave++) {
				view.wave = wave;
				view.screenState = 1;
				view.spawnedEnemies.clear();
				view.spawnWave();
				// && binds before ||: wave 33 always ends the game, and wave 28 ends it only on
				// difficulty 1.
				if (wave == 33 || wave == 28 && view.difficulty == 1) {
					assertEquals(5, view.screenState);
					assertTrue(view.spawnedEnemies.isEmpty());
					continue;
				}
				int level = view.spawnedEnemies.get(0).level;
				// Below wave 28 the range is (wave + 1) / 2 to wave / 2 + 1, so wave 5 gives 3 to
				// 3 and wave 6 gives 3 to 4. Difficulty 1 past wave 28 expects level 1; wave 30 on
				// difficulty 2 gives 16 to 17.
				int from = wave < 28 ? (wave + 1) / 2 : view.difficulty == 1 ? 1 : low[wave - 28];
				int to = wave < 28 ? wave / 2 + 1 : view.difficulty == 1 ? 1 : high[wave - 28];
				assertTrue("wave " + wave + " level " + level, level >= from && level <= to);
			}
		}
	}

	@Test
	public void hardGamesGoOnPastWave28AndEndAt33() throws Exception {
		start();
		view.difficulty = 2;
		for (int wave : new int[] { 27, 32 }) {
			view.wave = wave;
			// One short of lives, so killing the newest bug ends the wave: 27 goes on to 28 with
			// play still running, and 32 goes to 33 with screenState 5.
			view.removedCount = view.lives - 1;
			tick(15);
			view.spawnedEnemies.get(view.spawnedEnemies.size() - 1).health = 0;
			tick(1);
			assertEquals(wave + 1, view.wave);
			assertEquals(wave == 27 ? 1 : 5, view.screenState);
		}
	}

	@Test
	public void setLevelTimesTheBugFromTheSpawnBounds() throws Exception {
		launch();
		view.healthStep = 100;
		view.healthStepGrowth = 150;
		Enemy bug = new Enemy(view);
		// level, maxHealth (1000 + sum of healthStep + healthStepGrowth * i for i below level - 1), damage
		int[][] cases = { { 1, 1000, 700 }, { 3, 1350, 1100 }, { 14, 1000 + 1300 + 150 * 78, 3300 },
				{ 15, 1000, 700 }, { 18, 1000 + 1700 + 150 * 136, 4100 } };
		for (int[] c : cases) {
			bug.setLevel(c[0]);
			assertEquals(c[0] == 15 ? 1 : c[0], bug.level);
			assertEquals(c[1], bug.maxHealth, 0);
			assertEquals(c[1], bug.health, 0);
			assertEquals(c[2], bug.damage);
			assertEquals(70, bug.stepSize);
		}
	}

	@Test
	public void sidePanelRowsAre90PxBelowTheToggle() throws Exception {
		start();
		view.levelOptions.addAll(Arrays.asList(3, 4, 5));
		// y, selected level after the tap
		int[][] cases = { { 80, 1 }, { 169, 1 }, { 170, 2 }, { 440, 5 }, { 530, 5 }, { 79, 5 }, { 260, 5 }, { 79, 5 }, { 260, 3 } };
		for (int[] c : cases) {
			Play.tap(view, 720, c[0]);
			assertEquals("y " + c[0], c[1], view.selectedLevel);
		}
	}

	@Test
	public void modeRadioButtonsHaveTwelvePixelsOfSlack() throws Exception {
		launch();
		Play.tap(view, 384, 600);
		// x, y, difficulty after the tap
		int[][] cases = { { 233, 457, 0 }, { 286, 510, 0 }, { 287, 480, 0 }, { 298, 480, 1 }, { 351, 480, 1 },
				{ 365, 480, 2 }, { 418, 480, 2 }, { 431, 480, 3 }, { 484, 480, 3 }, { 300, 456, 3 }, { 300, 511, 3 } };
		for (int[] c : cases) {
			Play.tap(view, c[0], c[1]);
			assertEquals(c[0] + "," + c[1], c[2], view.difficulty);
		}
	}
}
