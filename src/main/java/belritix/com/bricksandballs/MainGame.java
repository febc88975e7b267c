/*
 * Runs a brick-breaking game drawn on a canvas, overriding Screen's Start, Step, Draw and touch
 * hooks. An int state field (MENU, LEVELMENU, GAMEPLAY, GAMEOVER) selects what Step, Draw, onTouch
 * and BackPressed do. StartGame turns the Brick_Pattern rows of currentLevel into a grid of brick
 * Instances. Step then moves the balls, bounces them off walls, bat and bricks, applies each
 * brick's effect and ends the level through GameOver. Per-level best times and unlock flags are
 * kept through SingleScore under keys built from the level index. The parallel lists balls and
 * infinite_loop_timer, plus the lives, pause and timer fields, are shared by StartGame, Step, the
 * touch handlers and Draw.
 */
package belritix.com.bricksandballs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import belritix.com.nudge.Button;
import belritix.com.nudge.Instance;
import belritix.com.nudge.Screen;
import belritix.com.nudge.Share;
import belritix.com.nudge.SingleScore;
import belritix.com.nudge.Sprite;

public class MainGame extends Screen {
	
	/**
	 * Locks the screen to portrait and sets up interstitial ads, the sound pool and the music
	 * player; Start builds everything that is drawn.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	
		initialiseAccelerometer();
		// An empty interstitial unit id turns interstitial ads off: interstitial and adRequest
		// stay null, and openAd checks the same string before using them.
		if (getResources().getString(R.string.InterstitialAd_unit_id).length() > 0)
		{
	        MobileAds.initialize(this, getResources().getString(R.string.ADMOB_APP_ID));

			  // Create the interstitial.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getResources().getString(R.string.InterstitialAd_unit_id));

			// Create ad request.
			adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("B34D20EB7474416A83B833658A919AB5").build();

		}
		BANNER_AD_UNIT_ID=getResources().getString(R.string.BannerAd_unit_id);

		showBanner(false);
		
		 // The volume keys act on the music stream, which is the stream the SoundPool below plays
		 // on.
		 activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	     // The pool plays up to five effects at once. Each play site in the class skips a sound
	     // whose id is zero and also checks sound_muted first.
	     sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	     sound_ballout=sp.load(activity, R.raw.ballout, 1);
	     sound_bounce=sp.load(activity, R.raw.bounce, 1);
	     sound_gameover=sp.load(activity, R.raw.gameover, 1);
	     sound_success=sp.load(activity, R.raw.success, 1);
	     sound_reject=sp.load(activity, R.raw.reject, 1);
	     
         // A player exists from creation on, so StopMusic and PlayMusic always have an instance to
         // stop or release; PlayMusic replaces it with a fresh one on every start.
         music = MediaPlayer.create(activity, R.raw.music);
	     
		
	}
	
	
	/**
	 * Requests an interstitial and shows it from the onAdLoaded callback. The work is posted to
	 * the UI thread because the ads SDK expects its calls on the main thread. A new load is
	 * requested only when no ad is loaded yet.
	 */
	public void openAd() 
    {
    	if (getResources().getString(R.string.InterstitialAd_unit_id).length() > 0)
    	{
    		runOnUiThread(new Runnable() {
    			 public void run() {

    				 
    				 if (!interstitial.isLoaded())
    					 	{
			    				// Load the interstitial ad.
			    				    interstitial.loadAd(adRequest);
    					 	}
			                	interstitial.setAdListener(new AdListener() {
			    	                @Override
			    	                public void onAdLoaded() {
			    	                    interstitial.show();
			    	                }
			    		         });
			    	 
			    }
			});
    	}
    }

	
	 /**
	  * Null whenever the interstitial unit id string is empty; openAd guards on that string before
	  * dereferencing it.
	  */
	 private InterstitialAd interstitial;
	 AdRequest adRequest;
	
