/*
 * Compound view that inflates its own layout, reads optional XML attributes for title, icon, both
 * backgrounds and the initial state, and applies them to a child image and text. Child lookups go
 * through a lazily built id-to-view map. setNew swaps the background and the title padding, and it
 * can be called again after construction.
 */
package com.syrovio.networkchecker.customs.views;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.networkchecker.R;

import java.util.HashMap;

/**
 * Icon with a title that has two states: simple and 'new'.
 * Takes drawable params for the icon, the background
 * and the background in the 'new' state.
 */
public final class SelectorIconView extends RelativeLayout {

    private int titleRes;
    private int iconRes;
    private int bgRes;
    private int newBgRes;
    private boolean isNew;
    /**
     * Created on first lookup; a raw map from integer view id to the found view.
     */
    private HashMap viewCache;

    public SelectorIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults are assigned first, and each attribute read below falls back to the same value
        // when the attribute is absent.
        this.titleRes = R.string.ic_selector_info_title;
        this.iconRes = R.drawable.ic_info_states_light;
        this.bgRes = R.drawable.ic_bg;
        this.newBgRes = R.drawable.ic_bg_new;
        // Inflation has to come before any findCachedViewById call, because lookups search this
        // view's inflated children.
        inflate(context, R.layout.layout_selector_ic, (ViewGroup) this);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SelectorIconView, 0, 0);

        try {
            // Indices follow the order of R.styleable.SelectorIconView, so reordering that
            // array changes which attribute each line reads.
            this.titleRes = array.getResourceId(4, R.string.ic_selector_info_title);
            this.isNew = array.getBoolean(2, false);
            this.iconRes = array.getResourceId(1, R.drawable.ic_info_states_light);
            this.bgRes = array.getResourceId(0, R.drawable.ic_bg);
            this.newBgRes = array.getResourceId(3, R.drawable.ic_bg_new);
            // StateListAnimator exists only from API 21, so older devices show the icon with no
            // state animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StateListAnimator stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.drawable.animation_states);
                ImageView ivSelectorIcon = (ImageView) this.findCachedViewById(R.id.ivSelectorIcon);
                ivSelectorIcon.setStateListAnimator(stateListAnimator);
            }

            ((ImageView) this.findCachedViewById(R.id.ivSelectorIcon)).setImageResource(this.iconRes);
            ((TextView) this.findCachedViewById(R.id.tvSelectorText)).setText(this.titleRes);
            this.setNew(this.isNew);
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup or cast above throws.
            array.recycle();
        }
    }

    /**
     * Padding is in raw pixels, not dp: 10 px on top in the new state, 0 otherwise.
     */
    public final void setNew(boolean isNewIcon) {
        if (isNewIcon) {
            ((TextView) findCachedViewById(R.id.tvSelectorText)).setPadding(0, 10, 0, 0);
            ((ImageView) findCachedViewById(R.id.ivSelectorBkg)).setImageResource(newBgRes);
        } else {
            ((TextView) findCachedViewById(R.id.tvSelectorText)).setPadding(0, 0, 0, 0);
            ((ImageView) findCachedViewById(R.id.ivSelectorBkg)).setImageResource(bgRes);
        }
    }


    /**
     * Each id is looked up once and then served from the map. A null result is stored too, but
     * because get also returns null for it, that id is looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
