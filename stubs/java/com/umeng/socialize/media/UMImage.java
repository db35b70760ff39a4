// Stand-in for the Umeng social SDK 6.x (not served): a share image given by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
