/*
 * Supplies a ViewPager with one page per Discover entry, each showing the entry's description and,
 * when a URL is present, its picture. The Context is held only through a WeakReference, and the
 * picture load is skipped when it has already been cleared. Each page view is also the key object
 * returned by instantiateItem, which is why isViewFromObject compares identity and destroyItem
 * removes that object as a View.
 */
package midavel.android.amstory.adapter

import midavel.android.amstory.R
import midavel.android.amstory.net.discover.bean.Discover
import midavel.android.amstory.utils.PictureLoadKit

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import java.lang.ref.WeakReference

class TalkAutoAdapter : PagerAdapter {
    /**
     * getCount reads this list's size on every call, so after replacing the list the pager has to
     * be told through notifyDataSetChanged.
     */
    var discovers: List<Discover>
    private val weakReference: WeakReference<Context>
    private var onItemClickListener: MOnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: MOnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    constructor(context: Context, discovers: List<Discover>) {
        weakReference = WeakReference(context)
        this.discovers = discovers
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    override fun getCount(): Int {
        return discovers.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is inflated unattached because it is added to the container explicitly just
        // before being returned.
        val view = LayoutInflater.from(weakReference.get()).inflate(R.layout.item_auto, container, false)
        val imageIv = view.findViewById<ImageView>(R.id.imageIv)
        val textTv = view.findViewById<TextView>(R.id.textTv)
        val discover = discovers[position]
        textTv.text = discover.description
        val pictureUrl = discover.pictureUrl
        if (!TextUtils.isEmpty(pictureUrl)) {
            val context = weakReference.get()
            if (context != null) {
                PictureLoadKit.loadImage(context, pictureUrl, imageIv)
            }
        }
        container.addView(view)
        // One click calls the listener twice, first with the position and then with the Discover
        // item; the listener is read at click time, so one set after the page was built still
        // receives it.
        view.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(position)
                onItemClickListener!!.onItemClick(discover)
            }
        }
        return view
    }

    interface MOnItemClickListener {
        fun onItemClick(discover: Discover)
        fun onItemClick(position: Int)
    }
}
