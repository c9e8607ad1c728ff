/*
 * Wraps a context and stores sticky broadcasts in a public list so that tests can read what was
 * sent as sticky. All other calls pass through to the base context.
 */
package com.selnelor.dlna;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's context, keeping the sticky broadcasts sent through it: Robolectric's context drops
 * sendStickyBroadcastAsUser.
 */
public class RecordingContext extends ContextWrapper {

    public final List<Intent> stickyBroadcasts = new ArrayList<Intent>();

    public RecordingContext(Context base) {
        super(base);
    }

    @Override
    public void sendStickyBroadcastAsUser(Intent intent, UserHandle user) {
        // Records the intent instead of sending it; the user handle is ignored.
        stickyBroadcasts.add(intent);
    }

    @Override
    public void removeStickyBroadcastAsUser(Intent intent, UserHandle user) {
        // Removes by equals, which Intent does not override, so only the very same instance is
        // removed.
        stickyBroadcasts.remove(intent);
    }
}
