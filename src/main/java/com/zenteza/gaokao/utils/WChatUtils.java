/*
 * Checks whether the WeChat package is installed and shares a picture of a view with it. The view
 * is drawn into a bitmap, saved as a JPEG in the external cache, and handed over by an ACTION_SEND
 * intent addressed to that package. The single instance holds an application context that each
 * getInstance call sets, so getInstance must run before the other methods.
 */
package com.zenteza.gaokao.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 微信分享：截取View的图片，用系统分享交给微信（包名com.tencent.mm）
 */
public class WChatUtils {

    private static final String WX_PACKAGE = "com.tencent.mm";
    private static WChatUtils instance;
    private Context mContext;

    /**
     * Keeps the context of the latest call, which GKHelper.init makes with the application.
     */
    public static synchronized WChatUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WChatUtils();
        }
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    /**
     * 是否安装了微信
     */
    public boolean isInstall() {
        PackageManager pm = mContext.getPackageManager();
        // Scans every installed package for WX_PACKAGE; a null list counts as not installed.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageInfos.get(i).packageName.equals(WX_PACKAGE)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 截图并分享到微信
     */
    public void shareImageToWx(View view) {
        // The view must already be laid out, since createBitmap throws for a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Always the same name, so each share overwrites the previous picture.
        File file = new File(mContext.getExternalCacheDir(), "share_count.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, nothing is shared.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WX_PACKAGE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
