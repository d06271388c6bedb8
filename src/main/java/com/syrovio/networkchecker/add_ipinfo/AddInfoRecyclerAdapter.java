/*
 * Adapts a caller-owned list of InfoItem rows to RecyclerView, inflating one IpinfoItemBinding per
 * holder and binding each row's item into it.
 */
package com.syrovio.networkchecker.add_ipinfo;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syrovio.networkchecker.databinding.IpinfoItemBinding;
import com.syrovio.networkchecker.presentation.main.ipinfo.InfoItem;

import java.util.List;

/**
 * Shows the caller's list of rows through ipinfo_item; the caller fills the list and notifies.
 */
public class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so rows the caller adds appear once it calls a notify method.
     */
    private final List<InfoItem> items;

    public AddInfoRecyclerAdapter(List<InfoItem> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(IpinfoItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binding.setItem(items.get(position));
        // Applies the item now, so the row is measured with its text before layout instead of on
        // the next frame.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final IpinfoItemBinding binding;

        ViewHolder(IpinfoItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
