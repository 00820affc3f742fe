package com.elnovel.dnssetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnovel.dnssetter.Activities.AboutActivity;
import com.elnovel.dnssetter.Activities.MainActivity;
import com.elnovel.dnssetter.Activities.SettingsActivity;
import com.nxtlvltech.dnschanger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String startedUrl(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private boolean contextItem(MainActivity activity, int id, int position) {
        MenuItem item = new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        };
        return activity.onContextItemSelected(item);
    }

    @Test
    public void launcherOpensMainScreenWithDefaultServers() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertNotNull(activity.getSupportActionBar());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(6, toolbar.getMenu().size());
        assertNotNull(toolbar.getMenu().findItem(R.id.action_check_dns_leak));
        assertEquals(4, activity.serverList.getAdapter().getCount());
        assertEquals("Cloudflare", ((Map) activity.serverList.getItemAtPosition(0)).get("title"));
        assertEquals("Disconnected", activity.statusText.getText().toString());
        assertEquals("Connect", activity.connectButton.getText().toString());
    }

    @Test
    public void samsungAlertShowsOnceOnListedVersionsOnly() {
        ShadowBuild.setVersionRelease("4.4.3");
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ShadowBuild.setVersionRelease("4.4.2");
        start();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.alert_android_bug_title), shadowOf(alert).getTitle().toString());
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void selectedServerIsDeletedForGood() {
        MainActivity activity = start();
        activity.serverList.performItemClick(null, 1, 1);
        assertEquals("google", activity.selectedServer.get("id"));

        assertTrue(contextItem(activity, R.id.menu_item_delete, 1));
        assertNull(activity.selectedServer);
        assertEquals("Server deleted", ShadowToast.getTextOfLatestToast());
        MainActivity restarted = start();
        assertEquals(3, restarted.servers.size());
        for (Map<String, Object> server : restarted.servers)
            assertFalse("google".equals(server.get("id")));
    }

    @Test
    public void infoOpensUrlOrToastsWithoutOne() {
        MainActivity activity = start();
        contextItem(activity, R.id.menu_item_info, 0);
        assertEquals("https://one.one.one.one/", startedUrl(activity));

        contextItem(activity, R.id.menu_item_info, 3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(string(R.string.toast_no_additional_info), ShadowToast.getTextOfLatestToast());
    }

    private AlertDialog addServer(MainActivity activity, String name, String address) {
        shadowOf(activity).clickMenuItem(R.id.action_add_server);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(name);
        ((EditText) fields.getChildAt(1)).setText(address);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void addedServerShowsAndSurvivesRestart() {
        MainActivity activity = start();
        addServer(activity, "Home", "192.0.2.53");
        assertEquals(5, activity.serverList.getAdapter().getCount());

        Map server = start().servers.get(4);
        assertEquals("Home", server.get("title"));
        assertEquals("", server.get("url"));
        assertEquals("[192.0.2.53]", server.get("dns").toString());
    }

    @Test
    public void addServerRefusesEmptyName() {
        MainActivity activity = start();
        addServer(activity, " ", "192.0.2.53");
        assertEquals(string(R.string.add_server_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(4, start().servers.size());
    }

    @Test
    public void aboutShowsVersionAndSettingsOpen() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        TextView text = (TextView) ((android.view.ViewGroup) aboutActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().contains("Version 1.0"));

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linksOpenTheirPages() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_lilly_posts);
        assertEquals("https://channel.example/", startedUrl(activity));
        shadowOf(activity).clickMenuItem(R.id.action_lilly_donate);
        assertEquals("http://donate.example/", startedUrl(activity));
    }

    @Test
    public void dnsLeakDialogCanBeSkippedNextTime() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_check_dns_leak);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) shadowOf(dialog).getView()).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://dnsleaktest.com/", startedUrl(activity));

        ShadowAlertDialog.reset();
        shadowOf(activity).clickMenuItem(R.id.action_check_dns_leak);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("https://dnsleaktest.com/", startedUrl(activity));
    }
}
