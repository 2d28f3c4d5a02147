// Stand-in for the game engine's config: the key=value lines of config.ini.
package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class config {
    private static final config ms_config = new config();
    private final Properties mValues = new Properties();
    public boolean m_bCheckNetwork = true;

    public static config GetInstance() {
        return ms_config;
    }

    public void init(InputStream in) {
        mValues.clear();
        try (InputStream lines = in) {
            mValues.load(lines);
        } catch (IOException e) {
            e.printStackTrace();
        }
        m_bCheckNetwork = !"0".equals(getProperty("CheckNetwork", "1"));
    }

    public String getProperty(String key, String defaultValue) {
        return mValues.getProperty(key, defaultValue);
    }
}
