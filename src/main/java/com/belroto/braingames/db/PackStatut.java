/*
 * Pairs four pack states with int codes 0 to 3 and fills a static code-to-constant map once when
 * the class loads.
 */
package com.belroto.braingames.db;

import java.util.HashMap;
import java.util.Map;

public enum PackStatut {
	LOCKED (0),
	COINS (1),
	ACHAT (2),
	CADEAU (3);
	
    private int value;
    private static Map<Integer, PackStatut> map = new HashMap<Integer, PackStatut>();
    
    private PackStatut(int value) {
         this.value = value;
    }
    
    static {
		for (PackStatut c : PackStatut.values()) {
			map.put(c.value, c);
		}
    }
    
    /**
     * Int overload beside the built-in valueOf(String); an unknown code returns null rather than
     * throwing.
     */
    public static PackStatut valueOf(int action) {
         return map.get(action);
    }
    
    public int getValue() {
         return value;
    }
}
