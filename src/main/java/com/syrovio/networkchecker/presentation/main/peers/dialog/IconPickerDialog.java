/*
 * Dialog for picking a peer icon from a grid of two horizontally scrolling rows, starting with the
 * peer's current icon selected. OK reports the adapter's selected position to the
 * PeerActionListener and closes; Cancel closes without reporting.
 */
package com.syrovio.networkchecker.presentation.main.peers.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.presentation.adapters.IconSelectorAdapter;
import com.syrovio.networkchecker.presentation.main.peers.dialog.PeerActionDialog.PeerActionListener;

public final class IconPickerDialog extends Dialog {

    private final PeerActionListener listener;
    private final IconSelectorAdapter adapter;

    public IconPickerDialog(Context context, int selectedIconId, PeerActionListener onPeerActionsListener) {
        super(context);
        listener = onPeerActionsListener;
        adapter = new IconSelectorAdapter(selectedIconId);

        setContentView(R.layout.peer_icons_dialog);
        // The transparent window background leaves only the layout's own background visible; the
        // window is then stretched to full width and content height.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ((RecyclerView) findViewById(R.id.rvPeerIcons)).setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false));
        ((RecyclerView) findViewById(R.id.rvPeerIcons)).setAdapter(adapter);

        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected position is passed as the icon id, so grid positions and icon ids
                // must correspond one to one.
                listener.onIconSelected(adapter.getSelectedPosition());
                dismiss();
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