	/**
	 * Builds paints, sprites, buttons and the level grid from the current screen size. Step, Draw
	 * and onTouch dereference these fields, so they cannot work before this has run.
	 */
	@Override
	public void Start()
	{
		super.Start();
		Typeface type = Typeface.createFromAsset(getAssets(),"SCRIPTBL.TTF"); 
		Typeface type2 = Typeface.createFromAsset(getAssets(),"forte.ttf");
		Title_Paint.setTextSize(dpToPx(38));
		Title_Paint.setAntiAlias(true);
		Title_Paint.setColor(getResources().getColor(R.color.blue));
		Title_Paint.setTypeface(type);
		
		SubTitle_Paint.setTextSize(dpToPx(20));
		SubTitle_Paint.setAntiAlias(true);
		SubTitle_Paint.setColor(getResources().getColor(R.color.red));
		SubTitle_Paint.setTypeface(Typeface.DEFAULT_BOLD);
		
		Gameover_Score_Paint.setTextSize(dpToPx(50));
		Gameover_Score_Paint.setAntiAlias(true);
		Gameover_Score_Paint.setColor(getResources().getColor(R.color.black));
		Gameover_Score_Paint.setTypeface(type);
		
		Instruction_Paint.setTextSize(dpToPx(38));
		Instruction_Paint.setAntiAlias(true);
		Instruction_Paint.setColor(getResources().getColor(R.color.trans_black));
		Instruction_Paint.setTypeface(type2);
		
		Black_shader.setColor(getResources().getColor(R.color.black));
		Black_dark_shader.setColor(getResources().getColor(R.color.black_dark));
		

		ScoreManager= new SingleScore(this);
		
		// The top border is a HUD strip covering 15% of the screen height, for example 288 px on a
		// 1920 px screen. Balls bounce off its lower edge, and Draw paints it black with a darker
		// upper half.
		top_border=(int) (ScreenHeight()*.15f);
		side_borders=dpToPx(5);
		wall_sprite=new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.wall),ScreenHeight()*.18f,true);
		cloud_sprite=new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.cloud1),ScreenWidth()*.35f);
		cloud_sprite2=new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.cloud2),ScreenWidth()*.3f);
		
		music_on = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.music_on),ScreenWidth()*.1f);
		music_off =new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.music_off),ScreenWidth()*.1f);
		sound_off =new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.sound_off),ScreenWidth()*.1f);
		sound_on = new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.sound_on),ScreenWidth()*.1f);
		
		btn_music_mute= new Button(music_on,0, 0,this,false);
		// y = top_border/4 - h/2 centres the button on the darker upper half of the HUD strip. The
		// music button starts 1.5 widths right of centre. The sound button's right edge sits 1.5
		// widths left of centre, which leaves room for the pause button centred between them.
		btn_music_mute.x=ScreenWidth()/2+btn_music_mute.getWidth()*1.5f;
		btn_music_mute.y=top_border/4-btn_music_mute.getHeight()*.5f;
		
		btn_sound_mute= new Button(sound_on,0, 0,this,false);
		btn_sound_mute.x=ScreenWidth()/2-btn_sound_mute.getWidth()*2.5f;
		btn_sound_mute.y=top_border/4-btn_sound_mute.getHeight()*.5f;
		
		
		btn_Play=new Button(getResources().getString(R.string.Play),ScreenWidth()/10,type2,getResources().getColor(R.color.black),ScreenWidth()/2,ScreenHeight()*.45f,this,false);
		btn_Play.x=ScreenWidth()/2-btn_Play.getWidth()/2;

		btn_Rate=new Button(new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.rate),ScreenWidth()*.17f), 0, 0,this,false);
		btn_Rate.x=ScreenWidth()/2-btn_Rate.getWidth()*2.2f;
		// Bottom-row buttons are centred vertically on the wall strip: their y is screen height
		// minus half the wall height minus half the button height.
		btn_Rate.y=ScreenHeight()-wall_sprite.getHeight()/2-btn_Rate.getHeight()/2;
		btn_Exit=new Button(new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.exit),ScreenWidth()*.17f), 0, 0,this,false);
		btn_Exit.x=ScreenWidth()/2+btn_Exit.getWidth()*1.2f;
		btn_Exit.y=ScreenHeight()-wall_sprite.getHeight()/2-btn_Exit.getHeight()/2;

		// The level grid takes ceil(sqrt(n)) columns and enough rows to hold n buttons; with 9
		// levels that gives 3 by 3. level_button_x is half a cell's width. Example: width 1080 and
		// a border of 90 px gives (1080-90*4)/3/2 = 120. The cell pitch is 240+90 = 330, so the
		// columns start at x = 90, 420 and 750, and the last cell ends at 990, one border from the
		// right edge.
		level_circles_border_dp=dpToPx(level_circles_border);
		int rows_and_columns_needed=(int)Math.ceil(Math.sqrt(Level_Buttons.length));
		
		int rows_needed=(int)Math.ceil(Level_Buttons.length/(float)rows_and_columns_needed);
		int level_button_x = (int) ((((float)ScreenWidth())-(level_circles_border_dp*(rows_and_columns_needed+1)))/((float)rows_and_columns_needed)/2f );
		int level_button_y = level_button_x;

		// Total grid height, borders included. The grid is centred vertically by starting at half
		// this height above mid-screen: with 3 rows of pitch 330 plus 90 it is 1080, so the grid
		// starts 540 px above the middle.
		int center_grid_Y=(level_button_y*2+level_circles_border_dp)*rows_needed+level_circles_border_dp;
		int sequencial=1;
		for (int row=0;row<rows_needed;row++)
			for (int column=0;column<rows_and_columns_needed ; column++ )
			{
				// rows times columns can exceed the level count when n is not a square, so the
				// trailing slots get no button.
				if (sequencial<=Level_Buttons.length)
					Level_Buttons[sequencial-1]=new level_button(Integer.toString(sequencial),(int) (level_button_x/1.5f),type2,getResources().getColor(R.color.black),level_circles_border_dp+(level_button_x*2+level_circles_border_dp)*(column),ScreenHeight()/2-center_grid_Y/2+(level_circles_border_dp+(level_button_y*2+level_circles_border_dp)*(row)),level_button_x,getResources().getColor(R.color.yellow),this,false,SubTitle_Paint);

				sequencial++;
			}
		 // Writing the unlock value for level 0 on every Start keeps the first level always
		 // playable. Levelmenu treats a level as locked unless its stored value equals unlocked.
		 ScoreManager.save_localscore_simple(unlocked,"unlock0");
		 
		btn_Home=new Button(new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.home),ScreenWidth()*.15f), 0, 0,this,false);
		btn_Home.x=ScreenWidth()/2-btn_Rate.getWidth()*2.2f;
		btn_Home.y=ScreenHeight()-wall_sprite.getHeight()/2-btn_Home.getHeight()/2;
		

		
		btn_Replay=new Button(new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.replay),ScreenWidth()*.13f), 0, 0,this,false);
		btn_Replay.x=ScreenWidth()/2-btn_Replay.getWidth()/2;
		btn_Replay.y=ScreenHeight()-wall_sprite.getHeight()/2-btn_Replay.getHeight()/2;

		btn_Next=new Button(new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.next),ScreenWidth()*.12f), 0, 0,this,false);
		// The Next button takes the Exit button's position formula, so on the game-over screen it
		// sits on the right of the bottom strip.
		btn_Next.x=ScreenWidth()/2+btn_Exit.getWidth()*1.2f;
		btn_Next.y=ScreenHeight()-wall_sprite.getHeight()/2-btn_Next.getHeight()/2;

		// The Share text button is centred on the bottom strip of the level menu, between Home and
		// Exit.
		btn_Share= new Button(getResources().getString(R.string.Share),35,type2,getResources().getColor(R.color.black),0,0,this,false);
		btn_Share.x=ScreenWidth()/2-btn_Share.getWidth()/2;
		btn_Share.y=ScreenHeight()-wall_sprite.getHeight()/2-btn_Share.getHeight()/2;

		bat=new Instance(new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.bat),ScreenWidth()*.2f), 0, 0,this,false);
		bat.x=ScreenWidth()/2-bat.getWidth()/2;
		// The bat rests 1.2 bat heights above the wall strip. StartGame and the wider-bat brick
		// repeat this formula, so the bat height stays the same after either resize.
		bat.y=ScreenHeight()-wall_sprite.getHeight() -bat.getHeight()*1.2f;
	
		btn_pause=new Button(new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.pause),ScreenWidth()*.08f),0,0,this,false);
		btn_pause.x=ScreenWidth()/2-btn_pause.getWidth()/2;
		btn_pause.y=top_border/4-btn_pause.getHeight()*.5f;

		// Life icons are sized from the HUD strip: 20% of top_border.
		life=new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.life),top_border*.2f);
		setOrigin(1);
		score_cup=new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.score),ScreenWidth()*.3f);
		gameover=new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.gameover),ScreenWidth()*.3f);
		// When Start runs while the level menu is already showing, the freshly built level buttons
		// get their scores and locks loaded at once. Otherwise Levelmenu loads them when the menu
		// is entered.
		if (state==LEVELMENU)
			Levelmenu();
	}
	
	
	/**
	 * One-dimensional overlap test: RectF.intersect returns true only when the spans [start,
	 * start+range] and [collide_point, collide_point+obj] overlap by a positive length. The 0..1 y
	 * range is only filler. Example: span 100..105 against a point at 103 with obj 20 (103..123)
	 * gives true. A point at 105 gives false, because spans that merely touch do not count.
	 */
	public boolean between(float start, float range,float collide_point,int  obj)
	{
		RectF	rect1=new RectF(start,0,start+range,1),rect2=new RectF(collide_point,0,collide_point+obj,1);

		return rect1.intersect(rect2);
		
	}
	
	/**
	 * Advances one frame, but only during GAMEPLAY after the first tap and while not paused. NONE
	 * has the same value as MENU, so the outer state check adds nothing beyond the GAMEPLAY test.
	 */
	@Override
	public synchronized void Step()
	{
		super.Step();
		if (state!=NONE)
		if (state==GAMEPLAY)
			if (!notstarted)
			if (!pause)
			{
				bat.Update();
				for (int ball2=0;ball2<balls.size();ball2++)
				{
					// a ball that keeps hitting unbreakable bricks without reaching the bat is replaced
					if (infinite_loop_timer.get(ball2)>infiniteloop_timout)
					{
						balls.remove(ball2);
						infinite_loop_timer.remove(ball2);
						add_ball();
					}
					balls.get(ball2).Update();
					if (balls.get(ball2).CollidedWith(bat))
					{
						// The bat sends the ball sideways in proportion to how far off-centre it
						// lands. Example: bat x 400 and width 200 give a centre of 500; a ball at
						// x 440 gets speedx = -(500-440)/4 = -15, moving left. The ball is always
						// sent upward, and its unbreakable-hit counter resets.
						balls.get(ball2).speedx=(-(((bat.getWidth()/2+bat.x)-balls.get(ball2).x))/4);
						balls.get(ball2).speedy=-(Math.abs(balls.get(ball2).speedy));
						infinite_loop_timer.set(ball2, 0);
					}
					// Setting the sign instead of negating keeps a ball that is still past the
					// edge on the next frame from flipping back and forth.
					if (balls.get(ball2).y<top_border) 
					{
						balls.get(ball2).speedy=(Math.abs(balls.get(ball2).speedy));
					
					}

					if (balls.get(ball2).x<side_borders) 
					{
						balls.get(ball2).speedx=(Math.abs(balls.get(ball2).speedx));
					
					}

					if (balls.get(ball2).getWidth()+balls.get(ball2).x>ScreenWidth()-side_borders) 
					{
						balls.get(ball2).speedx=-(Math.abs(balls.get(ball2).speedx));
					
					}

					// Rows come from the pattern's first dimension and columns from its row 0,
					// while bricks_current_level is indexed [column][row].
					for (int height=0;height<Brick_Pattern[currentLevel].length;height++)
						for (int width=0;width<Brick_Pattern[currentLevel][0].length;width++)
							if (bricks_current_level[width][height]!=null)
							{	
								if (balls.get(ball2).CollidedWith(bricks_current_level[width][height]))
								{
									
									// Each axis flips only when the ball overlaps the 10% edge
									// band it is moving into. That is the top band when falling,
									// the bottom band when rising, the left band when moving right
									// and the right band when moving left. Example: a brick at y
									// 300 with height 50 has a top band of 300..305 and a bottom
									// band of 345..350. A ball hitting the middle of a side
									// overlaps only a side band, so only speedx changes.
									if (balls.get(ball2).speedy>0)
										if (between(bricks_current_level[width][height].y,bricks_current_level[width][height].getHeight()*.1f,balls.get(ball2).y,balls.get(ball2).getHeight()))
										{
											
											balls.get(ball2).speedy=-(Math.abs(balls.get(ball2).speedy));
											 
										}
									if (balls.get(ball2).speedy<0)
										if (between(bricks_current_level[width][height].y+bricks_current_level[width][height].getHeight()*.9f,bricks_current_level[width][height].getHeight()*.1f,balls.get(ball2).y,balls.get(ball2).getHeight()))
										{
					
											balls.get(ball2).speedy=(Math.abs(balls.get(ball2).speedy));
										}
									if (balls.get(ball2).speedx>0)
									{
										if (between(bricks_current_level[width][height].x,bricks_current_level[width][height].getWidth()*.1f,balls.get(ball2).x,balls.get(ball2).getWidth()))
										{
											
											balls.get(ball2).speedx=-(Math.abs(balls.get(ball2).speedx));
											
											 
										}
									}
										else if (balls.get(ball2).speedx<0)
											if (between(bricks_current_level[width][height].x+bricks_current_level[width][height].getWidth()*.9f,bricks_current_level[width][height].getWidth()*.1f,balls.get(ball2).x,balls.get(ball2).getWidth()))
											{
												balls.get(ball2).speedx=(Math.abs(balls.get(ball2).speedx));				
											}

										
									
									// Tags 1 to 4 are plain bricks: the hit removes them after the
									// ball has already bounced.
									if (bricks_current_level[width][height].tag==brickTag1||bricks_current_level[width][height].tag==brickTag2||bricks_current_level[width][height].tag==brickTag3||bricks_current_level[width][height].tag==brickTag4)
									{
										bricks_current_level[width][height]=null;
										if (sound_bounce!=0)
											if (!sound_muted)
										sp.play(sound_bounce, 1, 1, 0, 0, 1);
									}
									else
										if (bricks_current_level[width][height].tag==specialTag1)
										{
											
											// An unbreakable brick counts the hit on this ball's
											// counter. A bat touch resets the counter. Once it
											// passes infiniteloop_timout, the ball is replaced by
											// a fresh one at the start position on the next Step.
											infinite_loop_timer.set(ball2, infinite_loop_timer.get(ball2)+1);
										}

									else 
										if (bricks_current_level[width][height].tag==specialTag2)
										{
											// Widens the bat to 30% of screen width, from the 20%
											// set in Start and StartGame, and re-centres it. The
											// next StartGame restores the normal size.
											bat.sprite=new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.bat),ScreenWidth()*.3f);
											bat.x=ScreenWidth()/2-bat.getWidth()/2;
											bat.y=ScreenHeight()-wall_sprite.getHeight() -bat.getHeight()*1.2f;
											bricks_current_level[width][height]=null;
											if (sound_bounce!=0)
												if (!sound_muted)
												sp.play(sound_bounce, 1, 1, 0, 0, 1);
										}
										else 
											if (bricks_current_level[width][height].tag==specialTag3)
											{
												bricks_current_level[width][height]=null;
												// add_ball appends to both lists. The outer loop
												// re-reads balls.size(), so the new ball also moves
												// in this same frame.
												add_ball();
												if (sound_bounce!=0)
													if (!sound_muted)
													sp.play(sound_bounce, 1, 1, 0, 0, 1);
											}
											else 
												if (bricks_current_level[width][height].tag==specialTag4)
												{
													bricks_current_level[width][height]=null;
													// Extra lives stop at maximum_lifes (4); StartGame
													// begins each level with 3.
													if (lives_left<maximum_lifes)
														lives_left++;
													if (sound_bounce!=0)
														if (!sound_muted)
														sp.play(sound_bounce, 1, 1, 0, 0, 1);
												}
												// Checked after every brick collision. GameOver with
												// lives left is how a passed level is recorded.
												if (isLevelPassed())
													GameOver();
								}
							}

					// A ball below the screen costs a life only when it is the last one: a new
					// ball is placed and the level waits for a tap. If another ball is still in
					// play, the fallen one is dropped from both lists and no life is lost.
					if (balls.get(ball2).y>ScreenHeight())
					{
						
						if (balls.size()<=1)
						{
							lives_left--;
							if (lives_left<=0)
								GameOver();
							add_ball();
							notstarted=true;
							if (sound_ballout!=0)
								if (!sound_muted)
								sp.play(sound_ballout, 1, 1, 0, 0, 1);
						}
						else
						{
							balls.remove(ball2);
							infinite_loop_timer.remove(ball2);
						}
					}
				}
				// score_times holds elapsed milliseconds for the level, added in ticks more than
				// 10 ms apart. The first tick after a start or resume only resets lastTick,
				// because the gap since the previous lastTick includes waiting or paused time.
				// Example: after a 5000 ms pause, togglePause clears the flag, so those 5000 ms
				// are not added.
				now=SystemClock.elapsedRealtime();
				if (now-lastTick>10) 
				{
					 
					if (firstTimerUpdateRemoved)
					score_times[currentLevel]+=now-lastTick;
					else
						firstTimerUpdateRemoved=true;
					lastTick=SystemClock.elapsedRealtime(); 
					
				}
			
			}
	}

	
	
	/**
	 * Accelerometer readings are ignored; the bat follows touch only.
	 */
	@Override
	public synchronized void onAccelerometer(PointF point)
	{
		
	}
	/**
	 * Back steps one level out: gameplay goes to the level menu, the level menu and game-over
	 * screens go to the main menu, and the main menu exits. Music is stopped when leaving gameplay
	 * or exiting.
	 */
	@Override 
	public synchronized void BackPressed()
	{
			if (state==GAMEPLAY)
				{
					StopMusic();
					Levelmenu();
				}
			else if (state==LEVELMENU)
				state=MENU;
			else if (state==MENU)
			{
				StopMusic();
				Exit();
			}
			else if (state==GAMEOVER)
			state=MENU;
	}

	/**
	 * Every button follows one pattern: highlight on ACTION_DOWN, then on ACTION_UP un-highlight
	 * and act only if the finger is still over it. The mute buttons are handled before the state
	 * branches, so they work on every screen.
	 */
	@Override
	public synchronized void onTouch(float touch_x,float touch_y,MotionEvent event) 
	{
		if (event.getAction()==MotionEvent.ACTION_DOWN)
		{
			if (btn_sound_mute.isTouched(event))
				btn_sound_mute.Highlight(getResources().getColor(R.color.red));
			if (btn_music_mute.isTouched(event))
				btn_music_mute.Highlight(getResources().getColor(R.color.red));
			

		}
		if (event.getAction()==MotionEvent.ACTION_UP)
		{
			btn_music_mute.LowLight();
			btn_sound_mute.LowLight();
			if (btn_sound_mute.isTouched(event))
				toggleSoundFx();
			if (btn_music_mute.isTouched(event))
				toggleMusic();
			
		}
		if (state==MENU)
		{
			
			if (event.getAction()==MotionEvent.ACTION_DOWN)
			{
				if (btn_Play.isTouched(event))
					btn_Play.Highlight(getResources().getColor(R.color.red));
				if (btn_Exit.isTouched(event))
					btn_Exit.Highlight(getResources().getColor(R.color.red));
				if (btn_Rate.isTouched(event))
					btn_Rate.Highlight(getResources().getColor(R.color.red));
			}
			if (event.getAction()==MotionEvent.ACTION_UP)
			{
				btn_Play.LowLight();
				btn_Exit.LowLight();
				btn_Rate.LowLight();
				if (btn_Play.isTouched(event))
				{
					if (sound_bounce!=0)
						if (!sound_muted)
							sp.play(sound_bounce, 1, 1, 0, 0, 1);
				
					Levelmenu();
				}
				if (btn_Rate.isTouched(event))
				{
					if (sound_bounce!=0)
						if (!sound_muted)
							sp.play(sound_bounce, 1, 1, 0, 0, 1);
				
					Rate();
				}
				if (btn_Exit.isTouched(event))
				{
					Exit();
				}
		 		
			}
			
		}
		else 
			if (state==LEVELMENU)
			{
				
				if (event.getAction()==MotionEvent.ACTION_DOWN)
				{
					if (btn_Share.isTouched(event))
						btn_Share.Highlight(getResources().getColor(R.color.red));
					if (btn_Home.isTouched(event))
						btn_Home.Highlight(getResources().getColor(R.color.red));
					if (btn_Exit.isTouched(event))
						btn_Exit.Highlight(getResources().getColor(R.color.red));
					
					// Highlights whichever level cell is under the finger, locked or not.
					for (int lvl=0;lvl<Level_Buttons.length;lvl++)
						if (Level_Buttons[lvl].isTouched(event))
							Level_Buttons[lvl].Highlight(getResources().getColor(R.color.red));
				}
				if (event.getAction()==MotionEvent.ACTION_UP)
				{
					btn_Share.LowLight();
					btn_Home.LowLight();			
					btn_Exit.LowLight();
					for (int lvl=0;lvl<Level_Buttons.length;lvl++)
						{
							Level_Buttons[lvl].LowLight();
							// The else pairs with the lock test. A touched locked level plays the
							// reject sound, and an untouched level does nothing.
							if (Level_Buttons[lvl].isTouched(event))
							if (!Level_Buttons[lvl].islocked)
							{
								// StartGame switches the state to GAMEPLAY, so this touch is not
								// seen by the later level-menu checks of the next event.
								currentLevel=lvl;
								StartGame();
							
								if (sound_bounce!=0)
									if (!sound_muted)
									sp.play(sound_bounce, 1, 1, 0, 0, 1);
							}
							else 
							{
								if (sound_reject!=0)
									if (!sound_muted)
									sp.play(sound_reject, 1, 1, 0, 0, 1);
							}
							


					}
					
					if (btn_Home.isTouched(event))
					{
						state=MENU;
						if (sound_bounce!=0)
							if (!sound_muted)
							sp.play(sound_bounce, 1, 1, 0, 0, 1);
					}
					if (btn_Share.isTouched(event))
					{
						share(LEVELMENU);
						if (sound_bounce!=0)
							if (!sound_muted)
							sp.play(sound_bounce, 1, 1, 0, 0, 1);
					}
					if (btn_Exit.isTouched(event))
					{

						Exit();
					}
				}
				
			}
			else 
				if (state==GAMEOVER)
				{
					if (event.getAction()==MotionEvent.ACTION_DOWN)
					{
						if (btn_Home.isTouched(event))
							btn_Home.Highlight(getResources().getColor(R.color.red));
						if (btn_Replay.isTouched(event))
							btn_Replay.Highlight(getResources().getColor(R.color.red));
						if (btn_Next.isTouched(event))
							btn_Next.Highlight(getResources().getColor(R.color.red));

					}
					if (event.getAction()==MotionEvent.ACTION_UP)
					{
						btn_Home.LowLight();			
						btn_Next.LowLight();
						btn_Replay.LowLight();
						if (btn_Home.isTouched(event))
						{
							Levelmenu();
							if (sound_bounce!=0)
								if (!sound_muted)
								sp.play(sound_bounce, 1, 1, 0, 0, 1);						
						}
						if (btn_Replay.isTouched(event))
						{
							StartGame();
							if (sound_bounce!=0)
								if (!sound_muted)
							sp.play(sound_bounce, 1, 1, 0, 0, 1);
						}
						if (btn_Next.isTouched(event))
						{
							// GameOver has just saved the next level's unlock value, but the
							// buttons' lock flags were last refreshed in Levelmenu. Reloading them
							// here lets Next see the new unlock.
							for (int lvl=0;lvl<Level_Buttons.length;lvl++)
							{
								Level_Buttons[lvl].setTopScore(ScoreManager.load_localscore_simple(Integer.toString(lvl)));
								Level_Buttons[lvl].setLock(ScoreManager.load_localscore_simple("unlock"+Integer.toString(lvl))!=unlocked);
								System.out.println(ScoreManager.load_localscore_simple("unlock"+Integer.toString(lvl)));
							}
							// The last level has no next level, so Next only plays the reject
							// sound.
							if (Level_Buttons.length>currentLevel+1)
							{
								if (!Level_Buttons[currentLevel+1].islocked)
								{
									currentLevel++;
									StartGame();
									if (sound_bounce!=0)
										if (!sound_muted)
									sp.play(sound_bounce, 1, 1, 0, 0, 1);
								}
								else 
								{
									if (sound_reject!=0)
										if (!sound_muted)
									sp.play(sound_reject, 1, 1, 0, 0, 1);
								}
							}
							else 
							{
								if (sound_reject!=0)
									if (!sound_muted)
								sp.play(sound_reject, 1, 1, 0, 0, 1);
							}

						}
					}
					
				}
				else 
					if (state==GAMEPLAY)
					{
						if (event.getAction()==MotionEvent.ACTION_DOWN)
						{
							if (btn_pause.isTouched(event))
								btn_pause.Highlight(getResources().getColor(R.color.red));
							// The first touch on a waiting level releases the ball. Clearing the
							// flag makes the timer discard its first tick, so time spent before
							// the tap is not counted.
							if (notstarted)
							{
								notstarted=false;
								firstTimerUpdateRemoved=false;
							}
							// Any press while paused resumes play; on the pause button it resumes
							// when the finger lifts.
							if (pause)
								if (!btn_pause.isTouched(event))
									togglePause();

						}
						if (event.getAction()==MotionEvent.ACTION_UP)
						{
							btn_pause.LowLight();
							// The else pairs with the pause test, so releasing on the pause button
							// pauses a running level and resumes a paused one.
							if (btn_pause.isTouched(event))
								if (!pause)
								{
									
									togglePause();
									if (sound_bounce!=0)
										if (!sound_muted)
									sp.play(sound_bounce, 1, 1, 0, 0, 1);
								}
								else
									togglePause();
						}
						if (event.getAction()==MotionEvent.ACTION_MOVE)
						{
							
								// Dragging anywhere except over the top buttons centres the bat on
								// the finger's x.
								if (!btn_pause.isTouched(event)&&!btn_sound_mute.isTouched(event)&&!btn_music_mute.isTouched(event))
									bat.x=(event.getX()-bat.getWidth()/2);
							
						}
					}
	}
	MediaPlayer music;
	boolean music_muted=false;
	boolean sound_muted=false;
	/**
	 * Resets the level at currentLevel. state is set to GAMEPLAY before PlayMusic because
	 * PlayMusic starts music only in that state. Both parallel lists are cleared together so their
	 * indices stay matched.
	 */
	public void StartGame()
	{

		score_times[currentLevel]=0;
		cameraY=0;
		notstarted=true;
		firstTimerUpdateRemoved=false;
		state=GAMEPLAY;  
		PlayMusic();
		balls.clear();
		infinite_loop_timer.clear();
		add_ball();
		bat.sprite=new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.bat),ScreenWidth()*.2f);
		bat.x=ScreenWidth()/2-bat.getWidth()/2;
		bat.y=ScreenHeight()-wall_sprite.getHeight() -bat.getHeight()*1.2f;
		// The pattern is stored transposed: Brick_Pattern[level][row][column] becomes
		// bricks_current_level[column][row].
		bricks_current_level=new Instance[Brick_Pattern[currentLevel][0].length][Brick_Pattern[currentLevel].length];
		lives_left=3;
		for (int height=0;height<Brick_Pattern[currentLevel].length;height++)
			for (int width=0;width<Brick_Pattern[currentLevel][0].length;width++)
			{
				int b_img_ref=Brick_Pattern[currentLevel][height][width];
				if (b_img_ref==0)
				{
					bricks_current_level[width][height]=null;
					
				}
				else
				{
					// Pattern value v picks image v-1 and becomes the brick's tag. Each brick's
					// size is W/10 - side_borders/5, so ten of them total W - 2*side_borders.
					// Offset by side_borders, a full row ends exactly at W - side_borders; with W
					// 1080 and borders of 15 that is 105 per brick, ending at 1065.
					Sprite temp=new Sprite(BitmapFactory.decodeResource(getResources(),brick_img_reference[b_img_ref-1]),ScreenWidth()*.1f-side_borders/5.f);
					bricks_current_level[width][height]=new Instance(temp,temp.getWidth()*width+side_borders,temp.getHeight()*height+top_border, this, false,b_img_ref);
					
				}
			}
		// A new level always starts unpaused and waiting for the first tap.
		pause=false; 
	}
	/**
	 * Indexed [column][row]; a null cell is empty or already broken.
	 */
	Instance[][] bricks_current_level;
	Instance bat;
	Sprite wall_sprite,cloud_sprite,cloud_sprite2,life;
	Sprite music_off,music_on,sound_off,sound_on,score_cup,gameover;
	/**
	 * Opens level selection and reloads each button's best time (key "<index>") and lock state
	 * (key "unlock<index>") from storage. Any stored unlock value other than unlocked leaves the
	 * level locked.
	 */
	public void Levelmenu()
	{
		state=LEVELMENU;
		for (int lvl=0;lvl<Level_Buttons.length;lvl++)
		{
			Level_Buttons[lvl].setTopScore(ScoreManager.load_localscore_simple(Integer.toString(lvl)));
			Level_Buttons[lvl].setLock(ScoreManager.load_localscore_simple("unlock"+Integer.toString(lvl))!=unlocked);
			System.out.println(ScoreManager.load_localscore_simple("unlock"+Integer.toString(lvl)));
		}

	}
	
	
	/**
	 * Ends the level. With lives left it is a pass: the time is saved under the level index and
	 * the next level's unlock value is written. Either outcome advances the ad counter.
	 */
	public synchronized void GameOver()
	{
		if (lives_left>0)
		{
			ScoreManager.save_localscore_simple(score_times[currentLevel], Integer.toString(currentLevel), false);
			if (Level_Buttons.length>=currentLevel+1)
				ScoreManager.save_localscore_simple(unlocked, "unlock"+Integer.toString(currentLevel+1));
			if (sound_success!=0)
				if (!sound_muted)
				sp.play(sound_success, 1, 1, 0, 0, 1);
		}
		else 	
			{
			if (sound_gameover!=0)
				if (!sound_muted)
				sp.play(sound_gameover, 1, 1, 0, 0, 1);
			}
		
		ad_counter++;

		// An interstitial is requested every X game overs, X coming from an integer resource. With
		// X = 3, ads are requested on the 3rd, 6th and later multiples, counting both wins and
		// losses.
		if(ad_counter>=getResources().getInteger(R.integer.ad_shows_every_X_gameovers))
		{
			 openAd();
			 ad_counter=0;
		}
		
		
		
		// Music stops before the state leaves GAMEPLAY.
		StopMusic();
		state=GAMEOVER;
	}
	
	/**
	 * Starts looping music at half volume, but only when music is unmuted and a level is in play.
	 */
	public void PlayMusic()
	{
		if (!music_muted)
			if (state==GAMEPLAY)
			{
			// A new player is created on every start, because one that has been stopped cannot be
			// started again without preparing it first. The old one is released.
			music.release();
			music = MediaPlayer.create(activity, R.raw.music);
		    music.start();
		    music.setVolume(0.5f, 0.5f);
			music.setLooping(true);
			}
	}

	/**
	 * Only stops the player. A restart goes through PlayMusic, which builds a new one.
	 */
	public void StopMusic()
	{
		music.stop();
	}
	
	/**
	 * Unmuting while paused leaves the music off; togglePause starts it again on resume.
	 */
	public void toggleMusic()
	{
		if (music_muted)
		{
			music_muted=false;
			btn_music_mute.sprite=music_on;
			if (!pause)
				PlayMusic();
		}
		else 
		{
			music_muted=true;
			btn_music_mute.sprite=music_off;
			StopMusic();
		}
	}
	
	/**
	 * Only flips the flag and the icon. Each effect's play site checks sound_muted itself.
	 */
	public void toggleSoundFx()
	{
		if (sound_muted)
		{
			sound_muted=false;
			btn_sound_mute.sprite=sound_on;
			

		}
		else 
		{
			
			sound_muted=true;
			btn_sound_mute.sprite=sound_off;
			
		}
	}
	
	/**
	 * Pauses only a level that has started. A level still waiting for its first tap stays in that
	 * waiting state instead.
	 */
	public void pause()
	{
		if (state==GAMEPLAY)
			if (!notstarted)
			{
				pause=true;
				StopMusic();
				
			}
	}
	/**
	 * Resuming clears firstTimerUpdateRemoved so the paused interval is not added to the level
	 * time. Outside gameplay this does nothing.
	 */
	public void togglePause()
	{
		if (!(state==GAMEPLAY))
			return;
		if (pause)
		{
			pause=false;
			if (!music_muted)
				PlayMusic();
			firstTimerUpdateRemoved=false;

		}
		else
		{
			pause();
		}
	}
	/**
	 * Opens the store listing for this package through a market URI. When no app handles it, a
	 * toast is shown instead.
	 */
	public void Rate()
	{
		try
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		}
		catch (ActivityNotFoundException exception)
		{
			Toast.makeText(this, getResources().getString(R.string.unable_to_reach_market), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Renders screen state scrn into an off-screen ARGB_8888 bitmap the size of the screen, then
	 * shares it. state is swapped in only for the Draw call and restored right after, so the
	 * running screen is unaffected.
	 */
	public void share(int scrn)
	{
		Share share= new Share();
	    Bitmap image_bitmap = Bitmap.createBitmap(ScreenWidth(), ScreenHeight(),

                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();

        canvas.setBitmap(image_bitmap);
        int temp=state;
        state=scrn;
        Draw(canvas);
        state=temp;
        share.share_screenshot(this, image_bitmap);

	}
	/**
	 * Formats milliseconds as seconds with the resource suffix. Example: 12345 becomes "12.345"
	 * and 5000 becomes "5.0", each followed by the suffix.
	 */
	public String IntegerToScore(int score)
	{
		
		return Double.toString(score/1000.0)+getResources().getString(R.string.time_suffix);
	}

	/**
	 * A level is passed once every remaining brick is unbreakable (tag 5). In a pattern whose only
	 * leftover bricks are 5s, this turns true when the last breakable one goes.
	 */
	public boolean isLevelPassed()
	{
		for (int height=0;height<Brick_Pattern[currentLevel].length;height++)
			for (int width=0;width<Brick_Pattern[currentLevel][0].length;width++)
				if (bricks_current_level[width][height]!=null)
					if (bricks_current_level[width][height].tag!=specialTag1)
					{
						return false;
					}
		return true;				
	}
/**
 * Adds a ball at the horizontal centre and 70% of screen height, moving straight up at 10 dp per
 * step, plus its unbreakable-hit counter at 0. Every ball is built the same size, so centring by
 * the first ball's width also centres the new one.
 */
void add_ball()
{
	balls.add(
			new Instance(new Sprite(BitmapFactory.decodeResource(getResources(),R.drawable.ball),ScreenWidth()*.04f), 0, 0,this,false));
	balls.get(balls.size()-1).x=ScreenWidth()/2-balls.get(0).getWidth()/2;
	balls.get(balls.size()-1).y=ScreenHeight()*.7f;
	balls.get(balls.size()-1).speedy= -dpToPx(10);
	balls.get(balls.size()-1).speedx=0;
	infinite_loop_timer.add(0);
}
/**
 * Layers are drawn back to front: sky, clouds, wall strip, black borders and the HUD strip, then
 * the screen for the current state, then the mute buttons, and last whatever Screen draws.
 */
@Override
public void Draw(Canvas canvas)
{
	renderBackground(canvas);

	
	
	
	
	cloud_sprite2.draw(canvas,dpToPx(10),top_border+dpToPx(8));
	cloud_sprite.draw(canvas,ScreenWidth()-(cloud_sprite.getWidth()*.75f),top_border+dpToPx(30));

	// One more tile than the number that fit whole is drawn, so a partial tile covers the right
	// edge.
	for (int wall=0;wall<ScreenWidth()/wall_sprite.getWidth()+1;wall++)
	{
		wall_sprite.draw(canvas,wall_sprite.getWidth()*wall,ScreenHeight()-wall_sprite.getHeight());
	}
	canvas.drawRect(0,0,side_borders,ScreenHeight(),Black_shader);
	canvas.drawRect(ScreenWidth()-side_borders,0,ScreenWidth(),ScreenHeight(),Black_shader);
	canvas.drawRect(0,0,ScreenWidth(),top_border,Black_shader);
	canvas.drawRect(0,0,ScreenWidth(),top_border/2,Black_dark_shader);

	///////////////////////////////////////////MENU DRAW BLOCK///////////////
	if(state==MENU)
	{
		Rect rect=new Rect();
		Title_Paint.getTextBounds(getResources().getString(R.string.app_name), 0,getResources().getString(R.string.app_name).length(), rect);
	    
		canvas.drawText(getResources().getString(R.string.app_name),ScreenWidth()/2-rect.width()/2,top_border*.75f+rect.height()/2,Title_Paint);
		btn_Play.draw(canvas);
		btn_Exit.draw(canvas);
		btn_Rate.draw(canvas);
	}
	else 

	///////////////////////////////////////////LEVEL SELECTION DRAW BLOCK///////////////

	if(state==LEVELMENU)
	{
		for (level_button lvl:Level_Buttons)
			lvl.draw(canvas);
		Rect rect=new Rect();
		Title_Paint.getTextBounds(getResources().getString(R.string.SelectLevel), 0,getResources().getString(R.string.SelectLevel).length(), rect);
	    
		canvas.drawText(getResources().getString(R.string.SelectLevel),ScreenWidth()/2-rect.width()/2,top_border*.75f+rect.height()/2,Title_Paint);
		btn_Exit.draw(canvas);
		btn_Home.draw(canvas);
		btn_Share.draw(canvas);
	}
	else

		///////////////////////////////////////////LEVEL DRAW BLOCK/////////////////
		if(state==GAMEPLAY)
		{
			// Life icons step leftwards from the right edge by 1.5 icon widths each.
			for (int h=0;h<=lives_left;h++)
				life.draw(canvas,ScreenWidth()-(life.getWidth()*h*1.5f)  , top_border*.75f-life.getHeight()/2);
			
			
			// The brick grid is null until the first StartGame, so the guard covers a draw in
			// GAMEPLAY before any level is built.
			if (bricks_current_level!=null)
				for (int h=0;h<bricks_current_level[0].length;h++)
					for (int w=0;w<bricks_current_level.length;w++)
						if (bricks_current_level[w][h]!=null)
						{
								bricks_current_level[w][h].draw(canvas);
						}
							
		for (int ball2=0;ball2<balls.size();ball2++)
				balls.get(ball2).draw(canvas);
		bat.draw(canvas);
		Rect rect=new Rect();
		Title_Paint.getTextBounds(  IntegerToScore(score_times[currentLevel]), 0,IntegerToScore(score_times[currentLevel]).length(), rect);
		canvas.drawText(IntegerToScore(score_times[currentLevel]),ScreenWidth()/2-rect.width()/2,top_border*.75f+rect.height()/2,Title_Paint);

	
		// The bottom hint depends on the phase: waiting for the first tap, paused, or running.
		if (notstarted)
		{
			
			canvas.drawText(getResources().getString(R.string.Tap_to_start),ScreenWidth()/2-Instruction_Paint.measureText(getResources().getString(R.string.Tap_to_start))/2,ScreenHeight()-wall_sprite.getHeight()/2+Instruction_Paint.getTextSize()/2,Instruction_Paint);
		}
		else 

			if (pause)
			{
				canvas.drawText(getResources().getString(R.string.Paused),ScreenWidth()/2-Instruction_Paint.measureText(getResources().getString(R.string.Paused))/2,ScreenHeight()-wall_sprite.getHeight()/2+Instruction_Paint.getTextSize()/2,Instruction_Paint);
			}
				else
				{
					canvas.drawText(getResources().getString(R.string.slide_here),ScreenWidth()/2-Instruction_Paint.measureText(getResources().getString(R.string.slide_here))/2,ScreenHeight()-wall_sprite.getHeight()/2+Instruction_Paint.getTextSize()/2,Instruction_Paint);
				}
	
			
		btn_pause.draw(canvas);
	}
	else
		if(state==GAMEOVER)
		{
			
			
			// Lives left at game over means the level was passed, matching the test in GameOver.
			if (lives_left>0)
			{
				Rect rect2=new Rect();
				Title_Paint.getTextBounds(	getResources().getString(R.string.Level_passed), 0,	getResources().getString(R.string.Level_passed).length(), rect2);
				canvas.drawText(getResources().getString(R.string.Level_passed),ScreenWidth()/2-rect2.width()/2,top_border*.75f+rect2.height()/2,Title_Paint);
			score_cup.draw(canvas,ScreenWidth()/2-score_cup.getWidth()/2,(float) (ScreenHeight()*.3));
			}
			else
			{
				Rect rect2=new Rect();
				Title_Paint.getTextBounds(	getResources().getString(R.string.game_over), 0,	getResources().getString(R.string.game_over).length(), rect2);
				canvas.drawText(getResources().getString(R.string.game_over),ScreenWidth()/2-rect2.width()/2,top_border*.75f+rect2.height()/2,Title_Paint);
				gameover.draw(canvas,ScreenWidth()/2-gameover.getWidth()/2,(float) (ScreenHeight()*.25));
			}
			
			// The elapsed time is shown for both a pass and a loss.
			canvas.drawText(IntegerToScore(score_times[currentLevel]),ScreenWidth()/2-Gameover_Score_Paint.measureText(IntegerToScore(score_times[currentLevel]))/2,(float) (ScreenHeight()*.55),Gameover_Score_Paint);
			btn_Home.draw(canvas);
			btn_Replay.draw(canvas);
			btn_Next.draw(canvas);
		}
	
		btn_sound_mute.draw(canvas);
		btn_music_mute.draw(canvas);

	super.Draw(canvas);
	
		
}
/**
 * Fill colours for the side borders and the HUD strip, set in Start.
 */
Paint Black_shader=new Paint();
Paint Black_dark_shader=new Paint();


/**
 * Paints two darker bands over the sky. Each band is a row of circles with a filled rectangle
 * below them, placed from the radius the circle row returns. Example: with a 1080 by 1920 screen
 * the first radius is (int)(1080/9.1) = 118, so the rectangle starts at 1920/2.2 + 177 ≈ 1050.
 */
public void renderBackground(Canvas canvas)
{
	
	canvas.drawColor(getResources().getColor(R.color.blue));
	background_shader.setColor(getResources().getColor(R.color.blue_dark));
	int back1=DrawBackgroundCloud(canvas, ScreenHeight()/2, 7);
	canvas.drawRect(0, (float) (0+ScreenHeight()/2.2+back1*1.5), ScreenWidth(), ScreenHeight()  , background_shader);
	background_shader.setColor(getResources().getColor(R.color.blue_darkest));
	int back2=DrawBackgroundCloud(canvas, (int) (ScreenHeight()/1.5), 4);
	canvas.drawRect(0, (float) (0+ScreenHeight()/1.7+back2*1.5), ScreenWidth(), ScreenHeight()  , background_shader);

		
}

/**
 * Draws clouds_width circles of radius W/(clouds_width*1.3), with centres 1.5 radii apart starting
 * at x 0. The sine offset moves each circle up or down by up to 0.35 radius. Its inputs do not
 * change between frames, so the outline is the same every frame. The radius is returned so the
 * caller can place the filled band.
 */
public int DrawBackgroundCloud(Canvas canvas,int y_start,int clouds_width)
{
	int ret=(int) (ScreenWidth()/(clouds_width*1.3));
	for (int x=0;x< clouds_width;x++)
	{
			canvas.drawCircle((float) (x*ret*1.5), (float) (y_start+ret+ Math.sin(x*clouds_width*y_start)*ret*.35f), ret, background_shader);
	}
	return ret;
}

Paint SubTitle_Paint=new Paint();
Paint Title_Paint=new Paint();

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
}



/**
 * PlayMusic starts only in GAMEPLAY, so nothing plays in the menus. A started level that onPause
 * paused stays silent until the player resumes it.
 */
@Override
protected void onResume() {
	super.onResume();
	// A level that was waiting for its first tap gets its music back.
	if (!pause)
		PlayMusic();
}

@Override
protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
}

@Override
public void onPause() {
	super.onPause();
	// Leaving the activity pauses a running level and stops the music, also on a level that is
	// still waiting for its first tap.
	pause();
	StopMusic();
}

/**
 * Releases the sound pool and the current music player.
 */
@Override
public void onDestroy() {
	super.onDestroy();
	sp.release();
	music.release();
}

/**
 * Screen states. NONE shares the value 0 with MENU.
 */
final int MENU=0,GAMEPLAY=1,LEVELMENU=2,GAMEOVER=3,NONE=0;

SoundPool sp;
int sound_bounce,sound_ballout,sound_reject,sound_success,sound_gameover;
SingleScore ScoreManager;
Bitmap background;
Button btn_Play,btn_Exit,btn_Rate;
Button btn_music_mute,btn_sound_mute;
int state=MENU;
int top_border;
int side_borders;


int level_circles_border=30;
int level_circles_border_dp;
Button btn_pause;
Button btn_Home,btn_Replay,btn_Next,btn_Share;
/**
 * balls and infinite_loop_timer are parallel lists: counter i belongs to ball i, and every add,
 * remove and clear touches both.
 */
ArrayList<Instance> balls=new ArrayList<Instance>();

int lives_left;
/**
 * True while the level waits for the first tap; Step does not move anything then.
 */
boolean notstarted=true;
private long lastTick;
/**
 * infiniteloop_timout counts unbreakable-brick hits without a bat touch; the counter must exceed
 * it, so the 11th hit triggers a ball replacement.
 */
int infiniteloop_timout=10, maximum_lifes=4;
ArrayList<Integer> infinite_loop_timer=new ArrayList<Integer>();
/**
 * Tags are the pattern cell values, which StartGame passes straight to each brick.
 */
final int brickTag1=1,brickTag2=2,brickTag3=3,brickTag4=4,specialTag1=5,specialTag2=6,specialTag3=7,specialTag4=8;
/**
 * False means the next timer tick only resets lastTick instead of adding time.
 */
boolean firstTimerUpdateRemoved=false;
// 0 empty, 1-4 plain bricks, 5 unbreakable, 6 wider bat, 7 extra ball, 8 extra life
final int Brick_Pattern[][][]={
{	
{0,0,0,0,0,0,0,0,0,0},
{0,0,0,0,0,0,0,0,0,0},
{0,1,1,1,1,1,1,1,1,0},
{0,1,0,8,0,0,7,0,1,0},
{0,1,4,4,0,0,4,4,1,0},
{0,1,4,4,0,0,4,4,1,0},
{0,1,0,7,0,0,8,0,1,0},
{0,1,1,1,1,1,1,1,1,0},
},



{	
	 {0,0,0,0,0,0,0,0,0,0},
	 {0,0,0,0,0,0,0,0,0,0},
	 {0,4,4,0,0,0,0,1,1,0},
	 {0,4,4,2,2,2,2,1,1,0},
	 {0,4,4,7,2,6,7,1,1,0},
	 {0,4,4,2,2,2,2,1,1,0},
	 {0,4,4,0,0,0,0,1,1,0},
	 {0,4,4,0,0,0,0,1,1,0},
	 {0,0,0,0,0,0,0,0,0,0},
	 {0,0,0,5,0,0,5,0,0,0}
},
{
	{0,0,0,0,0,0,0,0,0,0},
	{0,0,0,0,0,0,0,0,0,0},
	{0,0,0,2,2,2,2,0,0,0},
	{0,0,2,2,2,2,2,2,0,0},
	{0,0,2,2,8,2,2,2,0,0},
	{0,2,2,2,2,6,2,2,2,0},
	{0,4,4,0,3,3,0,4,4,0},
	{0,4,4,5,3,3,5,4,4,0}
},
{
	{0,0,0,0,0,0,0,0,0,0},
	{0,0,0,0,0,0,0,0,0,0},
	{0,0,0,2,2,2,2,0,0,0},
	{0,0,2,2,2,2,2,2,0,0},
	{0,0,2,5,5,5,5,2,0,0},
	{0,2,2,2,7,6,2,2,2,0},
	{0,4,4,4,4,4,4,4,4,0},
	{1,4,4,5,4,4,5,4,4,1},
	{1,1,1,1,1,1,1,1,1,1},
	{7,0,0,0,0,0,0,0,0,7},
	{1,0,0,0,0,0,0,0,0,1},
	{5,0,0,0,0,0,0,0,0,5}
},
{
	{1,1,1,1,1,1,1,1,1,1},
	{1,0,0,0,0,0,0,0,0,1},
	{1,0,3,3,3,3,3,3,0,1},
	{1,0,6,3,3,3,3,8,0,1},
	{1,0,5,5,2,2,5,5,0,1},
	{1,0,3,3,7,7,3,3,0,1},
	{1,0,0,4,2,2,4,0,0,1},
	{1,0,0,4,5,5,4,0,0,1},
	{1,0,0,0,2,2,0,0,0,1},
	{1,0,0,0,2,2,0,0,0,1},
	{1,0,0,0,0,0,0,0,0,1},
	{1,1,1,1,1,1,1,1,1,1}
},
{
	{1,1,1,1,1,1,1,1,1,1},
	{1,0,0,0,0,2,0,0,0,1},
	{1,0,0,0,0,1,1,0,0,1},
	{1,0,0,0,1,2,0,0,0,1},
	{1,0,0,0,1,2,0,0,0,1},
	{1,0,0,0,0,1,0,0,0,1},
	{1,0,0,0,0,2,1,0,0,1},
	{1,0,0,0,1,2,1,0,0,1},
	{1,0,0,0,1,2,0,0,0,1},
	{1,0,0,0,0,1,0,0,0,1},
	{1,0,7,0,0,0,0,7,0,1},
	{1,1,1,1,1,1,1,1,1,1}
},
{
	{0,0,0,0,0,0,0,0,0,0},
	{0,0,0,0,0,0,0,0,0,0},
	{0,0,0,0,3,3,0,0,0,0},
	{0,0,0,3,3,3,3,0,0,0},
	{0,0,3,3,3,3,3,3,0,0},
	{0,0,3,3,7,3,3,3,0,0},
	{0,0,3,3,3,3,3,3,0,0},
	{0,0,3,3,3,6,3,3,0,0},
	{0,0,3,3,3,3,3,3,0,0},
	{0,0,0,3,3,3,3,0,0,0},
	{0,5,0,0,3,3,0,0,5,0},
	{0,0,0,0,0,0,0,0,0,0},
	{0,0,0,0,0,0,0,0,0,0}
},
{
	{0,0,0,0,0,0,0,0,0,0},
	{0,0,0,0,0,0,0,0,0,0},
	{0,0,0,0,0,0,0,0,0,0},
	{2,2,0,0,0,0,0,0,2,2},
	{2,2,0,0,0,0,0,0,2,2},
	{2,2,0,0,3,3,0,0,2,2},
	{0,0,0,0,0,0,0,0,0,0},
	{2,2,0,0,0,0,0,0,2,2},
	{2,2,0,0,0,0,0,0,2,2},
	{2,2,0,0,7,7,0,0,2,2},
	{1,1,1,1,1,1,1,1,1,1},
	{1,1,1,5,5,5,5,1,1,1}
},

{
	{0,0,0,0,0,0,0,0,0,0},
	{0,0,0,0,0,0,0,0,0,0},
	{0,0,0,0,3,3,0,0,0,0},
	{0,0,0,0,3,3,0,0,0,0},
	{0,0,0,0,2,2,0,0,0,0},
	{0,0,0,0,2,2,0,0,0,0},
	{0,0,0,1,1,1,1,0,0,0},
	{0,0,0,1,1,1,1,0,0,0},
	{0,0,0,1,1,1,1,0,0,0},
	{0,0,0,0,0,0,0,0,0,0},
	{4,4,4,5,7,8,5,4,4,4},
	{4,4,4,5,5,5,5,4,4,4},
	{4,4,4,4,4,4,4,4,4,4},
	{0,0,0,0,4,4,0,0,0,0}
}
};
/**
 * One button per pattern, created in Start.
 */
level_button Level_Buttons[]=new level_button[Brick_Pattern.length];
int currentLevel=0;
boolean pause;
/**
 * Image for pattern value v is at index v-1, with eight entries for values 1 to 8.
 */
final int brick_img_reference[]={R.drawable.brick1,R.drawable.brick2,R.drawable.brick3,R.drawable.brick4,
	R.drawable.special1,R.drawable.special2,R.drawable.special3,R.drawable.special4};
Paint background_shader=new Paint(),Instruction_Paint=new Paint(),Gameover_Score_Paint=new Paint();
private long now=SystemClock.elapsedRealtime();
/**
 * Milliseconds for the current attempt at each level; StartGame resets the entry.
 */
int []score_times=new int[Brick_Pattern.length];
int [] Top_scores=new int[Brick_Pattern.length];
/**
 * The stored value that marks a level as unlocked; any other stored value means locked.
 */
int unlocked=12145;
/**
 * Game overs since the last interstitial request.
 */
int ad_counter=0;
}
