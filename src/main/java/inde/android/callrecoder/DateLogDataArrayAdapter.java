/*
 * Binds a list of DateLogData day groups, one list row per group. Each row has a header with the
 * date and call count, a "+" or "-" marker and a group delete checkbox. When a group is expanded,
 * its calls are inflated from the logitem layout into a nested container on every bind. Each call
 * gets its own checkbox and a click that picks it for playback. The group checkbox copies its
 * state to every call in the group and redraws the list so open rows show the change. Click
 * handling casts the adapter's context to MainActivity, so the adapter must be built with that
 * activity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import inde.android.bugfix.myViewFlipper;

import java.util.Calendar;
import java.util.List;

public class DateLogDataArrayAdapter extends ArrayAdapter<DateLogData>
{
	private Context context;
	int layoutResourceId;
    List<DateLogData> items = null;

	public DateLogDataArrayAdapter(Context contxt, int layoutResourceId, List<DateLogData> objects)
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
		DateLogData item = items.get(position);

		// Header views and the group listener are set up only for a freshly inflated row; recycled
		// rows take them from the tag.
		if (row == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(layoutResourceId, parent, false);
			
            holder.plusminus = (LinearLayout) row.findViewById(R.id.datelog_plusminus);
			holder.type = (TextView) row.findViewById(R.id.datelog_type);
            holder.date = (TextView) row.findViewById(R.id.datelog_date);
            holder.del_selected = (CheckBox) row.findViewById(R.id.datelog_delstatus);

            holder.del_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // Reads the group from the tag because the row is rebound to other groups over
                    // time.
                    DateLogData dld = (DateLogData)buttonView.getTag();
                    // Binding a recycled row sets the group's own state, which changes nothing.
                    if (dld.isDel_selected() == isChecked)
                    {
                        return;
                    }
                    // Ticking the group marks all its calls; a single call's box changes only that
                    // call and leaves the group flag as it was.
                    for (LogData ld:dld.getLogdatalist())
                    {
                        ld.setDel_selected(isChecked);
                    }
                    dld.setDel_selected(isChecked);

                    // Redraws so expanded rows rebuild their call views and show the new tick
                    // state.
                    DateLogDataArrayAdapter.this.notifyDataSetChanged();
                }
            });

            holder.subitems_container = (LinearLayout) row.findViewById(R.id.datelog_subitem_container);

			row.setTag(holder);
		} 
		else
		{
			holder = (ViewHolder) row.getTag();
		}
        // The tag must point to this group before setChecked, whose listener reads it; the
        // listener's early return then makes that call a no-op.
        holder.del_selected.setTag(item);
        // Visibility follows the first call's flag, which assumes each group holds at least one
        // call; an empty list would throw IndexOutOfBoundsException.
        if (item.getLogdatalist().get(0).isDel_show())
        {
            holder.del_selected.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.del_selected.setVisibility(View.GONE);
        }
        holder.del_selected.setChecked(item.isDel_selected());

        // plussign true shows the group collapsed with its call container hidden; false rebuilds
        // and shows the calls.
        if (item.isPlussign() == true)
        {
            holder.type.setText("+");
            holder.subitems_container.setVisibility(View.GONE);
        }
        else
        {
            holder.type.setText("-");
            holder.subitems_container.setVisibility(View.VISIBLE);
            // Cleared first because a recycled row still holds the call views of the group it
            // showed before.
            holder.subitems_container.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i=0; i<item.getLogdatalist().size(); i++)
            {
                // Inflated against the list so its layout params apply, but not attached; it is
                // added to the container at the end of the loop.
                View subitemview = inflater.inflate(R.layout.logitem, parent, false);
                // The gray background sets the nested calls apart from the group header.
                subitemview.findViewById(R.id.log_bkcolor).setBackgroundColor(Color.rgb(170, 170, 170));

                // Final so the click listener captures this call rather than the loop index.
                final LogData ld = item.getLogdatalist().get(i);
                subitemview.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // The chosen call is stored first; then the playing view is refreshed and
                        // the main flipper switches to child 3.
                        ApplicationData ad = (ApplicationData)(((MainActivity)context).getApplication());
                        ad.setPlayitem(ld);
                        ((MainActivity)context).update_playingview();
                        ((myViewFlipper)((MainActivity)context).findViewById(R.id.main_vf)).setDisplayedChild(3);
                    }
                });


                ImageView type = (ImageView) subitemview.findViewById(R.id.log_type);
                TextView phnumber = (TextView) subitemview.findViewById(R.id.log_phnumber);
                TextView timestamp = (TextView) subitemview.findViewById(R.id.log_timestamp);
                TextView note = (TextView) subitemview.findViewById(R.id.log_note);
                TextView size = (TextView) subitemview.findViewById(R.id.log_size);
                TextView dura = (TextView) subitemview.findViewById(R.id.log_dura);
                CheckBox del_selected = (CheckBox) subitemview.findViewById(R.id.log_delstatus);

                // Each call's checkbox gets a new listener on every bind and writes only to its
                // own call, never to the group flag.
                del_selected.setTag(ld);
                del_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        LogData ld = (LogData)buttonView.getTag();
                        ld.setDel_selected(isChecked);
                    }
                });

                if (ld.isDel_show())
                {
                    del_selected.setVisibility(View.VISIBLE);
                }
                else
                {
                    del_selected.setVisibility(View.GONE);
                }
                // The listener is already attached, so setChecked writes the call's own value back
                // to it.
                del_selected.setChecked(ld.isDel_selected());

                //type
                switch (ld.getType())
                {
                    case LogData.CALLIN:
                        type.setImageDrawable(context.getResources().getDrawable(R.drawable.sym_call_incoming));
                        break;

                    case LogData.CALLOUT:
                        type.setImageDrawable(context.getResources().getDrawable(R.drawable.sym_call_outgoing));
                        break;

                    default:
                        break;

                }

                //phnumber
                phnumber.setText(ld.getPhnumber());

                //time
                Calendar car = Calendar.getInstance();
                car.setTimeInMillis(ld.getTimestamp());
                // Calendar.MONTH is zero-based, hence +1; all fields are padded to two digits.
                String month = String.format("%02d",car.get(Calendar.MONTH)+1);
                String day = String.format("%02d",car.get(Calendar.DATE));
                String hour = String.format("%02d",car.get(Calendar.HOUR_OF_DAY));
                String minute = String.format("%02d",car.get(Calendar.MINUTE));
                String second = String.format("%02d", car.get(Calendar.SECOND));
                String time = new StringBuilder().append(car.get(Calendar.YEAR)).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":").append(minute).append(":").append(second).toString();
                timestamp.setText(time);

                //note
                if (ld.getNote() != null)
                {
                    // A note takes the size view's text colour, while the no-note placeholder is
                    // gray.
                    note.setTextColor(size.getCurrentTextColor());
                    note.setText(ld.getNote());
                }
                else
                {
                    note.setTextColor(Color.GRAY);
                    note.setText(context.getResources().getString(R.string.nonote));
                }

                //dura
                String s_dura = Utils.getdurastring(ld.getDura());
                dura.setText(s_dura);

                //size
                int sizeKB = (int)(ld.getSizekb()/1024);
                int sizeMB = sizeKB/1024;
                if ( sizeMB > 0)
                {
                    size.setText(Float.toString((float)sizeKB/1024) + "MB");
                }
                else
                {
                    size.setText(Integer.toString(sizeKB) +"KB");
                }

                holder.subitems_container.addView(subitemview);
            }
        }

        // The header reads year-month-day with the call count in brackets: month index 0, day 5
        // and four calls end in -01-05(4).
        String year = String.format("%02d",item.getYear());
        String month = String.format("%02d",item.getMonth()+1);
        String day = String.format("%02d",item.getDay());
        String time = new StringBuilder().append(year).append("-").append(month).append("-").append(day)
                .append("(").append(item.getLogdatalist().size()).append(")").toString();
        holder.date.setText(time);

		return row;
	}

	static class ViewHolder
	{
        LinearLayout plusminus;
		TextView type;
		TextView date;
        LinearLayout subitems_container;
        CheckBox del_selected;
	}
}
