/*
 * Checks the swamps that chain damage between bugs, and the repeating hit from the swamp in the
 * spark slot. chain places a second bug at the mirror point of the first through the cookie
 * centre, lays a stroke in the first bug's path only, and compares the contact tick's loss for
 * both. The thunder test checks that every tick the mark stays on costs 800.
 */
package com.belnorel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SwampTest extends GameCase {

	/** Two bugs on opposite sides of the cookie; a chain stroke across the first one's way. */
	void chain(int wave, int shot, float perBug, float each) throws Exception {
		start();
		unlock(wave);
		// y 485 lies in the fifth row of the panel, 440 to 529.
		Play.tap(view, 720, 485);
		assertEquals(shot, view.selectedLevel);
		tick(15);
		Enemy hit = view.spawnedEnemies.get(0);
		tick(15);
		Enemy other = view.spawnedEnemies.get(1);
		// Mirrors the origin through the centre: with the centre at (384, 488) and the hit bug's
		// origin at (0, 0), the other bug starts at (768, 976).
		other.originX = 2 * view.centerX - hit.originX;
		other.originY = 2 * view.centerY - hit.originY;
		crossPath(hit);
		float[] lost = tickToHit(hit, other);
		assertEquals(shot, hit.hitShot);
		// The hit bug pays perBug twice plus each: 2 * 180 + 60 = 420 for the leech, and 920 for
		// the parasite.
		assertEquals(2 * perBug + each, lost[0], 0);
		assertEquals(each, lost[1], 0);
		tick(5);
		assertEquals(0, other.hitShot);
	}

	@Test
	public void leechChainsTheHitBugToEveryBug() throws Exception {
		chain(9, 5, 180, 60);
	}

	@Test
	public void parasiteChainsTheHitBugToEveryBug() throws Exception {
		chain(21, 9, 400, 120);
	}

	@Test
	public void thunderIsSelectedInTheSparkSlotAfterWave30() throws Exception {
		start();
		unlock(30);
		Play.tap(view, 720, 395);
		assertEquals(12, view.selectedLevel);
		tick(15);
		Enemy bug = view.spawnedEnemies.get(0);
		bug.setLevel(14);
		crossPath(bug);
		float[] lost = tickToHit(bug);
		// The first pass checks the contact tick; each later pass measures one more tick for as
		// long as hitShot stays 12.
		do {
			assertEquals(800, lost[0], 0);
			lost[0] = bug.health;
			tick(1);
			lost[0] -= bug.health;
		} while (bug.hitShot == 12);
	}
}
