/*
 * Shows InfoItem rows in a RecyclerView, each as a name and a value, with alternate rows tinted.
 * setItems replaces the contents and triggers a full rebind. onCreateViewHolder inflates each row
 * and, the first time, resolves the theme's dark accent attribute, which bindItem then reads for
 * odd positions.
 */
package com.syrovio.networkchecker.presentation.main.ipinfo;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class IpInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<InfoItem> items = new ArrayList<>();
    private Integer accentColor;

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen until setItems is called again.
     */
    public final void setItems(List<InfoItem> value) {
        items.clear();
        items.addAll(value);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .layout_ip_info_item, parent, false);
        // Resolved once from the first parent's theme and reused for every later row.
        if (accentColor == null) {
            accentColor = AppUtils.INSTANCE.getThemeColor(parent.getContext(), R.attr.colorDarkAccent);
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindItem(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView firstValue;
        private TextView secondValue;

        public ItemViewHolder(View itemView) {
            super(itemView);
            firstValue = itemView.findViewById(R.id.tvFirstValue);
            secondValue = itemView.findViewById(R.id.tvSecondValue);
        }

        public final void bindItem(InfoItem infoItem, int position) {
            if (firstValue != null) {
                firstValue.setText(infoItem.getName());
            }
            if (secondValue != null) {
                secondValue.setText(infoItem.getData());
            }
            // odd rows get the accent background
            if (position % 2 != 0 && accentColor != null) {
                 itemView.setBackgroundResource(accentColor);
            } else {
                // Recycled rows can still carry the accent from an earlier odd position, so it is
                // cleared here; a row bound at 1 and then rebound at 2 loses its tint.
                itemView.setBackground(null);
            }
        }
    }
}
