package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nxtlvltech.dnschanger.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The DNS server list, kept as JSON in the default SharedPreferences. Each entry has "id",
 * "title", "subtitle", "url" ("" for none) and "dns", its DNS addresses separated by spaces.
 */
public class DnsStore {
    public static final String KEY_SERVERS = "servers";

    public final Context context;
    public final SharedPreferences preferences;

    public DnsStore(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The saved list, else the default list from res/raw/default_servers.json. */
    public ArrayList<Map<String, Object>> loadServers() {
        String json = preferences.getString(KEY_SERVERS, null);
        if (json == null)
            json = new Scanner(context.getResources().openRawResource(R.raw.default_servers), "UTF-8").useDelimiter("\\A").next();

        ArrayList<Map<String, Object>> servers = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Map<String, Object> server = new HashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    server.put(key, object.getString(key));
                }
                servers.add(server);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return servers;
    }

    public void saveServers(List<Map<String, Object>> servers) {
        preferences.edit().putString(KEY_SERVERS, new JSONArray(servers).toString()).apply();
    }

    /** Forgets the saved list, so the default list is loaded again. */
    public void resetServers() {
        preferences.edit().remove(KEY_SERVERS).apply();
    }
}
