package com.zentaro.mcqprogram;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lets the user tick chapters and returns their indices as the activity result. Data is not
 * changed here.
 */
public class SelectChapterActivity extends Activity
{

	ListView m_listView;
	Button m_cancelButton;
	Button m_okButton;

	public final static String ACTIVITY_RESULT_DATA = "RESULT";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_chapter);

		initialize();
	}

	private void initialize()
	{
		m_listView = findViewById(R.id.listView);

		// After the process was killed, the system may restore this screen directly, before any
		// other screen has loaded the book.
		if (Data.m_book == null)
			Data.Initialize(this);
		ArrayList<String> chNames = Data.m_book.getChaptersNames();
		// The multiple-choice row layout together with CHOICE_MODE_MULTIPLE gives one checkbox per
		// row. List position i is treated as chapter index i here and in onButtonOkClick.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, chNames);
		m_listView.setAdapter(adapter);

		m_listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Pre-checks the rows from the book's current in-memory selection.
		for (int i = 0; i < Data.m_book.getChCount(); i++)
		{
			boolean isSel = Data.m_book.getChapter(i).getIsSelected();
			m_listView.setItemChecked(i, isSel);
		}

		m_cancelButton = findViewById(R.id.cancelButton);
		m_okButton = findViewById(R.id.okButton);

		m_cancelButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				onButtonCancelClick();
			}
		});

		m_okButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				onButtonOkClick();
			}
		});

	}

	void onButtonOkClick()
	{
		SparseBooleanArray sbArray = m_listView.getCheckedItemPositions();

		ArrayList<Integer> selItems = new ArrayList<Integer>();

		for (int i = 0; i < Data.m_book.getChCount(); i++)
		{
			// Positions missing from the array default to unchecked. Entries stored as false are
			// skipped too.
			boolean isChecked = sbArray.get(i, false);
			if (isChecked)
				selItems.add(i);
		}

		Intent intentResult = new Intent();

		Bundle b = new Bundle();
		// The list is wrapped in a Bundle under the same key, and MainMenuActivity unwraps both
		// levels. With nothing checked, an empty list is sent, which clears the saved selection.
		b.putIntegerArrayList(ACTIVITY_RESULT_DATA, selItems);
		intentResult.putExtra(ACTIVITY_RESULT_DATA, b);

		setResult(RESULT_OK, intentResult);
		finish();

	}

	void onButtonCancelClick()
	{
		// No data is attached.
		setResult(RESULT_CANCELED, null);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_select_chapter, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings)
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
