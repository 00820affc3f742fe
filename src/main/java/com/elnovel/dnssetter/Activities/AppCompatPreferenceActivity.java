/*
 * Lets a PreferenceActivity use appcompat-v7 styling and the support action bar by sending its
 * view, menu, title and lifecycle calls to one AppCompatDelegate. Each override goes through
 * getDelegate, which creates the delegate on first use. Most lifecycle overrides call super first
 * and then the delegate. onCreate is the exception: the delegate is prepared before the framework
 * creates the activity.
 */
package com.elnovel.dnssetter.Activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
    "appcompat-v7" kütüphanesinde bulunan stil ve renkler
    sisteme entegre olabilsin diye wapper class oluşturuyoruz.
    "PreferenceActivity" sınıfını extend ediyor.
*/
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    /**
     * Stays null until the first getDelegate call; after that, every override shares this one
     * instance.
     */
    public AppCompatDelegate delegate;

    /**
     * The first call creates the delegate with no callback. Later calls return the same object, so
     * lifecycle events and view calls reach a single delegate.
     */
    public final AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // The action bar can be null here, so its show/hide animation is only enabled when one exists.
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setShowHideAnimationEnabled(true);
        }
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Content goes to the delegate instead of super, so views are placed inside the appcompat
        // layout that hosts the support action bar.
        getDelegate().addContentView(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view factory and the delegate's onCreate must run before super.onCreate, so
        // appcompat is in place before any view is inflated.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Forwarding the title lets the support action bar show the same title as the window.
        getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }
}
