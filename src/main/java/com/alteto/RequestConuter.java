/*
 * Limits requests with a fixed time window held in static fields. canRequest opens a new window on
 * first use, or when the current one is older than Parameter.MAX_TIME seconds. Within a window it
 * allows up to Parameter.MAX_REQUEST_NUM calls. The count is shared by all callers in the process.
 */
package com.alteto;

import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

import java.util.Date;

public class RequestConuter
{
    /**
     * Start of the current window; it stays null until the first canRequest or reset.
     */
    static Date startDate;
    static int requestCount = 0;
    
    public static boolean canRequest()
    {
        ReLog.d("RequestConuter", "CURRENT_NUM=" + requestCount);
        ReLog.d("RequestConuter", "startDate=" + startDate);
        
        boolean canRequest;
        
        // The very first call opens a window, is always allowed and is counted.
        if (startDate == null)
        {
            
            reset();
            requestCount++;
            canRequest = true;
            
        }
        else
        {
            
            Date nowDate = new Date();
            ReLog.d("RequestConuter", "nowDate=" + nowDate);
            
            ReLog.d("RequestConuter", "startDate-nowDate=" + (nowDate.getTime() - startDate.getTime()));
            
            // MAX_TIME is in seconds, hence the factor of 1000 against millisecond times. For
            // example, MAX_TIME 60 opens a new window once more than 60000 ms have passed since
            // startDate.
            if (nowDate.getTime() - startDate.getTime() > Parameter.MAX_TIME * 1000)
            {
                
                reset();
                requestCount++;
                canRequest = true;
                
            }
            else
            {
                
                // Once the count reaches Parameter.MAX_REQUEST_NUM, requests are refused until the
                // window expires. Refused calls do not increase the count.
                if (requestCount >= Parameter.MAX_REQUEST_NUM)
                {
                    canRequest = false;
                }
                else
                {
                    requestCount++;
                    canRequest = true;
                }
                
            }
            
        }
        
        return canRequest;
        
    }
    
    /**
     * Starts a new window at the current time with a zero count. canRequest then counts the call
     * that caused the reset, so the first request of each window leaves the count at 1.
     */
    public static void reset()
    {
        
        ReLog.d("RequestConuter", "reset");
        startDate = new Date();
        requestCount = 0;
        
    }
}
