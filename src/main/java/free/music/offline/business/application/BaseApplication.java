/*
 * Base Android application: onCreate sets up logging with the subclass's channel, then
 * preferences, then the event bus. Downloader, crash report and analytics setup are protected
 * helpers that run only when a subclass calls them. getDownloaderConfig returns one
 * HttpProxyCacheServer per application, built on the first call from createDownloaderConfig and
 * the subclass's cache directory.
 */
package free.music.offline.business.application;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.danikula.videocache.HttpProxyCacheServer;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.bugly.crashreport.CrashReport;

import free.music.offline.business.config.PreferenceUtils;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.common.event.BusConfig;
import free.music.offline.common.event.EventBusManager;
import free.music.offline.logging.Logger;

import java.io.File;
import java.net.Proxy;

public abstract class BaseApplication extends MultiDexApplication {
	protected HttpProxyCacheServer downloaderConfig;

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.init(getChannel());
		// Must run before any PreferenceUtils.getPreferences call, because that method reads the
		// context stored here.
		PreferenceUtils.init(this);
		initEventBus();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public abstract String getChannel();
	
	protected void initDownloader() {
	    FileDownloadLog.NEED_LOG = false;
		// Limits the downloader to 3 network threads; each connection uses 15000 ms read and
		// connect timeouts and connects directly, ignoring any system proxy.
		FileDownloader.setupOnApplicationOnCreate(this)
				.maxNetworkThreadCount(3)
				.connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
						.readTimeout(15000)
						.connectTimeout(15000)
						.proxy(Proxy.NO_PROXY))
				)
				.commit();
	}
	protected void initCrashReport(String buglyAppId) {
		// The false argument is the crash report SDK's debug flag.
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
	
	public static HttpProxyCacheServer getDownloaderConfig(Context context) {
		// The application context must be a BaseApplication, or the cast throws
		// ClassCastException; the server is built on the first call and the same object is
		// returned afterwards.
		BaseApplication application = (BaseApplication) context.getApplicationContext();
		if (application.downloaderConfig == null) {
			application.downloaderConfig = application.createDownloaderConfig();
			return application.downloaderConfig;
		} else {
			return application.downloaderConfig;
		}
	}

	protected HttpProxyCacheServer createDownloaderConfig() {
		// The cap is 2L * 1024 * 1024 * 1024 = 2,147,483,648 bytes (2 GiB); the long literals keep
		// the product from overflowing int.
		return new HttpProxyCacheServer.Builder(this)
				.cacheDirectory(getMusicCacheDir())
				.maxCacheSize(2L * 1024L * 1024L * 1024L)
				.build();
	}

	public abstract File getMusicCacheDir();
}
