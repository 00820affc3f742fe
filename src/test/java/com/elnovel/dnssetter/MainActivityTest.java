/*
 * Robolectric tests that drive MainActivity as a user would. They cover launch, the one-time alert
 * on certain Android releases, selecting and deleting servers, info links, adding servers, the
 * overflow menu and the DNS leak prompt. Most tests build a fresh activity with start() and then
 * build a second one to prove a change was saved to preferences. The helpers wrap the shadows for
 * menu clicks, context items and dialogs. They idle the main looper so posted work, such as
 * showing a fragment dialog, finishes before the asserts.
 */
package com.elnovel.dnssetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.ViewGroup;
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

    /**
     * Creates, starts and resumes a new MainActivity and returns it.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Takes the next started intent and returns its URL for a view intent, or its target class
     * name for any other, so one helper checks either kind.
     */
    private static String started(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Intent.ACTION_VIEW.equals(intent.getAction()) ? intent.getDataString() : intent.getComponent().getClassName();
    }

    /**
     * Calls onContextItemSelected directly with a fake item whose menu info points at the given
     * list position, as a long press on that row would.
     */
    private static boolean contextItem(MainActivity activity, int id, int position) {
        return activity.onContextItemSelected(new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        });
    }

    /**
     * A menu item that shows a DialogFragment puts its dialog up only after the looper runs. The
     * helper returns the newest alert dialog, which the tests expect to be null when none was
     * shown.
     */
    private static AlertDialog menuDialog(MainActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling after the click lets the handler's follow-up, such as a toast or a started activity,
     * happen before the asserts.
     */
    private static void clickOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainLooper();
    }

    @Test
    public void launcherOpensMainScreenWithDefaultServers() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher entry must resolve to MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertNotNull(activity.getSupportActionBar());
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_check_dns_leak));
        // A fresh install has no saved list, so these four entries come from the bundled
        // default_servers resource.
        assertEquals(4, activity.serverList.getAdapter().getCount());
        assertEquals("Cloudflare", ((Map) activity.serverList.getItemAtPosition(0)).get("title"));
        assertEquals("Disconnected", activity.statusText.getText().toString());
        assertEquals("Connect", activity.connectButton.getText().toString());
    }

    @Test
    public void samsungAlertShowsOnceOnListedVersionsOnly() {
        ShadowBuild.setVersionRelease("4.4.3");
        start();
        // No alert is expected for a release outside the list.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ShadowBuild.setVersionRelease("4.4.2");
        start();
        assertEquals("Android bug", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // reset clears Robolectric's record of the dialog, so the third start proves the alert
        // does not return.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void selectedServerIsDeletedForGood() {
        MainActivity activity = start();
        // Goes through ServerItemClickListener and selects the second default entry.
        activity.serverList.performItemClick(null, 1, 1);
        assertEquals("google", activity.selectedServer.get("id"));

        assertTrue(contextItem(activity, R.id.menu_item_delete, 1));
        // Deleting the selected row also clears the selection.
        assertEquals(3, activity.serverList.getCount());
        assertNull(activity.selectedServer);
        assertEquals("Server deleted", ShadowToast.getTextOfLatestToast());
        // A new activity reads the list back from preferences, proving the deletion was saved.
        String servers = start().servers.toString();
        assertTrue(servers.contains("Quad9") && !servers.contains("google"));
    }

    @Test
    public void infoOpensUrlOrToastsWithoutOne() {
        MainActivity activity = start();
        // Row 0 has a url, so info opens it in a browser.
        contextItem(activity, R.id.menu_item_info, 0);
        assertEquals("https://one.one.one.one/", started(activity));

        // Row 3 has an empty url, so nothing starts and a toast explains why.
        contextItem(activity, R.id.menu_item_info, 3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No additional info for this server", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills the add dialog's two fields, name first and then a fixed address, and confirms.
     */
    private static void addServer(MainActivity activity, String name) {
        AlertDialog dialog = menuDialog(activity, R.id.action_add_server);
        // The dialog view is AddServerDialog's LinearLayout of the name and address fields.
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(name);
        ((EditText) fields.getChildAt(1)).setText("192.0.2.53");
        clickOk(dialog);
    }

    @Test
    public void addedServerShowsAndSurvivesRestart() {
        MainActivity activity = start();
        addServer(activity, "Home");
        // The new entry is appended after the four defaults, at index 4.
        assertEquals(5, activity.serverList.getAdapter().getCount());
        Map server = start().servers.get(4);
        assertEquals("Home", server.get("title"));
        assertEquals("192.0.2.53", server.get("dns"));
    }

    @Test
    public void addServerRefusesEmptyName() {
        MainActivity activity = start();
        // A single space trims to empty, so nothing is added and the reloaded list still has four
        // entries.
        addServer(activity, " ");
        assertEquals("Name and DNS address are required", ShadowToast.getTextOfLatestToast());
        assertEquals(4, start().servers.size());
    }

    @Test
    public void menuOpensAboutSettingsAndLinks() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        // peek leaves the intent queued for started() while it is reused to build the
        // AboutActivity.
        Intent about = shadowOf(activity).peekNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started(activity));
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The TextView is the only child of the content frame, since AboutActivity sets it as its
        // whole view.
        TextView text = (TextView) ((ViewGroup) aboutActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().contains("Version 1.0"));

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), started(activity));
        // Each link item starts a view intent, whose URL started() returns.
        shadowOf(activity).clickMenuItem(R.id.action_lilly_posts);
        assertEquals("https://channel.example/", started(activity));
        shadowOf(activity).clickMenuItem(R.id.action_lilly_donate);
        assertEquals("http://donate.example/", started(activity));
    }

    @Test
    public void dnsLeakDialogCanBeSkippedNextTime() {
        MainActivity activity = start();
        AlertDialog dialog = menuDialog(activity, R.id.action_check_dns_leak);
        ((CheckBox) shadowOf(dialog).getView()).setChecked(true);
        clickOk(dialog);
        assertEquals("https://dnsleaktest.com/", started(activity));

        // With the flag saved, no dialog appears the second time and the page opens at once.
        ShadowAlertDialog.reset();
        assertNull(menuDialog(activity, R.id.action_check_dns_leak));
        assertEquals("https://dnsleaktest.com/", started(activity));
    }
}
