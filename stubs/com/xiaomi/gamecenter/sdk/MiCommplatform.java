// Stand-in for the game center's sign-in service: no server is asked. miLogin opens a dialog with
// a name field: a name signs in (code 0, uid computed from the name, a new session id), an empty
// name fails (-102), cancel gives -12, and a call while the dialog is open gives -18006.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.UUID;

public class MiCommplatform {
    private static final MiCommplatform sInstance = new MiCommplatform();
    private MiAccountInfo mAccount = new MiAccountInfo(null, null, null);
    private AlertDialog mDialog;

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public MiAccountInfo getMiAccountInfo() {
        return mAccount;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        if (mDialog != null) {
            listener.finishLoginProcess(-18006, null);
            return;
        }
        final EditText name = new EditText(activity);
        name.setHint("昵称");
        mDialog = new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(name)
                .setCancelable(false)
                .setPositiveButton("登录", (dialog, which) -> {
                    mDialog = null;
                    String nikename = name.getText().toString().trim();
                    if (nikename.isEmpty()) {
                        listener.finishLoginProcess(-102, null);
                        return;
                    }
                    String uid = String.valueOf(nikename.hashCode() & Integer.MAX_VALUE);
                    mAccount = new MiAccountInfo(uid, UUID.randomUUID().toString(), nikename);
                    listener.finishLoginProcess(0, mAccount);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    mDialog = null;
                    listener.finishLoginProcess(-12, null);
                })
                .show();
    }
}
