/*
 * Renders the game onto a SurfaceHolder canvas and advances game state between frames. run locks
 * the canvas and calls draw, which picks a screen by state.screenState: the main logo (0), the
 * mode chooser (4), the final score (5), or the play area. In the play area, update moves enemies,
 * applies swamp damage and advances waves before the frame is painted. Hit detection uses a
 * private offscreen bitmap: draw paints every swamp stroke there in a red shade that encodes its
 * shot id, and the next update reads those pixels under each enemy. All game data lives in the
 * shared GameView, whose fields both methods read and write.
 */
package com.belnorel;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A Thread whose run draws at most one frame and then returns, because run has no loop. Most
 * fields are paints, matrices and fade counters that draw and update share, so the two methods
 * must run on the same thread.
 */
public class GameRenderThread extends Thread{
	/**
	 * Scratch matrix. It is replaced with a new Matrix for each enemy in update and for the heart
	 * icon in draw, so an enemy's stored transform is never changed afterwards.
	 */
	private Matrix transform;

	private int frameCount=90;
	/**
	 * Alpha of the level banner. It moves in steps of 18 and is reset to 0 whenever the wave
	 * advances.
	 */
	private int levelAlpha=0;
	/**
	 * Countdown for the fully faded-in banner. It starts at 600 and drops by state.tickDelay per
	 * frame while bannerState is 3.
	 */
	private int countdownTimer=0;
	/**
	 * Fade level shared by the death screen and the unlock screen. Both ramp it by 5 up to a cap
	 * of 102 and copy it into deathPaint's alpha.
	 */
	private int skullAlpha=0;
	/**
	 * Fade level of the final-score background. It ramps by 3 in update and is copied into
	 * congratsBgPaint.
	 */
	private int congratsAlpha=0;
	private float skullScale=0;
	/**
	 * offsetX and offsetY are reused: the death path writes the skull position, and the
	 * final-score path writes the image origin.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Top-left corner of the scaled final-score image. draw places the total and best scores
	 * relative to it.
	 */
	private int textY;
	private int textX;
    /**
     * Flat coordinate list x0, y0, x1, y1, ... for one chain hit. The first pair is the hit
     * enemy's centre, and every later pair is the centre of an enemy in the list.
     */
    private ArrayList<Integer> currentLine=new ArrayList<Integer>();
    /**
     * Chains collected during the current update. The list is cleared at the start of each enemy
     * step, so draw only fans out chains from the latest tick.
     */
    private ArrayList<List<Integer>> lines=new ArrayList<List<Integer>>();

	/**
	 * Screen-sized hit map. Its pixel coordinates equal canvas coordinates, so update can read it
	 * directly at mapped enemy points.
	 */
	private Bitmap offscreenBitmap;
	private Canvas offscreenCanvas;
	private Enemy enemy;
	/**
	 * Paint used only on the hit map. draw resets its colour for each stroke so that the red
	 * channel carries the shot id.
	 */
	private Paint linePaint; 
	/**
	 * Health-bar colours, chosen by the remaining share of maxHealth: goodColor at 66% or more,
	 * midColor at 33% or more, lowColor below that.
	 */
	private int goodColor;
	private int midColor;
	private int lowColor;
	private Paint greenPaint;
	private Paint redPaint;
	private Paint blackPaint; 
	private Paint healthPaint;
	/**
	 * Tint for the 90 px side panel along the right edge of the play screen.
	 */
	private Paint darkOverlayPaint;
	private Paint healthBgPaint;
	private Paint hudTextPaint;
	/**
	 * Yellow band behind the selected side-panel button.
	 */
	private Paint highlightPaint;
	/**
	 * Black strip behind the "Level N" banner. Its alpha follows levelAlpha.
	 */
	private Paint fadePaint;
	private Paint levelTextPaint;
	/**
	 * Darkens the play area left of the side panel on screenState 1 once the wave passes 27.
	 */
	private Paint shadePaint;
	private Paint congratsBgPaint;
	/**
	 * Full-screen dark-red tint for the death and unlock screens. It starts at alpha 0 and rises
	 * with skullAlpha.
	 */
	private Paint deathPaint; 
	/**
	 * bottomBarPaint and bottomLinePaint draw the 80 px bar at the foot of the final-score, death
	 * and unlock screens, plus the 2 px line along its top.
	 */
	private Paint bottomBarPaint;
	private Paint bottomLinePaint;
	private Paint unlockTitlePaint;
	private Paint unlockNamePaint;
	private Paint damageLabelPaint;
	private Paint damageValuePaint;
	private Paint bonusPaint;
	private Paint bestPaint;
	
	
	/**
	 * Height of the banner font, ascent plus descent. Used to centre "Level N" inside the 100 px
	 * strip.
	 */
	private int levelTextHeight;
	/**
	 * Baseline of the health text next to the bar. It is fixed at construction.
	 */
	private int hudTextY;
	/**
	 * Horizontal extent of the health bar. It is computed once from the heart width and the width
	 * of the initial health text.
	 */
	private int barStartX;
	private int barEndX;
	
    private BitmapDrawable fadeDrawable;

	private Matrix skullMatrix;
	private Matrix congratsMatrix;


	private BitmapDrawable backgroundTile;
	/**
	 * Translation that centres the cookie face images on the screen.
	 */
	private Matrix centerMatrix;		
	private ColorMatrixColorFilter fadeFilter;
	
	/**
	 * Each effect paint carries a ColorMatrixColorFilter that tints bug bitmaps to match the swamp
	 * an enemy touched.
	 */
	private ColorMatrix poisonMatrix;
	private Paint poisonPaint;
	private ColorMatrixColorFilter poisonFilter;
	
	private Paint freezePaint;
			
	private Paint firePaint;
	
	private Paint sparkPaint; 
	
	private Paint leechPaint;
	
