/*
 * Shows a landscape, full-screen instruction card with a back button to Cards and a read-more
 * button that switches the card between two images. The read-more button's selected state records
 * which image is showing. After each switch the button is disabled for one second. The lifecycle
 * methods log to the analytics manager and stop music playback.
 */
package com.evtetec.safetysmart_goo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.disneymobile.analytics.DMOAnalytics;

public class Instructions extends Activity {

    /**
     * card and readMore are fields so that the click handler and its delayed runnables can reach
     * them.
     */
    ImageView card, text;
    ImageButton readMore;

    public static final String CMDNAME = "command";
    public static final String CMDSTOP = "stop";
    public static final String SERVICECMD = "com.android.music.musicservicecommand";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                       WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	setContentView(R.layout.phone_instructions);
    	
    	//* analytics code start *//
    	getAnalyticsInstance().startAutoEventService();
    	getAnalyticsInstance().logAnalyticsEventAppStart();
    	//* analytics code end *//
    	
    	//to stop any music when the app is on
    	AudioManager mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		if (mAudioManager.isMusicActive()) {
	    	Intent i = new Intent(SERVICECMD);
	    	i.putExtra(CMDNAME, CMDSTOP);
	    	sendBroadcast(i);
		}
	    
	    ImageButton back = (ImageButton) findViewById(R.id.imageButton1);
	    back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	 			    // Opens Cards without the default transition. This activity is not finished.
	 			    Intent cards = new Intent(Instructions.this, Cards.class);
	 			    cards.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    		    startActivity(cards);
				
			}
		});
	    
	    readMore = (ImageButton) findViewById(R.id.imageButton2);
	    card = (ImageView) findViewById(R.id.imageView1);
	    
	    readMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Selected means the second image is showing. A press while selected returns to
				// the first image; otherwise it switches to the second.
				if(readMore.isSelected()) {
					readMore.setSelected(false);
					// Disabling the button blocks taps until the runnable below enables it again
					// one second later, so rapid taps cannot flip the image twice.
					readMore.setEnabled(false);
					card.setImageResource(R.drawable.phone_instructions);
					
					// The Handler is bound to the main thread, so the button is enabled again on
					// the UI thread. The runnable still runs if the screen is left within that
					// second.
					Handler handler2 = new Handler();
	                    handler2.postDelayed(new Runnable() {
	                    	
	                    	public void run() {
	                    		readMore.setEnabled(true);
	                    	}
	                    }, 1000);
				} else {
					readMore.setSelected(true);
					readMore.setEnabled(false);
					card.setImageResource(R.drawable.phone_instructions2);
					
					Handler handler2 = new Handler();
                    handler2.postDelayed(new Runnable() {
                    	
                    	public void run() {
                    		readMore.setEnabled(true);
                    	}
                    }, 1000);
				}
				
			}
		});
	}
	
    /**
     * Returns the shared analytics manager. If fetching the shared manager throws, it builds a new
     * one from the application context with a key and secret picked by BuildConfig.DEBUG.
     */
    public DMOAnalytics getAnalyticsInstance(){
    	DMOAnalytics dmoAnalytics;
    	try{
    		dmoAnalytics = DMOAnalytics.sharedAnalyticsManager();
    	}catch(Exception e){
    		Context applicationContext = getApplicationContext();
        	String key = BuildConfig.DEBUG ? "YOUR_DEBUG_KEY" : "YOUR_RELEASE_KEY";
        	String secret = BuildConfig.DEBUG ? "YOUR_DEBUG_SECRET" : "YOUR_RELEASE_SECRET";
    		dmoAnalytics = new DMOAnalytics(applicationContext, key, secret);
    	}
    	
    	return dmoAnalytics;
    }
    
    /**
     * Stops the analytics manager before the base class teardown runs.
     */
    protected void onDestroy() {
    	// analytics code start
    	getAnalyticsInstance().stop();
    	//analytics code end
    	super.onDestroy();
    }
    
    protected void onPause() {
    	// analytics code start
    	getAnalyticsInstance().logAnalyticsEventAppBackground();
    	//analytics code end
    	super.onPause();
    	
    }
    
    /**
     * Logs the return to the foreground before the base class resumes.
     */
    protected void onResume() {
    	// analytics code start
    	getAnalyticsInstance().logAnalyticsEventAppForeground();
    	//analytics code end
    	super.onResume();
    	
        // Music is checked again on resume, so playback started while the screen was away is
        // stopped on return.
        AudioManager mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager.isMusicActive()) {
            Intent i = new Intent(SERVICECMD);
            i.putExtra(CMDNAME, CMDSTOP);
            sendBroadcast(i);
        }
    }
    
    protected void onStop() {
    	super.onStop();
    }
	
}
