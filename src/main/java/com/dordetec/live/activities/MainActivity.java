package com.dordetec.live.activities;

import android.app.Activity;

/** The main screen that the splash opens; its content is not part of this project. */
public class MainActivity extends Activity {
}
