/*
 * Screen for picking an alarm sound from two tabs, local music and system rings. It previews the
 * picked sound through AlarmService and hands the chosen RingModel back as a fragment result when
 * leaving. Both child lists share one SystemRingLoader through their own AlarmPresenter. Each list
 * reports when it has loaded; once both have, the current ring is preselected. Video previews draw
 * on a TextureView whose surface goes to the service once both the service and the texture exist.
 */
package online.melviza.music.player.local.player.alarm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.alarm.adapter.TabPagerAdapter;
import online.melviza.music.player.local.player.alarm.bean.RingModel;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.ActivityRingtoneBinding;
import online.melviza.music.player.local.player.service.AlarmService;
import online.melviza.music.player.local.player.service.AlarmServiceListener;
import online.melviza.music.player.local.player.theme.manager.ThemeManager;

public class RingActivity extends BaseFragment<ActivityRingtoneBinding> implements ServiceConnection,
        RingLocalFragment.OnEmptyListener, RingSystemFragment.DataChangedListener, AlarmServiceListener {

    /**
     * Parallel to fragments: index 0 is local and index 1 is system, which is also how the
     * KEY_PAGER page number is read.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * Path or URL of the alarm's current sound, taken from the arguments and matched against both
     * lists to preselect it.
     */
    private String ringPath = "";
    private int initialPage = 0;
    /**
     * Static so RingLocalFragment can set it when the user picks a new ring. It is reset to false
     * each time this screen's view is created.
     */
    public static boolean ringChanged;
    private RingLocalFragment localFragment;
    private RingSystemFragment systemFragment;
    /**
     * Set by the two child callbacks. Preselection runs only after both are true.
     */
    private boolean localReady, systemReady;
    private AlarmService alarmService;
    private SurfaceTexture surfaceTexture;
    private boolean serviceBound;

    public static RingActivity newInstance(String url, int initialPage) {
        RingActivity activity = new RingActivity();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_PATH", url);
        bundle.putInt("KEY_PAGER", initialPage);
        activity.setArguments(bundle);
        return activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments there is no ring path or page, so the screen closes itself.
        if (bundle == null) {
            pop();
            return;
        }
        ringPath = bundle.getString("KEY_PATH");
        initialPage = bundle.getInt("KEY_PAGER", 0);
        SystemRingLoader ringLoader = new SystemRingLoader(getAppContext());
        // Existing child fragments are reused when the child manager already holds them, so the
        // pager does not get duplicates.
        systemFragment = findChildFragment(RingSystemFragment.class);
        if (systemFragment == null) {
            systemFragment = RingSystemFragment.newInstance();
        }
        localFragment = findChildFragment(RingLocalFragment.class);
        if (localFragment == null) {
            localFragment = RingLocalFragment.newInstance();
        }
        fragments = new ArrayList<>();
        fragments.add(localFragment);
        fragments.add(systemFragment);
        titles.add(getString(R.string.ring_local_music));
        titles.add(getString(R.string.ring_system_music));
        binding.ringTab.setupWithViewPager(binding.ringViewPager);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        binding.ringViewPager.setAdapter(pagerAdapter);
        // The presenters are not stored here. RingLocalFragment calls its presenter in its own
        // onViewCreated, so the presenter must be set before then.
        new AlarmPresenter(localFragment, ringLoader);
        new AlarmPresenter(systemFragment, ringLoader);
        systemFragment.setDataChangedListener(this);
        localFragment.setListener(this);
        binding.ringViewPager.setCurrentItem(initialPage);
        Intent intent = new Intent(getAppContext(), AlarmService.class);
        // Stores whether the bind succeeded, so onDestroy unbinds only a live binding.
        serviceBound = getAppContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
        ringChanged = false;
        setupSurface();
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
    }

    /**
     * Resets the theme backgrounds while hidden and sets the background colour again when shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            ThemeManager.getInstance().resetBackgrounds();
        } else {
            ThemeManager.getInstance().setBlurRadius(ContextCompat.getColor(getAppContext(), R.color.colorBackground));
        }
    }

    private void setupSurface() {
        binding.alarmTexture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                RingActivity.this.surfaceTexture = surfaceTexture;
                attachSurface(surfaceTexture);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                RingActivity.this.surfaceTexture = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    private void attachSurface(SurfaceTexture surfaceTexture) {
        if (alarmService == null || surfaceTexture == null) {
            return;
        }
        alarmService.setSurface(new Surface(surfaceTexture));
    }

    @Override
    public boolean onBackPressedSupport() {
        RingModel ring = localFragment.getSelectedRing();
        if (ring == null) {
            ring = systemFragment.getSelectedRing();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_RING_MODEL", ring);
        setFragmentResult(-1, bundle);
        return super.onBackPressedSupport();
    }

    @Override
    public void onDataChanged() {
        systemReady = true;
        checkBothReady();
    }

    @Override
    public void onEmpty() {
        localReady = true;
        checkBothReady();
    }

    // Once both lists are loaded, select the current ring or else the first available one
    private void checkBothReady() {
        // Tries, in order: the local list by path, the system list by URL, the first local ring,
        // then the first system ring. It stops at the first success. onEmpty fires on every local
        // list update, so this can run more than once.
        if (!localReady || !systemReady) {
            return;
        }
        if (!localFragment.selectRingByPath(ringPath)) {
            if (!systemFragment.selectRingByUrl(ringPath)) {
                if (!localFragment.selectFirstRing()) {
                    if (systemFragment.selectFirstRing()) {
                        return;
                    } else {
                        return;
                    }
                }
                return;
            }
            return;
        }
    }

    /**
     * Does nothing before the service connects. isVideo shows or hides the texture, and isRing
     * chooses playRing over playMusic.
     */
    public void playRingtone(boolean isRing, String url, boolean isVideo) {
        if (alarmService == null) {
            return;
        }
        binding.alarmTexture.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        if (isRing) {
            alarmService.playRing(url);
            return;
        }
        alarmService.playMusic(url);
    }

    /**
     * Only registers the listener and the surface; no sound plays until the user picks a ring.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service instanceof AlarmService.AlarmServiceBinder) {
            alarmService = ((AlarmService.AlarmServiceBinder) service).getService();
            alarmService.setListener(this);
            attachSurface(surfaceTexture);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        alarmService = null;
    }

    /**
     * Stops any preview and detaches the listener before unbinding. serviceBound is cleared first
     * so the unbind happens only once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alarmService != null) {
            alarmService.stopPlayback();
            alarmService.setListener(null);
        }
        if (serviceBound) {
            serviceBound = false;
            getAppContext().unbindService(this);
        }
    }

    /**
     * The service asks for its output surface again; it gets the texture last reported by the
     * listener, if any.
     */
    @Override
    public void onSurfaceRequired() {
        attachSurface(surfaceTexture);
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onError() {

    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ring;
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }
}
