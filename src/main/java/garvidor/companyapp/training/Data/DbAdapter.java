package garvidor.companyapp.training.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import garvidor.companyapp.training.BaseModel.Obj_File;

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
