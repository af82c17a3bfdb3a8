/*
 * Robolectric tests of the AddContact screen on its own: how it opens, the up arrow, and how a
 * pick fills row one and decides whether Next can be pressed. Each test builds its own activity,
 * and tests that pick install ContactsProviderStub first so the picked URI can be read. No test
 * here presses Next five times, so no server is needed.
 */
package com.belnenix.vyosys.securityapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import standin.ContactsProviderStub;

@RunWith(RobolectricTestRunner.class)
public class AddContactTest {

    @Test
    public void opensWithUpArrowAndOnlyRowOneShown() {
        AddContact activity = Robolectric.buildActivity(AddContact.class).setup().get();

        // Masking with DISPLAY_HOME_AS_UP compares only that bit, so any other display options set
        // on the bar do not affect the result.
        assertEquals(android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP,
                activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP);
        // isShown is true only when the view and all its ancestors are visible, so this shows that
        // row one is really on screen.
        assertTrue(activity.findViewById(R.id.addcontect_iv).isShown());
        for (int row : new int[]{R.id.addcontact_rel_two, R.id.addcontact_rel_three, R.id.addcontact_rel_four, R.id.addcontact_rel_five}) {
            // The rows must be GONE, not INVISIBLE, so that they take no space.
            assertEquals(View.GONE, activity.findViewById(row).getVisibility());
        }
    }

    @Test
    public void upArrowClosesTheScreen() {
        AddContact activity = Robolectric.buildActivity(AddContact.class).setup().get();

        // A RoboMenuItem with android.R.id.home acts as a tap on the up arrow; true means the
        // screen handled it.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickFillsRowOneAndNextRevealsRowTwo() throws Exception {
        ContactsProviderStub contacts = ContactsProviderStub.install();
        AddContactUser user = new AddContactUser();

        user.pick(contacts.add("Ann Lee", "555-0101"));

        assertEquals("Ann Lee", ((TextView) user.activity.findViewById(R.id.name_one)).getText().toString());
        assertEquals("555-0101", ((TextView) user.activity.findViewById(R.id.number_one)).getText().toString());
        // This is the first press, so presses becomes 1 and pressNext returns without waiting on
        // the looper.
        assertTrue(user.pressNext());
        assertEquals(View.VISIBLE, user.activity.findViewById(R.id.addcontact_rel_two).getVisibility());
    }

    @Test
    public void nextWaitsForAPickedContactWithANumber() throws Exception {
        ContactsProviderStub contacts = ContactsProviderStub.install();
        AddContactUser user = new AddContactUser();
        // Before any pick, Next is expected to be unclickable, so pressNext returns false and
        // clicks nothing.
        assertFalse("before a pick", user.pressNext());

        // The contact gets an empty name and one empty number.
        user.pick(contacts.add("", ""));
        assertEquals("Please add contact first.", ShadowToast.getTextOfLatestToast());
        assertFalse("row one without name and number", user.pressNext());

        user.pick(contacts.add("Ann Lee", "555-0101"));
        assertTrue(user.pressNext());
        user.pick(contacts.add("Bob Ray", "555-0102"));
        // After one press, both picks go into row two, so Cy Lo replaces Bob Ray; the latest pick,
        // with its empty number, must keep Next blocked.
        user.pick(contacts.add("Cy Lo", ""));
        assertFalse("row two with an empty number", user.pressNext());
    }
}
