/*
 * Models one enemy sprite that spawns near a random screen edge and walks in fixed steps toward
 * the view's center. The constructor picks a spawn point and derives a rotation angle from the
 * slope toward the center. It then maps the sprite's midpoint through that rotation and the spawn
 * offset, and splits the remaining distance into stepSize steps. setLevel sets health and damage
 * from the view's health-step values, takes the size of that level's bitmap and calls setSize,
 * which rescales progress and recomputes the per-step movement. Each enemy takes the view's
 * enemyCount as its index and then increments that counter.
 */
package com.belnorel;

import android.graphics.Matrix;

import java.util.Random;

public class Enemy {

	public int index;
	final GameView view;
	
	// Slope of Enemy to Center
	public float slope;
	public float angle;
	public int progress;
	
	// Positional Elements
	public int stepSize;
	public int originX, originY;
	public int centerX, centerY;
	private int startOffsetX;
	private int startOffsetY;
	public float perpSlope;
	public float extent;
	public int stepX, stepY;
	public int width, height;
	public int hitShot;
	public int[] barBounds;
	public boolean frozen;
	public boolean poisoned;
	public boolean shocked;
	public boolean burning;
	public boolean alive;
	public float[] pathPoints;
	public Matrix transform;
	
	// Health Values
	public float maxHealth;
	public float health;
	public int damage;
	public int level;
	private int offset;
	
	public Enemy(GameView view) {
		
		// Containing View
		this.view = view;
		
		// Initialization
		index = 1;
		startOffsetX = 220;
		startOffsetY = 200;
		frozen = false;
		poisoned = false;
		shocked = false;
		burning = false;
		hitShot = 0;
		barBounds = new int[4];
		pathPoints = new float[8];
		transform = new Matrix();
		progress = 0;
		stepSize = 70;
		alive = true;
		maxHealth = 2000;
		health = 2000;
		damage = 2000;
		width = view.bug1Image.getWidth();
		height = view.bug1Image.getHeight();
		Random r = new Random();
		// nextInt(4) yields 0 to 3, so exactly one of the four edge branches below sets the
		// origin.
		int value = r.nextInt(4);
		
		// Start Grid For Left Edge Spawn
		if( value == 0 ) {
			originX = r.nextInt(20);
			originY = r.nextInt(view.screenHeight);
		// Top Edge Spawn
		} else if( value == 1 ) {
			originX = r.nextInt(view.screenWidth);
			originY = r.nextInt(20);
		// Start Grid For Right Edge Spawn
		} else if( value == 2 ) {
			// On the right edge, x lands 150 to 159 px left of the right border; the bottom branch
			// does the same with 60 to 69 px.
			originX = (view.screenWidth - r.nextInt(10)) - 150;
			originY = r.nextInt(view.screenHeight);
		// Bottom Edge Spawn
		} else if( value == 3 ) {
			originX = r.nextInt(view.screenWidth);
			originY = (view.screenHeight - r.nextInt(10)) - 60;
		}
		
		// Initial Positioning
		float xDistance = Math.abs(view.centerX - originX);
		float yDistance = Math.abs(view.centerY - originY);
		// A zero horizontal distance would make the slope below divide by zero, so the origin
		// moves one pixel and xDistance becomes 1.
		if( xDistance == 0 ) {
			originX = originX + 1;
			xDistance = Math.abs(view.centerX - originX);
		}
		slope = yDistance/xDistance;
		stepX = (view.centerX - originX) / stepSize;
		stepY = (view.centerY - originY) / stepSize;
		
		// Rotate For Lower-Left Quadrant
		if( originX <= view.centerX && originY >= view.centerY ) {
			// Angles are in degrees: a slope of 1 gives (pi/2 - pi/4) * 180/pi = 45.
			angle = (float)(((Math.PI / 2.0) - Math.atan(slope)) * (180.0 / Math.PI));
			
		// Rotate For Upper-Left Quadrant
		} else if( originX <= view.centerX && originY <= view.centerY ) {
			angle = (float)(((Math.PI / 2.0) + Math.atan(slope)) * (180.0 / Math.PI));
			extent = height * slope;
			perpSlope = -1 / extent;
			
		// Rotate For Upper-Right Quadrant
		} else if( originX > view.centerX && originY <= view.centerY ) {
			angle = (float)(((Math.PI * 1.5) - Math.atan(slope)) * (180.0 / Math.PI));
			
		// Rotate For Lower-Right Quadrant
		} else if( originX > view.centerX && originY >= view.centerY ) {
			angle = (float)(((Math.PI * 1.5) + Math.atan(slope)) * (180.0 / Math.PI));
			
		}
		
		// Calculate Rotated Sprite Center
		float[] spriteCenter = new float[] { width/2, height/2 };
		Matrix centerMatrix = new Matrix();
		centerMatrix.postRotate(angle);
		centerMatrix.postTranslate(originX, originY);
		centerMatrix.mapPoints(spriteCenter);
		centerX = (int)spriteCenter[0];
		centerY = (int)spriteCenter[1];
		
		// Path Movement
		stepX = (int) ((view.centerX - spriteCenter[0]) / stepSize);
		stepY = (int) ((view.centerY - spriteCenter[1]) / stepSize);
		
		// Enemy Index
		index = view.enemyCount;
		view.enemyCount = view.enemyCount + 1;
		
	}
	
