package org.briviro.core;

import android.telephony.PhoneStateListener;

public class MyPhoneCallListener extends PhoneStateListener{  
	  
	  
    @Override  
    public void onCallStateChanged(int state, String incomingNumber) {  
        // Every call state change, including a return to idle, sets the activity's leftdown flag.
        BriviroActivity.leftdown=true;
        super.onCallStateChanged(state, incomingNumber);  
    }  
      
}
