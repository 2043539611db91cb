/*
 * Holds one script row whose content is a JSON array of Sentence objects, which is parsed on first
 * access to sentences and sorted once. quickSentences and getGroupReadSentences filter that cached
 * array by role. decodeAligns separately turns a JSON object with numeric keys into an Int-to-Int
 * map.
 */
package midavel.android.amstory.net.script.bean

import midavel.android.amstory.net.story.bean.Sentence

import com.google.gson.Gson

import java.io.Serializable
import java.util.Arrays
import java.util.HashMap

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

/**
 * 故事剧本的Bean类
 */
data class StoryScript(val id:Int = 0,
                       val storyid:Int = 0,
                       val valid:Int = 0,
                       val roleid:Int = 0,
                       val content:String? = "",
                       val leaseTerm:Int = 0) : Serializable{
    /**
     * Parsed only once, and later reads reuse the same sorted array.
     */
    public val sentences: Array<Sentence> by lazy{ initSentences() }

    private fun initSentences(): Array<Sentence> {
        return try {
            Gson().fromJson(content, Array<Sentence>::class.java).apply { Arrays.sort(this) }
        } catch (e:Exception){
            // Any failure, such as malformed JSON, yields an empty array instead of propagating.
            e.printStackTrace()
            arrayOf()
        }
    }

    val quickSentences:Array<Sentence>
        get(){
            initSentences()
            val array = arrayOfNulls<Sentence>(sentences.size)
            var i =0
            for(sentence in sentences){
                if(sentence.roleId == roleid){
                    array[i++] = sentence
                }
            }
            // Trims the buffer to the i filled slots, so requireNoNulls cannot fail; e.g. roles
            // [1,2,1] with roleid 1 give a 3-slot buffer cut to 2, in sorted order.
            return array.copyOf(i).requireNoNulls()
        }

    /**
     * Same filter as quickSentences but for a role the caller passes in; a role that matches
     * nothing returns an empty array.
     */
    fun getGroupReadSentences(roleId:Int):Array<Sentence>{
        val array = arrayOfNulls<Sentence>(sentences.size)
        var i = 0
        for(sentence in sentences){
            if(sentence.roleId == roleId){
                array[i++] = sentence
            }
        }
        return array.copyOf(i).requireNoNulls()
    }




    companion object {
        @JvmField val TAG:String = StoryScript::class.java.simpleName
        const val ALIANS = "aligns"
        @JvmStatic
        @Throws(JSONException::class)
        fun decodeAligns(aligns:String):Map<Int, Int>{
            val maps = HashMap<Int, Int>()
            val obj = JSONObject(aligns)
            val it = obj.keys()
            while (it.hasNext()){
                val key = it.next()
                // A non-numeric key throws NumberFormatException, not JSONException; e.g.
                // {"3":120} maps 3 to 120.
                val keyInt = Integer.parseInt(key)
                val value = obj.getInt(key)
                maps[keyInt] = value
            }
            return maps
        }
    }
}
