/*
 * Shows and edits the audio effects held by playService: five equalizer bands drawn both as seek
 * bars and as a line chart, preset tabs, bass boost and virtualizer dials, the music stream
 * volume, reverb preset radio buttons, and one on/off switch for all of them. When the fragment's
 * activity is created it asks for the record audio permission, and the results come back through
 * EqualizerPermissions to onPermissionGranted or to the two dialog methods. The views are built
 * only when onServiceReady runs initChart, which fills bandLevels and the chart and then calls
 * initControls to wire every control. bandLevels is shared by the chart, the seek bars and onStop.
 * onStop writes the current effect state as JSON into AppPrefs.
 */
package online.melviza.music.player.local.player.equalizer;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.PresetReverb;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.db.chart.model.LineSet;
import com.google.gson.GsonBuilder;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.logging.Logger;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseActivity;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.binding.EqualizerBinding;
import online.melviza.music.player.local.player.equalizer.model.EqualizerSettings;
import online.melviza.music.player.local.player.theme.manager.ThemeManager;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.widget.CircleSeekBar;

public class EqualizerActivity extends BasePlayerFragment<EqualizerBinding> implements SeekBar.OnSeekBarChangeListener {
    /**
     * Line data for the chart, with one point per band in band order; initChart creates it, and
     * the preset tab listener and onProgressChanged refresh it from bandLevels.
     */
    private LineSet chart;
    /**
     * Current level of each of the five bands as read back from playService. It feeds the seek
     * bars, the chart and the saved settings.
     */
    private float[] bandLevels;
    /**
     * True while tab 0 ("custom") is the selected tab. onStop uses it to save preset position 0
     * instead of the equalizer's current preset.
     */
    private boolean customTabSelected = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clears a stored recommendation flag and records an analytics event each time the screen
        // is created.
        super.onCreate(savedInstanceState);
        AppPrefs.putBoolean3("QUIT_RECOMMEND_EQUALIZER", false);
        AnalyticsHelper.trackKeyValue(getAppContext(), "均衡器", "点击入口", "均衡器使用次数");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the blur colour to the background colour; onDestroy undoes this with
        // resetBackgrounds.
        ThemeManager.getInstance().setBlurRadius(ContextCompat.getColor(getAppContext(), R.color.background_color));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The runnable asks for RECORD_AUDIO through EqualizerPermissions. The returned flag is
        // stored on the activity so it knows whether a permission dialog is being shown.
        boolean isNotShowDialog = PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
            @Override
            public void run() {
                EqualizerPermissions.requestRecordAudio(EqualizerActivity.this);
            }
        }, Manifest.permission.RECORD_AUDIO);
        PermissionUtils.setActivityPermissionFlag(getActivity(), isNotShowDialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the request code and grant results to EqualizerPermissions, which decides which of
        // the callbacks below to call.
        EqualizerPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Called when the record audio permission is held or granted. It clears the activity's
     * permission flag and turns the switch on.
     */
    public void onPermissionGranted() {
        // Clears the flag first so the activity no longer treats a permission dialog as showing.
        // The switch is checked only if the view binding still exists, because the grant can
        // arrive after the views are gone.
        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
        if (binding != null && binding.equalizerOnOffSwitch != null) {
            binding.equalizerOnOffSwitch.setChecked(true);
        }
    }

    public void showPermissionRetryDialog() {
        // The click listener gives up: it clears the permission flag and turns the switch off. The
        // result callback asks for the permission again and stores the new dialog flag, as
        // onActivityCreated does.
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                        binding.equalizerOnOffSwitch.setChecked(false);
                    }
                }, new DialogHelper.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        boolean isNotShowDialog = PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                EqualizerPermissions.requestRecordAudio(EqualizerActivity.this);
                            }
                        }, Manifest.permission.RECORD_AUDIO);
                        PermissionUtils.setActivityPermissionFlag(getActivity(), isNotShowDialog);
                    }
                },
                R.string.permission_dialog_radio);
    }


    public void showEqualizerDisableDialog() {
        // Offers the app settings screen, where the permission can still be granted. The click
        // listener turns the switch off, and both paths clear the permission flag.
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        binding.equalizerOnOffSwitch.setChecked(false);
                        PermissionUtils.setActivityPermissionFlag(getActivity(), false);

                    }
                }, new DialogHelper.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                        ActivityNavigator.openAppSettings();
                    }
                },
                R.string.permission_dialog_radio);
    }

    /**
     * Reads all five band levels from playService, then calls initControls. The controls can
     * therefore assume that chart and bandLevels exist.
     */
    private void initChart() {
        chart = new LineSet();

        bandLevels = new float[5];

        for (int i = 0; i < 5; i++) {
            int level = playService.getBandLevel(i);
            StringBuffer sb = new StringBuffer();
            // The centre frequency is divided by 1000 for the chart label, so a value of 60000
            // becomes the point label "60HZ". The x labels are hidden later by setXLabels(NONE),
            // so these labels only act as keys.
            int freq = (playService.getBandCenterFreq(i)) / 1000;
            if (freq > 1000) {
                sb.append(freq / 1000).append("KHZ");
            } else {
                sb.append(freq).append("HZ");
            }
            chart.addPoint((playService.getBandCenterFreq(i) / 1000) + "HZ", level);
            bandLevels[i] = level;
        }

        chart.setColor(getResources().getColor(R.color.char_line)).setThickness(8f).setSmooth(false);
        initControls();
    }

    private void initControls() {

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });

        // The switch is set from the saved settings before its listener is attached, so restoring
        // the state does not run the enable calls below.
        EqualizerSettings settings = playService.getSettings();
        // Enable/Disable switch
        if (settings != null) {
            binding.equalizerOnOffSwitch.setChecked(settings.getEqualizerEnabled());
        }

        binding.equalizerOnOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on without the permission starts the request and records the dialog
                // state on a BaseActivity host. It does not stop the effects from being enabled
                // below.
                if (isChecked && !PermissionUtils.hasPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    boolean isNotShowDialog = PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            EqualizerPermissions.requestRecordAudio(EqualizerActivity.this);
                        }
                    }, Manifest.permission.RECORD_AUDIO);

                    FragmentActivity activity = getActivity();
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).setDialogShown(isNotShowDialog);
                    }
                }

                // One switch drives all four effects and the stored enabled flag together, so they
                // always share the same on/off state.
                playService.getSettings().setEqualizerEnabled(isChecked);
                playService.setVirtualizerEnabled(isChecked);
                playService.setBassBoostEnabled(isChecked);
                playService.setEqualizerEnabled(isChecked);
                playService.setReverbEnabled(isChecked);
                // disableMock is an overlay shown while the effects are off, covering the
                // controls.
                binding.disableMock.setVisibility(isChecked ? View.GONE : View.VISIBLE);



            }
        });
        // Matches the overlay to the restored switch state, because the listener above only runs
        // on later changes.
        binding.disableMock.setVisibility(binding.equalizerOnOffSwitch.isChecked() ? View.GONE : View.VISIBLE);
        binding.equalizerTypeTabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        binding.equalizerTypeTabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        int padding = (int) getResources().getDimension(R.dimen.common_size_4dp);

        // Tab 0 is always the custom tab, and its tag is its RadioButton. Preset tabs follow, so
        // tab position p stands for equalizer preset p - 1. The onTabSelected listener and onStop
        // depend on this offset.
        ViewGroup customView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.equalizer_tab, null, false);
        RadioButton customRb = (RadioButton) customView.findViewById(R.id.tab_rb);
        customRb.setText(getResources().getString(R.string.custom));
        binding.equalizerTypeTabs.addTab(binding.equalizerTypeTabs.newTab().setCustomView(customView).setTag(customRb));
        // The parent is the tab's own view once addTab has attached the custom view. Its
        // background is removed and it gets extra left padding, because it is the first tab.
        ViewGroup customParent = (ViewGroup) customView.getParent();
        if (customParent != null) {
            customParent.setPadding(padding * 3, 0, padding, 0);
            customParent.setBackground(null);
        }

        // Preset tabs are added only when playService.equalizer exists. A RuntimeException from
        // the effect is logged and leaves whatever tabs were already added.
        try {
            if (playService.equalizer != null) {
                for (short i = 0; i < playService.equalizer.getNumberOfPresets(); ++i) {


                    ViewGroup customView1 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.equalizer_tab, null, false);
                    RadioButton customRb1 = (RadioButton) customView1.findViewById(R.id.tab_rb);
                    customRb1.setText(playService.equalizer.getPresetName(i));
                    binding.equalizerTypeTabs.addTab(binding.equalizerTypeTabs.newTab().setCustomView(customView1).setTag(customRb1));
                    ViewGroup customParent1 = (ViewGroup) customView1.getParent();
                    if (customParent1 != null) {
                        customParent1.setPadding(padding, 0, padding, 0);
                        customParent1.setBackground(null);
                    }
                }

            }
        }catch (RuntimeException e){
            e.printStackTrace();
        }
        binding.equalizerTypeTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int position = tab.getPosition();

                // Selecting a preset tab applies preset position - 1 and reads the five levels
                // back. For example, tab 3 applies preset 2. The seek bars and chart are redrawn
                // from those levels, and updateBandSeekBars detaches its listener, so this does
                // not bounce back to the custom tab.
                if (position != 0) {
                    try {
                        if (playService.equalizer != null) {
                            playService.equalizer.usePreset((short) (position - 1));

                            // get the new levels and set them to the sliders
                            for (short i = 0; i < 5; i++) {
                                bandLevels[i] = playService.getBandLevel(i);
                            }
                            int equalizerRange = playService.getMaxLevel() - playService.getMinLevel();
                            updateBandSeekBars(equalizerRange, bandLevels);
                            chart.updateValues(bandLevels);
                            binding.lineChart.notifyDataUpdate();

                        }
                    }catch (RuntimeException e){
                        e.printStackTrace();
                    }
                    customTabSelected = false;
                } else {
                    customTabSelected = true;

                }
                // Each tab's RadioButton is checked or unchecked to follow the tab's selection,
                // which gives the radio-style look.
                Object tag = tab.getTag();
                if (tag != null) {
                    ((RadioButton) tag).setChecked(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Object tag = tab.getTag();
                if (tag != null) {
                    ((RadioButton) tag).setChecked(false);
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                int position = tab.getPosition();
                // Reselecting a tab only updates the custom flag and the radio state. It does not
                // reapply a preset.
                customTabSelected = position == 0;
                Object tag = tab.getTag();
                if (tag != null) {
                    ((RadioButton) tag).setChecked(true);
                }
            }
        });
        // Restores the saved tab. The bound check skips positions that don't exist, such as a
        // saved preset tab when no presets were added. Selection is posted 100 ms later so that
        // the tab strip has been laid out and has a width before scrollToTab scrolls it.
        final short presetPosition = playService.getSettings().getPresetPosition();
        if (presetPosition < binding.equalizerTypeTabs.getTabCount()) {
            binding.equalizerTypeTabs.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToTab((int) presetPosition);
                }
            }, 100);


        }


        binding.lineChart.setXAxis(false);
        binding.lineChart.setYAxis(false);
        binding.lineChart.setXLabels(com.db.chart.renderer.AxisRenderer.LabelPosition.NONE);
        binding.lineChart.setYLabels(com.db.chart.renderer.AxisRenderer.LabelPosition.OUTSIDE);
        binding.lineChart.setFontSize((int) getResources().getDimension(R.dimen.char_font_size));
        binding.lineChart.setBorderSpacing((int)getResources().getDimension(R.dimen.common_size_8dp));
        int min = playService.getMinLevel();
        int max = playService.getMaxLevel();
        // Axis bounds are set only for a proper range. If min equals max, the chart's own bounds
        // are used.
        if(min < max)
            binding.lineChart.setAxisBorderValues(min, max);
        binding.lineChart.setLabelsColor(getResources().getColor(R.color.white_30p_color));
        // The edge labels show the level divided by 100. For example, a max level of 1500 is shown
        // as "15".
        binding.chartMaxText.setText(String.valueOf(playService.getMaxLevel()/100));
        binding.chartMinText.setText(String.valueOf(playService.getMinLevel()/100));
        binding.lineChart.addData(chart);
        binding.lineChart.show();



        // Initialize equalizer bands
        updateBandSeekBars(playService.getMaxLevel() - playService.getMinLevel(), bandLevels);


        // Both dials run from 0 to 1000, and their value goes straight to the bass boost or
        // virtualizer strength.
        binding.stressBar.setMaxProcess(1000);
        binding.stressBar.setCurProcess(playService.getBassBoostStrength());
        binding.stressBar.setOnSeekBarChangeListener(new CircleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(CircleSeekBar seekBar, int brightness) {
                playService.setBassBoostStrength(brightness);
            }
        });

        binding.reverbPresetBar.setMaxProcess(1000);
        binding.reverbPresetBar.setCurProcess(playService.getVirtualizerStrength());
        binding.reverbPresetBar.setOnSeekBarChangeListener(new CircleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(CircleSeekBar seekBar, int brightness) {
                playService.setVirtualizerStrength(brightness);

            }
        });
        // The volume bar works in hundredths of a volume step so it moves smoothly. With a stream
        // maximum of 15, the bar maximum is 1500, and progress 1049 sets volume 10 by integer
        // division. FLAG_SHOW_UI shows the system volume panel on each change.
        final AudioManager audioManager = (AudioManager) getAppContext().getSystemService(Context.AUDIO_SERVICE);
        int max1 = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        binding.volumeSeekBar.setMax(max1*100);
        binding.volumeSeekBar.setProgress(current*100);
        binding.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress/100, AudioManager.FLAG_SHOW_UI);
                Logger.debug(EqualizerService.TAG, "设置音量：" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Set up the reverb preset if it is supported
        if (playService.presetReverb != null) {
            try {
                switch (playService.presetReverb.getPreset()) {
                    case PresetReverb.PRESET_NONE:
                        binding.radioGroupOne.check(R.id.rb_shut_down);
                        break;
                    case PresetReverb.PRESET_SMALLROOM:
                        binding.radioGroupTwo.check(R.id.rb_small_room);
                        break;
                    case PresetReverb.PRESET_MEDIUMROOM:
                        binding.radioGroupOne.check(R.id.rb_medium_room);
                        break;
                    case PresetReverb.PRESET_LARGEROOM:
                        binding.radioGroupTwo.check(R.id.rb_large_room);
                        break;
                    case PresetReverb.PRESET_MEDIUMHALL:
                        binding.radioGroupOne.check(R.id.rb_medium_center_hall);
                        break;
                    case PresetReverb.PRESET_LARGEHALL:
                        binding.radioGroupTwo.check(R.id.rb_large_center_hall);
                        break;
                }
            }catch (RuntimeException e){
                e.printStackTrace();
            }
            binding. radioGroupOne.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // A choice in this group applies its preset and then clears the other group,
                    // so only one button is checked across both. clearCheck calls the other
                    // group's listener with -1, which matches no case, so checkedRb stays false
                    // there and the clearing stops after one step.
                    boolean checkedRb = false;
                    try {
                        switch (checkedId) {
                            case R.id.rb_shut_down:
                                checkedRb = binding.rbShutDown.isChecked();
                                if (checkedRb) {
                                    playService.presetReverb.setPreset(PresetReverb.PRESET_NONE);
                                }
                                break;
                            case R.id.rb_medium_room:
                                checkedRb = binding.rbMediumRoom.isChecked();
                                if (checkedRb) {
                                    playService.presetReverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
                                }
                                break;
                            case R.id.rb_medium_center_hall:
                                checkedRb = binding. rbMediumCenterHall.isChecked();
                                if (checkedRb) {
                                    playService.presetReverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
                                }
                                break;
                        }
                    }catch (RuntimeException e){
                        e.printStackTrace();
                    }
                    if(checkedRb) {
                        binding.radioGroupTwo.clearCheck();
                    }

                }
            });

            binding. radioGroupTwo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Mirrors the first group: small room, large room and large hall set their
                    // presets and clear radioGroupOne. The -1 from being cleared changes nothing.
                    boolean checkedRb = false;
                    try {
                        if (checkedId == R.id.rb_small_room) {
                            checkedRb = binding. rbSmallRoom.isChecked();
                            if (checkedRb) {
                                playService.presetReverb.setPreset(PresetReverb.PRESET_SMALLROOM);
                            }
                        } else {
                            switch (checkedId) {
                                case R.id.rb_large_room:
                                    checkedRb = binding.rbLargeRoom.isChecked();
                                    if (checkedRb) {
                                        playService.presetReverb.setPreset(PresetReverb.PRESET_LARGEROOM);
                                    }
                                    break;
                                case R.id.rb_large_center_hall:
                                    checkedRb = binding.rbLargeCenterHall.isChecked();
                                    if (checkedRb) {
                                        playService.presetReverb.setPreset(PresetReverb.PRESET_LARGEHALL);
                                    }
                                    break;
                            }
                        }
                    }catch (RuntimeException e){
                        e.printStackTrace();
                    }
                    if(checkedRb) {
                        binding. radioGroupOne.clearCheck();
                    }
                }
            });

        }
    }

    /**
     * Scrolling to the strip's full width before select brings later tabs into view. The caller
     * has already checked that presetPosition is below the tab count.
     */
    private void scrollToTab(final int presetPosition) {
        binding.equalizerTypeTabs.setScrollX(binding.equalizerTypeTabs.getWidth());
        TabLayout.Tab tab = binding.equalizerTypeTabs.getTabAt(presetPosition);
        tab.select();

    }

    /**
     * Sets up the equalizer seek bars with the given values
     *
     * @param equalizerRange - difference between minimum and maximum levels
     * @param values         - equalizer values to set up
     */
    private void updateBandSeekBars(int equalizerRange, float[] values) {

        SeekBar bar;

        // Assumes exactly five bands, matched in order to seekBar1 to seekBar5.
        for (int i = 0; i < 5; i++) {
            bar = null;

            switch (i) {
                case 0:
                    bar = binding.seekBar1;
                    break;
                case 1:
                    bar = binding.seekBar2;
                    break;
                case 2:
                    bar = binding.seekBar3;
                    break;
                case 3:
                    bar = binding.seekBar4;
                    break;
                case 4:
                    bar = binding.seekBar5;
            }

            if (bar != null) {
                // The listener is detached while max and progress are set. Otherwise
                // onProgressChanged would fire, select the custom tab and write the levels back to
                // the equalizer. For example, level 300 with minimum -1500 gives progress 1800.
                bar.setOnSeekBarChangeListener(null);
                bar.setMax(equalizerRange);
                bar.setProgress((int) (values[i] - playService.getMinLevel()));
                bar.setOnSeekBarChangeListener(this);
            }
        }
    }

    @Override
    protected void onServiceReady() {
        // All view setup waits for this callback, because initChart and initControls read
        // playService throughout.
        initChart();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any band change, even from a setProgress made elsewhere while the listener is attached,
        // switches to the custom tab. This sets customTabSelected through the tab listener.
        binding.equalizerTypeTabs.getTabAt(0).select();
        int band = 0;
        // Turns bar progress back into a level by adding the minimum. For example, progress 1800
        // with minimum -1500 gives 300.
        int bandLevel = progress + playService.getMinLevel();

        switch (seekBar.getId()) {
            case R.id.seekBar1:
                band = 0;
                break;
            case R.id.seekBar2:
                band = 1;
                break;
            case R.id.seekBar3:
                band = 2;
                break;
            case R.id.seekBar4:
                band = 3;
                break;
            case R.id.seekBar5:
                band = 4;
                break;
        }

        if (playService.equalizer != null) {
            playService.setBandLevel(band, bandLevel);
            // The level stored for the chart and for saving is the value read back from
            // playService after setting it, not the raw bar value.
            bandLevels[band] = playService.getBandLevel((short) band);
            chart.updateValues(bandLevels);
            binding.lineChart.notifyDataUpdate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStop() {
        super.onStop();

        // Saves only when the service is bound. Every value is read from playService or the views
        // at this moment.
        if (playService != null) {
            // Save equalizer settings
            EqualizerSettings settings = playService.getSettings();
            settings.setEqualizerEnabled(binding.equalizerOnOffSwitch.isChecked());
            if (customTabSelected) {
                settings.setPresetPosition((short) 0);
            } else {
                try {
                    short preset = playService.equalizer.getCurrentPreset();
                    // Stores the preset as a tab position, which is the preset plus one. For
                    // example, preset 2 is saved as 3. A current preset of -1, or an exception,
                    // saves position 1, the first preset tab.
                    settings.setPresetPosition((short) (preset == -1 ? 1 : preset + 1));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    settings.setPresetPosition((short) 1);
                }
            }

            // An effect that is missing saves strength 0, and a missing reverb saves PRESET_NONE,
            // so the JSON always has a value for each field.
            settings.setBassStrength((short) (playService.bassBoost == null ? 0 : playService.getBassBoostStrength()));


            try {
                settings.setReverbPreset(playService.presetReverb == null ? PresetReverb.PRESET_NONE : playService.presetReverb.getPreset());
            } catch (RuntimeException e) {
                e.printStackTrace();
                settings.setReverbPreset((short) PresetReverb.PRESET_NONE);
            }

            settings.setVirtualStrength((short) (playService.virtualizer == null ? 0 : playService.getVirtualizerStrength()));

            // bandLevels holds levels, not bar progress, so a reader must subtract the minimum
            // level to get seek bar positions.
            settings.setSeekBarPositions(bandLevels);

            // The whole settings object is stored as one JSON string under the EQUALIZER_DATA key,
            // replacing any earlier one.
            String string = new GsonBuilder().create().toJson(settings);
            AppPrefs.putString2("EQUALIZER_DATA", string);
        }
    }

    @Override
    protected View getContentRoot() {
        // The toolbar layout is returned as the root view for the base class to use.
        return binding.toolbarLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the blur colour set in onViewCreated when the fragment is destroyed.
        ThemeManager.getInstance().resetBackgrounds();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equalizer;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        // Returning true tells the base class to add status bar padding to this screen.
        return true;
    }
}
