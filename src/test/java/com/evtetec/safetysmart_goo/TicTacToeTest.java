/*
 * Robolectric tests of Menu and TicTacToeActivity, reached the way a user gets there. play() makes
 * the choices in Menu and builds the game from the Intent Menu's play button sent; tap() sends a
 * touch to one square, mark() reads which drawable a square shows, and info() reads the turn text.
 * board() reaches the activity's private game by reflection so a test can set up a position
 * quickly. Time passes only through idle(), so the computer's answer and the result dialog appear
 * only after the waits given. idle(), next() and press() come from the other test classes.
 */
package com.evtetec.safetysmart_goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.evtetec.safetysmart_goo.CardsTest.idle;
import static com.evtetec.safetysmart_goo.CardsTest.next;
import static com.evtetec.safetysmart_goo.CertificateCreditsTest.press;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** The tic-tac-toe menu and game, reached from Main's tic-tac-toe button, played by touch. */
@RunWith(RobolectricTestRunner.class)
public class TicTacToeTest {
	/**
	 * Index i is board square i, row by row, so these view ids line up with TicTacToeGame's
	 * squares.
	 */
	static final int[] SQUARES = { R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
			R.id.seven, R.id.eight, R.id.nine };
	/**
	 * Set by play() so tap(), mark() and info() look up views in the current game.
	 */
	Activity game;

