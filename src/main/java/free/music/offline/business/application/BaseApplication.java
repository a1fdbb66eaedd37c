package free.music.offline.business.application;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.c.a.f_2;
import com.file.downloader.a.c_2;
import com.file.downloader.h.d_2;
import com.file.downloader.r;
import com.tencent.bugly.crashreport.CrashReport;

import free.music.offline.business.config.PreferenceUtils;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.common.event.BusConfig;
import free.music.offline.common.event.EventBusManager;
import free.music.offline.logging.Logger;

import java.io.File;
import java.net.Proxy;

public abstract class BaseApplication extends MultiDexApplication {
	protected f_2 downloaderConfig;

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.init(getChannel());
		PreferenceUtils.init(this);
		initEventBus();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public abstract String getChannel();
	
	protected void initDownloader() {
	    d_2.a = false;
		r.a(this)
				.a(3)
				.a(new c_2.b_2(new c_2.a_2()
						.b(15000)
						.a(15000)
						.a(Proxy.NO_PROXY))
				)
				.a();
	}
	protected void initCrashReport(String buglyAppId) {
		CrashReport.initCrashReport(getApplicationContext(), buglyAppId, false);
	}
	//init eventBus
	private void initEventBus() {
		BusConfig config = new BusConfig();
		config.setDebug(false);
		EventBusManager.getInstance().initialize(config);
	}

	protected void trackEvent(String value1, String value2) {
		AnalyticsHelper.initUmeng(this, value1, value2);
	}
	
	public static f_2 getDownloaderConfig(Context context) {
		BaseApplication application = (BaseApplication) context.getApplicationContext();
		if (application.downloaderConfig == null) {
			application.downloaderConfig = application.createDownloaderConfig();
			return application.downloaderConfig;
		} else {
			return application.downloaderConfig;
		}
	}

	protected f_2 createDownloaderConfig() {
		return new f_2.a_2(this)
				.a(getMusicCacheDir())
				.a(2L * 1024L * 1024L * 1024L)
				.a();
	}

	public abstract File getMusicCacheDir();
}
