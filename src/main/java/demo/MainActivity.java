/*
 * Hosts the game. onCreate shows a splash dialog, builds the engine plugin and makes its view the
 * content, then overlays the ad container through AdSdkUtil and registers the privacy callback
 * that starts the ads. Pause, resume and destroy are forwarded to the engine only once isLoad is
 * set. checkApkUpdate(Context) is a separate start path: it loads config, checks the network and
 * an optional APK update, and runs initEngine and addMainView only when the result is 1.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import androidx.multidex.MultiDex;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.conch.LayaConch5;
import layaair.game.config.config;

public class MainActivity extends Activity{

	//IMarket plug
	private IPlugin m_pgm = null;
	/**
	 * Runtime proxy handed to the engine before it is initialized.
	 */
	private IPluginRuntimeProxy m_proxy = null;
	//version manage
	public static final int AR_CHECK_UPDATE=1;
	public static SplashDialog mSplashDialog;
	
	/**
	 * Becomes true only at the end of initEngine, so lifecycle forwarding never reaches an engine
	 * that is not built.
	 */
	boolean isLoad=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		MultiDex.install(this);
		//全屏启动
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// These window settings come before initEngine calls setContentView, since
		// requestWindowFeature throws once content has been added.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		JSBridge.mMainActivity=this;
		//启动闪屏
		mSplashDialog = new SplashDialog(this);
		mSplashDialog.showSplash();


		// Order matters: initEngine sets the engine view as content, then addMainView adds the ad
		// overlay on top of it.
		initEngine();
		addMainView();


		AdSdkUtil.setActivity(this);

		hideBottomUIMenu();
		//初始化原生隐私
		AdSdkUtil.initPrivacyPolicy();
	}
	//隐藏底都虚拟栏
	protected void hideBottomUIMenu() {  
	    //隐藏虚拟按键，并且全屏
		if (AdSdkUtil.hasNavBar(this)) {
			// API 12 to 18 can only hide the navigation bar, while 19 and later use non-sticky
			// immersive mode, where bars swiped in stay until the flags are set again; lower
			// levels get nothing.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			{ // lower api
				View v = this.getWindow().getDecorView();
				v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				//for new api versions.
				View decorView = getWindow().getDecorView();
				int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE;
				decorView.setSystemUiVisibility(uiOptions);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
		}


	} 
	/**
	 * Builds the proxy and engine, swaps in MyDevID as the engine's device-ID source, and sets the
	 * options before game_plugin_init. The engine view then becomes the activity content.
	 */
	public void initEngine()
	{
		// 初始化游戏引擎
		m_proxy = new RuntimeProxy( this ); // 注意：继承IPluginRuntimeProxy接口
		m_pgm = new GameEngine( this );
		((LayaConch5)((GameEngine)m_pgm).mLayaGameEngine).m_pDevID=new MyDevID(this);
		m_pgm.game_plugin_set_runtime_proxy( m_proxy );
		m_pgm.game_plugin_set_option("localize", "true");
		m_pgm.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
		m_pgm.game_plugin_init( 3 );
		setContentView(m_pgm.game_plugin_get_view());	
		isLoad=true;
		
	}
	/**
	 * Returns true without checking when config disables the network check. Otherwise it needs an
	 * active network that is both available and connected.
	 */
	public boolean isOpenNetwork(Context context) {
		//config中的属性决定是否检查网络。
		if(!config.GetInstance().m_bCheckNetwork){
			return true;
		}
		
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connManager.getActiveNetworkInfo()==null)
			return false;
		if(!connManager.getActiveNetworkInfo().isAvailable()||!connManager.getActiveNetworkInfo().isConnected()){
			return false;
		}
		
		return true;
	}
	/*
	 * 调用系统的网络设置
	 */
	public void settingNetwork(final Context context, final int p_nType) {
		// Offers to open the wireless settings, using p_nType as the request code; answering no
		// finishes the activity. Touches outside the dialog do not dismiss it.
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
		b.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Intent intent = null;
					// 判断手机系统的版本 即API大于10 就是3.0或以上版本
					if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1)
						intent = new Intent(
								Settings.ACTION_WIRELESS_SETTINGS);
					else {
						intent = new Intent();
						ComponentName comp = new ComponentName(
								"com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					((Activity) context).startActivityForResult(intent,
							p_nType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		b.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				((Activity) context).finish();
			}
		});
		final AlertDialog dialog = b.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * With no network it shows the settings dialog and never calls callback. With
	 * IsHandleUpdateAPK absent or "0" it reports 1 at once; otherwise AutoUpdateAPK supplies the
	 * value.
	 */
	public void checkApkUpdate(Context context,final ValueCallback<Integer> callback){
		if(isOpenNetwork(context)){
			//检查config。控制不走checkUpdate
			if("0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK","0"))){
				Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
				callback.onReceiveValue(1);
			}else{
				Log.e("0", "==============Java流程 checkApkUpdate");
				new AutoUpdateAPK(context, new ValueCallback<Integer>() {
					@Override
					public void onReceiveValue(Integer value) {
						Log.e("", ">>>>>>>>>>>>>>>>>>");
						callback.onReceiveValue(value);
					}
				});
			}
	    }
	    else {
	    	settingNetwork(context,AR_CHECK_UPDATE);
	    }
	}
	public void checkApkUpdate(Context context){
		//先读取config
		InputStream is=getClass().getResourceAsStream("/assets/config.ini");
		config cfg=config.GetInstance();
		cfg.init(is);
		checkApkUpdate(context, new ValueCallback<Integer>() {
			@Override
			public void onReceiveValue(Integer value) {
				// The Integer is unboxed for this comparison; any value other than 1 finishes the
				// activity.
				if(value==1){
					initEngine();
					addMainView();
				}else{
					finish();
				}
			}
		});
	}
	public void addMainView(){
		// mainActivity must be set before initView, which inflates and adds the overlay through
		// it.
		AdSdkUtil.mainActivity = this;
		AdSdkUtil.initView();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Guards against a pause before initEngine has created m_pgm.
		if(isLoad)
			m_pgm.game_plugin_onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if(isLoad)
			m_pgm.game_plugin_onResume();
	}

	@Override  
	protected void onDestroy() {  
		super.onDestroy();
		if(isLoad)
			m_pgm.game_plugin_onDestory();
	}  

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}


	@Override
	public boolean onKeyDown(int p_keyCode, KeyEvent p_KeyEvent)
	{
		return super.onKeyDown(p_keyCode, p_KeyEvent);
	}
}