	@Before
	public void sounds() {
		// Sounds get a 200 ms duration and no preparation delay so the game's players have media
		// info.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/**
	 * Opens Menu from the Intent Main's tic-tac-toe button sends.
	 */
	static Menu openMenu() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.imageButton2).performClick();
		return Robolectric.buildActivity(Menu.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Chooses in the menu, then plays: the game opens from the menu's play button. */
	TicTacToeActivity play(int character, int players) {
		Menu menu = openMenu();
		// The choices go to prefs the game reads when it is built, so these clicks must come
		// before the play button.
		menu.findViewById(character).performClick();
		menu.findViewById(players).performClick();
		menu.findViewById(R.id.imageButton6).performClick();
		TicTacToeActivity activity = Robolectric.buildActivity(TicTacToeActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		game = activity;
		idle(0);
		return activity;
	}

	/** A finger's tap on the square, as a person makes it. */
	void tap(int square) {
		View view = game.findViewById(SQUARES[square]);
		long now = SystemClock.uptimeMillis();
		// Down and up at (5, 5) inside the square, dispatched to the square's view.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 5, 5, 0));
		idle(0);
	}

	/** The drawable a square shows: R.drawable.timon or animation1 once taken, card_clear before. */
	int mark(int square) {
		Drawable background = game.findViewById(SQUARES[square]).getBackground();
		return shadowOf(background).getCreatedFromResId();
	}

	String info() {
		return ((TextView) game.findViewById(R.id.information)).getText().toString();
	}

	static TicTacToeGame board(TicTacToeActivity activity) throws Exception {
		// Returns the very game object the activity plays on; marks set through it skip the
		// activity's tap handling.
		Field field = TicTacToeActivity.class.getDeclaredField("mGame");
		field.setAccessible(true);
		return (TicTacToeGame) field.get(activity);
	}

	static AlertDialog result() {
		// The result dialog is expected within 1000 ms.
		idle(1000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void menuStoresTheChoicesAndPlayOpensTheGameWithThem() {
		Menu menu = openMenu();
		// With nothing stored both prefs read 0, so Pumbaa and two players show selected.
		assertTrue(menu.findViewById(R.id.imageButton3).isSelected());
		assertTrue(menu.findViewById(R.id.imageButton5).isSelected());
		menu.findViewById(R.id.imageButton2).performClick();
		menu.findViewById(R.id.imageButton4).performClick();
		assertEquals(1, menu.getSharedPreferences("Timon", Context.MODE_PRIVATE).getInt("character", 0));
		assertEquals(1, menu.getSharedPreferences("Computer", Context.MODE_PRIVATE).getInt("onePlayer", 0));
		assertFalse(menu.findViewById(R.id.imageButton3).isSelected());

		// A new Menu reads the stored choices back.
		Menu again = Robolectric.buildActivity(Menu.class).setup().get();
		assertTrue(again.findViewById(R.id.imageButton2).isSelected());
		assertTrue(again.findViewById(R.id.imageButton4).isSelected());
		again.findViewById(R.id.imageButton1).performClick();
		assertEquals(Main.class.getName(), next(again));

		play(R.id.imageButton3, R.id.imageButton5);
		// With Pumbaa chosen, Pumbaa moves first and its mark uses animation1.
		assertEquals(0, game.getSharedPreferences("Timon", Context.MODE_PRIVATE).getInt("character", 1));
		assertEquals("Pumbaa's turn...", info());
		tap(0);
		assertEquals(R.drawable.animation1, mark(0));
		assertEquals("Timon's turn...", info());
	}

	@Test
	public void theComputerAnswersAndLinesEndTheGame() throws Exception {
		TicTacToeActivity activity = play(R.id.imageButton2, R.id.imageButton4);
		// Timon against the computer: the computer's answer is not on the board at 1400 ms and is
		// there by 1500 ms, on a square other than 4.
		tap(4);
		assertEquals(R.drawable.timon, mark(4));
		idle(1400);
		int taken = 0;
		for (int i = 0; i < 9; i++) {
			taken += mark(i) == R.drawable.animation1 ? 1 : 0;
		}
		assertEquals(0, taken);
		idle(100);
		int computer = -1;
		for (int i = 0; i < 9; i++) {
			if (mark(i) == R.drawable.animation1) {
				computer = i;
			}
		}
		assertTrue(computer >= 0 && computer != 4);

		// 'T' completes a line through the centre that the computer left open
		int[][] throughCentre = { { 0, 8 }, { 2, 6 }, { 1, 7 }, { 3, 5 } };
		// A corner 0 or 8 taken by the computer blocks the 0-8 diagonal, so 2-6 is used; for any
		// other square 0-8 is free. T goes on one end in the model and the tap on the other end
		// completes the line through 4.
		int[] line = throughCentre[computer == 0 || computer == 8 ? 1 : 0];
		idle(1000);
		board(activity).setMove('T', line[0]);
		tap(line[1]);
		AlertDialog won = result();
		assertEquals("Timon wins!", shadowOf(won).getTitle().toString());
		// The neutral button starts a new game: square 4 is clear again and Timon moves first.
		press(won, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(R.drawable.card_clear, mark(4));
		assertEquals("Timon's turn...", info());

		// the computer takes its own win before it blocks
		board(activity).setMove('P', 0);
		// P holds 0 and 1 and T holds 6; after T taps 7, T threatens 8, yet the computer takes 2
		// to finish 0-1-2.
		board(activity).setMove('P', 1);
		board(activity).setMove('T', 6);
		tap(7);
		idle(1500);
		assertEquals(R.drawable.animation1, mark(2));
		AlertDialog lost = result();
		assertEquals("Pumbaa wins!", shadowOf(lost).getTitle().toString());
		// The negative button goes back to Menu.
		press(lost, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Menu.class.getName(), next(activity));
	}

	@Test
	public void twoPlayersTakeTurnsIgnoreTakenSquaresAndTie() {
		play(R.id.imageButton2, R.id.imageButton5);
		assertEquals("Timon's turn...", info());
		tap(0);
		assertEquals("Pumbaa's turn...", info());
		idle(1500);
		tap(1);
		assertEquals(R.drawable.animation1, mark(1));
		assertEquals("Timon's turn...", info());
		tap(2);
		idle(1500);
		// Taps on the taken squares 1 and 0 change neither mark nor turn.
		tap(1);
		tap(0);
		assertEquals(R.drawable.animation1, mark(1));
		assertEquals("Pumbaa's turn...", info());

		// The remaining moves leave rows TPT, TPP and PTT, a full board without a line, so the tie
		// dialog shows.
		int[] rest = { 4, 3, 5, 7, 6, 8 };
		for (int square : rest) {
			tap(square);
			idle(1500);
		}
		AlertDialog tie = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.result_tie), shadowOf(tie).getTitle().toString());
		assertTrue(tie.isShowing());
	}

	@Test
	public void backAndGearOpenMainAndMenu() {
		// In the game the back button opens Main and the gear button opens Menu.
		play(R.id.imageButton3, R.id.imageButton4);
		game.findViewById(R.id.imageButton1).performClick();
		assertEquals(Main.class.getName(), next(game));
		game.findViewById(R.id.imageButton2).performClick();
		assertEquals(Menu.class.getName(), next(game));
	}
}
