package com.elnovel.dnssetter.Activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.o8;
import unnamed.w8;
import unnamed.x8;

/**
    "appcompat-v7" kütüphanesinde bulunan stil ve renkler
    sisteme entegre olabilsin diye wapper class oluşturuyoruz.
    "PreferenceActivity" sınıfını extend ediyor.
*/
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    public w8 delegate;

    /**
     * Created on first use and then kept, so every override below reaches the same delegate
     * instance. It is final so subclasses cannot replace it.
     */
    public final w8 getDelegate() {
        if (delegate == null) {
            delegate = new x8(this, getWindow(), null);
        }
        return delegate;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ((x8) getDelegate()).x();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        x8 delegateImpl = (x8) getDelegate();
        delegateImpl.B();
        // The action bar can be null here, so n(true) is only called when one exists.
        o8 actionBar = delegateImpl.g;
        if (actionBar != null) {
            actionBar.n(true);
        }
    }

    /**
     * Content-view, menu-inflater and options-menu calls go to the delegate instead of
     * PreferenceActivity, so views set through these methods pass through it.
     */
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().c(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().e();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().g();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().h(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both delegate calls run before super.onCreate, while the other lifecycle hooks call
        // super first. Keep this order when adding steps here.
        getDelegate().f();
        getDelegate().i(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().j();
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().k();
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().p(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().m(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().n(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().o(view, params);
    }
}
