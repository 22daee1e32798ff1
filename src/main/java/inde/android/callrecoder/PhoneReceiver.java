/*
 * Tracks the phone's call state from outgoing-call and phone-state broadcasts, but only while the
 * "recoder_status" preference is true. The call type, call status and both numbers live in static
 * fields. They therefore persist between `onReceive` calls and other classes can read them through
 * the static getters. On an idle state it resets these fields and sends a "hangup" action to
 * `CallRecodeService`. On off-hook it marks the call as talking and sends an "offhook" action.
 */
package inde.android.callrecoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneReceiver extends BroadcastReceiver {
	private static final String TAG = "PhoneReceiver";
	
	/**
	 * Values for `call_type`. -1 means no call type is known.
	 */
	public static final int OUTGOING_CALL = 1;
	public static final int INCOMING_CALL = 2;
	
	/**
	 * Values for `call_status`, which starts at `HANGUP`.
	 */
	public static final int RINGING = 3;
	public static final int HANGUP = 4;
	public static final int TALKING = 5;
	
	private static int call_type = -1;
	private static int call_status = HANGUP;
	
	private static String inNumber;
	private static String outNumber; 
	CallRecodeService context;

	@Override
	public void onReceive(Context context, Intent intent) {

		boolean record_service_running = PreferenceManager.getDefaultSharedPreferences(context).
				getBoolean("recoder_status", false);
		
		if(!record_service_running)
			return;
		
		// 如果是去电(拨出)
		String action = intent.getAction();
		// For the outgoing-call broadcast, `getResultData()` holds the dialled number.
		Log.d(TAG, "onReceive()  action=" + action + ", outNumber=" + getResultData());
		
        if(action.equals(Intent.ACTION_NEW_OUTGOING_CALL)){  
        	setOutNumber(getResultData());
        	Log.d(TAG, "OUTGOING_CALL phone no:" + outNumber);
        	setCall_type(OUTGOING_CALL);
        }  
        // 电话状态变化
        else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            // Uses the intent's state extra, the state this broadcast is about: by the time a late
            // ringing broadcast arrives, TelephonyManager may already say off-hook.
            switch (intent.getStringExtra(TelephonyManager.EXTRA_STATE)) {
            // These labels match the string values that `TelephonyManager` uses for `EXTRA_STATE`.
            case "RINGING":
            	Log.d(TAG, "Ringing");
                setInNumber(intent.getStringExtra("incoming_number"));
                setCall_type(INCOMING_CALL);
                Log.d(TAG, "INCOMING_CALL number=" + inNumber);
                setCall_status(RINGING);
                break;
            // Clearing the type and incoming number restores the state that the off-hook check
            // below tests for. `outNumber` is left as it was.
            case "IDLE":
            	Log.d(TAG, "Hangup");
                setCall_status(HANGUP);
                setCall_type(-1);
                setInNumber(null);
                Intent it = new Intent(context, CallRecodeService.class);
                it.setAction("hangup");
                context.startService(it);
                break;
            case "OFFHOOK":
            	// off-hook without a preceding ring or outgoing broadcast: treat as outgoing call with unknown number
            	if(call_status == HANGUP && inNumber == null && call_type == -1){
            		setOutNumber("x");
                	setCall_type(OUTGOING_CALL);
            		Log.d(TAG, "OUTGOING_CALL phone no:" + outNumber);
            	}
            	
            	Log.d(TAG, "talking call_status=" + call_status + ", inNumber=" + inNumber
            			+", call_type=" + call_type);
                // 拨打电话或者接听电话
                setCall_status(TALKING);
                // This reuses `it`, which is declared in the IDLE case, because all cases share
                // one switch scope.
                it = new Intent(context, CallRecodeService.class);
                it.setAction("offhook");
                context.startService(it);
                break;
            }
        }
	}

	public static int getCall_type() {
		return call_type;
	}

	public static void setCall_type(int call_type) {
		PhoneReceiver.call_type = call_type;
	}

	public static int getCall_status() {
		return call_status;
	}

	public static void setCall_status(int call_status) {
		PhoneReceiver.call_status = call_status;
	}

	public static String getInNumber() {
		return inNumber;
	}

	public static void setInNumber(String inNumber) {
		PhoneReceiver.inNumber = inNumber;
	}

	public static String getOutNumber() {
		return outNumber;
	}

	public static void setOutNumber(String outNumber) {
		PhoneReceiver.outNumber = outNumber;
	}
}
