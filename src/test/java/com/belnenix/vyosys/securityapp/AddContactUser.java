/*
 * Drives one AddContact that is built when the object is created. presses is raised only by a
 * successful Next and chooses the pick image that pick() taps, so calls must alternate pick and
 * Next in the order in which the screen reveals rows.
 */
package com.belnenix.vyosys.securityapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the user's and the contact picker's part on AddContact under Robolectric, for the tests
 * and StartApp: taps the pick image of the row now showing and answers the picker, and presses
 * Next as a finger would, only when it can be pressed.
 */
class AddContactUser {
    /**
     * Index i is the row that shows after i presses; a pick after the fifth press runs past the
     * array and throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] PICK_IMAGES = {R.id.addcontect_iv, R.id.addcontect_two_iv,
            R.id.addcontect_three_iv, R.id.addcontect_four_iv, R.id.addcontect_five_iv};

    /**
     * setup() runs create, start and resume, so the views exist when next is looked up.
     */
    final AddContact activity = Robolectric.buildActivity(AddContact.class).setup().get();
    final Button next = activity.findViewById(R.id.next_btn);
    /** How often Next was pressed: the row now showing, counted from 0. */
    int presses = 0;

    /** Taps the pick image of the row now showing and picks the contact in the picker. */
    void pick(Uri contact) {
        activity.findViewById(PICK_IMAGES[presses]).performClick();
        // getNextStartedActivity removes the picker intent from the queue, so the check in
        // pressNext later sees only screens started afterwards.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // receiveResult matches the picker intent to the request code AddContact used and delivers
        // the contact URI as a picker's reply.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));
    }

    /**
     * Presses Next if it can be pressed; from the fifth press on, runs the main looper until the
     * server's reply opened a screen or showed a toast (ten seconds at most).
     */
    boolean pressNext() throws InterruptedException {
        if (!next.isClickable()) {
            return false;
        }
        // Taking the count before the click lets the loop tell a new toast from older ones.
        int toasts = ShadowToast.shownToastCount();
        next.performClick();
        presses++;
        // Only the fifth and later presses wait; each pass idles the main looper so that queued
        // work runs, then sleeps 20 ms. After ten seconds it returns true even if nothing
        // happened.
        for (long end = System.currentTimeMillis() + 10_000; presses >= 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts) {
                break;
            }
        }
        return true;
    }
}
