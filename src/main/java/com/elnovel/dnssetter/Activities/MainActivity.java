package com.elnovel.dnssetter.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nxtlvltech.dnschanger.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import unnamed.ConnectClickListener;
import unnamed.DnsLeakDialog;
import unnamed.DnsStore;
import unnamed.PinCallbacks;
import unnamed.PinProvider;
import unnamed.PinRequestDialog;
import unnamed.PinUtils;
import unnamed.ServerItemClickListener;
import unnamed.AddServerDialog;
import unnamed.VpnManager;
import unnamed.VpnServiceConnection;
import unnamed.VpnState;

public class MainActivity extends AppCompatActivity implements PinCallbacks, PinProvider {
    /**
     * Matched exactly against Build.VERSION.RELEASE. For example, "4.4.2" shows the alert, but
     * "4.4.3" or "5.0.1" does not.
     */
    public static final String[] SAMSUNG_BUG_VERSIONS = new String[]{"4.4", "4.4.0", "4.4.1", "4.4.2", "5.0"};

    public TextView statusText;
    public ServiceConnection serviceConnection;
    public Button connectButton;
    public ListView serverList;
    public SimpleAdapter adapter;
    public DnsStore dnsStore;
    public ArrayList<Map<String, Object>> servers;
    public View statusView;

