package com.evtetec.safetysmart_goo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

/**
 * Landscape main menu that Splash opens. Its three buttons open Cards, the tic-tac-toe Menu and
 * Credits.
 */
public class Main extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.phone_main);

		open(this, R.id.imageButton1, Cards.class);
		open(this, R.id.imageButton2, Menu.class);
		open(this, R.id.imageButton3, Credits.class);
	}

	/** Makes the button with this id on the activity open the screen without a transition animation. */
	static void open(final Activity activity, int buttonId, final Class<?> screen) {
		ImageButton button = (ImageButton) activity.findViewById(buttonId);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, screen);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				activity.startActivity(intent);
			}
		});
	}
}
