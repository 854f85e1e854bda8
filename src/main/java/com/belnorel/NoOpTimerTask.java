/*
 * Timer task whose run does nothing; it only keeps a GameView reference.
 */
package com.belnorel;

import java.util.TimerTask;

class NoOpTimerTask extends TimerTask {
	
	final GameView gameView;
	
	NoOpTimerTask(GameView gameView) {
		
		this.gameView = gameView;
		
	}
	
	@Override
	public void run() {
		
	}
	
}
