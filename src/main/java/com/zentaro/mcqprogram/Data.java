/*
 * Loads the question book from a bundled XML resource into the shared static m_book, and keeps the
 * chosen chapter indexes in the calling activity's private preferences as a comma-separated
 * string. Initialize must run before any other member touches m_book, and setSelectedChapters both
 * applies and saves a selection.
 */
package com.zentaro.mcqprogram;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import com.zentaro.quizengine.data.MCQBook;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class Data
{
	
	public static MCQBook m_book; 

	private static final String PREF_KEY_SELECTED_CHAPS = "SELECTED_CHS";
	
	public static void Initialize(Activity _act)
	{
		XmlResourceParser xmlBook = _act.getResources().getXml(R.xml.gen_questions);
		m_book = MCQBook.readXml(xmlBook);
		xmlBook.close();
		
		ArrayList<Integer> chapsIndexes = loadIntArrayPrefs(PREF_KEY_SELECTED_CHAPS, _act);
		
		m_book.setSelectedChapters(chapsIndexes);
 
	}
	
	public static void setSelectedChapters(Activity main,ArrayList<Integer> selChaps)
	{
		m_book.setSelectedChapters(selChaps);
		saveIntArrayPrefs(PREF_KEY_SELECTED_CHAPS, main, selChaps);
	}
	
	
	public static  void saveIntArrayPrefs(String key, Activity act,List<Integer> intArr)
	{
		String str = "";
		Iterator<Integer> iter = intArr.iterator();
		while (iter.hasNext())
		{
			int iCur = iter.next();
			// For [2, 5] this builds "2,5,", and an empty list gives an empty string.
			str += iCur + ",";
		}

		SharedPreferences mPrefs = act.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(key, str);
		editor.commit();
	}
	public static ArrayList<Integer> loadIntArrayPrefs(String key, Activity act)
	{
		SharedPreferences mPrefs = act.getPreferences(Context.MODE_PRIVATE);
		String defValue = "";
		// Activity.getPreferences keys its file by the activity's class, so a list is read back
		// only through an activity of the same class that saved it.
		String str = mPrefs.getString(key, defValue);
		return stringToIntArrayList(str);
	}

	public static ArrayList<Integer> stringToIntArrayList(String str)
	{
		
		// StringTokenizer skips the trailing comma and empty tokens, so "2,5," yields [2, 5] and
		// "" yields an empty list; a token that is not an integer makes parseInt throw
		// NumberFormatException.
		StringTokenizer strTok = new StringTokenizer(str, ",");
		ArrayList<Integer> intArr = new ArrayList<Integer>();
		while(strTok.hasMoreTokens())
		{
			String snum = strTok.nextToken();
			 int inum = Integer.parseInt(snum);
			 intArr.add(inum);
			
		}
		 
		return intArr;
	}
}
