/*
 * Holds, for the life of the application process, the one LogData picked for playback; it is null
 * until something sets it.
 */
package inde.android.callrecoder;

import android.app.Application;

public class ApplicationData extends Application
{
    private LogData playitem = null;

    public LogData getPlayitem()
    {
        return playitem;
    }

    public void setPlayitem(LogData playitem)
    {
        this.playitem = playitem;
    }
}
