/*
 * Runs a landscape screen of 24 swipeable pages; page positions 0 to 23 map to selection 1 to 24,
 * where 12 is the halfway card, 23 the wild card and 24 the end credits. Tapping a page enlarges
 * its card and starts a narrator clip through playNarrator; when the narrator ends, flipCard turns
 * the card through two chained animations and plays the card's movie in the VideoView. When a
 * movie completes, moviesCompleted stores a flag in the "MoviesPlayed" preferences, the card flips
 * back, and completionTest opens Certificate once all 22 flags are set. The shared fields
 * selection, movieOn, swipe, swipeOff and paused carry this sequence between the listeners, and
 * the lifecycle, power key, headset and battery paths all pause the movie through paused.
 */
package com.evtetec.safetysmart_goo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.comscore.analytics.comScore;
import com.disneymobile.analytics.DMOAnalytics;

@SuppressLint("ShowToast")
public class Cards  extends Activity implements AnimationListener, OnGestureListener {

		/**
		 * 0 while no movie is up, 1 from 1000 ms after flipCard starts, and 2 while a
		 * left-to-right swipe is closing the movie; the completion and swipe paths set it back to
		 * 0 after 600 ms. The touch listener acts only at 1, and the click listener treats any
		 * nonzero value as a movie in progress.
		 */
		int movieOn;
		/**
		 * Set to 1 only when the adapter builds position 23 and to 0 for every other position, so
		 * it reflects the last page built rather than the page on screen.
		 */
		int endCreditsBuilt;
		/**
		 * Starts true and flips once per full card turn, at the end of animation2; onAnimationEnd
		 * picks card_front images while it is true and tip images while it is false.
		 */
		boolean isBackOfCardShowing = true;
		/**
		 * One-based page number, kept as position + 1 by onPageSelected; the switches below all
		 * key on it.
		 */
		int selection;
		ImageView card;
		ImageView pageCard;
		/**
		 * Set to 1 only 500 ms after the video is prepared, and back to 0 by flipCardBack, so a swipe
		 * cannot close a movie that has not started.
		 */
		int swipe;
		/**
		 * Set to 1 when a tap pauses the movie and back to 0 when a tap resumes it; while it is 1
		 * a left-to-right swipe does not close the movie.
		 */
		int swipeOff;
		int test;
		/**
		 * Set to 1 by the first tap on any page and never reset here; releaseMedia releases the
		 * narrator player and cancels the toast only after that.
		 */
		int tapped;
		int leaving;
		/**
		 * The touch listener keeps the down point in x1, y1 and the up point in x2, y2; only the
		 * two x values decide the swipe direction.
		 */
		float x1, x2, y1, y2, dx, dy, ux, uy;

		/**
		 * Filled by completionTest from the "MoviesPlayed" keys card1 to card21 and wild; each is
		 * 1 once that card's movie has completed and 0 before.
		 */
		int tip1, tip2, tip3, tip4, tip5, tip6, tip7, tip8, tip9, tip10, tip11, tip12, tip13, tip14, tip15, tip16, tip17, tip18, tip19, tip20, tip21, wild;
		/**
		 * Set true by completionTest once all 22 flags are 1; nothing here sets it back to false,
		 * so each later completionTest call opens Certificate again.
		 */
		boolean certified;

		// Broadcast used to stop other music playback
		public static final String SERVICECMD = "com.android.music.musicservicecommand";
		/**
		 * Extra name and value sent with SERVICECMD to ask the music service to stop.
		 */
		public static final String CMDNAME = "command";
		public static final String CMDSTOP = "stop";


