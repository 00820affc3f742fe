/*
 * Collects a name and a DNS address in two stacked fields. On OK it appends a new server entry to
 * the hosting MainActivity's list, saves the whole list through that activity's DnsStore and
 * refreshes its adapter. The entry uses the same keys the store reads, and the address goes into
 * both subtitle and dns. Blank input shows a toast and adds nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elnovel.dnssetter.Activities.MainActivity;
import com.nxtlvltech.dnschanger.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AddServerDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog must be hosted by MainActivity, or this cast fails.
        final MainActivity activity = (MainActivity) getActivity();
        final EditText nameInput = new EditText(activity);
        nameInput.setHint(R.string.add_server_name);
        final EditText addressInput = new EditText(activity);
        addressInput.setHint(R.string.add_server_address);
        LinearLayout fields = new LinearLayout(activity);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(nameInput);
        fields.addView(addressInput);

        return new AlertDialog.Builder(activity)
                .setTitle(R.string.action_add_server)
                .setView(fields)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.action_ok, (dialog, which) -> {
                    String name = nameInput.getText().toString().trim();
                    String address = addressInput.getText().toString().trim();
                    // Both values are trimmed first, so a name of only spaces counts as empty.
                    if (name.isEmpty() || address.isEmpty()) {
                        Toast.makeText(activity, R.string.add_server_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String, Object> server = new HashMap<>();
                    // A random UUID gives the new entry its own id alongside the default entries.
                    server.put("id", UUID.randomUUID().toString());
                    server.put("title", name);
                    server.put("subtitle", address);
                    // An empty url marks the entry as having no info page.
                    server.put("url", "");
                    server.put("dns", address);
                    // The list is saved after the add, so the stored JSON includes the new entry,
                    // and the adapter is told last.
                    activity.servers.add(server);
                    activity.dnsStore.saveServers(activity.servers);
                    activity.adapter.notifyDataSetChanged();
                })
                .create();
    }
}
