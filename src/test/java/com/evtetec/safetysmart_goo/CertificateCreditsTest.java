/*
 * Robolectric tests of Certificate and Credits. Certificate shows today's date, shows its save
 * button only for a name confirmed with the Done action, saves the picture to public Pictures and
 * MediaStore, and 2000 ms later shows a dialog whose negative button clears the "wild" progress
 * key and starts Cards. Credits asks before opening any of its four links in a browser, shows a
 * notice instead on a restricted profile, and its back button opens Main. press() is shared with
 * TicTacToeTest; idle() and next() come from CardsTest.
 */
package com.evtetec.safetysmart_goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evtetec.safetysmart_goo.CardsTest.idle;
import static com.evtetec.safetysmart_goo.CardsTest.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.os.UserManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CertificateCreditsTest {

	/** Presses a dialog button; the dialog hands the press on through the main looper. */
	static void press(AlertDialog dialog, int which) {
		// Callers assert the button's effect straight after, so idle(0) must run the posted click
		// first.
		dialog.getButton(which).performClick();
		idle(0);
	}

	@Test
	public void certificateShowsTodayAndSavesOnlyAConfirmedName() {
		Certificate certificate = Robolectric.buildActivity(Certificate.class).setup().get();
		TextView date = certificate.findViewById(R.id.dateText);
		// The expected text is today's date with the full month name first, in the default locale.
		assertEquals(new SimpleDateFormat("MMMM d, yyyy").format(new Date()), date.getText().toString());

		EditText name = certificate.findViewById(R.id.editText1);
		View save = certificate.findViewById(R.id.imageButton1);
		// Done on an empty name keeps save hidden; Done after "Sam" shows it; a click back into
		// the field hides it again.
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(View.INVISIBLE, save.getVisibility());
		name.setText("Sam");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(View.VISIBLE, save.getVisibility());
		name.performClick();
		assertEquals(View.INVISIBLE, save.getVisibility());
	}

	@Test
	public void saveStoresThePictureAndOkStartsAgainAtCards() {
		Certificate certificate = Robolectric.buildActivity(Certificate.class).setup().get();
		// Set to 1 so that the reset done by the dialog's negative button shows up as a stored 0.
		certificate.getSharedPreferences("MoviesPlayed", Context.MODE_PRIVATE).edit().putInt("wild", 1).commit();
		EditText name = certificate.findViewById(R.id.editText1);
		name.setText("Sam");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		certificate.findViewById(R.id.imageButton1).performClick();

		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		assertTrue(new File(pictures, "Certificate.jpg").length() > 0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(certificate.getContentResolver()).getInsertStatements().get(0).getUri());
		// The dialog must not be there at 1900 ms and must be showing at 2000 ms.
		idle(1900);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		idle(100);
		AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(saved.isShowing());
		press(saved, DialogInterface.BUTTON_NEGATIVE);
		// The -1 default tells a stored 0 apart from an absent key.
		assertEquals(0, certificate.getSharedPreferences("MoviesPlayed", Context.MODE_PRIVATE).getInt("wild", -1));
		// Cards is expected to start 1000 ms after the press.
		idle(1000);
		assertEquals(Cards.class.getName(), next(certificate));

		// leaving before the saved dialog is due shows none
		ShadowAlertDialog.reset();
		// The reset above drops the dialog from the first run, so the null check below sees only
		// this second Certificate, which is left by back right after saving.
		Certificate left = Robolectric.buildActivity(Certificate.class).setup().get();
		EditText leftName = left.findViewById(R.id.editText1);
		leftName.setText("Sam");
		leftName.onEditorAction(EditorInfo.IME_ACTION_DONE);
		left.findViewById(R.id.imageButton1).performClick();
		left.onBackPressed();
		idle(2000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void creditsLinksAskBeforeLeavingAndBackOpensMain() {
		// An Intent to Credits made with an unstarted Main as context, as Main's button would send
		// it.
		Intent fromMain = new Intent(Robolectric.buildActivity(Main.class).get(), Credits.class);
		Credits credits = Robolectric.buildActivity(Credits.class, fromMain).setup().get();
		int[] links = { R.id.imageButton2, R.id.imageButton3, R.id.imageButton4, R.id.imageButton5 };
		String[] addresses = { "http://corporate.example/corporate/terms-appapp.html",
				"http://corporate.example/corporate/pp.html", "http://safetyapp.example", "http://help.example" };
		for (int i = 0; i < links.length; i++) {
			credits.findViewById(links[i]).performClick();
			// The negative button cancels without starting anything; the neutral one starts
			// ACTION_VIEW with that link's address.
			press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
			assertNull(shadowOf(credits).getNextStartedActivity());
			credits.findViewById(links[i]).performClick();
			press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
			Intent browser = shadowOf(credits).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals(addresses[i], browser.getDataString());
		}
		credits.findViewById(R.id.imageButton1).performClick();
		assertEquals(Main.class.getName(), next(credits));
	}

	@Test
	public void restrictedProfileGetsTheNoticeAndNoAddress() {
		Context context = Robolectric.buildActivity(Main.class).get().getApplicationContext();
		// Sets DISALLOW_MODIFY_ACCOUNTS for the current user before Credits is built; a link click
		// then shows the notice, and its neutral button only closes it.
		shadowOf((UserManager) context.getSystemService(Context.USER_SERVICE))
				.setUserRestriction(Process.myUserHandle(), UserManager.DISALLOW_MODIFY_ACCOUNTS, true);
		Credits credits = Robolectric.buildActivity(Credits.class).setup().get();
		credits.findViewById(R.id.imageButton2).performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("This is a restricted profile. Visiting websites is prohibited on this account.",
				shadowOf(notice).getMessage().toString());
		press(notice, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(notice.isShowing());
		assertNull(shadowOf(credits).getNextStartedActivity());
	}
}
