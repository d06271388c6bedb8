/*
 * Shows a fixed grid of ten peer icons in a RecyclerView and tracks which one is picked. The
 * constructor builds one Icon per slot with its id equal to its list index, so ids double as
 * positions throughout. Binding sets each row's container selected state from its Icon and loads
 * the drawable through IconResolver by id. A tap on the image calls selectPosition, which moves
 * the flag, updates selectedPosition and rebinds every row, and callers read the choice back with
 * getSelectedPosition.
 */
package com.syrovio.networkchecker.presentation.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.presentation.animations.IconResolver;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class IconSelectorAdapter extends RecyclerView.Adapter {
    /**
     * Per-slot selected flags that binding reads; selectPosition keeps them in step with
     * selectedPosition.
     */
    private final List<Icon> icons;
    private int selectedPosition;

    public IconSelectorAdapter(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.icons = createIcons();
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public int getItemCount() {
        // The count is fixed. createIcons calls this from the constructor before icons is
        // assigned, which works only because the value depends on no field.
        return 10;
    }

    public IconViewHolder createIconViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.peer_icon_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemView, "LayoutInflater.from(pare…icon_item, parent, false)");
        return new IconSelectorAdapter.IconViewHolder(itemView);
    }

    public void bindIconViewHolder(final IconViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // The position indexes icons directly, which is valid because the list holds exactly
        // getItemCount() entries.
        final Icon item = this.icons.get(position);
        holder.getIconContainer().setSelected(item.isSelected());
        ImageView iconView = holder.getIcon();
        IconResolver resolver = IconResolver.instance;
        Context context = holder.getIcon().getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "holder.icon.context");
        iconView.setImageResource(resolver.getIconResourceId(context, item.getId()));
        holder.getIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The id is captured at bind time and equals the slot index, so it can be passed
                // on as the position.
                IconSelectorAdapter.this.selectPosition(item.getId());
            }
        });
    }

    // One entry per icon slot, the initially selected one marked
    private final List<Icon> createIcons() {
        List<Icon> result = new ArrayList<>();
        for (int i = 0; i < this.getItemCount(); i++) {
            result.add(new Icon(i, this.selectedPosition == i));
        }
        return result;
    }

    /**
     * Clearing the old flag before setting the new one matters when the same slot is tapped again:
     * with slot 4 already selected, its flag is cleared and then set, so it stays true, while the
     * reverse order would leave it false. notifyDataSetChanged then rebinds all ten rows so both
     * the old and the new containers redraw.
     */
    private final void selectPosition(int position) {
        this.icons.get(this.selectedPosition).setSelected(false);
        this.icons.get(position).setSelected(true);
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    /**
     * Static entry point that forwards to the private selectPosition, so code outside the instance
     * can change the selection.
     */
    public static final void onIconPicked(IconSelectorAdapter adapter, int index) {
        adapter.selectPosition(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createIconViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an IconViewHolder.
        this.bindIconViewHolder((IconSelectorAdapter.IconViewHolder) holder, position);
    }

    private static final class Icon {
        private final int id;
        private boolean isSelected;

        public Icon(int id, boolean isSelected) {
            this.id = id;
            this.isSelected = isSelected;
        }

        public final int getId() {
            return this.id;
        }

        public final boolean isSelected() {
            return this.isSelected;
        }

        public final void setSelected(boolean selected) {
            this.isSelected = selected;
        }

        @Override
        public String toString() {
            return "Icon(id=" + this.id + ", isSelected=" + this.isSelected + ")";
        }

        @Override
        public int hashCode() {
            // Combines id and flag: id 3 selected gives 3 * 31 + 1 = 94, and unselected gives 93.
            return this.id * 31 + (this.isSelected ? 1 : 0);
        }

        @Override
        public boolean equals(Object obj) {
            // Two Icons are equal when they are the same instance or share both id and selected
            // flag.
            if (this != obj) {
                if (obj instanceof IconSelectorAdapter.Icon) {
                    IconSelectorAdapter.Icon other = (IconSelectorAdapter.Icon) obj;
                    if (this.id == other.id && this.isSelected == other.isSelected) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    public final class IconViewHolder extends RecyclerView.ViewHolder {
        private final View iconContainer;
        private final ImageView icon;

        public final View getIconContainer() {
            return this.iconContainer;
        }

        public final ImageView getIcon() {
            return this.icon;
        }

        public IconViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");

            // Looks up the container whose selected state marks the chosen icon, then the image
            // that shows it and takes taps; each lookup throws during construction if the layout
            // lacks that id.
            View view = itemView.findViewById(R.id.flPeerIconCont);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById<View>(R.id.flPeerIconCont)");
            this.iconContainer = view;
            view = itemView.findViewById(R.id.ivPeerIcon);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.ivPeerIcon)");
            this.icon = (ImageView) view;
        }
    }
}
