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
		// modeNames gets one entry per map value, so only slots 0 and 1 are filled and the other
		// 13 stay null.
		Map modes = new HashMap();
		modes.put("FIX", 0);
		modes.put("NOR", 1);
		modesByName = Collections.unmodifiableMap(modes);
		Iterator<Map.Entry<String, Integer>> it = modesByName.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, Integer> e = it.next();
			modeNames[e.getValue()] = e.getKey();
		}
		modeSizes[0] = 1;
		modeSizes[1] = 4;
	}
	/**
	 * Forward turns from one orientation to another, wrapped by mode size; FIX always gives 0.
	 * Example: NOR has size 4, so from 3 to 1 gives (1+4-3)%4 = 2.
	 */
	public static int cyclicDistance(int mode, int from, int to){
		if((mode == 0) || (from == to)){
			return 0;
		}
		else if(from < to){
			return (to-from)%modeSizes[mode];
		}
		else{
			return (to+modeSizes[mode]-from)%modeSizes[mode];
		}
	}
};
