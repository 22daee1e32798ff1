/*
 * Holds one date and time, split into separate fields, together with the list of LogData entries
 * kept under it. It also holds two display flags: the plus-or-minus sign toggle and a mark for
 * deletion. Every member is a plain getter or setter, and nothing is checked, derived or shared
 * between the fields.
 */
package inde.android.callrecoder;

import java.util.ArrayList;

public class DateLogData
{
    /**
     * The constructor starts this as an empty list, so it is never null unless setLogdatalist is
     * handed null.
     */
    private ArrayList<LogData> logdatalist;
    private int year;
    private int month; // Calendar.MONTH, zero-based
    private int day;
    private int hour;
    private int minute;
    private int second;
    private boolean plussign = true;//show "+" or "-"
    /**
     * Starts as false until setDel_selected changes it.
     */
    private boolean del_selected;

    public DateLogData()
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

    public int getYear()
    {
        return year;
    }

    public void setYear(int year)
    {
        this.year = year;
    }

    public int getMonth()
    {
        return month;
    }

    public void setMonth(int month)
    {
        this.month = month;
    }

    public int getDay()
    {
        return day;
    }

    public void setDay(int day)
    {
        this.day = day;
    }

    public int getHour()
    {
        return hour;
    }

    public void setHour(int hour)
    {
        this.hour = hour;
    }

    public int getMinute()
    {
        return minute;
    }

    public void setMinute(int minute)
    {
        this.minute = minute;
    }

    public int getSecond()
    {
        return second;
    }

    public void setSecond(int second)
    {
        this.second = second;
    }

    public ArrayList<LogData> getLogdatalist()
    {
        return logdatalist;
    }

    public void setLogdatalist(ArrayList<LogData> logdatalist)
    {
        // Stores the caller's list reference itself, so later changes to that list show through
        // getLogdatalist.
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
