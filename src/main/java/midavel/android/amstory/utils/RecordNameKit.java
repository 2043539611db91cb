package midavel.android.amstory.utils;

import midavel.android.amstory.base.AppConfig;

public class RecordNameKit {


    public static class Sentence {
        /**
         * 获取未合成的文件路径
         */
        public static String getOriginPath(int id, int scriptId, int usedId, int maxSentenceIndex) {
            // Example: id 12, script 3, user 7 and index 20 give PATH_ORIGIN/12_3_7_20.wav.
            return AppConfig.PATH_ORIGIN + "/" + getOriginName(id, scriptId, usedId, maxSentenceIndex);
        }

        /**
         * 未合成的录音的文件名称
         */
        public static String getOriginName(int id, int scriptId, int usedId, int maxSentenceIndex) {
            return id + "_" + scriptId + "_" + usedId + "_" + (maxSentenceIndex) + ".wav";
        }
        /**
         * Returns a bare file name with no directory.
         */
        public static String getGroupRecordName(String groupId, int scriptId, int storyId,int usedId) {
            return  groupId+ "_" + scriptId + "_" + storyId+"_" + usedId+".wav";
        }

        public static String getTempPath(int storyId,int storyMainId, int sentenceMaxId, int sentenceIndex) {
            // The current time in the name gives every take a new file, for example
            // 5_2_9_4_<millis>.wav.
            return AppConfig.PATH_TEMP + "/"+storyId+"_"+storyMainId+"_" + sentenceMaxId + "_"+sentenceIndex+"_"+System.currentTimeMillis() + ".wav";
        }



        public static String getFinalPath(int storyId,int storyMainId, int roleId, int sentenceIndex) {
            // There is no timestamp, so a given story, role and sentence always map to the same
            // path.
            return AppConfig.PATH_TEMP + "/"+storyId+"_"+storyMainId+"_" + roleId + "_"+sentenceIndex+"_final.wav";
        }
        public static String getFreeRecordPath(int id) {
            return AppConfig.PATH_TEMP + "/"+id+"_free_record.wav";
        }
    }



    /**
     * 按剧目与角色分的录音、原声、背景音乐与音效文件
     */
    public static class Character {

        public static String getRecordPath(int playDetailId, int characterId, int order) {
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
            return AppConfig.PATH_TEMP + "/" + playDetailId + "_" + characterId + "_" + bgmId + "_bgm.wav";
        }

        /**
         * 下载的音效，音量未调整
         */
        public static String getEffectPath(int effectId) {
            return AppConfig.PATH_EFFECT + "/" + effectId + ".wav";
        }

        public static String getEffectAdjustPath(int playDetailId, int characterId, int effectId) {
            return AppConfig.PATH_TEMP + "/" + playDetailId + "_" + characterId + "_" + effectId + "_effect.wav";
        }
    }
}
