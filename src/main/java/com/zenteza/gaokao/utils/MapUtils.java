package com.zenteza.gaokao.utils;

import com.google.gson.Gson;
import com.zenteza.gaokao.entity.Gparams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapUtils {

	private final static String G = "G";
	private final static String ID = "id";

	private final static String AT = "at";
	private final static String AV = "av";
	private final static String DT = "dt";
	
	private static Map<String, Object> Gmap(){

		Map<String, Object> map = new HashMap<String, Object>();
		map.put(AT, 3);
		map.put(AV, 1);
		map.put(DT, 1);

		return map;
	}
	
	private static JSONObject gJson(){
		
		Gson gson = new Gson();
		String g = gson.toJson(Gparams.getG().reset());
		JSONObject obj;
		try {
			obj = new JSONObject(g);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}  
		
		return obj;
	}
	
	private final static String USERID = "userId";
	private final static String BLOCKID = "blockId";
	private final static String ARTICLEID = "articleId";
	private final static String TITLE = "title";
	private final static String CONTENT = "content";
	

	public static Map<String, Object> publishArticleMap(String content){
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(USERID, GKHelper.getUserId());
		map.put(BLOCKID, "238");
		map.put(TITLE, content);
		map.put(CONTENT, content);
		map.put(PICTURECOUNT, 1);
		map.put(ARTICLEID, -1);
		map.put(G, gJson());
		return map;
	}
	
	private final static String CONTENTID = "contentId";
	private final static String PICTURECOUNT = "pictureCount";
	private final static String D_REPLYUSERID = "d_replyUserId";
	private final static String TYPE = "type";  

	public static Map<String, Object> publishAnswerReplyParam(String blockId,
			int contentId, String articleId, String content,
			String d_replyUserId,int pictureCount) {
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(USERID, GKHelper.getUserId());
		map.put(BLOCKID, blockId);
		map.put(TITLE, content);
		map.put(CONTENT, content);
		map.put(PICTURECOUNT, pictureCount);
	    map.put(ARTICLEID, articleId);
	    map.put(D_REPLYUSERID, d_replyUserId);
	    map.put(CONTENTID, contentId);
	    map.put(G, gJson());
		return map;
	}

	public static final String FILE_KEY = "file0";
	
	public static Map<String, String> fileMap(String allPath) {
		
		Map<String, String> map = new HashMap<String, String>();
		
		map.put(FILE_KEY, allPath);
		
		return map;
	}
	
}
