/*
 * Builds the about screen from its layout and fills the version line by formatting the version
 * string resource with the build's version name.
 */
package com.zentaro.mcqprogram;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and its version.
 */
public class AboutActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		TextView versionView = findViewById(R.id.aboutVersion);
		versionView.setText(getString(R.string.version, BuildConfig.VERSION_NAME));
	}
}
