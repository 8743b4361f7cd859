package com.evtanix.openclass.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.evtanix.openclass.TestSupport;
import com.evtanix.openclass.core.ReadStateManager;
import com.evtanix.openclass.core.storage.LocalRecordStore;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** What the app's start sets for the course screens: a new process, the content stand-in, Wi-Fi, log.db. */
public abstract class CourseTestBase {
    @Before
    public void startApp() throws Exception {
        TestSupport.newProcessOnWifi();
        ReadStateManager.getInstance().setRecordStore(store());
    }

    static LocalRecordStore store() {
        return LocalRecordStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The text of a row's TextView, as the adapter binds it. */
    static String text(Adapter adapter, int position, int viewId) {
        View row = adapter.getView(position, null, null);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
