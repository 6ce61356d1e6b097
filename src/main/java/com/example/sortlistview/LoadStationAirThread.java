/*
 * Thread that turns the names in the static station_set into SortModel entries. Each entry is
 * tagged with the upper-cased first letter of the name's spelling from CharacterParser, or "#"
 * when that letter is not A to Z. The list is then sorted with PinyinComparator in
 * SelectMainActivity.SourceDateListTrain. The set is filled from outside; ISE_MainActivity's
 * loader adds every word it reads.
 */
package com.example.sortlistview;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class LoadStationAirThread extends Thread {
	/**
	 * Static but reassigned by every constructor, so all instances share the last parser fetched.
	 */
	private static CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	public static HashSet<String> station_set = new HashSet<String>();
	Context context;
	public LoadStationAirThread(Context context) {
		this.context=context;
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

	}
	public void run() { //run开头用线程启动（调start），不能直接调，否则外部程序会等待这个线程运行结束
		loadStations();
		// The field holds the list before the sort below, so it is briefly unsorted.
		SelectMainActivity.SourceDateListTrain = filledData(station_set);
		// 根据a-z进行排序源数据
		Collections.sort(SelectMainActivity.SourceDateListTrain, pinyinComparator); 
		Log.d("myself", "loadAirport  loadStations done OK!!");
	}
	
	/**
	 * 为ListView填充数据
	 * @param Strings 要填充的名称集合
	 * @return 带有首字母的排序模型列表
	 */
	private List<SortModel> filledData(HashSet<String> Strings){
		List<SortModel> mSortList = new ArrayList<SortModel>();
		// Iterating using Iterator 
		Iterator<String> it = Strings.iterator(); 
		while(it.hasNext()){ 
			SortModel sortModel = new SortModel();
			String name = it.next(); 
			sortModel.setName(name);

			String pinyin = characterParser.getSelling(name);
			// Names whose spelling is null or empty are left out of the list entirely.
			if (pinyin == null)
				continue;
			if (pinyin.length() < 1)
				continue;

			// A spelling starting with "b" gives "B"; one starting with "3" fails the A to Z test
			// and gets "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				sortModel.setSortLetters(sortString.toUpperCase());
			}else{
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		} 

		
		return mSortList;
		
	}
	
	void loadStations() {
	}
	
	
}
