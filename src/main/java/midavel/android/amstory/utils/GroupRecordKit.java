/*
 * Prepares group recording. The two route methods open the recording or after-effect screen,
 * passing the group id and the aligns JSON as text. Both attach the story and its script, found by
 * the same id, through RouterDelegate. The two generate methods walk the role choices, append a
 * (userId, roleId, flag) triple to the caller's list for each choice, and return a JSON object
 * that maps role id to user id for the selected entries.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.net.group.bean.RoleChoose;
import midavel.android.amstory.net.script.NetScriptHandler;
import midavel.android.amstory.net.script.bean.StoryScript;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.activity.AfterEffectActivity;
import midavel.android.amstory.ui.activity.RecordActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupRecordKit {
    public static void routeToRecord(BaseActivity activity, JSONObject aligns,int id,String groupId) {
      // aligns is stored as its string form, so the receiving screen gets text, not a JSONObject.
      Router router = Router.newIntent(activity)
                .to(RecordActivity.class)
                .putString("groupId", groupId) //小组录音的groupId
                .putSerializable("aligns", aligns.toString());
          // The story and the script are both looked up by the same id, so id must be a story id.
          RouterDelegate.get(NetStoryHandler.getInstance().getStoryById(id), NetScriptHandler.getInstance().getStoryScriptByStoryId(id))
                .route(activity, router, Story.TAG, StoryScript.TAG);

    }

    public static void routeToAfterEffect(BaseActivity activity, JSONObject aligns, int id,String groupId) {
        Router router = Router.newIntent(activity)
                .to(AfterEffectActivity.class)
                .putString("groupId", groupId) //小组录音的groupId
                .putSerializable("aligns", aligns.toString());
        RouterDelegate.get(NetStoryHandler.getInstance().getStoryById(id), NetScriptHandler.getInstance().getStoryScriptByStoryId(id))
              .route(activity, router, Story.TAG, StoryScript.TAG);

    }

    /**
     * The aligns list is mutated by appending one triple per role choice, in order, so pass an
     * empty list to get exactly one entry per choice. For example, choices [leader A, leader B,
     * member C] append flags 1, 0 and 0.
     */
    public static JSONObject getGenerateAlign(List<Triple<Integer, Integer,Integer>> aligns, List<RoleChoose> roleChoose, int roleId) {
        JSONObject jsonObject=new JSONObject();
        boolean hasFindOne=false;
        for (RoleChoose item : roleChoose) {
            // 只把第一个队长标记为主音 其余标记为0
            if (item.getIsLeader()==1&&!hasFindOne){
                aligns.add(Triple.Companion.create(item.getUserId(), item.getRoleId(),1));
                hasFindOne=true;
            }else {
                aligns.add(Triple.Companion.create(item.getUserId(), item.getRoleId(),0));
            }
            // roleId 0 means select by the current user: an entry is mapped only when it is the
            // signed-in user with userStatus 1. Any other roleId maps only entries with that role
            // and userStatus 1. When two entries share a role id, JSONObject.put keeps the later
            // one.
            if (roleId==0){
                if (item.getUserId() == SpUtils.getInstance().getUserId() && item.getUserStatus() == 1) {
                    try {
                        jsonObject.put(String.valueOf(item.getRoleId()), item.getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                if (item.getRoleId()==roleId && item.getUserStatus() == 1) {
                    try {
                        jsonObject.put(String.valueOf(item.getRoleId()), item.getUserId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return jsonObject;
    }

    /**
     * Unlike getGenerateAlign, the third value is the raw isLeader value, and the JSON maps every
     * role whose userStatus is 2. For example, role 20 (user 7, status 2) and role 21 (status 1)
     * give {"20":7}.
     */
    public static JSONObject getGenerateAlignFinish(List<Triple<Integer, Integer,Integer>> aligns, List<RoleChoose> roleChoose) {
        JSONObject jsonObject=new JSONObject();
        for (RoleChoose item : roleChoose) {
            aligns.add(Triple.Companion.create(item.getUserId(), item.getRoleId(),item.getIsLeader()));
            if (item.getUserStatus() == 2) {
                try {
                    jsonObject.put(String.valueOf(item.getRoleId()), item.getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }
}
