/*
 * Holds three parallel sets of emoji icon names, plus the fields of a data item with dates, counts
 * and labels. getEmojiName picks a set from database flag 5105 and returns the name at an index.
 * One constructor builds a fresh item dated now; the other builds a copy with its own Calendar
 * objects.
 */
package app.couple.ui;

import java.util.Calendar;

/**
 * 이모지 아이콘 셋과 항목 데이터
 */
public final class EmojiIcons
{
	public static final String[] emojiSetDefault = new String[] {
		"blank_icon","emoji_angry1","emoji_love1","emoji_love2",
		"emoji_sad1","emoji_sad2","emoji_smile1","emoji_smile2",
		"emoji_nolram1","emoji_nolram2","emoji_nomal1","emoji_nomal2"
	};

	public static final String[] emojiSetTwo = new String[] {
		"blank_icon","emoji2_angry1","emoji2_love1","emoji2_love2",
		"emoji2_sad1","emoji2_sad2","emoji2_smile1","emoji2_smile2",
		"emoji2_nolram1","emoji2_nolram2","emoji2_nomal1","emoji2_nomal2"
	};

	public static final String[] emojiSetThree = new String[] {
		"blank_icon","emoji3_angry1","emoji3_love1","emoji3_love2",
		"emoji3_sad1","emoji3_sad2","emoji3_smile1","emoji3_smile2",
		"emoji3_nolram1","emoji3_nolram2","emoji3_nomal1","emoji3_nomal2"
	};

	/**
	 * All three sets have 12 names, so this bound fits each of them.
	 */
	public static final int emojiCount = emojiSetDefault.length;

	public String name, titles, note;
	public Calendar cal, targetCal;
	public int id, baseDay, dDay, type;
	
	/** 설정값 5105(이모지 셋 0~2)에 따라 인덱스에 해당하는 아이콘 이름 반환 */
	public static String getEmojiName(CoupleDatabase dbHelper, int index)
	{
		// A null helper means set 0, and any set value other than 1 or 2 also falls to the default
		// set. Example: set 1 with index 2 gives emoji2_love1, while index 12 gives blank_icon.
		int emojiSet = (dbHelper != null ? dbHelper.getFlag(5105, 0) : 0);
		if (index < 0 || index >= emojiCount) return "blank_icon";
		if (emojiSet == 2) return emojiSetThree[index];
		if (emojiSet == 1) return emojiSetTwo[index];
		return emojiSetDefault[index];
	}
	
	public boolean locked;
	public int count;

	
	public String label = "";
	
	public EmojiIcons(int type)
	{
		this.id = -1;
		this.name = "";
		this.titles = "";
		this.note = null;
		Calendar now = Calendar.getInstance();
		// Separate clones, so changing cal does not move targetCal.
		cal = (Calendar) now.clone();
		targetCal = (Calendar) now.clone();
		dDay = baseDay = AppUtils.dayNumber(cal);
		locked = false;
		count = 0;
		this.type = type;
	}

	public EmojiIcons(EmojiIcons other)
	{
		id = other.id;
		type = other.type;
		name = other.name;
		titles = other.titles;
		note = other.note;
		count = other.count;
		locked = other.locked;
		baseDay = other.baseDay;
		dDay = other.dDay;
		// The Calendars are cloned because they are mutable; the strings are shared.
		cal = (Calendar) other.cal.clone();
		targetCal = (Calendar) other.targetCal.clone();
		label = other.label;
	}

}
