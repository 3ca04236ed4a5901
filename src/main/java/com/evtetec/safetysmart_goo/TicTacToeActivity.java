/*
 * Runs a full-screen, landscape tic-tac-toe screen: nine buttons are backed by a TicTacToeGame
 * model, and play is either one player against the computer or two players on one device, as read
 * from shared preferences. Every tap goes through ButtonClickListener, which calls setMove to
 * update the model, animate the square, play a clip and pulse any winning line, then asks the
 * model for a result code. Code 0 passes the turn, 1 is shown as a tie, and other codes end the
 * game; a finished game shows a play-again dialog after a delay. In one-player mode the computer's
 * reply is posted 1.5 s later and checked by computerTest. The fields mGameOver, cancelled, move
 * and mp coordinate these delayed callbacks.
 */
package com.evtetec.safetysmart_goo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.disneymobile.analytics.DMOAnalytics;

import java.util.Random;

public class TicTacToeActivity extends Activity {
	AlertDialog alert;
	ScaleAnimation animation;
	ScaleAnimation animation1;
	/**
	 * Each of these two flags is set to 1 once a clip of its kind has been created; stopAudio
	 * releases mp only when one of them is 1, so mp is never touched while it is still null.
	 */
	int pumbaaSound;
	int timonSound;
	/**
	 * Holds the last code from checkForWinner in one-player mode; two-player mode uses a local
	 * variable instead.
	 */
	private int winner;
	/**
	 * Holds the square index the computer picked last; enableSquares reads it, so it must be set
	 * before that method runs.
	 */
	int move;
	// Game logic
	private TicTacToeGame mGame;
	/**
	 * True when the stored character preference is 1; it decides which art, clip and label belong
	 * to player 'T', the side that moves first.
	 */
	private boolean selectedTimon = true;

	// UI Components
	private Button[] mBoardButtons;
	private TextView mInfoTextView;
	private ImageButton gear;

	// Game variables
	private boolean mIsSinglePlayer = false;
	/**
	 * True means one-player. It is passed to startNewGame on every restart and is checked in
	 * setMove to decide when the squares are enabled again.
	 */
	private boolean mGameType;
	/**
	 * Used only in two-player mode, where it alternates after every move that leaves the game
	 * running.
	 */
	private boolean mIsPlayerOneTurn = true;
	/**
	 * Set as soon as a result is found, so taps made during the delay before the dialog appears
	 * are ignored; only startNewGame clears it.
	 */
	private boolean mGameOver = false;
	private boolean mPlayerOneFirst = true;

	// Card art
	private ImageView card;

	// Audio
	MediaPlayer mp;

	// Handler
	Handler handler;
	/**
	 * Raw character preference value; selectedTimon is derived from it as timon == 1.
	 */
	int timon;
	AnimationDrawable anim;
	AnimationDrawable anim1;

	// Timers
	Runnable myRunnable;
	/**
	 * Broadcast action and extra that ask a music player service to stop; onCreate and onResume
	 * send them only when other music is already playing.
	 */
	public static final String SERVICECMD = "com.android.music.musicservicecommand";
	public static final String CMDNAME = "command";
	public static final String CMDSTOP = "stop";

	// cancel
	int cancelled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or the platform throws; the
		// fullscreen flags and orientation are also set before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.phone_tictactoe);

		// Start Disney Analytics
		getAnalyticsInstance().startAutoEventService();

		// Log App Start
		getAnalyticsInstance().logAnalyticsEventAppStart();

		AudioManager mAudioManager;
		mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// Stops other apps' music so it does not overlap the move clips.
		if (mAudioManager.isMusicActive()) {
			Intent i = new Intent(SERVICECMD);
			i.putExtra(CMDNAME, CMDSTOP);
			this.sendBroadcast(i);
		}
		// Default only; settings() overwrites it from preferences before startNewGame reads it.
		mGameType = true;

		// Initialize member variables.

