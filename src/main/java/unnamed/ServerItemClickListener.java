/*
 * Records a tapped list row as MainActivity's selected server and marks that row checked, so the
 * list shows the choice.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.elnovel.dnssetter.Activities.MainActivity;

import java.util.Map;

public class ServerItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public ServerItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items are the server maps, hence the unchecked cast.
        activity.selectedServer = (Map<String, Object>) parent.getItemAtPosition(position);
        activity.serverList.setItemChecked(position, true);
    }
}
