// Stand-in for Matisse (com.zhihu.matisse, not served): hands the pick to the system image picker and reads the picked files' paths back.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private static Context sAppContext;
    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
        sAppContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    Activity getActivity() {
        return mActivity;
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** 选中图片的文件路径；content:// 的图片先复制到缓存目录 */
    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            // Matisse hands back the picked files' own paths. Here, each non-file Uri becomes a
            // new cache copy ending in .jpg, whatever its type, and a Uri that fails to copy is
            // left out of the list.
            File file = new File(sAppContext.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + paths.size() + ".jpg");
            try (InputStream in = sAppContext.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while (in != null && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                paths.add(file.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return paths;
    }
}
