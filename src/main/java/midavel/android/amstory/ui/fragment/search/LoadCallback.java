/*
 * Lets a result page report a NORMAL, ERROR or EMPTY load outcome by page index.
 */
package midavel.android.amstory.ui.fragment.search;

public interface LoadCallback {
    int NORMAL = 1;
    int ERROR = 2;
    int EMPTY = 3;
    void loadFinish(int fragmentIndex,int state);
}
