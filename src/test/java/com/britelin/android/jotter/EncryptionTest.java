/*
 * Robolectric tests for notebook encryption in the editor. The helpers build a two-page notebook,
 * red then blue, stored plain or encrypted through EncryptedStore, open it in JotterActivity1,
 * wait for dialogs by title and read single pixels from the canvas, from the page files and from
 * the page selector thumbnails. Each test drives the real menu items and dialogs, then checks both
 * the files on disk and what the editor shows, so the tests depend on the English dialog titles
 * and messages matching word for word.
 */
package com.britelin.android.jotter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** E13: encrypt, change password, decrypt and open an encrypted notebook in the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp")
public class EncryptionTest {

	/**
	 * A fresh folder for every test serves as the storage root, so notebooks and page files never
	 * carry over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A notebook "Secret" with a red first page and a blue second page, encrypted under password unless null. */
	private File notebook(String password) throws Exception {
		File nb = Jotter.notebook(Jotter.useStorageRoot(tmp.getRoot()), "Secret");
		new File(tmp.getRoot(), "tmp").mkdirs();
		int[] colors = {Color.RED, Color.BLUE};
		for (int i = 0; i < colors.length; i++) {
			Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
			new Canvas(b).drawColor(colors[i]);
			// Names follow the seven-digit scheme: "000000" + i gives 0000000.png and 0000001.png
			// for the two pages.
			File f = new File(nb, "000000" + i + ".png");
			Jotter.writePng(f, b);
			if (password != null) {
				// Encrypts in place: the plain PNG is written first, read back and overwritten
				// under the same name, so an encrypted page keeps its .png name.
				new EncryptedStore(password).saveEncrypted(FileUtils.readBytes(f.getPath()), f.getPath());
			}
		}
		return nb;
	}

	private JotterActivity1 open(File nb) {
		return Jotter.editor(JotterActivity1.class, nb).get();
	}

