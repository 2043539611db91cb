/*
 * Shows a reading guide in a WebView from a string in the fragment's arguments. getData turns that
 * string into one HTML body stored in customReadGuideBean, then setSpannedText wraps it with fixed
 * CSS and loads it. This order matters because the lateinit bean is set only in getData.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.data.CustomReadGuideBean
import android.os.Bundle
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.jvm.JvmField

/**
 * 阅读指导页面
 */
class ReadGuideFragment : BaseFragment() {

  private
  lateinit var content: String


  companion object {

    @JvmField
    val STATIC_TAG = ReadGuideFragment::class.java.simpleName
    /**
     * Makes images fill the width, removes body margins, and indents paragraphs by 2em with 30px
     * line height.
     */
    private const val linkCss = """<style type="text/css"> img {width:100%!important;}body {margin:0px;}p {text-indent: 2em;line-height: 30px;}</style>"""
  }


  override fun getLayoutId(): Int = R.layout.view_simple_text


  private lateinit var customReadGuideBean: CustomReadGuideBean

  override fun initData(savedInstanceState: Bundle?) {
    // Without this argument the fragment returns before building any view content.
    arguments?.getString(TAG)?.let { content = it } ?: return
    initView()
  }


  /**
   * 初始化view
   */
  private fun initView() {
    getData()
    confWebView()
    setSpannedText(customReadGuideBean)
  }

  private fun confWebView() {
    requireView().findViewById<WebView>(R.id.webView).settings.defaultTextEncodingName = "utf-8"
  }

  /**
   * 通过文本转换image
   */
  private fun setSpannedText(customReadGuideBean: CustomReadGuideBean) {
    Flowable.just(customReadGuideBean.content)
        .map { "<html><header>$linkCss</header>$it</body></html>" }
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { requireView().findViewById<WebView>(R.id.webView).loadData(it, "text/html; charset=utf-8", null) },
            { it.printStackTrace() }
        )
  }

  private fun getData() {
    try {
      // Parses the content as a JSON list. Type 0 items become paragraphs, type 1 items become img
      // tags with the content as src, and other types are dropped; for example, a text item "a"
      // followed by an image item "u" gives <p>a</p><img src=u></img>.
      Gson().fromJson<List<CustomReadGuideBean>>(content, object : TypeToken<List<CustomReadGuideBean>>() {}.type).let {
        val spannableSb = StringBuilder()
        it.forEach { item ->
          when (item.type) {
            // 文本
            0 -> {
              spannableSb.append("<p>")
              spannableSb.append(item.content)
              spannableSb.append("</p>")
            }
            // 图片
            1 -> {
              spannableSb.append("<img src=")
              spannableSb.append(item.content)
              spannableSb.append("></img>")
            }
          }
        }
        customReadGuideBean = CustomReadGuideBean(0, 0, spannableSb.toString())
      }
    } catch (e: JsonSyntaxException) {
      // If the content is not valid JSON, it is used unchanged as the HTML body.
      customReadGuideBean = CustomReadGuideBean(0, 0, content)
    }
  }

}
