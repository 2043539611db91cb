package midavel.android.amstory.kit

//按数值区间缩略显示计数，单位为 k（千）或 w（万）
fun Int?.displayRange(): String {
    if (this == null) return "0"
    // For example 1500 gives "1k+" and 123456 gives "12w+"; negative values fall to else and print
    // unchanged.
    return when (this) {
        in 0..999 -> "$this"
        in 1000..9999 -> "${this / 1000}k+"
        in 10000..99999 -> "${this / 10000}w+"
        in 100000..999999 -> "${this / 10000}w+"
        in 1_000_000..Int.MAX_VALUE -> "100w+" //10的6次方以上统一显示
        else -> "$this"
    }
}
