/*
 * Shows one home-page section with a horizontal strip of artist circles. The row starts at zero
 * height, and the constructor requests artists from the cached service once per holder, on an IO
 * thread. A non-empty result on the main thread expands the row, sets up the RecyclerView and
 * fills the circle adapter. Binding sets the section title and copies the listener's selectable
 * flag into the adapter as multi-select. Taps on the title or arrow open the full artist list, a
 * circle opens that artist, and its play/pause child is routed to a PlaylistCallback.
 */
package online.melviza.music.player.local.player.onlinemusic.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter.ItemViewListener;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter.PlaylistCallback;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.ItemOnlineMusicLayoutBinding;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.mainpage.SpacingItemDecoration;
import online.melviza.music.player.local.player.net.ServiceFactory;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineMusicBean;
import online.melviza.music.player.local.player.onlinemusic.adapter.OnlineArtistCircleAdapter;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.NetworkUtils;
import free.music.offline.business.remote.response.BaseResponse;
import free.music.offline.business.observer.BaseObserver;

/**
 * 类别的 Holder
 */

public class OnlineTypeHolder extends BaseViewHolder2<OnlineMusicBean.OnlineTypeData, ItemOnlineMusicLayoutBinding> implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private OnlineArtistCircleAdapter circleAdapter;

    public OnlineTypeHolder(ItemOnlineMusicLayoutBinding binding) {
        super(binding);
        // Zero height keeps the row hidden until artists arrive; expandList checks this value.
        itemView.getLayoutParams().height = 0;
        // Starts with no items; replaceData fills it after loading.
        circleAdapter = new OnlineArtistCircleAdapter(null);

        // Runs once per holder, not once per bind, so rebinding never reloads the artists.
        loadArtistCircles();
    }


    private void expandList() {
        // 有数据后才展开列表
        if (itemView.getLayoutParams().height == 0) {
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.musicItemRecyclerView.setFocusableInTouchMode(false);
            binding.musicItemRecyclerView.requestFocus();
            SpacingItemDecoration decoration = new SpacingItemDecoration(0, (int) context.getResources().getDimension(R.dimen.text_miduml_margin));
            decoration.setEdgeCount(1);
            binding.musicItemRecyclerView.addItemDecoration(decoration);
            binding.musicItemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            binding.musicItemRecyclerView.setAdapter(circleAdapter);
            circleAdapter.setOnItemClickListener(this);
            circleAdapter.setOnItemChildClickListener(this);

            binding.itemRightImg.setVisibility(View.VISIBLE);
            binding.itemRightImg.setOnClickListener(this);
            binding.musicTypeTv.setOnClickListener(this);
        }
    }

    /**
     * 加载歌手圆圈列表
     */
    private void loadArtistCircles() {
        ServiceFactory.getCachedFreeService(context.getApplicationContext()).getArtists(1,6).map(new rx.functions.Func1<BaseResponse<ArrayList<CloudArtist>>, List<CloudArtist>>() {
            @Override
            public List<CloudArtist> call(BaseResponse<ArrayList<CloudArtist>> response) {
                return extractArtists(response);
            }

            // May return null; onNext treats null like an empty list.
            public List<CloudArtist> extractArtists(BaseResponse<ArrayList<CloudArtist>> response) {
                return response.getData();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<CloudArtist>>() {
            @Override
            public void onNext(List<CloudArtist> artistList) {
                super.onNext(artistList);
                // On null or empty data the row stays collapsed at zero height.
                if (artistList != null && artistList.size() > 0) {
                    expandList();
                    circleAdapter.replaceData(artistList);
                }
            }
        });
    }

    @Override
    public void bindDataWithPayloads(OnlineMusicBean.OnlineTypeData data, List<Object> payloads) {
        super.bindDataWithPayloads(data, payloads);
        // A payload refresh only re-applies the multi-select flag and redraws every circle, which
        // recomputes each play/pause state.
        if (payloads.isEmpty()) {
            bindData(data);
        } else {
            if (listener != null) {
                circleAdapter.setMultiSelect(listener.isSelectable());
            }
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindData(OnlineMusicBean.OnlineTypeData data) {
        super.bindData(data);
        // Without a listener the adapter keeps its previous multi-select flag.
        if (listener != null) {
            circleAdapter.setMultiSelect(listener.isSelectable());
        }
        // A null title leaves the text from the previous bind.
        if (this.data.getTitle() != null) {
            binding.musicTypeTv.setText(this.data.getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The arrow image and the title text trigger the same action.
        if(id== R.id.item_right_img || id== R.id.music_type_tv){
            ActivityNavigator.openOnlineArtistList(context);
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ActivityNavigator.openOnlineArtist(context, (CloudArtist) circleAdapter.getItem(position));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the play/pause child is handled; the instanceof test below also rejects a null item
        // listener.
        if (view.getId() == R.id.playlist_play_pause) {
            if (null == listener) {
                return;
            }
            ItemViewListener itemListener = listener.getItemListener();
            if (itemListener == null || !(itemListener instanceof PlaylistCallback)) {
                return;
            }
            // A selected view means this artist's list is playing, so onLoadComplete runs.
            // Otherwise, with no network, only a toast shows; with network, the artist goes to
            // onPlaylistResult.
            if (view.isSelected()) {
                ((PlaylistCallback) itemListener).onLoadComplete();
            } else {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    CloudArtist cloudArtist = (CloudArtist) circleAdapter.getItem(position);
                    ((PlaylistCallback) itemListener).onPlaylistResult(cloudArtist);
                }
            }
        }
    }
}
