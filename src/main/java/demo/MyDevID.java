package demo;

import android.content.Context;

/**
 * The device-id provider the game engine holds in LayaConch5.m_pDevID.
 */
public class MyDevID {
    private final Context mContext;

    public MyDevID(Context context) {
        mContext = context;
    }
}
