package com.evtetec.safetysmart_goo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

/**
 * Landscape tic-tac-toe menu. It stores the character ("Timon" prefs, int "character": 1 Timon,
 * 0 Pumbaa) and the players ("Computer" prefs, int "onePlayer": 1 against the computer, 0 two
 * players) that TicTacToeActivity.settings() reads, and the chosen button of each pair shows
 * selected.
 */
public class Menu extends Activity {

	ImageButton timon, pumbaa, onePlayer, twoPlayers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.phone_ticmenu);

		timon = (ImageButton) findViewById(R.id.imageButton2);
		pumbaa = (ImageButton) findViewById(R.id.imageButton3);
		onePlayer = (ImageButton) findViewById(R.id.imageButton4);
		twoPlayers = (ImageButton) findViewById(R.id.imageButton5);
		choice(timon, "Timon", "character", 1);
		choice(pumbaa, "Timon", "character", 0);
		choice(onePlayer, "Computer", "onePlayer", 1);
		choice(twoPlayers, "Computer", "onePlayer", 0);
		showChoices();

		Main.open(this, R.id.imageButton1, Main.class);
		Main.open(this, R.id.imageButton6, TicTacToeActivity.class);
	}

	/** Makes the button store the value under the key in the named prefs. */
	private void choice(ImageButton button, final String prefs, final String key, final int value) {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = getSharedPreferences(prefs, MODE_PRIVATE).edit();
				editor.putInt(key, value);
				editor.commit();
				showChoices();
			}
		});
	}

	/** Selects the button of each pair that the stored prefs name, read as settings() reads them. */
	private void showChoices() {
		boolean selectedTimon = getSharedPreferences("Timon", MODE_PRIVATE).getInt("character", 0) == 1;
		boolean computer = getSharedPreferences("Computer", MODE_PRIVATE).getInt("onePlayer", 0) == 1;
		timon.setSelected(selectedTimon);
		pumbaa.setSelected(!selectedTimon);
		onePlayer.setSelected(computer);
		twoPlayers.setSelected(!computer);
	}
}
