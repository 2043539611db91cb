// Stand-in for the Umeng push SDK (com.umeng.message): UTrack.
package com.umeng.message;

public class UTrack {
    /** Told whether an alias change worked. */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
