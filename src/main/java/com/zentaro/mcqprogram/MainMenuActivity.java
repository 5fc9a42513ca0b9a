/*
 * Main menu that loads the shared question book on creation and routes to the chapter picker, the
 * quiz and the about screen. The picker is started for a result, and onActivityResult reads the
 * chosen indexes back and passes them to Data.setSelectedChapters, which applies and saves them.
 * The quiz starts only when the book reports at least one selected chapter. The inner LoadImage
 * task fetches a bitmap from a URL off the UI thread and shares m_bitmap and pDialog with the
 * activity.
 */
package com.zentaro.mcqprogram;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class MainMenuActivity extends FragmentActivity
{

	private Button m_buttonSelectTopics;
	private Button m_buttonStartMCQ;
	private Button m_buttonAbout;
	private ImageView m_imageView;
	Bitmap m_bitmap;
	ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu);

		// initialize loads the book before the buttons are wired, so no click can reach a null
		// Data.m_book.
		initialize();
	}

	void initialize()
	{

		Data.Initialize(this);
		initializeControls();

	}

	void initializeControls()
	{
		m_buttonSelectTopics = findViewById(R.id.buttonSelectTopics);
		m_buttonSelectTopics.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				onButtonSelectTopicsClick();
			}
		});

		m_buttonStartMCQ = findViewById(R.id.buttonStartMCQ);
		m_buttonStartMCQ.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				onButtonStartMCQClick();
			}
		});

		m_buttonAbout = findViewById(R.id.buttonAbout);
		m_buttonAbout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				onButtonAboutClick();
			}
		});
		

		m_imageView = findViewById(R.id.imageView);

	}

	void onButtonAboutClick()
	{
		Intent intentNewActivity = new Intent(this, AboutActivity.class);
		startActivity(intentNewActivity);
	}

	void onButtonSelectTopicsClick()
	{

		Intent intentNewActivity = new Intent(this, SelectChapterActivity.class);
		startActivityForResult(intentNewActivity, INTENT_REQUEST_SELECT_CHAPTERS);
	}

	void onButtonStartMCQClick()
	{
		ArrayList<Integer> selChs = Data.m_book.getSelectedChapters();

		// With an empty selection, as on a first start with nothing saved, the menu shows a hint
		// and stays open.
		if (selChs.size() == 0)
		{
			Toast.makeText(getApplicationContext(), "PLease Select Chapters first :-)", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intentNewActivity = new Intent(this, McqQuestionActivity.class);
		startActivity(intentNewActivity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == INTENT_REQUEST_SELECT_CHAPTERS)
		{
			// A back press on the picker also ends with RESULT_CANCELED and no data, and any other
			// result code is treated as a confirmed selection.
			if (resultCode == RESULT_CANCELED)
			{
				Toast.makeText(getApplicationContext(), "YOU CANCELD :-(", Toast.LENGTH_LONG).show();
			} else
			{
				// The picker nests the list in a Bundle stored under ACTIVITY_RESULT_DATA, and the
				// list sits under that same key inside it.
				Bundle b = data.getBundleExtra(SelectChapterActivity.ACTIVITY_RESULT_DATA);

				ArrayList<Integer> selChaps = b.getIntegerArrayList(SelectChapterActivity.ACTIVITY_RESULT_DATA);
				Data.setSelectedChapters(this, selChaps);

			}
		}

	}

	/**
	 * Request code that ties the picker's result to this activity, because onActivityResult
	 * ignores results that carry any other code.
	 */
	final int INTENT_REQUEST_SELECT_CHAPTERS = 4660;

	
	private class LoadImage extends AsyncTask<String, String, Bitmap>{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(MainMenuActivity.this);
			pDialog.setMessage("Loading Image ....");
			pDialog.show();
			
		}
		@Override
		protected Bitmap doInBackground(String... params)
		{
			try {
				   URL url = new URL(params[0]);
				   InputStream input = url.openConnection().getInputStream();
				   m_bitmap = BitmapFactory.decodeStream(input);
				  } catch (Exception e) {
				    e.printStackTrace();
				  }
			// If the download or decode throws, this returns whatever m_bitmap already held, which
			// is null if no image was loaded before.
			return m_bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result)
		{
			if(result != null){
				m_imageView.setImageBitmap(result);
				pDialog.dismiss();
			}
			else{
				
				pDialog.dismiss();
				Toast.makeText(MainMenuActivity.this, "Image Does Not exist or Network Error", Toast.LENGTH_SHORT).show();
				
			}
		}
	}
}
