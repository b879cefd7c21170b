package com.dordetec.live.activities;

import android.app.Activity;

/** The TV screen that the splash opens on a TV; its content is not part of this project. */
public class TvActivity extends Activity {
}
