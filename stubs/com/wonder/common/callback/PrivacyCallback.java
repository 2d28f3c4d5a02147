// Stand-in for the publisher's privacy SDK callback: the SDK itself can't be had here.
package com.wonder.common.callback;

public interface PrivacyCallback {
    void onPrivacyAccept();
}
