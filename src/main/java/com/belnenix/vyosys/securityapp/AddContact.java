/*
 * Lets the user pick up to five contacts from the device address book, one row at a time, and
 * posts their names and numbers with the stored user id to a server. Each row's image opens the
 * system contact picker with request code 1 to 5, and onActivityResult copies the chosen name and
 * phone number into that row's text views and makes the next button clickable again. The next
 * button's counter reveals rows two to five in turn and, on the fifth press, copies all ten text
 * views into fields and calls request. A JSON reply holding the expected keys saves a logged-in
 * flag, opens MainActivity and stores the returned names and numbers in shared preferences. A
 * network or parse failure sets counter back to 4, so the next press sends again.
 */
package com.belnenix.vyosys.securityapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its state in fields because the click listeners, the picker result callback and the Volley
 * callbacks all run at different times and must share it.
 */
public class AddContact extends AppCompatActivity {
    LinearLayout mainlayout_layout;
    Toolbar toolbar;
    /**
     * Rows two to five, each made visible by one press of the next button.
     */
    RelativeLayout tool_relative, add_contactrel_two, service_layout, add_contactrel_three, add_contactrel_four, add_contactrel_five;
    TextView number_one_tv, number_two_tv, number_three_tv, number_four_tv, number_five_tv, name_one_tv, name_two_tv, name_three_tv,
            name_four_tv, name_five_tv;
    ImageView addcontect_ivone, addcontect_iv_two, addcontect_iv_three, addcontect_iv_four, addcontect_iv_five;
    Button next_button;
    private PreferenceManager prefManager;
    private final static int ALL_PERMISSIONS_RESULT = 101;
    /**
     * Shared by all five picker listeners; each click overwrites it just before launching the
     * picker.
     */
    Intent intent;
    /**
     * Number of next-button presses: 1 to 4 reveal rows two to five, 5 sends the request, and a
     * failed send or bad reply sets it back to 4 so that one more press sends again.
     */
    int counter = 0;
    ProgressDialog pDialog;
    /**
     * Filled from the text views only on the fifth press, then read later when Volley builds the
     * request body; user_id is read once in onCreate.
     */
    String number_one, number_two, number_three, number_four, number_five, name_one, name_two, name_three, name_four, name_five, user_id;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        // Toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pDialog = new ProgressDialog(this);
        // Progress dialog shown while the http request runs
        pDialog.setMessage("Please wait...");
        // Not cancelable, so the user cannot dismiss it while the request is pending; only
        // hidepDialog closes it.
        pDialog.setCancelable(false);
        // user_id falls back to an empty string when the Register_ID preferences hold no value,
        // and that empty string is sent as-is.
        SharedPreferences shared1 = getSharedPreferences("Register_ID", MODE_PRIVATE);
        user_id = shared1.getString("user_id", "");

        add_contactrel_two = findViewById(R.id.addcontact_rel_two);
        add_contactrel_three = findViewById(R.id.addcontact_rel_three);
        add_contactrel_four = findViewById(R.id.addcontact_rel_four);
        add_contactrel_five = findViewById(R.id.addcontact_rel_five);
        tool_relative = findViewById(R.id.tool_relative);
        mainlayout_layout = findViewById(R.id.mainlayout_layout);
        //TextView Number
        number_one_tv = findViewById(R.id.number_one);
        number_two_tv = findViewById(R.id.number_two);
        number_three_tv = findViewById(R.id.number_three);
        number_four_tv = findViewById(R.id.number_four);
        number_five_tv = findViewById(R.id.number_five);
        //TextView Name
        name_one_tv = findViewById(R.id.name_one);
        name_two_tv = findViewById(R.id.name_two);
        name_three_tv = findViewById(R.id.name_three);
        name_four_tv = findViewById(R.id.name_four);
        name_five_tv = findViewById(R.id.name_five);

        addcontect_ivone = findViewById(R.id.addcontect_iv);
        addcontect_iv_two = findViewById(R.id.addcontect_two_iv);
        addcontect_iv_three = findViewById(R.id.addcontect_three_iv);
        addcontect_iv_four = findViewById(R.id.addcontect_four_iv);
        addcontect_iv_five = findViewById(R.id.addcontect_five_iv);

