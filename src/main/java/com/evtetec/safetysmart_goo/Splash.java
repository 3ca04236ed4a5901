/*
 * Shows a full-screen landscape splash screen, then opens Main after about five seconds. Before
 * the wait starts, it asks a music service to stop if music is playing and zeroes a set of saved
 * counters. The wait runs on the logoTimer thread, which onCreate starts and onDestroy interrupts.
 */
package com.evtetec.safetysmart_goo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

	public class Splash extends Activity {
	public static final String CMDNAME="command";
	public static final String CMDSTOP="stop";
	/**
	 * Together these three constants form the stop broadcast: action SERVICECMD with extra CMDNAME
	 * set to CMDSTOP.
	 */
	public static final String SERVICECMD="com.android.music.musicservicecommand";
	double screenInches;
	/**
	 * Set in onCreate and read in onDestroy, so onDestroy relies on onCreate having run.
	 */
	Thread logoTimer;


	
    	@Override
        protected void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            
            // Window features must be requested before setContentView; requesting one afterwards
            // throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            	      WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    		// Set view
            setContentView(R.layout.phone_splash);
            
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
               
            // Ask a running music player to stop
            if(mAudioManager.isMusicActive()) {
                    Intent i = new Intent(SERVICECMD);
                    i.putExtra(CMDNAME, CMDSTOP);
                    sendBroadcast(i);
                                    
            }
            // commit inside reset writes synchronously, so the zeroed values are stored before the
            // timer thread starts.
            reset();
            
          // Show the splash for about five seconds, then open the main screen
          logoTimer = new Thread(){
                public void run(){
                    try{
                        int waited = 0;
                        // Sleeping in 100 ms steps takes 50 steps to reach 5000 ms; an interrupt
                        // during any step skips starting Main.
                        while(waited < 5000){
                            sleep(100);
                            waited +=100;
                        }
                        Intent intent = new Intent(Splash.this, Main.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }finally{
                        // Runs whether the wait finished or was interrupted, so Splash never stays
                        // on the back stack.
                        finish();
                    }
                }
            };
            logoTimer.start();
    	}
    private void reset() {
        
    	// Writes 0 for keys card1 through card21 and wild in the private MoviesPlayed preferences,
    	// replacing any earlier values.
    	SharedPreferences pref=getSharedPreferences("MoviesPlayed",MODE_PRIVATE);
		SharedPreferences.Editor ed=pref.edit();
		ed.putInt("card1", 0);
		ed.putInt("card2", 0);
		ed.putInt("card3", 0);
		ed.putInt("card4", 0);
		ed.putInt("card5", 0);
		ed.putInt("card6", 0);
		ed.putInt("card7", 0);
		ed.putInt("card8", 0);
		ed.putInt("card9", 0);
		ed.putInt("card10", 0);
		ed.putInt("card11", 0);
		ed.putInt("card12", 0);
		ed.putInt("card13", 0);
		ed.putInt("card14", 0);
		ed.putInt("card15", 0);
		ed.putInt("card16", 0);
		ed.putInt("card17", 0);
		ed.putInt("card18", 0);
		ed.putInt("card19", 0);
		ed.putInt("card20", 0);
		ed.putInt("card21", 0);
		ed.putInt("wild", 0);
		
		ed.commit();
    
		
	}
		/** Called when the activity is destroyed. */
    protected void onDestroy() {
    	super.onDestroy();
    	// Leaving during the wait stops the timer, so Main is not opened after the user has gone.
    	logoTimer.interrupt();
		
    		
    	}
    	/**
    	 * These lifecycle overrides only call the superclass and add no behaviour.
    	 */
    	protected void onPause() {
    		super.onPause();
    	}
    	protected void onResume() {
    		super.onResume();
    	}
    	protected void onStop() {
    		super.onStop();
    	}
       
    }
