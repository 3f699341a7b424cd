package com.zenteza.gaokao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.util.Log;

public class PicUtils {
	public static Bitmap compressPic(String path){
		Options opt = new Options(); 
		opt.inJustDecodeBounds = true;  
		BitmapFactory.decodeFile(path, opt);
		int picWidth = opt.outWidth;
        int picHeight = opt.outHeight;
        int maxsize = 300;
        int simpleSize = 1;
        //将像素转换成kb
        int picSize = picWidth * picHeight * 4/1024; // 注意：当图片变化时，*4也应该改变。
        Log.i("nanchaodong",picSize+"");
        float scale = (picSize*1.0f)/(maxsize*1.0f);
        if (picSize > maxsize) {
                double sqrt = Math.sqrt(Math.round(scale));
                simpleSize = (int) Math.ceil(sqrt);
        }
        opt.inSampleSize=simpleSize;
        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opt);
	}
}
