/*
 * A RecyclerView holder built from a data-binding object. The binding's root view becomes the item
 * view, and getData returns the last item passed to either setData.
 */
package online.melviza.music.player.local.player.base.recyclerview.helper;

import android.content.Context;
import android.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Built-in binding base abstract class
 */
public abstract class BaseQuickHolder<D, V extends ViewDataBinding> extends BaseViewHolder {

    protected   V binding;
    protected D data;
    protected Context context;

    public BaseQuickHolder(V binding) {
        super(binding.getRoot());
        this.binding = binding;
        context = binding.getRoot().getContext();
    }

    /**
     * Payloads are not read here; this stores the item just as setData(D) does.
     */
    public void setData(D data, List<Object> payloads) {
        this.data = data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public D getData() {
        return data;
    }

}
