/*
 * Holds the custom push-receive permission name as a compile-time constant.
 */
package midavel.android.amstory;

public final class Manifest {
    public final static class permission {
        public static final String MIPUSH_RECEIVE = "midavel.android.amstory.permission.MIPUSH_RECEIVE";
    }
}
