// Stand-in for the livefront Bridge library (not served by the registry): the callback through
// which Bridge asks the app to write a target's fields into a Bundle and read them back.
package com.livefront.bridge;

import android.os.Bundle;

public interface SavedStateHandler {
    void saveInstanceState(Object target, Bundle state);

    void restoreInstanceState(Object target, Bundle state);
}
