/*
 * Dialog for renaming a peer. The text field is prefilled with the current name. OK passes the
 * field's text to PeerActionListener.onNameEntered and closes; Cancel closes without calling the
 * listener.
 */
package com.syrovio.networkchecker.presentation.main.peers.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.ViewGroup;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.presentation.main.peers.dialog.PeerActionDialog.PeerActionListener;

public final class NameEditDialog extends Dialog {

    private final String currentName;
    private final PeerActionListener listener;

    public NameEditDialog(Context context, String currentSelectedName, PeerActionListener onPeerActionsListener) {
        super(context);

        currentName = currentSelectedName;
        listener = onPeerActionsListener;

        setContentView(R.layout.dialog_layout);
        // The transparent background leaves only the layout's own background visible, and the
        // window is widened to full width.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ((AppCompatEditText) findViewById(R.id.etDialogInput)).setText(currentName);

        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when the button is clicked, so whatever the field holds,
                // including nothing, is passed on as a string.
                listener.onNameEntered(String.valueOf(((AppCompatEditText) findViewById(R.id.etDialogInput)).getText()));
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
