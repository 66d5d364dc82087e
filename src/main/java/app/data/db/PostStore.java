/*
 * Wraps PostDatabaseHelper's DAO in add, update, delete and list calls on the post table, matching
 * rows by their data column. init must run before getInstance returns anything but null, and later
 * init calls keep the first instance. Each method catches SQLException, prints it and reports the
 * failure as false or an empty list.
 */
package app.data.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PostStore {

    /**
     * Process-wide instance, set only by init.
     */
    public static PostStore instance = null;


    public final PostDatabaseHelper helper;


    public PostStore(Context context) {

        helper = new PostDatabaseHelper(context);
    }

    public static PostStore getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Only the first call creates the store, so a Context passed to a later call is ignored.
        if (instance == null) {
            instance = new PostStore(context);
        }
    }


    public boolean addPost(PostRecord record) {
        boolean status = false;
        Dao<PostRecord,Integer> dao;

        try {
            dao = getHelper().getPostDao();
            // status turns true only when create returns without throwing.
            dao.create(record);

            status = true;

        } catch (SQLException exception) {
            exception.printStackTrace();
        }

        return status;
    }


    /**
     * Writes the record's data to the stored rows that hold it. True only when a row was
     * updated; false when none matched or SQLException is thrown.
     */
    public boolean updatePost(PostRecord record) {
        boolean status = false;
        Dao<PostRecord,Integer> dao;

        try {
            dao = getHelper().getPostDao();
            UpdateBuilder<PostRecord,Integer> u = dao.updateBuilder();
            // SelectArg binds the value as a query argument instead of writing it into the SQL
            // text.
            u.updateColumnValue("data", new SelectArg(record.getData()));
            u.where().eq("data", new SelectArg(record.getData()));
            status = u.update() > 0;

        } catch (SQLException exception) {
            exception.printStackTrace();
        }

        return status;
    }

    public boolean deletePost(PostRecord record) {
        boolean status = false;
        Dao<PostRecord,Integer> dao;

        try {
            dao = getHelper().getPostDao();
            DeleteBuilder<PostRecord,Integer> d = dao.deleteBuilder();
            // Every row whose data equals the record's data is removed, so duplicates go together;
            // the result is true when at least one row was deleted.
            d.where().eq("data", new SelectArg(record.getData()));
            status = d.delete() > 0;

        } catch (SQLException exception) {
            exception.printStackTrace();
        }

        return status;
    }

    public List<PostRecord> getAllPosts() {
        List<PostRecord> postRecordList = new ArrayList<>();
        Dao<PostRecord,Integer> dao;


        try {
            dao = getHelper().getPostDao();
            // On failure the empty list made above is returned instead.
            postRecordList = dao.queryForAll();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }

        return postRecordList;
    }


    public PostDatabaseHelper getHelper() {
        return helper;
    }
}
