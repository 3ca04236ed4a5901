/*
 * Shows the landscape, full-screen credits screen. Its buttons either return to Main or offer to
 * open one of four web addresses. Each link button stores its number in link and then shows a
 * leave-the-app confirmation, or a notice instead when the user profile forbids account changes.
 * The confirmation's OK handler reads link to pick the address. The restricted flag is worked out
 * once in onCreate. The link buttons and the text images fade in together, and the lifecycle
 * methods report to the analytics manager and stop music playback.
 */
package com.evtetec.safetysmart_goo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.UserManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.disneymobile.analytics.DMOAnalytics;

public class Credits extends Activity {

    public static final String CMDNAME = "command";
    public static final String CMDSTOP = "stop";
    public static final String SERVICECMD = "com.android.music.musicservicecommand";
    /**
     * restricted is 1 only when onCreate found the account-modification restriction, and 0
     * otherwise. link holds 1 to 4 for the last link button pressed, and 0 before any press.
     */
    int restricted, link;
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	setContentView(R.layout.phone_credits);
    	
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

		// The restriction query runs only when the release string starts with none of "3.", "4.0",
		// "4.1" or "4.2". For example, "4.4.2" is queried, while "4.2.2" matches "4.2" and is
		// skipped, which leaves restricted at 0.
		if(!Build.VERSION.RELEASE.startsWith("3.") && !Build.VERSION.RELEASE.startsWith("4.0") && !Build.VERSION.RELEASE.startsWith("4.1") && !Build.VERSION.RELEASE.startsWith("4.2")){
				
				//Restrictions for Android 4.3 and above
				UserManager um = (UserManager) getSystemService(Context.USER_SERVICE);
				Bundle restrictions = um.getUserRestrictions();
				// A missing key reads as false, so a profile without this restriction keeps
				// restricted at 0.
				if (restrictions.getBoolean(UserManager.DISALLOW_MODIFY_ACCOUNTS, false)) {
				    restricted = 1; 
				}    
		}
	    
	    //buttons
	    ImageButton back = (ImageButton) findViewById(R.id.imageButton1);
	    // Starts Main without the default transition. This screen is not finished, so it stays on
	    // the back stack.
	    back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent main = new Intent(Credits.this, Main.class);
				main.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(main);
				
			}
		});
	    ImageButton terms = (ImageButton) findViewById(R.id.imageButton2);
	    terms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// link is set before the dialog appears so that the OK handler, which runs later,
				// knows which address to open. The other three buttons repeat this with 2, 3 and
				// 4.
				link = 1;
				if(restricted !=1)
				{
				alert();
				}else
				{
					restrictedAlert();
				}
			}
		});
	    ImageButton privacy = (ImageButton) findViewById(R.id.imageButton3);
	    privacy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				link = 2;
				if(restricted !=1)
				{
					alert();
				}else
				{
					restrictedAlert();
				}
			}
		});
	    ImageButton wild = (ImageButton) findViewById(R.id.imageButton4);
	    wild.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				link = 3;
				if(restricted !=1)
				{
					alert();
				}else
				{
					restrictedAlert();
				}
			}
		});
	    ImageButton interactive = (ImageButton) findViewById(R.id.imageButton5);
	    interactive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				link = 4;
				if(restricted !=1)
				{
					alert();
				}else
				{
					restrictedAlert();
				}
			}
		});
	    
		// Alpha goes from 0 to 1 over 1500 ms with acceleration, so the views start invisible and
		// brighten faster toward the end.
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new AccelerateInterpolator());
		fadeIn.setDuration(1500);

		// Passing false lets each child keep its own interpolator instead of sharing the set's.
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		
		ImageView visitUs = (ImageView) findViewById(R.id.imageView2);
	    ImageView cust = (ImageView) findViewById(R.id.imageView3);
	    ImageView version = (ImageView) findViewById(R.id.imageView4);
	    ImageView published = (ImageView) findViewById(R.id.imageView5);
	    ImageView special = (ImageView) findViewById(R.id.imageView6);
	    
		// One set is attached to all nine views, so they fade together. setAnimation does not
		// start it directly; it runs when the views are next drawn.
		privacy.setAnimation(animation);
		terms.setAnimation(animation);
		wild.setAnimation(animation);
		interactive.setAnimation(animation);
		visitUs.setAnimation(animation);
		cust.setAnimation(animation);
		version.setAnimation(animation);
		published.setAnimation(animation);
		special.setAnimation(animation);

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
	 * Shown instead of the link dialog on a restricted profile. It has no title, cannot be
	 * dismissed with back or an outside tap, and its OK button only closes it.
	 */
	protected void restrictedAlert()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(null);
		
		builder.setCancelable(false);
		
		builder.setMessage("This is a restricted profile. Visiting websites is prohibited on this account.");
		
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int id) {
					
					dialog.cancel();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	//used on all links to alert the user they are leaving the app
	protected void alert()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(null);
		
		builder.setCancelable(false);
		
		builder.setMessage("Would you like to leave the Wild About Safety App to view this link?");
		
		// Cancel closes the dialog without opening anything. link keeps its value until the next
		// button press overwrites it.
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int id) {
					
					dialog.cancel();
			}
		});
		
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int id) {
					
				//will open each of the links based off of the value assigned to it
				switch (link) {
				case 1:
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://corporate.example/corporate/terms-appapp.html"));
						startActivity(browserIntent);
					break;
				
				case 2:
					Intent browserIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://corporate.example/corporate/pp.html"));
					startActivity(browserIntent2);
				
					break;
	
				case 3:
						Intent browserIntent3 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://safetyapp.example"));
						startActivity(browserIntent3);
					
					break;
					
				case 4:
					Intent browserIntent4 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://help.example"));
					startActivity(browserIntent4);
				
					break;
					
				default:
					break;
				}
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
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
