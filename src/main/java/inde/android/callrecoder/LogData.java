/*
 * Holds one recorded call: its direction, number, start time in milliseconds, file name, duration,
 * note and size. It also carries two flags the list adapters use for delete mode. Records sort by
 * start time, earliest first.
 */
package inde.android.callrecoder;

public class LogData implements Comparable<LogData>
{
    public static final int CALLIN = 1;
    public static final int CALLOUT = 2;

    private int type; // 1: I_; 2: O_
    private String phnumber;
    private long timestamp;
    private String filename;
    private int dura;
    private String note;
    private long sizekb;

    /**
     * Set through the row checkboxes when the call is marked for deletion; del_show decides
     * whether that checkbox is shown at all.
     */
    private boolean del_selected = false;
    private boolean del_show = false;

    public boolean isDel_show()
    {
        return del_show;
    }

    public void setDel_show(boolean del_show)
    {
        this.del_show = del_show;
    }


    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public String getPhnumber()
    {
        return phnumber;
    }

    public void setPhnumber(String phnumber)
    {
        this.phnumber = phnumber;
    }

    public String getNote()
    {
        return note;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public long getSizekb()
    {
        return sizekb;
    }

    public void setSizekb(long sizekb)
    {
        this.sizekb = sizekb;
    }

    public int getDura()
    {
        return dura;
    }

    public void setDura(int dura)
    {
        this.dura = dura;
    }

    public String getFilename()
    {
        return filename;
    }

    public void setFilename(String filename)
    {
        this.filename = filename;
    }

    public boolean isDel_selected()
    {
        return del_selected;
    }

    public void setDel_selected(boolean del_selected)
    {
        this.del_selected = del_selected;
    }

    @Override
    public int compareTo(LogData another)
    {
        // Compares instead of subtracting, since the difference of two longs can overflow or lose
        // its sign when cast to int; equal times give 0.
        return (timestamp>another.getTimestamp()? 1 : timestamp<another.getTimestamp()? -1 : 0);
    }
}
