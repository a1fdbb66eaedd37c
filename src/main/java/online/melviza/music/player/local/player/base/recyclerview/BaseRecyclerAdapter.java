/*
 * Generic adapter base that keeps items in a list and casts each holder to VH before handing
 * binding to bindItem or bindItemWithPayloads. bindItem tags the item view with its holder and
 * registers the adapter as click and long-click listener. This lets onClick recover the holder and
 * report its layout position to the ItemClickListener. The nested interfaces let hosts receive
 * clicks and item actions, and through PlaylistCallback and VideoListCallback, image loading
 * requests.
 */
package online.melviza.music.player.local.player.base.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;
import online.melviza.music.player.local.player.search.interactor.YouTubePlaylistInteractor;

public abstract class BaseRecyclerAdapter<VH extends BaseViewHolder2, D>
    extends RecyclerView.Adapter
    implements View.OnClickListener, View.OnLongClickListener {

  protected boolean selectable;

  protected List<D> items = new ArrayList<>();
  private ItemClickListener itemClickListener;
  private ItemLongClickListener itemLongClickListener;
  /**
   * Typed as ItemViewListener so a PlaylistCallback or VideoListCallback can be stored and read
   * back through getItemListener.
   */
  private ItemViewListener itemListener;


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Unchecked cast: every holder the subclass creates must be a VH.
    bindItem((VH) holder, position);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
      List payloads) {
    bindItemWithPayloads((VH) holder, position, payloads);
  }

  /**
   * The existing list is cleared and refilled in place, so a list obtained from getItems sees the
   * new contents. No notify call is made, so the caller must refresh the adapter.
   */
  public void setItems(List<D> items) {
    if (this.items == null) {
      this.items = new ArrayList<>();
    } else {
      this.items.clear();
    }
    this.items.addAll(items);
  }

  @Override
  public boolean onLongClick(View v) {
    if (itemLongClickListener != null) {
      int pos = (int) v.getTag();
      itemLongClickListener.onItemLongClick(v, pos);
    }
    return itemLongClickListener == null;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  public void bindItem(VH viewBinder, int position) {
    // Tagging the view with its holder is what lets onClick find it, so subclasses that override
    // bindItem must call super to keep clicks working.
    viewBinder.itemView.setTag(viewBinder);
    viewBinder.itemView.setOnClickListener(this);
    viewBinder.itemView.setOnLongClickListener(this);
  }

  public void bindItemWithPayloads(VH viewBinder, int position, List<Object> payloads) {
    // RecyclerView.Adapter's default payload bind calls the two-argument onBindViewHolder, so
    // without an override this ends in bindItem.
    super.onBindViewHolder(viewBinder, position, payloads);
  }

  @Override
  public void onClick(View itemView) {
    if (itemClickListener != null) {
      RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) itemView.getTag();
      // getLayoutPosition gives the position as currently laid out, which can differ from the
      // adapter position while changes are pending.
      itemClickListener.onItemClick(itemView, holder.getLayoutPosition());
    }
  }

  public List<D> getItems() {
    return items;
  }

  public D getItem(int position) {
    // Positions at or past the end return null instead of throwing.
    return position < items.size() ? items.get(position) : null;
  }

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public void setItemListener(ItemViewListener itemListener) {
    this.itemListener = itemListener;
  }

  public ItemViewListener getItemListener() {
    return itemListener;
  }

  public boolean isSelectable() {
    return selectable;
  }

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  public interface ItemClickListener {

    void onItemClick(View item, int position);

  }

  public interface ItemLongClickListener {

    void onItemLongClick(View item, int position);

  }

  public interface ItemViewListener {

    void onItemAction(View view, int id);

  }

  public interface PlaylistCallback extends ItemViewListener {

    void onPlaylistResult(CloudArtist cloudArtist);

    void onLoadComplete();

    void loadPlaylistThumb(ImageView thumb, PlayListData data);

    void loadPlaylistBanner(ImageView thumb, PlayListData data);

    void loadPlaylistArtwork(ImageView thumb, PlayListData data);

    void loadPlaylistCover(ImageView thumb, PlayListData data);
  }

  public interface VideoListCallback extends ItemViewListener {
    void loadVideoImage(ImageView thumb, List<YouTubeVideo> videos, String pageToken,
        YouTubePlaylistInteractor playlistInteractor);

    void loadVideoImageFallback(ImageView thumb, List<YouTubeVideo> videos, String pageToken,
        YouTubePlaylistInteractor playlistInteractor);
  }

}