    public VpnManager vpnManager;
    public Map<String, Object> selectedServer;
    public boolean connectPending;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Map server = (Map) serverList.getItemAtPosition(info.position);
        switch (item.getItemId()) {
            case R.id.menu_item_delete:
                server.toString();
                String entryId = (String) server.get("id");
                // Removes only the first entry with a matching "id". The break right after remove
                // stops the for-each from iterating the modified list, which would throw
                // ConcurrentModificationException.
                for (Map entry : servers) {
                    if (entry.get("id").equals(entryId)) {
                        servers.remove(entry);
                        break;
                    }
                }
                // The selection is cleared because selectedServer could still refer to the removed
                // entry. The whole remaining list is then saved.
                serverList.clearChoices();
                selectedServer = null;
                serverList.invalidateViews();
                adapter.notifyDataSetChanged();
                dnsStore.saveServers(servers);
                Toast.makeText(getApplicationContext(), R.string.action_server_deleted, Toast.LENGTH_SHORT).show();
                return true;

            case R.id.menu_item_info:
                server.toString();
                String url = (String) server.get("url");
                // An entry with an empty "url" has no page to open, so only a toast is shown.
                if (url.length() == 0)
                    Toast.makeText(getApplicationContext(), R.string.toast_no_additional_info, Toast.LENGTH_LONG).show();
                else
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Bu metot ilk kez aktivite çağrıldığında çalışıyor
     *
     * @param savedInstanceState -> Eğer uygulama daha önce çalışıyorsa bir<i>{@link Bundle}</i>
     *                           nesnesi döner. Eğer <i>null</i> değeri dönerse  if(savedInstanceState==null){
     *                           "Uygulama ilk kez açılıyordur" }
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Burada layout'u tanımlıyoruz
        setContentView(R.layout.activity_main);
        //Appcompat kütüphanesindeki ToolBar nesnesini görsel
        // olarak almak için oluşturuyoruz
        Toolbar toolbar = findViewById(R.id.toolbar);

        //Toolbar'ı aktivitenin action bar'ı olarak ayarlıyoruz
        // Toolbar setup only runs when the delegate's context is an Activity. Otherwise the
        // current action bar is left as it is.
        // Without a toolbar, the action bar is cleared and the window callback goes back to
        // the delegate's own callback.
        setSupportActionBar(toolbar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinds only if a binding was made, and nulls the field so a later call does not unbind
        // twice.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    /**
     * ActionBar'a tıklandığında bu metot otomatik olarak çalışır.
     *
     * @param item -> Seçilen menuitem'in kendisi döner
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        // Only the first three items return true here. The remaining branches also fall through to
        // super.onOptionsItemSelected.
        if (itemId == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        } else if (itemId == R.id.action_add_server) {
            new AddServerDialog().show(getFragmentManager(), "addServerDlg");
            return true;
        } else if (itemId == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (itemId == R.id.action_lilly_posts) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://channel.example/")));
        } else if (itemId == R.id.action_lilly_donate) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://donate.example/")));
        } else if (itemId == R.id.action_check_dns_leak) {
            // The explanatory dialog is shown unless the user chose "don't show" before. In that
            // case the leak test page opens directly.
            if (!dnsStore.preferences.getBoolean("setting_dns_leak_dont_show", false))
                new DnsLeakDialog().show(getFragmentManager(), "dnsLeakDlg");
            else
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://dnsleaktest.com/")));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * İşlemlerimizin bazısını bu metod üzerinde yapacağız
     * Bu metot ekrana geri dönüldüğünde çalışıyor
     */
    @Override
    public void onResume() {
        super.onResume();

        //yeni nesne ürettik
        dnsStore = new DnsStore(this.getApplicationContext());

        findViewById(R.id.viewMain);

        statusText = findViewById(R.id.txtSnacki);
        statusView = findViewById(R.id.viewSnacki);

        connectButton = findViewById(R.id.btnConnect);
        connectButton.setOnClickListener(new ConnectClickListener(this));

        serverList = findViewById(R.id.listDnsServers);
        registerForContextMenu(serverList);

        /*
         *Burada liste doldurmak için verileri alıyoruz
         * */
        servers = dnsStore.loadServers();

        adapter = new SimpleAdapter(
                this,
                servers,
                R.layout.simple_list_item,
                new String[]{"title", "subtitle", "ipText"},
                new int[]{R.id.listTitle, R.id.listSubTitle});

        //adapteri listeye "setleyerek" listeyi dolduruyoruz
        serverList.setAdapter(adapter);
        serverList.setOnItemClickListener(new ServerItemClickListener(this));

        // VpnService.prepare returns null once VPN permission is granted. Only then is the service
        // bound. Otherwise the UI just shows disconnected.
        if (VpnService.prepare(getApplicationContext()) == null)
            bindVpnService();
        else
            updateConnectionUi(false);

        //bu if bloğu, Android sürümü listedeyse ve "setting_samsung_alert_shown" henüz "false" ise çalışıyor
        String androidVersion = Build.VERSION.RELEASE;
        // Shown at most once per install. The flag is saved right after show(), so the next resume
        // skips it whether or not the dialog was dismissed.
        if (Arrays.asList(SAMSUNG_BUG_VERSIONS).contains(androidVersion) && !dnsStore.preferences.getBoolean("setting_samsung_alert_shown", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert_android_bug_title);
            builder.setMessage(R.string.alert_android_bug_message);
            builder.setNeutralButton(R.string.action_ok, null);
            builder.setCancelable(false);
            builder.show();

            //burada bu mesaj "görüntülendi" olarak kaydediliyor
            SharedPreferences.Editor editor = dnsStore.preferences.edit();
            editor.putBoolean("setting_samsung_alert_shown", true);
            editor.apply();
        }
        //burada 'pin' içeren ayarı eğer açık ise bu blok çalışıyor
        if (dnsStore.preferences.getBoolean("setting_pin_secured_actions", false) && PinUtils.isPinRequired(getApplicationContext()))
            new PinRequestDialog().show(getFragmentManager(), "pinAppRequest");
    }

    /**
     * Binds only while no vpnManager is known. Once one exists, the UI is refreshed from its
     * current state instead of binding again.
     * A binding still waiting for its callback is not made twice.
     */
    public void bindVpnService() {
        if (vpnManager == null && serviceConnection != null)
            return;
        if (vpnManager == null) {
            serviceConnection = new VpnServiceConnection(this, this);

            Intent intent = new Intent(this, com.elnovel.dnssetter.Services.VpnService.class);

            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            vpnManager.isConnected();
            updateConnectionUi(vpnManager.isConnected());
        }
    }

    /**
     * VPN'e bağlı isek "connected" değeri true, değil ise false geliyor
     *
     * @param connected -> Bağlı olup olmadığımızı gösteren boolean değer
     */
    public void updateConnectionUi(boolean connected) {

        // When connected is true, vpnManager must be non-null, because its connectedServer is
        // read. Example text: "Connected (Office DNS)". With no connected server, the parentheses
        // are left empty.
        if (connected) {
            Map connectedServer = vpnManager.connectedServer;
            statusText.setText(String.format("%s (%s)",
                    getString(R.string.state_connected),

                    (connectedServer != null) ?
                            connectedServer.get("title").toString() : ""));

            statusView.setBackgroundColor(
                    ContextCompat.getColor(
                            getApplicationContext(),
                            R.color.colorSuccess));

            connectButton.setText(R.string.action_disconnect);
        } else {
            statusText.setText(R.string.state_disconnected);

            statusView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            connectButton.setText(R.string.action_connect);
        }
    }

    /**
     * <b> Interface 'ten implement ettirdi</b>
     * <p>
     * Pin isteğini (diyaloğunu) geri iptal ettiğimiz metot
     *
     * @param tag -> Diyaloğu ayırt etmek amacıyla değer. Eğer aynı sınıftan
     *            bir kaç diyağolumuz var ise işlerimizi daha kolay yapmamıza
     *            yarayacak olan bir veri.
     */
    @Override
    public void onPinCancelled(String tag) {

        if (tag.equals("pinAppRequest"))
            finish();
    }

    /**
     * <b> Interface 'ten implement ettirdi</b>
     * <p>
     * Pinin (diyaloğun) kabul edildiği metot
     *
     * @param tag -> Hangi dialog olduğu bilgisini taşıyan değer
     */
    @Override
    public void onPinConfirmed(String tag) {
        PinUtils.resetPinSession(getApplicationContext());
    }

    /**
     * @param connectionState -> Bağlantı hakkında bilgileri içeren değer
     */
    @Override
    public void onVpnStateChanged(VpnState connectionState) {

        // Cases follow the ordinal order of VpnState, so reordering its constants changes which
        // text is shown. The transitional states reuse the final layout and then override the
        // status text.
        switch (connectionState.ordinal()) {
            case 0:
                updateConnectionUi(true);
                statusText.setText(R.string.state_connecting);
                break;

            case 1:
                updateConnectionUi(true);
                break;

            case 2:
                updateConnectionUi(false);
                statusText.setText(R.string.state_disconnecting);
                break;

            case 3:
                updateConnectionUi(false);
                break;
        }
    }

    /**
     * Sonuç başarılı ise seçili sunucuya bağlanılır, ardından servise bağlanılır.
     *
     * @param requestCode -> İşlemimizi takip etmek amacıyla sunduğu değer
     * @param resultCode  -> Döndürdüğü mesaj. Başarılı olur ise <i>RESULT_OK</i>
     * @param data        -> Eğer eklenmek istenen bir durum var ise bunun referansı.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any OK result starts a connection. The service is bound
        // in every case so the UI reflects the real state.
        if (resultCode == Activity.RESULT_OK)
            connectSelectedServer();

        bindVpnService();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        if (view.getId() == R.id.listDnsServers) {
            MenuInflater inflater = getMenuInflater();

            AdapterView.AdapterContextMenuInfo info = null;
            try {
                info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            } catch (ClassCastException e) {
                getClass().getName();
            }

            // The header is only set when the menu info is an AdapterContextMenuInfo and the row
            // exists. The menu itself is always inflated for the server list.
            if (info != null) {
                Map entry = (Map) serverList.getItemAtPosition(info.position);

                if (entry != null) {
                    String title = (String) entry.get("title");

                    menu.setHeaderTitle(title);
                }
            }

            inflater.inflate(R.menu.menu_server_list, menu);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Seçili sunucuya bağlanır; servis henüz bağlı değilse bağlantı bekletilir.
     */
    public void connectSelectedServer() {
        // Without a bound manager, the request is only flagged in connectPending. A direct connect
        // clears the flag.
        if (selectedServer == null)
            Toast.makeText(this, R.string.action_select_server, Toast.LENGTH_SHORT).show();
        else if (vpnManager != null) {
            connectPending = false;

            vpnManager.connect(selectedServer);
        } else {
            connectPending = true;
        }
    }

    @Override
    public String getPinCode() {
        return dnsStore.preferences.getString("setting_pin_secured_actions_code", "");
    }
}
