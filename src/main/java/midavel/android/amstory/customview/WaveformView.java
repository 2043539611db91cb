package midavel.android.amstory.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The waveform area of the record screen (波形图). RecordActivity only binds it; nothing feeds it
 * samples, so it draws nothing of its own.
 */
public class WaveformView extends View {

    public WaveformView(Context context) {
        super(context);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
