/*
 * Shows a log title and an HTML body passed in the "logFile" intent extra, and closes when OK is
 * pressed.
 */
package peldenex.jpvrbas.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.regex.Pattern;

public class logFile extends Activity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logfile);
        
        // donesemo log fajl: naslov i podaci
        String logFile = getIntent().getStringExtra("logFile");
        // Pattern.quote is needed because "[#]" unquoted is a regex class matching a lone "#". For
        // example, "Title[#]<b>x</b>" gives the title "Title" and a bold body, and the extra must
        // contain the separator for text[1] to exist.
        String[] text = logFile.split(Pattern.quote("[#]"));
        
        TextView txtTitle = (TextView) findViewById(R.id.logfileTitle);
        TextView txtContent = (TextView) findViewById(R.id.logfileContent);
        
        txtTitle.setText(text[0]);
        txtContent.setText(Html.fromHtml(text[1]));
               
        Button btnOk = (Button) findViewById(R.id.buttonLogFileOK);
        btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
        });
	}

}
