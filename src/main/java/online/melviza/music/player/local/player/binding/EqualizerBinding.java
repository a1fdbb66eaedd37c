/*
 * Exposes the views of an equalizer screen as public fields: a toolbar with an on/off switch, a
 * tab strip, a line chart with three axis labels, five vertical band seek bars each paired with a
 * label, two circular seek bars, a volume seek bar and two radio groups of three buttons each. The
 * constructor fills 39 id slots plus the root from one mapBindings call over 40 slots, then
 * invalidates. executeBindings only clears the dirty flag, because the binding holds no variables.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.db.chart.view.LineChartView;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.widget.CircleSeekBar;
import online.melviza.music.player.local.player.widget.CompatFrameLayout;
import online.melviza.music.player.local.player.widget.VerticalSeekBar;

public class EqualizerBinding extends ViewDataBinding {
    
    /**
     * Null because no included sub-layouts need to be resolved.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    /**
     * Slot numbers follow this id order. Each band seek bar is immediately followed by its label
     * (seekBar1 at 12 and textView1 at 13, up to seekBar5 at 20 and textView5 at 21). Radio
     * buttons 33 to 35 come right after radiogroup_one at 32, and 37 to 39 right after
     * radiogroup_two at 36.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.equalizer_title, 3);
        sViewsWithIds.put(R.id.equalizer_on_off, 4);
        sViewsWithIds.put(R.id.scrollview, 5);
        sViewsWithIds.put(R.id.disable_mock, 6);
        sViewsWithIds.put(R.id.equalizer_type_tablayout, 7);
        sViewsWithIds.put(R.id.chart_max_tv, 8);
        sViewsWithIds.put(R.id.chart_zore_tv, 9);
        sViewsWithIds.put(R.id.chart_min_tv, 10);
        sViewsWithIds.put(R.id.equalizerContainer, 11);
        sViewsWithIds.put(R.id.seekBar1, 12);
        sViewsWithIds.put(R.id.textView1, 13);
        sViewsWithIds.put(R.id.seekBar2, 14);
        sViewsWithIds.put(R.id.textView2, 15);
        sViewsWithIds.put(R.id.seekBar3, 16);
        sViewsWithIds.put(R.id.textView3, 17);
        sViewsWithIds.put(R.id.seekBar4, 18);
        sViewsWithIds.put(R.id.textView4, 19);
        sViewsWithIds.put(R.id.seekBar5, 20);
        sViewsWithIds.put(R.id.textView5, 21);
        sViewsWithIds.put(R.id.lineChart, 22);
        sViewsWithIds.put(R.id.stress_bar_layout, 23);
        sViewsWithIds.put(R.id.stress_bar, 24);
        sViewsWithIds.put(R.id.virtualiza_bar_layout, 25);
        sViewsWithIds.put(R.id.reverbpreset_bar, 26);
        sViewsWithIds.put(R.id.guideline3, 27);
        sViewsWithIds.put(R.id.textView6, 28);
        sViewsWithIds.put(R.id.textView7, 29);
        sViewsWithIds.put(R.id.textView8, 30);
        sViewsWithIds.put(R.id.volume_seekbar, 31);
        sViewsWithIds.put(R.id.radiogroup_one, 32);
        sViewsWithIds.put(R.id.rb_shut_down, 33);
        sViewsWithIds.put(R.id.rb_medium_room, 34);
        sViewsWithIds.put(R.id.rb_medium_center_hall, 35);
        sViewsWithIds.put(R.id.radiogroup_two, 36);
        sViewsWithIds.put(R.id.rb_small_room, 37);
        sViewsWithIds.put(R.id.rb_large_room, 38);
        sViewsWithIds.put(R.id.rb_large_center_hall, 39);
    }
    /**
     * Starts with every bit set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;
    // views
    public final TextView chartMaxText;
    public final TextView chartMinText;
    public final TextView chartZeroText;
    /**
     * A plain View held at slot 6; its exact type is not needed because the field is declared as
     * View.
     */
    public final View disableMock;
    public final LinearLayout equalizerContainerLayout;
    public final Switch equalizerOnOffSwitch;
    /**
     * Public here, unlike a private root field; it is slot 0 and has its tag cleared in the
     * constructor.
     */
    public final LinearLayout rootLayout;
    public final TextView equalizerTitleText;
    public final TabLayout equalizerTypeTabs;
    public final Guideline guideline;
    public final ImageView backButton;
    public final LineChartView lineChart;
    public final RadioGroup radioGroupOne;
    public final RadioGroup radioGroupTwo;
    public final AppCompatRadioButton rbLargeCenterHall;
    public final AppCompatRadioButton rbLargeRoom;
    public final AppCompatRadioButton rbMediumCenterHall;
    public final AppCompatRadioButton rbMediumRoom;
    public final AppCompatRadioButton rbShutDown;
    public final AppCompatRadioButton rbSmallRoom;
    public final CircleSeekBar reverbPresetBar;
    public final ScrollView scrollView;
    /**
     * Band seek bars sit at the even slots 12 to 20 and their labels at the odd slots 13 to 21.
     */
    public final VerticalSeekBar seekBar1;
    public final VerticalSeekBar seekBar2;
    public final VerticalSeekBar seekBar3;
    public final VerticalSeekBar seekBar4;
    public final VerticalSeekBar seekBar5;
    public final CircleSeekBar stressBar;
    public final CompatFrameLayout stressBarLayout;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;
    public final TextView textView6;
    public final TextView textView7;
    public final TextView textView8;
    /**
     * Holds the view with id toolbar at slot 1, cast to RelativeLayout rather than a toolbar
     * widget.
     */
    public final RelativeLayout toolbarLayout;
    public final CompatFrameLayout virtualizaBarLayout;
    public final SeekBar volumeSeekBar;

    public EqualizerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
            );
        // 40 slots: 39 ids at 1 to 39 plus the root at 0; removing or adding an id means changing
        // this count.
        Object[] bindings = mapBindings(bindingComponent, root, 40, includes, sViewsWithIds);
        this.chartMaxText = (TextView) bindings[8];
        this.chartMinText = (TextView) bindings[10];
        this.chartZeroText = (TextView) bindings[9];
        this.disableMock = (View) bindings[6];
        this.equalizerContainerLayout = (LinearLayout) bindings[11];
        this.equalizerOnOffSwitch = (Switch) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag the binding library used to locate the root, so the tag is free for other
        // code.
        this.rootLayout.setTag(null);
        this.equalizerTitleText = (TextView) bindings[3];
        this.equalizerTypeTabs = (TabLayout) bindings[7];
        // A constraint guideline at slot 27, exposed like the other views even though it draws
        // nothing.
        this.guideline = (Guideline) bindings[27];
        this.backButton = (ImageView) bindings[2];
        this.lineChart = (LineChartView) bindings[22];
        // The two groups sit at slots 32 and 36; their buttons are assigned below by slot number,
        // not in layout order.
        this.radioGroupOne = (RadioGroup) bindings[32];
        this.radioGroupTwo = (RadioGroup) bindings[36];
        this.rbLargeCenterHall = (AppCompatRadioButton) bindings[39];
        this.rbLargeRoom = (AppCompatRadioButton) bindings[38];
        this.rbMediumCenterHall = (AppCompatRadioButton) bindings[35];
        this.rbMediumRoom = (AppCompatRadioButton) bindings[34];
        this.rbShutDown = (AppCompatRadioButton) bindings[33];
        this.rbSmallRoom = (AppCompatRadioButton) bindings[37];
        this.reverbPresetBar = (CircleSeekBar) bindings[26];
        this.scrollView = (ScrollView) bindings[5];
        // A cast fails at construction if the view at that id in the layout is not a
        // VerticalSeekBar.
        this.seekBar1 = (VerticalSeekBar) bindings[12];
        this.seekBar2 = (VerticalSeekBar) bindings[14];
        this.seekBar3 = (VerticalSeekBar) bindings[16];
        this.seekBar4 = (VerticalSeekBar) bindings[18];
        this.seekBar5 = (VerticalSeekBar) bindings[20];
        // Both circular bars use the app's CircleSeekBar, at slots 24 and 26, each inside a
        // CompatFrameLayout at 23 and 25.
        this.stressBar = (CircleSeekBar) bindings[24];
        this.stressBarLayout = (CompatFrameLayout) bindings[23];
        this.textView1 = (TextView) bindings[13];
        this.textView2 = (TextView) bindings[15];
        this.textView3 = (TextView) bindings[17];
        this.textView4 = (TextView) bindings[19];
        this.textView5 = (TextView) bindings[21];
        this.textView6 = (TextView) bindings[28];
        this.textView7 = (TextView) bindings[29];
        this.textView8 = (TextView) bindings[30];
        this.toolbarLayout = (RelativeLayout) bindings[1];
        this.virtualizaBarLayout = (CompatFrameLayout) bindings[25];
        this.volumeSeekBar = (SeekBar) bindings[31];
        // Registers this binding on the root so it can be found from that view later.
        setRootTag(root);
        // Requests the first pass, which only resets the dirty flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock pairs this write with the read-and-clear in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1l;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings(){
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock; no view is updated because nothing is
            // bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused, since this binding declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, so no observed field ever triggers a rebind.
        return false;
    }
}
