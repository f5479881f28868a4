/*
 * Shows a contact title and text, both taken from one comma-joined extra. Its button opens a mail
 * app on the address held in the email string resource, with the title as the subject.
 */
package peldenex.jpvrbas.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Contact screen. The "title" extra is the menu entry's title and the company's name and phone,
 * joined by a comma. The button hands an e-mail with that title as its subject to the mail app.
 */
public class rvSendEmail extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rv_send_email);

		// Field 0 is the title and field 1 the content; text after a second comma is not shown.
		// The array is final so the click listener can still read title[0] when the button is
		// tapped.
		final String[] title = getIntent().getStringExtra("title").split(Pattern.quote(","));

		((TextView) findViewById(R.id.txtTitle)).setText(title[0]);
		((TextView) findViewById(R.id.txtContent)).setText(title[1]);

		Button btnSend = (Button) findViewById(R.id.btnSendEmail);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with a mailto URI is answered by e-mail apps, which fill in the
				// address.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.email)));
				intent.putExtra(Intent.EXTRA_SUBJECT, title[0]);
				startActivity(intent);
			}
		});
	}
}
