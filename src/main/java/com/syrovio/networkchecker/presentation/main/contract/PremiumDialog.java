/*
 * Dialog offering a choice between buying premium and continuing with ads. Its window has a
 * transparent background and spans the full width while wrapping its height. Each button closes
 * the dialog and then reports the choice to the listener given at construction.
 */
package com.syrovio.networkchecker.presentation.main.contract;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatButton;
import android.view.ViewGroup;

import com.syrovio.networkchecker.R;

public final class PremiumDialog extends Dialog {

    public interface PremiumDialogListener {
        void onBuyPremium();
        void onContinueWithAds();
    }

    public PremiumDialog(Context context,
                         final PremiumDialogListener listener) {
        super(context);
        setContentView(R.layout.premium_dialog_layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Buttons
        final AppCompatButton btnBuyPremium = findViewById(R.id.btnBuyPremium);
        // Both handlers dismiss before calling the listener, so the dialog is already closing when
        // the choice is handled; a null listener makes the tap throw.
        btnBuyPremium.setOnClickListener(view -> {
            dismiss();
            listener.onBuyPremium();
        });

        final AppCompatButton btnWithAds = findViewById(R.id.btnWithAds);
        btnWithAds.setOnClickListener(view -> {
            dismiss();
            listener.onContinueWithAds();
        });
    }
}
