/*
 * Shows two theme preview images in a RecyclerView and reports a tap on either to the listener
 * given at construction. Position 0 shows the dark preview and position 1 the light one. The
 * listener receives only the position, so callers map 0 and 1 to themes themselves.
 */
package com.syrovio.networkchecker.presentation.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrovio.networkchecker.R;
import com.squareup.picasso.Picasso;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeSelectorAdapter extends RecyclerView.Adapter {
    /**
     * Required and non-null, since the constructor throws on null; that is why the click handler
     * needs no null check.
     */
    private final ThemeSelectorAdapter.OnThemeSelectedListener listener;

    public ThemeSelectorAdapter(ThemeSelectorAdapter.OnThemeSelectedListener clickListener) {
        super();

        Intrinsics.checkParameterIsNotNull(clickListener, "clickListener");
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    public ThemeViewHolder createThemeViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_theme_selector_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemView, "LayoutInflater.from(pare…ctor_item, parent, false)");
        return new ThemeSelectorAdapter.ThemeViewHolder(itemView);
    }

    public void bindThemeViewHolder(ThemeViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Picasso picasso = Picasso.get();
        int previewRes;
        // Any position other than 0 gets the light preview; with getItemCount at 2, that is only
        // position 1.
        if (position == 0) {
            previewRes = R.drawable.dark_theme_preview;
        } else {
            previewRes = R.drawable.light_theme_preview;
        }

        // Picasso decodes the drawable and sets it on the image view, replacing whatever a
        // recycled holder showed before.
        picasso.load(previewRes).into(holder.getPreviewView());
        holder.getPreviewView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Reaches the private listener through the static accessor and passes the position
                // captured at bind time.
                ThemeSelectorAdapter.getListener(ThemeSelectorAdapter.this).onThemeSelected(position);
            }
        });
    }

    /**
     * Static accessor that exposes the private listener field.
     */
    public static final ThemeSelectorAdapter.OnThemeSelectedListener getListener(ThemeSelectorAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createThemeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindThemeViewHolder((ThemeSelectorAdapter.ThemeViewHolder) holder, position);
    }

    public interface OnThemeSelectedListener {
        void onThemeSelected(int position);
    }

    public final class ThemeViewHolder extends RecyclerView.ViewHolder {
        private final ImageView previewView;

        public final ImageView getPreviewView() {
            return this.previewView;
        }

        public ThemeViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.ivThemeView);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.ivThemeView)");
            this.previewView = (ImageView) view;
        }
    }
}
