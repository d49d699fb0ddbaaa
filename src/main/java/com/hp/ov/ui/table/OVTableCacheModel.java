/*
 * Adds memoizing caches in front of the parent model for cell values, column names, column classes
 * and ID conversions. Each cell value is cached under its row and column, and ID conversions are
 * cached under the vector passed in. On a structure change, tableChanged re-reads the column count
 * and resizes the per-column arrays. On any other change it drops only the value and ID caches,
 * and in both cases it clears before forwarding the event. close releases every cache and marks
 * the column count with -1.
 */
package com.hp.ov.ui.table;

import java.awt.Point;
import java.util.HashMap;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class OVTableCacheModel extends OVTableNonBlockingModel
{

    private static int INVALID = -1;
    /**
     * A single reusable lookup key, so cell reads allocate no Point when the value is already
     * cached.
     */
    private Point tempKey;
    private final boolean cacheOff = false;
    private int columns;
    private HashMap rowDataCache;
    /**
     * Weak keys let an entry disappear once the caller drops its vector. Lookups match vectors by
     * content.
     */
    private WeakHashMap rowToIDDataCache;
    private WeakHashMap idToRowDataCache;
    private String[] nameCache;
    private Class[] classCache;

    public OVTableCacheModel(TableModel model)
    {
        super(model);
        tempKey = new Point(INVALID, INVALID);
        rowDataCache = new HashMap();
        rowToIDDataCache = new WeakHashMap();
        idToRowDataCache = new WeakHashMap();
        // The column count is captured once here and is only refreshed by a structure change.
        columns = model.getColumnCount();
        nameCache = new String[columns];
        classCache = new Class[columns];
    }

    public void close()
    {
        rowDataCache.clear();
        rowDataCache = null;
        rowToIDDataCache.clear();
        rowToIDDataCache = null;
        idToRowDataCache.clear();
        idToRowDataCache = null;
        classCache = null;
        nameCache = null;
        columns = INVALID;
    }

    public void tableChanged(TableModelEvent event)
    {
        // The cache is cleared before the event is forwarded, so listeners reading the model in
        // response see fresh values.
        if(isTableStructureChanged(event))
            clearCache();
        else
            clearData();
        super.tableChanged(event);
    }

    public int getColumnCount()
    {
        return columns;
    }

    public Vector convertFromIDs(Vector idList)
    {
        Vector result = (Vector)idToRowDataCache.get(idList);
        if(result == null)
        {
            result = super.convertFromIDs(idList);
            idToRowDataCache.put(idList, result);
        }
        return result;
    }

    public Vector convertToIDs(Vector rowSet)
    {
        Vector result = (Vector)rowToIDDataCache.get(rowSet);
        if(result == null)
        {
            result = super.convertToIDs(rowSet);
            rowToIDDataCache.put(rowSet, result);
        }
        return result;
    }

    public String getColumnName(int column)
    {
        // A null slot means not yet fetched, so a name the parent returns as null is fetched again
        // on each call.
        if(nameCache[column] == null)
            nameCache[column] = super.getColumnName(column);
        return nameCache[column];
    }

    public Class getColumnClass(int column)
    {
        if(classCache[column] == null)
            classCache[column] = super.getColumnClass(column);
        return classCache[column];
    }

    private void clearData()
    {
        rowDataCache.clear();
        rowToIDDataCache.clear();
        idToRowDataCache.clear();
    }

    private void clearCache()
    {
        // The super call reads the parent's live count rather than this class's cached one.
        columns = super.getColumnCount();
        nameCache = new String[columns];
        classCache = new Class[columns];
        clearData();
    }

    public void setValueAt(Object value, int row, int column)
    {
        tempKey.x = row;
        tempKey.y = column;
        // The cached value is dropped before writing, so the next read of that cell fetches it
        // again.
        rowDataCache.remove(tempKey);
        super.setValueAt(value, row, column);
    }

    public Object getValueAt(int row, int column)
    {
        tempKey.x = row;
        tempKey.y = column;
        Object rowData = rowDataCache.get(tempKey);
        if(rowData == null)
        {
            rowData = super.getValueAt(row, column);
            // A new Point is stored because tempKey is mutated on every call. For example, reading
            // (2,3) misses, fetches the value and stores it under a fresh Point(2,3), and the next
            // read of (2,3) is served from the cache. A null value is never served from the cache
            // and is fetched on every read.
            rowDataCache.put(new Point(row, column), rowData);
        }
        return rowData;
    }

}
