package app.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import c.n.a.a.f.b_2;
import c.n.a.h.c_2;
import c.n.a.i.e_2;

import java.sql.SQLException;

public class PostDatabaseHelper extends b_2 {

    public PostDatabaseHelper(Context context){
        // File post_json.db at schema version 2. The upgrade override w has an empty body.
        super(context, "post_json.db", null, 2);
    }


    @Override
    public void v(SQLiteDatabase database, c_2 connectionSource) {
        try {
            e_2.d(connectionSource, PostRecord.class);
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void w(SQLiteDatabase db, c_2 connectionSource, int oldVersion, int newVersion) {

    }


    /**
     * Returns null when o throws. The SQLException is only printed.
     */
    public c.n.a.b.e_2<PostRecord, Integer> getPostDao() {
        c.n.a.b.e_2<PostRecord, Integer> dao = null;
        try {
            dao = o(PostRecord.class);
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
        return dao;
    }

}
