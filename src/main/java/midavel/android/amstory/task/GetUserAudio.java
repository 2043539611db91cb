/*
 * Fetches sentence audio for a role from the network, reuses a local sentence row whose audio file
 * is still on disk, and otherwise starts a download and stores a new row holding the download task
 * id. Both getAudio methods run on Schedulers.io and return at once without reporting anything
 * back. getAllAudios collects local rows for every role in a map, chains one network fetch for
 * each role that has none, and posts a LoadGroupRecordDataEvent. The group-record paths append to
 * one list owned by the caller, so that list grows on the background thread and is the list the
 * event carries.
 */
package midavel.android.amstory.task;

import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.db.sentence.ESentencePo;
import midavel.android.amstory.db.sentence.SentenceDao;
import midavel.android.amstory.db.sentence.SentencePo;
import midavel.android.amstory.event.LoadGroupRecordDataEvent;
import midavel.android.amstory.net.role.NetStoryRoleHandler;
import midavel.android.amstory.net.role.bean.AudioItem;
import midavel.android.amstory.utils.FileUtils;
import midavel.android.amstory.utils.RecordNameKit;
import midavel.android.amstory.utils.SuffixUtil;

import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GetUserAudio {


    /**
     * Results are only written through SentenceDao. Network errors are printed rather than passed
     * on, so the caller cannot tell when or whether the work finished.
     */
    public static void getAudio(final int sId, final int cId, final int userId) {
        NetStoryRoleHandler.getInstance().getStoryRoleAudioByUserIdAndRoleId(userId, cId)
                .subscribeOn(Schedulers.io())
                .subscribe(audioItems -> {

                    SentencePo sentencePo;

                    for (AudioItem item : audioItems) {

                        // An item is downloaded when no row exists for (sId, cId, userId, order)
                        // or when that row's file is gone. If a row exists and its file is
                        // present, nothing is done for the item. The assignment inside the
                        // condition keeps the row only for the file check.
                        if ((sentencePo = SentenceDao.getInstance().query(sId, cId, userId, item.getOrder())) == null || !Kits.File.isFileExist(sentencePo.getPath())) {
                            // The exception is thrown and caught right away, so an empty URL only
                            // prints the item, and the download below still runs with that URL.
                            if (TextUtils.isEmpty(item.getUrl())) {
                                try {
                                    throw new Exception(item.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The name follows the origin-name pattern, with its .wav text
                            // replaced by whatever SuffixUtil.suffix returns for the URL.
                            String recordName = RecordNameKit.Sentence.getOriginName(sId, item.getOrder(), userId, cId).replace(".wav", SuffixUtil.suffix(item.getUrl()));
                            // FileUtils.downLoad returns a task id. The row below stores that id
                            // and no path, so the row points at the download task.
                            long taskId = FileUtils.downLoad(item.getUrl(), "addata/origin", recordName);

                            // A task id of zero or less is only logged. A row is still added with
                            // that id.
                            if (taskId <= 0) {
                                try {
                                    throw new Exception(String.valueOf(taskId));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // A fresh row is built even when one was found with a missing file.
                            // The long task id is cast to int when it is stored.
                            sentencePo = new SentencePo();
                            sentencePo.setSId(sId);
                            sentencePo.setCharacterId(cId);
                            sentencePo.setOrder(item.getOrder());
                            sentencePo.setTaskId((int) taskId);
                            sentencePo.setUserId(userId);

                            SentenceDao.getInstance().add(sentencePo);
                        }
                    }

                }, Throwable::printStackTrace);
    }

    /**
     * In this group-record variant, rows are looked up by recordId instead of sId. Each item's
     * row, whether found or new, is appended to list from the background thread, so the caller
     * sees list grow after this method returns.
     */
    public static void getAudio(final int sId, final String recordId, final int cId, final int userId, List<ESentencePo> list) {
        NetStoryRoleHandler.getInstance().getRecordAudioUrlByGroupIdAndRoleId(recordId, cId)
                .subscribeOn(Schedulers.io())
                .subscribe(audioItems -> {

                    SentencePo sentencePo;

                    SentenceDao dao = SentenceDao.getInstance();
                    for (AudioItem item : audioItems) {
                        // Only a found row whose file exists is reused. A found row with a missing
                        // file falls through to a new download and a new row.
                        if ((sentencePo = dao.query(recordId, cId, userId, item.getOrder())) != null) {
                            ESentencePo eSentencePo = new ESentencePo(sentencePo);
                            if (new File(eSentencePo.getPath()).exists()) {
                                list.add(eSentencePo);
                                continue;
                            }
                            if (TextUtils.isEmpty(item.getUrl())) {
                                try {
                                    throw new Exception(item.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The name follows the group-record pattern, again with .wav replaced by
                        // the URL's suffix.
                        String recordName = RecordNameKit.Sentence.getGroupRecordName(recordId, item.getOrder(), userId, cId).replace(".wav", SuffixUtil.suffix(item.getUrl()));
                        long taskId = FileUtils.downLoad(item.getUrl(), "addata/origin", recordName);

                        if (taskId <= 0) {
                            try {
                                throw new Exception(String.valueOf(taskId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // sId is stored on the row even though the lookup above does not use it.
                        ESentencePo eSentencePo = new ESentencePo();
                        eSentencePo.setSId(sId);
                        eSentencePo.setCharacterId(cId);
                        eSentencePo.setGroupId(recordId);
                        eSentencePo.setOrder(item.getOrder());
                        eSentencePo.setTaskId((int) taskId);
                        eSentencePo.setUserId(userId);

                        dao.add(eSentencePo);
                        list.add(eSentencePo);
                    }

                }, Throwable::printStackTrace);
    }


    /**
     * 获取所有课文的录音
     *
     * @param mStoryGroupRoles 课文和角色map
     * @param list             角色录音数据集合
     * @param userId           用户id
     * @param storyId          故事id
     * @param recordId         课文id
     */
    public static void getAllAudios(Map<Integer, Integer> mStoryGroupRoles, List<ESentencePo> list, final int userId, final int storyId, final String recordId) {
        // Puts every role's local rows into list. Roles with no local rows get a network fetch,
        // and the fetches are chained to run one after another. Exactly one
        // LoadGroupRecordDataEvent is posted: with the list on success, or with null on error or
        // when nothing was fetched.
        EventBus eventBus = EventBus.getDefault();
        // Holds the chain of per-role fetches built by iterator. It stays null when no role needs
        // a fetch.
        Observable<List<ESentencePo>> observableAll = null;
        List<ESentencePo> eSentencePos;
        for (Integer roleId : mStoryGroupRoles.keySet()) {
            eSentencePos = SentenceDao.getInstance().eQuery(storyId, recordId, roleId, mStoryGroupRoles.get(roleId));
            list.addAll(eSentencePos);
            // With recordId "0", only local rows are collected for each role, and nothing is
            // fetched.
            if (Objects.equals(recordId, "0")) {
                continue;
            }
            // The map value is unboxed here, so a null value throws. In both branches a fetch is
            // chained only when the role had no local rows. Per the callee's parameter order, the
            // arguments land as sId=storyId, cId=roleId and userId=map value.
            if (mStoryGroupRoles.get(roleId) == userId) {
                if (eSentencePos.isEmpty()) {
                    observableAll = iterator(observableAll, getAudioObservable(storyId, recordId, roleId, mStoryGroupRoles.get(roleId), list));
                }
                continue;
            }

            if (eSentencePos.isEmpty()){
                observableAll = iterator(observableAll, getAudioObservable(storyId, recordId, roleId, mStoryGroupRoles.get(roleId), list));
            }
        }
        if (observableAll != null) {
            // list1 is the shared list that the last chained block returned, so the event carries
            // the caller's local rows plus every row added by the fetches.
            observableAll.subscribeOn(Schedulers.io()).subscribe(list1 -> eventBus.post(LoadGroupRecordDataEvent.builder().sentencePoList(list1).build()), throwable -> {
                eventBus.post(LoadGroupRecordDataEvent.builder().sentencePoList(null).build());
            });
        } else {
            eventBus.post(LoadGroupRecordDataEvent.builder().sentencePoList(null).build());
        }
    }

    /**
     * 合并Observable事件
     *
     * @param observableALL   总体的事件流
     * @param observableBlock 当前的事件流
     * @return 返回全面的事件流
     */
    private static Observable<List<ESentencePo>> iterator(Observable<List<ESentencePo>> observableALL, Observable<List<ESentencePo>> observableBlock) {
        // The first block starts the chain unchanged. Each later block is subscribed inside
        // flatMap once the chain before it emits, and the emitted value is dropped because every
        // block fills and returns the same list. Example: roles A, B and C give A.flatMap(x ->
        // B).flatMap(x -> C), and the final emission is C's return value, which is the shared
        // list.
        if (observableALL == null) {
            return observableBlock;
        }

        // If an earlier block errors or emits nothing, the later blocks never run. An error
        // reaches the error handler in getAllAudios.
        return observableALL.flatMap(eSentencePoList -> observableBlock);
    }

    /**
     * 获取角色录音的网络请求最终事件流
     *
     * @param sId      课件id
     * @param recordId 课文id
     * @param cId      角色id
     * @param userId   用户id
     * @param list     所有课文角色配音数据集合
     * @return 合并Observa的最终Observable
     */
    private static Observable<List<ESentencePo>> getAudioObservable(final int sId, final String recordId, final int cId, final int userId, List<ESentencePo> list) {
        // Uses the same per-item logic as the group-record getAudio, but runs inside map with no
        // scheduler of its own, so it runs on whichever thread the chain is on.
        return NetStoryRoleHandler.getInstance().getRecordAudioUrlByGroupIdAndRoleId(recordId, cId)
                .map(audioItems -> {

                    SentencePo sentencePo;

                    SentenceDao dao = SentenceDao.getInstance();
                    for (AudioItem item : audioItems) {
                        if ((sentencePo = dao.query(recordId, cId, userId, item.getOrder())) != null) {
                            ESentencePo eSentencePo = new ESentencePo(sentencePo);
                            if (new File(eSentencePo.getPath()).exists()) {
                                list.add(eSentencePo);
                                continue;
                            }
                            if (TextUtils.isEmpty(item.getUrl())) {
                                try {
                                    throw new Exception(item.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        String recordName = RecordNameKit.Sentence.getGroupRecordName(recordId, item.getOrder(), userId, cId).replace(".wav", SuffixUtil.suffix(item.getUrl()));
                        long taskId = FileUtils.downLoad(item.getUrl(), "addata/origin", recordName);

                        if (taskId <= 0) {
                            try {
                                throw new Exception(String.valueOf(taskId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        ESentencePo eSentencePo = new ESentencePo();
                        eSentencePo.setSId(sId);
                        eSentencePo.setCharacterId(cId);
                        eSentencePo.setGroupId(recordId);
                        eSentencePo.setOrder(item.getOrder());
                        eSentencePo.setTaskId((int) taskId);
                        eSentencePo.setUserId(userId);

                        dao.add(eSentencePo);
                        list.add(eSentencePo);
                    }
                    // Returns the whole shared list, not just this role's rows.
                    return list;
                });
    }
}
