/*
 * Static helpers with no state of their own: a connectivity check, a short toast, and a map-pin
 * bitmap with a price label drawn on it.
 */
package com.rennefen.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Utils {

    public static boolean isNetworkAvailable(Context ct) {
        ConnectivityManager cm = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, and a network still connecting is not yet connected; both
        // cases return false.
        return info != null && info.isConnected();
    }

    public static void showToast(Context ct, String msg) {
        Toast.makeText(ct, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The drawable as a mutable bitmap with the text (the pin's price label) drawn centred on it.
     */
    public static Bitmap GetBitmapMarker(Context ct, int drawableId, String text) {
        // decodeResource returns an immutable bitmap, and Canvas needs a mutable one, hence the
        // copy with true. A resource that is not a decodable bitmap makes decodeResource return
        // null, and copy then throws.
        Bitmap bitmap = BitmapFactory.decodeResource(ct.getResources(), drawableId)
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The text size is half the bitmap's height.
        paint.setTextSize(bitmap.getHeight() / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline is shifted by half of ascent plus descent to centre the glyphs vertically.
        // Example: with height 40, ascent -15 and descent 5, the shift is -5, so y = 20 + 5 = 25.
        float y = bitmap.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, bitmap.getWidth() / 2f, y, paint);
        return bitmap;
    }
}
