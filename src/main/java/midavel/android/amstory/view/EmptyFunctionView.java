/*
 * Shows an empty-list placeholder: a message and a clickable extra-function label inflated from
 * view_empty_function into this layout. KnifeKit binds the views in the constructor, before any
 * setter runs. The setters change the message, the label text, its start-side icon and its click
 * action.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.base.Block;
import midavel.android.amstory.base.xdroid.kit.KnifeKit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import butterknife.BindView;

/**
 * <p>
 * 空列表的视图
 */
public class EmptyFunctionView extends LinearLayout {

	@BindView(R.id.message)
	TextView mMessage;
	@BindView(R.id.ll_extra_function)
	TextView mExtraFunc;

	public EmptyFunctionView(Context context) {
		super(context);
		setupView(context);
	}

	private void setupView(Context context) {
		inflate(context, R.layout.view_empty_function, this);
		KnifeKit.bind(this);
	}

	public void setMsg(String text) {
		// Null or empty text is ignored, keeping the message already shown.
		if (TextUtils.isEmpty(text)) return;
		mMessage.setText(text);
	}

	public void setFunctionMessage(String text) {
		if (TextUtils.isEmpty(text)) return;
		mExtraFunc.setText(text);
	}

	public void setPic(@DrawableRes int res) {
		// The drawable goes on the start side; 0 there shows no drawable.
		mExtraFunc.setCompoundDrawablesRelativeWithIntrinsicBounds(res, 0, 0, 0);
	}

	public void setPic(@NonNull Drawable res) {
		mExtraFunc.setCompoundDrawablesRelativeWithIntrinsicBounds(res, null, null, null);
	}

	public void setFunction(Block onclick) {
		// A null block is ignored, so any earlier click action stays in place.
		if (onclick != null) {
			mExtraFunc.setOnClickListener(v -> onclick.doSomething());
		}
	}

}
