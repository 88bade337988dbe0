/*
 * Holds on/off state for up to 20 rooms and the room and light label tables. Each construction
 * creates fresh zone entries and overwrites the first seven shared zoneName labels with localized
 * strings, while lightName keeps its built-in values.
 */
package com.ixdavo.v700;

import android.content.Context;

import com.test.ihome.R;

public class smart_conf {
	public smart_conf(Context context) {
		for(int i = 0; i < 20; i++) zone[i] = new __zone();
		zoneName[0] = context.getString(R.string.room0);
		zoneName[1] = context.getString(R.string.room1);
		zoneName[2] = context.getString(R.string.room2);
		zoneName[3] = context.getString(R.string.room3);
		zoneName[4] = context.getString(R.string.room4);
		zoneName[5] = context.getString(R.string.room5);
		zoneName[6] = context.getString(R.string.room6);
	}

	/**
	 * One room.
	 */
	public class __zone {
		/** 1 on, 0 off */
		public int state = 0;
	}

	public __zone zone[] = new __zone[20];
	public int index;
	public static String zoneName[] = {"客厅", "餐厅", "主卧", "次卧", "书房", "厨房", "走廊"};
	public static String lightName[] = {"普通", "壁灯", "顶灯", "台灯", 
		 "落地灯", "吊灯", "水晶灯", "聚光灯"};
}
