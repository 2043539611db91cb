/*
 * Links a MagicIndicator to a ViewPager: bind registers a page-change listener that passes every
 * scroll, selection and scroll-state callback to the indicator unchanged. bind never removes the
 * listener, so binding the same pair twice delivers each event twice.
 */
package midavel.android.amstory.kit

import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.MagicIndicator

@Suppress("unused", "MemberVisibilityCanBePrivate")
class ViewPagerHelper {

    companion object {
        @JvmStatic
        fun bind(magicIndicator: MagicIndicator, viewPager: ViewPager) {
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    magicIndicator.onPageSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    magicIndicator.onPageScrollStateChanged(state)
                }
            })
        }
    }
}
