/*
 * Test screen that loads the book on creation and, on a button press, marks chapter 0 as selected,
 * shows that chapter's dump text and opens the quiz screen.
 */
package com.zentaro.mcqprogram;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;

import com.zentaro.quizengine.data.MCQChapter;

import org.xmlpull.v1.XmlPullParser;

public class MainActivity extends FragmentActivity
{

	Button button1;
	TextView textView1;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		button1 = findViewById(R.id.button1);
		button1.setOnClickListener((view)->button1_clicked());
		
		textView1 = findViewById(R.id.textView1);
		Data.Initialize(this);
		
	}
	
	private void button1_clicked(){
		MCQChapter ch = Data.m_book.getChapter(0);
		// Only the in-memory flag changes here, because nothing is saved to preferences as
		// Data.setSelectedChapters would do.
		ch.setIsSelected(true);
		textView1.setText(ch.dump());
		startActivity(new Intent(this, McqQuestionActivity.class));
	}
	
	XmlPullParser getXmlReader(){
		 return  getResources().getXml(R.xml.ch01);
	}

}
