// Stand-in for the game engine's bridge to the game's script: what the script would receive is
// logged under "ExportJavaFunction" as class.method(value).
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i("ExportJavaFunction", cls.getSimpleName() + "." + method + "(" + value + ")");
    }
}