	// Deactivate
	public void deactivate() {
		
		// Clears only shocked and frozen; poisoned, burning and alive keep their values.
		shocked = false;
		frozen = false;
		
	}
	
	// setSize
	public void setSize(float theSize) {
		
		// Track Progress
		progress = (int)(progress * (theSize / stepSize));
		stepSize = (int)theSize;
		
		// Calculate Rotated Sprite Center
		float[] spriteCenter = new float[] { width/2, height/2 };
		Matrix centerMatrix = new Matrix();
		centerMatrix.postRotate(angle);
		centerMatrix.postTranslate(originX, originY);
		centerMatrix.mapPoints(spriteCenter);
		centerX = (int)spriteCenter[0];
		centerY = (int)spriteCenter[1];
		
		// Path Movement
		if( stepSize > progress ) {
			stepX = (view.centerX - centerX) / (stepSize - progress);
			stepY = (view.centerY - centerY) / (stepSize - progress);
		} else {
			stepX = view.centerX - centerX;
			stepY = view.centerY - centerY;
		}
		
	}
	
	// setLevel
	public void setLevel(int theLevel) {
		
		// Level Fields
		level = theLevel;
		offset = 0;
		if( level == 1 ) {
			maxHealth = 1000;
			damage = 6000;
		} else if( level == 2 ) {
			damage = 6000;
		} else if( level == 3 ) {
			maxHealth = 1450;
			damage = 6000;
		} else if( level == 4 ) {
			maxHealth = 1750;
			damage = 6200;
		} else if( level == 5 ) {
			maxHealth = 2100;
			damage = 1400;
		} else if( level == 6 ) {
			maxHealth = 2500;
			damage = 1500;
		} else if( level == 7 ) {
			maxHealth = 3050;
			damage = 1500;
		} else if( level == 8 ) {
			maxHealth = 3550;
			damage = 1600;
		} else if( level == 9 ) {
			maxHealth = 4100;
			damage = 1600;
		} else if( level == 10 ) {
			maxHealth = 4700;
			damage = 1600;
		} else if( level == 11 ) {
			maxHealth = 5350;
			damage = 1600;
		} else if( level == 12 ) {
			maxHealth = 6050;
			damage = 1600;
		} else if( level == 13 ) {
			maxHealth = 6800;
			damage = 1600;
		} else if( level == 14 ) {
			maxHealth = 7600;
			damage = 1600;
		} else if( level == 16 ) {
			maxHealth = 7600;
			damage = 1600;
		} else if( level == 17 ) {
			maxHealth = 7600;
			damage = 1600;
		} else if( level == 18 ) {
			maxHealth = 7600;
			damage = 1600;
		} else {
			// Any level not listed above, including 0 and negatives, falls back to level 1, so the
			// bitmap lookup below uses index 0.
			level = 1;
			damage = 700;
			maxHealth = 1000;
			health = 1000;
		}
		// Sums level - 1 terms; level 3 gives 2 * healthStep + healthStepGrowth.
		for( int i = 0; i < level - 1; i++ ) {
			offset = offset + ( view.healthStep + ( view.healthStepGrowth * i ) );
		}
		
		// Place Holder Fields
		maxHealth = offset + 1000;
		damage = 500 + ( 200 * level );
		health = maxHealth;
		
		// Adjust Size
        width = view.bugBitmapList.get(level - 1).getWidth();
        height = view.bugBitmapList.get(level - 1).getHeight();
        setSize(70);
			
	}
	
}
