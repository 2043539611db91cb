/*
 * Adds two counters and a nullable code; genJsonStr omits all three.
 */
package midavel.android.amstory.net.work.bean

class WorksWithQrCode : Works() {
  var workNum: Int = 0
  var dayNum: Int = 0
  var idCode: String? = null
}