	/** Waits for a showing dialog with this title (other than the given one) and returns it. */
	private AlertDialog dialog(String title, AlertDialog not) {
		assertTrue(title, Jotter.idleUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// The not argument skips a dialog that was already answered, since
			// getLatestAlertDialog can still return it before its successor appears, and isShowing
			// skips dismissed ones.
			return d != null && d != not && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
		}, 8000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Opens the notebook and answers the password prompt of its first page. */
	private JotterActivity1 unlock(File nb, String password) {
		JotterActivity1 a = open(nb);
		AlertDialog prompt = dialog("Encrypted page", null);
		((EditText) shadowOf(prompt).getView()).setText(password);
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Unlocked means all three at once: the editor holds a cipher, the red first page is drawn
		// and the prompt has closed.
		assertTrue(Jotter.idleUntil(() -> a.cipher != null && pixel(a) == Color.RED && !prompt.isShowing(), 5000));
		return a;
	}

	/** Opens the options menu and tells which of Encrypt, Change password, Decrypt are shown. */
	private static String encryptionItems(JotterActivity1 a) {
		Menu menu = shadowOf(a).getOptionsMenu();
		// Opening and closing the menu runs the activity's menu callbacks, so the items'
		// visibility is worked out as it would be for a user.
		a.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
		a.onOptionsMenuClosed(menu);
		String shown = "";
		for (int id : new int[] {R.id.option_encrypt, R.id.option_change_password, R.id.option_decrypt}) {
			// Builds the titles of the visible items in a fixed order, giving strings such as
			// "Encrypt;" or "Change password;Decrypt;".
			shown += menu.findItem(id).isVisible() ? menu.findItem(id).getTitle() + ";" : "";
		}
		return shown;
	}

	private static int pixel(JotterActivity1 a) {
		// Every page is one solid colour, so the pixel at (10, 10) is enough to tell which page
		// the canvas shows.
		return a.canvasView.getBitmap(true).getPixel(10, 10);
	}

	private static int filePixel(File f, String password) throws Exception {
		// A null password reads the file raw; otherwise it is decrypted first, and a failed
		// decryption returns null, which fails the test on bytes.length.
		byte[] bytes = password == null ? FileUtils.readBytes(f.getPath()) : new EncryptedStore(password).loadEncrypted(f.getPath());
		Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return b.getPixel(10, 10);
	}

	private static void type(AlertDialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	@Test
	public void encryptFromTheMenuEncryptsEveryPage() throws Exception {
		File nb = notebook(null);
		JotterActivity1 a = open(nb);
		assertTrue(Jotter.idleUntil(() -> "1/2".equals(a.pageLabel.getText().toString()), 5000));
		// A plain notebook offers only Encrypt.
		assertEquals("Encrypt;", encryptionItems(a));

		shadowOf(a).clickMenuItem(R.id.option_encrypt);
		AlertDialog d = dialog("Encrypt notebook", null);
		Button ok = d.getButton(AlertDialog.BUTTON_POSITIVE);
		// OK starts disabled and stays so while the confirmation differs, even only in case as in
		// "Secret"; it turns on once both fields match.
		assertFalse(ok.isEnabled());
		type(d, R.id.etNewPassword, "secret");
		type(d, R.id.etConfirmPassword, "Secret");
		assertFalse(ok.isEnabled());
		type(d, R.id.etConfirmPassword, "secret");
		assertTrue(ok.isEnabled());
		ok.performClick();

		// Both page files are counted, so the message names 2.
		assertEquals("2 page files encrypted.", shadowOf(dialog("Done", null)).getMessage().toString());
		File[] pages = {new File(nb, "0000000.png"), new File(nb, "0000001.png")};
		for (File f : pages) {
			// Encrypted files no longer decode as PNG at all.
			assertNull(BitmapFactory.decodeFile(f.getPath()));
		}
		assertEquals(Color.RED, filePixel(pages[0], "secret"));
		assertEquals(Color.BLUE, filePixel(pages[1], "secret"));
		// Once encrypted, the menu offers Change password and Decrypt in place of Encrypt.
		assertEquals("Change password;Decrypt;", encryptionItems(a));
	}

	@Test
	public void changePasswordReencryptsUnderTheNewOne() throws Exception {
		File nb = notebook("old");
		JotterActivity1 a = unlock(nb, "old");
		shadowOf(a).clickMenuItem(R.id.option_change_password);
		AlertDialog d = dialog("Change password", null);
		type(d, R.id.etCurrentPassword, "old");
		type(d, R.id.etNewPassword, "new");
		type(d, R.id.etConfirmPassword, "new");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		AlertDialog done = dialog("Done", null);
		assertEquals("2 page files encrypted.", shadowOf(done).getMessage().toString());
		File second = new File(nb, "0000001.png");
		// The old password no longer opens page two, so the file was re-encrypted and not left as
		// it was.
		assertNull(new EncryptedStore("old").loadEncrypted(second.getPath()));
		assertEquals(Color.BLUE, filePixel(second, "new"));
		// the editor goes on under the new password: the next page shows without a prompt
		a.nextPageButton.performClick();
		assertTrue(Jotter.idleUntil(() -> pixel(a) == Color.BLUE, 5000));
		// Every shown dialog is checked rather than only the latest, so a password prompt hidden
		// behind another dialog still fails the test.
		for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown.isShowing() && "Encrypted page".equals(String.valueOf(shadowOf(shown).getTitle())));
		}
	}

	@Test
	public void decryptWritesPlainPagesAgain() throws Exception {
		File nb = notebook("pw");
		JotterActivity1 a = unlock(nb, "pw");
		assertEquals("Change password;Decrypt;", encryptionItems(a));
		// a wrong password decrypts nothing: the editor keeps reading through the password it had
		assertEquals("0 page files decrypted.", decrypt(a, "bad"));
		assertEquals("Change password;Decrypt;", encryptionItems(a));
		a.nextPageButton.performClick();
		assertTrue(Jotter.idleUntil(() -> pixel(a) == Color.BLUE, 5000));

		// With the right password both files turn back into plain PNGs and the menu offers only
		// Encrypt again.
		assertEquals("2 page files decrypted.", decrypt(a, "pw"));
		assertEquals(Color.RED, filePixel(new File(nb, "0000000.png"), null));
		assertEquals(Color.BLUE, filePixel(new File(nb, "0000001.png"), null));
		assertEquals("Encrypt;", encryptionItems(a));
	}

