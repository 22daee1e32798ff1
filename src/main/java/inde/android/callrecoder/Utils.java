/*
 * Holds static helpers: one formats a millisecond duration as a clock string, and one builds a map
 * from normalised phone numbers to contact display names. A third picks a storage directory that
 * sits beside the primary external storage directory.
 */
package inde.android.callrecoder;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.ContactsContract;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	/**
	 * Converts milliseconds to whole seconds and splits them. For example, 3,725,000 gives 5
	 * seconds, 2 minutes and 1 hour, which prints "01:02:05". 65,000 prints "01:05" because the
	 * hour is dropped when it is zero. Hours are not wrapped, so they can exceed two digits.
	 */
	static String getdurastring(int dura){
		int allsecdura = dura / 1000;
		int secdura = allsecdura % 60;
		int allminutedura = allsecdura / 60;
		int minutedura = allminutedura % 60;
		int hourdura = allminutedura / 60;
		
		String s_secdura = String.format("%02d", secdura);
		String s_minutedura = String.format("%02d", minutedura);
		String s_hourdura = String.format("%02d", hourdura);
		String s_dura = "";
		if(hourdura > 0){
			s_dura = s_hourdura + ":" + s_minutedura + ":" + s_secdura;
		}
		else{
			s_dura = s_minutedura + ":" + s_secdura;
		}
		return s_dura;
	}

	/**
	 * Runs two queries. Contacts rows fill a lookup-key-to-name map, and phone rows are then
	 * joined to it by lookup key. A phone whose key has no name is skipped. When two rows
	 * normalise to the same number, the later row overwrites the earlier one. A null cursor just
	 * leaves its loop empty.
	 */
	public static HashMap<String, String> getMyContactsFromCursor(Context context){
    	HashMap<String , String> mycontactshash = new HashMap<String , String>();
    	ContentResolver cr = context.getContentResolver();  
    	Cursor cCur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
    	Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
    	HashMap<String , String> contacts = new HashMap<String , String>();
    	while (cCur != null && cCur.moveToNext()) {
    		String id = cCur.getString(cCur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
    		String name = cCur.getString(cCur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
    		contacts.put(id, name);
    	}
    	if(cCur != null)
    		cCur.close();
    	
    	while (pCur != null && pCur.moveToNext()) {
            String id = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
            String name = contacts.get(id);
            if(name != null){
	            String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	            if(phone != null){
	            	mycontactshash.put(filternumber(phone), name);
	            }
            }
            
    	}
    	if(pCur != null)
    		pCur.close();
    	
    	return mycontactshash;
	}
	
	// keeps only digits and '+', then turns the +886 country prefix into a leading 0
	private static String filternumber(String phone){
		// Every run of digits and '+' is concatenated. For example, "+886 912-345" becomes
		// "+886912345" and then "0912345". `replace` rewrites every occurrence of "+886", not only
		// the one at the start.
		Pattern p = Pattern.compile("([\\+\\d]+)");
        Matcher m = p.matcher(phone);

        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            sb.append(m.group(1));
        }
        String s1 = sb.toString().replace("+886", "0");
        return s1;
	}
	
	/**
	 * Returns the first entry in the parent of the primary external storage directory that differs
	 * from that directory. If no such entry exists, or listing fails, it falls back to the primary
	 * directory. Which sibling counts as first depends on the order that `listFiles` returns, and
	 * that order is not specified.
	 */
	public static File getExternalSDCardDirectory() {
	    File innerDir = Environment.getExternalStorageDirectory();
	    File rootDir = innerDir.getParentFile();
	    File firstExtSdCard = innerDir;
	    File[] files = rootDir.listFiles();
	    if (files != null) {
		    for (File file : files) {
		        if (file.compareTo(innerDir) != 0) {
		            firstExtSdCard = file;
		            break;
		        }
		    }
	    }
	    
	    return firstExtSdCard;
	}
}
