/*
 * Splash screen that starts the update, push and share SDKs and then fires three independent
 * server requests: station config, version info and the start call. The start callback refreshes
 * the cached station and splash ad. When the station is reported offline, it routes straight to
 * AdActivity or WalkActivity. Otherwise the screen waits two seconds, and toNext picks the guide,
 * AdActivity, WalkActivity or MainActivity. The start callback, sleep and toNext share the fields
 * isOfflineZhan and advertPic.
 */
package com.eldetec.huiben.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import com.igexin.sdk.PushManager;
import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.http.ResultCallBack;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.huiben.MainActivity;
import com.eldetec.huiben.R;
import com.eldetec.huiben.bo.HomeBo;
import com.eldetec.huiben.bo.MainBo;
import com.eldetec.huiben.bo.NewResultCallBack;
import com.eldetec.huiben.bo.UserBo;
import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.cache.VersionChache;
import com.eldetec.huiben.control.setting.GuideActivity;
import com.eldetec.huiben.control.setting.WalkActivity;
import com.eldetec.huiben.entity.InitEntity;
import com.eldetec.huiben.entity.MengJson;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.entity.Version;
import com.qihoo.updatesdk.lib.UpdateHelper;

public class WelcomeActivity extends BaseActivity {

	/**
	 * Stays "n" unless the start response arrives while a station is cached. sleep only navigates
	 * when it is exactly "n".
	 */
	private String isOfflineZhan = "n";
	private String advertPic;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UpdateHelper.getInstance().init(mActivity, getResources().getColor(R.color.colorRed));
		UpdateHelper.getInstance().setDebugMode(true);
		PushManager.getInstance().initialize(mActivity);
		ShareSDK.initSDK(mActivity);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);
		// Cleared before start() runs so an ad from an earlier launch is not reused. start stores
		// it again only when the new response carries a non-empty advertPic.
		StringCache.remove("SPLASH_IMAGE");
		// The three requests run asynchronously with no ordering between their callbacks. Only the
		// start callback drives navigation.
		queryStation();
		getInit();
		start();
	}

	private void getInit() {
		HomeBo.getInit(new ResultCallBack() {
			@Override
			public void onSuccess(int what, Result result) {
				// Only a successful result is cached. On failure the previously cached Version
				// stays in place.
				if(result.isSuccess()) {
					Version version = result.getObj(Version.class);
					VersionChache.putVersion(version);
				}else {
					result.printErrorMsg();
				}
			}
		});
	}

	/**
	 * 接口初始化
	 */
	private void start() {
		UserBo.start(new NewResultCallBack(){
			@Override
			public void onResultSuccess(int what,Result result) {
				if(result.isSuccess()) {
					InitEntity initEntity = result.getObj(InitEntity.class);
					// The offline flag and station refresh are applied only when a station is
					// already cached. With none cached, isOfflineZhan stays "n" and the normal
					// delayed flow follows.
					if(StationCache.getStation()!=null) {
						isOfflineZhan = initEntity.getIsOfflineZhan();
						StationCache.putStation(result.getObj(Station.class));
						PrintUtil.log("更新站点成功："+StationCache.getStation());
					}

					advertPic = initEntity.getAdvertPic();
					if(!TextUtils.isEmpty(advertPic)&&(!"".equals(advertPic))){
						StringCache.put("SPLASH_IMAGE",advertPic);
					}
					// The offline case drops the cached user and station. The finish and return
					// skip sleep, so toNext never runs on this path.
					if("y".equals(isOfflineZhan)){
						Intent intent = new Intent();
						UserCache.clean();
						StationCache.clean();
						intent.putExtra("WHERE","WELCOME");
						intent.putExtra("ISOFFLINEZHAN", isOfflineZhan);
						if(!TextUtils.isEmpty(advertPic)&&(!"".equals(advertPic))){
							intent.setClass(mActivity, AdActivity.class);
						}else {
							intent.setClass(mActivity, WalkActivity.class);
						}
						startActivity(intent);
						finish();
						return;
					}
				}
				// Reached both on a failed result and on a normal, not-offline success.
				sleep();
			}
		});
	}

	private void queryStation() {
		// Read before the request so the callback compares the server version with the one cached
		// at launch.
		final String version = StringCache.get("STATION_VERSION");
		MainBo.getStationJson(new NewResultCallBack() {
			@Override
			public void onResultSuccess(int what, Result result) {
				MengJson mengJson = JSONUtil.getObj(result.getJson(),MengJson.class);
				if(mengJson!=null){
					if("0".equals(mengJson.getRetCode())){
						PrintUtil.log("更新配置信息成功:"+mengJson.getData());
						//操作成功
						if(!mengJson.getVersion().equals(version)){
							StringCache.put("STATION_JSON", mengJson.getData());
							StringCache.put("STATION_VERSION",mengJson.getVersion());
						}
					}else{
						//命令操作失败
						PrintUtil.log("更新配置信息失败");
					}
				}
			}
		});
	}

	private void sleep() {
		// The Handler is created on the main thread, so run executes there after 2000 ms. If the
		// offline branch has already finished the activity, isOfflineZhan is "y" and nothing
		// happens; nor does anything once the user has left with Back.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if("n".equals(isOfflineZhan) && !isFinishing()) {
					toNext();
				}
			}
		}, 2000);
	}

	private void toNext() {
		String isFirst = StringCache.get("ISFIRST");
		Station station = StationCache.getStation();
		Intent intent = new Intent();
		// The first-launch check comes before the station check. With ISFIRST unset, the guide
		// shows even if a station is cached, and ISFIRST becomes "1" so later launches skip it.
		if(!"1".equals(isFirst)) {
			intent.putExtra("WHERE", "WELCOME");
			intent.setClass(mActivity, GuideActivity.class);
			StringCache.put("ISFIRST","1");
		}else if(station == null) {
			intent.putExtra("WHERE","WELCOME");
			if(!TextUtils.isEmpty(advertPic)&&(!"".equals(advertPic))){
				intent.setClass(mActivity,AdActivity.class);
			}else {
				intent.setClass(mActivity,WalkActivity.class);
			}
		}else {
			// Returning user with a cached station: the ad if present, otherwise MainActivity
			// directly. No WHERE extra is set on this path.
			if(!TextUtils.isEmpty(advertPic)&&(!"".equals(advertPic))){
				intent.setClass(mActivity,AdActivity.class);
			}else {
				intent.setClass(mActivity, MainActivity.class);
			}
		}
		startActivity(intent);
		finish();
	}
}