	/** Decrypts from the menu with the password; returns the message of the Done dialog. */
	private String decrypt(JotterActivity1 a, String password) {
		shadowOf(a).clickMenuItem(R.id.option_decrypt);
		AlertDialog d = dialog("Decrypt notebook", null);
		// OK stays disabled until a password is typed.
		assertFalse(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		type(d, R.id.etCurrentPassword, password);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AlertDialog done = dialog("Done", null);
		// Dismissed so that a later dialog lookup, which needs a showing dialog, cannot pick up
		// this Done dialog again.
		done.dismiss();
		return shadowOf(done).getMessage().toString();
	}

	@Test
	public void encryptedNotebookAsksForThePasswordAndReadsThroughIt() throws Exception {
		File nb = notebook("pw");
		JotterActivity1 a = open(nb);
		AlertDialog prompt = dialog("Encrypted page", null);
		((EditText) shadowOf(prompt).getView()).setText("wrong");
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The wrong password brings up a second prompt; passing the first prompt as not makes the
		// wait find the new one.
		AlertDialog again = dialog("Encrypted page", prompt);
		((EditText) shadowOf(again).getView()).setText("pw");
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Jotter.idleUntil(() -> pixel(a) == Color.RED, 5000));
		// the thumbnails are read through the password once it is given
		assertTrue(Jotter.idleUntil(() -> a.pageSelector.getChildCount() == 2 && thumbnail(a, 1) != null, 5000));
		assertEquals(Color.RED, thumbnail(a, 0).getPixel(10, 10));
		assertEquals(Color.BLUE, thumbnail(a, 1).getPixel(10, 10));

		a.nextPageButton.performClick();
		assertTrue(Jotter.idleUntil(() -> pixel(a) == Color.BLUE, 5000));
		a.previousPageButton.performClick();
		assertTrue(Jotter.idleUntil(() -> pixel(a) == Color.RED && "1/2".equals(a.pageLabel.getText().toString()), 5000));

		shadowOf(a).clickMenuItem(R.id.option_share_page);
		// Sharing goes through a chooser started for a result, and the send intent sits inside it
		// as EXTRA_INTENT.
		assertTrue(Jotter.idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 5000));
		Intent send = shadowOf(a).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared file decodes as a plain red PNG, so sharing hands out the decrypted page and
		// not the stored file.
		assertEquals(Color.RED, BitmapFactory.decodeFile(shared.getPath()).getPixel(10, 10));
		// inserting a page rebuilds the page selector: thumbnails through the password
		a.findViewById(R.id.btnInsert).performClick();
		// Insert places a blank page after the open first page, so the blue page moves to
		// thumbnail 2 and the selector grows to three.
		assertTrue(Jotter.idleUntil(() -> a.pageSelector.getChildCount() == 3 && thumbnail(a, 2) != null, 5000));
		assertEquals(Color.RED, thumbnail(a, 0).getPixel(10, 10));
		assertEquals(Color.BLUE, thumbnail(a, 2).getPixel(10, 10));
		// The file now at index 1 is the new blank page, and it does not decode as a plain PNG
		// either.
		assertNull(BitmapFactory.decodeFile(new File(nb, "0000001.png").getPath()));

	}

	private static Bitmap thumbnail(JotterActivity1 a, int i) {
		ImageView view = a.pageSelector.getChildAt(i).findViewById(R.id.ivPagePreview);
		Bitmap b = view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
		// Only a bitmap wider than 10 pixels counts as a loaded thumbnail; anything smaller reads
		// as not loaded yet.
		return b != null && b.getWidth() > 10 ? b : null;
	}

	@Test
	public void storeRoundTripsAndRefusesWrongPasswordsAndPlainFiles() throws Exception {
		File f = tmp.newFile("page.png");
		byte[] data = "page bytes".getBytes("UTF-8");
		assertTrue(new EncryptedStore("pw").saveEncrypted(data, f.getPath()));
		assertArrayEquals(data, new EncryptedStore("pw").loadEncrypted(f.getPath()));
		// "page bytes" is 10 bytes, so the file is 16 salt + 12 IV + 10 data + 16 tag = 54 bytes.
		assertEquals(16 + 12 + data.length + 16, f.length());
		// Passwords that differ only in case derive different keys and fail the tag check.
		assertNull(new EncryptedStore("pW").loadEncrypted(f.getPath()));
		File plain = tmp.newFile("plain.png");
		FileUtils.writeBytes(plain.getPath(), data);
		// A plain file is still split into salt, IV and ciphertext, and fails the tag check.
		assertNull(new EncryptedStore("pw").loadEncrypted(plain.getPath()));
	}
}
