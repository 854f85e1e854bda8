/*
 * Runs one game screen on an Android SurfaceView. It loads every sprite when built, derives scale
 * factors from the given screen height against a 768 by 976 design size, and keeps the game state
 * in mutable fields and lists. It passes itself to the Enemy, GameRenderThread, GameTimerTask and
 * TouchHandler objects it creates, so they all work on that same state. Two Timers drive play:
 * loopTimer runs a GameTimerTask every tickDelay ms once startTicker or startGameLoop schedules
 * it, and spawnTimer runs a task every 3 s while a surface exists. restart must call stopTimers,
 * then resetState, then startGameLoop, because a cancelled Timer takes no new tasks and
 * startGameLoop builds a fresh one.
 */
package com.belnorel;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Null until startGameLoop or surfaceCreated builds a renderer from this view.
	 */
	GameRenderThread gameLoop;

	/**
	 * At the end of a level, health is added to levelScore and the sum is truncated into
	 * totalScore. resetState sets both health fields to 0.
	 */
	float 	health;
    float 	maxHealth;
	
	/**
	 * A boxed Boolean that onMenuTap flips when the tap lands above the first menu row. It starts
	 * true, and resetState sets it back to true.
	 */
	Boolean menuOpen = true;
	
	int enemyCount = 0;
	int strokeCount = 0;
	
	ArrayList<Enemy> spawnedEnemies = new ArrayList<Enemy>();
	List<List<Float>> strokeXList = new ArrayList<List<Float>>();
	List<List<Float>> strokeYList = new ArrayList<List<Float>>();
	ArrayList<Float> strokeX = new ArrayList<Float>();
	ArrayList<Float> strokeY = new ArrayList<Float>();
	
	/**
	 * Like the other lists here, resetState swaps this for a new empty list rather than clearing
	 * it in place.
	 */
	private List fxList = new ArrayList(); 
	
	public 	ArrayList Pickups = new ArrayList();
	ArrayList Particles = new ArrayList();
	ArrayList<Integer> strokeAlphaList = new ArrayList<Integer>();
	ArrayList strokeIdList = new ArrayList();
	/**
	 * When spawnWave ends a level, every entry is set to tickDelay * 5, for example 70 * 5 = 350.
	 */
	ArrayList<Integer> cooldownList = new ArrayList<Integer>();
	ArrayList<Integer> shotList = new ArrayList<Integer>();
	
	int levelScore = 0;
	int bestScore = 0;
    int 	totalScore = 0;
    /**
     * Picks the lives and health-step values, with 0 to 3 mapped. It defaults to 1, and resetState
     * reads it without changing it, so the chosen difficulty carries into the next game.
     */
    int 	difficulty = 1;


    /**
     * These bitmaps are decoded once per view. Field initialisers run right after super(context)
     * and before the rest of the constructor body, which is why getResources() already works here.
     */
    Bitmap freezeTokenImage = BitmapFactory.decodeResource(getResources(), R.drawable.tokens_freeze_2);
    Bitmap leechTokenImage = BitmapFactory.decodeResource(getResources(), R.drawable.tokens_leech);
    Bitmap fireTokenImage = BitmapFactory.decodeResource(getResources(), R.drawable.tokens_fire_2);
    Bitmap poisonTokenImage = BitmapFactory.decodeResource(getResources(), R.drawable.tokens_poison_2);
    Bitmap sparkTokenImage = BitmapFactory.decodeResource(getResources(), R.drawable.tokens_spark_2);
    
    Bitmap cookieE0Image = BitmapFactory.decodeResource(getResources(), R.drawable.cookie_e0);
    Bitmap cookieE1Image = BitmapFactory.decodeResource(getResources(), R.drawable.cookie_e1);
    Bitmap cookieE2Image = BitmapFactory.decodeResource(getResources(), R.drawable.cookie_e2);
    Bitmap cookieE3Image = BitmapFactory.decodeResource(getResources(), R.drawable.cookie_e3);
    
    Bitmap mainLogoImage = BitmapFactory.decodeResource(getResources(), R.drawable.swamp_logo_main_vert2);
    Bitmap modeLogoImage = BitmapFactory.decodeResource(getResources(), R.drawable.swamp_logo_mode_vert);
    
    Bitmap modeButtonImage = BitmapFactory.decodeResource(getResources(), R.drawable.swamp_logo_mode_button);
    Bitmap congratsImage = BitmapFactory.decodeResource(getResources(), R.drawable.congrats_img);
    Bitmap mainMenuTextImage = BitmapFactory.decodeResource(getResources(), R.drawable.mainmenu_txt);
    Bitmap gameOverPlayAgainImage = BitmapFactory.decodeResource(getResources(), R.drawable.gameover_playagain);
    Bitmap cookieImage = BitmapFactory.decodeResource(getResources(), R.drawable.cookie);
    
    Bitmap backgroundImage = BitmapFactory.decodeResource(getResources(), R.drawable.swampbg3);

    Bitmap skullImage = BitmapFactory.decodeResource(getResources(), R.drawable.skull);
    
    Bitmap toggleUpImage = BitmapFactory.decodeResource(getResources(), R.drawable.togglermc_up);
    Bitmap toggleDownImage = BitmapFactory.decodeResource(getResources(), R.drawable.togglermc_down);
    
    private Bitmap poisonImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.swamp_poison_1);
    Bitmap poisonImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.swamp_poison_2);
    
    Bitmap poisonImage3 = BitmapFactory.decodeResource(getResources(), R.drawable.swamp_poison_3);

    private Bitmap freezeImage = BitmapFactory.decodeResource(getResources(), R.drawable.freeze1);
    
    Bitmap fireImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.swamp_fire_1);
    Bitmap fireImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.swamp_fire_2);
    Bitmap fireImage3 = BitmapFactory.decodeResource(getResources(), R.drawable.swamp_fire_3);
    
    Bitmap sparkImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.spark1);
    Bitmap sparkImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.swamp_spark_2);
    Bitmap sparkImage3 = BitmapFactory.decodeResource(getResources(), R.drawable.swamp_spark_3);
    
    Bitmap leechImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.leech1);
    Bitmap leechImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.swamp_leech_2);
     
    Bitmap heartImage = BitmapFactory.decodeResource(getResources(), R.drawable.heartimg);

    Bitmap fireButtonImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.btn_fire_1);
    Bitmap fireButtonImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.btn_fire_2);
    Bitmap fireButtonImage3 = BitmapFactory.decodeResource(getResources(), R.drawable.btn_fire_3);
    
    Bitmap poisonButtonImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.btn_poison1);
    Bitmap poisonButtonImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.btn_poison_2);
    Bitmap poisonButtonImage3 = BitmapFactory.decodeResource(getResources(), R.drawable.btn_poison_3);
    
    Bitmap freezeButtonImage = BitmapFactory.decodeResource(getResources(), R.drawable.btn_freeze);
    
    Bitmap sparkButtonImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.btn_spark_1);
    Bitmap sparkButtonImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.btn_spark_2);
    Bitmap sparkButtonImage3 = BitmapFactory.decodeResource(getResources(), R.drawable.btn_spark_3);
    
    Bitmap leechButtonImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.btn_leech_1);
    Bitmap leechButtonImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.btn_leech_2);
    
    Bitmap continueImage = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_continue);
    Bitmap shadowImage = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_shadow);
    Bitmap unlockerPoisonImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_poison_1);
    Bitmap unlockerPoisonImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_poison_2);
    Bitmap unlockerFireImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_fire_1);
    Bitmap unlockerFireImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_fire_2);
    Bitmap unlockerFireImage3 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_fire_3);
    Bitmap unlockerSparkImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_spark_1);
    Bitmap unlockerSparkImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_spark_2);
    Bitmap unlockerSparkImage3 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_spark_3);
    Bitmap unlockerLeechImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_leech_1);
    Bitmap unlockerLeechImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_leech_2);
    private Bitmap unlockerEffectImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_effect1);
    private Bitmap unlockerEffectImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_effect2);
    private Bitmap unlockerEffectImage3 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_effect3);
    private Bitmap unlockerEffectImage4 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_effect4);
    private Bitmap unlockerEffectImage5 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_effect5);
    private Bitmap unlockerEffectOverImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_effect1_over);
    private Bitmap unlockerEffectOverImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_effect2_over);
    private Bitmap unlockerEffectOverImage3 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_effect3_over);
    private Bitmap unlockerEffectOverImage4 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_effect4_over);
    private Bitmap unlockerEffectOverImage5 = BitmapFactory.decodeResource(getResources(), R.drawable.unlocker_effect5_over);
    /**
     * The three unlocker lists are filled in the constructor in the same order, so index i of each
     * refers to the same effect image.
     */
    ArrayList<Bitmap> unlockerEffectList = new ArrayList<Bitmap>();
    ArrayList<Bitmap> unlockerEffectOverList = new ArrayList<Bitmap>();
    ArrayList<Integer> unlockerEffectWidthList = new ArrayList<Integer>();
    
    private Bitmap bugOverImage = BitmapFactory.decodeResource(getResources(), R.drawable.bug1_over);
    Bitmap bug1Image = BitmapFactory.decodeResource(getResources(), R.drawable.bug1);
    private Bitmap bug2Image = BitmapFactory.decodeResource(getResources(), R.drawable.bug2);
    private Bitmap bug3Image = BitmapFactory.decodeResource(getResources(), R.drawable.bug3);
    private Bitmap bug4Image = BitmapFactory.decodeResource(getResources(), R.drawable.bug4);
    private Bitmap bug5Image = BitmapFactory.decodeResource(getResources(), R.drawable.bug5);
    private Bitmap bug6Image = BitmapFactory.decodeResource(getResources(), R.drawable.bug6);
    private Bitmap bug7Image = BitmapFactory.decodeResource(getResources(), R.drawable.bug7);
    private Bitmap bug8Image = BitmapFactory.decodeResource(getResources(), R.drawable.bug8);
    private Bitmap bug9Image = BitmapFactory.decodeResource(getResources(), R.drawable.bug9);
    private Bitmap bug10Image = BitmapFactory.decodeResource(getResources(), R.drawable.bug10);
    private Bitmap bug11Image = BitmapFactory.decodeResource(getResources(), R.drawable.bug11);
    private Bitmap bug12Image = BitmapFactory.decodeResource(getResources(), R.drawable.bug12);
    private Bitmap bug13Image = BitmapFactory.decodeResource(getResources(), R.drawable.bug13);
    private Bitmap bug14Image = BitmapFactory.decodeResource(getResources(), R.drawable.bug14);

    
	boolean paused = false;
	public boolean running = true;
	 
	/**
	 * spawnWave reads this to choose the enemy level, and it ends the level at wave 28 on
	 * difficulties 0 and 1, or at wave 33 on any difficulty.
	 */
	int 	wave = 1;
	/**
	 * onMenuTap sets this from levelOptions at the tapped row, with selectedIndex holding that row
	 * number.
	 */
	int 	selectedLevel = 1;
	int 	selectedIndex = 0;
	
	int 	spawnCount = 0;
	int 	removedCount = 0;
	int 	bannerState = 0;
	/**
	 * Used as the loopTimer period in ms and as the base of the level-end cooldown. The
	 * constructor sets it to 50 and resetState to 70.
	 */
	int 	tickDelay = 0;
	/**
	 * The constructor overrides this default from difficulty, giving 7 at the default difficulty
	 * of 1.
	 */
	int 	lives = 5;
	
	private boolean gameOver = false;
	boolean levelComplete = false;
	
	/**
	 * Reset to "home" with screenState 0. spawnWave sets screenState to 5 when a level ends.
	 */
	public String screen = "home";
	public int 		screenState = 0;
	
	Rect screenRect = new Rect();
	
	/**
	 * Each entry is one menu row. Row i, counted in 90-pixel steps below the toggle image, selects
	 * levelOptions.get(i).
	 */
	ArrayList<Integer> levelOptions = new ArrayList<Integer>();
	ArrayList<Shader> shaderList = new ArrayList<Shader>();
	/**
	 * Filled in the constructor so that index i holds the drawable named "bug" followed by i + 1.
	 */
	ArrayList<Bitmap> bugBitmapList = new ArrayList<Bitmap>();
    private ArrayList bugOverList = new ArrayList();

    
	int healthStep = 200;
	int healthStepGrowth = 220;
	
	
	private MainActivity 	activity;
    SurfaceHolder 			surfaceHolder;
    /**
     * Created once per view and never replaced in this class. Each new surface schedules a fresh
     * spawnTask on it.
     */
    private Timer 			spawnTimer;
    private NoOpTimerTask 	spawnTask;
    public Context 			context;
    ScoreDatabaseHelper 	dataStore;
    
    private int designWidth;
    private int designHeight;
    private float designRatio;
    
    int screenWidth;
    int screenHeight;
    private float screenRatio;
    /**
     * Both final values follow the screen height alone; see the worked example in the constructor.
     */
    float scaleX;
    float scaleY;
    private int buttonWidth;
    private int buttonHeight;
    
    int centerX;
    int centerY;
    
    /**
     * Covers the whole screen from (0, 0) to (screenWidth, screenHeight).
     */
    private Rect clipRect;
    
    Paint strokePaint;
    Paint thinPaint;
    
    /**
     * stopTimers cancels this Timer, so startTicker and startGameLoop each create a new one before
     * scheduling.
     */
    public Timer 			loopTimer;
    public GameTimerTask 	tickTask;
  
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public GameView(Context context, int width, int height) {
        super(context);

        // The context must be a MainActivity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (MainActivity) context;
        
        setFocusable(true);
        // Registering this view as the holder callback is what makes surfaceCreated and
        // surfaceDestroyed start, pause and resume the spawn timer and the ticks.
        getHolder().addCallback(this);
 
        surfaceHolder = getHolder();
        spawnTimer = new Timer();
        
        this.context = context;
        dataStore = new ScoreDatabaseHelper(context);
        
        Log.d("found dims:", (String.valueOf(width)+":"+String.valueOf(height)));
        
        this.designWidth = 768; // starting dims of screen, to be scaled
        this.designHeight = 976;
        
        this.designRatio = (float)designWidth / designHeight;
        
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        
        Point size = new Point();
        // Display.getSize is missing before API 13, and the NoSuchMethodError catch falls back to
        // the older getWidth and getHeight calls.
        try {
            display.getSize(size);
            this.screenWidth = size.x;
            this.screenHeight = size.y;
        } catch (NoSuchMethodError e) {
        	this.screenWidth = display.getWidth();  // deprecated
        	this.screenHeight = display.getHeight();  // deprecated
        }
        
        // All later sizes, ratios, centres and the clip rectangle come from these constructor
        // arguments.
        this.screenWidth = width;
        this.screenHeight = height;
        
        this.screenRatio = (float)screenWidth / screenHeight;
        this.scaleX = 1;
        this.scaleY = 1;
        
        if(this.screenHeight < this.designHeight){
        	this.scaleY = (float)screenHeight / designHeight;     this.scaleX = (this.screenRatio * (this.scaleY * this.screenHeight)) / screenWidth;
        }
        
        float buttonScaleY = (float)524 / 733;
        
        // The 733-pixel button height is scaled by screen height over design height and truncated,
        // and the button width keeps the 524 to 733 ratio. For example, height 800 gives
        // (int)600.8 = 600, so scaleY = 600 / 733 ≈ 0.819. The width becomes (int)(0.7149 * 600) =
        // 428, so scaleX = 428 / 524 ≈ 0.817. Both values stay close to 800 / 976, and the screen
        // width enters neither.
        int newButtonHeight = (int)((float)733 / this.designHeight * this.screenHeight);
        
        this.scaleY = (float)newButtonHeight / 733;
        this.scaleX = (float)(int)(buttonScaleY * newButtonHeight) / 524;
      
        this.buttonWidth = 475; 
        this.buttonHeight = 469;
        
        // Integer halves, so an odd width such as 1081 gives centerX 540.
        this.centerX = (this.screenWidth / 2);
        this.centerY = (this.screenHeight / 2);
        
        this.clipRect = new Rect();
        this.clipRect.left = 0;
        this.clipRect.top = 0;
        this.clipRect.right = this.screenWidth;
        this.clipRect.bottom = this.screenHeight;
       
        // Each option is one menu row that onMenuTap can select; resetState rebuilds this same
        // pair.
        levelOptions.add(1);
        levelOptions.add(2);
        
        BitmapShader  purple = new BitmapShader(poisonImage1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        BitmapShader blue = new BitmapShader(freezeImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        
        // Only the poison and freeze shaders start in the list, and their index in it matters.
        // Index 0 is the one also set on strokePaint.
        this.shaderList.add(purple);
        this.shaderList.add(blue);
        
        unlockerEffectList.add(unlockerEffectImage1);
        unlockerEffectList.add(unlockerEffectImage2);
        unlockerEffectList.add(unlockerEffectImage3);
        unlockerEffectList.add(unlockerEffectImage4);
        unlockerEffectList.add(unlockerEffectImage5);
        
        unlockerEffectOverList.add(unlockerEffectOverImage1);
        unlockerEffectOverList.add(unlockerEffectOverImage2);
        unlockerEffectOverList.add(unlockerEffectOverImage3);
        unlockerEffectOverList.add(unlockerEffectOverImage4);
        unlockerEffectOverList.add(unlockerEffectOverImage5);
        
        for(int i = 0; i < unlockerEffectList.size(); i++){
        	// Each entry is that effect image's width plus 30 pixels of spacing, kept at the same
        	// index as its image.
        	unlockerEffectWidthList.add(unlockerEffectList.get(i).getWidth() + 30);
        }
        
        // j runs from 1 to 18, so 18 bitmaps are looked up by resource name at runtime.
        for(int j = 1; j < 19; j++){
        	bugBitmapList.add(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("bug"+String.valueOf(j), "drawable",this.context.getPackageName())));
        }
        
        bugOverList.add(bugOverImage);
        
        // difficulty is still 1 at this point, so construction gives 7 lives and healthStep =
        // healthStepGrowth = 200.
        if(difficulty == 0){
    		this.lives = 5;
    		this.healthStep = 100;
    		this.healthStepGrowth = 150;
    	} else if (difficulty == 1){
    		this.lives = 7;
    		this.healthStep = 200;
    		this.healthStepGrowth = 200;
    	} else if (difficulty == 2){
    		this.lives = 10;
    		this.healthStep = 260;
    		this.healthStepGrowth = 290;
    	} else if (difficulty == 3){
    		this.lives = 12;
    		this.healthStep = 330;
    		this.healthStepGrowth = 410;
    	}
        
        // Strokes are 10 pixels wide with round ends and are filled with the repeating poison
        // texture, not a flat colour.
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(10);
    	strokePaint.setStrokeCap(Paint.Cap.ROUND);
    	strokePaint.setShader(purple);
    	
    	// Same round caps at width 3, with no shader, so it draws in the Paint's own colour.
    	thinPaint = new Paint();
        thinPaint.setStrokeWidth(3);
    	thinPaint.setStrokeCap(Paint.Cap.ROUND);
    	tickDelay = 50;
    	
    	// The timer and task exist from here on, but nothing is scheduled until startTicker or
    	// startGameLoop runs.
    	this.loopTimer = new Timer();	
     	this.tickTask = new GameTimerTask(this, this.tickDelay);  
     	
        // set the touch listener
    	setOnTouchListener(new TouchHandler(this));
    }
    
    /**
     * stopTimers must come first, so no further tick is scheduled while resetState swaps out the
     * lists. startGameLoop then schedules on a new Timer, because the old one was cancelled, and
     * uses the 70 ms tickDelay that resetState just set.
     */
    public void restart(){
    	stopTimers();
    	resetState();
    	screen = "home";
    	screenState = 0;
    	startGameLoop();
    }
    
    /**
     * y is the tap position in view pixels. Taps above the toggle image's height plus 20 open or
     * close the menu. Lower taps pick a row only while the menu is open.
     */
    public void onMenuTap(float y){
    	
    	float currentY = y - this.toggleDownImage.getHeight() - 20;
    
    	if(currentY < 0){
    		if(menuOpen == true){
    			menuOpen = false;
    		} else {
    			menuOpen = true;
    		}
    	} else {
    		if (menuOpen == true){
    			// Rows are 90 pixels tall. With a 60-pixel toggle image, y = 200 gives currentY
    			// 120 and index 1, which selects level 2.
    			int index = (int)Math.floor(currentY / 90);
    			Log.d("Current Y:", String.valueOf(currentY));
    			// An index past the last option is ignored, so taps below the listed rows change
    			// nothing.
    			if(levelOptions.size() > index){
    				this.selectedLevel = levelOptions.get(index);
    				this.selectedIndex = index;
    			}
	    	}
    	}
    }
    
    /**
     * The stroke point lists strokeX and strokeY, the bitmap lists, difficulty and bestScore are
     * not touched here, so they carry over into the next game.
     */
    public void resetState(){
        this.totalScore = 0;
        this.levelScore = 0;
        
        this.strokeCount = 0;
        this.enemyCount = 0;
        
        // New list objects replace the old ones, so any code still holding an old list keeps its
        // old contents.
        this.spawnedEnemies = new ArrayList();
        this.strokeXList = new ArrayList();
        this.strokeYList = new ArrayList();
        this.fxList = new ArrayList();
        this.Pickups = new ArrayList();
        this.Particles = new ArrayList();
        this.strokeAlphaList = new ArrayList();
        this.strokeIdList = new ArrayList();
        this.cooldownList = new ArrayList();
        this.shotList = new ArrayList();
        this.levelOptions = new ArrayList();
        this.shaderList = new ArrayList();
        
        this.levelOptions.add(1);
        this.levelOptions.add(2);
        
        // The shaders are rebuilt in the same order as in the constructor, poison at index 0 and
        // freeze at index 1.
        BitmapShader  purple = new BitmapShader(poisonImage1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        BitmapShader blue = new BitmapShader(freezeImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        
        this.shaderList.add(purple);
        this.shaderList.add(blue);
        
        paused = false;
        running = true;
         
        this.health = 0;
        this.maxHealth = 0;
        
        wave = 1;
        selectedLevel = 1;
        selectedIndex = 0;
        spawnCount = 0;
        removedCount = 0;
        bannerState = 0;
        tickDelay = 70;
        
        // Difficulties outside 0 to 3 leave lives and health steps at their previous values.
        if(difficulty == 0){
    		// Lives and the two health steps rise with difficulty, from 5, 100 and 150 at
    		// difficulty 0 to 12, 300 and 400 at difficulty 3.
    		this.lives = 5;
    		this.healthStep = 100;
    		this.healthStepGrowth = 150;
    	} else if (difficulty == 1){
    		this.lives = 7;
    		this.healthStep = 200;
    		this.healthStepGrowth = 200;
    	} else if (difficulty == 2){
    		this.lives = 10;
    		this.healthStep = 250;
    		this.healthStepGrowth = 280;
    	} else if (difficulty == 3){
    		this.lives = 12;
    		this.healthStep = 300;
    		this.healthStepGrowth = 400;
    	} 
        
        gameOver = false;
        levelComplete = false;
        
        screen = "home";
        screenState = 0;
        menuOpen = true;
        screenRect = new Rect();
    }
    
    /**
     * After this, tickTask is null and loopTimer cannot schedule again, so a new Timer must be
     * made before any further ticks.
     */
    public void stopTimers(){
    	
        // If tickTask is already null, cancel throws before purge and timer cancellation run, and
        // the catch lets the method finish.
        try{
        	this.tickTask.cancel();
        	this.loopTimer.purge();
            this.loopTimer.cancel();
        } catch(Exception ex){
            // ignored
        } 
        
        this.tickTask = null;
    }
    
    /**
     * A fresh task is built because a cancelled TimerTask cannot be scheduled again, and a fresh
     * Timer because stopTimers may have cancelled the old one.
     */
    public void startTicker(){
    	 try{
         	this.tickTask.cancel();
         	this.loopTimer.purge();
        } catch(Exception ex){
            // ignored
        } 
        
        this.tickTask = null;
        
        this.tickTask = new GameTimerTask(this, this.tickDelay);
        this.loopTimer = new Timer();
        
        // This is fixed-delay scheduling: the first tick runs at once, and each later one is timed
        // from the start of the previous one, so with tickDelay 70 a late tick pushes all later
        // ticks back rather than catching up.
        this.loopTimer.schedule(this.tickTask, 0, this.tickDelay);
    }
    
    /**
     * The render thread is only constructed here, not started: the ticks run it, frame by frame.
     */
    public void startGameLoop(){
        
        try{
        	this.tickTask.cancel();
        	this.loopTimer.purge();
        } catch(Exception ex){
            // ignored
        } 
        
        this.gameLoop = null;
        this.tickTask = null;
                       
        // Replacing gameLoop here means a later surfaceCreated finds it non-null and calls run on
        // this new renderer instead of starting a thread.
        this.gameLoop = new GameRenderThread(this);
        this.tickTask = new GameTimerTask(this, this.tickDelay);
        this.loopTimer = new Timer();
        
        this.loopTimer.schedule(this.tickTask, 0, this.tickDelay);
    }
    
    /**
     * Each call makes at most one enemy. For waves 1 to 27, an odd wave w gets level (w + 1) / 2,
     * and an even wave gets w / 2 or w / 2 + 1 with equal chance. For example, wave 7 gives level
     * 4, and wave 8 gives level 4 or 5.
     */
    public void spawnWave(){
    	 Enemy enemy = new Enemy(this);
         // A new Random is created on every call, and each nextInt(2) == 0 test is a one-in-two
         // choice.
         Random rand = new Random();
         enemy.setLevel(1);
         
         // On difficulties 0 and 1, wave 28 ends the level instead of spawning. The method returns
         // before anything is added to spawnedEnemies.
         if(wave == 28 && difficulty < 2){
         	for(int i = 0; i < this.cooldownList.size(); i++){
         		// Every cooldown is set to five ticks' worth of milliseconds when the level ends.
         		this.cooldownList.set(i, this.tickDelay * 5);
         	}
         	
         	// The float sum is truncated. For example, levelScore 1200 plus health 35.7 gives
         	// 1235.
         	this.totalScore = (int)(this.levelScore + this.health);
         	this.screenState = 5;
         	return;
         } else if (wave == 33){
         	for(int i = 0; i < this.cooldownList.size(); i++){
         		this.cooldownList.set(i, this.tickDelay * 5);
         	}
         	
         	this.totalScore = (int)(this.levelScore + this.health);
         	this.screenState = 5;
         	return;
         }
         
         if(wave < 28){
	         if(wave == 1){
	         	enemy.setLevel(1);
	         } else if (wave == 2){ 
	         	if(rand.nextInt(2) == 0){
	             	enemy.setLevel(2);
	             } else {
	             	enemy.setLevel(1);
	             }
	         } else if (wave == 3){
	         	enemy.setLevel(2);
	         } else if (wave == 4){
	         	if(rand.nextInt(2) == 0){
	             	enemy.setLevel(3);
	             } else {
	             	enemy.setLevel(2);
	             }
	         } else if (wave == 5){
	         	enemy.setLevel(3);
	         } else if (wave == 6){
	         	if(rand.nextInt(2) == 0){
	             	enemy.setLevel(4);
	             } else {
	             	enemy.setLevel(3);
	             }
	         } else if (wave == 7){
	         	enemy.setLevel(4);
	         } else if (wave == 8){
	             if(rand.nextInt(2) == 0){
	             	enemy.setLevel(5);
	             } else {
	             	enemy.setLevel(4);
	             }
	         } else if (wave == 9){
	           enemy.setLevel(5);
	         } else if (wave == 10){
	         	if(rand.nextInt(2) == 0){
	             	enemy.setLevel(6);
	             } else {
	             	enemy.setLevel(5);
	             }
	         } else if (wave == 11){
	         	enemy.setLevel(6);
	         } else if (wave == 12){
	         	if(rand.nextInt(2) == 0){
	             	enemy.setLevel(7);
	             } else {
	             	enemy.setLevel(6);
	             }
	         } else if (wave == 13){
	         	enemy.setLevel(7);
	         } else if (wave == 14){
	         	if(rand.nextInt(2) == 0){
	             	enemy.setLevel(8);
	             } else {
	             	enemy.setLevel(7);
	             }
	         } else if (wave == 15){
	         	enemy.setLevel(8);
	         } else if (wave == 16){
	         	if(rand.nextInt(2) == 0){
	             	enemy.setLevel(9);
	             } else {
	             	enemy.setLevel(8);
	             }
	         } else if (wave == 17){
	         	enemy.setLevel(9);
	         } else if (wave == 18){
	         	if(rand.nextInt(2) == 0){
	             	enemy.setLevel(10);
	             } else {
	             	enemy.setLevel(9);
	             }
	         } else if (wave == 19){
	         	enemy.setLevel(10);
	         } else if (wave == 20){
	         	if(rand.nextInt(2) == 0){
	             	enemy.setLevel(11);
	             } else {
	             	enemy.setLevel(10);
	             }
	         } else if (wave == 21){
	         	enemy.setLevel(11);
	         } else if (wave == 22){
	         	if(rand.nextInt(2) == 0){
	             	enemy.setLevel(12);
	             } else {
	             	enemy.setLevel(11);
	             }
	         } else if (wave == 23){
	         	enemy.setLevel(12);
	         } else if (wave == 24){
	         	if(rand.nextInt(2) == 0){
	             	enemy.setLevel(13);
	             } else {
	             	enemy.setLevel(12);
	             }
	         } else if (wave == 25){
	         	enemy.setLevel(13);
	         } else if (wave == 26){
	         	if(rand.nextInt(2) == 0){
	             	enemy.setLevel(14);
	             } else {
	             	enemy.setLevel(13);
	             }
	         } else if (wave == 27){
	         	enemy.setLevel(14);
	         }
         } else {
         	// Waves 28 to 32 on difficulties 2 and 3 climb from level 14 or 16 up to 17 or 18. On
         	// lower difficulties, and for any wave past 33, the level set at the top, 1, stays.
         	if(difficulty == 2 || difficulty == 3){
         		if(wave == 28){
         			if(rand.nextInt(2) == 0){
         				enemy.setLevel(14);
         			} else {
         				enemy.setLevel(16);
         			}
         		} else if(wave == 29){
         			enemy.setLevel(16);
         		} else if(wave == 30){
         			if(rand.nextInt(2) == 0){
         				enemy.setLevel(16);
         			} else {
         				enemy.setLevel(17);
         			}
         		} else if(wave == 31){
         			enemy.setLevel(17);
         		} else if(wave == 32){
         			if(rand.nextInt(2) == 0){
         				enemy.setLevel(17);
         			} else {
         				enemy.setLevel(18);
         			}
         		} else if(wave == 33){
         			enemy.setLevel(18);
         		} else {
         			enemy.setLevel(1);
         		}
         	}
         }
         
         // The enemy is only added here, after its level has been settled.
         spawnedEnemies.add(enemy);
    }
    
    /**
     * Changes in size and format are ignored here; the scale values stay as the constructor
     * computed them.
     */
    @Override
    public void surfaceChanged(SurfaceHolder _holder, int format, int width, int height) {  
    	 
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder _holder) {
    	// The first run comes 2000 ms after the surface appears, then every 3000 ms. Fixed-rate
    	// scheduling makes late runs catch up rather than drift. spawnTimer lives for the whole
    	// view; surfaceDestroyed cancels the task, so each surface has one.
    	spawnTask = new NoOpTimerTask(this);
    	spawnTimer.scheduleAtFixedRate(spawnTask, 2000, 3000); 
    	// tickTask is null after stopTimers, so only a live task is resumed.
    	if (this.tickTask != null) {
    		this.tickTask.paused = false;
    	}
    	// A Thread can be started only once, so a later surface is redrawn by the same renderer,
    	// which keeps the game's health and fades.
    	if (this.gameLoop == null) {
    		this.gameLoop = new GameRenderThread(this);
    		this.gameLoop.start();
    	} else {
    		this.gameLoop.run();
    	}
    }
    	
    @Override
    public void surfaceDestroyed(SurfaceHolder _holder) {
    	// With no surface to draw on, ticks do nothing until surfaceCreated resumes them.
    	spawnTask.cancel();
    	// Only the pause flag is set here; the task stays scheduled on loopTimer and keeps firing.
    	if (this.tickTask != null) {
    		this.tickTask.paused = true;
    	}
    }
	
	
}
