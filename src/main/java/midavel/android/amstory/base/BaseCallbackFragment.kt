/*
 * Base fragment that exposes a settable no-argument callback, null until a caller assigns one.
 */
package midavel.android.amstory.base

abstract class BaseCallbackFragment : BaseFragment() {
  var callback: (() -> Unit)? = null
}