        // Request codes 2 to 5 tie each picker launch to its row; onActivityResult switches on the
        // same codes to know which text views to fill.
        addcontect_iv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_PICK on the contacts URI returns the picked contact's URI as the result
                // intent's data.
                intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 2);

            }
        });

        addcontect_iv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 3);

            }
        });
        addcontect_iv_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 4);

            }
        });
        addcontect_iv_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 5);

            }
        });
        // Row one uses request code 1; onActivityResult handles it slightly differently from the
        // other rows.
        addcontect_ivone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1);

            }
        });

        next_button = findViewById(R.id.next_btn);
        next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each press reveals the next contact row; the fifth press sends all contacts
                counter++;
                // Each of the first four presses shows one more row and then makes the button
                // unclickable, so the user has to pick a contact for the new row before pressing
                // again; for example, press 1 sets counter to 1, shows row two, and the button
                // stays dead until a pick with code 2 succeeds.
                if (counter == 1) {
                    add_contactrel_two.setVisibility(View.VISIBLE);
                    next_button.setClickable(false);
                } else if (counter == 2) {
                    add_contactrel_three.setVisibility(View.VISIBLE);
                    next_button.setClickable(false);
                } else if (counter == 3) {
                    add_contactrel_four.setVisibility(View.VISIBLE);
                    next_button.setClickable(false);
                } else if (counter == 4) {
                    add_contactrel_five.setVisibility(View.VISIBLE);
                    next_button.setClickable(false);
                } else if (counter == 5) {
                    // The label changes on the same press that sends the request, not on the press
                    // before it.
                    next_button.setText("Activate");
                    // Copies whatever the text views show at this moment, so a row the user never
                    // picked for is sent with its current text.
                    number_one = number_one_tv.getText().toString();
                    number_two = number_two_tv.getText().toString();
                    number_three = number_three_tv.getText().toString();
                    number_four = number_four_tv.getText().toString();
                    number_five = number_five_tv.getText().toString();
                    name_one = name_one_tv.getText().toString();
                    name_two = name_two_tv.getText().toString();
                    name_three = name_three_tv.getText().toString();
                    name_four = name_four_tv.getText().toString();
                    name_five = name_five_tv.getText().toString();
                    // After a successful reply counter stays at 5, so any later press raises it
                    // past 5 and matches none of these branches.
                    request();
                }
            }
        });
        // Set after the listener, which makes the button clickable again.
        next_button.setClickable(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                result = true;
                break;

            default:
                // Any other menu item is passed to the superclass, whose return value is used.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    private void launchSMSScreen() {

    }

    @Override
    public void onActivityResult(int RequestCode, int ResultCode, Intent ResultIntent) {
        super.onActivityResult(RequestCode, ResultCode, ResultIntent);

        // Request codes other than 1 to 5 fall through the switch and change nothing.
        switch (RequestCode) {

            // Row one; unlike rows two to five it never turns the next button off.
            case 1:

                // A cancelled pick leaves the row and the button as they were, and the result
                // intent is only read on RESULT_OK.
                if (ResultCode == RESULT_OK) {

                    Uri uri = ResultIntent.getData();
                    // Reads the single contact row behind the picked URI with all of its columns.
                    Cursor cursor1 = getContentResolver().query(uri, null, null, null, null);

                    if (cursor1.moveToFirst()) {

                        // These Phone constants name the same column strings the contacts table
                        // uses (display name, id and has-phone-number), so they resolve against
                        // this cursor.
                        String TempNameHolder = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                        // On this cursor the id is the contact's own id, used below to select that
                        // contact's phone data rows.
                        String TempContactID = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

                        String HasPhoneNumber = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));

                        // The column holds 1 when the contact has at least one phone number; any
                        // other value skips the lookup and leaves the row empty and the button
                        // unchanged.
                        int HasPhoneNumberHolder = Integer.valueOf(HasPhoneNumber);

                        if (HasPhoneNumberHolder == 1) {

                            // Selects only the phone data rows whose CONTACT_ID equals the picked
                            // contact's id, bound through the selection argument.
                            Cursor cursor2 = getContentResolver()
                                    .query(
                                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                            new String[]{TempContactID}, null);

                            // Each phone row overwrites the same text views, so a contact with two
                            // numbers ends up showing the one returned last.
                            while (cursor2.moveToNext()) {

                                // DATA1 is the column that Phone.NUMBER refers to, so this is the
                                // raw phone number string.
                                String TempNumberHolder = cursor2.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                                // Acts only when name and number are both empty (toast) or both
                                // non-empty (fill the row); a mix of one empty and one filled
                                // value changes nothing.
                                if ("".equals(TempNumberHolder) && "".equals(TempNameHolder)) {
                                    Toast.makeText(getApplicationContext(), "Please add contact first.", Toast.LENGTH_LONG).show();
                                } else if (!"".equals(TempNumberHolder) && !"".equals(TempNameHolder)) {
                                    // Any successful pick re-enables the button, whichever row
                                    // counter is waiting on; picking row one again after press 1
                                    // makes the button clickable even though row two is still
                                    // empty.
                                    next_button.setEnabled(true);
                                    next_button.setClickable(true);
                                    name_one_tv.setText(TempNameHolder);
                                    number_one_tv.setText(TempNumberHolder);
                                }
                            }
                            // Closed after the loop, once all of the contact's numbers have been
                            // read.
                            cursor2.close();
                        }
                    }
                    // Closed whether or not the contact row was found.
                    cursor1.close();
                }
                break;
            // Rows two to five follow the same lookup as row one and differ only in their target
            // views and in how an empty number is handled.
            case 2:

                if (ResultCode == RESULT_OK) {

                    Uri uri = ResultIntent.getData();
                    Cursor cursor1 = getContentResolver().query(uri, null, null, null, null);

                    if (cursor1.moveToFirst()) {

                        String TempNameHolder = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                        String TempContactID = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

                        String HasPhoneNumber = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));

                        int HasPhoneNumberHolder = Integer.valueOf(HasPhoneNumber);

                        if (HasPhoneNumberHolder == 1) {

                            Cursor cursor2 = getContentResolver()
                                    .query(
                                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                            new String[]{TempContactID}, null);

                            while (cursor2.moveToNext()) {

                                String TempNumberHolder = cursor2.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                                // An empty number turns the button off; because this runs per
                                // phone row, the last row returned decides whether the button ends
                                // up usable.
                                if ("".equals(TempNumberHolder)) {
                                    next_button.setEnabled(false);
                                    next_button.setClickable(false);
                                } else {
                                    next_button.setEnabled(true);
                                    next_button.setClickable(true);
                                    // Row two gets the name from the contact row and the number
                                    // from the current phone row.
                                    name_two_tv.setText(TempNameHolder);
                                    number_two_tv.setText(TempNumberHolder);
                                }
                            }
                            cursor2.close();
                        }
                    }
                    cursor1.close();
                }
                break;
            // Row three, filled by the picker launched with code 3.
            case 3:

                if (ResultCode == RESULT_OK) {

                    Uri uri = ResultIntent.getData();
                    Cursor cursor1 = getContentResolver().query(uri, null, null, null, null);

                    if (cursor1.moveToFirst()) {

                        String TempNameHolder = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                        String TempContactID = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

                        String HasPhoneNumber = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));

                        int HasPhoneNumberHolder = Integer.valueOf(HasPhoneNumber);

                        if (HasPhoneNumberHolder == 1) {

                            Cursor cursor2 = getContentResolver()
                                    .query(
                                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                            new String[]{TempContactID}, null);

                            while (cursor2.moveToNext()) {

                                String TempNumberHolder = cursor2.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                                if ("".equals(TempNumberHolder)) {
                                    next_button.setEnabled(false);
                                    next_button.setClickable(false);
                                } else {
                                    next_button.setEnabled(true);
                                    next_button.setClickable(true);
                                    name_three_tv.setText(TempNameHolder);
                                    number_three_tv.setText(TempNumberHolder);
                                }
                            }
                            cursor2.close();
                        }
                    }
                    cursor1.close();
                }
                break;
            // Row four, filled by the picker launched with code 4.
            case 4:

                if (ResultCode == RESULT_OK) {

                    Uri uri = ResultIntent.getData();
                    Cursor cursor1 = getContentResolver().query(uri, null, null, null, null);

                    if (cursor1.moveToFirst()) {

                        String TempNameHolder = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                        String TempContactID = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

                        String HasPhoneNumber = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));

                        int HasPhoneNumberHolder = Integer.valueOf(HasPhoneNumber);

                        if (HasPhoneNumberHolder == 1) {

                            Cursor cursor2 = getContentResolver()
                                    .query(
                                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                            new String[]{TempContactID}, null);

                            while (cursor2.moveToNext()) {

                                String TempNumberHolder = cursor2.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                                if ("".equals(TempNumberHolder)) {
                                    next_button.setEnabled(false);
                                    next_button.setClickable(false);
                                } else {
                                    next_button.setEnabled(true);
                                    next_button.setClickable(true);
                                    name_four_tv.setText(TempNameHolder);
                                    number_four_tv.setText(TempNumberHolder);
                                }
                            }
                            cursor2.close();
                        }
                    }
                    cursor1.close();
                }
                break;

            // Row five; filling it is what makes the fifth, sending press possible.
            case 5:

                if (ResultCode == RESULT_OK) {

                    Uri uri = ResultIntent.getData();
                    Cursor cursor1 = getContentResolver().query(uri, null, null, null, null);

                    if (cursor1.moveToFirst()) {

                        String TempNameHolder = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                        String TempContactID = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

                        String HasPhoneNumber = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));

                        int HasPhoneNumberHolder = Integer.valueOf(HasPhoneNumber);

                        if (HasPhoneNumberHolder == 1) {

                            Cursor cursor2 = getContentResolver()
                                    .query(
                                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                            new String[]{TempContactID}, null);

                            while (cursor2.moveToNext()) {

                                String TempNumberHolder = cursor2.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                                if ("".equals(TempNumberHolder)) {
                                    next_button.setEnabled(false);
                                    next_button.setClickable(false);
                                } else {
                                    next_button.setEnabled(true);
                                    next_button.setClickable(true);
                                    name_five_tv.setText(TempNameHolder);
                                    number_five_tv.setText(TempNumberHolder);
                                }
                            }
                            cursor2.close();
                        }
                    }
                    cursor1.close();
                }
                break;
        }
    }

    /**
     * Shows the progress dialog first, then queues a POST whose reply goes to ParseJSON and whose
     * failure goes to the error listener below.
     */
    private void request() {
        showpDialog();
        // Volley delivers both listeners on the main thread, so they can touch views and the
        // dialog directly.
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://www.appserver.example/security/sendcontact.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ParseJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is hidden before the error is classified, so it closes for every
                // error type, including ones that get no toast.
                hidepDialog();
                // Back to the state before Activate, so the next press sends again.
                counter = 4;


                // NoConnectionError is a subclass of NetworkError in Volley, so it has to be
                // tested before the NetworkError branch; a plain VolleyError matches no branch and
                // shows no toast.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    Toast.makeText(getApplicationContext(), "PLease check your Connection ", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(), "Authentication Failer", Toast.LENGTH_SHORT).show();

                } else if (error instanceof ServerError) {

                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(), "Parsing Error", Toast.LENGTH_SHORT).show();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Order of puts does not matter since a HashMap carries no order; each key appears
                // once.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("contact1", number_one);
                params.put("contact2", number_two);
                params.put("contact3", number_three);
                params.put("contact4", number_four);
                params.put("contact5", number_five);
                params.put("name1", name_one);
                params.put("name2", name_two);
                params.put("name4", name_four);
                params.put("name5", name_five);
                params.put("name3", name_three);
                return params;
            }
        };

        // A new request queue is created on each call rather than shared across calls.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Treats a reply as a success only if it parses as JSON and has the keys read below; any
     * missing key throws JSONException into the catch block.
     */
    private void ParseJSON(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The returned value is discarded, so only the key's presence is checked; for example,
            // a reply whose Success value is "0" but which has a post object with customer_id
            // still passes.
            jsonObject.getString("Success");
            // The post object must exist and contain customer_id, and its value is likewise
            // discarded.
            JSONObject jsonObject1 = jsonObject.getJSONObject("post");
            jsonObject1.getString("customer_id");
            SharedPreferences settings = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Stores the literal text mobile under the key mobile, not a phone number.
            editor.putString("mobile", "mobile");
            editor.putBoolean("isLoggedIn", true);
            // commit writes synchronously, so the logged-in flag is saved before MainActivity
            // starts.
            editor.commit();
            // The dialog is dismissed here once the required keys were found, or below on a bad reply.
            hidepDialog();

            // Started before the contact fields are read, and this activity is not finished here.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));

            // A missing name or contact key now still lands in the catch block, after the login
            // flag was saved and MainActivity was started.
            String name_one = jsonObject1.getString("name1");
            String name_two = jsonObject1.getString("name2");
            String name_three = jsonObject1.getString("name3");
            String name_four = jsonObject1.getString("name4");
            String name_five = jsonObject1.getString("name5");
            String contect_one = jsonObject1.getString("contact1");
            String contect_two = jsonObject1.getString("contact2");
            String contect_three = jsonObject1.getString("contact3");
            String contect_four = jsonObject1.getString("contact4");
            String contect_five = jsonObject1.getString("contact5");

            // These keys are read back under the spellings used here, name1 to name5 and contect1
            // to contect5, so anything reading them must match.
            SharedPreferences contact_prefs = getApplicationContext().getSharedPreferences("Contect_name", MODE_PRIVATE);
            SharedPreferences.Editor cact_edit = contact_prefs.edit();
            // One editor gathers all ten values; each commit writes synchronously, so after the
            // last one every value is on disk.
            cact_edit.putString("name1", name_one).commit();
            cact_edit.putString("name2", name_two).commit();
            cact_edit.putString("name3", name_three).commit();
            cact_edit.putString("name4", name_four).commit();
            cact_edit.putString("name5", name_five).commit();
            cact_edit.putString("contect1", contect_one).commit();
            cact_edit.putString("contect2", contect_two).commit();
            cact_edit.putString("contect3", contect_three).commit();
            cact_edit.putString("contect4", contect_four).commit();
            cact_edit.putString("contect5", contect_five).commit();


        } catch (JSONException e) {
            // The catch sets counter back to 4 so one more press resends; hidepDialog does nothing
            // if the success path already closed the dialog.
            e.printStackTrace();
            hidepDialog();
            counter = 4;
            Toast.makeText(getApplicationContext(), "Parsing Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The isShowing check makes a second call harmless.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Safe to call on any outcome path, even when the dialog is already hidden.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
