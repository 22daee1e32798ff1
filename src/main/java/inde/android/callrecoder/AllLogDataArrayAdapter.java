/*
 * Binds a flat list of LogData call records to list rows, one row per record, and reuses recycled
 * rows through a ViewHolder kept in the row's tag. Each bind shows the call direction icon,
 * number, start time, note, duration and size. It also shows or hides a delete checkbox according
 * to the record's flags. The checkbox listener is attached once per inflated row and writes to
 * whichever record the checkbox is tagged with at that moment, so ticking a box updates the
 * underlying LogData directly.
 */
package inde.android.callrecoder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

public class AllLogDataArrayAdapter extends ArrayAdapter<LogData>
{
	private Context context;
	int layoutResourceId;
    /**
     * The same list object passed to the superclass; getView reads records from it by position.
     */
    List<LogData> items = null;

	public AllLogDataArrayAdapter(Context contxt, int layoutResourceId, List<LogData> objects)
	{
		super(contxt, layoutResourceId, objects);
		this.context = contxt;
		this.layoutResourceId = layoutResourceId;
        this.items = objects;

	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View row = convertView;
		ViewHolder holder = null;
		LogData item = items.get(position);

		// Only a freshly inflated row looks up its child views and gets the checkbox listener; a
		// recycled row takes both from its tag.
		if (row == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(layoutResourceId, parent, false);
			
            holder.type = (ImageView) row.findViewById(R.id.log_type);
			holder.phnumber = (TextView) row.findViewById(R.id.log_phnumber);
            holder.timestamp = (TextView) row.findViewById(R.id.log_timestamp);
            holder.note = (TextView) row.findViewById(R.id.log_note);
            holder.size = (TextView) row.findViewById(R.id.log_size);
            holder.dura = (TextView) row.findViewById(R.id.log_dura);
            holder.del_selected = (CheckBox) row.findViewById(R.id.log_delstatus);
            holder.del_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                // Reads the record from the tag instead of capturing one, since the same row is
                // later rebound to other positions.
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    LogData ld = (LogData)buttonView.getTag();
                    ld.setDel_selected(isChecked);
                }
            });
			row.setTag(holder);
		} 
		else
		{
			holder = (ViewHolder) row.getTag();
		}

        // The tag is moved to the current record before setChecked, because setChecked fires the
        // listener; in the other order a recycled row would write this record's state into the
        // record it showed before.
        holder.del_selected.setTag(item);
        if (item.isDel_show())
        {
            holder.del_selected.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.del_selected.setVisibility(View.GONE);
        }
        holder.del_selected.setChecked(item.isDel_selected());

        switch (item.getType())
        {
            case LogData.CALLIN:
                holder.type.setImageDrawable(context.getResources().getDrawable(R.drawable.sym_call_incoming));
                break;

            case LogData.CALLOUT:
                holder.type.setImageDrawable(context.getResources().getDrawable(R.drawable.sym_call_outgoing));
                break;

            default:
                break;

        }
        holder.phnumber.setText(item.getPhnumber());


        //time
        Calendar car = Calendar.getInstance();
        car.setTimeInMillis(item.getTimestamp());
        // Calendar.MONTH counts from 0, hence the +1. Every field is zero-padded to two digits, so
        // month 3 and minute 5 show as 03 and 05, in the device's default time zone.
        String month = String.format("%02d",car.get(Calendar.MONTH)+1);
        String day = String.format("%02d",car.get(Calendar.DATE));
        String hour = String.format("%02d",car.get(Calendar.HOUR_OF_DAY));
        String minute = String.format("%02d",car.get(Calendar.MINUTE));
        String second = String.format("%02d", car.get(Calendar.SECOND));
        String time = new StringBuilder().append(car.get(Calendar.YEAR)).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":").append(minute).append(":").append(second).toString();
        holder.timestamp.setText(time);

        //note
        if (item.getNote() != null)
        {
            // Takes the size view's colour, which is never changed, to undo the gray a recycled
            // row may still carry from a record without a note.
            holder.note.setTextColor(holder.size.getCurrentTextColor());
            holder.note.setText(item.getNote());
        }
        else
        {
            holder.note.setTextColor(Color.GRAY);
            holder.note.setText(context.getResources().getString(R.string.nonote));
        }

        //dura
        String s_dura = Utils.getdurastring(item.getDura());
        holder.dura.setText(s_dura);

        //size
        int sizeKB = (int)(item.getSizekb()/1024);
        if (sizeKB / 1024 > 0)
        {
            holder.size.setText(Float.toString((float)sizeKB/1024) + "MB");
        }
        else
        {
            holder.size.setText(Integer.toString(sizeKB) + "KB");
        }

		return row;
	}

	static class ViewHolder
	{
		ImageView type;
		TextView phnumber;
        TextView timestamp;
        TextView note;
        TextView dura;
        TextView size;
        CheckBox del_selected;
	}
}
