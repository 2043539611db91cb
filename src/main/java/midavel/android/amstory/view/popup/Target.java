/*
 * Common base of the target types that builders in this package produce.
 */
package midavel.android.amstory.view.popup;

public abstract class Target {
}
