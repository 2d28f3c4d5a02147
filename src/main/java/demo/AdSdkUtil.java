/*
 * Bridges the game's script layer to the account and ad SDKs, with static fields as the only
 * shared state. It adds a top-aligned ad container over the game view and runs the account login.
 * It starts the ad SDK once and sends login results and ad outcomes back to script as "1" or "0"
 * strings through ExportJavaFunction.CallBackToJS on the UI thread. mainActivity must be assigned
 * before any of this runs. isVideoInter links a feed opened by showVideoInterstitialFeed to the
 * reward callback sent when that feed closes or fails.
 */
package demo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.wonder.common.CommonSdk;
import com.wonder.common.callback.PrivacyCallback;
import com.wonder.xiaomi.XiaomiSdk;
import com.wonder.xiaomi.callback.XiaomiAdCallback;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSdkUtil {

    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Activity used for inflating, login, Glide and every runOnUiThread callback;
     * MainActivity.addMainView assigns it, and of the methods here only hideBar checks it for
     * null.
     */
    public static Activity mainActivity;
    /**
     * Root of the inflated banner_express layout, laid over the game content by initView.
     */
    public static View adRootView;
    private static MainActivity mactivity;
    /**
     * express_container inside adRootView, looked up once by initView.
     */
    public static ViewGroup mAdContainer;
    public static String LOG_TAG = "ttad";


    public static boolean isInitConfig = false; //是否初始化配置
    public static boolean hasInitADSDK = false; //是否初始化SDK
    /**
     * Read by doLogin with isSignInSuc to choose between starting a login and reporting success;
     * doLogin1 resets it to false on success.
     */
    public static boolean isSignIning = false;  //是否在登录中
    /**
     * Set to true when doLogin finds a cached uid or when doLogin1's listener receives code 0;
     * this class only ever sets it to true.
     */
    public static boolean isSignInSuc = false;  //是否v登录成功
    /**
     * Guard that lets initAD run its body once, though both doLogin and the privacy callback call
     * it.
     */
    public static boolean isInitAd = false;


    //原生
    public static boolean isAgreePrivacy = false;  //是否同意原生隐私协议
    /**
     * Set by showVideoInterstitialFeed and cleared by onInterstitialFeedShowFailed or
     * onUserCloseInterstitialFeed, which send a reward result only while it is set; feeds opened
     * by showInterstitialFeed therefore produce no reward callback.
     */
    public static boolean isVideoInter = false;  //是否有视频插屏的记录



    public static void setActivity(MainActivity activity){
        mactivity = activity;
    }

    public static void initView(){

        // Inflating with a null root returns the layout's own root view, so its size comes from
        // the params below rather than from the XML.
        adRootView = LayoutInflater.from(mainActivity.getApplicationContext()).inflate(com.wonder.lgdzz.mi.R.layout.banner_express, null,false);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = android.view.Gravity.TOP | android.view.Gravity.LEFT;

        // addContentView adds the overlay after the engine view that initEngine set, so the ads
        // draw above the game; a later setContentView would remove it.
        mainActivity.addContentView(adRootView, layoutParams);

        mAdContainer = adRootView.findViewById(com.wonder.lgdzz.mi.R.id.express_container);
        adRootView.invalidate();


    }
    /**
     * Refreshes the cached account from the platform's current account info. It then either opens
     * the login flow or, if an account is already known, reports "1" to script and starts the ads.
     */
    public static void doLogin() {

        AdSdkUtil.printStatusMsg("doLogin  " + DeviceIdUtil.playerId + " " + DeviceIdUtil.token);
        AdSdkUtil.printStatusMsg("doLogin1  " + AdSdkUtil.isSignIning + " " + AdSdkUtil.isSignInSuc);
        AdSdkUtil.printStatusMsg("MiCommplatform.getInstance().getMiAccountInfo().getUid() " + MiCommplatform.getInstance().getMiAccountInfo().getUid());
        DeviceIdUtil.playerId = MiCommplatform.getInstance().getMiAccountInfo().getUid();
        DeviceIdUtil.token = MiCommplatform.getInstance().getMiAccountInfo().getSessionId();
        DeviceIdUtil.playerName = MiCommplatform.getInstance().getMiAccountInfo().getNikename();


        // A non-null uid alone counts as signed in, even when the session token is null.
        if (DeviceIdUtil.playerId != null) {
            isSignInSuc = true;
        }

        // Reaching this branch means playerId is null, because a non-null id would have set
        // isSignInSuc above, so the inner check passes and doLogin1 runs.
        if (!isSignIning && !isSignInSuc) {
            //未登录
            if (DeviceIdUtil.playerId == null || DeviceIdUtil.token == null) {
                doLogin1();
            }
        } else {
            // Nothing is sent while isSignIning is true; otherwise script gets "1" and initAD
            // returns at once if the ads were already started.
            if (!isSignIning && isSignInSuc) {
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "appLoginCallBack", "1");
                            AdSdkUtil.initAD();
                        }
                    });
            }
        }


    }
    /**
     * Opens the platform login UI. On code 0 the listener stores uid, nickname and session in
     * DeviceIdUtil and sets the flags, so a later doLogin takes its success branch. Unlike
     * doLogin, this success path does not call initAD. Any code other than 0 sends no callback to
     * script.
     */
    public static void doLogin1() {
        MiCommplatform.getInstance().miLogin(mainActivity, new OnLoginProcessListener() {
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                switch (code) {
                    case 0: {
                        String uid = accountInfo.getUid();
                        String sessionId = accountInfo.getSessionId();
                        DeviceIdUtil.playerId = uid;
                        DeviceIdUtil.playerName = accountInfo.getNikename();
                        DeviceIdUtil.token = sessionId;
                        // Flags change before the callback is posted, so script code reacting to
                        // "1" already sees the signed-in state.
                        AdSdkUtil.isSignIning = false;
                        AdSdkUtil.isSignInSuc = true;

                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "appLoginCallBack", "1");
                            }
                        });

                        printStatusMsg("登陆成功" + " uid:" + uid + "  session：" + sessionId + "  " + DeviceIdUtil.playerName);
                        break;
                    }
                    case -12: {
                        printStatusMsg("取消登录");
                        break;
                    }
                    case -102: {
                        printStatusMsg("登陆失败1");
                        // Calls doLogin1 again from inside the listener, so the login UI reopens
                        // each time this code comes back.
                        doLogin1();
                        break;
                    }
                    case -18006: {
                        printStatusMsg("登录操作正在进");
                        break;
                    }
                    default: {
                        printStatusMsg("登陆失败");

                        break;
                    }
                }
            }
        });
    }

    /**是否有悬浮小白条*/
    public static boolean hasNavBar(Context context) {
        // getIdentifier returns 0 when the framework has no such bool, which selects the fallback
        // based on hardware menu keys.
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            // The qemu.hw.mainkeys property overrides the resource: "1" forces no bar, "0" forces
            // a bar, and any other value, including null, keeps the resource value.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }
    /**
     * Reads the hidden SystemProperties.get(String) by reflection. It returns null below KITKAT or
     * when any Throwable is thrown.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }
    /**
     * Applies sticky immersive fullscreen, so swiped-in bars hide again by themselves; it does
     * nothing while mainActivity is null.
     */
    public static void hideBar() {
        if(mainActivity != null) {
            mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On P and later, lets the window extend into display-cutout areas on the short
                // edges.
                mainActivity.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
    }
    /**
     * Kills the process at once, so activity callbacks such as onDestroy, and with them the
     * engine's onDestory, do not run.
     */
    public static void ExitGame(){
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    /**
     * Loads the URL as a Bitmap with Glide and re-encodes it as Base64 JPEG. It then sends {"url",
     * "baseStr"} to script's glideLoadImgCallBack, and only onResourceReady sends anything.
     * Echoing the URL lets script match replies to requests, which may finish in any order.
     */
    public static void glideLoadImg(final String baseUrl){
        Glide.with(mainActivity.getApplicationContext())
                .asBitmap()
                .load(baseUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        String base64 = bitmapToBase64(resource);
                        final JSONObject obj=new JSONObject();
                        try {
                            obj.put("url", baseUrl);
                            obj.put("baseStr", base64);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "glideLoadImgCallBack", obj.toString());
                            }
                        });
                    }
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }
    /**
     * Compresses at JPEG quality 100, dropping any transparency. It encodes with Base64.DEFAULT,
     * which inserts line breaks into the output. Returns null when the bitmap is null or an
     * IOException occurs.
     */
    private static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                // toByteArray still works after close, because closing a ByteArrayOutputStream has
                // no effect; the same holds for the second flush and close in finally.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    
    
    
   //初始化
    public static void initAD() {
        // Returns on every call after the first, so the SDK is initialized and the callback
        // registered only once.
        if(isInitAd) return;

        printStatusMsg("initAD");
        //小米广告
        XiaomiSdk.init();
        isInitAd = true;
        // Maps SDK events to script. Reward complete sends InciteVideoeCloseCallback "1" and
        // reward failure sends InciteVideoeErrorCallback "0". For a feed started by
        // showVideoInterstitialFeed, a user close sends "1" and a show failure sends "0". Every
        // other event only logs.
        XiaomiSdk.registerXiaomiAdCallback(new XiaomiAdCallback() {
            @Override
            public void onRewardVideoComplete() {
                printStatusMsg("onRewardVideoComplete");
                printStatusMsg(" 完整播放，可给予奖励");

                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "InciteVideoeCloseCallback", "1");
                    }
                });
            }

            @Override
            public void onRewardVideoClose() {
                printStatusMsg("onRewardVideoClose");
            }

            @Override
            public void onRewardVideoFail() {
                printStatusMsg("onRewardVideoFail");
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "InciteVideoeErrorCallback", "0");
                    }
                });
            }

            @Override
            public void onRewardVideoShow() {
                printStatusMsg("onRewardVideoShow");
            }

            @Override
            public void onInterstitialShow() {
                printStatusMsg("onInterstitialShow");
            }

            @Override
            public void onInterstitialClose() {
                printStatusMsg("onInterstitialClose");

            }

            @Override
            public void onInterstitialShowFail() {
                printStatusMsg("onInterstitialShowFail");

            }

            @Override
            public void onSdkInitSuccess() {

            }

            @Override
            public void onSdkInitFailed() {

            }

            @Override
            public void onFeedShow() {
                printStatusMsg("onFeedShow");
            }

            @Override
            public void onFeedShowFail() {
                printStatusMsg("onFeedShowFail");

            }

            @Override
            public void onFeedClose() {
                printStatusMsg("onFeedClose");

            }

            @Override
            public void onBannerShow() {
                printStatusMsg("onBannerShow");
            }

            @Override
            public void onBannerShowFailed() {
                printStatusMsg("onBannerShowFailed");
            }

            @Override
            public void onBannerRemove() {
                printStatusMsg("onBannerRemove");
            }

            @Override
            public void onBannerFeedShow() {
                printStatusMsg("onBannerFeedShow");
            }

            @Override
            public void onBannerFeedShowFailed() {
                printStatusMsg("onBannerFeedShowFailed");
            }

            @Override
            public void onBannerFeedRemove() {
                printStatusMsg("onBannerFeedRemove");
            }

            @Override
            public void onInterstitialFeedShow() {
                printStatusMsg("onInterstitialFeedShow");
            }

            @Override
            public void onInterstitialFeedShowFailed() {
                printStatusMsg("onInterstitialFeedShowFailed");
                // The flag is cleared before reporting, so a later failure of a plain feed sends
                // no second result; failure goes through the close callback with "0", not the
                // error callback.
                if(isVideoInter){
                    isVideoInter = false;
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "InciteVideoeCloseCallback", "0");
                        }
                    });
                }
            }

            @Override
            public void onInterstitialFeedRemove() {
                printStatusMsg("onInterstitialFeedRemove");
            }

            @Override
            public void onLargeFeedShow() {
                printStatusMsg("onLargeFeedShow");
            }

            @Override
            public void onLargeFeedShowFailed() {
                printStatusMsg("onLargeFeedShowFailed");
            }

            @Override
            public void onLargeFeedRemove() {
                printStatusMsg("onLargeFeedRemove");
            }

            @Override
            public void onInterstitialFeedClick() {
                printStatusMsg("onInterstitialFeedClick");
            }

            @Override
            public void onInterstitialClick() {
                printStatusMsg("onInterstitialClick");
            }

            @Override
            public void onUserCloseBannerFeed() {
                printStatusMsg("onUserCloseBannerFeed");
            }

            @Override
            public void onUserCloseLargeFeed() {
                printStatusMsg("onUserCloseLargeFeed");
            }


            @Override
            public void onUserCloseInterstitialFeed() {
                printStatusMsg("onUserCloseInterstitialFeed");
                // A user closing the video feed counts as a full view and reports "1";
                // onInterstitialFeedRemove does not touch the flag.
                if(isVideoInter){
                    isVideoInter = false;
                    printStatusMsg(" 完整播放，可给予奖励");
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ExportJavaFunction.CallBackToJS(AdSdkUtil.class, "InciteVideoeCloseCallback", "1");
                        }
                    });
                }
            }
        });
    }

    /**
     * Registered from MainActivity.onCreate. On acceptance the callback starts the ads first and
     * marks isAgreePrivacy afterwards.
     */
    public static void initPrivacyPolicy(){
        CommonSdk.getInstance().registerCallback(new PrivacyCallback() {
            @Override
            public void onPrivacyAccept() {
                printStatusMsg("onPrivacyAccept");
                initAD();
                isAgreePrivacy = true;
            }
        });
    }
    public static void openPrivacyPolicy(){
        CommonSdk.getInstance().showPrivacyContent();
    }

    /**
     * Shows the reward video straight away; its result reaches script only through the registered
     * callback.
     */
    public static void loadVideoAd(){

        XiaomiSdk.showRewardVideo();



    }
    public static void showSystemInsert(){

        XiaomiSdk.showFullScreen();


    }
    public static void showSystemBanner(double w,double h, double px, double py){
        
        XiaomiSdk.showBanner();


    }
    public static void hideSystemBanner(){

        XiaomiSdk.removeBanner();


    }
    /**
     * Each double is truncated toward zero by the int cast, e.g. 120.9 becomes 120 and -0.5
     * becomes 0; delaytime is truncated the same way.
     */
    public static void showInterstitialFeed(String adid,  double px, double py , double pwidth, double pheight,double delaytime){
        printStatusMsg("showInterstitialFeed " + adid + " " + px + " " + py + " " + pwidth + " " + pheight + " " + delaytime);
        //adid, px, py, pwidth, pheight,delaytime
        XiaomiSdk.showInterstitialFeed(adid, (int) px, (int) py, (int) pwidth, (int) pheight, (int) delaytime);

    }
    /**
     * Removing the feed does not clear isVideoInter.
     */
    public static void removeInterstitialFeed(String adid){
        printStatusMsg("removeInterstitialFeed " + adid);
        XiaomiSdk.removeInterstitialFeed(adid);
    }
    public static void showBannerFeed(String adid,  double px, double py , double pwidth, double pheight,double delaytime){
        printStatusMsg("showBannerFeed " + adid + " " + px + " " + py + " " + pwidth + " " + pheight + " " + delaytime);
        //adid, px, py, pwidth, pheight,delaytime
        XiaomiSdk.showBannerFeed(adid, (int) px, (int) py, (int) pwidth, (int) pheight, (int) delaytime);

    }
    public static void removeBannerFeed(String adid){
        printStatusMsg("removeBannerFeed " + adid);
        XiaomiSdk.removeBannerFeed(adid);

    }


    public static void showVideoInterstitialFeed(String adid,  double px, double py , double pwidth, double pheight,double delaytime){
        printStatusMsg("showVideoInterstitialFeed " + adid + " " + px + " " + py + " " + pwidth + " " + pheight + " " + delaytime);
        // Set before the show call so that the callbacks it triggers see it. It is a single flag,
        // so two video feeds open at once share it.
        isVideoInter = true;
        XiaomiSdk.showInterstitialFeed(adid, (int) px, (int) py, (int) pwidth, (int) pheight, (int) delaytime);

    }

    /**
     * Logs every status and SDK event of this class under LOG_TAG.
     */
    public static void printStatusMsg(String str) {
        Log.d(LOG_TAG, str);
    }



}
