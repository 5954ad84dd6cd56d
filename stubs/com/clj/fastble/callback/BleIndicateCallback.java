// Stand-in for FastBle's BleIndicateCallback as patched for this app (not served by any registry).
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/** Indications, delivered on the main thread; each frame arrives as upper-case hex with no separators, one frame per call. */
public abstract class BleIndicateCallback {
    public abstract void onIndicateSuccess();

    public abstract void onIndicateFailure(BleException exception);

    public abstract void onCharacteristicChanged(String hex);
}
