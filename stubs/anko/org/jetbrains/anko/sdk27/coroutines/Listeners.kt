// Stand-in for Anko (org.jetbrains.anko.sdk27.coroutines, anko-sdk27-coroutines): onEditorAction.
package org.jetbrains.anko.sdk27.coroutines

import android.view.KeyEvent
import android.widget.TextView

/** Calls [handler] on every editor action of this TextView; the action counts as handled when returnValue is true. */
fun TextView.onEditorAction(
    returnValue: Boolean = false,
    handler: (v: TextView?, actionId: Int, event: KeyEvent?) -> Unit
) {
    setOnEditorActionListener { v, actionId, event ->
        handler(v, actionId, event)
        returnValue
    }
}
