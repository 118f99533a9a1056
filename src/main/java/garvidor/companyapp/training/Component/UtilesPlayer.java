package garvidor.companyapp.training.Component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import garvidor.companyapp.training.R;

public class UtilesPlayer {

    // the picture of the player's notification when a file has none
    public static Bitmap getDefaultAlbumArt(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_music_noti);
    }
}
