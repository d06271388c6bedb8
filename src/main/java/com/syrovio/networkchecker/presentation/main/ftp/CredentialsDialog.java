/*
 * Dialog asking for a username and password, prefilled with the given values and titled from a
 * string resource. OK first checks that both input layouts hold text and shakes any that are
 * empty. Only when both are filled does it pass the two texts to the listener, hide the keyboard
 * and close the dialog. Cancel hides the keyboard and closes without calling the listener.
 */
package com.syrovio.networkchecker.presentation.main.ftp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.presentation.animations.ViewAnimations;
import com.syrovio.networkchecker.utils.AppUtils;

public final class CredentialsDialog extends Dialog {

    public interface CredentialsListener {
        void onCredentialsEntered(String username, String password);
    }

    public CredentialsDialog(Context context,
                             int dialogTitleRes,
                             String username,
                             String password,
                             final CredentialsListener credentialsListener) {
        super(context);
        setContentView(R.layout.credentials_dialog_layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Title
        final AppCompatTextView tvDialogTitle = findViewById(R.id.tvDialogTitle);
        tvDialogTitle.setText(dialogTitleRes);

        final TextInputEditText etUsernameInput = findViewById(R.id.etUsernameInput);
        etUsernameInput.setText(username);
        final TextInputEditText etPasswordInput = findViewById(R.id.etPasswordInput);
        etPasswordInput.setText(password);

        // Buttons
        final AppCompatButton btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(v -> {
            if (checkFieldsFilled(
                    findViewById(R.id.tilUsernameCont),
                    findViewById(R.id.tilPasswordCont))) {
                // The listener receives the texts as they stand at the tap, before the keyboard is
                // hidden and the dialog dismissed.
                credentialsListener.onCredentialsEntered(String.valueOf(etUsernameInput.getText()),
                        String.valueOf(etPasswordInput.getText()));
                AppUtils.INSTANCE.hideKeyboard(v);
                dismiss();
            }
        });

        final AppCompatButton btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(v -> {
            AppUtils.INSTANCE.hideKeyboard(v);
            dismiss();
        });

        // Runs after all views and listeners are set up, using the dialog's own context.
        AppUtils.INSTANCE.applyDialogStyle(getContext());
    }

    /**
     * Checks every field without stopping at the first empty one, so each empty field shakes on
     * the same tap. Example: username filled and password empty gives one shake, on the password
     * layout, and returns false; both filled returns true.
     */
    private boolean checkFieldsFilled(TextInputLayout... fields) {
        boolean allFieldsFilled = true;
        for (TextInputLayout field : fields) {
            EditText editText = field.getEditText();
            if ((String.valueOf(editText != null ? editText.getText() : null)).isEmpty()) {
                ViewAnimations.instance.shake(field);
                allFieldsFilled = false;
            }
        }
        return allFieldsFilled;
    }
}