		mBoardButtons = new Button[TicTacToeGame.getBOARD_SIZE()];
		mBoardButtons[0] = (Button) findViewById(R.id.one);
		mBoardButtons[1] = (Button) findViewById(R.id.two);
		mBoardButtons[2] = (Button) findViewById(R.id.three);
		mBoardButtons[3] = (Button) findViewById(R.id.four);
		mBoardButtons[4] = (Button) findViewById(R.id.five);
		mBoardButtons[5] = (Button) findViewById(R.id.six);
		mBoardButtons[6] = (Button) findViewById(R.id.seven);
		mBoardButtons[7] = (Button) findViewById(R.id.eight);
		mBoardButtons[8] = (Button) findViewById(R.id.nine);
		// Turns off the system click sound, because every move plays its own clip.
		mBoardButtons[0].setSoundEffectsEnabled(false);
		mBoardButtons[1].setSoundEffectsEnabled(false);
		mBoardButtons[2].setSoundEffectsEnabled(false);
		mBoardButtons[3].setSoundEffectsEnabled(false);
		mBoardButtons[4].setSoundEffectsEnabled(false);
		mBoardButtons[5].setSoundEffectsEnabled(false);
		mBoardButtons[6].setSoundEffectsEnabled(false);
		mBoardButtons[7].setSoundEffectsEnabled(false);
		mBoardButtons[8].setSoundEffectsEnabled(false);
		gear = (ImageButton) findViewById(R.id.imageButton2);
		mInfoTextView = (TextView) findViewById(R.id.information);
		card = (ImageView) findViewById(R.id.cardArt);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/grunge.ttf");
		mInfoTextView.setTypeface(font);

		// Create the game logic
		mGame = new TicTacToeGame();
		// Settings
		settings();
		// Card Art
		ticCard();
		// Animate card
		fadeInCard();
		// Start game
		startNewGame(mGameType);

