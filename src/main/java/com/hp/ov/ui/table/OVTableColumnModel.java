package com.hp.ov.ui.table;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * <b>OVTableColumnModel</b> is a subclass of DefaultTableColumnModel that
 * holds an Vector of Listeners for a OVTableModelAdapter interface.
 */
public class OVTableColumnModel extends DefaultTableColumnModel
{

    /**
     * Property name for the column margin.
     */
     public static final String MARGIN_PROPERTY = "OVTalbe.ColumnMargin";

    /**
     * Text returned by getColumnOrderText() when there are no columns to list
     */
    private static final String NO_COLUMNS = "No Columns";

    /**
     * Keys for getProperties and setProperties. Per-column keys are COLUMN + view position + "." +
     * column key, e.g. "column_2.width". The "columns" key does not start with "column_", so it is
     * not taken as a column entry.
     */
    public static final String COLUMN = "column_";
    public static final String COLUMNS = "columns";
    public static final String MARGIN = "margin";

    private Vector adapterList = new Vector();

    private OVTableDataTypeFactory _dataTypeFactory;

    /**
     * Constructs a default <code>OVTableColumnModel</code>.
     */
    public OVTableColumnModel()
    {
    }

    /**
     * Throw out all the resources.  Be sure to free up the listener vector
     * for garbage collection.
     */
    public void close()
    {
        //clean out columns
        setDataTypeFactory(null);
        for(int i = getColumnCount(); i > 0; i--)
        {
            removeColumn(getColumn(0));
        }
        tableColumns.clear();
        
        // adapterList is null after close. Add, remove and fireSetFilter need a list again from
        // setOVTableModelAdapters.
        if(adapterList != null)
            adapterList.clear();
        adapterList = null;

        _dataTypeFactory = null;
    }

    /**
     * Creates an OVTableColumnModel from a TableColumnModel
     * 
     * @param tcm the tcm to create this OVTableColumnModel from
     */
    public OVTableColumnModel(TableColumnModel tcm)
    {
        Enumeration<TableColumn> en = tcm.getColumns();
        
        // Margin and factory are taken before columns are added, so addColumn hands each column
        // the source model's factory.
        this.setColumnMargin(tcm.getColumnMargin());

        if (tcm instanceof OVTableColumnModel)
        {
            _dataTypeFactory = ((OVTableColumnModel)tcm).getDataTypeFactory();
        }
        
        while (en.hasMoreElements()) 
        {
            addColumn(en.nextElement());
        } 
    }      

    /**
     * Gets a Vector of OVTableModelAdapters that are added to the OVTableColumnModel
     *
     * @return a Vector of OVTableModelAdapters listeners
     */
    public Vector getOVTableModelAdapters() { return adapterList; }

    /**
     * Sets the Vector of known OVTableModelAdapter listeners to the supplied
     * Vector.
     *
     * @param listeners
     */
    public void setOVTableModelAdapters(Vector listeners)
    {
        // null resets to an empty list so fireSetFilter can iterate. A non-null list is held by
        // reference, so later changes to it are seen here.
        if(listeners == null)
        {
            adapterList = new Vector();
        }
        else 
        {
            adapterList = listeners;
        }
    }
    
    /**
     * Set the Data Type Factory for this Column Model
     *
     * @param dataTypeFactory the Data Type Factory
     */
    public void setDataTypeFactory(OVTableDataTypeFactory dataTypeFactory)
    {
        _dataTypeFactory = dataTypeFactory;
        
        // Pushes the factory to every column. The cast holds because addColumn stores only
        // OVTableColumn instances.
        Enumeration columns = getColumns();
        while (columns.hasMoreElements()) 
        {
            ((OVTableColumn)columns.nextElement()).setDataTypeFactory(_dataTypeFactory);
        } 
    }
    
    /**
     * Get the Data Type Factory for this Table Model
     *
     * @return OVTableDataTypeFactory this includes Compare information and OVTable properties
     */
    public OVTableDataTypeFactory getDataTypeFactory()
    {
        return _dataTypeFactory;
    }
    
    /**
     * Adds a OVTableModelAdapter to the Vector.
     *
     * @param The OVTableModelAdapter listener to add to the Vector.
     */
    public void addOVTableModelAdapter(OVTableModelAdapter l) { adapterList.add(l); }

