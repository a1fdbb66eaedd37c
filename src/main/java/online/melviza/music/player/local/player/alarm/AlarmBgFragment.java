/*
 * Displays the fragment_alarm_bg layout and adds no behaviour of its own; newInstance builds a
 * plain instance with no arguments.
 */
package online.melviza.music.player.local.player.alarm;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.SingleViewBinding;

public class AlarmBgFragment extends BaseFragment<SingleViewBinding> {


    public static AlarmBgFragment newInstance() {
        return new AlarmBgFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm_bg;
    }
}
