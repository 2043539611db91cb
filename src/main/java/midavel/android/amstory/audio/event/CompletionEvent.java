package midavel.android.amstory.audio.event;

/**
 * Posted by MyMediaPlayerUtil when a track has played to its end.
 */
public class CompletionEvent {
}
