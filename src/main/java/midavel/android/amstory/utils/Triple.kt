package midavel.android.amstory.utils

/**
 * 分角色录音的对齐三元组（userId, roleId, 标记）；toString 写成 json 数组 [a,b,c]
 */
data class Triple<A, B, C>(val first: A, val second: B, val third: C) {

    override fun toString(): String = "[$first,$second,$third]"

    companion object {
        fun <A, B, C> create(a: A, b: B, c: C): Triple<A, B, C> = Triple(a, b, c)
    }
}
