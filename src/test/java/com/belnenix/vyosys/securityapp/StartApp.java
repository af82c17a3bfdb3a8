/*
 * One AddContactUser carries the whole run. Each usable line of the file becomes one contact: its
 * first field is the name and every later field is one of its numbers. That contact is picked into
 * the row given by user.presses, and Next is tried after every pick. Once five presses have
 * happened, the remaining lines are ignored. Only then are the started screen and both preference
 * files printed, after which the server is stopped.
 */
package com.belnenix.vyosys.securityapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppServerStub;
import standin.ContactsProviderStub;

/**
 * Starts the app in its host here, Robolectric: launches AddContact, the launcher screen, and
 * plays the user. It stores the user id (-Duser_id, default 1001) under "Register_ID" as the
 * sign-up screen would, puts the contacts of a text file (-Dcontacts, default
 * stubs/contacts.txt) into the contacts stand-in, picks each into the row now showing, presses
 * Next whenever it can be pressed, and prints what the screen shows after each step; the server
 * stand-in answers the fifth press. Kept out of the test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Name and number view ids in row order; show() prints a row only while its name view is
     * shown.
     */
    private static final int[][] ROWS = {{R.id.name_one, R.id.number_one}, {R.id.name_two, R.id.number_two},
            {R.id.name_three, R.id.number_three}, {R.id.name_four, R.id.number_four}, {R.id.name_five, R.id.number_five}};
    /**
     * The number of toasts already printed, so that each toast is printed once.
     */
    private int toastsShown = 0;

    @Test
    public void start() throws Exception {
        // Stored before AddContactUser builds the screen, so that the screen can read it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Register_ID", 0).edit()
                .putString("user_id", System.getProperty("user_id", "1001")).commit();
        ContactsProviderStub contacts = ContactsProviderStub.install();
        AppServerStub server = AppServerStub.start();
        AddContactUser user = new AddContactUser();
        show(user, "AddContact opened");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("contacts", "stubs/contacts.txt")))) {
            // Lines after the fifth press are skipped, because a sixth pick would run past the
            // pick images AddContactUser knows.
            if (user.presses == 5 || line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // A limit of -1 keeps trailing empty fields: "Ann Lee,555-0101," gives a second, empty
            // number, and "Ann Lee" alone gives a contact with no number.
            String[] fields = line.split(",", -1);
            user.pick(contacts.add(fields[0], Arrays.copyOfRange(fields, 1, fields.length)));
            show(user, "picked \"" + line + "\"");
            // If Next can't be pressed, the next line is picked into the same row.
            if (user.pressNext()) {
                show(user, "pressed Next");
            }
        }
        if (user.presses == 5) {
            // pick() already took the picker intents, so what is left is the screen started after
            // the reply, or null.
            Intent started = shadowOf(user.activity).getNextStartedActivity();
            System.out.println("started: " + (started == null ? "nothing" : started.getComponent().getClassName()));
            // TreeMap sorts the keys, so the printout has the same order on every run.
            System.out.println("MY_PREFS_NAME: " + new TreeMap<>(user.activity.getSharedPreferences("MY_PREFS_NAME", 0).getAll()));
            System.out.println("Contect_name: " + new TreeMap<>(user.activity.getSharedPreferences("Contect_name", 0).getAll()));
        }
        server.stop();
    }

    private void show(AddContactUser user, String step) {
        System.out.println("== " + step);
        for (int row = 0; row < ROWS.length; row++) {
            TextView name = user.activity.findViewById(ROWS[row][0]);
            if (name.isShown()) {
                TextView number = user.activity.findViewById(ROWS[row][1]);
                System.out.println("row " + (row + 1) + ": name \"" + name.getText() + "\", number \"" + number.getText() + "\"");
            }
        }
        System.out.println("Next: \"" + user.next.getText() + "\", " + (user.next.isClickable() ? "can" : "can't") + " be pressed");
        // Comparing counts rather than texts prints two identical toasts in a row twice.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