    /**
     * Removes a OVTableModelAdapter from the Vector.
     *
     * @param The OVTableModelAdapter listener to remove.
     */
    public void removeOVTableModelAdapter(OVTableModelAdapter l) { adapterList.remove(l); }

    /**
     * Method that collaborates with the OVTable.setFilter(Object) method. Used
     * to notify all of the registered OVTableModelAdapter listeners. Essentially,
     * it's the method that broadcasts the filter to all of the OVTableModelAdapter
     * models.
     *
     * @param filter The Object to pass to the OVTableModelAdapter models.
     */
    public void fireSetFilter(List filter)
    {
        // Adapters get the filter in the order they were added.
        for(Iterator it = adapterList.iterator(); it.hasNext();)
            ((OVTableModelAdapter)it.next()).setFilter(filter);
    }

    public void addColumn(TableColumn aColumn)
    {
        OVTableColumn ovcol;
        // Plain TableColumns are wrapped, so every stored column is an OVTableColumn.
        if (aColumn instanceof OVTableColumn)
            ovcol = (OVTableColumn)aColumn;
        else
            ovcol = new OVTableColumn(aColumn);

        Object o = ovcol.getIdentifier();
        // Columns with no identifier, or with the "OVTable.GroupHeader" identifier, get an empty
        // header.
        if (o == null || o.equals("OVTable.GroupHeader"))
        {
            ovcol.setHeaderValue("");
        }
        
        super.addColumn(ovcol);
        // This replaces any factory the column carried, with null if the model has none.
        ovcol.setDataTypeFactory(_dataTypeFactory);
    }
    
    public void removeColumn(TableColumn col)
    {
        // find the OVTableColumn with the same model index
        int modelIndex = col.getModelIndex();
        // Removal matches by model index, not identity. The argument only needs the same model
        // index as the stored column.
        TableColumn storedColumn = getColumnByModelIndex(modelIndex);
        super.removeColumn(storedColumn);
    }

    /*
     * Need to make sure column 0 is not moved
     */
    public void moveColumn(int src, int dst)
    {
        // Same-index moves are still forwarded so the move notification still fires.
        if (src == dst)
        {
            super.moveColumn(src, dst);
            return;
        }
        
        super.moveColumn(src, dst);
        // A move into or out of view position 0 is reversed at once. E.g. moveColumn(0, 3) moves
        // then moves 3 back to 0, leaving the order unchanged but firing two move events.
        if(dst == 0 || src == 0)
            super.moveColumn(dst, src);
    }

    public TableColumn getColumnByModelIndex(int modelIndex)
    {
        Enumeration en = getColumns();
        while (en.hasMoreElements())
        {
            TableColumn column = (TableColumn)en.nextElement();
            if (column.getModelIndex() == modelIndex)
                return column;
        }
        return null;
    }

    public String getColumnOrderText()
    {
        StringBuffer buf = new StringBuffer(500);
        Enumeration en = getColumns();
        String delim = "";
        while (en.hasMoreElements())
        {
            TableColumn tc = (TableColumn)en.nextElement();
            Object headerValue = tc.getHeaderValue();
            if (tc.getModelIndex() != 0)  // skip model column 0
            {
                buf.append(delim);
                buf.append(headerValue == null ? "" : headerValue.toString());
                delim = ", ";
            }
        }
        String result = buf.toString();
        // Nothing was appended when there are no columns or only model column 0 is present.
        if (result.length() == 0)
            return NO_COLUMNS;
        else
            return result;
    }

    /**
     * Returns the properties of this OVTableColumnModel via a Map data
     * structure of String key & Object data.
     */
    public Map getProperties()
    {
        HashMap result = new HashMap();

        result.put(MARGIN , new Integer(getColumnMargin()));
        result.put(COLUMNS , new Integer(getColumnCount()));

        // Column keys use the view position i, not the model index.
        int n = getColumnCount();
        for (int i=0; i < n; i++)
        {
            OVTableColumn col = (OVTableColumn)getColumn(i);
            Map props = col.getProperties();
            Iterator iter = props.keySet().iterator();

            while (iter.hasNext())
            {
                String key = (String)iter.next();
                result.put(COLUMN+i+"."+key , props.get(key));
            }
        }
        return result;
    }

