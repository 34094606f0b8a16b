/*
 * Shows the app name followed by the installed version name, read from the package manager.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.garvetor.ULife.R;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends TitleBarActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.about);
        showLeftButton();
        // Starts empty so that if the package lookup fails, the screen still shows the app name
        // with a bare "V" instead of crashing.
        String version = "";
        try {
            // Looks up this app's own package, so the name comes from the installed build.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " V" + version);
    }
}
