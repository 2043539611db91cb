/*
 * Callback taking an int status and a typed object, returning a boolean.
 */
package midavel.android.amstory.net;

public interface BaseCallback<T> {

    boolean result(int status, T obj);

}
