/*
 * Thin wrapper over AlertDialog.Builder: the setters configure the builder, show builds the
 * dialog, and each button adapts a View.OnClickListener to the dialog's click callback.
 */
package cn.dradario.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog with a title, a message and two buttons (left, right). A button runs its listener, if
 * any, and then closes the dialog.
 */
public class TwoButtonDialog {

	private final AlertDialog.Builder builder;
	/**
	 * Set by show; ButtonListener reads it to find the pressed button.
	 */
	private AlertDialog dialog;

	public TwoButtonDialog(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public void setTitle(String title) {
		builder.setTitle(title);
	}

	public void setMessage(String message) {
		builder.setMessage(message);
	}

	public void setLeftButton(String text, View.OnClickListener listener) {
		// Left maps to the negative button and right to the positive one.
		builder.setNegativeButton(text, new ButtonListener(listener));
	}

	public void setRightButton(String text, View.OnClickListener listener) {
		builder.setPositiveButton(text, new ButtonListener(listener));
	}

	public void show() {
		dialog = builder.show();
	}

	private class ButtonListener implements DialogInterface.OnClickListener {
		private final View.OnClickListener listener;

		ButtonListener(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(DialogInterface d, int which) {
			if (listener != null) {
				// which is the pressed button's constant, so getButton hands the listener that
				// Button view.
				listener.onClick(dialog.getButton(which));
			}
		}
	}
}
