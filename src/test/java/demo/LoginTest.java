/*
 * Tests doLogin against MiCommplatform's name dialog: a name signs in, fills DeviceIdUtil and
 * sends 1 to the script; an empty name brings a fresh dialog; cancel sends nothing. MiCommplatform
 * is a single shared instance, so each test first clears its account to start signed out.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class LoginTest extends AppTest {

    @Before
    public void signOut() {
        // An account whose fields are all null counts as signed out; without this reset an earlier
        // test's sign-in would carry over and skip the dialog.
        ReflectionHelpers.setField(MiCommplatform.getInstance(), "mAccount", new MiAccountInfo(null, null, null));
    }

    /**
     * Types the name into the dialog's view, which miLogin set to its EditText. It clicks the
     * button and idles so anything posted to the main looper runs before the checks.
     */
    private static AlertDialog answer(String name, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    @Test
    public void signingInStoresTheAccountAndTheNextLoginNeedsNoDialog() {
        start();

        AdSdkUtil.doLogin();
        AlertDialog dialog = answer("player", DialogInterface.BUTTON_POSITIVE);

        // The uid is derived from the name's hash and the token is a new random id, so both are
        // only checked for being present.
        assertEquals("player", DeviceIdUtil.playerName);
        assertNotNull(DeviceIdUtil.playerId);
        assertNotNull(DeviceIdUtil.token);
        assertEquals(List.of("AdSdkUtil.appLoginCallBack(1)"), script());

        // Once signed in, a second login is expected to open no dialog, since the latest dialog
        // stays the same, and still to report 1. Signing in is also expected to start the ads.
        AdSdkUtil.doLogin();

        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of("AdSdkUtil.appLoginCallBack(1)", "AdSdkUtil.appLoginCallBack(1)"), script());
        assertTrue(AdSdkUtil.isInitAd);
    }

    @Test
    public void anEmptyNameAsksAgainAndCancelSendsNothing() {
        start();

        AdSdkUtil.doLogin();
        // MiCommplatform answers an empty name with -102; the app is expected to ask again with a
        // new dialog that is showing.
        AlertDialog first = answer("", DialogInterface.BUTTON_POSITIVE);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());

        // A login while the dialog is open gets -18006 from MiCommplatform and must not open
        // another dialog.
        AdSdkUtil.doLogin();
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());

        // Cancel gives -12: no player is stored and nothing reaches the script.
        answer("", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(second.isShowing());
        assertNull(DeviceIdUtil.playerId);
        assertEquals(List.of(), script());
    }
}
