// Stand-in for the publisher's privacy SDK: showing the privacy content counts as the player
// accepting it, and each registered callback is told so.
package com.wonder.common;

import com.wonder.common.callback.PrivacyCallback;

import java.util.ArrayList;
import java.util.List;

public class CommonSdk {
    private static final CommonSdk sInstance = new CommonSdk();
    private final List<PrivacyCallback> mCallbacks = new ArrayList<>();

    public static CommonSdk getInstance() {
        return sInstance;
    }

    public void registerCallback(PrivacyCallback callback) {
        mCallbacks.add(callback);
    }

    public void showPrivacyContent() {
        for (PrivacyCallback callback : mCallbacks) {
            callback.onPrivacyAccept();
        }
    }
}
