/*
 * Collects free-text feedback in a translucent dialog and, on send, hands it to a mail app through
 * a mailto intent with the app name as subject. The constructor builds the layout, wires the send
 * and cancel buttons and shows itself, so creating an instance is all a caller does. Send trims
 * the text first, so blank input only shows a prompt and the dialog stays open.
 */
package de.prilerex.appslogoquiz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Lets the player write feedback and hands it to the mail app.
 */
public class FeedbackDialog extends Dialog {

    public FeedbackDialog(final Context context) {
        super(context, R.style.DialogTranslucent);
        setContentView(R.layout.feedbackdialog);
        setCancelable(true);
        final EditText etFeedback = (EditText) findViewById(R.id.etFeedback);
        findViewById(R.id.bSenden).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String feedback = etFeedback.getText().toString().trim();
                // Nothing typed: the dialog stays open and asks for feedback.
                if (feedback.length() == 0) {
                    Toast.makeText(context, R.string.bittefeedbackeingeben, Toast.LENGTH_SHORT).show();
                    return;
                }
                // ACTION_SENDTO with a mailto URI is handled by mail apps, and the recipient comes
                // from the email2 string resource.
                Intent intent = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + context.getString(R.string.email2)));
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, feedback);
                context.startActivity(intent);
                // Dismissed only after startActivity returns, so if starting the mail app throws,
                // the dialog and its text stay in place.
                dismiss();
            }
        });
        findViewById(R.id.bAbbrechen).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancel();
            }
        });
        // show() runs last, once both listeners are wired.
        show();
    }
}
