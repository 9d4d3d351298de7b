/*
 * Drives the feedback dialog from the hub icon through three cases: sending empty text, sending
 * real text and cancelling. Each case takes the newest dialog from ShadowDialog and the next
 * started activity from the hub's shadow. That shadow hands out each started intent once, so a
 * null there proves that nothing was launched since the last read.
 */
package de.prilerex.appslogoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedbackDialogTest extends Spiel {

    @Test
    public void feedbackIsHandedToTheMailAppOnlyWithText() {
        LevelActivity hub = hub();
        hub.findViewById(R.id.ivFeedback).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        feedback.findViewById(R.id.bSenden).performClick();
        assertTrue(feedback.isShowing());
        assertEquals(hub.getString(R.string.bittefeedbackeingeben), ShadowToast.getTextOfLatestToast());
        // Empty input must not launch the mail app.
        assertNull(shadowOf(hub).getNextStartedActivity());

        ((TextView) feedback.findViewById(R.id.etFeedback)).setText("Great quiz\nMore levels, please");
        feedback.findViewById(R.id.bSenden).performClick();
        assertFalse(feedback.isShowing());
        Intent mail = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.org", mail.getDataString());
        assertEquals("Great quiz\nMore levels, please", mail.getStringExtra(Intent.EXTRA_TEXT));

        // A new dialog is opened because the first one was dismissed after sending.
        hub.findViewById(R.id.ivFeedback).performClick();
        Dialog cancelled = ShadowDialog.getLatestDialog();
        cancelled.findViewById(R.id.bAbbrechen).performClick();
        assertFalse(cancelled.isShowing());
        // Cancelling closes the dialog without starting any activity.
        assertNull(shadowOf(hub).getNextStartedActivity());
    }
}
