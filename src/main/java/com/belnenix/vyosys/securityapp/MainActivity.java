package com.belnenix.vyosys.securityapp;

import android.support.v7.app.AppCompatActivity;

/**
 * The screen that AddContact opens after the contacts were accepted.
 */
public class MainActivity extends AppCompatActivity {
}
