/*
 * Menu dialog for one peer that opens a name editor or an icon picker. Both child dialogs receive
 * the same PeerActionListener, so their results reach the caller directly. The menu is not
 * dismissed when a child dialog opens; its Cancel button closes it.
 */
package com.syrovio.networkchecker.presentation.main.peers.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.data.internal.models.PeerModel;

public final class PeerActionDialog extends Dialog {
    private final PeerModel peer;
    private final PeerActionListener listener;

    public PeerActionDialog(final Context context, final PeerModel peer, PeerActionListener listenerPeer) {
        super(context);
        this.peer = peer;
        this.listener = listenerPeer;

        setContentView(R.layout.peer_action_dialog_layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.btnSetName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read on each click, so after a save that changes this peer, the
                // editor opens with the new value.
                new NameEditDialog(context, peer.getName(), listener).show();
            }
        });
        findViewById(R.id.btnSetIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IconPickerDialog(context, peer.getIconId(), listener).show();
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Implemented by the caller to apply a new name or icon id; NameEditDialog and
     * IconPickerDialog each call one method before dismissing.
     */
    public interface PeerActionListener {

        void onNameEntered(String name);

        void onIconSelected(int iconId);
    }
}
