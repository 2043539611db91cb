/*
 * Extends Parcel so that optional values are prefixed with an int flag, 1 for present and 0 for
 * absent. Reads must mirror writes in the same order. A BigDecimal is stored as its unscaled bytes
 * followed by its scale.
 */
package midavel.android.amstory.kit

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal
import java.math.BigInteger

fun <T> Parcel.readNullable(reader: () -> T): T? {
    val hasValue = readInt() != 0

    // On flag 0 the reader is never invoked, so nothing beyond the flag is consumed.
    return if (hasValue) reader() else null
}

fun <T> Parcel.writeNullable(value: T?, writer: (T) -> Unit) {
    if (value != null) {
        writeInt(1)
        writer(value)
    } else {
        writeInt(0)
    }
}

private inline fun <reified T> Parcel.readMutableList(): MutableList<T>
        = readArrayList(T::class.java.classLoader) as MutableList<T>

private inline fun <reified T : Parcelable> parcelableCreatorOf() = object : Parcelable.Creator<T> {
    override fun newArray(size: Int) = arrayOfNulls<T>(size)
    override fun createFromParcel(source: Parcel?) = T::class.java
            .getDeclaredConstructor(Parcel::class.java)
            .newInstance(source)
}

fun Parcel.readBigDecimal(): BigDecimal? {
    val hasValue = readInt() != 0


    return when (hasValue) {
        true -> {
            //先读一个byte数组,然后用BigInteger来构建BigDecimal
            val byteArray = this.createByteArray()
            // For example 12.34 has unscaled value 1234 and scale 2, and is rebuilt as
            // BigDecimal(1234, 2).
            val bigInteger = BigInteger(byteArray)
            val scale = this.readInt()
            BigDecimal(bigInteger, scale)
        }

        else -> null
    }

}


fun Parcel.writeBigDecimal(value: BigDecimal?) {
    if (value != null) {
        writeInt(1)
        //需要写入bigInteger的byte数组,已经BigDecimal的属性scale
        writeByteArray(value.unscaledValue().toByteArray())
        writeInt(value.scale())
    } else {
        writeInt(0)
    }

}
