package garvidor.companyapp.training.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import garvidor.companyapp.training.BaseModel.Obj_File;
import garvidor.companyapp.training.Base_Partion.Training.Model.Obj_ViewFile;

public class DbAdapter {

    public static final String DB_NAME = "training.db";
    public static final int DB_VERSION = 1;
    public static final String FILE_COLUMNS = "id TEXT, name TEXT, img TEXT, name_course TEXT, id_course TEXT, sort INTEGER, token TEXT, name_train TEXT";

    public final DatabaseHelper mDbHelper;
    public SQLiteDatabase mDb;

    public DbAdapter(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE files (" + FILE_COLUMNS + ")");
            db.execSQL("CREATE TABLE fav_file (" + FILE_COLUMNS + ", id_user TEXT)");
            db.execSQL("CREATE TABLE story (id TEXT, title TEXT, img TEXT)");
            db.execSQL("CREATE TABLE channel (id TEXT, title TEXT, img TEXT)");
            db.execSQL("CREATE TABLE view_file (id_user TEXT, id_file TEXT, type_file TEXT, source TEXT, time TEXT, start_date TEXT, end_date TEXT,"
                    + " count_view INTEGER, count_complete TEXT, percent_watch TEXT, array_watch_time TEXT, is_send TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public void createDatabase() {
        mDbHelper.getWritableDatabase();
        mDbHelper.close();
    }

    public DbAdapter open() {
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    public void DELETE_ALL_DATA_TABLE(String table) {
        mDb.delete(table, null, null);
    }

    public void INSERT_DOWNLOAD(Obj_File file) {
        mDb.delete("files", "id=?", new String[]{file.getId()});
        mDb.insert("files", null, values(file));
    }

    public void INSERT_FavFile(Obj_File file, String id_user) {
        ContentValues values = values(file);
        values.put("id_user", id_user);
        mDb.insert("fav_file", null, values);
    }

    public void DELETE_FavFile(String id_user, String id) {
        mDb.delete("fav_file", "id_user=? AND id=?", new String[]{id_user, id});
    }

    public static ContentValues values(Obj_File file) {
        ContentValues values = new ContentValues();
        values.put("id", file.getId());
        values.put("name", file.getName());
        values.put("img", file.getImg());
        values.put("name_course", file.getName_course());
        values.put("id_course", file.getId_course());
        values.put("sort", file.getSort());
        values.put("token", file.getToken());
        values.put("name_train", file.getName_train());
        return values;
    }

    public Obj_File SELECT_ITEM_DOWNLOAD(String id) {
        return first(mDb.rawQuery("SELECT * FROM files WHERE id=?", new String[]{id}));
    }

    // the course's first file by sort
    public Obj_File Select_Item_Play_File(String id_course) {
        return first(mDb.rawQuery("SELECT * FROM files WHERE id_course=? ORDER BY sort ASC LIMIT 1", new String[]{id_course}));
    }

    // the course's last file by sort
    public Obj_File Select_Item_Play_File_ASC(String id_course) {
        return first(mDb.rawQuery("SELECT * FROM files WHERE id_course=? ORDER BY sort DESC LIMIT 1", new String[]{id_course}));
    }

    // the id of the file after this one by sort in its course, or null after the last
    public String Player_NextFile(String id, int sort, String id_course) {
        Obj_File file = first(mDb.rawQuery("SELECT * FROM files WHERE id_course=? AND sort>? AND id<>? ORDER BY sort ASC LIMIT 1",
                new String[]{id_course, String.valueOf(sort), id}));
        return file == null ? null : file.getId();
    }

    // the id of the file before this one by sort in its course, or null before the first
    public String Player_BeforeFile(String id, int sort, String id_course) {
        Obj_File file = first(mDb.rawQuery("SELECT * FROM files WHERE id_course=? AND sort<? AND id<>? ORDER BY sort DESC LIMIT 1",
                new String[]{id_course, String.valueOf(sort), id}));
        return file == null ? null : file.getId();
    }

    public Obj_File SELECT_FavFile(String id_user, String id) {
        return first(mDb.rawQuery("SELECT * FROM fav_file WHERE id_user=? AND id=?", new String[]{id_user, id}));
    }

    public List<Obj_File> SELECT_ALL_FavFile(String id_user) {
        return readFiles(mDb.rawQuery("SELECT * FROM fav_file WHERE id_user=? ORDER BY id_course, sort", new String[]{id_user}));
    }

    public void DELETE_BYID_DOWNLOAD(String id) {
        mDb.delete("files", "id=?", new String[]{id});
    }

    // the user's record of the file; one with empty fields when there is none yet
    public Obj_ViewFile SELECT_ViewFile(String id_user, String id_file) {
        Obj_ViewFile view = new Obj_ViewFile();
        Cursor cursor = mDb.rawQuery("SELECT * FROM view_file WHERE id_user=? AND id_file=?", new String[]{id_user, id_file});
        if (cursor.moveToFirst()) {
            view.id_user = id_user;
            view.id_file = id_file;
            view.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
            view.count_view = cursor.getInt(cursor.getColumnIndexOrThrow("count_view"));
            view.count_complete = cursor.getString(cursor.getColumnIndexOrThrow("count_complete"));
            view.percent_watch = cursor.getString(cursor.getColumnIndexOrThrow("percent_watch"));
            view.arrayWatchTime = cursor.getString(cursor.getColumnIndexOrThrow("array_watch_time"));
        }
        cursor.close();
        return view;
    }

    public void INSERT_ViewFile(Obj_ViewFile view) {
        ContentValues values = new ContentValues();
        values.put("id_user", view.id_user);
        values.put("id_file", view.id_file);
        values.put("type_file", view.type_file);
        values.put("source", view.source);
        values.put("time", view.time);
        values.put("start_date", view.start_date);
        values.put("end_date", view.end_date);
        values.put("count_view", view.count_view);
        values.put("count_complete", view.count_complete);
        values.put("percent_watch", view.percent_watch);
        values.put("array_watch_time", view.arrayWatchTime);
        values.put("is_send", view.isSend);
        mDb.insert("view_file", null, values);
    }

    public void UPDATE_ViewFile_final(String id_user, String id_file, String percent_watch, String array_watch_time, String count_complete, String is_send, int time, String source) {
        ContentValues values = new ContentValues();
        values.put("percent_watch", percent_watch);
        values.put("array_watch_time", array_watch_time);
        values.put("count_complete", count_complete);
        values.put("is_send", is_send);
        values.put("time", String.valueOf(time));
        values.put("source", source);
        mDb.update("view_file", values, "id_user=? AND id_file=?", new String[]{id_user, id_file});
    }

    public static Obj_File first(Cursor cursor) {
        List<Obj_File> list = readFiles(cursor);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Obj_File> SELECT_ALL_DOWNLOAD() {
        return readFiles(mDb.rawQuery("SELECT * FROM files ORDER BY id_course, sort", null));
    }

    public static List<Obj_File> readFiles(Cursor cursor) {
        List<Obj_File> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            Obj_File file = new Obj_File();
            file.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            file.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            file.img = cursor.getString(cursor.getColumnIndexOrThrow("img"));
            file.name_course = cursor.getString(cursor.getColumnIndexOrThrow("name_course"));
            file.id_course = cursor.getString(cursor.getColumnIndexOrThrow("id_course"));
            file.sort = cursor.getInt(cursor.getColumnIndexOrThrow("sort"));
            file.token = cursor.getString(cursor.getColumnIndexOrThrow("token"));
            file.name_train = cursor.getString(cursor.getColumnIndexOrThrow("name_train"));
            list.add(file);
        }
        cursor.close();
        return list;
    }
}
