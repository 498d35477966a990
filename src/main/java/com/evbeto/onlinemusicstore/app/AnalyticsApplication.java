package com.evbeto.onlinemusicstore.app;

import android.app.Application;

import com.evbeto.onlinemusicstore.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            Tracker t = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }
}
