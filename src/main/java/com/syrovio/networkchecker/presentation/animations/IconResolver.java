/*
 * Maps a numeric icon index to a drawable resource id by name, using one eagerly created shared
 * instance.
 */
package com.syrovio.networkchecker.presentation.animations;

import android.content.Context;
import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

public final class IconResolver {
    public static final IconResolver instance;

    public final int getIconResourceId(Context context, int iconIndex) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Resources res = context.getResources();
        // Index 3 gives "ic_peer_3"; getIdentifier returns 0 when no drawable has that name.
        String name = "ic_peer_" + iconIndex;
        return res.getIdentifier(name, "drawable", context.getPackageName());
    }

    private IconResolver() {
    }

    static {
        instance = new IconResolver();
    }
}
