/*
 * Caches app data on the device in a SQLite database with three tables: hot jobs, category titles
 * and user details. Each add method inserts rows from a list of models. Each get method reads rows
 * back by column position into models. Each reset method deletes every row of one table and then
 * closes the connection. The tables have no keys or unique constraints, so adding the same items
 * again stores duplicate rows unless the table has been reset first.
 */
package com.fenravio.fenravio.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenravio.fenravio.Model.JobsListModel;
import com.fenravio.fenravio.Model.UserDetailModel;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "fenravio.db";
    /**
     * Raising this version makes onUpgrade drop and rebuild all three tables on the next open,
     * which discards every cached row.
     */
    static final int DB_VERSION = 1;
    SQLiteDatabase db;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Opening the database here creates the file and runs onCreate on first launch, so the
        // tables exist before any add or get call.
        db = getWritableDatabase();

        getReadableDatabase();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The get methods read columns by position, so they depend on the column order in each
        // create statement.
        db.execSQL("create table hotjobs (id text, job_title text,company_name text, created_at text )");
        db.execSQL("create table category (title text)");
        db.execSQL("create table userdetails(id text, username text, full_name text," +
                "dob text,gender text,marital_status text,phone text,mobile text,profile_photo text," +
                "email_address text,temporary_address text, permanent_address text," +
                "nationality text, name_of_institution text, recent_qualification text," +
                " passed_year text, grade text, cgpa_percentage text," +
                "training_experience text, expected_salary text, comment_suggestion text," +
                "preference text,is_active text,created_at text,updated_at text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists hotjobs");
        db.execSQL("drop table if exists category");
        db.execSQL("drop table if exists userdetails");
        // Rebuilds the tables through onCreate, so the schema after an upgrade matches a fresh
        // install.
        onCreate(db);
    }

    //Adding Category to database
    public boolean addCategory(List<String> categoryList) {
        boolean added = false;
        SQLiteDatabase db = getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        long result = 0;
        for (String category : categoryList) {
            contentValues.put("title", category);
            // The same ContentValues is reused; put replaces the title on each pass, so each
            // insert writes one category.
            result = db.insert("category", null, contentValues);
        }
        // result holds only the last insert's return value, which is -1 on failure, so earlier
        // failures do not change the outcome. An empty list leaves result at 0, and the method
        // returns true.
        if (result > -1) {
            added = true;
            System.out.println("Category Added");
        }
        return added;
    }

    //Getting all Category from the database
    public List<String> getCategory() {
        List<String> categoryList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from category", null);
        // Leaves the cursor before the first row, so the moveToNext loop starts at row 0 and
        // visits every row. An empty table gives an empty list.
        cursor.move(-1);
        while (cursor.moveToNext()) {
            // Column 0 is title, which is the table's only column.
            categoryList.add(cursor.getString(0));
        }
        cursor.close();
        return categoryList;
    }


    //Adding UserDetails to Database
    public boolean addUser(List<UserDetailModel> userDetailModels) {
        boolean added = false;
        SQLiteDatabase db = getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        long result = 0;
        // All 25 keys are put on every pass, so no value carries over from the previous user.
        for (final UserDetailModel userDetailModel : userDetailModels) {
            contentValues.put("id", userDetailModel.getId());
            contentValues.put("username", userDetailModel.getUsername());
            contentValues.put("full_name", userDetailModel.getFull_name());

            contentValues.put("dob", userDetailModel.getDob());
            contentValues.put("gender", userDetailModel.getGender());
            contentValues.put("marital_status", userDetailModel.getMarital_status());

            contentValues.put("phone", userDetailModel.getPhone());
            contentValues.put("mobile", userDetailModel.getMobile());
            contentValues.put("profile_photo", userDetailModel.getProfile_photo());
            contentValues.put("email_address", userDetailModel.getEmail_address());
            contentValues.put("temporary_address", userDetailModel.getTemporary_address());
            contentValues.put("permanent_address", userDetailModel.getPermanent_address());
            contentValues.put("nationality", userDetailModel.getNationality());
            contentValues.put("name_of_institution", userDetailModel.getName_of_institution());
            contentValues.put("recent_qualification", userDetailModel.getRecent_qualification());
            contentValues.put("passed_year", userDetailModel.getPassed_year());
            contentValues.put("grade", userDetailModel.getGrade());
            contentValues.put("cgpa_percentage", userDetailModel.getCgpa_percentage());
            contentValues.put("training_experience", userDetailModel.getTraining_experience());
            contentValues.put("expected_salary", userDetailModel.getExpected_salary());
            contentValues.put("comment_suggestion", userDetailModel.getComment_suggestion());
            contentValues.put("preference", userDetailModel.getPreference());

            contentValues.put("is_active", userDetailModel.getIs_active());
            contentValues.put("created_at", userDetailModel.getCreated_at());
            contentValues.put("updated_at", userDetailModel.getUpdated_at());

            System.out.println(contentValues.size());
            result = db.insert("userdetails", null, contentValues);
        }
        // As in addCategory, only the last insert decides the returned value.
        if (result > -1) {
            added = true;
            System.out.println("User details added");
        }
        return added;
    }

    public List<UserDetailModel> getUserDetails() {
        List<UserDetailModel> userDetailModel = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from userdetails", null);
        // Starts at the last row and stops after one moveToNext, so at most one user is read: the
        // last row the query returns. On an empty table isAfterLast is true at once, and the
        // method returns an empty list.
        cursor.moveToLast();
        while (!cursor.isAfterLast()) {
            // Indexes 0 to 24 follow the userdetails column order in onCreate and must stay in
            // step with it.
            userDetailModel.add(new UserDetailModel(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                    cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12),
                    cursor.getString(13), cursor.getString(14), cursor.getString(15), cursor.getString(16), cursor.getString(17),
                    cursor.getString(18),cursor.getString(19),
                    cursor.getString(20),cursor.getString(21),cursor.getString(22),cursor.getString(23),cursor.getString(24)
            ));
            System.out.println("GETTING FROM DATABASE");
            cursor.moveToNext();
        }
        cursor.close();
        return userDetailModel;
    }

    public List<JobsListModel> getAllHotJobs() {
        List<JobsListModel> listModels = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from hotjobs", null);
        // The same full scan as in getCategory, starting at the first row.
        cursor.move(-1);
        while (cursor.moveToNext()) {
            // The columns are id, job_title, company_name and created_at. created_at holds the
            // value addHotJobs took from getPostDate.
            listModels.add(new JobsListModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            System.out.println("GETTING FROM DATABASE");
        }
        cursor.close();
        return listModels;
    }

    public boolean addHotJobs(List<JobsListModel> list) {
        boolean added = false;
        SQLiteDatabase db = getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        long result = 0;
        for (JobsListModel model : list) {
            contentValues.put("id", model.getJobId());
            contentValues.put("job_title", model.getJobTitle());
            contentValues.put("company_name", model.getCompanyName());
            contentValues.put("created_at", model.getPostDate());
            // The reused ContentValues has all four keys replaced on each pass before the insert.
            result = db.insert("hotjobs", null, contentValues);
        }
        // Only the last insert decides the returned value; an empty list returns true.
        if (result > -1) {
            added = true;
            System.out.println("Added to Database");
        }
        return added;
    }

    //Resetting the UserDetails in the DataBase
    public void resetUserDetails() {
        SQLiteDatabase db = getReadableDatabase();
        // Deletes the rows but keeps the table, unlike onUpgrade, which drops it.
        db.execSQL("Delete from userdetails");
        System.out.println("Clearing Database UserDetails");
        // The next getReadableDatabase or getWritableDatabase call opens a new connection, so
        // later adds and gets still work after this close.
        db.close();
    }

    //Resetting the Category in the DataBase
    public void resetCategory() {
        SQLiteDatabase db = getReadableDatabase();
        // Clears every category title before a caller stores a fresh list.
        db.execSQL("Delete from category");
        System.out.println("Clearing Database Category");
        db.close();
    }

    //Resetting the HotJobs in the DataBase
    public void resetHotJobs() {
        // Deletes every hot job row; the close below works the same way as in resetUserDetails.
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("Delete from hotjobs");
        System.out.println("Clearing Database HotJobs");
        db.close();
    }


}
