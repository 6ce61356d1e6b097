package com.example.sortlistview;

import java.util.Comparator;

/**
 * Orders by sort letter, with "#" after A to Z, then by name.
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		if (!o1.getSortLetters().equals(o2.getSortLetters())) {
			if (o1.getSortLetters().equals("#")) {
				return 1;
			} else if (o2.getSortLetters().equals("#")) {
				return -1;
			}
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
		return o1.getName().compareTo(o2.getName());
	}
}
