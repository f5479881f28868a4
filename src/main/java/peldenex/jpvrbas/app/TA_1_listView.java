/*
 * Shows the offers of one country range: onCreate splits the comma-joined session extra into
 * heading, store name, start and stop, loads rows through TA_Template.list and binds them to a
 * LazyAdapter. Tapping an offer opens TA_2_webView, the search button finishes back to the
 * previous screen, and the logo returns to Index.
 */
package peldenex.jpvrbas.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class TA_1_listView extends Activity 
{
	/**
	 * Offers loaded once in onCreate; the click listener indexes into them by position.
	 */
	ArrayList<TA_MessageDetails> d;
	LazyAdapter adapter;
	ListView list;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.ta_1_listview_item);

        // The session parts are heading, store name, start and stop, as built by
        // TA_0_Index.listCountry; fewer than four parts or non-numeric bounds throw here.
        String msg = ""; String[] session = getIntent().getStringExtra("session").split(Pattern.quote(","));
        
        TextView txtTitle = (TextView) findViewById(R.id.txtTaTitle);
        
        TA_Template t = new TA_Template(this);
        d = t.list(session[1], Integer.parseInt(session[2]), Integer.parseInt(session[3]));
        
        if(d.isEmpty()) msg = "<br /><br />Trenutno nema aktivnih ponuda.<br />";
       
        txtTitle.setText(Html.fromHtml(session[0] + msg));
        
        list = (ListView)findViewById(R.id.list);
        adapter = new LazyAdapter(this, d, "list");
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
        	{
        		Intent intent = new Intent(getApplicationContext(), TA_2_webView.class);
                // Url, city and hotel are joined with commas into one session extra for
                // TA_2_webView.
                intent.putExtra("session", d.get(position).getUrlFullText()+","+d.get(position).getCity()+","+d.get(position).getHotel());
                
                startActivity(intent);
        	}
		});
        
		ImageButton btnSearch = (ImageButton) findViewById(R.id.btn_search);
        // Here the search button only closes this screen rather than opening a menu.
        btnSearch.setOnClickListener(new View.OnClickListener() 
        {
        	@Override
			public void onClick(View v) { finish(); }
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

    }
	
	@Override
	public void onDestroy()
	{
   		// Detaching the adapter before destruction drops the list's reference to it.
   		list.setAdapter(null);
		super.onDestroy();
	}
}
