/*
 * Builds the file names and paths for recordings and audio assets under the AppConfig directories.
 * Sentence covers per-line recordings keyed by story, line order, user and role. Character covers
 * per-role recordings and downloaded background music and effects, with separate temp paths for
 * volume-adjusted copies. Each name joins the ids with underscores and ends in .wav, and the same
 * ids always give the same path except in getTempPath.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.base.AppConfig;

public class RecordNameKit {


    public static class Sentence {
        /**
         * 获取未合成的文件路径
         */
        public static String getOriginPath(int storyId, int order, int userId, int roleId) {
            // Example: story 12, order 3, user 7 and role 20 give PATH_ORIGIN/12_3_7_20.wav.
            return AppConfig.PATH_ORIGIN + "/" + getOriginName(storyId, order, userId, roleId);
        }

        /**
         * 未合成的录音的文件名称
         */
        public static String getOriginName(int storyId, int order, int userId, int roleId) {
            return storyId + "_" + order + "_" + userId + "_" + (roleId) + ".wav";
        }
        /**
         * Same pattern as getOriginName but keyed by group id, and it returns only a name with no
         * directory.
         */
        public static String getGroupRecordName(String groupId, int order, int userId,int roleId) {
            return  groupId+ "_" + order + "_" + userId+"_" + roleId+".wav";
        }

        public static String getTempPath(int storyId,int order, int userId, int roleId) {
            // The current time in milliseconds is appended, so two calls in different milliseconds
            // give different paths for the same ids.
            return AppConfig.PATH_TEMP + "/"+storyId+"_"+order+"_" + userId + "_"+roleId+"_"+System.currentTimeMillis() + ".wav";
        }



        public static String getFinalPath(int storyId,int order, int userId, int roleId) {
            // Unlike getTempPath there is no timestamp, so the same ids always map to one file in
            // PATH_TEMP.
            return AppConfig.PATH_TEMP + "/"+storyId+"_"+order+"_" + userId + "_"+roleId+"_final.wav";
        }
        public static String getFreeRecordPath(int id) {
            // Only the id is used, so each id maps to one free-recording file.
            return AppConfig.PATH_TEMP + "/"+id+"_free_record.wav";
        }
    }



    /**
     * 按剧目与角色分的录音、原声、背景音乐与音效文件
     */
    public static class Character {

        public static String getRecordPath(int playDetailId, int characterId, int order) {
            // For example, play detail 5, character 2 and order 1 give PATH_TEMP/5_2_1.wav.
            return AppConfig.PATH_TEMP + "/" + playDetailId + "_" + characterId + "_" + order + ".wav";
        }

        public static String getOriginalSoundPath(int playDetailId, int characterId) {
            return AppConfig.PATH_ORIGIN + "/" + playDetailId + "_" + characterId + "_origin.wav";
        }

        /**
         * 下载的背景音乐，音量未调整
         */
        public static String getBgmPath(int bgmId) {
            return AppConfig.PATH_BACK + "/" + bgmId + ".wav";
        }

        public static String getBgmAdjustPath(int playDetailId, int characterId, int bgmId) {
            // The adjusted copy is also keyed by play detail and character, so each character gets
            // its own copy of one downloaded BGM, while the original stays in PATH_BACK.
            return AppConfig.PATH_TEMP + "/" + playDetailId + "_" + characterId + "_" + bgmId + "_bgm.wav";
        }

        /**
         * 下载的音效，音量未调整
         */
        public static String getEffectPath(int effectId) {
            return AppConfig.PATH_EFFECT + "/" + effectId + ".wav";
        }

        public static String getEffectAdjustPath(int playDetailId, int characterId, int effectId) {
            // Works like getBgmAdjustPath but with an _effect suffix, so an effect and a BGM with
            // the same id never share a file.
            return AppConfig.PATH_TEMP + "/" + playDetailId + "_" + characterId + "_" + effectId + "_effect.wav";
        }
    }
}
