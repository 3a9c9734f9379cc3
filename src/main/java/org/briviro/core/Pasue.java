/*
 * An activity with no behavior beyond the default onCreate.
 */
package org.briviro.core;

import android.app.Activity;
import android.os.Bundle;

public class Pasue extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
