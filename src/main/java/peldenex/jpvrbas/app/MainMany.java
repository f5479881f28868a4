/*
 * Builds a scrollable list screen from records kept in SharedPreferences, with a pop-up menu of
 * screens configured by the comma-separated "rv" entry of the "main" store. onCreate builds that
 * menu and opens the screen whose id is stored under "rvid"; taskExe maps an id to one of four
 * list builders or to contact. Each builder fills the shared details list with MessageDetails
 * tagged by a task name, sets the title and calls outputView, which attaches CustomAdapter and a
 * click listener. The adapter and the listener both branch on each item's task tag to choose the
 * row layout and the next activity.
 */
package peldenex.jpvrbas.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

public class MainMany extends Activity 
{
	/**
	 * Flat menu config read in groups of four: title, store name, numeric id, and a visibility
	 * flag; taskExe looks entries up by the id at offset 2 of each group.
	 */
	String[] menuData;
	
	TextView txtTitle;
	
    ListView msgList;
    
   	/**
   	 * Rows of the current screen; every builder replaces this list before calling outputView, and
   	 * both CustomAdapter and the item click listener index into it by position.
   	 */
   	ArrayList<MessageDetails> details;
   	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_many);
		
		ArrayList<ActionItem> menu = new ArrayList<ActionItem>();
		
		SharedPreferences pref = getSharedPreferences("main", 0);
		// Pattern.quote makes the comma a literal separator; the loops read up to index i+3, so
		// the list length is expected to be a multiple of four.
		menuData    = pref.getString("rv", null).split(Pattern.quote(","));
		
		for(int i = 0; i < menuData.length; i += 4) 
		{
			// Only entries flagged "1" go into the pop-up menu; hidden entries stay in menuData,
			// so taskExe can still open them by id.
			if(menuData[i+3].equals("1")){
				menu.add(new ActionItem(Integer.parseInt(menuData[i+2]), menuData[i], null));
			}
		}
		
		final QuickAction quickAction = new QuickAction(this, 1);

		for(int i = 0; i < menu.size(); i++){ 
			quickAction.addActionItem(menu.get(i));
		} 
		
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {		
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// actionId is the id given to ActionItem from offset 2, so taskExe's lookup
				// resolves it to the same menu entry.
				taskExe(actionId);
			}
		});

		
		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {		
		    @Override
			public void onDismiss() {
		    	Toast.makeText(getApplicationContext(), "Dismissed", Toast.LENGTH_SHORT).show();
		    }
		});
		
		ImageButton btnSearch = (ImageButton) findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { quickAction.show(v); }
		});
		
		ImageButton btnLogoLink = (ImageButton) findViewById(R.id.btnLogoLink);
		btnLogoLink.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(getApplicationContext(), Index.class);
				// FLAG_ACTIVITY_CLEAR_TOP returns to an existing Index instance and finishes the
				// activities above it instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		// With the default "0" and no entry whose id is 0, taskExe keeps p at 0 and shows the
		// first menu entry through viewList.
		final String task = pref.getString("rvid", "0");
		taskExe(Integer.parseInt(task));
	}
	
	public void taskExe(int id)
	{
		// p stays 0 when no entry matches, so an unknown id falls back to the first entry's title
		// and store name.
		int p = 0;
		for(int i = 0; i < menuData.length; i += 4) 
		{
			if(id == Integer.parseInt(menuData[i + 2])) { p = i; break; }
		}
		
		// Ids 100 to 103 pick the fixed screens; any other id is shown as a plain list from the
		// store named at offset 1. For nextTwoHour that value is a hyphen-separated list of store
		// names.
		if(id == 100) {	nextTwoHour(menuData[p], menuData[p + 1]); } 
		else if(id == 101) { priceList(menuData[p], menuData[p + 1]); } 
		else if(id == 102) { monthPriceList(menuData[p], menuData[p + 1]); } 
		else if(id == 103) { contact(menuData[p]); } 
		else { viewList(menuData[p], menuData[p + 1]); }
	}
	
	/**
	 * Shows every record of one store as a plain row tagged "list".
	 */
	public void viewList(String title, String db)
	{
		SharedPreferences pref = getSharedPreferences(db, 0);
		
		details = new ArrayList<MessageDetails>();
		
		int i = 0; 
		String all;
		// Records sit under keys "0", "1", "2" and so on; reading stops at the first missing key,
		// so a gap hides every later record.
		while((all = pref.getString(String.valueOf(i), null)) != null)
        {
        	// Fields are slash-separated: 0 is the line, 1 the info text, 2 the optional sub-line,
        	// so each record needs at least three fields.
        	String[] separated = all.split(Pattern.quote("/"));
        	
        	MessageDetails Detail = new MessageDetails(); 			
			Detail.setLine(separated[0]);
			Detail.setInfo(separated[1]);
			
			// A non-empty sub-line gets a " - " prefix; an empty one stays empty so the adapter
			// can hide its view.
			if(!separated[2].equals("")) separated[2] = " - "+separated[2];
			
			Detail.setSubLine(separated[2]);
			Detail.setTask("list");
			// The raw record is kept so popupAll receives all fields, not only the ones shown in
			// the row.
			Detail.setAll(all);
			
			details.add(Detail);
        	i++;
        }

        txtTitle = (TextView) findViewById(R.id.txtTitle); 
        txtTitle.setText(Html.fromHtml(title));
        
        outputView();
	}
	
	/**
	 * Collects, from each store named in dbNames, the records that have at least one departure
	 * within the next two hours, with those times joined into the row.
	 */
	public void nextTwoHour(String title, String dbNames)
	{
		details = new ArrayList<MessageDetails>();
    	
        String[] prevoz = dbNames.split(Pattern.quote("-"));
		
		Calendar calendar = Calendar.getInstance();

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
	    int minute = calendar.get(Calendar.MINUTE);
	    // Calendar numbers Sunday as 1 and Saturday as 7, so field 5 holds Sunday times, field 4
	    // Saturday times and field 3 the other days; a record too short for the chosen field, or
	    // with that field empty, gets no times.
	    int dow = calendar.get(Calendar.DAY_OF_WEEK);
		
        for(String dbName : prevoz)
		{
        	SharedPreferences pref = getSharedPreferences(dbName, 0);
        	
    		int i = 0; 
			String all;
			while((all = pref.getString(String.valueOf(i), null)) != null)
	        {
				String[] separated = all.split(Pattern.quote("/")); String[] time = null;
				
				if(dow == 1) { if(separated.length >= 6 && !separated[5].equals("")) {time = separated[5].split(",");}}
				else if(dow == 7) { if(separated.length >= 5 && !separated[4].equals("")) { time = separated[4].split(",");}}
				else { if(separated.length >= 4 && !separated[3].equals("")) {time = separated[3].split(",");} }
				
				String res = "";
				
				if(time != null)
				{
					for(String slot : time)
					{
						// Each slot is expected as hours:minutes; a slot without a colon or with
						// non-numeric parts throws here.
						String[] time_ = slot.split(":");
						
						// Worked numbers: at 10:30 current is 630, and slot "12:00" gives 720,
						// inside 630..750, so it is kept. At 22:30 current is 1350; slot "00:15"
						// gives 15, and 15+1440=1455 is at most 1350+120=1470, so it is kept too.
						int currentMinutes = (hour*60) + minute;
						int targetMinutes = (Integer.parseInt(time_[0])*60) + Integer.parseInt(time_[1]);
						
						// departures within the next two hours, wrapping past midnight after 22:00
						if((1320 > currentMinutes && currentMinutes <= targetMinutes && (currentMinutes + 120) >= targetMinutes) ||
								(currentMinutes >= 1320 && targetMinutes >= currentMinutes) ||	
										(currentMinutes >= 1320 && (currentMinutes + 120) >= (targetMinutes + 1440)))
						{
							// Matching slots are joined with ", " in their stored order.
							res = res+(res.equals("") ? "" : ", ")+slot;
						}
					}
				}
				
				if(!res.equals(""))
				{
					MessageDetails Detail = new MessageDetails(); 
					
					String cena = "";
					// A price is shown only when the record has exactly eight fields; the last
					// comma-separated value of field 7 is appended after the line text.
					if(separated.length == 8 && !separated[7].equals(""))
					{
						String[] temp = separated[7].split(Pattern.quote(","));
						cena += " (" + temp[temp.length-1] + " din.)";
					}
					
					Detail.setLine(separated[0]+cena);
					Detail.setInfo(separated[1]);
					
					if(!separated[2].equals("")) separated[2] = " - "+separated[2];
					
					Detail.setSubLine(separated[2]);
					
					Detail.setTime(res);
					
					Detail.setTask("twohourlist");
					Detail.setAll(all);
						
					details.add(Detail);
				}
				
				i++; 
		    }

	        // The empty-list note is added to the title only while details is still empty at this
	        // point.
	        String msg = "";
			if(details.isEmpty()) msg = "<br /><br /><font color=\"#ffffff\">LISTA JE PRAZNA!!</font>";
	        
	        txtTitle = (TextView) findViewById(R.id.txtTitle); 
	        txtTitle.setText(Html.fromHtml(title+msg));
	        
	        outputView();
		}
	}
	
	/**
	 * Lists one store's records as price rows: field 0 is the line and field 1 an optional
	 * sub-line, while info is always empty.
	 */
	public void priceList(String title, String dbName)
	{
		SharedPreferences pref = getSharedPreferences(dbName, 0);
		
		details = new ArrayList<MessageDetails>();
		
		int i = 0; 
		String all;
		while((all = pref.getString(String.valueOf(i), null)) != null)
        {
        	String[] separated = all.split(Pattern.quote("/"));
        	
        	MessageDetails Detail = new MessageDetails(); 			
			Detail.setLine(separated[0]);
			
			if(!separated[1].equals("")) separated[1] = " - "+separated[1];
			
			Detail.setSubLine(separated[1]);
			Detail.setInfo("");
			Detail.setTask("pricelist");
			
			Detail.setAll(all);
			
			details.add(Detail);
			i++;
        }
        
        txtTitle = (TextView) findViewById(R.id.txtTitle); 
        txtTitle.setText(Html.fromHtml(title));
		
        outputView();
	}
	
	/**
	 * Lists one store's records as monthly price rows showing only the line text; the store's
	 * "info" key is appended under the title.
	 */
	public void monthPriceList(String title, String dbName)
	{
		SharedPreferences pref = getSharedPreferences(dbName, 0);
		
		details = new ArrayList<MessageDetails>();
		
		int i = 0; 
		String all;
		while((all = pref.getString(String.valueOf(i), null)) != null)
        {
        	String[] separated = all.split(Pattern.quote("/"));
        	
        	MessageDetails Detail = new MessageDetails(); 			
			Detail.setLine(separated[0]);
			
			Detail.setSubLine("");
			Detail.setInfo("");
			
			Detail.setTask("pricelistmonth");
			// The store name is appended as an extra slash field so pricelistmonth can tell which
			// store the record came from.
			Detail.setAll(all+"/"+dbName);
			
			details.add(Detail);
			i++;
        }
        String info = "<br /><br /><small><font color=\"#ffffff\">" + pref.getString("info", "")+"</font><small>";
        
        txtTitle = (TextView) findViewById(R.id.txtTitle); 
        txtTitle.setText(Html.fromHtml(title+info));
		
        outputView();
	}
	
	/**
	 * Binds a fresh CustomAdapter each time a builder runs; the listener reads details at click
	 * time, so it always sees the list that is current then.
	 */
	public void outputView()
	{
		msgList = (ListView) findViewById(R.id.list);
        
        CustomAdapter adapter = new CustomAdapter();
        msgList.setAdapter(adapter);
        msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
        	{
        		Toast.makeText(MainMany.this, details.get(position).getLine(), Toast.LENGTH_LONG).show();
        		
        		// The task tag chooses the next screen, each receiving the raw record under "all";
        		// a row with any other tag only shows the toast.
        		if(details.get(position).getTask().equals("list") || details.get(position).getTask().equals("twohourlist"))
        		{
        			Intent intent = new Intent(getApplicationContext(), popupAll.class);
        			intent.putExtra("all", details.get(position).getAll());
                    startActivity(intent);
        		}
        		else if(details.get(position).getTask().equals("pricelist"))
        		{
        			Intent intent = new Intent(getApplicationContext(), priceList.class);
        			intent.putExtra("all", details.get(position).getAll());
                    startActivity(intent);
        		}
        		else if(details.get(position).getTask().equals("pricelistmonth"))
        		{
        			Intent intent = new Intent(getApplicationContext(), pricelistmonth.class);
        			intent.putExtra("all", details.get(position).getAll());
                    startActivity(intent);
        		}
        	}
		});
	}
    
    public void contact(String title)
    {
    	Intent intent = new Intent(getApplicationContext(), rvSendEmail.class);
        // The title and the fixed contact text are joined by a comma into a single "title" extra.
        intent.putExtra("title", title+","+"Prevoz Putnika 021 555 0100");
        startActivity(intent);
    }
	
	/**
	 * Adapter over the activity's details list; every task type shares one row layout and hides
	 * the views it does not use.
	 */
	public class CustomAdapter extends BaseAdapter 
	{
		@Override
		public int getCount() { return details.size(); }
		@Override
		public Object getItem(int position) { return details.get(position); }
		@Override
		public long getItemId(int position) { return position; }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
			
			MessageDetails msg = details.get(position);
			
			// Recycled rows keep the visibility they had in earlier use, so the branches below set
			// each text view's visibility explicitly for both the empty and non-empty case.
			if(v == null) 
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.mp_item_layout, null);
			}
			
			// Departure rows show the joined times in the time view and hide info or sub-line when
			// empty.
			if(msg.getTask().equals("twohourlist")) 
			{
				TextView LineView = (TextView) v.findViewById(R.id.ppTxtLinija);
				
				TextView InfoView = (TextView) v.findViewById(R.id.ppTxtAction);
				InfoView.setVisibility(View.VISIBLE);

				TextView SubLineView = (TextView) v.findViewById(R.id.ppTxtPreko);
				SubLineView.setVisibility(View.VISIBLE);
				
				TextView Time0View = (TextView) v.findViewById(R.id.ppTxtVreme0);
				
				LineView.setText(msg.getLine());
				if(msg.getInfo().equalsIgnoreCase("")) InfoView.setVisibility(View.GONE);
				else InfoView.setText(msg.getInfo());
				if(msg.getSubLine().equalsIgnoreCase("")) SubLineView.setVisibility(View.GONE);
				else SubLineView.setText(msg.getSubLine());
				Time0View.setText(msg.getTime());
			} 
			else if(msg.getTask().equals("list") || msg.getTask().equals("pricelist") || msg.getTask().equals("pricelistmonth"))
			{
				// Rows with only a line text hide the pp1 block and get 18dp top and bottom
				// padding on pp instead.
				if(msg.getInfo().equalsIgnoreCase("") && msg.getSubLine().equalsIgnoreCase(""))
				{
					((RelativeLayout) v.findViewById(R.id.pp1)).setVisibility(View.GONE);
					RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.pp);
					
					float densDP = getResources().getDisplayMetrics().density;
					// Converts dp to pixels with rounding: at density 2.0, 18*2+0.5 = 36.5
					// truncates to 36 px, and 3dp becomes 6 px.
					int paddingDpTB = (int) (18 * densDP + 0.5f);
					int paddingDpL = (int) (3 * densDP + 0.5f);
					layout.setPadding(paddingDpL, paddingDpTB, 0, paddingDpTB);
				}
				else 
				{
					((RelativeLayout) v.findViewById(R.id.pp1)).setVisibility(View.VISIBLE);
					
					RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.pp);
					
					float densDP = getResources().getDisplayMetrics().density;
					int paddingDp = (int) (3 * densDP + 0.5f);
					
					layout.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
				}
				
				TextView LineView = (TextView) v.findViewById(R.id.ppTxtLinija);
				LineView.setText(msg.getLine());
				
				TextView InfoView = (TextView) v.findViewById(R.id.ppTxtAction);
				if(msg.getInfo().equalsIgnoreCase("")) InfoView.setVisibility(View.GONE);
				else { InfoView.setVisibility(View.VISIBLE); InfoView.setText(msg.getInfo()); }
				
				TextView SubLineView = (TextView) v.findViewById(R.id.ppTxtPreko);
				if(msg.getSubLine().equalsIgnoreCase("")) SubLineView.setVisibility(View.GONE);
				else { SubLineView.setVisibility(View.VISIBLE); SubLineView.setText(msg.getSubLine()); }

				TextView Time0View = (TextView) v.findViewById(R.id.ppTxtVreme0);
				// These row types carry no times, so the time view is always hidden.
				Time0View.setVisibility(View.GONE);
			}

			return v;
		}
	}
}
