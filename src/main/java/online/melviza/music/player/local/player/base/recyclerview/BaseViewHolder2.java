/*
 * ViewHolder built from a data-binding object: the binding root becomes the item view and supplies
 * the context, and bindData or bindDataWithPayloads stores the item in data for subclasses.
 */
package online.melviza.music.player.local.player.base.recyclerview;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseViewHolder2<D, V extends ViewDataBinding> extends RecyclerView.ViewHolder {

  protected V binding;
  protected Context context;
  protected D data;

  protected BaseRecyclerAdapter listener;

  public BaseViewHolder2(V binding) {
    super(binding.getRoot());
    this.binding = binding;
    this.context = binding.getRoot().getContext();
  }

  public void bindData(D data) {
    this.data = data;
  }

  public void bindDataWithPayloads(D data, List<Object> payloads) {
    // The payloads are ignored, and the data is stored exactly as in bindData.
    this.data = data;
  }


  public void setListener(BaseRecyclerAdapter listener) {
    this.listener = listener;
  }
}
