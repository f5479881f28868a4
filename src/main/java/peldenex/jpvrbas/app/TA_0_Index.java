/*
 * Opens a list screen driven by the comma-separated "ta" entry of the "main" store, which supplies
 * the pop-up menu in the same four-field groups that MainMany uses. taskExe parses either a plain
 * id or an id#task#posStart#posStop text, then either starts the contact screen or calls
 * outputView. outputView fills data with country rows from listCountry or with offers from
 * TA_Template.list, then binds a LazyAdapter and a click listener that opens TA_1_listView for
 * country rows and TA_2_webView for offers.
 */
package peldenex.jpvrbas.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class TA_0_Index extends Activity 
{
	String[] menuData;
	
	/**
	 * Rows on screen; listCountry and outputView replace this list, and the click listener reads
	 * it by position.
	 */
	ArrayList<TA_MessageDetails> data;
	LazyAdapter adapter;
	ListView list;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.ta_0_index);
        
        ArrayList<ActionItem> menu = new ArrayList<ActionItem>();
		
		SharedPreferences pref = getSharedPreferences("main", 0);
		menuData    = pref.getString("ta", null).split(Pattern.quote(","));
		
		for(int i = 0; i < menuData.length; i += 4) 
		{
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
				
				// The id is passed as text because taskExe also accepts the four-part form; a menu
				// id always arrives in the plain form.
				taskExe(String.valueOf(actionId));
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
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		// The stored start id may be in either form that taskExe accepts.
		final String task = pref.getString("taid", "0");
		taskExe(task);
    }
	
	public void taskExe(String idText)
    {
    	int id;
    	int task = 0;
    	int posStart = -1;
    	int posStop = -1;
    	int p = 0;

    	String[] parts = idText.split(Pattern.quote("#"));
    	
    	if(parts.length == 4) // format: id#task#posStart#posStop
    	{
    		id = Integer.parseInt(parts[0]);
        	task = Integer.parseInt(parts[1]);
        	
        	posStart = Integer.parseInt(parts[2]);
        	posStop = Integer.parseInt(parts[3]);
    	}
    	else { id = Integer.parseInt(idText); }
    	
    	for(int i = 0; i < menuData.length; i += 4) 
		{
			if(id == Integer.parseInt(menuData[i + 2])) { p = i; break; }
		}
    	
    	// Id 100 opens the contact form; any other id goes to outputView with its entry's title
    	// and store name.
    	if(id == 100) {	contact(menuData[p]); } 
    	else { outputView(menuData[p], menuData[p + 1], task, posStart, posStop); }
    }
	
	@Override
	public void onDestroy()
	{
		// Clears the image cache held by the adapter and detaches the adapter from the list before
		// the activity is destroyed.
		adapter.imageLoader.clearCache();
   		list.setAdapter(null);
		super.onDestroy();
	}
	
	public void contact(String title)
    {
    	Intent intent = new Intent(getApplicationContext(), rvSendEmail.class);
        intent.putExtra("title", title+","+"Turistička Agencija 021 555 0101");
        startActivity(intent);
    }
	
	public void outputView(String title, String db, int task, int posStart, int posStop)
	{
		String adapterTask = ""; String msg = "";
		
		// task 0 builds country rows; any other value loads the offers between posStart and
		// posStop through TA_Template.
		if(task == 0) 
		{ 
			listCountry(title, db); 
		} 
		else 
		{				
			TA_Template t = new TA_Template(this);
			data = t.list(db, posStart, posStop);	
			
			// An empty adapterTask marks country rows and "list" marks offer rows for LazyAdapter.
			adapterTask = "list";
		}
		
		if(data.isEmpty()) msg = "<br /><br />Trenutno nema aktivnih ponuda.<br />";
        
    	TextView txtTitle = (TextView) findViewById(R.id.txtTaTitle); 
        txtTitle.setText(Html.fromHtml(title+msg));
        
        list = (ListView)findViewById(R.id.list);
        adapter = new LazyAdapter(this, data, adapterTask);
        list.setAdapter(adapter);
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
        	{
        		// country entries carry a session and open their offer list
        		if(data.get(position).getSession() != null) { 
        			Intent intent = new Intent(getApplicationContext(), TA_1_listView.class);
                    intent.putExtra("session", data.get(position).getSession());
                    startActivity(intent); }
                // single offers open in the web view
        		else {
        			Intent intent = new Intent(getApplicationContext(), TA_2_webView.class);
        	        intent.putExtra("session", data.get(position).getUrlFullText()+","+data.get(position).getCity()+","+data.get(position).getHotel());
        	        startActivity(intent);
        		}
        	}
		});
        
	}
	
	public void listCountry(String title, String db)
	{
		data = new ArrayList<TA_MessageDetails>();
		
		// The country index lives under key "0" of the store named db plus "_c", as
		// start,name,stop,name,stop,..., where each stop is also the next start.
		SharedPreferences pref = getSharedPreferences(db+"_c", 0);
		
		int i = 0;
		
		String all = pref.getString("0", "");
		
		String[] separated = all.split(Pattern.quote(","));
		while(i < separated.length-1)
        {
			TA_MessageDetails Detail = new TA_MessageDetails(); 			
			// Example: "0,A,5,B,12" gives "A (5)" with range 0..5, then "B (7)" with range 5..12;
			// the loop ends when i reaches the last index. A missing key yields one element, so no
			// rows.
			int sum = Integer.parseInt(separated[i+2]) - Integer.parseInt(separated[i]);
			Detail.setCountry(separated[i+1]+" ("+String.valueOf(sum)+")");
			
			//region & session
			Detail.setSession(title+" - "+
					separated[i+1]+","+
					db+","+
					separated[i]+","+
					separated[i+2]);
			
			data.add(Detail);
			
			i+=2;
		}
	}
}
