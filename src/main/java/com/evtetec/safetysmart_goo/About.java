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
 * Landscape about screen that Cards' info button opens. It shows the about image, and its back
 * button returns to Cards.
 */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.phone_about);

		ImageButton back = (ImageButton) findViewById(R.id.imageButton1);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent cards = new Intent(About.this, Cards.class);
				cards.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(cards);
			}
		});
	}
}
