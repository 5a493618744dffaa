/*
 * Builds a full-size custom dialog from the loading_dialog layout. Its spinner animates from the
 * moment it is built, and tip text can be set afterwards.
 */
package cn.dradario.news;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The spinning loading dialog, built like RequestTask.createLoadingDialog. The back key does not
 * close it; the caller dismisses it.
 */
public class LoadingDialog extends Dialog {

	private final TextView tipTextView;

	public LoadingDialog(Context context) {
		super(context, R.style.loading_dialog);
		// Inflated with no parent, so the root's own layout parameters are not applied; only the
		// inner dialog_view layout becomes the content below.
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView image = (ImageView) v.findViewById(R.id.img);
		tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		// Started at construction, before show, so the spinner is already turning when the dialog
		// appears.
		image.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
		setCancelable(false);
		setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Returns this so calls chain, for example new LoadingDialog(context).setMessage(text).show().
	 */
	public LoadingDialog setMessage(String message) {
		tipTextView.setText(message);
		return this;
	}
}
