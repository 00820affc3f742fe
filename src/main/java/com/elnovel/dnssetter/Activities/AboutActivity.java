/*
 * Shows the About screen as one padded TextView built in code, not from a layout. The first line
 * holds the app name and the second holds the installed version, read from the package manager and
 * formatted into about_version. The action bar gets an Up arrow.
 */
package com.elnovel.dnssetter.Activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.nxtlvltech.dnschanger.R;

public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the screen still opens, with no version number.
            version = "";
        }
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(getString(R.string.app_name) + "\n" + getString(R.string.about_version, version));
        setContentView(text);
    }
}
