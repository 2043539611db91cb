/*
 * Provides a full-screen dialog with an icon, a title, one text field and two buttons. It inflates
 * and wires its layout in the constructor, so the chained setters can be called right after
 * construction, before show. Pressing the keyboard's Done action clicks the right button, and
 * every show clears the field first.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class InputTextDialog extends Dialog {

    private ImageView iconIv;
    private TextView titleTv;
    private EditText inputEt;
    private Button leftBt;
    private Button rightBt;

    public InputTextDialog(@NonNull Context context) {
        // The layout is built here rather than in onCreate, so the setters can reach their views
        // before the dialog is first shown.
        super(context, R.style.Translucent_NoTitle_FullScreen);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window to keep the focused field visible, and the hidden state keeps
        // the keyboard closed until the user taps the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input,null,false);
        iconIv=view.findViewById(R.id.iconIv);
        titleTv=view.findViewById(R.id.title);
        inputEt=view.findViewById(R.id.inputEt);
        leftBt=view.findViewById(R.id.cancel);
        rightBt=view.findViewById(R.id.ok);

        // Done behaves like tapping the right button. The listener returns true for every action,
        // so the field consumes each editor action itself.
        inputEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                rightBt.performClick();
            }
            return true;
        });

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        // The content view is sized to the display's full width and height so the layout covers
        // the whole screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        setContentView(view, params);
    }

    public String getInput(){
        return inputEt.getText().toString();
    }


    public InputTextDialog setIcon(@DrawableRes int icon){
        iconIv.setImageResource(icon);
        return this;
    }
    public InputTextDialog setTitle(String title){
        titleTv.setText(title);
        return this;
    }
    public InputTextDialog setHintText(String text){
        inputEt.setHint(text);
        return this;
    }
    public InputTextDialog setLeftBt(String text, View.OnClickListener listener){
        leftBt.setText(text);
        leftBt.setOnClickListener(listener);
        return this;
    }
    public InputTextDialog setRightBt(String text, View.OnClickListener listener){
        rightBt.setText(text);
        rightBt.setOnClickListener(listener);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Clearing after super.show means each showing starts with an empty field, even when the
        // same instance is reused.
        inputEt.setText("");
    }
}
