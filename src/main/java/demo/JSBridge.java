package demo;

import android.app.Activity;

/**
 * The game script's bridge to the app; it keeps the running activity.
 */
public class JSBridge {
    public static Activity mMainActivity;
}
