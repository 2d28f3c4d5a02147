// Stand-in for the game engine's updater. There is no update server here, so it answers 1: no
// update, go on with this version.
package layaair.autoupdateversion;

import android.content.Context;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        callback.onReceiveValue(1);
    }
}