		/**
		 * Supplies the 24 pages; it also rebinds pageCard, video and their listeners on each page
		 * it builds.
		 */
		MyPagerAdapter adapter;
		/**
		 * animation1 turns the card to its midpoint and animation2 turns it back out; both report
		 * to onAnimationEnd, which chains them.
		 */
		Animation animation1;
		Animation animation2;
		/**
		 * The narrator MediaPlayer created by playNarrator for each tapped tip card.
		 */
		MediaPlayer mp;
		/**
		 * Resource URI of the selected card's movie; playNarrator sets it and instantiateItem
		 * passes it to the VideoView on each page build.
		 */
		Uri videoUri;
		VideoView video;
		ImageView shade;
		/**
		 * Created once in onCreate and reused: each pause path shows it and a resuming tap or
		 * releaseMedia cancels it.
		 */
		Toast toast;
		/**
		 * Set by every pause path (lifecycle, power key, headset, battery) so onResume restarts
		 * the video. Cleared when onResume restarts it or the movie closes.
		 */
		int paused;
		/**
		 * Hidden together with info and guide while a card is enlarged, and shown again when the
		 * movie ends or is swiped away.
		 */
		ViewPager pager;
		/**
		 * Full-screen black layer, visible from flipCard until flipCardBack hides it.
		 */
		ImageView fade;
		ImageButton info;
		ImageButton guide;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			test = 0;
			// onPageSelected does not run for the page shown first, so the first page's selection
			// is set here.
			selection = 1;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);   
			setContentView(R.layout.phone_cards);

			// Hands the comScore library the application context and the name, C2 and publisher
			// values exactly as written, then starts it.
			comScore.setAppContext(this.getApplicationContext());
			comScore.setAppName("ApplicationNameDisplayedInAppStore");
			comScore.setCustomerC2("YOUR_CUSTOMER_C2");
			comScore.setPublisherSecret("YOUR_PUBLISHER_SECRET");
			comScore.start();

			// getAnalyticsInstance returns the shared DMOAnalytics manager or builds one; its auto
			// event service starts before the app-start event is logged.
			getAnalyticsInstance().startAutoEventService();
			getAnalyticsInstance().logAnalyticsEventAppStart();

			toast = Toast.makeText(this, "Paused. Tap to Resume.", 3); 

			// Built here but registered for headset plugs only in onResume and unregistered in
			// onPause.
			myReceiver = new HeadSetReceiver();

			// Stays registered for the battery-low broadcast from here until onDestroy.
			batteryReceiver = new BatteryLevelReceiver();
			registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_LOW"));

			AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

			// Sends the stop command to the music service when other music is playing, so it does
			// not play over the narrator and movies; onResume repeats this.
			if (mAudioManager.isMusicActive() ) {

				Intent i = new Intent(SERVICECMD);
				i.putExtra(CMDNAME, CMDSTOP);
				sendBroadcast(i);


			}


			// card is the screen's flipping card; pageCard is the card that the adapter's last
			// lookup of imageView1 found.
			card = (ImageView)findViewById(R.id.imageView1);
			shade = (ImageView)findViewById(R.id.shadow);
			// The enlarged card stays hidden until a page tap shows it.
			card.setVisibility(View.INVISIBLE);

			fade = (ImageView)findViewById(R.id.black);
			fade.setVisibility(View.INVISIBLE);

			ImageButton back = (ImageButton)findViewById(R.id.imageButton1);
			// Each of the three buttons calls releaseMedia before starting its screen with no
			// transition animation; this activity is not finished by them.
			back.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					releaseMedia();
					Intent intent = new Intent(Cards.this, Main.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				}
			});

			guide = (ImageButton)findViewById(R.id.imageButton2);
			guide.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					releaseMedia();
					Intent intent = new Intent(Cards.this, Instructions.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				}
			});

			info = (ImageButton)findViewById(R.id.imageButton3);
			info.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					releaseMedia();
					Intent intent = new Intent(Cards.this, About.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				}
			});		

			// A one-second fade-in with an accelerating curve, shared as one AnimationSet by the
			// info and guide buttons.
			Animation fadeIn = new AlphaAnimation(0, 1);
			fadeIn.setInterpolator(new AccelerateInterpolator());
			fadeIn.setDuration(1000);

			AnimationSet animation = new AnimationSet(false);
			animation.addAnimation(fadeIn);

			info.setAnimation(animation);
			guide.setAnimation(animation);

			video = (VideoView)findViewById(R.id.videoView1);
			// Draws the video surface above the rest of the window; the view stays hidden until
			// flipCard shows it.
			video.setZOrderOnTop(true);
			video.setVisibility(View.INVISIBLE);

			// Animation
			animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
			animation1.setAnimationListener(this);
			animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
			animation2.setAnimationListener(this);

			// Views/Pages
			adapter = new MyPagerAdapter();
			pager = (ViewPager)findViewById(R.id.mypager);
			pager.setAdapter(adapter);
			pager.setEnabled(false);
			pager.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				@Override
				public void onPageSelected(int position) {
					// Position 0 gives selection 1 and position 23 gives selection 24, matching
					// the one-based cases used throughout.
					selection = position + 1;
					System.out.println("Card is "+selection);
				}
			});

			Handler handler = new Handler(); 
			handler.postDelayed(new Runnable() { 
				public void run() { 
				} 
			}, 2000); 


		}
		@Override
		public void onAnimationEnd(Animation animation) {
			// animation1 ends with the card edge-on, so the image is swapped here and animation2
			// turns the new face into view. With isBackOfCardShowing true and selection 13, the
			// card gets card_front12, because tip 12 sits after the halfway page. A selection
			// outside 1 to 23 leaves the image unchanged.
			if (animation == animation1) {
				if (isBackOfCardShowing) {
					switch(selection) {
					case 1: // Tip 1
						card.setImageResource(R.drawable.card_front1); break;
					case 2: // Tip 2
						card.setImageResource(R.drawable.card_front2); break;	
					case 3: // Tip 3
						card.setImageResource(R.drawable.card_front3); break;
					case 4: // Tip 4
						card.setImageResource(R.drawable.card_front4); break;
					case 5: // Tip 5
						card.setImageResource(R.drawable.card_front5); break;
					case 6: // Tip 6
						card.setImageResource(R.drawable.card_front6); break;
					case 7: // Tip 7
						card.setImageResource(R.drawable.card_front7); break;
					case 8: // Tip 8
						card.setImageResource(R.drawable.card_front8); break;
					case 9: // Tip 9
						card.setImageResource(R.drawable.card_front9); break;
					case 10: // Tip 10
						card.setImageResource(R.drawable.card_front10); break;
					case 11: // Tip 11
						card.setImageResource(R.drawable.card_front11); break;
					case 12: // Halfway
						card.setImageResource(R.drawable.card_halfway); break;
					case 13: // Tip 12
						card.setImageResource(R.drawable.card_front12); break;
					case 14: // Tip 13
						card.setImageResource(R.drawable.card_front13); break;
					case 15: // Tip 14
						card.setImageResource(R.drawable.card_front14); break;
					case 16: // Tip 15
						card.setImageResource(R.drawable.card_front15); break;
					case 17: // Tip 16
						card.setImageResource(R.drawable.card_front16); break;
					case 18: // Tip 17
						card.setImageResource(R.drawable.card_front17); break;
					case 19: // Tip 18
						card.setImageResource(R.drawable.card_front18); break;
					case 20: // Tip 19
						card.setImageResource(R.drawable.card_front19); break;
					case 21: // Tip 20
						card.setImageResource(R.drawable.card_front20); break;
					case 22: // Tip 21
						card.setImageResource(R.drawable.card_front21); break;
					case 23: // Wild Card
						card.setImageResource(R.drawable.card_front22); break;

					}
				} else {
					switch(selection) {
					case 1: // Tip 1
						card.setImageResource(R.drawable.tip1); break;
					case 2: // Tip 2
						card.setImageResource(R.drawable.tip2); break;	
					case 3: // Tip 3
						card.setImageResource(R.drawable.tip3); break;
					case 4: // Tip 4
						card.setImageResource(R.drawable.tip4); break;
					case 5: // Tip 5
						card.setImageResource(R.drawable.tip5); break;
					case 6: // Tip 6
						card.setImageResource(R.drawable.tip6); break;
					case 7: // Tip 7
						card.setImageResource(R.drawable.tip7); break;
					case 8: // Tip 8
						card.setImageResource(R.drawable.tip8); break;
					case 9: // Tip 9
						card.setImageResource(R.drawable.tip9); break;
					case 10: // Tip 10
						card.setImageResource(R.drawable.tip10); break;
					case 11: // Tip 11
						card.setImageResource(R.drawable.tip11); break;
					case 12: // Halfway
						card.setImageResource(R.drawable.card_halfway); break;
					case 13: // Tip 12
						card.setImageResource(R.drawable.tip12); break;
					case 14: // Tip 13
						card.setImageResource(R.drawable.tip13); break;
					case 15: // Tip 14
						card.setImageResource(R.drawable.tip14); break;
					case 16: // Tip 15
						card.setImageResource(R.drawable.tip15); break;
					case 17: // Tip 16
						card.setImageResource(R.drawable.tip16); break;
					case 18: // Tip 17
						card.setImageResource(R.drawable.tip17); break;
					case 19: // Tip 18
						card.setImageResource(R.drawable.tip18); break;
					case 20: // Tip 19
						card.setImageResource(R.drawable.tip19); break;
					case 21: // Tip 20
						card.setImageResource(R.drawable.tip20); break;
					case 22: // Tip 21
						card.setImageResource(R.drawable.tip21); break;
					case 23: // Wild Card
						card.setImageResource(R.drawable.wild); break;

					}
				}
				// Clearing first makes animation2 replace animation1 on the card rather than sit
				// beside it.
				card.clearAnimation();
				card.setAnimation(animation2);
				card.startAnimation(animation2);
			} else {
				// Toggled only when animation2 ends, so the flag changes once per full turn, not
				// once per half.
				isBackOfCardShowing = !isBackOfCardShowing;


			}
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationStart(Animation animation) {       
		}
		/**
		 * Called by the back, guide and info buttons before leaving. It stops a playing movie and
		 * hides it with its shadow, so no playback continues behind the next screen.
		 */
		private void releaseMedia() {
			// Only after a first tap can a narrator player exist, so the release and toast cancel
			// wait for tapped.
			if (tapped==1) {
				if (mp != null) {
					mp.release();
				}
				toast.cancel();
			}
			if (video.isPlaying()) {
				video.stopPlayback();
				video.setVisibility(View.INVISIBLE);
				shade.setVisibility(View.INVISIBLE);
			}
		}
		/**
		 * Writes 1 under the key for the current selection in the "MoviesPlayed" preferences:
		 * selection 1 gives "card1", selection 13 gives "card12" and selection 23 gives "wild".
		 * Selections 12 and 24 match no case and write nothing. commit writes synchronously, so
		 * completionTest, run 600 ms later, reads the new value.
		 */
		private void moviesCompleted(){
			switch(selection) {
			case 1: // Tip 1
				SharedPreferences prefs_movies1 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP1 = prefs_movies1.edit();
				shareP1.putInt("card1", 1);
				shareP1.commit();
				break;
			case 2: // Tip 2
				SharedPreferences prefs_movies2 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP2 = prefs_movies2.edit();
				shareP2.putInt("card2", 1);
				shareP2.commit();
				break;	
			case 3: // Tip 3
				SharedPreferences prefs_movies3 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP3 = prefs_movies3.edit();
				shareP3.putInt("card3", 1);
				shareP3.commit();
				break;
			case 4: // Tip 4
				SharedPreferences prefs_movies4 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP4 = prefs_movies4.edit();
				shareP4.putInt("card4", 1);
				shareP4.commit();
				break;
			case 5: // Tip 5
				SharedPreferences prefs_movies5 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP5 = prefs_movies5.edit();
				shareP5.putInt("card5", 1);
				shareP5.commit();
				break;
			case 6: // Tip 6
				SharedPreferences prefs_movies6 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP6 = prefs_movies6.edit();
				shareP6.putInt("card6", 1);
				shareP6.commit();
				break;
			case 7: // Tip 7
				SharedPreferences prefs_movies7 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP7 = prefs_movies7.edit();
				shareP7.putInt("card7", 1);
				shareP7.commit();
				break;
			case 8: // Tip 8
				SharedPreferences prefs_movies8 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP8 = prefs_movies8.edit();
				shareP8.putInt("card8", 1);
				shareP8.commit();
				break;
			case 9: // Tip 9
				SharedPreferences prefs_movies9 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP9 = prefs_movies9.edit();
				shareP9.putInt("card9", 1);
				shareP9.commit();
				break;
			case 10: // Tip 10
				SharedPreferences prefs_movies10 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP10 = prefs_movies10.edit();
				shareP10.putInt("card10", 1);
				shareP10.commit();
				break;
			case 11: // Tip 11
				SharedPreferences prefs_movies11 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP11 = prefs_movies11.edit();
				shareP11.putInt("card11", 1);
				shareP11.commit();
				break;
			case 13: // Tip 12
				SharedPreferences prefs_movies12 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP12 = prefs_movies12.edit();
				shareP12.putInt("card12", 1);
				shareP12.commit();
				break;
			case 14: // Tip 13
				SharedPreferences prefs_movies13 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP13 = prefs_movies13.edit();
				shareP13.putInt("card13", 1);
				shareP13.commit();
				break;
			case 15: // Tip 14
				SharedPreferences prefs_movies14 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP14 = prefs_movies14.edit();
				shareP14.putInt("card14", 1);
				shareP14.commit();
				break;
			case 16: // Tip 15
				SharedPreferences prefs_movies15 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP15 = prefs_movies15.edit();
				shareP15.putInt("card15", 1);
				shareP15.commit();
				break;
			case 17: // Tip 16
				SharedPreferences prefs_movies16 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP16 = prefs_movies16.edit();
				shareP16.putInt("card16", 1);
				shareP16.commit();
				break;
			case 18: // Tip 17
				SharedPreferences prefs_movies17 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP17 = prefs_movies17.edit();
				shareP17.putInt("card17", 1);
				shareP17.commit();
				break;
			case 19: // Tip 18
				SharedPreferences prefs_movies18 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP18 = prefs_movies18.edit();
				shareP18.putInt("card18", 1);
				shareP18.commit();
				break;
			case 20: // Tip 19
				SharedPreferences prefs_movies19 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP19 = prefs_movies19.edit();
				shareP19.putInt("card19", 1);
				shareP19.commit();
				break;
			case 21: // Tip 20
				SharedPreferences prefs_movies20 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP20 = prefs_movies20.edit();
				shareP20.putInt("card20", 1);
				shareP20.commit();
				break;
			case 22: // Tip 21
				SharedPreferences prefs_movies21 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP21 = prefs_movies21.edit();
				shareP21.putInt("card21", 1);
				shareP21.commit();
				break;
			case 23: // Wild Card
				SharedPreferences prefs_movies22 = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
				SharedPreferences.Editor shareP22 = prefs_movies22.edit();
				shareP22.putInt("wild", 1);
				shareP22.commit();
				break;
			}   
		}
		/**
		 * Reads all 22 flags, each defaulting to 0, and sets certified only when every one is 1;
		 * for example, 21 flags at 1 with wild at 0 leaves certified as it was. When certified, it
		 * disables the pager, both card views and the two buttons, then starts Certificate 1000 ms
		 * later with a fade transition. pageCard must already be set, which instantiateItem does
		 * for each page it builds.
		 */
		private void completionTest() {
			SharedPreferences moviesPlayed = getSharedPreferences("MoviesPlayed", MODE_PRIVATE);
			tip1 = moviesPlayed.getInt("card1", 0);
			tip2 = moviesPlayed.getInt("card2", 0);
			tip3 = moviesPlayed.getInt("card3", 0);
			tip4 = moviesPlayed.getInt("card4", 0);
			tip5 = moviesPlayed.getInt("card5", 0);
			tip6 = moviesPlayed.getInt("card6", 0);
			tip7 = moviesPlayed.getInt("card7", 0);
			tip8 = moviesPlayed.getInt("card8", 0);
			tip9 = moviesPlayed.getInt("card9", 0);
			tip10 = moviesPlayed.getInt("card10", 0);
			tip11 = moviesPlayed.getInt("card11", 0);
			tip12 = moviesPlayed.getInt("card12", 0);
			tip13 = moviesPlayed.getInt("card13", 0);
			tip14 = moviesPlayed.getInt("card14", 0);
			tip15 = moviesPlayed.getInt("card15", 0);
			tip16 = moviesPlayed.getInt("card16", 0);
			tip17 = moviesPlayed.getInt("card17", 0);
			tip18 = moviesPlayed.getInt("card18", 0);
			tip19 = moviesPlayed.getInt("card19", 0);
			tip20 = moviesPlayed.getInt("card20", 0);
			tip21 = moviesPlayed.getInt("card21", 0);
			wild = moviesPlayed.getInt("wild", 0);
			if ((tip1 == 1) && (tip2 == 1) && (tip3 == 1) && (tip4 == 1) && (tip5 == 1) && (tip6 == 1) && (tip7 == 1) && (tip8 == 1) && (tip9 == 1) && (tip10 == 1) && (tip11 == 1) && (tip12 == 1) && (tip13 == 1) && (tip14 == 1) && (tip15 == 1) && (tip16 == 1) && (tip17 == 1) && (tip18 == 1) && (tip19 == 1) && (tip20 == 1) && (tip21 == 1) && (wild == 1)){
				certified = true;
			}  
			if (certified) {		
				pager.setEnabled(false);
				card.setEnabled(false);
				pageCard.setEnabled(false);
				info.setEnabled(false);
				guide.setEnabled(false);
				Handler handler1 = new Handler(); 
				handler1.postDelayed(new Runnable() { 
					public void run() { 
						Intent intent = new Intent(Cards.this, Certificate.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent); 
						overridePendingTransition(R.anim.fadein, R.anim.fadeout); 
					} 
				}, 1000); 
			}
		}
		/**
		 * Puts the back image of the current card on the flipping card, using card_halfway for 12
		 * and leaving 24 unchanged. It runs on movie completion and on every lifted touch while a
		 * movie is up, so the back face is in place before the card turns back.
		 */
		private void setBack() {
			switch(selection) {
			case 1: card.setImageResource(R.drawable.card_back1); break;
			case 2: card.setImageResource(R.drawable.card_back2); break;
			case 3: card.setImageResource(R.drawable.card_back3); break;
			case 4: card.setImageResource(R.drawable.card_back4); break;
			case 5: card.setImageResource(R.drawable.card_back5); break;
			case 6: card.setImageResource(R.drawable.card_back6); break;
			case 7: card.setImageResource(R.drawable.card_back7); break;
			case 8: card.setImageResource(R.drawable.card_back8); break;
			case 9: card.setImageResource(R.drawable.card_back9); break;
			case 10: card.setImageResource(R.drawable.card_back10); break;
			case 11: card.setImageResource(R.drawable.card_back11); break;
			case 12: card.setImageResource(R.drawable.card_halfway); break;
			case 13: card.setImageResource(R.drawable.card_back12); break;
			case 14: card.setImageResource(R.drawable.card_back13); break;
			case 15: card.setImageResource(R.drawable.card_back14); break;
			case 16: card.setImageResource(R.drawable.card_back15); break;
			case 17: card.setImageResource(R.drawable.card_back16); break;
			case 18: card.setImageResource(R.drawable.card_back17); break;
			case 19: card.setImageResource(R.drawable.card_back18); break;
			case 20: card.setImageResource(R.drawable.card_back19); break;
			case 21: card.setImageResource(R.drawable.card_back20); break;
			case 22: card.setImageResource(R.drawable.card_back21); break;
			case 23: card.setImageResource(R.drawable.card_back22); break;
			}
		}
		/**
		 * Starts the first half-turn; onAnimationEnd finishes the turn with animation2 and toggles
		 * isBackOfCardShowing. Setting swipe to 0 keeps swipes from closing anything until the
		 * next movie is prepared.
		 */
		private void flipCardBack() {
			card.clearAnimation();
			card.setAnimation(animation1);
			card.startAnimation(animation1);
			shade.setImageResource(R.drawable.card_clear);	
			test=0;
			swipe = 0;
			fade.setVisibility(View.INVISIBLE);
		}
		/**
		 * Runs when the narrator ends. At 0 ms the card starts turning and the black layer
		 * appears; at 1000 ms the video is shown at 1 ms and paused and movieOn becomes 1; at 1550
		 * ms the card is enabled again. Each call replaces the VideoView's prepared and completion
		 * listeners with the ones below.
		 */
		private void flipCard() {
			card.clearAnimation();
			card.setAnimation(animation1);
			card.startAnimation(animation1);
			fade.setVisibility(View.VISIBLE);
			shade.setImageResource(R.drawable.card_clear);
			Handler handler = new Handler(); 
			handler.postDelayed(new Runnable() { 
				public void run() { 
					shade.setImageResource(R.drawable.shadow_half);
					video.setVisibility(View.VISIBLE);
					video.setFocusable(true);	
					video.seekTo(1);
					video.pause();
					movieOn = 1;

				} 
			}, 1000); 

			Handler handler5 = new Handler(); 
			handler5.postDelayed(new Runnable() { 
				public void run() { 
					card.setEnabled(true);
				} 
			}, 1550);	

			video.setOnPreparedListener(new OnPreparedListener() {
				// The movie starts as soon as it is prepared; 500 ms later swipes are allowed and
				// the card image is cleared so the movie is seen.
				public void onPrepared(MediaPlayer player) {
					video.start();
					Handler handler2 = new Handler(); 
					handler2.postDelayed(new Runnable() { 
						public void run() { 
							swipe = 1;
							card.setImageResource(R.drawable.card_clear);
						} 
					}, 500);	
				}
			});     

			video.setOnCompletionListener(new OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					// The completion flag is written and the back image set before the flip back,
					// so completionTest, 600 ms later, sees this movie as done.
					moviesCompleted();
					setBack();
					Handler handler1 = new Handler(); 
					// A 0 ms delay runs the hide and flip back on a later pass of the main thread,
					// after this callback returns.
					handler1.postDelayed(new Runnable() { 
						public void run() { 
							video.setVisibility(View.INVISIBLE);
							card.setVisibility(View.INVISIBLE);
							flipCardBack();
						} 
					}, 0);
					Handler handler2 = new Handler(); 
					handler2.postDelayed(new Runnable() { 
						public void run() { 
							// After the 600 ms gap the screen returns to the pager, paused is
							// cleared so onResume does not restart a finished movie, and movieOn
							// returns to 0 so the next tap starts a new card.
							completionTest();
							pager.setVisibility(View.VISIBLE);
							info.setVisibility(View.VISIBLE);
							guide.setVisibility(View.VISIBLE);
							pageCard.setEnabled(true);
							card.setEnabled(true);
							movieOn = 0;
							paused = 0;
							System.gc();
						} 
					}, 600); 
				}   
			});
		}
		/**
		 * Starts the narrator and loads the movie for the selected card. The movie is shown only
		 * when the narrator ends and flipCard runs. Selections 12 and 24 create neither and
		 * re-enable the card at once; 24 also restores the pager and buttons.
		 */
		private void playNarrator() {
			switch(selection) {
			case 1: // Tip 1
				mp = MediaPlayer.create(this, R.raw.narrator1);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card1);
				break;
			case 2: // Tip 2
				mp = MediaPlayer.create(this, R.raw.narrator2);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card2); 
				break;	
			case 3: // Tip 3
				mp = MediaPlayer.create(this, R.raw.narrator3);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card3); 
				break;
			case 4: // Tip 4
				mp = MediaPlayer.create(this, R.raw.narrator4);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card4); 
				break;
			case 5: // Tip 5
				mp = MediaPlayer.create(this, R.raw.narrator5);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card5); 
				break;
			case 6: // Tip 6
				mp = MediaPlayer.create(this, R.raw.narrator6);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card6); 
				break;
			case 7: // Tip 7
				mp = MediaPlayer.create(this, R.raw.narrator7);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card7); 
				break;
			case 8: // Tip 8
				mp = MediaPlayer.create(this, R.raw.narrator8);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card8); 
				break;
			case 9: // Tip 9
				mp = MediaPlayer.create(this, R.raw.narrator9);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card9);
				break;
			case 10: // Tip 10
				mp = MediaPlayer.create(this, R.raw.narrator10);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card10);
				break;
			case 11: // Tip 11
				mp = MediaPlayer.create(this, R.raw.narrator11);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card11); 
				break;
			case 13: // Tip 12
				mp = MediaPlayer.create(this, R.raw.narrator12);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card12);
				break;
			case 14: // Tip 13
				mp = MediaPlayer.create(this, R.raw.narrator13);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card13); 
				break;
			case 15: // Tip 14
				mp = MediaPlayer.create(this, R.raw.narrator14);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card14); 
				break;
			case 16: // Tip 15
				mp = MediaPlayer.create(this, R.raw.narrator15);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card15); 
				break;
			case 17: // Tip 16
				mp = MediaPlayer.create(this, R.raw.narrator16);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card16); 
				break;
			case 18: // Tip 17
				mp = MediaPlayer.create(this, R.raw.narrator17);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card17); 
				break;
			case 19: // Tip 18
				mp = MediaPlayer.create(this, R.raw.narrator18);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card18);
				break;
			case 20: // Tip 19
				mp = MediaPlayer.create(this, R.raw.narrator19);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card19); 
				break;
			case 21: // Tip 20
				mp = MediaPlayer.create(this, R.raw.narrator20);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card20); 
				break;
			case 22: // Tip 21
				mp = MediaPlayer.create(this, R.raw.narrator21);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card21);
				break;
			case 23: // Wild Card
				mp = MediaPlayer.create(this, R.raw.narrator22);
				videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.card22);
				break;
			case 12: // Halfway
				pageCard.setEnabled(true);
				card.setEnabled(true);
				break;
			case 24: // End credits
				pager.setVisibility(View.VISIBLE);
				info.setVisibility(View.VISIBLE);
				guide.setVisibility(View.VISIBLE);
				card.setVisibility(View.INVISIBLE);
				pageCard.setEnabled(true);
				card.setEnabled(true);
				break;
			}
			// Both checks skip the halfway and end-credits pages, for which no narrator or URI is
			// made; the narrator starts first and the movie loads while it speaks.
			if (selection != 12) {
				if (selection != 24) {
					mp.start();
					video.setVideoURI(videoUri); 
				}
			}
			// No narrator exists yet if the halfway or last card is tapped first
			if (mp != null) {
				// The mp parameter here is the finished narrator player, released before the flip
				// begins.
				mp.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						flipCard();
					}
				});
			}
		}

		/**
		 * Builds each page from its layout, adds it to the pager at index 0 and removes it again
		 * in destroyItem.
		 */
		private class MyPagerAdapter extends PagerAdapter {

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public void finishUpdate(View container) {
			}

			@Override
			public int getCount() {
				// Positions 0 to 23, matching selections 1 to 24.
				return 24;
			}

			/**
			 * Runs for each page the pager builds, and puts the listeners below on the new page's
			 * card and on the imageView1 that the activity finds first. They read selection when
			 * an event fires, not position, so each acts for whichever page is current.
			 */
			@Override
			public Object instantiateItem(View collection, final int position) {
				// Replaced for every position from 0 to 23, so the starting value is never
				// inflated.
				int resId = 1;
				// Each page build hands the shared VideoView the current videoUri and hides it
				// again.
				video = (VideoView) findViewById(R.id.videoView1);
				video.setVideoURI(videoUri);
				video.setVisibility(View.INVISIBLE);
				pageCard = (ImageView) findViewById(R.id.imageView1);
				pageCard.setSoundEffectsEnabled(false);
				LayoutInflater inflater = (LayoutInflater) collection.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Position 11 gives the halfway layout, 22 the wild card and 23 the end credits;
				// position 12 gives phone_tip12, one below the selection number it turns into.
				switch (position) {
				case 0:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip1; break;
				case 1:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip2; break;
				case 2:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip3; break;
				case 3:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip4; break;
				case 4:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip5; break;
				case 5:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip6; break;
				case 6:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip7; break;
				case 7:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip8; break;
				case 8:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip9; break;
				case 9:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip10; break;
				case 10:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip11; break;
				case 11:
					endCreditsBuilt = 0;
					resId = R.layout.phone_halfway; break;
				case 12:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip12; break;
				case 13:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip13; break;
				case 14:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip14; break;
				case 15:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip15; break;
				case 16:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip16; break;
				case 17:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip17; break;
				case 18:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip18; break;
				case 19:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip19; break;
				case 20:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip20; break;
				case 21:
					endCreditsBuilt = 0;
					resId = R.layout.phone_tip21; break;
				case 22:
					endCreditsBuilt = 0;
					resId = R.layout.phone_wild; break;
				case 23:
					endCreditsBuilt = 1;
					resId = R.layout.phone_endcredits; break;	
				}        
				OnTouchListener touch = new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent touchevent) {
						// Acts only while a movie is up. On lift, a left-to-right move (for
						// example down at x 100, up at x 400) closes the movie when swipe is 1 and
						// the movie was not paused by a tap; a right-to-left move restarts it.
						// Equal x values do neither.
						if (movieOn == 1) {
							switch (touchevent.getAction())  
							{  

							// when user first touches the screen we get x and y coordinate  
							case MotionEvent.ACTION_DOWN:   
							{  
								x1 = touchevent.getX();  
								y1 = touchevent.getY(); 
								break;   
							}  
							case MotionEvent.ACTION_UP:   
							{  
								x2 = touchevent.getX();  
								y2 = touchevent.getY(); 
								setBack();

								// SWIPE
								// if left to right sweep event
								if (x1 < x2 && swipe == 1 && swipeOff != 1) { 

									// The views are disabled and movieOn set to 2 at once, so
									// neither the click that follows this lift nor a second swipe
									// acts on the closing movie.
									pageCard.setEnabled(false);
									card.setEnabled(false);
									movieOn = 2;
									Handler handler1 = new Handler(); 
									handler1.postDelayed(new Runnable() { 
										public void run() { 
											card.setVisibility(View.INVISIBLE);
											video.setVisibility(View.INVISIBLE);
											// Closing by swipe stores no completion flag; only the
											// video's completion callback calls moviesCompleted.
											flipCardBack();
										} 
									}, 0);
									Handler handler2 = new Handler(); 
									handler2.postDelayed(new Runnable() { 
										public void run() { 
											pager.setVisibility(View.VISIBLE);
											info.setVisibility(View.VISIBLE);
											guide.setVisibility(View.VISIBLE);
											pageCard.setEnabled(true);
											card.setEnabled(true);
											movieOn = 0;
											paused = 0;
											System.gc();
										} 
									}, 600); 
								}

								// right to left: restart the movie
								if (x1 > x2)
								{
									// Seeks to 1 ms and plays again from the start of the movie.
									video.seekTo(1);
									video.start();
								}
								break;   
							}  
							}  
						}
						// Returning false leaves the event to the view, so the same lift also
						// reaches the click listener; movieOn 2 is how that listener tells a
						// closing swipe from a pause tap.
						return false;  
					}
				};
				pageCard.setOnTouchListener(touch);
				OnClickListener click = new OnClickListener(){
					@Override
					public void onClick(View v) {  	  	 
						// With no movie up, a tap enlarges the card, shows its tip image and
						// starts the narrator; with a movie up, it pauses or resumes. The halfway
						// page keeps the pager and buttons visible. For selection 24 no image case
						// matches and playNarrator restores the screen.
						tapped = 1;
						if (movieOn == 0) {
							if (selection != 12) {
								info.setVisibility(View.INVISIBLE);
								guide.setVisibility(View.INVISIBLE);
								pager.setVisibility(View.INVISIBLE);
								card.setVisibility(View.VISIBLE);
								shade.setImageResource(R.drawable.shadow);
							}
							// The card stays disabled until flipCard re-enables it at 1550 ms or
							// the halfway or end-credits case of playNarrator does.
							pageCard.setEnabled(false);
							card.setEnabled(false);
							switch(selection) {
							case 1: // Tip 1
								card.setImageResource(R.drawable.tip1); break;
							case 2: // Tip 2
								card.setImageResource(R.drawable.tip2); break;	
							case 3: // Tip 3
								card.setImageResource(R.drawable.tip3); break;
							case 4: // Tip 4
								card.setImageResource(R.drawable.tip4); break;
							case 5: // Tip 5
								card.setImageResource(R.drawable.tip5); break;
							case 6: // Tip 6
								card.setImageResource(R.drawable.tip6); break;
							case 7: // Tip 7
								card.setImageResource(R.drawable.tip7); break;
							case 8: // Tip 8
								card.setImageResource(R.drawable.tip8); break;
							case 9: // Tip 9
								card.setImageResource(R.drawable.tip9); break;
							case 10: // Tip 10
								card.setImageResource(R.drawable.tip10); break;
							case 11: // Tip 11
								card.setImageResource(R.drawable.tip11); break;
							case 12: // Halfway
								card.setImageResource(R.drawable.card_halfway); break;
							case 13: // Tip 12
								card.setImageResource(R.drawable.tip12); break;
							case 14: // Tip 13
								card.setImageResource(R.drawable.tip13); break;
							case 15: // Tip 14
								card.setImageResource(R.drawable.tip14); break;
							case 16: // Tip 15
								card.setImageResource(R.drawable.tip15); break;
							case 17: // Tip 16
								card.setImageResource(R.drawable.tip16); break;
							case 18: // Tip 17
								card.setImageResource(R.drawable.tip17); break;
							case 19: // Tip 18
								card.setImageResource(R.drawable.tip18); break;
							case 20: // Tip 19
								card.setImageResource(R.drawable.tip19); break;
							case 21: // Tip 20
								card.setImageResource(R.drawable.tip20); break;
							case 22: // Tip 21
								card.setImageResource(R.drawable.tip21); break;
							case 23: // Wild Card
								card.setImageResource(R.drawable.wild); break;
							}
							playNarrator();
						} else {
							// The movieOn 2 branch pauses with no toast, because the swipe that
							// set it is already closing the movie.
							if (video.isPlaying()) {
								video.pause();
								if (movieOn==2){
								} else {
									toast.show();
									// While paused by a tap, swipes are ignored until a later tap
									// resumes.
									swipeOff = 1;
								}
							} else {
								video.start();
								swipeOff = 0;
								toast.cancel();
							}
						} 
					}  
				};
				pageCard.setOnClickListener(click);
				// Inflated with no parent and added at index 0. The returned view is the key that
				// isViewFromObject compares, and is the page's own card.
				View view = inflater.inflate(resId, null);
				view.setSoundEffectsEnabled(false);
				view.setOnTouchListener(touch);
				view.setOnClickListener(click);
				((ViewPager) collection).addView(view, 0);
				return view;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is keyed by its own inflated view, so a page is matched only to the
				// exact view instantiateItem returned.
				return view == object;
			}

			@Override
			public void restoreState(Parcelable p, ClassLoader c) {
			}

			@Override
			public Parcelable saveState() {
				// No pager state is saved, and restoreState ignores what it gets.
				return null;
			}

			@Override
			public void startUpdate(View container) {
			}
		}

		@Override
		protected void onDestroy() {
			// Analytics stop and the battery receiver is unregistered, pairing with the
			// registration in onCreate, before the video is stopped.
			getAnalyticsInstance().stop();
			super.onDestroy();
			unregisterReceiver(batteryReceiver);
			System.out.println("Destroy");
			if (video.isPlaying()) {
				video.stopPlayback();
			}
		}

		// Gesture callbacks; no GestureDetector is attached, so these do nothing

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
		@Override
		public void onLongPress(MotionEvent e) {
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}
		@Override
		public void onShowPress(MotionEvent e) {
		}
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		@Override
		public boolean onTouchEvent(MotionEvent touchevent) {
			return false;  
		}

		public DMOAnalytics getAnalyticsInstance()
		{
			// Uses the shared DMOAnalytics manager when the call returns one; any exception leads
			// instead to a new manager built from the application context and the two key strings
			// as written.
			DMOAnalytics analyticsManagerInstance=null;
			try
			{//first, try to get a static shared instance
				analyticsManagerInstance=DMOAnalytics.sharedAnalyticsManager();
			}
			catch (Exception ex1)
			{
				//shared instance is not available, we need to call the registration process first
				Context applicationContext= this.getApplicationContext();

				String yourApplicationKey="YOUR_APPLICATION_KEY";
				String yourSecretKey ="YOUR_SECRET_KEY";

				analyticsManagerInstance= new DMOAnalytics(applicationContext,yourApplicationKey , yourSecretKey);
			}
			return analyticsManagerInstance;

		}
		@Override
		public  boolean onKeyDown(int keyCode, KeyEvent event) {
		    // The power key is consumed whether or not a movie was playing; every other key goes
		    // to the default handling.
		    boolean value = true;
		    switch (event.getKeyCode()) {

		        // Power key pauses the movie
		        case KeyEvent.KEYCODE_POWER:
		            if(video.isPlaying()) {
						video.pause();
						// paused makes onResume restart the movie; the toast tells the user it is
						// paused.
						paused = 1;
						toast.show();
					} 
					break;
		        // Use default behavior
		        default:
		            value = super.onKeyDown(keyCode, event);
		            break;
		    }
		    return value;
		}

		@Override
		protected void onPause() {
			// Logs the background event, unregisters the headset receiver registered in onResume,
			// and pauses a playing movie, hiding its shadow and marking it for restart.
			getAnalyticsInstance().logAnalyticsEventAppBackground();
			super.onPause();
			unregisterReceiver(myReceiver);
			if(video.isPlaying()) {
				video.pause();
				shade.setVisibility(View.INVISIBLE);
				paused = 1;
			}
			System.out.println("Pause");
		}
		/**
		 * myReceiver handles headset plugs only while the activity is resumed; batteryReceiver
		 * handles battery-low broadcasts from onCreate to onDestroy.
		 */
		HeadSetReceiver myReceiver;
		BatteryLevelReceiver batteryReceiver;


		@Override
		protected void onResume() {
			getAnalyticsInstance().logAnalyticsEventAppForeground();
			IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
			// Registered on every resume and unregistered on every pause.
			registerReceiver(myReceiver, filter);
			super.onResume();
			System.out.println("Resume");
			// A movie paused by any path restarts here, and its shadow reappears 1000 ms later;
			// paused is cleared first so a second resume does nothing.
			if (paused==1) {
				paused = 0;
				video.start();
				Handler handler = new Handler(); 
				handler.postDelayed(new Runnable() { 
					public void run() { 
						shade.setVisibility(View.VISIBLE);
					} 
				}, 1000);
			}
			AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			if (mAudioManager.isMusicActive() ) {
				Intent i = new Intent(SERVICECMD);

				i.putExtra(CMDNAME, CMDSTOP);
				sendBroadcast(i);

			}
		}

		@Override
		protected void onStop() {
			// Logs the background event again, as onPause already did.
			getAnalyticsInstance().logAnalyticsEventAppBackground();
			super.onStop();
			System.out.println("Stop");
		}

		private class HeadSetReceiver extends BroadcastReceiver {
			@Override 
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
					// Unplugging (state 0) pauses a playing movie like the power key does;
					// plugging in (state 1) only logs, and an intent with no state extra gets -1
					// and matches neither case.
					int state = intent.getIntExtra("state", -1); 
					switch (state) {
					case 0:
						System.out.println("Headset unplugged");
						if (video.isPlaying()) {
							video.pause();
							paused = 1;
							toast.show();
						} 
						break;
					case 1:
						System.out.println("Headset plugged");
						break;
					}
				}
			}
		}

		/**
		 * Registered in onCreate for the battery-low broadcast and unregistered in onDestroy. It
		 * pauses a playing movie the same way the power key does.
		 */
		public class BatteryLevelReceiver extends BroadcastReceiver { 
			@Override
			public void onReceive(Context context, Intent intent) {
				// Has no effect unless a movie is playing at the moment of the broadcast.
				if (video.isPlaying()) {
					video.pause();
					paused = 1;
					toast.show();
				} 
			}
		}
	}
