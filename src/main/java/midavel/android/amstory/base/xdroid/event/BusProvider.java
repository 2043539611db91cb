/*
 * Declares a deprecated holder with one private static RxBusImpl field.
 */
package midavel.android.amstory.base.xdroid.event;

@Deprecated
public class BusProvider {
    private static RxBusImpl bus;
}
