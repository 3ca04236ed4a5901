/*
 * Robolectric tests of the start: Splash resets the "MoviesPlayed" progress while being set up,
 * later starts Main with only the no-animation flag and finishes, and Main's three buttons start
 * Cards, Menu and Credits.
 */
package com.evtetec.safetysmart_goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashZeroesProgressAndOpensMain() throws Exception {
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class);
		Splash splash = controller.get();
		// Stored before setup so the reset can be seen; the -1 default below shows card5 is kept
		// as 0, not removed.
		splash.getSharedPreferences("MoviesPlayed", Context.MODE_PRIVATE).edit().putInt("card5", 1).commit();
		controller.setup();
		assertEquals(0, splash.getSharedPreferences("MoviesPlayed", Context.MODE_PRIVATE).getInt("card5", -1));
		// Sleeps in real time, not looper time, then runs the main looper's pending work; Main
		// must have been started by then.
		Thread.sleep(5600);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, next.getFlags());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainOpensCardsMenuAndCredits() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		int[] buttons = { R.id.imageButton1, R.id.imageButton2, R.id.imageButton3 };
		Class<?>[] screens = { Cards.class, Menu.class, Credits.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
