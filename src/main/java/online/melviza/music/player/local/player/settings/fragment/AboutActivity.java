/*
 * The About screen, built as a fragment. It shows the app version and an update badge, and each
 * row routes to a store page, a share sheet, a social page, the privacy policy or a logo handler.
 * onViewCreated passes the background colour to ThemeManager.setBlurRadius, and onDestroy calls
 * resetBackgrounds, so these two calls are a pair. The fragment itself is the click listener for
 * every row, and onClick switches on the tapped view's id. Only the update, rating and share
 * actions record analytics events.
 */
package online.melviza.music.player.local.player.settings.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import free.music.offline.business.stats.AnalyticsHelper;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.ActivityAboutBinding;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.detector.MotionDetector;
import online.melviza.music.player.local.player.theme.manager.ThemeManager;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.DeviceUtils;
import online.melviza.music.player.local.player.util.ShareUtils;

/**
 * Screen displaying information about the app
 */
public class AboutActivity extends BaseFragment<ActivityAboutBinding> implements View.OnClickListener {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ThemeManager.getInstance().setBlurRadius(ContextCompat.getColor(getAppContext(), R.color.colorBackground));
        initViews();
    }

    private void initViews() {
        binding.versionText.setText(getString(R.string.settings_version_name, DeviceUtils.getAppVersion()));
        // The badge and the update action both read DataManager.isUpdateAvailable. When both see
        // the same state, the badge is visible exactly when a tap opens the store instead of
        // showing a toast.
        binding.newText.setVisibility(DataManager.isUpdateAvailable(getAppContext()) ? View.VISIBLE : View.GONE);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });
        binding.updateLayout.setOnClickListener(this);
        binding.scoreLayout.setOnClickListener(this);
        binding.shareLayout.setOnClickListener(this);
        binding.facebookLayout.setOnClickListener(this);
        binding.privacyLayout.setOnClickListener(this);
        binding.logoImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update:
                AnalyticsHelper.trackKeyValue(getAppContext(), "关于", "点击入口", "更新");
                if (DataManager.isUpdateAvailable(getAppContext())) {
                    ActivityNavigator.openPlayStore(getActivity(), DataManager.getPackageName(getAppContext()));
                } else {
                    Toast.makeText(getAppContext(), R.string.already_new, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.score:

                // Opens the store's web details page for this package. If startActivity throws,
                // for example because no activity accepts the intent, a toast asks the user to
                // install the store app. The rating event is recorded only when the launch
                // succeeds, and MotionDetector is stopped in both cases.
                try {
                    Intent i2 = new Intent(Intent.ACTION_VIEW);
                    Uri uri2 = Uri.parse("https://play.google.com/store/apps/" + "details?id=" + getAppContext().getPackageName());
                    i2.setData(uri2);
                    startActivity(i2);
                    AnalyticsHelper.trackKeyValue(getAppContext(), "关于", "点击入口", "评分");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getAppContext(), R.string.pleaseInstallGP, Toast.LENGTH_LONG).show();
                }
                MotionDetector.getInstance().stop();
                break;
            case R.id.share:
                // The share text is the share_content string with a fixed install link filled in.
                // The event is recorded after the share call returns.
                ShareUtils.share(getActivity(), getString(R.string.share_content, "https://app.appsflyer.com/online.offline.music.player.free.music?pid=inappshare"));
                AnalyticsHelper.trackKeyValue(getAppContext(), "关于", "点击入口", "分享");
                break;
            case R.id.facebook:
                ActivityNavigator.openFacebookPage(getActivity(), "YOUR_FACEBOOK_PAGE_ID");
                break;
            case R.id.privacy:
                ActivityNavigator.openUri(getActivity(), Uri.parse("http://www.player.example/static/privacy_policy/PrivacyPolicy04Music0614.html"));
                break;
            case R.id.iv_logo:
                // A logo tap only sets a state on MotionDetector and records no analytics.
                MotionDetector.getInstance().setState(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Reverses the ThemeManager change made in onViewCreated, which is why these two calls
        // need to stay paired.
        super.onDestroy();
        ThemeManager.getInstance().resetBackgrounds();
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }
}
