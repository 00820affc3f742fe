/*
 * Asks for the PIN and checks it against the hosting activity, which must be a PinProvider. A
 * match calls onPinConfirmed with this fragment's tag and closes the dialog. A mismatch shows an
 * error in the field and keeps the dialog open. Cancel or Back calls onPinCancelled with the tag,
 * so one activity can tell its requests apart.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.nxtlvltech.dnschanger.R;

public class PinRequestDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText pinInput = new EditText(getActivity());
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pin_request)
                .setView(pinInput)
                .setPositiveButton(R.string.action_ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.cancel())
                .create();
        // Set on show, so that a wrong code leaves the dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            PinProvider provider = (PinProvider) getActivity();
            // The provider's code is read on each press, so the comparison uses whatever code is
            // current.
            if (pinInput.getText().toString().equals(provider.getPinCode())) {
                provider.onPinConfirmed(getTag());
                // dismiss does not run onCancel, so a confirmed code never also reports a cancel.
                dismiss();
            } else {
                pinInput.setError(getString(R.string.pin_wrong));
            }
        }));
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached through both the Cancel button, which calls cancel, and Back.
        super.onCancel(dialog);
        ((PinProvider) getActivity()).onPinCancelled(getTag());
    }
}
