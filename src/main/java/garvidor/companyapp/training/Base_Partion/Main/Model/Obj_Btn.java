/*
 * Holds one menu button: title, icon and target intent, a login-required flag, star/badge/"soon"
 * flags that default to off, and a background colour that stays 0 unless the five-argument
 * constructor sets it.
 */
package garvidor.companyapp.training.Base_Partion.Main.Model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class Obj_Btn {
    public int bgcolor = 0;
    public String title;
    public Intent intent;
    public Boolean soon = false;
    public Drawable icon;
    /**
     * Boxed Boolean, so it is null when the caller passes null.
     */
    public Boolean forceLogin;
    public boolean showStar=false;
    public boolean hasBadge=false;

    public Obj_Btn(String title, Drawable icon, Intent intent, Boolean forcelogin) {
        this.title = title;
        this.icon = icon;
        this.intent = intent;
        this.forceLogin = forcelogin;
    }

    public Obj_Btn(String title, Drawable icon, Intent intent, Boolean forcelogin, int bgcolor) {
        this.title = title;
        this.icon = icon;
        this.intent = intent;
        this.forceLogin = forcelogin;
        this.bgcolor = bgcolor;
    }
}
