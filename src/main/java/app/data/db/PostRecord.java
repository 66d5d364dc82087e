/*
 * Maps one row of the post table, whose only mapped column is the string data.
 */
package app.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "post")
public class PostRecord {

    @DatabaseField(columnName = "data")
    public String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
