package com.belroto.gamedata;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class RotationModes {
	public static final String[] modeNames = new String[15];
	public static final int[] modeSizes = new int[15];
	public static final int[] defaultStepsA = {1};
	public static final int[] defaultStepsB = {1};
	/** Code of each mode (by index) as written in patterns and saved games. */
	public static final int[] TYPE_CODES = {0, 1};
	/** 1 for a mode whose turns never use a move: FIX pieces don't turn. */
	public static final int[] NO_MOVE_TYPES = {1, 0};
	
	public static final Map modesByName;

	static {
		Map aMap = new HashMap();
		aMap.put("FIX", 0);
		aMap.put("NOR", 1);
		modesByName = Collections.unmodifiableMap(aMap);
		Iterator<Map.Entry<String, Integer>> it = modesByName.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry e = (Map.Entry) it.next();
			modeNames[(Integer) e.getValue()] = (String) e.getKey();
		}
		modeSizes[0] = 1;
		modeSizes[1] = 4;
	}
	public static int cyclicDistance(int mode, int i, int j){
		if((mode == 0) || (i == j)){
			return 0;
		}
		else if(i < j){
			return (j-i)%modeSizes[mode];
		}
		else{
			return (j+modeSizes[mode]-i)%modeSizes[mode];
		}
	}
};
