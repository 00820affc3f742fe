/*
 * Asks before opening a DNS leak test page in the browser. A checkbox lets the user skip this
 * prompt next time by storing setting_dns_leak_dont_show as true in the default preferences.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;

import com.nxtlvltech.dnschanger.R;

public class DnsLeakDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CheckBox dontShow = new CheckBox(getActivity());
        dontShow.setText(R.string.dns_leak_dont_show);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.action_check_dns_leak)
                .setMessage(R.string.dns_leak_message)
                .setView(dontShow)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.action_open, (dialog, which) -> {
                    // The flag is saved only when OK is pressed, so ticking the box and then
                    // cancelling keeps the prompt on.
                    if (dontShow.isChecked())
                        new DnsStore(getActivity()).preferences.edit().putBoolean("setting_dns_leak_dont_show", true).apply();
                    // The page opens whether or not the box was ticked.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://dnsleaktest.com/")));
                })
                .create();
    }
}
