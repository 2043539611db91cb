package com.telvovex.demolame;

public class LameUtils {
    static {
        // Loads libmp3lame.so once, when the class is first used, so the native conver call can
        // bind.
        System.loadLibrary("mp3lame");
    }

    /**
     * 调用 lame 转换
     *
     * @param wavPath wav 文件路径
     * @param savePath 保存地址
     */
    public static native void conver(String wavPath, String savePath);
}
