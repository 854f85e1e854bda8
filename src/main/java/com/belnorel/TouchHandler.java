/*
 * Routes touches on the game surface according to the view's screenState. On the home screen a tap
 * starts play or opens modes, and on the mode screen it picks a difficulty. On screens 3 and 5 a
 * tap on the bottom bar goes home, and on the pause screen it resumes play. On the playing screen
 * a tap opens the menu or begins a stroke, and drags append points to that stroke. Each new stroke
 * adds one entry to six parallel lists, which GameTimerTask removes together by index.
 */
package com.belnorel;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

class TouchHandler implements View.OnTouchListener {
	
	final GameView gameView;
	
	TouchHandler(GameView gameView) {
		
		this.gameView = gameView;
		
	}	
	
	// OnTouch
	@Override
    public boolean onTouch(View theView, MotionEvent theEvent) {
		
		// Masking strips the pointer index, so secondary-pointer events match none of the three
		// handled actions.
		int action = theEvent.getAction() & MotionEvent.ACTION_MASK;
		if( action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP ) {
			
			// Drag Motion
			if( action == MotionEvent.ACTION_MOVE ) {
				
				// The right 90 px and bottom 60 px are the same strips the tap handler keeps for
				// the menu and bottom bar, so drags there add no points.
				if( theEvent.getRawX() >= gameView.screenWidth - 90 || theEvent.getRawY() >= gameView.screenHeight - 60 ) {
					
				} else if( gameView.bannerState != 2 ) {
					if (gameView.screenState == 1) {
						float x = theEvent.getRawX();
						float y = theEvent.getRawY();
						// These are the list objects the last stroke-starting tap stored in
						// strokeXList and strokeYList, so the stroke grows in place.
						gameView.strokeX.add(x);
						gameView.strokeY.add(y);
					}
				}
				
			} else if( action == MotionEvent.ACTION_DOWN ) {
				
				// Tap Motion Down
				if( gameView.screenState == 0 ) {
					
					float x = theEvent.getRawX();
					float y = theEvent.getRawY();
					
					// Check Start
					if( x > gameView.screenRect.left && x < gameView.screenRect.right ) { 
						
						// Start Game Button
						if( y > gameView.screenRect.top + 230 && y <= gameView.screenRect.top + 395 ) {
							
							gameView.stopTimers();
							gameView.resetState();
							gameView.screen = "playing";
							gameView.screenState = 1;
							gameView.startGameLoop();
							
						// Select Mode Button
						} else if( y > gameView.screenRect.top + 395 ) {
							
							gameView.stopTimers();
							gameView.resetState();
							gameView.screen = "modes";
							gameView.screenState = 4;
							gameView.startGameLoop();
							
						}
						
					}
					
				// Touches on the Modes Screen
				} else if( gameView.screenState == 4 ) {
					
					float x = theEvent.getRawX();
					float y = theEvent.getRawY();
					
					int top = 345 + ( ( gameView.screenHeight - gameView.modeLogoImage.getHeight() ) / 2 ) + 3;
					int left = ( ( gameView.screenWidth - gameView.modeLogoImage.getWidth() ) / 2 ) + 3;
					int buffer = 12;
					
					// Track Position within Radio Buttons
					if( y >= top - buffer && y < top + 30 + buffer ) {
						
						if( x >= left + 185 - buffer && x < left + 215 + buffer ) {
							gameView.difficulty = 1;
						} else if( x >= left + 120 - buffer && x < left + 150 + buffer ) {
							gameView.difficulty = 0;
						} else if( x >= left + 252 - buffer && x < left + 282 + buffer ) {
							gameView.difficulty = 2;
						} else if( x >= left + 318 - buffer && x < left + 348 + buffer ) {
							gameView.difficulty = 3;
						}
						
						// The loop restarts after any tap in the button row, even a tap between
						// buttons that leaves difficulty unchanged.
						gameView.startGameLoop();
						
					}
					
				// Return Home From The Bottom Bar
				} else if( gameView.screenState == 3 ) {
					if( theEvent.getRawY() > gameView.screenHeight - 80 ) {
						gameView.screen = "home";
						gameView.screenState = 0;
					}
					gameView.gameLoop.run();
					
				// Return Home From The Bottom Bar
				} else if( gameView.screenState == 5 ) {
					if( theEvent.getRawY() > gameView.screenHeight - 80 ) {
						gameView.screen = "home";
						gameView.screenState = 0;
					}
					gameView.gameLoop.run();
					
				// Touches for the PauseScreen
				} else if( gameView.screenState == 2 ) {
					if( theEvent.getRawY() > gameView.screenHeight - 80 ) {
						gameView.screen = "playing";
						gameView.screenState = 1;
						gameView.startTicker();
					}
					
				// Touches for the PlayingScreen
				} else if( gameView.screenState == 1 ) {
					
					if( theEvent.getRawX() >= gameView.screenWidth - 90 ) {
						gameView.onMenuTap((int)(theEvent.getRawY()));
					} else if( theEvent.getRawY() >= gameView.screenHeight - 60 ) {
						
					} else if( gameView.bannerState < 2 ) {
						// The id is read before the counter advances, so successive strokes get
						// consecutive ids starting from strokeCount.
						int strokeId = gameView.strokeCount;
						gameView.strokeCount += 1;
						gameView.strokeX = new ArrayList<Float>();
						gameView.strokeY = new ArrayList<Float>();
						gameView.strokeXList.add(gameView.strokeX);
						gameView.strokeYList.add(gameView.strokeY);
						gameView.strokeAlphaList.add(255);
						gameView.strokeIdList.add(strokeId);
						// Cooldown is counted down by GameTimerTask in steps of its tick period;
						// levels 2, 4, 8 and 12 have their own values, and every other level gets
						// 2000.
						if( gameView.selectedLevel == 2 ) {
							gameView.cooldownList.add(3000);
						} else if( gameView.selectedLevel == 4 ) {
							gameView.cooldownList.add(1500);
						} else if( gameView.selectedLevel == 8 ) {
							gameView.cooldownList.add(1200);
						} else if( gameView.selectedLevel == 12 ) {
							gameView.cooldownList.add(900);
						} else {
							gameView.cooldownList.add(2000);
						}
						gameView.shotList.add(gameView.selectedLevel);
					}
					
				}
				
			}
			
		}
		
		// Returning true for every event keeps the rest of the gesture, such as the moves after a
		// down, coming to this listener.
		return true;
		
	}
	
}
