/*
 * A Retrofit response is valid only when successful with HTTP code exactly 200, so 204 fails.
 */
package midavel.android.amstory.kit

import retrofit2.Response

fun <T> Response<T>.isValid(): Boolean = this.isSuccessful && this.code() == 200
