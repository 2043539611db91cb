// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): CustomListener.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Given the caller's inflated layout, to wire its buttons. */
public interface CustomListener {
    void customLayout(View v);
}
