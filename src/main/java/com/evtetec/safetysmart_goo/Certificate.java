/*
 * Shows a landscape, full-screen certificate with today's date and a name field, and saves a
 * capture of the screen as a JPEG image. Typing a name and pressing Done reveals the save button.
 * Pressing save captures the root view, writes it to the public Pictures folder and to the media
 * store, then shows a confirmation dialog two seconds later. Confirming that dialog zeroes the
 * card progress kept in the "MoviesPlayed" preferences and, one second later, opens Cards. The
 * lifecycle methods report start, foreground, background and stop to the analytics manager, and
 * onCreate and onResume both ask a music player to stop.
 */
package com.evtetec.safetysmart_goo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.disneymobile.analytics.DMOAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class Certificate extends Activity {

	ImageView imageViewPreview;
    ImageView imageViewCapture;
    private ImageView certificate;
    private EditText name;
    private TextView date;
    private ImageButton save;
    ImageView black;
    private AlertDialog alert;
    /**
     * Holds the capture taken by the save handler, which uses the same bitmap for the file write
     * and for the media store insert.
     */
    Bitmap bitmap;

    /**
     * Extra key, extra value and broadcast action that together form the stop command sent to a
     * music playback service while music is playing.
     */
    public static final String CMDNAME = "command";
    public static final String CMDSTOP = "stop";
    public static final String SERVICECMD = "com.android.music.musicservicecommand";
    
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
    	// requestWindowFeature must come before setContentView, or the platform throws, so the
    	// window setup runs before the layout is inflated.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                       WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	setContentView(R.layout.phone_certificate);
    	
    	//* analytics code start *//
    	getAnalyticsInstance().startAutoEventService();
    	// Each call to getAnalyticsInstance looks up the manager again, because no reference is
    	// kept in a field.
    	getAnalyticsInstance().logAnalyticsEventAppStart();
    	//* analytics code end *//
    	
    	//to stop any music when the app is on
    	AudioManager mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// isMusicActive reports playback from any app, and the broadcast is sent only in that
		// case, so nothing is sent on a silent device.
		if (mAudioManager.isMusicActive()) {
	    	Intent i = new Intent(SERVICECMD);
	    	i.putExtra(CMDNAME, CMDSTOP);
	    	sendBroadcast(i);
		}
	    
	    date = (TextView) findViewById(R.id.dateText);
	    name = (EditText) findViewById(R.id.editText1);	    
	    name.setCursorVisible(false);
	    save = (ImageButton) findViewById(R.id.imageButton1);
	    // The save button and the overlay keep their layout space but stay hidden until a name is
	    // confirmed.
	    save.setVisibility(View.INVISIBLE);
	    certificate = (ImageView) findViewById(R.id.imageView1);
	    black = (ImageView) findViewById(R.id.imageView2);
	    black.setVisibility(View.INVISIBLE);
	    
	    Calendar c = Calendar.getInstance();
		// Gives the full month name, the day without padding and a four-digit year, formatted from
		// the current time in the device's default locale.
		SimpleDateFormat formatter = new SimpleDateFormat("MMMM d, yyyy");
		String formattedDateString = formatter.format(c.getTime());
		
		date.setText(formattedDateString);
		
		// Returning false leaves the action unconsumed, so the editor's default Done handling
		// still runs after this check.
		name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Save appears only when Done is pressed with a non-empty name.
				if(actionId == EditorInfo.IME_ACTION_DONE) {
					// An empty name leaves save hidden, so a blank certificate cannot be saved
					// through this path.
					if(name.getText().length() != 0){
						save.setVisibility(View.VISIBLE);
					}
				}
				return handled;
			}

		});
		
		name.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(View v,boolean hasFocus){
				if(hasFocus){
					String[] textArray = getResources().getStringArray(R.array.textArray);
					for(String e:textArray){
						name.getText().toString().equals(e);
						}
					}
			}
		});
		
		// Tapping the field to edit hides save again, so the name has to be confirmed with Done
		// before another save.
		name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save.setVisibility(View.INVISIBLE);
			}
		});
		
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The overlay is shown, save is hidden and the name is locked before the capture
				// below, so the capture is drawn after these changes and the name cannot be edited
				// afterward.
				black.setVisibility(View.VISIBLE);
				save.setVisibility(View.INVISIBLE);
				name.setFocusable(false);
				
				// Captures the whole window's root view, not only the certificate image.
				bitmap = getBitmapOfView(certificate);
				
				// The file is written first. A failure there is only logged, so the media store
				// insert on the next step still runs.
				createImageFromBitmap(bitmap);
				
				MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Wild About Safety", "Certificate");
				
				// Closes the soft keyboard that may still be open from editing the name.
				InputMethodManager imm = (InputMethodManager) Certificate.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
                
                // The Handler is created on the main thread, so the delayed dialog and the later
                // navigation both run on the UI thread.
                Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                    	
                    	public void run() {
                    		// No dialog once the screen has been left, as it would have no window.
                    		if (isFinishing() || isDestroyed()) return;
                    		AlertDialog.Builder builder = new AlertDialog.Builder(Certificate.this);
                    		
                    		builder.setTitle("Cerificate Saved!");
                    		// The dialog cannot be cancelled, so tapping OK is the only way to
                    		// close it, and that is what triggers the reset and the navigation.
                    		builder.setCancelable(false);
                    		builder.setMessage("Certificate has now been saved to Photo Library");
                    		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    			public void onClick(DialogInterface dialog, int id) {
                    				dialog.cancel();
                    				save.setVisibility(View.INVISIBLE);
                    				// Clears the stored card values so that all of them read zero
                    				// when Cards opens.
                    				reset();
                    				Handler handler2 = new Handler();
                        		    // Waits one second after OK before opening Cards. This
                        		    // activity is not finished here.
                        		    handler2.postDelayed(new Runnable() {
                        		    	public void run() {
                        		    	Intent cards = new Intent(Certificate.this, Cards.class);
                   		    		    cards.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            		    startActivity(cards);
                            		    // Swaps the default transition for fade animations. It is
                            		    // called right after startActivity so that it applies to
                            		    // that launch.
                            		    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                            		    }
                        		    }, 1000);
                    			}
                    		});
               				
               				// The dialog is kept in a field, so its reference outlives this
               				// callback.
               				alert = builder.create();
               				alert.show();
                    	}
                    }, 2000);
			}
		});

	}


      /**
       * Returns the shared analytics manager. If fetching the shared manager throws, it builds a
       * new one from the application context with a key and secret picked by BuildConfig.DEBUG.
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
     * Sets card1 through card21 and wild to 0 in the private "MoviesPlayed" preferences, 22
     * entries in total. commit writes synchronously and returns only after the write.
     */
    private void reset()
    {
    	
		SharedPreferences pref = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		
		edit.putInt("card1", 0);
        edit.putInt("card2", 0);
        edit.putInt("card3", 0);
        edit.putInt("card4", 0);
        edit.putInt("card5", 0);
        edit.putInt("card6", 0);
        edit.putInt("card7", 0);
        edit.putInt("card8", 0);
        edit.putInt("card9", 0);
        edit.putInt("card10", 0);
        edit.putInt("card11", 0);
        edit.putInt("card12", 0);
        edit.putInt("card13", 0);
        edit.putInt("card14", 0);
        edit.putInt("card15", 0);
        edit.putInt("card16", 0);
        edit.putInt("card17", 0);
        edit.putInt("card18", 0);
        edit.putInt("card19", 0);
        edit.putInt("card20", 0);
        edit.putInt("card21", 0);
        edit.putInt("wild", 0);
		edit.commit();
		
	}
	
    
	/**
	 * Turns on the root view's drawing cache and returns that cache. The view owns the bitmap, and
	 * the cache stays enabled after this call.
	 */
	private Bitmap getBitmapOfView(View v){
	    View rootview = v.getRootView();
	    rootview.setDrawingCacheEnabled(true);
	    return rootview.getDrawingCache();
	}
	
	private void createImageFromBitmap(Bitmap bmp){
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Encodes the bitmap as JPEG at quality 100, the top setting, into memory before the file
        // is touched.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The file name is fixed, so each save replaces the previous certificate: createNewFile
        // does nothing when the file exists, and FileOutputStream truncates it.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Certificate.jpg");
	    
        try {
	        file.createNewFile();
	        FileOutputStream ostream = new FileOutputStream(file);
	        ostream.write(bytes.toByteArray());
	        ostream.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	        
	    }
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
    
    /**
     * Logs the move to the background before the base class pauses.
     */
    protected void onPause() {
    	// analytics code start
    	getAnalyticsInstance().logAnalyticsEventAppBackground();
    	//analytics code end
    	super.onPause();
    	
    }
    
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
