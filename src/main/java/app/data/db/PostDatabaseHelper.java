/*
 * Opens the SQLite file through ORMLite, creates the post table from PostRecord's annotations when
 * the database is first created, and hands out the DAO for that table. PostStore builds one of
 * these and reaches the table only through getPostDao.
 */
package app.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class PostDatabaseHelper extends OrmLiteSqliteOpenHelper {

    public PostDatabaseHelper(Context context){
        // File post_json.db at schema version 2. The upgrade override onUpgrade has an empty body.
        super(context, "post_json.db", null, 2);
    }


    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // A failure here is only printed, so onCreate still returns normally.
            TableUtils.createTable(connectionSource, PostRecord.class);
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }


    /**
     * Returns null when getDao throws. The SQLException is only printed.
     */
    public Dao<PostRecord, Integer> getPostDao() {
        Dao<PostRecord, Integer> dao = null;
        try {
            // getDao comes from OrmLiteSqliteOpenHelper and is looked up by the entity class.
            dao = getDao(PostRecord.class);
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
        return dao;
    }

}
