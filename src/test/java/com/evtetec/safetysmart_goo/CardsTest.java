/*
 * Robolectric tests drive Cards from the Intent that Main's cards button really sends, then check
 * paging, the tap that plays a narrator clip before the card's movie, pausing, swipes, the
 * progress keys in "MoviesPlayed", interruptions and the buttons to Main, Instructions and About.
 * Time moves only when idle() advances the main looper, so each wait below (1500 ms for the
 * narrator, 600 after preparing, 700 after a movie ends) is what lets posted work run before the
 * next assertion. idle() and next() are static so the other test classes reuse them.
 */
package com.evtetec.safetysmart_goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Cards, opened from Main's cards button, and the Instructions and About screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
	ActivityController<Cards> controller;
	Cards cards;

	@Before
	public void open() {
		// Every media source gets a 300 ms duration and no preparation delay, so the players Cards
		// creates have media info to work with in Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(300, 0));
		controller = Robolectric.buildActivity(Cards.class, fromMain()).setup();
		cards = controller.get();
		idle(0);
	}

	/**
	 * Builds a Main, clicks its cards button and returns the Intent the shadow recorded instead of
	 * starting it, so Cards starts with whatever Main put in it.
	 */
	static Intent fromMain() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.imageButton1).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Moves the main looper's clock forward by ms and runs what falls due; idle(0) runs only work
	 * already due.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	SharedPreferences played() {
		return cards.getSharedPreferences("MoviesPlayed", Context.MODE_PRIVATE);
	}

	/** Pages to the card, taps it, lets the narrator end and the movie start playing. */
	void watch(int selection) {
		// Pager items count from 0 and selection from 1, so selection 13 pages to item 12.
		cards.pager.setCurrentItem(selection - 1);
		idle(10);
		cards.card.performClick();
		idle(1500);
		// The test calls the stored prepared listener itself; that call is what starts the movie
		// here.
		shadowOf(cards.video).getOnPreparedListener().onPrepared(null);
		idle(600);
	}

	void endMovie() {
		shadowOf(cards.video).getOnCompletionListener().onCompletion(null);
		idle(700);
	}

	/**
	 * Sent to the card view itself, not the window: down at fromX and up at toX 50 ms later, so
	 * 300 to 100 is a leftward swipe and 100 to 300 a rightward one.
	 */
	void swipe(float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		cards.card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		cards.card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	/**
	 * Pops the next started Intent; with nothing started it throws, so call it only after a click
	 * that must open a screen.
	 */
	static String next(Activity screen) {
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void pagingSetsTheSelection() {
		assertEquals(1, cards.selection);
		cards.pager.setCurrentItem(12);
		idle(10);
		assertEquals(13, cards.selection);
		cards.pager.setCurrentItem(23);
		idle(10);
		assertEquals(24, cards.selection);
	}

	/** A finger's tap through the window, at the middle of the card's place. */
	void tap() {
		// Unlike performClick, the touches pass through the activity's dispatchTouchEvent at the
		// card's window position, so whatever lies over the card there receives them.
		int[] at = new int[2];
		cards.card.getLocationInWindow(at);
		float x = at[0] + cards.card.getWidth() / 2f, y = at[1] + cards.card.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		cards.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(0);
	}

	@Test
	public void tapShowsTipPlaysNarratorThenTheMovie() {
		tap();
		assertEquals(View.VISIBLE, cards.card.getVisibility());
		assertEquals(View.INVISIBLE, cards.pager.getVisibility());
		assertTrue(cards.mp.isPlaying());
		idle(1500);
		assertEquals(1, cards.movieOn);
		assertEquals(View.VISIBLE, cards.video.getVisibility());
		assertEquals("android.resource://com.evtetec.safetysmart_goo/" + R.raw.card1,
				shadowOf(cards.video).getVideoURIString());
		shadowOf(cards.video).getOnPreparedListener().onPrepared(null);
		assertTrue(cards.video.isPlaying());
		idle(600);

		tap();
		assertFalse(cards.video.isPlaying());
		// A tap on the playing movie pauses it with a toast, and the next tap resumes it.
		assertEquals("Paused. Tap to Resume.", ShadowToast.getTextOfLatestToast());
		tap();
		assertTrue(cards.video.isPlaying());

		endMovie();
		assertEquals(1, played().getInt("card1", 0));
		assertEquals(0, cards.movieOn);
		assertEquals(View.VISIBLE, cards.pager.getVisibility());

		// a card paged to starts its own tip
		cards.pager.setCurrentItem(4, false);
		// Item 4 is selection 5, whose movie resource is card5.
		idle(1000);
		tap();
		assertTrue(cards.mp.isPlaying());
		idle(1500);
		assertEquals("android.resource://com.evtetec.safetysmart_goo/" + R.raw.card5,
				shadowOf(cards.video).getVideoURIString());
	}

	@Test
	public void cardOneReachedBackStartsItsTip() {
		// Paging 1, 2, 1 and back to 0 leaves the first card and returns to it; a tap must still
		// start card one's tip.
		for (int k : new int[] {1, 2, 1, 0}) {
			cards.pager.setCurrentItem(k, false);
			idle(10);
		}
		tap();
		assertEquals(View.INVISIBLE, cards.pager.getVisibility());
		assertTrue(cards.mp.isPlaying());
	}

	@Test
	public void swipesCloseOrRestartTheMovie() {
		watch(2);
		cards.video.seekTo(1500);
		// A leftward swipe sends the playing movie from 1500 ms back to its start and keeps it
		// open.
		swipe(300, 100);
		assertTrue(cards.video.isPlaying());
		assertEquals(1, cards.video.getCurrentPosition());
		assertEquals(1, cards.movieOn);

		// a movie paused by a tap is not swiped away
		cards.card.performClick();
		swipe(100, 300);
		assertEquals(1, cards.movieOn);
		// This click resumes, so the next rightward swipe closes the movie without marking its
		// key.
		cards.card.performClick();

		swipe(100, 300);
		idle(700);
		assertEquals(View.INVISIBLE, cards.video.getVisibility());
		assertEquals(0, cards.movieOn);
		assertEquals(View.VISIBLE, cards.pager.getVisibility());
		assertEquals(0, played().getInt("card2", 0));
	}

	@Test
	public void movieEndMarksItsOwnKeyAndHalfwayPlaysNothing() {
		// Keys do not follow card<selection>: selection 13 marks "card12" and leaves "card13", and
		// selection 23 marks "wild".
		watch(13);
		endMovie();
		assertEquals(1, played().getInt("card12", 0));
		assertEquals(0, played().getInt("card13", 0));
		watch(23);
		endMovie();
		assertEquals(1, played().getInt("wild", 0));

		// Item 11 is selection 12; with mp cleared, a tap on it must start no narrator and no
		// movie, and the card stays enabled with the pager shown.
		cards.pager.setCurrentItem(11, false);
		idle(1000);
		cards.mp = null;
		tap();
		idle(2000);
		assertNull(cards.mp);
		assertEquals(0, cards.movieOn);
		assertEquals(View.VISIBLE, cards.pager.getVisibility());
		assertTrue(cards.card.isEnabled());
	}

	@Test
	public void certificateOpensOnceAllMoviesAreMarked() {
		SharedPreferences.Editor editor = played().edit();
		// Marks card2 to card21 and wild, so card1 is the only key left unmarked.
		for (int i = 2; i <= 21; i++) {
			editor.putInt("card" + i, 1);
		}
		editor.putInt("wild", 1).commit();
		watch(23);
		endMovie();
		// Selection 23 only marks wild again, so nothing opens; once card1 ends the set is
		// complete and Certificate opens within 1000 ms.
		assertEquals(null, shadowOf(cards).getNextStartedActivity());
		watch(1);
		endMovie();
		idle(1000);
		assertEquals(Certificate.class.getName(), next(cards));
	}

	@Test
	public void interruptionsPauseThePlayingMovieAndReturningResumesIt() {
		watch(3);
		cards.onKeyDown(KeyEvent.KEYCODE_POWER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER));
		assertFalse(cards.video.isPlaying());
		controller.pause().resume();
		assertTrue(cards.video.isPlaying());

		// Plugging a headset (state 1) leaves playback alone; unplugging (state 0) pauses it.
		cards.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		idle(0);
		assertTrue(cards.video.isPlaying());
		cards.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		idle(0);
		assertFalse(cards.video.isPlaying());
		controller.pause().resume();
		assertTrue(cards.video.isPlaying());

		cards.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		idle(0);
		assertFalse(cards.video.isPlaying());
		assertEquals("Paused. Tap to Resume.", ShadowToast.getTextOfLatestToast());

		AudioManager audio = (AudioManager) cards.getSystemService(Context.AUDIO_SERVICE);
		// With other music reported active, the resume must also broadcast the stop command; the
		// recorded broadcasts hold the headset and battery intents too, hence the filter by
		// action.
		shadowOf(audio).setIsMusicActive(true);
		controller.pause().resume();
		assertTrue(cards.video.isPlaying());
		Intent stop = shadowOf(cards.getApplication()).getBroadcastIntents().stream()
				.filter(i -> Cards.SERVICECMD.equals(i.getAction())).findFirst().get();
		assertEquals(Cards.CMDSTOP, stop.getStringExtra(Cards.CMDNAME));
	}

	@Test
	public void buttonsOpenMainInstructionsAndAbout() {
		cards.findViewById(R.id.imageButton1).performClick();
		assertEquals(Main.class.getName(), next(cards));
		cards.findViewById(R.id.imageButton2).performClick();
		assertEquals(Instructions.class.getName(), next(cards));
		cards.findViewById(R.id.imageButton3).performClick();
		assertEquals(About.class.getName(), next(cards));
	}

	@Test
	public void instructionsReadMoreTogglesTheImagesAndBackOpensCards() {
		cards.findViewById(R.id.imageButton2).performClick();
		Instructions instructions = Robolectric.buildActivity(Instructions.class,
				shadowOf(cards).getNextStartedActivity()).setup().get();
		ImageButton readMore = instructions.findViewById(R.id.imageButton2);
		ImageView page = instructions.findViewById(R.id.imageView1);
		readMore.performClick();
		assertEquals(R.drawable.phone_instructions2, shadowOf(page.getDrawable()).getCreatedFromResId());
		assertTrue(readMore.isSelected());
		assertFalse(readMore.isEnabled());
		// Right after the first click the button is disabled; after 1000 ms the second click turns
		// the image back and clears the selection.
		idle(1000);
		readMore.performClick();
		assertEquals(R.drawable.phone_instructions, shadowOf(page.getDrawable()).getCreatedFromResId());
		assertFalse(readMore.isSelected());
		instructions.findViewById(R.id.imageButton1).performClick();
		assertEquals(Cards.class.getName(), next(instructions));
	}

	@Test
	public void aboutShowsItsImageAndBackOpensCards() {
		cards.findViewById(R.id.imageButton3).performClick();
		About about = Robolectric.buildActivity(About.class,
				shadowOf(cards).getNextStartedActivity()).setup().get();
		about.findViewById(R.id.imageButton1).performClick();
		assertEquals(Cards.class.getName(), next(about));
	}
}
