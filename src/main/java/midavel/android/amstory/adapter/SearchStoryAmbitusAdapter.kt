/*
 * Fills search result rows for StoryAmbitus items: each row shows the title, a plain text
 * description, a cover image and a line joining the story name with its introduction. The
 * description is parsed as a JSON list of guide entries, rebuilt as HTML by getData and then
 * flattened to text through Html.fromHtml. Row clicks and story line clicks both go to
 * recItemClick with the bound position and item, told apart by action code 0 or 1.
 */
package midavel.android.amstory.adapter

import midavel.android.amstory.R
import midavel.android.amstory.data.CustomReadGuideBean
import midavel.android.amstory.holder.SearchStoryAmbitusHolder
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.net.ambitus.bean.StoryAmbitus
import midavel.android.amstory.utils.StoryKit

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup

import cn.droidlover.xrecyclerview.RecyclerAdapter

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

class SearchStoryAmbitusAdapter : RecyclerAdapter<StoryAmbitus, SearchStoryAmbitusHolder> {

    constructor(context: Context) : super(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchStoryAmbitusHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_story_ambitus, parent, false)
        return SearchStoryAmbitusHolder(view)
    }

    override fun onBindViewHolder(holder: SearchStoryAmbitusHolder, position: Int) {
        val storyAmbitus = data[position]
        // A null title is replaced with an empty string rather than skipped, so a reused holder
        // does not keep the previous row's title.
        holder.ambitusTitle.setText(if (storyAmbitus.title != null) storyAmbitus.title else "")
        // Html.fromHtml parses the tags that getData builds, and toString keeps only the plain
        // text, dropping the markup.
        holder.ambitusDesc.setText(Html.fromHtml(getData(storyAmbitus.content)).toString())
        holder.ambitusCover.loadUrl(storyAmbitus.headPic)
        // The story name is framed in 《》 and followed by a full-width colon, then whatever
        // StoryKit returns for the story content.
        holder.ambitusStoryMix.setText("《${storyAmbitus.storyName}》：${StoryKit.getDisplayIntroduction("", storyAmbitus.storyContent)}")

        holder.itemView.setOnClickListener {
            recItemClick?.onItemClick(position, storyAmbitus, 0, holder)
        }

        holder.ambitusStoryMix.setOnClickListener {
            recItemClick?.onItemClick(position, storyAmbitus, 1, holder)
        }
    }

    /**
     * Turns the JSON guide content into HTML; falls back to the raw content when it is not valid JSON.
     */
    private fun getData(content: String?): String {
        return try {
            // A null content makes Gson return null, so the builder stays empty and the result is
            // an empty string. Example: [{"type":0,"content":"Hi"},{"type":1,"content":"a.png"}]
            // becomes <p>Hi</p><img src=a.png></img>, and entries of any other type add nothing.
            val list: List<CustomReadGuideBean>? = Gson().fromJson(content, object : TypeToken<List<CustomReadGuideBean>>() {}.type)
            val builder = StringBuilder()
            list?.forEach {
                when (it.type) {
                    0 -> {
                        builder.append("<p>")
                        builder.append(it.content)
                        builder.append("</p>")
                    }
                    1 -> {
                        builder.append("<img src=")
                        builder.append(it.content)
                        builder.append("></img>")
                    }
                }
            }
            builder.toString()
        } catch (exception: JsonSyntaxException) {
            // Only a JsonSyntaxException leads here; a null content still ends as an empty string.
            content ?: ""
        }
    }
}
