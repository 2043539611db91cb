/*
 * Android service that composes recorded story audio into an MP3, uploads it and publishes it as a
 * work. onStartCommand picks an intent reader by the function type extra; each reader fills the
 * shared fields and loads the sentences and the temp story record from the database. funcUpload
 * then snapshots those fields, builds the matching BaseCompose, and runs compose, upload, publish
 * and a read-plan lookup on an IO thread. Progress, completion and failure go out as EventBus
 * events, and the service stays registered on the bus while alive so that download completions can
 * fill in sentence paths.
 */
package midavel.android.amstory.task;

import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.db.sentence.ESentencePo;
import midavel.android.amstory.db.sentence.SentenceDao;
import midavel.android.amstory.db.story.StoryDao;
import midavel.android.amstory.db.story.TempStoryPo;
import midavel.android.amstory.enums.DailyVisibility;
import midavel.android.amstory.event.DownloadCompleteEvent;
import midavel.android.amstory.event.ProgressEvent;
import midavel.android.amstory.event.ShareReadPlanEvent;
import midavel.android.amstory.event.UploadWorkCompleteEvent;
import midavel.android.amstory.event.UploadWorkFailedEvent;
import midavel.android.amstory.exception.AudioNumException;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.readPlan.NetReadPlanHandler;
import midavel.android.amstory.net.readPlan.bean.WorkBelongToReadPlan;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.workTag.bean.WorkTag;
import midavel.android.amstory.oss.OssServer;
import midavel.android.amstory.repository.TalkFragmentRepo;
import midavel.android.amstory.utils.SpUtils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ComposeService extends Service {
    public static final String TAG            = ComposeService.class.getSimpleName();
    public static final String WORK_VISIBILITY = "work_visibility";
    /**
     * Values of the int extra stored under TAG. The default, 0, means a normal story upload.
     */
    public static final int FUNC_UPLOAD                = 0;
    public static final int FUNC_RE_UPLOAD = 1;
    public static final int FUNC_UPLOAD_FREE_RECORD    = 2;
    public static final int FUNC_UPLOAD_SOUND_CHECK_IN = 3;
    /**
     * Filled by the intent readers and read by getCompose and handleDownloadCompleteEvent. The
     * same list object is handed to CommonCompose.
     */
    private List<ESentencePo> sentenceList;
    private long              beginTime;
    private int               userId;
    private int               roleId;
    private Story             story;
    private String            align;
    private int               price;
    private String            tagIdList;
    private String            groupId;
    private int               soundCheckInId;
    private int               functionType;
    private TempStoryPo       storyPo;
    private String workTitle;
    private String coverUrl;
    private int workVisibility;
    private int playListId;
    private String lrc;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Each key of the align JSON is a role id. Its value is passed to eQuery as
     * roleUserId, and when it equals userId, that key becomes this.roleId.
     */
    private void loadData(JSONObject jsonObject) throws JSONException, AudioNumException {
        sentenceList = new ArrayList<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String jsonKey            = iterator.next();
            int    roleId             = Integer.valueOf(jsonKey);
            int    roleUserId         = jsonObject.getInt(jsonKey);
            if (roleUserId == userId) this.roleId = roleId;
            sentenceList.addAll(SentenceDao.getInstance().eQuery(story.getId(), groupId, roleId, roleUserId));
        }
        // Merges the sentences of all roles into one order, which the linked audio and the lyric
        // rows follow.
        Collections.sort(sentenceList);
        // roleId here is the field, because the loop variable is out of scope. If no key matched
        // userId, it keeps the value from an earlier start.
        storyPo = StoryDao.getInstance().tQuery(story.getId(), userId, roleId);
    }

    private void readIntentUpload(Intent i) {
        userId = SpUtils.getInstance().getUserId();
        story = ((Story) i.getSerializableExtra(Story.TAG));
        align = i.getStringExtra("aligns");
        price = i.getIntExtra("price", 0);
        tagIdList = i.getStringExtra(WorkTag.TAG);
        // Missing extras fall back to group "0", price 0, play list -1 and all-visible.
        groupId = i.getStringExtra("groupId") == null ? "0" : i.getStringExtra("groupId");
        soundCheckInId =  0;
        workVisibility = i.getIntExtra(WORK_VISIBILITY, DailyVisibility.ALL_VISUAL.getCode());
        playListId = i.getIntExtra("PLAY_LIST_ID",-1);
        lrc = i.getStringExtra("lrc");
        // Plain uploads carry no title or cover, so values left over from an earlier free or
        // check-in upload are cleared.
        workTitle = null;
        coverUrl = null;
        // A bad align string is only printed. The start still goes on to funcUpload with whatever
        // sentenceList and storyPo hold at that point.
        try {
            loadData(new JSONObject(align));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (AudioNumException e) {
            e.printStackTrace();
        }
    }

    private void readIntentFreeRecord(Intent i) {
        userId = SpUtils.getInstance().getUserId();
        price = i.getIntExtra("price", 0);
        tagIdList = i.getStringExtra(WorkTag.TAG);
        story = ((Story) i.getSerializableExtra(Story.TAG));
        groupId = i.getStringExtra("groupId") == null ? "0" : i.getStringExtra("groupId");
        workTitle = i.getStringExtra(FreeCompose.WORK_TITLE);
        coverUrl = i.getStringExtra(FreeCompose.COVER_URL);
        workVisibility = i.getIntExtra(WORK_VISIBILITY, DailyVisibility.ALL_VISUAL.getCode());
        soundCheckInId = 0;
        playListId = i.getIntExtra("PLAY_LIST_ID",-1);
        lrc = i.getStringExtra("lrc");
        sentenceList = new ArrayList<>();

        // Free recordings are loaded for role 0 and the current user rather than from an align
        // map.
        sentenceList.addAll(SentenceDao.getInstance().eQuery(story.getId(), groupId, 0, userId));
        Collections.sort(sentenceList);
        // The temp story is also queried with role 0.
        storyPo = StoryDao.getInstance().tQuery(story.getId(), userId, 0);
    }

    /**
     * 读取音标签卡的Intent参数
     */
    private void readIntentSoundCheckIn(Intent i) {
        userId = SpUtils.getInstance().getUserId();
        // Check-in uploads are always published at price 0, and their check-in id comes from a
        // dedicated extra.
        price = 0;
        tagIdList = i.getStringExtra(WorkTag.TAG);
        story = ((Story) i.getSerializableExtra(Story.TAG));
        groupId = i.getStringExtra("groupId") == null ? "0" : i.getStringExtra("groupId");
        workTitle = i.getStringExtra(FreeCompose.WORK_TITLE);
        coverUrl = i.getStringExtra(FreeCompose.COVER_URL);
        soundCheckInId =  i.getIntExtra("sound_check_in_id", 0);
        workVisibility = i.getIntExtra(WORK_VISIBILITY, DailyVisibility.ALL_VISUAL.getCode());
        playListId = i.getIntExtra("PLAY_LIST_ID",-1);
        lrc = i.getStringExtra("lrc");
        sentenceList = new ArrayList<>();

        sentenceList.addAll(SentenceDao.getInstance().eQuery(story.getId(), groupId, 0, userId));
        Collections.sort(sentenceList);
        storyPo = StoryDao.getInstance().tQuery(story.getId(), userId, 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand() called with: intent = [" + intent + "], flags = [" + flags + "], startId = [" + startId + "]");
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        // FUNC_RE_UPLOAD and unknown values match no reader. funcUpload then runs on the fields
        // left from the previous start, and getCompose builds a CommonCompose.
        functionType = intent.getIntExtra(TAG, 0);
        if (functionType == FUNC_UPLOAD) {
            readIntentUpload(intent);
        } else if (functionType == FUNC_UPLOAD_FREE_RECORD) {
            readIntentFreeRecord(intent);
        } else if (functionType == FUNC_UPLOAD_SOUND_CHECK_IN) {
            readIntentSoundCheckIn(intent);
        }
        // Every start with an intent begins a new upload; the return value is the Service default.
        funcUpload();
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * synchronized, so two starts cannot interleave while snapshotting fields and building the
     * compose. The chain itself runs later on an IO thread.
     */
    private synchronized void funcUpload() {
        beginTime = System.currentTimeMillis();
        ComposeService service = this;
        // The chain reads these copies, so a later start cannot change them mid-flight.
        final Story story = this.story;
        final String workTitle = this.workTitle;
        final String coverUrl = this.coverUrl;
        final int price = this.price;
        final String tagIdList = this.tagIdList;
        final String groupId = this.groupId;
        final int soundCheckInId = this.soundCheckInId;
        final int workVisibility = this.workVisibility;
        final int playListId = this.playListId;
        final int functionType = this.functionType;
        final BaseCompose compose;
        try {
            compose = getCompose();
        } catch (IndexOutOfBoundsException e) {
            postFailed(story, e);
            return;
        }
        // subscribeOn moves compose and every later step onto an IO thread, so onStartCommand
        // returns before any audio work starts.
        compose
                .setComposeProgress((int progress, int value) -> {
                    // Each progress step becomes a ProgressEvent tagged with beginTime and the
                    // story's pre-cover URL, so listeners can match it to this upload.
                    EventBus.getDefault().post(ProgressEvent.builder()
                            .beginTime(service.beginTime)
                            .progress(progress)
                            .value(value)
                            .preCoverUrl(story.getPreCoverUrl()).build()
                    );
                })
                .compose()
                .subscribeOn(Schedulers.io())
                .flatMap(path -> {
                    // The object name is the last path segment, so "/x/temp/123.mp3" uploads as
                    // "123.mp3".
                    String[] s = path.split("/");
                    // The publish step that follows reads getDuration and the lyric file. Both are
                    // ready because compose sets duration and writes any lyric before emitting
                    // this path.
                    return OssServer.getInstance()
                            .uploadWorks(s[s.length - 1], path);
                })
                .flatMap(url -> NetWorkHandler.getInstance()
                        .publishWorksV4(
                                story.getId(),
                                Kits.Time.getTimeWithMmSsWithQuote(compose.getDuration()),
                                url,
                                workTitle,
                                coverUrl,
                                price,
                                tagIdList,
                                groupId,
                                soundCheckInId,
                                workVisibility,
                                playListId,
                                getLyricData(compose.getLyricOutputPath())
                        )
                )
                .map(works -> {
                    // On success this sends the final progress event and a completion event, lets
                    // the compose clean its local data, and passes the new work id on.
                    EventBus.getDefault().post(ProgressEvent.builder()
                            .beginTime(service.beginTime)
                            .progress(BaseCompose.PROGRESS_COMPLETE)
                            .value(BaseCompose.VALUE_COMPLETE)
                            .preCoverUrl(story.getPreCoverUrl())
                            .works(works)
                            .build());
                    EventBus.getDefault().post(UploadWorkCompleteEvent.builder().works(works).build());
                    compose.extraOperation();

                    return works.getId();
                })
                .flatMap(id -> {
                    //  空中课堂无需使用分享阅读计划
                    //  音标签卡无需使用分享阅读计划
                    clearTempData();
                    // Temp fields are cleared just above, once the work is published. These two
                    // types skip the read-plan lookup and emit an HttpBean with status 2, which
                    // fails the status 1 check in the subscriber.
                    if (functionType == FUNC_UPLOAD_FREE_RECORD || functionType == FUNC_UPLOAD_SOUND_CHECK_IN) {
                        HttpBean<WorkBelongToReadPlan> httpBean =  new HttpBean<>();
                        httpBean.setStatus(2);
                        return Observable.just(httpBean);
                    } else {
                        return NetReadPlanHandler.getInstance().worksBeLongToReadPlan(id)
                                .onErrorResumeNext(Observable.empty());
                    }
                })
                .subscribe(readPlan -> {
                    // Only status 1 with a plan object posts the share event and calls
                    // invalidateCache(2) on the talk repository.
                    if (readPlan.getStatus() == 1 && readPlan.getObj() != null) {
                        EventBus.getDefault().post(new ShareReadPlanEvent(readPlan.getObj()));
                        TalkFragmentRepo.getInstance().invalidateCache(2);
                    }
                }, e -> {
                    // An error from compose, upload or publish ends here with one failure event;
                    // a failed lookup ends the chain quietly. Temp fields are not cleared on this path.
                    postFailed(story, e);
                });
    }

    /** Tells the screens that the upload of story failed. */
    private void postFailed(Story story, Throwable e) {
        // Unlike progress events from the chain, this one carries no pre-cover URL. beginTime is
        // whatever the field holds when the failure is posted.
        EventBus.getDefault().post(ProgressEvent.builder()
                .beginTime(beginTime)
                .progress(BaseCompose.PROGRESS_FAILED)
                .value(BaseCompose.VALUE_FAILED)
                .build());
        EventBus.getDefault().post(UploadWorkFailedEvent.builder().story(story).build());
        e.printStackTrace();
    }

    /**
     * Returns null for a null path, which is the free-record and check-in case. Otherwise it
     * returns every line followed by a newline, or what was read before an error, down to an empty
     * string when the file is missing.
     */
    private String getLyricData(String lyricDataPath) {
        if (lyricDataPath == null) return null;
        File     file = new File(lyricDataPath);
       StringBuilder stringBuilder = new StringBuilder();
        try (
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(
                                new FileInputStream(file)))) {
            String line;
            while ((line = reader.readLine()) != null){
                stringBuilder.append(line).append("\n");
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();

    }

    @NonNull
    private BaseCompose getCompose() {
        BaseCompose compose;
        // The type chooses the builder: anything other than free record or check-in gets a
        // CommonCompose over the whole list.
        if (functionType == FUNC_UPLOAD) {
            compose = new CommonCompose(this.story, storyPo, sentenceList);
        } else if (functionType == FUNC_UPLOAD_FREE_RECORD) {
            // Free and check-in compose use only the first sentence. An empty list throws here,
            // before the chain exists; funcUpload then posts the failure event.
            compose = new FreeCompose(storyPo, sentenceList.get(0));
        } else if (functionType == FUNC_UPLOAD_SOUND_CHECK_IN) {
            compose = new SoundCheckInCompose(this.story, storyPo, sentenceList.get(0));
        }else {
            compose = new CommonCompose(this.story, storyPo, sentenceList);
        }
        return compose;
    }

    /**
     * Resets only some fields. Group, title, cover, visibility, play list, storyPo and the
     * sentence list keep their values until the next intent reader overwrites them.
     */
    private void clearTempData() {
        userId = 0;
        story = null;
        align = null;
        price = -1;
        tagIdList = null;
        soundCheckInId = 0;
    }

    @Subscribe
    public void handleDownloadCompleteEvent(DownloadCompleteEvent downloadCompleteEvent) {
        Log.i(TAG, "handleDownloadCompleteEvent() called with: downloadCompleteEvent = [" + downloadCompleteEvent + "]");
        // Task ids arrive as longs and are narrowed to int before matching. The matched objects
        // are the ones the current compose holds, so a path set here is visible to that compose.
        int id = (int) downloadCompleteEvent.getTaskId();
        String filePath = downloadCompleteEvent.getFilePath();
        for (ESentencePo sentencePo : sentenceList) {
            if (sentencePo.getTaskId() == id) {
                sentencePo.setPath(filePath);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering to this instance.
        EventBus.getDefault().unregister(this);
    }
}
