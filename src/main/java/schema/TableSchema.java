package schema;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** A table's schema (Room's TableInfo): what the code expects, or what a database holds. */
public final class TableSchema {
    public final TableInfo info;

    private TableSchema(TableInfo info) {
        this.info = info;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public TableSchema(String name, Map columns, Set foreignKeys, Set indices) {
        Map<String, TableInfo.Column> infoColumns = new HashMap<>();
        for (Object entry : columns.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            Object value = e.getValue();
            infoColumns.put((String) e.getKey(), value instanceof ColumnSchema ? ((ColumnSchema) value).column : (TableInfo.Column) value);
        }
        this.info = new TableInfo(name, infoColumns, foreignKeys, indices);
    }

    /** The schema the database holds for table [name]. */
    public static TableSchema read(SupportSQLiteDatabase db, String name) {
        return new TableSchema(TableInfo.read(db, name));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TableSchema && info.equals(((TableSchema) other).info);
    }

    @Override
    public int hashCode() {
        return info.hashCode();
    }

    @Override
    public String toString() {
        return info.toString();
    }
}
