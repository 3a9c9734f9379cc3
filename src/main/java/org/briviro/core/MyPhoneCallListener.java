package org.briviro.core;

import Lau.npc.Player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class MyPhoneCallListener extends PhoneStateListener{  
	  
	  
    @Override  
    public void onCallStateChanged(int state, String incomingNumber) {  
        // A ringing or answered call sets the activity's leftdown flag and the game's, which opens
        // the pause screen during play. The idle state reported on registration pauses nothing.
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            BriviroActivity.leftdown=true;
            Player.leftdown=true;
        }
        super.onCallStateChanged(state, incomingNumber);  
    }  
      
}
