/*
 * Renders a list of contact-name groups, each holding call-log entries, as expandable rows with a
 * group checkbox and, when expanded, one inflated subview per entry. `getView` reuses a row's
 * cached `ViewHolder`, and then rebuilds every subview from the current `NameLogData`. Checking
 * the group box marks every entry in the group and refreshes the list. Clicking an entry stores it
 * in the `ApplicationData` play item, updates the playing view and flips `main_vf` to child 3. The
 * context must therefore be a `MainActivity`.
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

public class NameLogDataArrayAdapter extends ArrayAdapter<NameLogData> {

	/**
	 * Kept so that the click handlers can cast it to `MainActivity` and reach the application,
	 * views and resources.
	 */
	private Context context;
	int layoutResourceId;
	/**
	 * The same list handed to the superclass, so `get(position)` here matches what `ArrayAdapter`
	 * counts.
	 */
	List<NameLogData> items;
	
	public NameLogDataArrayAdapter(Context contxt, int layoutResourceId,
			List<NameLogData> objects) {
		super(contxt, layoutResourceId, objects);
		context = contxt;
		this.layoutResourceId = layoutResourceId;
		this.items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final NameLogData item = items.get(position);
        ViewHolder holder; 
        
        // A null `convertView` means no row can be recycled, so a row is inflated and its child
        // views are looked up once and cached in the holder.
        if (row == null) {
        	holder = new ViewHolder();
        	
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, parent, false);
            
            holder.plusminus = (LinearLayout) row.findViewById(R.id.namelog_plusminus);
            holder.type = (TextView)row.findViewById(R.id.namelog_type);
            holder.name = (TextView)row.findViewById(R.id.namelog_name);
            holder.del_selected = (CheckBox)row.findViewById(R.id.namelog_delstatus);
            // The listener is attached only when the row is first inflated, so it reads the group
            // from the checkbox tag rather than capturing `item`, which changes when the row is
            // recycled.
            holder.del_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// selecting a name group selects all of its log entries
					NameLogData nld = (NameLogData) buttonView.getTag();
					// Binding a recycled row sets the group's own state, which changes nothing.
					if(nld.isDel_selected() == isChecked)
						return;
                	for(LogData ld : nld.getLogdatalist()){
                		ld.setDel_selected(isChecked);
                	}
                	nld.setDel_selected(isChecked);
                	notifyDataSetChanged();
				}        	
            });
            holder.subitems_container = (LinearLayout)row.findViewById(R.id.namelog_subitem_container);
            row.setTag(holder);
        }
        else{
        	holder = (ViewHolder) row.getTag();
        }
        
        // The tag must be set before `setChecked` below, because that call can fire the listener,
        // which then reads this tag.
        holder.del_selected.setTag(item);  
        // The group checkbox follows the first entry's show flag, so the entry list must hold at
        // least one entry or `get(0)` throws.
        if(item.getLogdatalist().get(0).isDel_show())
        	holder.del_selected.setVisibility(View.VISIBLE);
        else
        	holder.del_selected.setVisibility(View.GONE);
    	holder.del_selected.setChecked(item.isDel_selected());
        
        // A plus sign marks a collapsed group: its subitem container is hidden and no subviews are
        // built.
        if(item.isPlussign()){
        	holder.type.setText("+");
        	holder.subitems_container.setVisibility(View.GONE);
        }
        else{
        	holder.type.setText("-");
        	holder.subitems_container.setVisibility(View.VISIBLE);
        	// A recycled row still holds the subviews of whatever group it showed before, so they
        	// are cleared before this group's entries are added.
        	holder.subitems_container.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	for(int i = 0; i < item.getLogdatalist().size(); i++){
        		// The subview is inflated against `parent` only for layout parameters and is not
        		// attached there; it is added to the container at the end of the loop.
        		View subitemview = inflater.inflate(R.layout.logitem, parent, false);      		
        		subitemview.findViewById(R.id.log_bkcolor).setBackgroundColor(Color.rgb(170, 170, 170));

        		final LogData ld = item.getLogdatalist().get(i);
        		subitemview.setOnClickListener(new View.OnClickListener() {
    				public void onClick(View v) {
    					ApplicationData ad = (ApplicationData)((MainActivity)
    							NameLogDataArrayAdapter.this.context).getApplication();
    					ad.setPlayitem(ld);
    					((MainActivity)
    							NameLogDataArrayAdapter.this.context).update_playingview();
						((myViewFlipper)((MainActivity)NameLogDataArrayAdapter.this.context).
								findViewById(R.id.main_vf)).setDisplayedChild(3);						
    				}
    			});

        		ImageView type = (ImageView)subitemview.findViewById(R.id.log_type);
    			TextView phnumber = (TextView)subitemview.findViewById(R.id.log_phnumber);
    			TextView timestamp = (TextView)subitemview.findViewById(R.id.log_timestamp);
    			TextView note = (TextView)subitemview.findViewById(R.id.log_note);
    			TextView size = (TextView)subitemview.findViewById(R.id.log_size);
    			TextView dura = (TextView)subitemview.findViewById(R.id.log_dura);
    			CheckBox del_selected = (CheckBox)subitemview.findViewById(R.id.log_delstatus);
    			
    			del_selected.setTag(ld);
    			// The listener is attached before `setChecked`, so restoring a checked entry calls
    			// it once with the value the entry already holds.
    			del_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    	            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	            	LogData ld = (LogData) buttonView.getTag();
    	            	ld.setDel_selected(isChecked);
    	            }
    	        });
           	    
    			if(ld.isDel_show())
    				del_selected.setVisibility(View.VISIBLE);
    			else
    				del_selected.setVisibility(View.GONE);
    			del_selected.setChecked(ld.isDel_selected());            
            	
            	// Type 1 shows the incoming icon and type 2 the outgoing icon. Any other value
            	// leaves whatever drawable the freshly inflated layout has.
            	switch(ld.getType()){
    			case 1:
    				type.setImageDrawable(context.getResources().getDrawable(R.drawable.sym_call_incoming));
    				break;
    			
    			case 2:
    				type.setImageDrawable(context.getResources().getDrawable(R.drawable.sym_call_outgoing));
    				break;
    			}

            	phnumber.setText(ld.getPhnumber());

            	Calendar car = Calendar.getInstance();
            	car.setTimeInMillis(ld.getTimestamp());
                // `Calendar.MONTH` counts from 0, so 1 is added; a month field of 0 prints as
                // "01".
                String month = String.format("%02d", car.get(Calendar.MONTH)+1);
                String day = String.format("%02d", car.get(Calendar.DATE));
                String hour = String.format("%02d", car.get(Calendar.HOUR_OF_DAY));
                String minute = String.format("%02d", car.get(Calendar.MINUTE));
                String second = String.format("%02d", car.get(Calendar.SECOND));
            	String time = car.get(Calendar.YEAR) + "-" + month + "-" + day + " " +
            			hour + ":" + minute + ":" + second;
            	timestamp.setText(time);
            	// A null note shows the grey placeholder string; a real note borrows the size
            	// view's text colour so that it matches the other fields.
            	if(ld.getNote() != null){
            		note.setTextColor(size.getCurrentTextColor());
                	note.setText(ld.getNote());
            	}
            	else{
            		note.setTextColor(Color.GRAY);
        			note.setText(context.getResources().getString(R.string.nonote));
            	}
            	
            	String s_dura = Utils.getdurastring(ld.getDura());
    			dura.setText(s_dura);
    			
    			// Two divisions by 1024 with truncation. For 3,145,728, `sizeKB` is 3072 and
    			// `sizeMB` is 3, which prints "3.0MB". For 512,000, `sizeKB` is 500 and `sizeMB`
    			// is 0, which prints "500KB".
    			int sizeKB = (int)(ld.getSizekb()/1024);
            	int sizeMB = sizeKB / 1024;
            	if(sizeMB > 0)
            		size.setText(Float.toString((((float)sizeKB)/1024)) + "MB");
            	else
            		size.setText(Integer.toString(sizeKB) + "KB");
            	
            	holder.subitems_container.addView(subitemview);
        	}
        }
        
        // The label shows the group name followed by its entry count, for example "Name(3)".
        holder.name.setText(item.getName() + "(" + item.getLogdatalist().size() + ")");

		return row;
	}
	
	/**
	 * Caches the child-view lookups for one row and is stored as that row's tag.
	 */
	static class ViewHolder { 
		LinearLayout plusminus;
		TextView type;
		TextView name;
		CheckBox del_selected;
		LinearLayout subitems_container;
	}
}
