/*
 * Builds a title-less dialog from the dialog_confirm layout and exposes chainable setters for the
 * message and the two buttons. Each button setter takes either a string resource id or text and
 * funnels into setButton, which reveals the button and wires its click.
 */
package com.elnoren.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.R;

/**
 * A confirm dialog: a message with a negative and a positive button. A button that was given a
 * listener tells it, then closes the dialog; a button that was not set stays hidden.
 */
public class ProgressDialog extends Dialog {

    private final TextView messageView;

    public ProgressDialog(Context context) {
        super(context);
        // Android requires window features to be requested before setContentView; reversing these
        // two lines throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        // Looked up once, after the content view exists; setMessage relies on it being non-null.
        messageView = (TextView) findViewById(R.id.tvMessage);
    }

    public ProgressDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public ProgressDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        // The resource id is resolved through the dialog's own context, then handled like plain
        // text.
        return setNegativeButton(getContext().getString(textId), listener);
    }

    public ProgressDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(getContext().getString(textId), listener);
    }

    public ProgressDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        return setButton(R.id.btnNegative, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public ProgressDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        return setButton(R.id.btnPositive, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    private ProgressDialog setButton(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
        // The id must exist in dialog_confirm, or the following calls throw NullPointerException.
        Button button = (Button) findViewById(id);
        button.setText(text);
        // Buttons become visible only here, so a dialog shows just the buttons that were set.
        button.setVisibility(View.VISIBLE);
        // Calling a setter again replaces both the text and the click handler.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener still leaves a working button that only closes the dialog.
                if (listener != null) {
                    // Passes this dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE, so one listener
                    // can serve both buttons.
                    listener.onClick(ProgressDialog.this, which);
                }
                // The dialog closes after the listener returns, so the listener still sees it
                // showing.
                dismiss();
            }
        });
        return this;
    }
}
