package com.belnorel;

import java.util.TimerTask;

/**
 * Each tick advances spawning, cooldowns and fades, then redraws; while paused it does nothing.
 */
public class GameTimerTask extends TimerTask {

	final GameView view;
	public boolean paused = false;
	private int tickPeriod, index, remaining, elapsed;
	
	public GameTimerTask(GameView theView, int thePeriod) {
		
		super();
		view = theView;
		
		// Take Note Of Timer Tick Period
		tickPeriod = thePeriod;
		
		// Setup Global Tracking Values
		elapsed = 0;
		
	}
	
	// Run - When the Timer Ticks
	@Override
	public void run() {
		
		if( !paused ) {
			
			// Update Elapsed Time
			elapsed += tickPeriod;
						
			// Spawn Controls
			if( elapsed >= 1000 ) {
				// When spawnCount is a positive multiple of lives, no wave spawns and elapsed
				// keeps growing; lives must be nonzero.
				if( view.spawnCount % view.lives == 0 && view.spawnCount > 0 && !view.levelComplete ) {
					if( view.bannerState == 0 ) {
						view.bannerState = 1;
					}
				} else {
					if( view.levelComplete ) {
						view.levelComplete = false;
					}
					view.spawnWave();
					view.spawnCount += 1;
					elapsed = 0;
				}
			}
			
			// Grow Health Toward maxHealth
			if( elapsed % 200 == 0 && view.health < view.maxHealth ) {
				view.health = view.health + 10.0f;
				if( view.health > view.maxHealth ) {
					view.health = view.maxHealth;
				}
			}
			
			// Check Cool Down Status
			for( index = 0; index < view.cooldownList.size(); index++ ) {
				remaining =  view.cooldownList.get(index);
				if( remaining > 0 ) {
					view.cooldownList.set(index, remaining - tickPeriod);
					// Over the last five ticks alpha drops 51 per tick, taking 255 to 0.
					if( remaining <= tickPeriod * 5 ) {
						view.strokeAlphaList.set(index, view.strokeAlphaList.get(index) - 51);
					}
				} else {
					// The expired entry is removed from all six lists at one index to keep them
					// aligned.
					view.strokeXList.remove(index);
					view.strokeYList.remove(index);
					view.strokeAlphaList.remove(index);
					view.cooldownList.remove(index);
					view.strokeIdList.remove(index);
					view.shotList.remove(index);
					index--;
				}
			}
			
			// Mark The View As Running
			view.running = true;

			// Redraw
			if( view.gameLoop != null ) {
				view.gameLoop.run();
			}
			
		}
		
	}
	
}
