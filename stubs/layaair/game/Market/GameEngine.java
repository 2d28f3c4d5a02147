// Stand-in for the game engine: it runs no game. It keeps its options, shows a plain view and logs
// each call it gets under "GameEngine".
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.conch.LayaConch5;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    public Object mLayaGameEngine = new LayaConch5();
    private final Context mContext;
    private final Map<String, String> mOptions = new LinkedHashMap<>();
    private IPluginRuntimeProxy mProxy;
    private View mView;

    public GameEngine(Context context) {
        mContext = context;
    }

    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    public void game_plugin_init(int threadMode) {
        mView = new View(mContext);
        Log.i(TAG, "init " + mOptions);
    }

    public View game_plugin_get_view() {
        return mView;
    }

    public void game_plugin_onPause() {
        Log.i(TAG, "onPause");
    }

    public void game_plugin_onResume() {
        Log.i(TAG, "onResume");
    }

    public void game_plugin_onDestory() {
        Log.i(TAG, "onDestory");
    }
}
