/*
 * Tests MainActivity as Android drives it. Starting it is checked for the splash, full screen, the
 * engine's options, and the engine view stacked under the ad overlay. Lifecycle calls are checked
 * for reaching the engine, which is read back from the "GameEngine" log lines. The bar helpers,
 * exit, and the three paths of checkApkUpdate are also checked: the updater, which answers 1 here;
 * the no-network dialog; and a handled update with the network check off.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import layaair.game.IMarket.IPlugin;
import layaair.game.config.config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheSplashAndLaysTheAdOverlayOverTheEngine() {
        MainActivity activity = start();

        assertTrue(MainActivity.mSplashDialog.isShowing());
        // Only the full-screen bit is tested, so other window flags may vary.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // GameEngine logs its options in the order they were set, so this exact string also fixes
        // which two options are given and in what order.
        assertEquals(List.of("init {localize=true, gameUrl=http://stand.alone.version/index.js}", "onResume"),
                logs("GameEngine"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine is read from the private m_pgm field. Its view must be child 0 and the
        // overlay child 1, so the overlay draws above the game.
        IPlugin engine = ReflectionHelpers.getField(activity, "m_pgm");
        assertSame(engine.game_plugin_get_view(), content.getChildAt(0));
        assertSame(AdSdkUtil.adRootView, content.getChildAt(1));
        assertEquals(com.wonder.lgdzz.mi.R.id.express_container, AdSdkUtil.mAdContainer.getId());
        assertSame(activity, AdSdkUtil.mainActivity);
        assertSame(activity, JSBridge.mMainActivity);
    }

    @Test
    public void pauseResumeAndDestroyReachTheEngine() {
        Robolectric.buildActivity(MainActivity.class).setup().pause().resume().destroy();

        // subList(1, 5) skips the init line; the first onResume comes from setup(), and the rest
        // follow pause, resume and destroy in order.
        assertEquals(List.of("onResume", "onPause", "onResume", "onDestory"), logs("GameEngine").subList(1, 5));
    }

    @Test
    public void hideBarIsStickyImmersiveAndTheEmulatorPropertyDecidesTheNavBar() {
        MainActivity activity = start();

        AdSdkUtil.hideBar();

        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Masking with the wanted bits lets other visibility flags be set or not.
        int wanted = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        assertEquals(wanted, flags & wanted);
        // A property value of "0" is expected to mean an on-screen nav bar and "1" none.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        assertTrue(AdSdkUtil.hasNavBar(activity));
        ShadowSystemProperties.override("qemu.hw.mainkeys", "1");
        assertFalse(AdSdkUtil.hasNavBar(activity));
    }

    @Test
    public void exitGameKillsTheProcess() {
        start();

        AdSdkUtil.ExitGame();

        // ShadowProcess records a kill of the test's own pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void updateCheckWithTheShippedConfigStartsEngineAndOverlayAgain() {
        // With the default config the updater answers 1, so the check is expected to start the
        // engine and the overlay again. The content still holds exactly two views, with a new
        // overlay on top and a second init line.
        MainActivity activity = start();
        View firstOverlay = AdSdkUtil.adRootView;

        activity.checkApkUpdate(activity);

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        assertNotSame(firstOverlay, AdSdkUtil.adRootView);
        assertSame(AdSdkUtil.adRootView, content.getChildAt(1));
        assertEquals(2, logs("GameEngine").stream().filter(line -> line.startsWith("init")).count());
    }

    @Test
    public void withoutNetworkTheDialogOpensSettingsOrFinishes() {
        MainActivity activity = start();
        // Clearing the active network makes the update check find no connection and show its
        // dialog.
        noNetwork(activity);

        activity.checkApkUpdate(activity);
        // The positive button opens the wireless settings and leaves the activity running; the
        // negative one below finishes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        activity.checkApkUpdate(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void handledUpdateHandsOnTheUpdatersAnswerAndCheckNetworkOffSkipsTheNetwork() {
        MainActivity activity = start();
        noNetwork(activity);
        // Replaces the shared config: IsHandleUpdateAPK=1 hands the updater's answer to the given
        // callback, and CheckNetwork=0 makes m_bCheckNetwork false. So no network dialog appears
        // even with no network.
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1\nCheckNetwork=0\n".getBytes()));
        List<Integer> answers = new ArrayList<>();

        activity.checkApkUpdate(activity, answers::add);

        assertEquals(List.of(1), answers);
        // The only line logged under tag "0" is the start-of-check message.
        assertEquals(List.of("==============Java流程 checkApkUpdate"), logs("0"));
    }

    private static void noNetwork(Context context) {
        // A null active network info reads as no connection at all.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
