/*
 * Shows a push-message popup whose cover image opens a destination page. The flow starts with a
 * MessageWithDestination from the fragment arguments. Its push text is loaded as the cover
 * picture, and a tap on the cover hands the message to dispatchPushMessage. That method picks a
 * target page from the destination type and then invokes the base-class callback. The close button
 * only finishes the host activity and does not invoke the callback.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseCallbackFragment
import midavel.android.amstory.base.xdroid.router.PackageRouter
import midavel.android.amstory.entity.push.MessageWithDestination
import midavel.android.amstory.net.discover.bean.Discover
import midavel.android.amstory.ui.activity.InformationDetailActivity
import midavel.android.amstory.ui.activity.MainActivity
import midavel.android.amstory.ui.activity.ReceivePopupActivity
import midavel.android.amstory.utils.PictureLoadKit
import android.os.Bundle
import android.widget.ImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ReceivePopupContentFragment : BaseCallbackFragment() {
    override fun initData(savedInstanceState: Bundle?) {
       // A missing message argument invokes the callback at once and returns early, so no image is
       // loaded and neither click listener is attached.
       val data=arguments?.getParcelable<MessageWithDestination>(ReceivePopupActivity.STATIC_TAG)?:run {
           callback?.invoke()
            return
        }
        context?.also {
            // The push message's text field is used as the picture source. Loading is skipped
            // while the fragment has no context.
            PictureLoadKit.loadImage(it,data.messagePush?.text,view!!.findViewById(R.id.cover))
        }

        view!!.findViewById<ImageView>(R.id.cover).setOnClickListener {
            dispatchPushMessage(data)
        }
        view!!.findViewById<ImageView>(R.id.funcClose).setOnClickListener {
            activity?.finish()
        }
    }
    private fun dispatchPushMessage(data:MessageWithDestination){
        val destination = data?.destination
        val msgData = data?.messagePush
        // Only types 1, 2 and 3 launch a page. Any other value, or a null destination, launches
        // nothing, yet the callback below still runs.
        when (destination?.destinationType){
            // open the page named in content, passing the extras stored as JSON in extraField
            2 -> {
                // extraField must be a flat JSON object of string values; for example {"id":"7"}
                // becomes the string extra id=7. If the parse yields null, orEmpty below adds no
                // extras.
                val map = Gson().fromJson<Map<String, String>>(
                    destination!!.extraField,
                    object :
                        TypeToken<Map<String, String>>() {

                    }.type
                )
                PackageRouter.newIntent(context).to(destination.content).also {
                    for (key in map?.keys.orEmpty()){
                        it.putString(key,map[key])
                    }
                }.launch()
            }
            // back to the main page
            1->{
                PackageRouter.newIntent(context).to(MainActivity::class.java.name).putString(MainActivity.MAIN_TAG,"0").launch()
            }
            // information detail page
            3->{
                // The destination content is sent under Discover.TAG, and the push title, which
                // may be null, is sent as "title".
                PackageRouter.newIntent(context).to(InformationDetailActivity::class.java.name).putString(Discover.TAG,destination!!.content).putString("title",msgData?.title).launch()
            }
        }
        // This runs after whichever branch ran, including when no branch matched.
        callback?.invoke()
    }

    override fun getLayoutId(): Int = R.layout.fragment_receive_popup_content
}
