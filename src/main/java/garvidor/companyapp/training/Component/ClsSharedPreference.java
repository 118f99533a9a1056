package garvidor.companyapp.training.Component;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class ClsSharedPreference {

    public static final String PREF_NAME = "training_pref";
    // the address Splash starts with, until the config names the api
    public static final String DEFAULT_API_URL = "http://panel.example/api/";
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;

    public ClsSharedPreference(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    // ---------- session ----------
    public boolean isLoggedIn() {
        return !get_uuid().isEmpty() && !get_api_token().isEmpty();
    }

    public void logoutUser() {
        editor.remove("uuid").remove("api_token").apply();
    }

    public String get_uuid() {
        return pref.getString("uuid", "");
    }

    public void set_uuid(String uuid) {
        editor.putString("uuid", uuid).apply();
    }

    public String get_api_token() {
        return pref.getString("api_token", "");
    }

    public void set_api_token(String token) {
        editor.putString("api_token", token).apply();
    }

    // ---------- server ----------
    public String getApiUrl() {
        return pref.getString("api_url", DEFAULT_API_URL);
    }

    public void setApiUrl(String url) {
        editor.putString("api_url", url).apply();
    }

    // the server root of the api address: the server's relative file paths are appended to it
    public String get_file_url() {
        Uri api = Uri.parse(getApiUrl());
        return api.getScheme() + "://" + api.getEncodedAuthority() + "/";
    }

    public void set_Percent_Active(boolean active) {
        editor.putBoolean("percent_active", active).apply();
    }

    public boolean get_Percent_Active() {
        return pref.getBoolean("percent_active", false);
    }

    public void setRulesUrl(String url) {
        editor.putString("rules_url", url).apply();
    }

    public void setUploadConfigText(int value) {
        editor.putInt("upload_text", value).apply();
    }

    public void setUploadConfigVoice(int value) {
        editor.putInt("upload_voice", value).apply();
    }

    public void setUploadConfigVideo(int value) {
        editor.putInt("upload_video", value).apply();
    }

    public String getVERSION_TEXT() {
        return pref.getString("version_text", "");
    }

    public void setVERSION_TEXT(String text) {
        editor.putString("version_text", text).apply();
    }

    // ---------- player ----------
    public float get_play_speed_x() {
        return pref.getFloat("play_speed_x", 1.0f);
    }

    public void set_play_speed_x(float speed) {
        editor.putFloat("play_speed_x", speed).apply();
    }

    // when a file ends: 1 the next file, 2 the same file again, 3 stop
    public int get_repeat_check() {
        return pref.getInt("repeat_check", 1);
    }

    public void set_repeat_check(int repeat) {
        editor.putInt("repeat_check", repeat).apply();
    }

    public String getIdClassCurrent() {
        return pref.getString("id_class_current", null);
    }

    public void setIdClassCurrent(String id) {
        editor.putString("id_class_current", id).apply();
    }

    // the voice of a forum message, for Dialog_Play_Voice
    public String getLinkVoiceComment() {
        return pref.getString("link_voice_comment", "");
    }

    public void setLinkVoiceComment(String link) {
        editor.putString("link_voice_comment", link).apply();
    }

    // ---------- links of the main menu ----------
    public String getWebsiteMain() {
        return pref.getString("website_main", "");
    }

    public void setWebsiteMain(String link) {
        editor.putString("website_main", link).apply();
    }

    public String getWebsiteMainTitle() {
        return pref.getString("website_main_title", "");
    }

    public void setWebsiteMainTitle(String title) {
        editor.putString("website_main_title", title).apply();
    }

    public String getWebsiteBlog() {
        return pref.getString("website_blog", "");
    }

    public void setWebsiteBlog(String link) {
        editor.putString("website_blog", link).apply();
    }

    public String getWebsiteBlogTitle() {
        return pref.getString("website_blog_title", "");
    }

    public void setWebsiteBlogTitle(String title) {
        editor.putString("website_blog_title", title).apply();
    }

    public String getWebsiteAbout() {
        return pref.getString("website_about", "");
    }

    public void setWebsiteAbout(String link) {
        editor.putString("website_about", link).apply();
    }

    public String getWebsiteAboutTitle() {
        return pref.getString("website_about_title", "");
    }

    public void setWebsiteAboutTitle(String title) {
        editor.putString("website_about_title", title).apply();
    }
}
