package com.zenteza.gaokao.utils;

import java.util.HashMap;
import java.util.Map;

public class ShitHeightUtils {
	
	private static Map<String, Integer> map = new HashMap<String, Integer>();
	private static int screenHeight = 0;
	private static String mapKey = "mapkey";
	
	// returns true if a height is already stored for the key
	public synchronized static boolean saveHeight(int key,int height){
		if(map.containsKey(mapKey + key))
			return true;
		map.put(mapKey + key, height);
		return false;
	}
	
	public synchronized static void  deleteHeight(int key){
		if(map.containsKey(mapKey + key)){
			map.remove(mapKey + key);
		}
	}
	
	public synchronized static void deleteAllHeight(){
		map.clear();
	}
}
