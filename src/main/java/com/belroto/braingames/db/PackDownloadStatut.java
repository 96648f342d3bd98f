/*
 * Maps each download state to a fixed int code and back, using a lookup table filled once when the
 * enum class loads.
 */
package com.belroto.braingames.db;

import java.util.HashMap;
import java.util.Map;

public enum PackDownloadStatut {
	TO_DOWNLOAD (0),
	ENCOURS (1),
	DOWNLOADED (2);
	
    private int value;
    private static Map<Integer, PackDownloadStatut> map = new HashMap<Integer, PackDownloadStatut>();
    
    private PackDownloadStatut(int value) {
         this.value = value;
    }
    
    static {
		for (PackDownloadStatut c : PackDownloadStatut.values()) {
			map.put(c.value, c);
		}
    }
    
    /**
     * Any code other than 0, 1 or 2 finds no entry and returns null, so callers must check the
     * result.
     */
    public static PackDownloadStatut valueOf(int code) {
         return map.get(code);
    }
    
    public int getValue() {
         return value;
    }
}
