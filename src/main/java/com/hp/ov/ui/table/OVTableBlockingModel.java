/*
 * Wraps a Swing table model and passes its reads, writes and change events straight through. The
 * wrapper registers as a listener on the wrapped model and re-fires every event to its own
 * listeners. It drops that registration, calls close, and releases the model when its last
 * listener is removed. A row or column index of -1 is answered locally without touching the model.
 * The sort, filter and rules setters return false, and ID conversion is handed to the wrapped
 * model only when that model is itself an adapter.
 */
package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IResolver;

import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class OVTableBlockingModel extends AbstractTableModel
                                  implements OVTableModelAdapter, TableModelListener
{

    protected TableModel model;

    public OVTableBlockingModel(TableModel model)
    {
        this.model = model;
        // This registration is what lets tableChanged forward the wrapped model's events.
        model.addTableModelListener(this);
    }

    protected void close()
    {
    }

    public TableModel getModel()
    {
        return model;
    }

    public void addTableModelListener(TableModelListener l)
    {
        super.addTableModelListener(l);
    }

    public void removeTableModelListener(TableModelListener l)
    {
        super.removeTableModelListener(l);
        // The wrapper detaches only when no listeners remain and only once, because model is null
        // after the first time.
        if(getListeners(TableModelListener.class).length == 0 && model != null)
        {
            model.removeTableModelListener(this);
            close();
            // After this the wrapper holds no reference to the source model, so the delegating
            // getters can no longer reach it.
            model = null;
        }
    }

    public void tableChanged(TableModelEvent event)
    {
        fireTableChanged(event);
    }

    protected boolean isTableDataChanged(TableModelEvent event)
    {
        // A whole-data change event carries Integer.MAX_VALUE as its last row.
        return event.getLastRow() == Integer.MAX_VALUE;
    }

    protected boolean isTableStructureChanged(TableModelEvent event)
    {
        // A structure change event carries HEADER_ROW (-1) as its first row.
        return event.getFirstRow() == TableModelEvent.HEADER_ROW;
    }

    public boolean isCellEditable(int r, int c)
    {
        return model.isCellEditable(r, c);
    }

    public int getColumnCount()
    {
        return model.getColumnCount();
    }

    public int getRowCount()
    {
        return model.getRowCount();
    }

    public String getColumnName(int column)
    {
        // Column -1 means no column, so null is returned without asking the model.
        if(column == -1)
            return null;
        return model.getColumnName(column);
    }

    public Class getColumnClass(int c)
    {
        if(c == -1)
            return Object.class;
        return model.getColumnClass(c);
    }

    public Object getValueAt(int row, int col)
    {
        if(row == -1 || col == -1)
            return null;
        return model.getValueAt(row, col);
    }

    public void setValueAt(Object obj, int r, int c)
    {
        if(r == -1 || c == -1)
            return;
        model.setValueAt(obj, r, c);
    }

    /**
     * Returning false reports that this wrapper applies no sort order; the filter and rules
     * setters below report the same.
     */
    public boolean setSortOrder(List orderList)
    {
        return false;
    }

    public boolean setFilter(Object filter)
    {
        return false;
    }

    public boolean setRules(Object rules[])
    {
        return false;
    }

    public void setResolver(IResolver resolver)
    {
    }

    protected OVTableModelAdapter getModelAdapter()
    {
        if(model instanceof OVTableModelAdapter)
            return (OVTableModelAdapter)model;
        else
            return null;
    }

    public Vector convertToIDs(Vector vector)
    {
        // When the wrapped model is not an adapter, the vector is returned unchanged.
        if(getModelAdapter() == null)
            return vector;
        else
            return ((OVTableModelAdapter)model).convertToIDs(vector);
    }

    public Vector convertFromIDs(Vector vector)
    {
        if(getModelAdapter() == null)
            return vector;
        else
            return ((OVTableModelAdapter)model).convertFromIDs(vector);
    }

    public void expandToObject(Object obj)
    {
    }

}