	/**
	 * Shared game state. The constructor and both per-frame methods read and write its fields
	 * directly.
	 */
	final GameView state;
    /**
     * Builds the hit map, the paints, the colour filters and the layout constants from state.
     * state.screenWidth, screenHeight, context, heartImage, cookieImage, backgroundImage and
     * thinPaint must already be set, since each is dereferenced here. The constructor also sets
     * the player's health to its full value.
     */
    public GameRenderThread (GameView state) {
       
        this.state = state;
		// Same size as the visible surface, so a stroke drawn at (x, y) on the screen lands on the
		// same pixel here. update rejects any point outside these bounds before reading.
		this.offscreenBitmap= Bitmap.createBitmap(state.screenWidth,state.screenHeight,Bitmap.Config.ARGB_8888); 
		this.offscreenCanvas= new Canvas(offscreenBitmap);
		// Drawn without anti-aliasing, so stroke edges are not blended into in-between red
		// values that would match a different swamp code. The 25 px width makes the hit area wider
		// than the visible stroke, which is 6 to 9 px.
		this.linePaint=new Paint();
		linePaint.setAntiAlias(false);
		linePaint.setStrokeWidth(25);
		linePaint.setColor(Color.RED);
		// Both start at 25000: health falls as enemies escape, and maxHealth is the full value for
		// the health ratios and the bar.
		state.maxHealth=25000;
		state.health=25000;
		
	    // parseColor returns opaque ARGB ints for the three health-bar stages.
	    goodColor= Color.parseColor("#00CC00"); 
	    midColor= Color.parseColor("#FF9900"); 
	    lowColor= Color.RED; 
		
	    
	    greenPaint=new Paint();
	    greenPaint.setColor(Color.GREEN);
	    greenPaint.setStyle(Paint.Style.FILL);
	    redPaint=new Paint();
	    redPaint.setColor(Color.RED);
	    redPaint.setStyle(Paint.Style.FILL);	
		blackPaint=new Paint();
		blackPaint.setColor(Color.BLACK);
		blackPaint.setStyle(Paint.Style.FILL);		
	    healthPaint=new Paint();
	    healthPaint.setColor(goodColor);
	    healthPaint.setStyle(Paint.Style.FILL);	
	    
	    darkOverlayPaint=new Paint();
	    darkOverlayPaint.setColor(Color.parseColor("#669900"));
	    // An alpha of 73 out of 255 keeps the side-panel tint mostly see-through.
	    darkOverlayPaint.setAlpha(73);
	    darkOverlayPaint.setStyle(Paint.Style.FILL);
	    
	    healthBgPaint=new Paint();
	    healthBgPaint.setColor(Color.BLACK);
	    healthBgPaint.setStyle(Paint.Style.FILL);	
	    // The unfilled part of the health bar is half-transparent black.
	    healthBgPaint.setAlpha(127);
	    
	    hudTextPaint=new Paint();
	    hudTextPaint.setColor(Color.WHITE);
	    hudTextPaint.setTextSize(20);
	    hudTextPaint.setStyle(Paint.Style.FILL);	 
	    
	    highlightPaint=new Paint();
	    highlightPaint.setColor(Color.YELLOW);
	    highlightPaint.setAlpha(114);
	    highlightPaint.setStyle(Paint.Style.FILL);
	    
	    fadePaint=new Paint();
	    fadePaint.setColor(Color.BLACK);
	    fadePaint.setStyle(Paint.Style.FILL);	
	    fadePaint.setAlpha(0);
	    
	    levelTextPaint=new Paint();
	    levelTextPaint.setTextAlign(Paint.Align.CENTER);
	    levelTextPaint.setColor(Color.WHITE);
	    levelTextPaint.setTextSize(30);
	    // A single typeface loaded from the app's assets is shared by the banner, unlock, damage,
	    // bonus and best-score paints.
	    Typeface font = Typeface.createFromAsset(state.context.getAssets(), "EXO-SEMIBOLD.TTF");
	    levelTextPaint.setTypeface(font);
	    levelTextPaint.setStyle(Paint.Style.FILL);	
	 
	    shadePaint=new Paint();
		shadePaint.setColor(Color.BLACK);
		shadePaint.setStyle(Paint.Style.FILL);
		shadePaint.setAlpha(80);
		
	    congratsBgPaint=new Paint();
	    congratsBgPaint.setColor(Color.parseColor("#66FF00"));
	    congratsBgPaint.setStyle(Paint.Style.FILL);
	    
	    deathPaint=new Paint();
		deathPaint.setColor(Color.parseColor("#990000"));
		deathPaint.setStyle(Paint.Style.FILL);
		
		bottomBarPaint=new Paint();
		bottomBarPaint.setColor(Color.parseColor("#993300"));
		bottomBarPaint.setStyle(Paint.Style.FILL);
		bottomBarPaint.setAlpha(128);
		
		bottomLinePaint=new Paint();
		bottomLinePaint.setColor(Color.WHITE);
		bottomLinePaint.setStyle(Paint.Style.FILL);
		bottomLinePaint.setAlpha(200);
		
		unlockTitlePaint=new Paint();
		unlockTitlePaint.setStyle(Paint.Style.FILL);
		unlockTitlePaint.setColor(Color.parseColor("#FFCC00"));
		unlockTitlePaint.setTypeface(font);
		unlockTitlePaint.setTextSize(50);
        // A 1 px NORMAL blur slightly softens the edges of the unlock title and the swamp name.
        unlockTitlePaint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL)); 
        
        unlockNamePaint=new Paint();
        unlockNamePaint.setStyle(Paint.Style.FILL);
        unlockNamePaint.setColor(Color.WHITE);
        unlockNamePaint.setTypeface(font);
        unlockNamePaint.setTextSize(40);
        unlockNamePaint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));  
        
        damageLabelPaint=new Paint();
        damageLabelPaint.setStyle(Paint.Style.FILL);
        damageLabelPaint.setColor(Color.parseColor("#CCCC00"));
        damageLabelPaint.setTypeface(font);
        damageLabelPaint.setTextSize(32); 
        
        damageValuePaint=new Paint();
        damageValuePaint.setStyle(Paint.Style.FILL);
        damageValuePaint.setColor(Color.GREEN);
        damageValuePaint.setTypeface(font);
        damageValuePaint.setTextSize(32);
        
        bonusPaint=new Paint();
        bonusPaint.setStyle(Paint.Style.FILL);
        bonusPaint.setColor(Color.parseColor("#FFFF22"));
        bonusPaint.setTypeface(font);
        bonusPaint.setTextSize(40);
        
        bestPaint=new Paint();
        bestPaint.setStyle(Paint.Style.FILL);
        bestPaint.setColor(Color.parseColor("#66FF00"));
        bestPaint.setTypeface(font);
        bestPaint.setTextSize(40);
        
        // Example: with an ascent of -28 and a descent of 7, levelTextHeight is 35.
        this.levelTextHeight=(int) (Math.abs(levelTextPaint.ascent())+Math.abs(levelTextPaint.descent()));
        // Measured with the starting values, so the space kept right of the bar fits the text of
        // the full health value.
        String score=String.valueOf((int)state.health)+"/"+(int)state.maxHealth;
        // Baseline placement: with screenHeight 480 and a text height of 23, the baseline is 480 -
        // 58 + 23 = 445.
        this.hudTextY=state.screenHeight-58+(int)(Math.abs(hudTextPaint.ascent())+Math.abs(hudTextPaint.descent()));
        // 20 px left margin, where draw puts the heart, plus the heart's width and a 10 px gap. A
        // 40 px heart puts the bar start at x 70.
        this.barStartX=20+state.heartImage.getWidth()+10;
        // From the right, this leaves the 90 px side panel, the health text and a 20 px gap. draw
        // writes the text 10 px past barEndX.
        this.barEndX=state.screenWidth-90-(int)hudTextPaint.measureText(score)-20;
        
        fadeDrawable = new BitmapDrawable(state.context.getResources(), state.backgroundImage);
	    skullMatrix=new Matrix();
	    congratsMatrix=new Matrix();
	    // The background image is tiled in both directions over the full screen rectangle.
	    backgroundTile = new BitmapDrawable(state.context.getResources(), state.backgroundImage);
        backgroundTile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        backgroundTile.setBounds(new Rect(0,0,state.screenWidth,state.screenHeight));	        

	
	    centerMatrix=new Matrix();
	    // Integer centring: an 800 px screen and a 300 px cookie give an x offset of (800-300)/2 =
	    // 250.
	    centerMatrix.postTranslate((state.screenWidth-state.cookieImage.getWidth())/2,(state.screenHeight-state.cookieImage.getHeight())/2);
	    
	    ColorMatrix fadeMatrix=new ColorMatrix();
	    // The filter keeps red and adds 78, keeps green, drops blue and keeps alpha. A
	    // (100,100,100) pixel becomes (178,100,0).
	    fadeMatrix.set(new float[] {1, 0, 0, 0, 78, 
	    		0, 1, 0, 0, 0, 
	    		0, 0, 0, 0, 0, 
				0, 0, 0, 1, 0});
	    fadeFilter=new ColorMatrixColorFilter(fadeMatrix);
	    
	    poisonMatrix=new ColorMatrix();
	    poisonPaint=new Paint();
	    poisonPaint.setStyle(Paint.Style.FILL);
	    // Poison tint: red +128, green ×0.6, blue +128, with each channel clamped to 255. A
	    // (100,100,100) pixel becomes (228,60,228).
	    poisonMatrix.set(new float[] {1, 0, 0, 0, 128, 
	    		0, 0.6f, 0, 0, 0, 
	    		0, 0, 1, 0, 128,
				0, 0, 0, 1, 0});
	    poisonFilter=new ColorMatrixColorFilter(poisonMatrix);
	    poisonPaint.setColorFilter(poisonFilter);
	    
	    ColorMatrix freezeMatrix=new ColorMatrix();
	    freezePaint=new Paint();
	    freezePaint.setStyle(Paint.Style.FILL);
		// Freeze tint: red ×0.2, green ×0.8, blue +196. A (100,100,100) pixel becomes (20,80,255)
		// after clamping.
		freezeMatrix.set(new float[] {0.2f, 0, 0, 0, 0, 
				0, 0.8f, 0, 0, 0, 
				0, 0, 1, 0, 196,
				0, 0, 0, 1, 0});
		freezePaint.setColorFilter(new ColorMatrixColorFilter(freezeMatrix));	    
		
		ColorMatrix fireMatrix=new ColorMatrix();
		firePaint=new Paint();
		firePaint.setStyle(Paint.Style.FILL);
		// Fire tint: red +156, green ×0.8, blue dropped. A (100,100,100) pixel becomes (255,80,0)
		// after clamping.
		fireMatrix.set(new float[] {1, 0, 0, 0, 156, 
				0, 0.8f, 0, 0, 0, 
				0, 0, 0, 0, 0,
				0, 0, 0, 1, 0});
		firePaint.setColorFilter(new ColorMatrixColorFilter(fireMatrix));		
		
		ColorMatrix sparkMatrix=new ColorMatrix();
		sparkPaint=new Paint();
		sparkPaint.setStyle(Paint.Style.FILL);
		// Spark tint adds 110 to red and green and removes blue. The filter object is kept in a
		// local because thinPaint reuses it below.
		sparkMatrix.set(new float[] {1, 0, 0, 0, 110, 
		    		0, 1, 0, 0, 110, 
		    		0, 0, 0, 0, 0,
					0, 0, 0, 1, 0});	
		ColorMatrixColorFilter sparkFilter=new ColorMatrixColorFilter(sparkMatrix);
		sparkPaint.setColorFilter(sparkFilter);	    
		
		
		ColorMatrix leechMatrix=new ColorMatrix();
		leechPaint=new Paint();
		leechPaint.setStyle(Paint.Style.FILL);
		// Leech tint only raises green by 160. A (100,100,100) pixel becomes (100,255,100) after
		// clamping.
		leechMatrix.set(new float[] {1, 0, 0, 0, 0, 
				0, 1, 0, 0, 160, 
				0, 0, 1, 0, 0,
				0, 0, 0, 1, 0});	
		leechPaint.setColorFilter(new ColorMatrixColorFilter(leechMatrix));			    	 
	            
	
	    // The fan lines for chain shots share sparkPaint's filter: a (100,100,100) pixel becomes
	    // (210,210,0).
	    state.thinPaint.setColorFilter(sparkFilter);		
	    
	    // The background drawable gets the fade filter and starts fully transparent.
	    fadeDrawable.setColorFilter(fadeFilter);    
	    fadeDrawable.setAlpha(0);

	    // The death and unlock tint starts invisible, and update raises it one frame at a time.
	    deathPaint.setAlpha(0);
    }
    
    /**
     * Runs when a wave ends without finishing the game. On every third wave from 3 to 30 it opens
     * the unlock screen and registers the new swamp. The appended shader must land at index id-1,
     * because draw reads shaderList.get(thisShot-1). The ids line up with shots 3 to 12 only if
     * shaderList holds two entries before wave 3 and the waves arrive in order. levelOptions holds
     * one shot id per side-panel slot, in the order poison, freeze, fire, spark, leech. The three
     * adds at waves 3, 6 and 9 must come before the later set calls, since set(4, 9) needs five
     * entries.
     */
    public void addShaderForSwamp(){
		 // Only multiples of 3 from 3 to 30 match. Any other wave leaves all state unchanged.
		 if (state.wave==3 ||state.wave==6||state.wave==9||state.wave==12||state.wave==15||state.wave==18||state.wave==21||state.wave==24||state.wave==27||state.wave==30){	
		    	// Restarts the shared fade so the unlock tint rises from transparent, as update
		    	// does on screenState 2.
		    	skullAlpha=0;
		    	deathPaint.setAlpha(skullAlpha);
				state.screenState=2;					    	
			 	// Waves 3, 6 and 9 append new slots. From wave 12 on, set replaces the id in an
			 	// existing slot with a stronger swamp of the same kind.
			 	if (state.wave==3){
			 		state.levelOptions.add(3);
		    		state.shaderList.add(new BitmapShader(state.fireImage1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			 	}else if (state.wave==6){	
			 		state.levelOptions.add(4);			 	
		    		state.shaderList.add(new BitmapShader(state.sparkImage1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			 	}else if (state.wave==9){	
			 		state.levelOptions.add(5);				 	
		    		state.shaderList.add(new BitmapShader(state.leechImage1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			 	}  else if (state.wave==12){
			 		state.levelOptions.set(2, 6);			 	
		    		state.shaderList.add(new BitmapShader(state.fireImage2, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			 	}else if (state.wave==15){	
			 		state.levelOptions.set(0, 7);					 	
		    		state.shaderList.add(new BitmapShader(state.poisonImage2, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			 	}else if (state.wave==18){	
			 		state.levelOptions.set(3, 8);				 	
		    		state.shaderList.add(new BitmapShader(state.sparkImage2, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			 	}else if (state.wave==21){	
			 		state.levelOptions.set(4, 9);		
		    		state.shaderList.add(new BitmapShader(state.leechImage2, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			 	}else if (state.wave==24){
			 		state.levelOptions.set(0, 10);				 	
		    		state.shaderList.add(new BitmapShader(state.poisonImage3, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			 	}	else if (state.wave==27){
			 		state.levelOptions.set(2, 11);			 	
		    		state.shaderList.add(new BitmapShader(state.fireImage3, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			 	}	else if (state.wave==30){
			 		state.levelOptions.set(3, 12);
		    		state.shaderList.add(new BitmapShader(state.sparkImage3, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			 	}
		 }	
    }
    /**
     * Paints one frame onto the surface canvas. Except on the menu and mode screens, it calls
     * update first, so game logic advances once per drawn frame. Branch order matters: the menu
     * and mode screens come first, then the final-score screen, then death, which takes priority
     * over the unlock screen, and finally normal play. Besides drawing, this method also changes
     * paint alphas, banner state, state.screenRect and state.paused.
     */
    public void draw(Canvas canvas) {
    	// Clears every pixel to transparent before each frame is built.
    	canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    // Drawn before any branch, so the rest of the frame paints over it. Only screenState 1 past
    // wave 27 gets this shade.
    if(state.wave>27&&state.screenState==1){    	
    	canvas.drawRect(0, 0, state.screenWidth-90, state.screenHeight, shadePaint);    
    }
    	// Main logo screen. The logo is fitted into the screen minus a 120 px margin, keeping its
    	// aspect ratio.
    	if(state.screenState==0){
    		 canvas.save();
    		 float bitmapWidth=state.mainLogoImage.getWidth();
    		 float bitmapHeight=state.mainLogoImage.getHeight();
    		 float menuHeight=state.screenHeight-120;
    		 float menuWidth=state.screenWidth-120;
    		 float availableWidth,availableHeight;
    		 // In landscape the fit starts from the available height and shrinks if the result is
    		 // too wide. In portrait it starts from the width. Example: an 800×480 screen and a
    		 // 400×300 logo give a height of 360 and a width of 480, which fits within 680.
    		 if(state.screenHeight<=state.screenWidth){
    			 availableHeight=menuHeight;    			 
	    		 availableWidth=(int) (((bitmapWidth/bitmapHeight)*availableHeight));
    			 if(availableWidth>menuWidth){
    				 availableHeight=(int) ((menuHeight/availableWidth)*menuWidth);	   	    		 
    				 availableWidth=menuWidth;
    			 }    			 
    		 }else{
    			 availableWidth=menuWidth;
	    		 availableHeight=(int) (((bitmapHeight/bitmapWidth)*availableWidth));
    			 if(availableHeight>menuHeight){
    				 availableWidth=(int) ((menuWidth/availableHeight)*menuHeight);	   	    		 
    				 availableHeight=menuHeight;
    			 } 
    		 }

    		 // A scale above 1 is clamped, so the logo is never enlarged. In the 800×480 example
    		 // both scales are 1.2, so the logo keeps its 400×300 size and the shifts are 200 and
    		 // 90.
    		 float scaleY=availableHeight/bitmapHeight;
    		 float scaleX=availableWidth/bitmapWidth;
    		 if (scaleX>1){
    			 scaleX=1;
    			 availableWidth=(int)bitmapWidth;
    		 }   		 

    		 if (scaleY>1){
    			 scaleY=1;
    			 availableHeight=(int)bitmapHeight;
    		 }    		 
    		 float xShift=(state.screenWidth-availableWidth)/2;
    		 float yShift=(state.screenHeight-availableHeight)/2;

    	     Matrix mainMatrix=new Matrix();
    	     mainMatrix.setScale(scaleX,scaleY);
    	     mainMatrix.preTranslate(xShift,yShift);
    		 // state.screenRect takes the logo's unscaled bounds, centred on the screen.
    		 state.screenRect.left=(state.screenWidth-state.mainLogoImage.getWidth())/2;
    		 state.screenRect.top=(state.screenHeight-state.mainLogoImage.getHeight())/2;
    		 state.screenRect.right=(state.screenWidth+state.mainLogoImage.getWidth())/2;
    		 state.screenRect.bottom=(state.screenHeight+state.mainLogoImage.getHeight())/2;    		 
        	 canvas.drawBitmap(state.mainLogoImage,mainMatrix,null);
        	 // Called on every menu frame while this screen shows.
        	 state.stopTimers();
    	}else if(state.screenState==5){
    		this.update();
    		canvas.drawRect(0, 0, state.screenWidth, state.screenHeight, congratsBgPaint);
    		canvas.drawBitmap(state.congratsImage,congratsMatrix,null);
    		canvas.save();
		    // The rotation pivots about the canvas origin. save and restore keep each tilt
		    // confined to its own text.
		    canvas.rotate(2);
		    Log.d("finals:",String.valueOf(state.health));
    		// Total score at (280, 280) from the image's top-left corner. The best score below
    		// uses the opposite tilt.
    		canvas.drawText(String.valueOf((state.totalScore)),textX+280,textY+280,bonusPaint);
    		canvas.restore();
    		canvas.save();
		    canvas.rotate(-2);
    		canvas.drawText(String.valueOf((state.bestScore)),textX+255,textY+470,bestPaint);
            canvas.restore();

    		// The 80 px bottom bar with a 2 px light line on top, and the menu image centred
    		// inside it.
    		canvas.drawRect(0, state.screenHeight-80, state.screenWidth, state.screenHeight, bottomBarPaint);
    		canvas.drawRect(0, state.screenHeight-80, state.screenWidth, state.screenHeight-78, bottomLinePaint);
    		canvas.drawBitmap(state.mainMenuTextImage,(state.screenWidth-state.mainMenuTextImage.getWidth())/2,state.screenHeight-80+(80-state.mainMenuTextImage.getHeight())/2, null);

		
		}else if(state.screenState==4){
			state.screenRect.left=(state.screenWidth-state.modeLogoImage.getWidth())/2;
			state.screenRect.top=(state.screenHeight-state.modeLogoImage.getHeight())/2;
			state.screenRect.right=(state.screenWidth+state.modeLogoImage.getWidth())/2;
			state.screenRect.bottom=(state.screenHeight+state.modeLogoImage.getHeight())/2;    	
    		canvas.drawBitmap(state.modeLogoImage,(state.screenWidth-state.modeLogoImage.getWidth())/2,(state.screenHeight-state.modeLogoImage.getHeight())/2, null);
    		// The marker's x offset inside the logo depends on the difficulty: 119, 185, 251 or
    		// 318 for difficulty 0 to 3, plus a 3 px inset. All four share the y offset 345+3.
    		if (state.difficulty==1){
        		canvas.drawBitmap(state.modeButtonImage,(state.screenWidth-state.modeLogoImage.getWidth())/2+185+3,(state.screenHeight-state.modeLogoImage.getHeight())/2+345+3, null);
    		}else if(state.difficulty==0){
        		canvas.drawBitmap(state.modeButtonImage,(state.screenWidth-state.modeLogoImage.getWidth())/2+119+3,(state.screenHeight-state.modeLogoImage.getHeight())/2+345+3, null);
    		}else if(state.difficulty==2){
        		canvas.drawBitmap(state.modeButtonImage,(state.screenWidth-state.modeLogoImage.getWidth())/2+251+3,(state.screenHeight-state.modeLogoImage.getHeight())/2+345+3, null);
    		}else if(state.difficulty==3){
        		canvas.drawBitmap(state.modeButtonImage,(state.screenWidth-state.modeLogoImage.getWidth())/2+318+3,(state.screenHeight-state.modeLogoImage.getHeight())/2+345+3, null);
    		}
    		state.stopTimers();

			
		}else{
		    	this.update();
		    // The hit map is wiped to black after update has sampled it. Each update therefore
		    // reads exactly the strokes from the previous frame, and black's red value of 0
		    // matches no swamp code.
		    offscreenCanvas.drawColor(Color.BLACK);
		
		if (state.health<=0){    	
			// On the first frame at zero health, the fade is restarted and update runs again, so
			// skullMatrix and deathPaint are ready before drawing. paused keeps this from
			// repeating.
			if (!state.paused){
				skullAlpha=0;
				this.update();
				state.paused=true;
			}
		 	// The tint's alpha follows skullAlpha, which update raises by 5 per frame.
		 	canvas.drawRect(0, 0, state.screenWidth, state.screenHeight, deathPaint); 
		 	Log.d("skulls",this.skullMatrix.toString());
	    	canvas.drawBitmap(state.skullImage, skullMatrix, null);
	    	
	    	canvas.drawRect(0, state.screenHeight-80, state.screenWidth, state.screenHeight, bottomBarPaint);
	    	canvas.drawRect(0, state.screenHeight-80, state.screenWidth, state.screenHeight-78, bottomLinePaint);
	    	canvas.drawBitmap(state.gameOverPlayAgainImage,(state.screenWidth-state.gameOverPlayAgainImage.getWidth())/2,state.screenHeight-80+(80-state.gameOverPlayAgainImage.getHeight())/2, null);
	    }else{
	    	
	    	// Unlock screen. Its content is scaled by state.scaleX and state.scaleY and centred in
	    	// the area above the 80 px bar.
	    	if(state.screenState==2){

			 	canvas.drawRect(0, 0, state.screenWidth, state.screenHeight, deathPaint);
			 	canvas.save();
			 	Log.d("scales:",String.valueOf(state.scaleX)+":"+String.valueOf(state.scaleY));
			    // Example: a width of 800 and scaleX 0.8 translate by 800 × 0.1 = 80. An area of
			    // 400 px above the bar with scaleY 0.8 translates by 40.
			    canvas.translate(state.screenWidth*((1-state.scaleX)/2), (state.screenHeight-80)*((1-state.scaleY)/2));
			    canvas.scale(state.scaleX,state.scaleY);
				int fullWidth=0;
				int unlockWidthTitle=(int)unlockTitlePaint.measureText("Unlocked New Swamp!");
				int unlockHeightTitle=(int)(Math.abs(unlockTitlePaint.ascent())+Math.abs(unlockTitlePaint.descent()));

				String swampString="";
				if (unlockWidthTitle>fullWidth){
					fullWidth=unlockWidthTitle;
				}
				// The swamp name follows the same wave list as addShaderForSwamp, so both must
				// change together.
				if (state.wave==3){
					swampString="Burning Swamp 1";
				}else if(state.wave==6){
					swampString="Spark Swamp";					
				}else if(state.wave==9){
					swampString="Leech Swamp";	
				}else if(state.wave==12){
					swampString="Lava Swamp";
				}else if(state.wave==15){
					swampString="Lethal Poison Swamp";
				}else if(state.wave==18){
					swampString="Electric Swamp";
				}else if(state.wave==21){
					swampString="Parasite Swamp";
				}else if(state.wave==24){
					swampString="Toxic Swamp";
				}else if(state.wave==27){
					swampString="Inferno Swamp";
				}else if(state.wave==30){
					swampString="Thunder Swamp";
				}

			 	int unlockWidthSub=(int)unlockNamePaint.measureText(swampString);
			 	// Title baseline at 100 plus the title height. The swamp name sits 100 px lower,
			 	// and the images 100 px below that.
			 	canvas.drawText("Unlocked New Swamp!",(state.screenWidth-unlockWidthTitle)/2,100+unlockHeightTitle,unlockTitlePaint);
			 	canvas.drawText(swampString,(state.screenWidth-unlockWidthSub)/2,100+unlockHeightTitle+100,unlockNamePaint);
			 	if (unlockWidthSub>fullWidth){
			 		fullWidth=unlockWidthSub;
			 	}			 	 
				// The shadow is drawn first, then the wave's unlocker image on top at the same y.
				// Each is centred by its own width.
				canvas.drawBitmap(state.shadowImage,(state.screenWidth-state.shadowImage.getWidth())/2,100+unlockHeightTitle+100+100,null);
				if (state.shadowImage.getWidth()>fullWidth){
					fullWidth=state.shadowImage.getWidth();
				}

			 	if (state.wave==3){
			 		canvas.drawBitmap(state.unlockerFireImage1,(state.screenWidth-state.unlockerFireImage1.getWidth())/2,100+unlockHeightTitle+100+100,null);
			 	}else if (state.wave==6){
			 		canvas.drawBitmap(state.unlockerSparkImage1,(state.screenWidth-state.unlockerSparkImage1.getWidth())/2,100+unlockHeightTitle+100+100,null);
			 	}else if (state.wave==9){
			 		canvas.drawBitmap(state.unlockerLeechImage1,(state.screenWidth-state.unlockerLeechImage1.getWidth())/2,100+unlockHeightTitle+100+100,null);				 		
			 	}else if (state.wave==12){
			 		canvas.drawBitmap(state.unlockerFireImage2,(state.screenWidth-state.unlockerFireImage2.getWidth())/2,100+unlockHeightTitle+100+100,null);				 		
			 	}else if (state.wave==15){
			 		canvas.drawBitmap(state.unlockerPoisonImage1,(state.screenWidth-state.unlockerPoisonImage1.getWidth())/2,100+unlockHeightTitle+100+100,null);				 		
			 	}else if (state.wave==18){
			 		canvas.drawBitmap(state.unlockerSparkImage2,(state.screenWidth-state.unlockerSparkImage2.getWidth())/2,100+unlockHeightTitle+100+100,null);				 		
			 	}else if (state.wave==21){
			 		canvas.drawBitmap(state.unlockerLeechImage2,(state.screenWidth-state.unlockerLeechImage2.getWidth())/2,100+unlockHeightTitle+100+100,null);				 		
			 	}else if (state.wave==24){
			 		canvas.drawBitmap(state.unlockerPoisonImage2,(state.screenWidth-state.unlockerPoisonImage2.getWidth())/2,100+unlockHeightTitle+100+100,null);				 		
			 	}else if (state.wave==27){
			 		canvas.drawBitmap(state.unlockerFireImage3,(state.screenWidth-state.unlockerFireImage3.getWidth())/2,100+unlockHeightTitle+100+100,null);				 		
			 	}else if (state.wave==30){
			 		canvas.drawBitmap(state.unlockerSparkImage3,(state.screenWidth-state.unlockerSparkImage3.getWidth())/2,100+unlockHeightTitle+100+100,null);				 		
			 	}

				int mainAttack=0;
				int subAttack=0;

			 	// These figures mirror the per-tick health loss in update for the swamp unlocked
			 	// at this wave. 130 is 650/5 (code 106), 350 is 1750/5 (code 114), 800 is 4002/5
			 	// (code 124), and 180 + (60) matches the 110 chain. Change both sides together, or
			 	// the unlock screen shows a different damage from the one applied.
			 	if (state.wave==3){
			 		mainAttack=130;
			 	}else if (state.wave==6){
			 		mainAttack=200;
			 	}else if (state.wave==9){
			 		mainAttack=180;
			 		subAttack=60;
			 	}else if (state.wave==12){
			 		mainAttack=280;
			 	}else if (state.wave==15){
			 		mainAttack=350;	
			 	}else if (state.wave==18){
			 		mainAttack=500;
			 	}else if (state.wave==21){
			 		mainAttack=400;
			 		subAttack=120;
			 	}else if (state.wave==24){
			 		mainAttack=610;	
			 	}else if (state.wave==27){
			 		mainAttack=680;
			 	}else if (state.wave==30){
			 		mainAttack=800;	
			 	}	
			 			 	
				// The damage line sits at the 300 px of fixed offsets, plus the title height, plus
				// 50, plus the shadow height, plus one line of damage text.
				int attackHeight=(int)(Math.abs(damageLabelPaint.ascent())+Math.abs(damageLabelPaint.descent()));
				int attackWidth;
				int yShift=300+unlockHeightTitle+50+state.shadowImage.getHeight()+attackHeight;		
						
				// The centring width covers "Damage: " and the main number.
				attackWidth=(int)(damageLabelPaint.measureText("Damage: ")+damageValuePaint.measureText(String.valueOf(mainAttack)));

			 	canvas.drawText("Damage: ",(state.screenWidth-attackWidth)/2,yShift,damageLabelPaint);
			 	String attackText=String.valueOf(mainAttack);
			 	if(subAttack!=0){
			 		attackText+=" + ("+String.valueOf(subAttack)+")";
			 	}
			 	// The value starts exactly where the label's measured width ends.
			 	canvas.drawText(attackText,((state.screenWidth-attackWidth)/2)+(int)damageLabelPaint.measureText("Damage: "),yShift,damageValuePaint);
				
				if (attackWidth>fullWidth){
					fullWidth=attackWidth;
				}
				
		    	int rowX;
		    	int width=0;
		    	int slotOffset=0;
		    	
		    	// unlockerEffectList and unlockerEffectWidthList are read in parallel, so the
		    	// width list needs at least as many entries. The summed width centres the row.
		    	for (int h=0;h<state.unlockerEffectList.size();h++){
		    		width+=state.unlockerEffectWidthList.get(h);
		    	}
		    	if (width>fullWidth){
					fullWidth=width;
				}
		    	rowX=(state.screenWidth-width)/2;
		    	
		    	for (int h=0;h<state.unlockerEffectList.size();h++){		  
		    		// Icons are laid edge to edge, 70 px below the damage baseline, in the same
		    		// slot order as the side panel.
		    		canvas.drawBitmap(state.unlockerEffectList.get(h),rowX+slotOffset,yShift+70,null);
					slotOffset+=state.unlockerEffectWidthList.get(h);		    		
		    	}
		    	
		    	// the overlay for the new swamp is drawn on top of the slot that follows the summed widths
		    	if (state.wave==12||state.wave==27){    		
		    		// Overlay x is rowX plus the widths of the slots before it: with slot widths
		    		// of 80, slot 2 sits at rowX+160. The wave 9 and 21 branch needs at least four
		    		// widths. The slot index follows the side panel button order.
		    		int newSlotOffset=0;
		    		for (int h=0;h<2;h++){
		    			newSlotOffset+=state.unlockerEffectWidthList.get(h);
		    		}
		    		canvas.drawBitmap(state.unlockerEffectOverList.get(2),newSlotOffset+rowX,yShift+70,null);
		    	}else if (state.wave==9||state.wave==21){
		    		int newSlotOffset=0;
		    		for (int h=0;h<4;h++){
		    			newSlotOffset+=state.unlockerEffectWidthList.get(h);
		    		}
		    		canvas.drawBitmap(state.unlockerEffectOverList.get(4),newSlotOffset+rowX,yShift+70,null);
		    	}else if (state.wave==15||state.wave==24){
		    		canvas.drawBitmap(state.unlockerEffectOverList.get(0),rowX,yShift+70,null);

		    	}else if (state.wave==18||state.wave==30){
		    		// Waves 18 and 30 upgrade the spark slot, slot 3, so the offset sums the first
		    		// three widths.
		    		int newSlotOffset=0;
		    		for (int h=0;h<3;h++){
		    			newSlotOffset+=state.unlockerEffectWidthList.get(h);
		    		}
		    		canvas.drawBitmap(state.unlockerEffectOverList.get(3),newSlotOffset+rowX,yShift+70,null);
		    	}

		    	// Ends the scaled block, so the bottom bar and continue image are drawn at normal
		    	// size.
		    	canvas.restore();	    	
				// This line reads entry 2 of unlockerEffectOverList, so that list needs at least
				// three entries on every unlock screen.
				Log.d("fulldims:",String.valueOf(fullWidth)+":"+String.valueOf(yShift+70+state.unlockerEffectOverList.get(2).getHeight()));	
				canvas.drawRect(0, state.screenHeight-80, state.screenWidth, state.screenHeight, bottomBarPaint);
				canvas.drawRect(0, state.screenHeight-80, state.screenWidth, state.screenHeight-78, bottomLinePaint);
				canvas.drawBitmap(state.continueImage,(state.screenWidth-state.continueImage.getWidth())/2,state.screenHeight-80+(80-state.continueImage.getHeight())/2, null);

	    	}else{
		    	// The face is picked by the remaining share of maxHealth: above 75%, above 50%, above
		    	// 25%, otherwise the last image. With maxHealth 25000 and health 15000 (60%), it
		    	// shows cookieE1Image.
		    	if (state.health>state.maxHealth*.75){
					canvas.drawBitmap(state.cookieE0Image, this.centerMatrix, null);    		    		
			    }else if (state.health>state.maxHealth*.5){
					canvas.drawBitmap(state.cookieE1Image, this.centerMatrix, null);    		    			    	 
			    }else if (state.health>state.maxHealth*.25){
			    	canvas.drawBitmap(state.cookieE2Image, this.centerMatrix, null);    		    	
			    }else{
			    	canvas.drawBitmap(state.cookieE3Image, this.centerMatrix, null);    		    	
			    }
				 // Side panel strip covering the rightmost 90 px.
				 canvas.drawRect(state.screenWidth-90, 0, state.screenWidth, state.screenHeight, darkOverlayPaint); 
			 	if (state.menuOpen){
			    	canvas.drawBitmap(state.toggleUpImage, state.screenWidth-82, 10, null);
			 	}else{
			    	canvas.drawBitmap(state.toggleDownImage, state.screenWidth-82, 10, null);    		 		
			 	}

			 	if (state.menuOpen){
				 	// Rows are 90 px apart. Index 0 is highlighted from y 92 to 182, and index 2
				 	// from 272 to 362. Each band starts 10 px above its button.
				 	canvas.drawRect(state.screenWidth-90, 82+10+(state.selectedIndex*90), state.screenWidth, 82+(state.selectedIndex*90)+100, highlightPaint);		

			    	// Each wave band shows the buttons unlocked so far, with upgraded images from
			    	// waves 12, 15, 18, 21, 24, 27 and 30. Buttons sit at y 102 + 90 × slot in the
			    	// order poison, freeze, fire, spark, leech, matching the highlight rows and
			    	// the levelOptions slots.
			    	if (state.wave<3){
			    		canvas.drawBitmap(state.poisonButtonImage1, state.screenWidth-80, 102, null);
			    		canvas.drawBitmap(state.freezeButtonImage, state.screenWidth-80, 192, null);
			    	}else if (state.wave>=3&&state.wave<6){
			    		canvas.drawBitmap(state.poisonButtonImage1, state.screenWidth-80, 102, null);
			    		canvas.drawBitmap(state.freezeButtonImage, state.screenWidth-80, 192, null);
			    		canvas.drawBitmap(state.fireButtonImage1, state.screenWidth-80, 282, null);			    		
			    	}else if (state.wave>=6&&state.wave<9){
			    		canvas.drawBitmap(state.poisonButtonImage1, state.screenWidth-80, 102, null);
			    		canvas.drawBitmap(state.freezeButtonImage, state.screenWidth-80, 192, null);
			    		canvas.drawBitmap(state.fireButtonImage1, state.screenWidth-80, 282, null);	
			    		canvas.drawBitmap(state.sparkButtonImage1, state.screenWidth-80, 372, null);
			    	}else if (state.wave>=9&&state.wave<12){
			    		canvas.drawBitmap(state.poisonButtonImage1, state.screenWidth-80, 102, null);
			    		canvas.drawBitmap(state.freezeButtonImage, state.screenWidth-80, 192, null);
			    		canvas.drawBitmap(state.fireButtonImage1, state.screenWidth-80, 282, null);	
			    		canvas.drawBitmap(state.sparkButtonImage1, state.screenWidth-80, 372, null);
			    		canvas.drawBitmap(state.leechButtonImage1, state.screenWidth-80, 462, null);
			    	}else if (state.wave>=12&&state.wave<15){
			    		canvas.drawBitmap(state.poisonButtonImage1, state.screenWidth-80, 102, null);
			    		canvas.drawBitmap(state.freezeButtonImage, state.screenWidth-80, 192, null);
			    		canvas.drawBitmap(state.fireButtonImage2, state.screenWidth-80, 282, null);	
			    		canvas.drawBitmap(state.sparkButtonImage1, state.screenWidth-80, 372, null);
			    		canvas.drawBitmap(state.leechButtonImage1, state.screenWidth-80, 462, null);
			    	}else if (state.wave>=15&&state.wave<18){
			    		canvas.drawBitmap(state.poisonButtonImage2, state.screenWidth-80, 102, null);
			    		canvas.drawBitmap(state.freezeButtonImage, state.screenWidth-80, 192, null);
			    		canvas.drawBitmap(state.fireButtonImage2, state.screenWidth-80, 282, null);	
			    		canvas.drawBitmap(state.sparkButtonImage1, state.screenWidth-80, 372, null);
			    		canvas.drawBitmap(state.leechButtonImage1, state.screenWidth-80, 462, null);
			    	}else if (state.wave>=18&&state.wave<21){
			    		canvas.drawBitmap(state.poisonButtonImage2, state.screenWidth-80, 102, null);
			    		canvas.drawBitmap(state.freezeButtonImage, state.screenWidth-80, 192, null);
			    		canvas.drawBitmap(state.fireButtonImage2, state.screenWidth-80, 282, null);	
			    		canvas.drawBitmap(state.sparkButtonImage2, state.screenWidth-80, 372, null);
			    		canvas.drawBitmap(state.leechButtonImage1, state.screenWidth-80, 462, null);			    		
	    		    }else if (state.wave>=21&&state.wave<24){
			    		canvas.drawBitmap(state.poisonButtonImage2, state.screenWidth-80, 102, null);
			    		canvas.drawBitmap(state.freezeButtonImage, state.screenWidth-80, 192, null);
			    		canvas.drawBitmap(state.fireButtonImage2, state.screenWidth-80, 282, null);	
			    		canvas.drawBitmap(state.sparkButtonImage2, state.screenWidth-80, 372, null);
			    		canvas.drawBitmap(state.leechButtonImage2, state.screenWidth-80, 462, null);			    		
	    		    }else if (state.wave>=24&&state.wave<27){
			    		canvas.drawBitmap(state.poisonButtonImage3, state.screenWidth-80, 102, null);
			    		canvas.drawBitmap(state.freezeButtonImage, state.screenWidth-80, 192, null);
			    		canvas.drawBitmap(state.fireButtonImage2, state.screenWidth-80, 282, null);	
			    		canvas.drawBitmap(state.sparkButtonImage2, state.screenWidth-80, 372, null);
			    		canvas.drawBitmap(state.leechButtonImage2, state.screenWidth-80, 462, null);			    		
	    		    } else if (state.wave>=27&&state.wave<30){
			    		canvas.drawBitmap(state.poisonButtonImage3, state.screenWidth-80, 102, null);
			    		canvas.drawBitmap(state.freezeButtonImage, state.screenWidth-80, 192, null);
			    		canvas.drawBitmap(state.fireButtonImage3, state.screenWidth-80, 282, null);	
			    		canvas.drawBitmap(state.sparkButtonImage2, state.screenWidth-80, 372, null);
			    		canvas.drawBitmap(state.leechButtonImage2, state.screenWidth-80, 462, null);			    		
	    		    } else if (state.wave>=30){
			    		canvas.drawBitmap(state.poisonButtonImage3, state.screenWidth-80, 102, null);
			    		canvas.drawBitmap(state.freezeButtonImage, state.screenWidth-80, 192, null);
			    		canvas.drawBitmap(state.fireButtonImage3, state.screenWidth-80, 282, null);	
			    		canvas.drawBitmap(state.sparkButtonImage3, state.screenWidth-80, 372, null);
			    		canvas.drawBitmap(state.leechButtonImage2, state.screenWidth-80, 462, null);			    		
	    		    } 		 			 		
			 	}

			 	
			 	
			 	// bannerState 1 draws no banner.
			 	if (state.bannerState==1){
			 		
			 	}else if (state.bannerState==2||state.bannerState==3){			    	
			    	if (levelAlpha<=180){
			    		levelAlpha+=18;
			    	}else{
			    		if (state.bannerState==2){
					    	countdownTimer=600;
					    	state.bannerState=3;					    			
			    		}else if (state.bannerState==3){
			    			countdownTimer-=state.tickDelay;
			    			if (countdownTimer<=0){
					    		state.bannerState=4;
					    	}		
			    		}			    	
			    	}
				    fadePaint.setAlpha(levelAlpha);
				    levelTextPaint.setAlpha(levelAlpha);
				    // A 100 px strip centred vertically, with the side panel left out. The text is
				    // centred horizontally because levelTextPaint uses Align.CENTER.
				    canvas.drawRect(0, (state.screenHeight-100)/2, state.screenWidth-90, (state.screenHeight-100)/2+100, fadePaint);
				    canvas.drawText("Level "+String.valueOf(state.wave), (state.screenWidth-90)/2,(state.screenHeight-100)/2+this.levelTextHeight-5+(100-this.levelTextHeight)/2, levelTextPaint);					    					    
			 	}else if(state.bannerState==4){
			 		// Fades from 198 to 0 in 11 frames. levelComplete is set and bannerState
			 		// returned to 0 only on the frame after alpha reaches 0.
			 		if (levelAlpha>0){
				    	levelAlpha-=18;				    			
			    	}else{
			    		state.levelComplete=true;
				    	state.bannerState=0;
			    	}
				    fadePaint.setAlpha(levelAlpha);
				    levelTextPaint.setAlpha(levelAlpha);
				    canvas.drawRect(0, (state.screenHeight-100)/2, state.screenWidth-90, (state.screenHeight-100)/2+100, fadePaint);
				    canvas.drawText("Level "+String.valueOf(state.wave), (state.screenWidth-90)/2,(state.screenHeight-100)/2+this.levelTextHeight-5+(100-this.levelTextHeight)/2, levelTextPaint);					    					    
			 	}
			
				
				// Shots and enemies are not drawn while the level banner shows, that is while
				// bannerState is 2 to 4.
				if(state.bannerState<2){					
					  int numLines=state.strokeXList.size();
					  for (int i=0;i<numLines;i++){
						  
						    // shotList holds 1-based shot ids and strokeAlphaList the stroke alpha.
						    // strokeXList and strokeYList hold matching x and y lists, so a line of n
						    // points gives n-1 segments and a single point draws nothing.
						    int thisShot=state.shotList.get(i);
						    // The visible stroke gets the swamp's bitmap shader, picked by id - 1,
						    // and the stroke's own alpha.
						    state.strokePaint.setShader(state.shaderList.get(thisShot-1));
						    state.strokePaint.setAlpha(state.strokeAlphaList.get(i));
						    int linePoints=state.strokeXList.get(i).size()-1;
						    // the red channel on the offscreen layer encodes the swamp type for hit detection
						    linePaint.setARGB(255,100+(thisShot*2),0,0);
							    // Each segment goes to both canvases, so the hit area follows the
							    // visible stroke exactly.
							    for (int j = 0; j <linePoints; ++j) {
							        canvas.drawLine(state.strokeXList.get(i).get(j),state.strokeYList.get(i).get(j), 
							        		state.strokeXList.get(i).get(j + 1), state.strokeYList.get(i).get(j + 1), state.strokePaint);
							        offscreenCanvas.drawLine(state.strokeXList.get(i).get(j),state.strokeYList.get(i).get(j), 
							        		state.strokeXList.get(i).get(j + 1), state.strokeYList.get(i).get(j + 1), linePaint);
							        
							    }
							    
						 // Chain shots 5 and 9 with at least one segment also draw this tick's fan
						 // lines, textured with the chain stroke's shader and alpha.
						 if ((thisShot==5||thisShot==9)&&linePoints>0){
							    	state.thinPaint.setShader(state.shaderList.get(thisShot-1));
							    	state.thinPaint.setAlpha(state.strokeAlphaList.get(i));
							    // each line fans out from its first point to every following point
							    for (int t=0;t<lines.size();t++){
							        List<Integer> current=lines.get(t);
							        // Two entries are only the start point, so nothing is drawn.
							        // Pairs always come in twos, so k+1 stays in range.
							        if (current.size()>2){
							            int totalLength=current.size();
							            float currentX=current.get(0);
							            float currentY=current.get(1);
								        for (int k=2;k<totalLength;k+=2){
								            canvas.drawLine(currentX,currentY,current.get(k),current.get(k+1), state.thinPaint);
								        }
							        }
							    }
						 }
							    
							   
					  }
					for (int i=0;i<state.spawnedEnemies.size();i++){
						enemy=state.spawnedEnemies.get(i);
						if (enemy.hitShot!=0){
							 // The tint follows the code touched this tick. With no hit, lasting
							 // states still show: poisoned with poisonPaint, burning with
							 // firePaint.
							 if (enemy.hitShot==1||enemy.hitShot==7||enemy.hitShot==10){
								 // bugBitmapList is indexed by level - 1, so enemy levels start at
								 // 1.
								 canvas.drawBitmap(state.bugBitmapList.get(enemy.level-1), enemy.transform, this.poisonPaint);
							 }else if (enemy.hitShot==2){
								 canvas.drawBitmap(state.bugBitmapList.get(enemy.level-1), enemy.transform, this.freezePaint);
							 }else if (enemy.hitShot==3||enemy.hitShot==6||enemy.hitShot==11){
								 canvas.drawBitmap(state.bugBitmapList.get(enemy.level-1), enemy.transform, this.firePaint);
							 }else  if (enemy.hitShot==4||enemy.hitShot==8||enemy.hitShot==12){
								 canvas.drawBitmap(state.bugBitmapList.get(enemy.level-1), enemy.transform, this.sparkPaint);
							 }else  if (enemy.hitShot==5||enemy.hitShot==9){
								 canvas.drawBitmap(state.bugBitmapList.get(enemy.level-1), enemy.transform, this.leechPaint);
							 }
						 }else{
							 if (enemy.poisoned){
								 canvas.drawBitmap(state.bugBitmapList.get(enemy.level-1), enemy.transform, this.poisonPaint);							
							 }else if (enemy.burning){
								 canvas.drawBitmap(state.bugBitmapList.get(enemy.level-1), enemy.transform, this.firePaint);								
							 }else{
								 canvas.drawBitmap(state.bugBitmapList.get(enemy.level-1), enemy.transform, null);								
							 }
						 }
						 
						   // barBounds holds left, top, right and bottom, as update computed them
						   // at the enemy's last tick alive.
						   int[] points=enemy.barBounds;
						 	// The green part is the remaining share of health. A 60 px bar with
						 	// health 150 of maxHealth 600 shows 15 px green and 45 px red.
						 	float percentR=(enemy.health/enemy.maxHealth);
						    int total=(int)((points[2]-points[0])*percentR);		    
						    canvas.drawRect(points[0], points[1], points[0]+total, points[3], greenPaint);
						    canvas.drawRect(points[0]+total, points[1], points[2], points[3], redPaint);
						    
					 	
						// Status icons sit 30 px above the bar. Burning, poisoned and shocked
						// icons step 40 px to the right in that order.
						int shift=0;
						if (enemy.hitShot==2){				
							canvas.drawBitmap(state.freezeTokenImage,points[0],points[1]-30,null);	
						}else if (enemy.hitShot==5||enemy.hitShot==9){
							canvas.drawBitmap(state.leechTokenImage,points[0],points[1]-30,null);								
						}
						if (enemy.burning){				
							canvas.drawBitmap(state.fireTokenImage,points[0],points[1]-30,null);
							shift+=40;
						}
						if (enemy.poisoned){				
							canvas.drawBitmap(state.poisonTokenImage,points[0]+shift,points[1]-30,null);
							shift+=40;
						}
						if (enemy.shocked){				
							canvas.drawBitmap(state.sparkTokenImage,points[0]+shift,points[1]-30,null);
							shift+=40;
							
						}

					}
				}
			    	
			    // The heart sits at x 20, 60 px above the bottom, matching the left margin used
			    // for barStartX.
			    transform=new Matrix();
			    transform.postTranslate(20, state.screenHeight-60);		    	
				canvas.drawBitmap(state.heartImage,transform,null);

				String score=String.valueOf((int)state.health)+"/"+(int)state.maxHealth;
				// This branch runs only with health above 0, so total is never negative. With a
				// 600 px bar and 12500/25000 the filled part is 300 px. The colour steps from good
				// to mid to low at 66% and 33%.
				int total=(int)((barEndX-barStartX)*(state.health/state.maxHealth));
				if(state.health>=state.maxHealth*.66){
					healthPaint.setColor(goodColor);
				}else if (state.health>=state.maxHealth*.33){
					healthPaint.setColor(midColor);						
				}else{
					healthPaint.setColor(lowColor);
				}
			    // The bar is 15 px tall, from 48 to 33 px above the bottom, with 5 px rounded
			    // corners.
			    RectF rectLeft = new RectF(barStartX, state.screenHeight-48, barStartX+total, state.screenHeight-33);
			    RectF rectRight = new RectF(barStartX+total, state.screenHeight-48, barEndX, state.screenHeight-33);
			    canvas.drawRoundRect(rectLeft, 5, 5, healthPaint);
			    canvas.drawRoundRect(rectRight, 5, 5, healthBgPaint);
			    
			    // The health text starts 10 px right of the bar's end, on the baseline computed at
			    // construction.
			    canvas.drawText(score, barEndX+10, this.hudTextY, hudTextPaint);
	    }
	    }
       
    }
    }
    /**
     * Advances state once per call. At zero health it only runs the death fade. Otherwise
     * screenState 5 lays out the final-score image and may leave for "congrats". screenState 2
     * only runs the unlock fade, so enemies hold still. Any other state runs one simulation tick:
     * move enemies, apply lasting damage, sample the hit map, handle removals and wave changes,
     * and compute health-bar bounds.
     */
    public void update(){


    	  if (state.health<=0){
    		  Log.d("FINISHED","DONE");
    		  // From 0 the fade goes 5, 10, …, 100 and then 102, after 21 increments. The next
    		  // call sees 102 > 100, switches to screenState 3 and stops the timers.
    		  if (skullAlpha>100){
    			  state.screen="dead";
    			  state.screenState=3;
    			  state.stopTimers();
    		  }else{
				  if (skullAlpha<102){
					  skullAlpha+=5;  
				  }	 	  
				  if (skullAlpha>=102){
						skullAlpha=102;
				  }
				  float skullHeight=state.skullImage.getHeight();
				  float skullWidth=state.skullImage.getWidth();
				  int finalSkullHeight;
				  int finalSkullWidth;

				  
				  // A skull taller than the screen minus 60 is scaled to the screen height minus
				  // 100, keeping its proportions. A 500×600 skull on a 480 px screen becomes
				  // 316×380, a scale of about 0.633.
				  if (skullHeight>state.screenHeight-60){
					  finalSkullHeight=state.screenHeight-100;
					  finalSkullWidth=(int)((skullWidth/skullHeight)*finalSkullHeight);
				  }else{
					  finalSkullHeight=(int)skullHeight;
					  finalSkullWidth=(int)skullWidth;
				  }  
				  skullScale=finalSkullHeight/skullHeight;
			      offsetX=(state.screenWidth-finalSkullWidth)/2;
			      offsetY=(state.screenHeight-finalSkullHeight)/2;
				  skullMatrix.reset();
				  Log.d("skullDims",String.valueOf(offsetX)+":"+String.valueOf(offsetY));
				  // setScale followed by postTranslate applies the offsets after scaling, so
				  // offsetX and offsetY are screen pixels.
				  skullMatrix.setScale(skullScale,skullScale);
				  skullMatrix.postTranslate(offsetX,offsetY);
				  deathPaint.setAlpha(skullAlpha);
			  } 	  
    	  }else{
	    	if (state.screenState==5){
				// The stored best is replaced only by a strictly higher total. bestScore always
				// ends up holding the best score, which draw shows under the total.
				if (state.totalScore>state.dataStore.getScore()){
					state.dataStore.saveScore(state.totalScore);
					state.bestScore=state.totalScore;
				}else{
					state.bestScore=state.dataStore.getScore();
				}
	    		// From 0, congratsAlpha goes 3, 6, …, 51 in 17 calls. The 18th call sees 51 > 50,
	    		// sets screen to "congrats", stops the timers and returns before any layout.
	    		if (congratsAlpha>50){
	    			state.screen="congrats";
	    			state.stopTimers();
	    			return;
	    		}else if(congratsAlpha<52){
	    			congratsAlpha+=3;
	    		}
	    		if (congratsAlpha>=52){
	    			congratsAlpha=52;
	    		}
    		 // Same fit as the main logo, except the area above the 80 px bottom bar is used for
    		 // both the size and the vertical centring.
    		 float bitmapWidth=state.congratsImage.getWidth();
    		 float bitmapHeight=state.congratsImage.getHeight();
    		 float menuHeight=state.screenHeight-80-120;//toolbar height hardcoded
    		 float menuWidth=state.screenWidth-120;
    		 float availableWidth,availableHeight;
    		 if(state.screenHeight<=state.screenWidth){
    			 availableHeight=menuHeight;    			 
	    		 availableWidth=(int) (((bitmapWidth/bitmapHeight)*availableHeight));
    			 if(availableWidth>menuWidth){
    				 availableHeight=(int) ((menuHeight/availableWidth)*menuWidth);	   	    		 
    				 availableWidth=menuWidth;
    			 }    			 
    		 }else{
    			 availableWidth=menuWidth;
	    		 availableHeight=(int) (((bitmapHeight/bitmapWidth)*availableWidth));
    			 if(availableHeight>menuHeight){
    				 availableWidth=(int) ((menuWidth/availableHeight)*menuHeight);	   	    		 
    				 availableHeight=menuHeight;
    			 } 
    		 }
    		 float scaleY=availableHeight/bitmapHeight;
    		 float scaleX=availableWidth/bitmapWidth;
    		 if (scaleX>1){
    			 scaleX=1;
    			 availableWidth=(int)bitmapWidth;
    		 }   		 
    		 if (scaleY>1){
    			 scaleY=1;
    			 availableHeight=(int)bitmapHeight;
    		 }    		 
    		 float xShift=(state.screenWidth-availableWidth)/2;
    		 float yShift=(state.screenHeight-80-availableHeight)/2;

    		 // The shifts are truncated to int, and the same values place the score text in draw.
    		 this.offsetX=(int)xShift;
    		 this.offsetY=(int)yShift;
    		 congratsMatrix.reset();
    		 congratsMatrix.setScale(scaleX,scaleY);
    		 congratsMatrix.preTranslate(this.offsetX,this.offsetY);
    		 textX=this.offsetX;
    		 textY=this.offsetY;

    		  congratsBgPaint.setAlpha(congratsAlpha);
	    	}	    
	    // The unlock screen ramps the same fade as the death screen. When it passes 100 it only
	    // stops the timers and stays on screen, and no enemy moves in the meantime.
	    if (state.screenState==2){
	  	  if (skullAlpha>100){
	  		  state.stopTimers();

	  	  }else{
				  if (skullAlpha<102){
					  skullAlpha+=5;
				  }
				  if (skullAlpha>=102){
					skullAlpha=102;
				  }
				  deathPaint.setAlpha(skullAlpha);
		  } 		    	
	    }else{
	  	// A new Random each tick gives the visible strokes a width that changes from frame to
	  	// frame.
	  	Random rnd=new Random();
		state.strokePaint.setStrokeWidth(6+rnd.nextInt(4));
		// Only chains found during this tick are fanned out by draw.
		lines.clear();

		  for (int i=0;i<state.spawnedEnemies.size();i++){
			  int enemyWidth;
			  int enemyHeight;		
			  Enemy spawn=state.spawnedEnemies.get(i);	
			  enemyWidth=spawn.width;
			  enemyHeight=spawn.height;
		     // Rotates about the bitmap's corner, then moves it to the enemy's origin. A new
		     // matrix per enemy means each stored transform stays independent.
		     transform=new Matrix();
		     transform.postRotate(spawn.angle);
		     transform.postTranslate(spawn.originX, spawn.originY);

		     spawn.transform=transform;
		     
		     // The origin moves after the transform is built, so this tick's drawing uses the
		     // position from before the step.
		     spawn.originX+=spawn.stepX;
		     spawn.originY+=spawn.stepY;
		     
		     // progress counts ticks survived and is compared with stepSize to detect escape.
		     spawn.progress++;
		     
		     // Burning and poisoned bugs keep draining 50 and 70 per tick after contact with the
		     // line ends, until the enemy dies.
		     if (spawn.burning){
		    	 spawn.health-=50;
		     }
		     if (spawn.poisoned){
		    	 spawn.health-=70;
		     }
		     // Escaping, when progress exceeds stepSize, reduces health by damage; dying because
		     // health reached zero costs nothing. Both paths count toward removedCount and remove
		     // the enemy from the list.
		     if (spawn.progress>spawn.stepSize||(spawn.health<=0)){	
		    	 if (spawn.progress>spawn.stepSize){
		    		 state.health=state.health-spawn.damage;
		    	 }
				 state.removedCount+=1;
				 Log.d("deads",String.valueOf(state.removedCount)+":"+String.valueOf(state.removedCount%state.lives));
				 // Every lives-th enemy that leaves play, by escaping or by dying, advances the
				 // wave; with lives 10 that happens at removedCount 10, 20, 30. lives must be
				 // non-zero, or the remainder throws ArithmeticException.
				 if((state.removedCount%state.lives)==0){
					 // Restarting at 0 makes the banner fade in from transparent for the new wave.
					 levelAlpha=0;
					 state.wave+=1;
					 // Each completed wave adds 100 to the score.
					 state.levelScore+=100;
					 for (int h=0;h<state.cooldownList.size();h++){
						 // Every cooldown entry is set to five ticks' worth of tickDelay.
						 state.cooldownList.set(h, state.tickDelay*5);
					 }

					 // Difficulty 0 and 1 finish on reaching wave 28, higher difficulties on wave
					 // 33. The final score is levelScore plus the remaining health truncated to
					 // int: levelScore 2700 and health 18000.5 give 20700.
					 if((state.wave==28&&state.difficulty<2)||state.wave==33){
						 state.totalScore=(int) (state.levelScore+state.health);
						 state.screenState=5;
					 }else{
						 // On unlock waves addShaderForSwamp also sets screenState 2. draw handles
						 // screenState 2 before the banner code, so the banner only starts once
						 // the unlock screen has been left.
						 addShaderForSwamp();
						 state.bannerState=2;	 
					 }
				 }
		    	 // After removal the next enemy shifts into index i, and i-- makes the loop visit
		    	 // it.
		    	 spawn.alive=false;
		    	 state.spawnedEnemies.remove(i); 
		    	 i--;
		     }else{		    
						     // Four points at 25% and 75% of the enemy's width and height, mapped
						     // to screen space through its transform.
						     float[] mapPoints = new float[] { enemyWidth*.25f,enemyHeight*.25f ,enemyWidth*.75f,enemyHeight*.25f , 
					 	        		enemyWidth*.25f,enemyHeight*.75f, enemyWidth*.75f,enemyHeight*.75f};
						     transform.mapPoints(mapPoints);
						     int touched=0;
					 	     // Size, frozen and shocked are reset every tick before sampling, so the
					 	     // larger sizes set below (140 to 210) last only for ticks in which
					 	     // the enemy touches that colour.
					 	     spawn.setSize(70);
					 	     spawn.deactivate();					    	 
					 	     // d takes only 0 and 2, so the points at (25%, 25%) and (75%, 25%)
					 	     // are tested.
					 	     for (int d=0;d<4;d+=2){
							     // Points off the screen are skipped, since getPixel throws for
							     // coordinates outside the bitmap.
							     if (mapPoints[d]>=0&&mapPoints[d]<state.screenWidth&&
							    		 mapPoints[d+1]>=0&&mapPoints[d+1]<state.screenHeight){
									   int color=offscreenBitmap.getPixel((int)mapPoints[d], (int)mapPoints[d+1]);
									   // the red channel tells which swamp line the enemy touches
									   int redValue = (color >> 16) & 0xFF;
									   // Each match breaks out of the point loop, so at most one
									   // swamp effect applies per enemy per tick.
									   if (redValue==102){	 						  
										  	touched=1;
										  	spawn.hitShot=1;
										    spawn.health-=500/5; 
										    break;
									    }else if (redValue==104){
									    	touched=1;
									    	spawn.hitShot=2;
									    	// Freeze deals no damage. It only sets the size and
									    	// the frozen flag for this tick.
									    	spawn.setSize(210);
									    	spawn.frozen=true;
									    	break;
									    }else if (redValue==106){
									    	touched=1;
									    	spawn.hitShot=3;
									    	spawn.health-=650/5; 
									    	break;
									   }else if (redValue==108){
									    	touched=1;
									    	spawn.setSize(140);
									    	spawn.hitShot=4;
									    	spawn.health-=1000/5; 
									    	break;
									    }else if (redValue==110){
									    	touched=1;
									    	spawn.hitShot=5;
									    	
									    	// The loop covers every enemy, including the hit one.
									    	// With 4 enemies, the hit enemy loses 4 × 180 + 60 =
									    	// 780 and each other enemy loses 60. Enemies already
									    	// passed this tick are clamped and removed on the next
									    	// tick.
									    	currentLine=new ArrayList();
									    	currentLine.add(spawn.centerX);
									    	currentLine.add(spawn.centerY);
									    	for (int n=0;n<state.spawnedEnemies.size();n++){
									    		spawn.health-=180; 
									    		state.spawnedEnemies.get(n).health-=60; 
									    		currentLine.add(state.spawnedEnemies.get(n).centerX);
									    		currentLine.add(state.spawnedEnemies.get(n).centerY);
									    	}
									    	lines.add(currentLine);
						
									    	break;
									    }else if (redValue==112){
									    	touched=1;		
									    	spawn.hitShot=6;
									    	spawn.health-=1400/5;
									    	// Besides the hit, burning makes the enemy lose 50
									    	// more every tick from the next one on.
									    	spawn.burning=true;
									    	break;
									    }else if (redValue==114){
									    	touched=1;
									    	spawn.hitShot=7;
									    	spawn.health-=1750/5;
									    	// poisoned adds a lasting loss of 70 per tick on top
									    	// of this hit.
									    	spawn.poisoned=true;
									    	break;
									    }else if (redValue==116){
									    	touched=1;
									    	spawn.setSize(160);
									    	spawn.hitShot=8;
									    	spawn.shocked=true;
									    	spawn.health-=2500/5;
									    	break;
									    }else if (redValue==118){
									    	touched=1;
									    	spawn.hitShot=9;
									    	
									    	currentLine=new ArrayList();
									    	currentLine.add(spawn.centerX);
									    	currentLine.add(spawn.centerY);
									    	for (int n=0;n<state.spawnedEnemies.size();n++){
									    		// Same chain as code 110 with larger values. With 3
									    		// enemies, the hit enemy loses 3 × 400 + 120 = 1320
									    		// and each other enemy loses 120.
									    		spawn.health-=2000/5; 
									    		state.spawnedEnemies.get(n).health-=600/5; 
									    		currentLine.add(state.spawnedEnemies.get(n).centerX);
									    		currentLine.add(state.spawnedEnemies.get(n).centerY);
									    	}
									    	lines.add(currentLine);
									    	break;
									    }else if (redValue==120){
									    	touched=1;		
									    	spawn.hitShot=10;
									    	spawn.health-=3052/5;
									    	spawn.poisoned=true;
									    	break;
									    }else if (redValue==122){
									    	touched=1;		
									    	spawn.hitShot=11;
									    	spawn.health-=3400/5;
									    	spawn.burning=true;
									    	break;
									    }else if (redValue==124){
									    	touched=1;
									    	spawn.setSize(180);
									    	spawn.hitShot=12;
									    	spawn.shocked=true;
									    	spawn.health-=4002/5;
									    	break;
									    }
									   

							    }
					 	     }
					 	     
				    	 boolean died=false;
						// Clamped to 0 so the bar cannot go negative. The enemy keeps its previous
						// barBounds this tick and is removed on the next one by the health check
						// above.
						if (spawn.health<=0){
							spawn.health=0;
							died=true;
						}
					    if (!died){
							// hitShot is cleared only when nothing was touched. A dead enemy keeps
							// its last hitShot for its final drawn frame.
							if (touched==0){
								spawn.hitShot=0;
							 }
							int mappedX=0;
							int mappedY=0;  

							  int top;
							  int left;
							  int right;
							  int bottom;
							  
						  // health bar bounds above the rotated enemy, per quadrant of its angle
						  if (spawn.angle<=90){
							    // At angle 0 the bar runs along the top edge: origin (100, 200)
							    // and width 60 give {100, 190, 160, 200}, a 10 px bar. The factor
							    // 0.0174532… converts degrees to radians.
							    mappedX=spawn.originX;
							    mappedY=spawn.originY;  
							    left=mappedX-(int) (enemyHeight*Math.sin(spawn.angle*.017453292519943295));
							    right=(int) (enemyWidth*Math.cos(spawn.angle*.017453292519943295))+(int) (enemyHeight*Math.sin(spawn.angle*.017453292519943295))+left;
							    top=mappedY-10;
							    bottom=mappedY;
						  }else if(spawn.angle<=180){
							    // The angle within the quadrant is truncated to whole degrees
							    // before the sine and cosine.
							    int quadrantAngle=(int)(spawn.angle-90);
							    mappedX=spawn.originX;
							    mappedY=spawn.originY;
							    left=mappedX-(int) (enemyHeight*Math.cos(quadrantAngle*.017453292519943295))-(int) (enemyWidth*Math.sin(quadrantAngle*.017453292519943295));
							    right=mappedX;
							    top=mappedY-(int) (enemyHeight*Math.sin(quadrantAngle*.017453292519943295))-10;
							    bottom=mappedY-(int) (enemyHeight*Math.sin(quadrantAngle*.017453292519943295));
							    
						  }else if(spawn.angle<=270){
							    int quadrantAngle=(int)(spawn.angle-180);
							    mappedX=spawn.originX;
							    mappedY=spawn.originY;
							    left=mappedX-(int) (enemyWidth*Math.cos(quadrantAngle*.017453292519943295));
							    right=mappedX+(int) (enemyHeight*Math.sin(quadrantAngle*.017453292519943295));
							    top=mappedY-(int) (enemyWidth*Math.sin(quadrantAngle*.017453292519943295))-(int) (enemyHeight*Math.cos(quadrantAngle*.017453292519943295))-10;
							    bottom=mappedY-(int) (enemyWidth*Math.sin(quadrantAngle*.017453292519943295))-(int) (enemyHeight*Math.cos(quadrantAngle*.017453292519943295));
						  }else{
							    int quadrantAngle=(int)(spawn.angle-270);
							    mappedX=spawn.originX;
							    mappedY=spawn.originY;  
							    left=mappedX;
							    right=mappedX+(int) (enemyHeight*Math.cos(quadrantAngle*.017453292519943295))+(int) (enemyWidth*Math.sin(quadrantAngle*.017453292519943295));
							    top=mappedY-(int) (enemyWidth*Math.cos(quadrantAngle*.017453292519943295))-10;
							    bottom=mappedY-(int) (enemyWidth*Math.cos(quadrantAngle*.017453292519943295));
							    
						  }
							int width=(right-left)-(int)((right-left)*(spawn.health/spawn.maxHealth));

					 		// A new array is stored each tick. draw reads it for the bar and the
					 		// status icons.
					 		spawn.barBounds= new int[] {left,top,right,bottom};
					    }
			



				     }
	
		  }
	    }
    	  }

    
    }
    /**
     * Locks the whole surface, draws a frame while holding the holder's lock, and posts it. It
     * does nothing when state.running is false.
     */
    @Override
    public void run() {
    Canvas canvas = null;
  
    if (state.running){
 	   try {
             canvas = state.surfaceHolder.lockCanvas(null);
             synchronized (state.surfaceHolder) {
            	 	frameCount++;

               this.draw(canvas);
     	

             }
         } finally {
             // The canvas is posted in the finally block only if the lock returned one, even when
             // draw throws.
             if (canvas != null) {
            	 state.surfaceHolder.unlockCanvasAndPost(canvas);
             }
         }
    }
   
  
}


}
