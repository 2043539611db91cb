/*
 * Builds the tabs and the centre button in code from TabItem. The round button is inserted just
 * before the third item so that it sits between four weighted slots. A tap on a tab goes through
 * click, which either reports a repeat tap or calls choose; choose recolours every tab and
 * notifies the tab callback. The centre button calls only its own callback. Nothing is selected
 * until choose runs or a tab is tapped.
 */
package midavel.android.amstory.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Bottom bar of MainActivity: four tabs with the centre button between the second and the third,
 * and a red dot on the messages tab.
 */
class TabBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * The tabs in order; ordinal is the position the callbacks report.
     */
    enum class TabItem(val title: String) {
        /**
         * The titles become the tab texts. The order of the constants fixes both the tab order and
         * the positions passed to the callbacks.
         */
        TAB_1("首页"), TAB_2("发现"), TAB_3("消息"), TAB_4("我的")
    }

    /**
     * All three callbacks are optional; each is invoked with ?., so one that was never set does
     * nothing.
     */
    private var tabCallback: ((Int) -> Unit)? = null
    private var tabReCallback: ((Int) -> Unit)? = null
    private var fabCallback: (() -> Unit)? = null
    /**
     * -1 matches no index, so the first tap on any tab goes to choose rather than to the
     * repeat-tap callback.
     */
    private var current = -1
    private val tabs = ArrayList<TextView>()
    private val redDot: View

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val density = resources.displayMetrics.density
        TabItem.values().forEach { item ->
            if (item == TabItem.TAB_3) {
                addView(TextView(context).apply {
                    text = "+"
                    textSize = 28f
                    gravity = Gravity.CENTER
                    setTextColor(Color.WHITE)
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(SELECTED_COLOR)
                    }
                    setOnClickListener { fabCallback?.invoke() }
                }, LayoutParams((48 * density).toInt(), (48 * density).toInt()))
            }
            val tab = TextView(context).apply {
                text = item.title
                gravity = Gravity.CENTER
                setTextColor(NORMAL_COLOR)
                setOnClickListener { click(item.ordinal) }
            }
            tabs.add(tab)
            // Each tab is wrapped in a FrameLayout so that an overlay can sit on top of it. Index
            // i of tabs is the TabItem with ordinal i, which is not the same as the child index in
            // this layout.
            addView(FrameLayout(context).apply { addView(tab) }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        redDot = View(context).apply {
            visibility = View.GONE
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.RED)
            }
        }
        (tabs[TabItem.TAB_3.ordinal].parent as FrameLayout).addView(
            redDot,
            FrameLayout.LayoutParams((8 * density).toInt(), (8 * density).toInt(), Gravity.CENTER).apply {
                // With centre gravity, the left margin moves the 8 dp dot 16 dp to the right and
                // the bottom margin moves it 12 dp up from the text's centre.
                leftMargin = (16 * density).toInt()
                bottomMargin = (12 * density).toInt()
            })
    }

    fun setTabCallback(callback: (Int) -> Unit) {
        tabCallback = callback
    }

    /**
     * Called when the tab already chosen is tapped again.
     */
    fun setTabReCallback(callback: (Int) -> Unit) {
        tabReCallback = callback
    }

    fun setFabCallback(callback: () -> Unit) {
        fabCallback = callback
    }

    /**
     * Chooses the tab at position (a TabItem ordinal) and reports it to the tab callback.
     */
    fun choose(position: Int) {
        // An out-of-range position is ignored: the selection stays and no callback runs.
        if (position !in tabs.indices) return
        current = position
        tabs.forEachIndexed { index, tab ->
            tab.isSelected = index == position
            tab.setTextColor(if (index == position) SELECTED_COLOR else NORMAL_COLOR)
        }
        // Fires on every valid call from code, even when position is already the current tab.
        tabCallback?.invoke(position)
    }

    fun changeMessageRedDot(show: Boolean) {
        redDot.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun click(position: Int) {
        // A tap on the current tab never reaches choose, so a tap fires the tab callback only when
        // the selection changes.
        if (position == current) {
            tabReCallback?.invoke(position)
        } else {
            choose(position)
        }
    }

    companion object {
        /**
         * Opaque ARGB colours need negative literals in Kotlin because the top bit is set; for
         * example, -0x666667 equals 0xFF999999.
         */
        private const val NORMAL_COLOR = -0x666667
        private const val SELECTED_COLOR = -0x3ff2f
    }
}
