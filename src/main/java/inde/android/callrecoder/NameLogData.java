/*
 * Groups LogData records under one name, with a flag for showing "+" or "-" and a group delete
 * flag. The list starts empty rather than null and stays non-null unless setLogdatalist is given
 * null. plussign starts true.
 */
package inde.android.callrecoder;

import java.util.ArrayList;

public class NameLogData
{
    private ArrayList<LogData> logdatalist;
    private String name; // name
    private boolean plussign = true;//show "+" or "-"
    private boolean del_selected;

    public NameLogData()
    {
        logdatalist = new ArrayList<LogData>();
    }

    public boolean isPlussign()
    {
        return plussign;
    }

    public void setPlussign(boolean plussign)
    {
        this.plussign = plussign;
    }


    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public ArrayList<LogData> getLogdatalist()
    {
        return logdatalist;
    }

    public void setLogdatalist(ArrayList<LogData> logdatalist)
    {
        this.logdatalist = logdatalist;
    }

    public boolean isDel_selected()
    {
        return del_selected;
    }

    public void setDel_selected(boolean del_selected)
    {
        this.del_selected = del_selected;
    }
}
