package app.data.db;

import android.content.Context;

import c.n.a.b.e_2;
import c.n.a.g.d_2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide store. getInstance returns null until init has run.
 */
public class PostStore {

    public static PostStore instance = null;


    public final PostDatabaseHelper helper;


    public PostStore(Context context) {

        helper = new PostDatabaseHelper(context);
    }

    public static PostStore getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Only the first call creates the store. Later calls and their contexts are ignored.
        if (instance == null) {
            instance = new PostStore(context);
        }
    }


    /**
     * True only when the insert returns without SQLException.
     */
    public boolean addPost(PostRecord record) {
        boolean status = false;
        e_2<PostRecord,Integer> dao;

        try {
            dao = getHelper().getPostDao();
            dao.A(record);

            status = true;

        } catch (SQLException exception) {
            exception.printStackTrace();
        }

        return status;
    }


    /**
     * False only when SQLException is thrown. Other outcomes report true.
     */
    public boolean updatePost(PostRecord record) {
        boolean status = false;
        e_2<PostRecord,Integer> dao;

        try {
            dao = getHelper().getPostDao();
            d_2<PostRecord,Integer> u = dao.u();
            u.i().c("data", record.getData());
            u.j();

            status = true;

        } catch (SQLException exception) {
            exception.printStackTrace();
        }

        return status;
    }

    /**
     * On SQLException, the empty list created here is returned.
     */
    public List<PostRecord> getAllPosts() {
        List<PostRecord> postRecordList = new ArrayList<>();
        e_2<PostRecord,Integer> dao;


        try {
            dao = getHelper().getPostDao();
            postRecordList = dao.t();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }

        return postRecordList;
    }


    public PostDatabaseHelper getHelper() {
        return helper;
    }
}
