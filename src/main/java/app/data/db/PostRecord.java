package app.data.db;

import c.n.a.d.e_2;
import c.n.a.i.a_2;

/**
 * Table "post", one string per row in column "data".
 */
@a_2(tableName = "post")
public class PostRecord {

    @e_2(columnName = "data")
    public String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
