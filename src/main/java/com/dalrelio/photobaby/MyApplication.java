/*
 * Application subclass that publishes itself through a static handle, starts Flurry analytics with
 * logging enabled when the process is created, and holds mutable flags for showing ads and NPA.
 */
package com.dalrelio.photobaby;

import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;

public class MyApplication extends Application {

	private static MyApplication instance;
	private boolean NPA = false;
    private boolean showAds = true;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned in onCreate, so getInstance returns null until the application object has been
		// created.
		instance = this;

		new FlurryAgent.Builder()
				.withLogEnabled(true)
				.build(this, getString(R.string.flurry_api_key));
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public boolean getShowAds() {
        return showAds;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public void setNPA(boolean NPA) {
        this.NPA = NPA;
    }
}
