/*
 * Shows one web page in a WebView, taking its address and title text from the comma-separated
 * "session" extra of the starting intent. In portrait the title line is built from the second and
 * third parts of that extra. The search button closes the screen, and the logo button returns to
 * Index. A flag is set once the first load has been started, so the WebViewClient clears history
 * and cache only after that page finishes.
 */
package peldenex.jpvrbas.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.regex.Pattern;

public class TA_2_webView extends Activity {

	WebView mywebView;
	private boolean ClearHistory;

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ClearHistory = false;

		// Pattern.quote makes the comma match literally. Part 0 is the address, and parts 1 and 2
		// are the title and subtitle, so the address itself must contain no comma. For example,
		// "u,Rome,Italy" gives the title "Rome - <small>Italy</small>".
		String[] session = getIntent().getStringExtra("session").split(Pattern.quote(","));

		getWindow().getDecorView();

		// The landscape layout gets no title, so the title is set only in portrait.
		if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
			setContentView(R.layout.ta_2_webview_l);
		} else {
			setContentView(R.layout.ta_2_webview);

			TextView txtTitle = (TextView) findViewById(R.id.txtTaTitle);
			// Html.fromHtml renders the small tag, so the subtitle shows at a reduced size after
			// the dash.
			txtTitle.setText(Html.fromHtml(session[1] + " - <small>" + session[2] + "</small>"));
		}

		mywebView = (WebView) findViewById(R.id.webView);
		mywebView.getSettings().setJavaScriptEnabled(true);
		mywebView.loadUrl(session[0]);

		// history and cache are cleared once the first page has loaded
		ClearHistory = true;

		ImageButton btnSearch = (ImageButton) findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageButton btnLogoLink = (ImageButton) findViewById(R.id.btnLogoLink);
		btnLogoLink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Index.class);

				// CLEAR_TOP removes any activities above an existing Index in the back stack
				// instead of stacking a new screen over this one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		// With a WebViewClient attached, link clicks load inside this view rather than opening an
		// external browser.
		mywebView.setWebViewClient(new MyWebViewClient());

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// Resetting the flag first makes the cleanup one-shot, so later pages keep their
			// history. clearCache(true) also deletes the cached files on disk.
			if (ClearHistory) {
				ClearHistory = false;
				mywebView.clearHistory();
				mywebView.clearCache(true);
			}

			super.onPageFinished(view, url);
		}
	}

}
