package org.briviro.core;

import android.os.Bundle;

/**
 * Starts the Briviro activity with no added behaviour.
 */
public class palin extends BriviroActivity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
