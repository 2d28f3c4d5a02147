package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts MainActivity as Android does, and reads what the app logged and sent to the script. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void forgetEarlierRuns() {
        AdSdkUtil.isInitAd = AdSdkUtil.isAgreePrivacy = AdSdkUtil.isSignInSuc = AdSdkUtil.isVideoInter = false;
        DeviceIdUtil.playerId = DeviceIdUtil.token = DeviceIdUtil.playerName = null;
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** What reached the game's script, as the engine stand-in logs it. */
    static List<String> script() {
        return logs("ExportJavaFunction");
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