		// Setting cancelled first makes a computer move that is already posted do nothing.
		// releaseMedia then hides the board and frees audio before Main is started with no
		// transition.
		ImageButton back = (ImageButton) findViewById(R.id.imageButton1);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Set cancelled to 1
				cancelled = 1;
				// Release Media
				releaseMedia();
				// Go back
				Intent intent = new Intent(TicTacToeActivity.this, Main.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				TicTacToeActivity.this.startActivity(intent);
			}
		});

		// Menu
		gear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Set cancelled to 1
				cancelled = 1;
				// Call menu
				menu();
			}
		});
	}

	/**
	 * Returns the library's shared analytics manager. If that lookup throws, it builds a new
	 * manager from the application context and the configured key and secret. It is called on each
	 * lifecycle event rather than cached in a field.
	 */
	public DMOAnalytics getAnalyticsInstance() {
		DMOAnalytics mDMOAnalytics = null;

		try {
			mDMOAnalytics = DMOAnalytics.sharedAnalyticsManager();
		} catch (Exception e) {
			Context mContext = getApplicationContext();
			String key = "YOUR_ANALYTICS_KEY";
			String secret = "YOUR_ANALYTICS_SECRET";
			mDMOAnalytics = new DMOAnalytics(mContext, key, secret);
		}
		return mDMOAnalytics;
	}

	/**
	 * Reads two private preference files. Missing values default to 0, so with nothing stored,
	 * selectedTimon is false (Pumbaa) and mGameType is false (two-player).
	 */
	private void settings() {
		// Character preference
		SharedPreferences characterSettings = getSharedPreferences("Timon", Context.MODE_PRIVATE);
		timon = characterSettings.getInt("character", 0);
		// 1-player or 2-player
		SharedPreferences playerSettings = getSharedPreferences("Computer", Context.MODE_PRIVATE);
		int player = playerSettings.getInt("onePlayer", 0);
		if (timon == 1) {
			selectedTimon = true;
		} else {
			selectedTimon = false;
		}
		if (player == 1) {
			// 1-player
			mGameType = true;
		} else {
			// 2-player
			mGameType = false;
		}
	}

	/**
	 * Hiding every square stops further taps before the screen is left; stopAudio then frees the
	 * current clip.
	 */
	private void releaseMedia() {
		// Make button invisible
		mBoardButtons[0].setVisibility(View.INVISIBLE);
		mBoardButtons[1].setVisibility(View.INVISIBLE);
		mBoardButtons[2].setVisibility(View.INVISIBLE);
		mBoardButtons[3].setVisibility(View.INVISIBLE);
		mBoardButtons[4].setVisibility(View.INVISIBLE);
		mBoardButtons[5].setVisibility(View.INVISIBLE);
		mBoardButtons[6].setVisibility(View.INVISIBLE);
		mBoardButtons[7].setVisibility(View.INVISIBLE);
		mBoardButtons[8].setVisibility(View.INVISIBLE);
		stopAudio();
	}

	private void stopAudio() {
		if (pumbaaSound == 1 || timonSound == 1) {
			mp.release();
		}
	}

	/**
	 * Picks a random card image. rand.nextInt(max - min + 1) + min gives 0 to 20 inclusive; for
	 * example, 4 selects card_art5.
	 */
	private void ticCard() {
		// Pick random number
		int min = 0;
		int max = 20;
		Random rand = new Random();
		int cardArt = rand.nextInt(max - min + 1) + min;

		switch (cardArt) {
		case 0:
			card.setImageResource(R.drawable.card_art1);
			break;
		case 1:
			card.setImageResource(R.drawable.card_art2);
			break;
		case 2:
			card.setImageResource(R.drawable.card_art3);
			break;
		case 3:
			card.setImageResource(R.drawable.card_art4);
			break;
		case 4:
			card.setImageResource(R.drawable.card_art5);
			break;
		case 5:
			card.setImageResource(R.drawable.card_art6);
			break;
		case 6:
			card.setImageResource(R.drawable.card_art7);
			break;
		case 7:
			card.setImageResource(R.drawable.card_art8);
			break;
		case 8:
			card.setImageResource(R.drawable.card_art9);
			break;
		case 9:
			card.setImageResource(R.drawable.card_art10);
			break;
		case 10:
			card.setImageResource(R.drawable.card_art11);
			break;
		case 11:
			card.setImageResource(R.drawable.card_art12);
			break;
		case 12:
			card.setImageResource(R.drawable.card_art13);
			break;
		case 13:
			card.setImageResource(R.drawable.card_art14);
			break;
		case 14:
			card.setImageResource(R.drawable.card_art15);
			break;
		case 15:
			card.setImageResource(R.drawable.card_art16);
			break;
		case 16:
			card.setImageResource(R.drawable.card_art17);
			break;
		case 17:
			card.setImageResource(R.drawable.card_art18);
			break;
		case 18:
			card.setImageResource(R.drawable.card_art19);
			break;
		case 19:
			card.setImageResource(R.drawable.card_art20);
			break;
		case 20:
			card.setImageResource(R.drawable.card_art21);
			break;
		case 21:
			card.setImageResource(R.drawable.card_art22);
			break;
		}
	}

	/**
	 * The flag is set before mp is assigned, so stopAudio treats mp as present from then on.
	 * nextInt(8) picks one of eight clips (0 to 7), which is started and then handed to
	 * releaseAudio. Any earlier player that mp pointed to is left to its own completion listener.
	 */
	private void timonAudio() {
		// Pick random number
		timonSound = 1;
		int min = 0;
		int max = 7;
		Random rand = new Random();

		int audio = rand.nextInt(max - min + 1) + min;

		switch (audio) {
		case 0:
			mp = MediaPlayer.create(this, R.raw.timon1);
			break;
		case 1:
			mp = MediaPlayer.create(this, R.raw.timon2);
			break;
		case 2:
			mp = MediaPlayer.create(this, R.raw.timon3);
			break;
		case 3:
			mp = MediaPlayer.create(this, R.raw.timon4);
			break;
		case 4:
			mp = MediaPlayer.create(this, R.raw.timon5);
			break;
		case 5:
			mp = MediaPlayer.create(this, R.raw.timon6);
			break;
		case 6:
			mp = MediaPlayer.create(this, R.raw.timon7);
			break;
		case 7:
			mp = MediaPlayer.create(this, R.raw.timon8);
			break;
		}
		mp.start();
		releaseAudio();
	}

	/**
	 * Works like timonAudio, but nextInt(5) picks one of five clips (0 to 4) and sets pumbaaSound.
	 */
	private void pumbaaAudio() {
		// Pick random number
		pumbaaSound = 1;
		int min = 0;
		int max = 4;
		Random rand = new Random();
		int audio = rand.nextInt(max - min + 1) + min;

		switch (audio) {
		case 0:
			mp = MediaPlayer.create(this, R.raw.fart1);
			break;
		case 1:
			mp = MediaPlayer.create(this, R.raw.fart2);
			break;
		case 2:
			mp = MediaPlayer.create(this, R.raw.fart3);
			break;
		case 3:
			mp = MediaPlayer.create(this, R.raw.fart4);
			break;
		case 4:
			mp = MediaPlayer.create(this, R.raw.fart5);
			break;
		}
		mp.start();
		releaseAudio();
	}

	/**
	 * The listener's parameter shadows the field, so each listener frees the exact player that
	 * finished, even if mp has since been replaced by a newer clip.
	 */
	private void releaseAudio() {
		mp.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {

				mp.release();
			}
		});
	}

	/**
	 * Clears the model and resets each square to a blank, enabled, empty button before the turn
	 * label is set; mGameOver is cleared last, and mIsPlayerOneTurn is not changed here.
	 */
	private void startNewGame(boolean isSinglePlayer) {
		mIsSinglePlayer = isSinglePlayer;
		// Reset the board display
		mGame.clearBoard();
		for (int i = 0; i < mBoardButtons.length; i++) {

			mBoardButtons[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.card_clear));
			mBoardButtons[i].setText("");
			mBoardButtons[i].setEnabled(true);
			// A new listener bound to index i is attached every game, and each listener captures
			// its square's position.
			mBoardButtons[i].setOnClickListener(new ButtonClickListener(i));
		}
		// In one-player mode the human is always 'T', so the label names the character the player
		// chose.
		if (mIsSinglePlayer) {
			if (selectedTimon) {
				mInfoTextView.setText("Timon's turn...");
				mPlayerOneFirst = true;
			} else {
				mInfoTextView.setText("Pumbaa's turn...");
				mPlayerOneFirst = true;
			}
		} else {
			if (mPlayerOneFirst) {
				if (selectedTimon) {
					mInfoTextView.setText("Timon's turn...");
				} else {
					mInfoTextView.setText("Pumbaa's turn...");
				}
				mPlayerOneFirst = true;

			}
		}
		// Game continues
		mGameOver = false;
	}

	/**
	 * Sets enabled on all nine squares, including ones already played. Those stay inert because
	 * setMove marked them non-clickable, and setEnabled does not restore clickability.
	 */
	private void enableAllSquares() {
		mBoardButtons[0].setEnabled(true);
		mBoardButtons[1].setEnabled(true);
		mBoardButtons[2].setEnabled(true);
		mBoardButtons[3].setEnabled(true);
		mBoardButtons[4].setEnabled(true);
		mBoardButtons[5].setEnabled(true);
		mBoardButtons[6].setEnabled(true);
		mBoardButtons[7].setEnabled(true);
		mBoardButtons[8].setEnabled(true);
	}

	/**
	 * Same as enableAllSquares, then also marks the computer's last square non-clickable; move
	 * must already hold that index.
	 */
	private void enableSquares() {
		mBoardButtons[0].setEnabled(true);
		mBoardButtons[1].setEnabled(true);
		mBoardButtons[2].setEnabled(true);
		mBoardButtons[3].setEnabled(true);
		mBoardButtons[4].setEnabled(true);
		mBoardButtons[5].setEnabled(true);
		mBoardButtons[6].setEnabled(true);
		mBoardButtons[7].setEnabled(true);
		mBoardButtons[8].setEnabled(true);
		// The computer's square stays unclickable
		mBoardButtons[move].setClickable(false);
	}

	/**
	 * Blocks every square while a move is still playing out or the computer's reply is pending.
	 */
	private void disableSquares() {
		mBoardButtons[0].setEnabled(false);
		mBoardButtons[1].setEnabled(false);
		mBoardButtons[2].setEnabled(false);
		mBoardButtons[3].setEnabled(false);
		mBoardButtons[4].setEnabled(false);
		mBoardButtons[5].setEnabled(false);
		mBoardButtons[6].setEnabled(false);
		mBoardButtons[7].setEnabled(false);
		mBoardButtons[8].setEnabled(false);
	}

	/**
	 * Runs right after the computer's move. Code 0 hands the turn back and re-enables the squares
	 * after 1 s, code 2 gives the title for the chosen character, and every other code, including
	 * 1, falls into the last branch with the opposite title.
	 */
	private void computerTest() {

		winner = mGame.checkForWinner();
		if (winner == 0) {

			mInfoTextView.setText(selectedTimon ? "Timon's turn..." : "Pumbaa's turn...");
			ticCard();
			Handler handler1 = new Handler();
			handler1.postDelayed(new Runnable() {
				public void run() {
					enableSquares();
				}
			}, 1000);

		} else 

		if (winner == 2) {

			mInfoTextView.setText("");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Would you like to play again?");
			// A non-cancelable dialog cannot be dismissed with the back key, so the player must
			// choose Menu or OK.
			builder.setCancelable(false);
			if (selectedTimon) {
				builder.setTitle("Timon wins!");
			} else {
				builder.setTitle("Pumbaa wins!");
			}
			builder.setNegativeButton("Menu", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();

					menu();

				}
			});
			// OK prepares a fresh round: new card art fading in, current clip released, board
			// reset in the stored mode.
			builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					ticCard();
					fadeInCard();
					stopAudio();
					startNewGame(mGameType);
				}
			});

			alert = builder.create();
			// A delay of 0 runs after the current message finishes, so the card is cleared after
			// any card the caller shows next. The dialog waits 1 s so the win pulse and clip can
			// play first.
			Handler handler1 = new Handler();
			handler1.postDelayed(new Runnable() {
				public void run() {
					card.setImageResource(R.drawable.card_clear);
				}
			}, 0);

			Handler handler2 = new Handler();
			handler2.postDelayed(new Runnable() {
				public void run() {
					alert.show();
				}
			}, 1000);

			// Set at once rather than inside the delayed show, so taps during that second are
			// ignored.
			mGameOver = true;

		} else

		{
			mInfoTextView.setText("");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Would you like to play again?");
			if (selectedTimon) {
				builder.setTitle("Pumbaa wins!");
			} else {
				builder.setTitle("Timon wins!");
			}
			builder.setCancelable(false);

			builder.setNegativeButton("Menu", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					menu();
				}
			});
			builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					ticCard();
					fadeInCard();
					stopAudio();
					startNewGame(mGameType);
				}
			});

			alert = builder.create();
			Handler handler1 = new Handler();
			handler1.postDelayed(new Runnable() {
				public void run() {
					card.setImageResource(R.drawable.card_clear);
				}
			}, 0);

			Handler handler2 = new Handler();
			handler2.postDelayed(new Runnable() {
				public void run() {
					alert.show();
				}
			}, 1000);

			mGameOver = true;

		}
	}

	/**
	 * Fades the card from transparent to opaque over 800 ms, speeding up as it goes. setAnimation
	 * attaches the fade so it starts when the card is next drawn.
	 */
	private void fadeInCard() {
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new AccelerateInterpolator());
		fadeIn.setDuration(800);
		card.setAnimation(fadeIn);
	}

	/**
	 * Works the same way as the back button, but opens Menu; the result dialogs' Menu buttons also
	 * go through here.
	 */
	private void menu() {
		// Set cancelled to 1
		cancelled = 1;
		// Release Media
		releaseMedia();
		// Call Menu
		Intent intent = new Intent(TicTacToeActivity.this, Menu.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	/**
	 * Pulses the three squares of the line reported by mGame.getWinningLine(): 1-3 are rows, 4-6
	 * are columns, 7 and 8 are diagonals. Any other value leaves the board still.
	 */
	private void celebrate() {
		int line = mGame.getWinningLine();
		int duration = 450;

		// Pivot 0.5 relative to self scales each square about its own centre. The same two
		// animation objects are shared by all three squares of the line.
		animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		animation1 = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation1.setDuration(duration);
		switch (line) {
		case 1:
			mBoardButtons[0].startAnimation(animation);
			mBoardButtons[1].startAnimation(animation);
			mBoardButtons[2].startAnimation(animation);
			// The shrink is posted after 450 ms, the same as the grow duration, so it starts as
			// the grow ends; each of the eight cases follows this pattern.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					mBoardButtons[0].startAnimation(animation1);
					mBoardButtons[1].startAnimation(animation1);
					mBoardButtons[2].startAnimation(animation1);
				}
			}, 450);
			break;
		case 2:
			mBoardButtons[3].startAnimation(animation);
			mBoardButtons[4].startAnimation(animation);
			mBoardButtons[5].startAnimation(animation);
			Handler handler1 = new Handler();
			handler1.postDelayed(new Runnable() {
				public void run() {
					mBoardButtons[3].startAnimation(animation1);
					mBoardButtons[4].startAnimation(animation1);
					mBoardButtons[5].startAnimation(animation1);
				}
			}, 450);
			break;
		case 3:
			mBoardButtons[6].startAnimation(animation);
			mBoardButtons[7].startAnimation(animation);
			mBoardButtons[8].startAnimation(animation);
			Handler handler2 = new Handler();
			handler2.postDelayed(new Runnable() {
				public void run() {
					mBoardButtons[6].startAnimation(animation1);
					mBoardButtons[7].startAnimation(animation1);
					mBoardButtons[8].startAnimation(animation1);
				}
			}, 450);
			break;
		// Vertical
		case 4:
			mBoardButtons[0].startAnimation(animation);
			mBoardButtons[3].startAnimation(animation);
			mBoardButtons[6].startAnimation(animation);
			Handler handler4 = new Handler();
			handler4.postDelayed(new Runnable() {
				public void run() {
					mBoardButtons[0].startAnimation(animation1);
					mBoardButtons[3].startAnimation(animation1);
					mBoardButtons[6].startAnimation(animation1);
				}
			}, 450);
			break;
		case 5:
			mBoardButtons[1].startAnimation(animation);
			mBoardButtons[4].startAnimation(animation);
			mBoardButtons[7].startAnimation(animation);
			Handler handler5 = new Handler();
			handler5.postDelayed(new Runnable() {
				public void run() {
					mBoardButtons[1].startAnimation(animation1);
					mBoardButtons[4].startAnimation(animation1);
					mBoardButtons[7].startAnimation(animation1);
				}
			}, 450);
			break;
		case 6:
			mBoardButtons[2].startAnimation(animation);
			mBoardButtons[5].startAnimation(animation);
			mBoardButtons[8].startAnimation(animation);
			Handler handler6 = new Handler();
			handler6.postDelayed(new Runnable() {
				public void run() {
					mBoardButtons[2].startAnimation(animation1);
					mBoardButtons[5].startAnimation(animation1);
					mBoardButtons[8].startAnimation(animation1);
				}
			}, 450);
			break;
		// Diagonal
		case 7:
			mBoardButtons[0].startAnimation(animation);
			mBoardButtons[4].startAnimation(animation);
			mBoardButtons[8].startAnimation(animation);
			Handler handler7 = new Handler();
			handler7.postDelayed(new Runnable() {
				public void run() {
					mBoardButtons[0].startAnimation(animation1);
					mBoardButtons[4].startAnimation(animation1);
					mBoardButtons[8].startAnimation(animation1);
				}
			}, 450);
			break;
		case 8:
			mBoardButtons[2].startAnimation(animation);
			mBoardButtons[4].startAnimation(animation);
			mBoardButtons[6].startAnimation(animation);
			Handler handler8 = new Handler();
			handler8.postDelayed(new Runnable() {
				public void run() {
					mBoardButtons[2].startAnimation(animation1);
					mBoardButtons[4].startAnimation(animation1);
					mBoardButtons[6].startAnimation(animation1);
				}
			}, 450);
			break;
		}
	}

	/**
	 * The model is updated first. 'T' then takes the chosen character's art and clip, and 'P'
	 * takes the other one; for example, 'T' with selectedTimon false gets animation1 and a Pumbaa
	 * clip. celebrate runs on every move, and it pulses only when the model reports a winning
	 * line.
	 */
	private void setMove(char player, int location) {
		mGame.setMove(player, location);
		if (player == 'T') {
			if (selectedTimon) {

				mBoardButtons[location]
						.setBackgroundDrawable(getResources().getDrawable(R.drawable.timon));
				// The background drawable is cast to AnimationDrawable, so this resource must be a
				// frame animation; start() is needed for its frames to play.
				anim = (AnimationDrawable) mBoardButtons[location].getBackground();
				anim.start();
				mBoardButtons[location].setEnabled(false);
				// One-player mode: the board stays locked until computerTest re-enables it 1 s
				// after the computer's reply, about 2.5 s after this tap.
				if (mGameType) {
					disableSquares();
				}
				// Two-player mode: the board is locked for 1.5 s while the move animates, then
				// reopened for the other player.
				if (!mGameType) {
					disableSquares();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							enableAllSquares();
						}
					}, 1500);
				}
				// This keeps the square dead after later setEnabled(true) calls.
				mBoardButtons[location].setClickable(false);
				timonAudio();
				celebrate();
			} else {
				mBoardButtons[location].setBackgroundDrawable(getResources().getDrawable(
						R.drawable.animation1));
				anim1 = (AnimationDrawable) mBoardButtons[location].getBackground();
				anim1.start();
				mBoardButtons[location].setEnabled(false);
				if (mGameType) {
					disableSquares();
				}
				if (!mGameType) {
					disableSquares();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							enableAllSquares();
						}
					}, 1500);
				}
				mBoardButtons[location].setClickable(false);
				pumbaaAudio();
				celebrate();
			}
		} else {
			if (selectedTimon) {
				mBoardButtons[location].setBackgroundDrawable(getResources().getDrawable(
						R.drawable.animation1));
				anim1 = (AnimationDrawable) mBoardButtons[location].getBackground();
				anim1.start();
				mBoardButtons[location].setEnabled(false);
				pumbaaAudio();
				celebrate();
			} else {
				mBoardButtons[location]
						.setBackgroundDrawable(getResources().getDrawable(R.drawable.timon));
				anim = (AnimationDrawable) mBoardButtons[location].getBackground();
				anim.start();
				mBoardButtons[location].setEnabled(false);
				timonAudio();
				celebrate();
			}
			mBoardButtons[location].setClickable(false);
		}

	}

	/**
	 * Handles taps on one square, whose index is fixed at construction; it is the only entry point
	 * for moves.
	 */
	private class ButtonClickListener implements View.OnClickListener {
		int location;

		public ButtonClickListener(int location) {
			this.location = location;
		}

		public void onClick(View view) {
			// Taps are ignored after a result, or while the square is disabled by disableSquares
			// or by having been played.
			if (!mGameOver && mBoardButtons[location].isEnabled()) {
				if (mIsSinglePlayer) {
					// cancelled is only ever set to 1, by back, gear or a dialog's Menu button;
					// after that, one-player taps on this instance do nothing.
					if (cancelled != 1) {
						setMove('T', location);
						winner = mGame.checkForWinner();
						if (winner == 0) {
							// The label names the computer's side, because it moves next.
							mInfoTextView.setText(selectedTimon ? "Pumbaa's turn..." : "Timon's turn...");
							handler = new Handler();
							// The runnable checks cancelled again because the player may leave
							// during the 1.5 s wait. getComputerMove is called before that check.
							myRunnable = new Runnable() {
								public void run() {
									move = mGame.getComputerMove();
									if (cancelled != 1) {
										setMove('P', move);
										mBoardButtons[move].setEnabled(false);
										// computerTest decides the outcome. Its card_clear post
										// runs after this ticCard, so a finished game still ends
										// on the blank card.
										computerTest();
										ticCard();
									}
								}
							};

							handler.postDelayed(myRunnable, 1500);

						} else if (winner == 1) {

							mInfoTextView.setText("");
							AlertDialog.Builder builder = new AlertDialog.Builder(
									TicTacToeActivity.this);
							builder.setMessage("Would you like to play again?");
							// Tie title from a string resource; the card is cleared at once here
							// rather than through a post.
							builder.setTitle(R.string.result_tie);
							builder.setCancelable(false);

							builder.setNegativeButton("Menu",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();

											menu();
										}
									});

							builder.setNeutralButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											ticCard();
											fadeInCard();
											stopAudio();
											startNewGame(mGameType);
										}
									});

							card.setImageResource(R.drawable.card_clear);
							alert = builder.create();
							Handler handler2 = new Handler();
							handler2.postDelayed(new Runnable() {
								public void run() {
									alert.show();
								}
							}, 1000);

							mGameOver = true;

						} else if (winner == 2) {

							mInfoTextView.setText("");
							AlertDialog.Builder builder = new AlertDialog.Builder(
									TicTacToeActivity.this);
							builder.setMessage("Would you like to play again?");
							if (selectedTimon) {
								builder.setTitle("Timon wins!");
							} else {
								builder.setTitle("Pumbaa wins!");
							}
							builder.setCancelable(false);

							builder.setNegativeButton("Menu",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();

											menu();
										}
									});

							// Unlike the tie dialog, this OK does not fade in the new card.
							builder.setNeutralButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											ticCard();
											stopAudio();
											startNewGame(mGameType);
										}
									});

							alert = builder.create();
							Handler handler1 = new Handler();
							handler1.postDelayed(new Runnable() {
								public void run() {
									card.setImageResource(R.drawable.card_clear);
								}
							}, 0);

							Handler handler2 = new Handler();
							handler2.postDelayed(new Runnable() {
								public void run() {
									alert.show();
								}
							}, 1000);

							mGameOver = true;
						}
					}
				} else {
					// In two-player mode the turn flag alone decides whether this tap is 'T' or
					// 'P'.
					if (mIsPlayerOneTurn) {

						setMove('T', location);

					} else {

						setMove('P', location);
					}

					// This local variable shadows the winner field, so two-player results never
					// change the field.
					int winner = mGame.checkForWinner();

					if (winner == 0) {
						ticCard();
						// Flips the turn and the label. With selectedTimon true, after player one
						// moves the label reads "Pumbaa's turn..." and the flag becomes false.
						if (mIsPlayerOneTurn) {
							if (selectedTimon) {
								mInfoTextView.setText("Pumbaa's turn...");
							} else {
								mInfoTextView.setText("Timon's turn...");
							}
							mIsPlayerOneTurn = false;
						} else {
							if (selectedTimon) {
								mInfoTextView.setText("Timon's turn...");
							} else {
								mInfoTextView.setText("Pumbaa's turn...");
							}

							mIsPlayerOneTurn = true;
						}
					} else if (winner == 1) {

						card.setImageResource(R.drawable.card_clear);
						mInfoTextView.setText("");
						AlertDialog.Builder builder = new AlertDialog.Builder(
								TicTacToeActivity.this);

						builder.setMessage("Would you like to play again?");
						builder.setTitle(R.string.result_tie);
						builder.setCancelable(false);

						builder.setNegativeButton("Menu", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								menu();
							}
						});
						builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								ticCard();
								fadeInCard();
								stopAudio();
								startNewGame(mGameType);
							}
						});

						alert = builder.create();
						Handler handler2 = new Handler();
						handler2.postDelayed(new Runnable() {
							public void run() {
								alert.show();
							}
						}, 1000);

						mGameOver = true;

					} else if (winner == 2) {
						mInfoTextView.setText("");
						card.setImageResource(R.drawable.card_clear);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								TicTacToeActivity.this);

						builder.setMessage("Would you like to play again?");

						// The title reads the raw preference, which matches selectedTimon because
						// that value was derived as timon == 1.
						if (!(timon == 1)) {
							builder.setTitle("Pumbaa wins!");
						} else {
							builder.setTitle("Timon wins!");
						}
						builder.setCancelable(false);

						builder.setNegativeButton("Menu", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

								menu();
							}
						});
						builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

								ticCard();
								stopAudio();
								startNewGame(mGameType);
							}
						});

						alert = builder.create();
						Handler handler1 = new Handler();
						handler1.postDelayed(new Runnable() {
							public void run() {
								card.setImageResource(R.drawable.card_clear);
							}
						}, 0);

						Handler handler2 = new Handler();
						handler2.postDelayed(new Runnable() {
							public void run() {
								alert.show();
							}
						}, 1000);

						mGameOver = true;
						// Reset so that the next game starts with player one.
						mIsPlayerOneTurn = true;

					} else {
						// Reached for any code other than 0, 1 and 2; it uses the opposite titles.
						mInfoTextView.setText("");
						card.setImageResource(R.drawable.card_clear);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								TicTacToeActivity.this);

						builder.setMessage("Would you like to play again?");

						if (!(timon == 1)) {
							builder.setTitle("Timon wins!");
						} else {
							builder.setTitle("Pumbaa wins!");
						}
						builder.setCancelable(false);

						builder.setNegativeButton("Menu", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

								menu();
							}
						});
						builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

								ticCard();
								stopAudio();
								startNewGame(mGameType);
							}
						});

						alert = builder.create();
						Handler handler1 = new Handler();
						handler1.postDelayed(new Runnable() {
							public void run() {
								card.setImageResource(R.drawable.card_clear);
							}
						}, 0);

						Handler handler2 = new Handler();
						handler2.postDelayed(new Runnable() {
							public void run() {
								alert.show();
							}
						}, 1000);

						mGameOver = true;
						mIsPlayerOneTurn = true;

					}
				}
			}
		}
	}

	/**
	 * Stops the analytics auto-event service started in onCreate.
	 */
	protected void onDestroy() {
		// Stop Disney Analytics
		getAnalyticsInstance().stop();
		super.onDestroy();
	}

	/**
	 * Logs a background event each time the screen loses focus.
	 */
	protected void onPause() {
		// Log App Background
		getAnalyticsInstance().logAnalyticsEventAppBackground();
		super.onPause();
	}

	/**
	 * Logs a foreground event, then stops other music again in case it started while the game was
	 * away.
	 */
	protected void onResume() {
		// Log App Foreground
		getAnalyticsInstance().logAnalyticsEventAppForeground();
		super.onResume();
		AudioManager mAudioManager;
		mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		if (mAudioManager.isMusicActive()) {
			Intent i = new Intent(SERVICECMD);
			i.putExtra(CMDNAME, CMDSTOP);
			this.sendBroadcast(i);
		}
	}

	/**
	 * Frees the current clip when the screen is no longer visible.
	 */
	protected void onStop() {
		super.onStop();
		stopAudio();
	}
}
