/*
 * Empty marker class with no fields or methods, so only its type carries meaning.
 */
package midavel.android.amstory.event;

public class DismissBgmChangeViewEvent {
}
