package midavel.android.amstory.net.filter;

/**
 * Posted by AuthFilter after a 401 has cleared the token.
 */
public class AuthEvent {
}
