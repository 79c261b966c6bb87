/*
 * Shows a full-screen WebView that loads the URL passed in the "clause_html_name" intent extra.
 * Before loading, it turns off caching, zoom and saved form data and passwords, and it removes the
 * built-in JavaScript bridge objects that some platform versions add.
 */
package com.renlalio.avorl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.marsclean.android.team.R;

public class HelperActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ab);

		// Fallback for the case where the activity has no intent at all.
		String url = "";
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("clause_html_name");
		}
		WebView webView = (WebView) findViewById(R.id.oz);
		webView.setVerticalScrollbarOverlay(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// These three bridge objects are registered by the platform itself;
		// removeJavascriptInterface exists only from API 11, hence the version check.
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB){
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(false);
		// With LOAD_NO_CACHE every page load goes to the network, so the content is never served
		// from a stale copy.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setBackgroundColor(Color.BLACK);
		webView.loadUrl(url);
	}
}
