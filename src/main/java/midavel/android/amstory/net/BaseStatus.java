/*
 * Status codes in three groups: small positive values, HTTP-style response codes, and negative
 * values for local failures.
 */
package midavel.android.amstory.net;

public interface BaseStatus {

    int OK = 1;  //成功
    int NOT_PAID = 3;  //未支付
    int VERSION_ERROR = 9;  //版本错误

    int RESPONSE_OK = 200;
    int FORBIDDEN = 403;
    int NOT_FOUND = 404;
    /**
     * 未授权
     */
    int UNAUTHORIZED = 401;
    /**
     * Negative codes below cannot collide with any positive value here.
     */
    int SERVER_ERROR = 500;
    int UNKNOWN_HOST_EXCEPTION = 409;

    int ERROR = -1;  //未知错误
    int EXCEPTION = -2;  //请求发生异常
}