    /**
     * Sets the properties of this OVTableColumnModel via a Map data structure
     * of String key & Object data.  The following table identifies the
     * String key and Object that should be associated with one another in
     * the Map and converted here into meaningful data...
     *
     * <table BORDER COLS=1 WIDTH="100%">
     *    <tr>
     *       <th><strong>key</strong></th>
     *       <th><strong>Object type</strong></th>
     *       <th><strong>Use</strong></th>
     *    </tr>
     *    <tr>
     *       <td VALIGN=TOP WIDTH="25%">{@link #MARGIN}</td>
     *       <td VALIGN=TOP WIDTH="25%">{@link java.lang.Integer}</td>
     *       <td VALIGN=TOP WIDTH="50%">The spacing between columns.  Default is 1.</td>
     *    </tr>
     *    <tr>
     *       <td VALIGN=TOP WIDTH="25%">{@link #COLUMNS}</td>
     *       <td VALIGN=TOP WIDTH="25%">{@link java.lang.Integer}</td>
     *       <td VALIGN=TOP WIDTH="50%">The number of columns within this
     *          OVTableColumnModel.</td>
     *    </tr>
     *    <tr>
     *       <td VALIGN=TOP WIDTH="25%">"<code>column_</code>" +
     *          <em>i</em> + "<code>.</code>" +
     *          {@link OVTableColumn&nbsp;keys}</td>
     *       <td VALIGN=TOP WIDTH="25%">&nbsp;</td>
     *       <td VALIGN=TOP WIDTH="50%">A set of attached values that identify
     *          the properties of an OVTableColumn.  Since the spec does not
     *          identify a OVTableColumn, the best was to have a non-ambigiuous
     *          use of OVTableColumns is to prefix the OVTableColumn identifier
     *          with the integer "i" (as seen by the view) and pass as a table
     *          like column such as: <code>"column_0.headerValue" = "Status"</code>.
     *          See {@link OVTableColumn#setProperties(java.util.Map) setProperties(java.util.Map)}
     *          spec for valid column keys.</td>
     *    </tr>
     * </table>
     *
     * @param properties the Map data structure (String key & Object data)
     *   that contains the relavent OVTableColumnModel and OVTableColumn data.
     */
    public void setProperties(Map properties)
    {
        if (properties.containsKey(MARGIN)) setColumnMargin(((Integer)properties.get(MARGIN)).intValue());
        if (properties.containsKey(COLUMNS))
        {
            int n = ((Integer)properties.get(COLUMNS)).intValue();
            HashMap[] cols = new HashMap[n];

            int oldN = getColumnCount();
            // Columns are removed through super.removeColumn, skipping the model-index lookup in
            // the override.
            for (int i=oldN-1; i >= 0; --i)
                super.removeColumn(getColumn(0));
            
            for (int i=0; i < n; i++)
            {
                cols[i] = new HashMap();
            }

            Iterator iter = properties.keySet().iterator();

            while (iter.hasNext())
            {
                String key = (String)iter.next();
                // Each "column_<i>.<key>" entry goes into column i's map. An i outside 0..n-1
                // throws ArrayIndexOutOfBoundsException. A non-numeric i throws
                // NumberFormatException. A key with no dot throws StringIndexOutOfBoundsException.
                if (key.startsWith(COLUMN))
                {
                    int index = key.indexOf('.');
                    int val = Integer.parseInt(key.substring(COLUMN.length(), index));
                    String columnKey = key.substring(index+1);
                    cols[val].put(columnKey, properties.get(key));
                }
            }

            for (int i=0; i < n; i++)
            {
                // Columns are rebuilt from scratch, so renderers and editors of the removed
                // columns do not carry over. addColumn gives each one this model's factory.
                OVTableColumn col = new OVTableColumn();
                col.setProperties(cols[i]);
                addColumn(col);
            }
        }
        // Runs even without COLUMNS, so a margin change alone also recalculates widths. A single
        // columnAdded event for index 0 prompts listeners to refresh.
        recalcWidthCache();
        fireColumnAdded(new TableColumnModelEvent(this, 0, 0));
    }
}
