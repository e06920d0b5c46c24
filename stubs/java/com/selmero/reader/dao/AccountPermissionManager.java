// Stands in for the reader app (the host): its account check of paid features. Nothing is granted
// by default, so every key answers the default the caller passes; only a test may grant a key.
package com.selmero.reader.dao;

import com.selmero.reader.callback.OnVisibleListener;

import java.util.HashSet;
import java.util.Set;

public class AccountPermissionManager {
    private static final AccountPermissionManager INSTANCE = new AccountPermissionManager();
    private final Set<String> granted = new HashSet<>();

    public static AccountPermissionManager getInstance() {
        return INSTANCE;
    }

    /** Tells the listener true for a granted key, else the caller's default. */
    public void show(String key, boolean def, OnVisibleListener listener) {
        boolean visible;
        synchronized (this) {
            visible = granted.contains(key) || def;
        }
        listener.visible(visible);
    }

    /** For tests only: grants the key to the account. */
    public synchronized void grant(String key) {
        granted.add(key);
    }

    /** For tests only: takes the key back. */
    public synchronized void revoke(String key) {
        granted.remove(key);
    }
}
