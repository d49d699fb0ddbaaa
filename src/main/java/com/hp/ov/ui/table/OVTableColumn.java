package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IOperator;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * <p>OVTableColumn is an extension to TableColumn.  It differs in that it
 * can have extra data pertinent to the OVTable, such as the TableColumn-
 * DataType Factory, and can return non-default values for default returns
 * for TableColumn methods of key required information.</p>
 */
public class OVTableColumn extends TableColumn
{
    private static final String HEADERVALUE = "headerValue";
    private static final String IDENTIFIER = "identifier";
    private static final String MODELINDEX = "modelIndex";
    private static final String MAXWIDTH = "maxWidth";
    private static final String MINWIDTH = "minWidth";
    private static final String WIDTH = "width";
    private static final String PREFERREDWIDTH = "preferredWidth";
    private static final String RESIZABLE = "resizable";

    private OVTableDataTypeFactory _dataTypeFactory;

    /**
     * Constructor that sets the renderer and editor fields to their
     * default values.
     */
    public OVTableColumn()
    {
        // Takes the defaults of a fresh TableColumn through the copy constructor.
        this(new TableColumn());
    }

    /**
     * Creates an OVTableColumn from a TableColumn
     *
     * @param col the col to create this OVTableColumn from
     */
    public OVTableColumn(TableColumn col)
    {
        // Fields are assigned directly, so no property change events fire and width is not
        // clamped. preferredWidth is not among the copied fields. It keeps the value from
        // TableColumn's no-arg constructor.
        this.cellEditor = col.getCellEditor();
        this.cellRenderer = col.getCellRenderer();
        this.headerRenderer = col.getHeaderRenderer();
        this.headerValue = col.getHeaderValue();
        this.identifier = col.getIdentifier();
        this.isResizable = col.getResizable();
        this.maxWidth = col.getMaxWidth();
        this.minWidth = col.getMinWidth();
        this.modelIndex = col.getModelIndex();
        this.width = col.getWidth();

        // Only an OVTableColumn source has a factory to share. The same factory instance is used,
        // not a copy.
        if (col instanceof OVTableColumn)
        {
            _dataTypeFactory = ((OVTableColumn)col).getDataTypeFactory();
        }
        else
        {
            _dataTypeFactory = null;
        }
    }

    /**
     * Sets the properties of this OVTableColumn via a Map data structure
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
     *       <td VALIGN=TOP WIDTH="25%"> {@link #HEADERVALUE}</td>
     *       <td VALIGN=TOP WIDTH="25%"> {@link java.lang.Object}</td>
     *       <td VALIGN=TOP WIDTH="50%">A name that identifies the column
     *          Default is <code>null</code>.</td>
     *    </tr>
     *    <tr>
     *       <td VALIGN=TOP WIDTH="25%"> {@link #IDENTIFIER}</td>
     *       <td VALIGN=TOP WIDTH="25%"> {@link java.lang.Object}</td>
     *       <td VALIGN=TOP WIDTH="50%">An Object that uniquely identifies
     *          the column.  <code>setIdentifier()</code> can be set
     *          to <code>null</code>.</td>
     *    </tr>
     *    <tr>
     *       <td VALIGN=TOP WIDTH="25%"> {@link #MODELINDEX}</td>
     *       <td VALIGN=TOP WIDTH="25%"> {@link java.lang.Integer}</td>
     *       <td VALIGN=TOP WIDTH="50%">The column index positioning from
     *          the data model.  This is important to know when modifying
     *          cell values and needing a model index.</td>
     *    </tr>
     *    <tr>
     *       <td VALIGN=TOP WIDTH="25%"> {@link #WIDTH}</td>
     *       <td VALIGN=TOP WIDTH="25%"> {@link java.lang.Integer}</td>
     *       <td VALIGN=TOP WIDTH="50%">The current width of the column.
     *          Note that as per <code>TableColumn.setWidth()</code>,
     *          this width should be some value between <code>minWidth</code> and
     *          <code>maxWidth</code>. If beyond these values, a larger of smaller value will
     *          be applied.</td>
     *    </tr>
     *    <tr>
     *       <td VALIGN=TOP WIDTH="25%"> {@link #PREFERREDWIDTH}</td>
     *       <td VALIGN=TOP WIDTH="25%"> {@link java.lang.Integer}</td>
     *       <td VALIGN=TOP WIDTH="50%">The preferred width of the column.</td>
     *    </tr>
     *    <tr>
     *       <td VALIGN=TOP WIDTH="25%"> {@link #MINWIDTH}</td>
     *       <td VALIGN=TOP WIDTH="25%"> {@link java.lang.Integer}</td>
     *       <td VALIGN=TOP WIDTH="50%">The minimum width of the column.
     *          Default is <code>15</code>.</td>
     *    </tr>
     *    <tr>
     *       <td VALIGN=TOP WIDTH="25%"> {@link #MAXWIDTH}</td>
     *       <td VALIGN=TOP WIDTH="25%"> {@link java.lang.Integer}</td>
     *       <td VALIGN=TOP WIDTH="50%">The maximum width of the column.
     *          Default is <code>Integer.MAX_VALUE</code>.</td>
     *    </tr>
     *    <tr>
     *       <td VALIGN=TOP WIDTH="25%"> {@link #RESIZABLE}</td>
     *       <td VALIGN=TOP WIDTH="25%"> {@link java.lang.Boolean}</td>
     *       <td VALIGN=TOP WIDTH="50%">A flag (<code>true</code> or <code>false</code>)
     *          indicating whether the column is resizable or not.  Default is
     *          <code>true</code>, resizable.</td>
     *    </tr>
     * </table>
     *
     * @param properties the Map data structure (String key & Object data)
     *   that contains the relavent column data.
     *
     */
    public void setProperties(Map properties)
    {
        // Values must be of the documented types. A wrong type throws ClassCastException, and a
        // null Integer or Boolean throws NullPointerException. Min and max are applied before
        // width and preferredWidth, so those are clamped against the new bounds, not the old ones.
        if (properties.containsKey(HEADERVALUE))     setHeaderValue(properties.get(HEADERVALUE));
        if (properties.containsKey(IDENTIFIER))      setIdentifier(properties.get(IDENTIFIER));
        if (properties.containsKey(MODELINDEX))      setModelIndex(((Integer)properties.get(MODELINDEX)).intValue());
        if (properties.containsKey(MINWIDTH))        setMinWidth(((Integer)properties.get(MINWIDTH)).intValue());
        if (properties.containsKey(MAXWIDTH))        setMaxWidth(((Integer)properties.get(MAXWIDTH)).intValue());
        if (properties.containsKey(WIDTH))           setWidth(((Integer)properties.get(WIDTH)).intValue());
        if (properties.containsKey(PREFERREDWIDTH))  setPreferredWidth(((Integer)properties.get(PREFERREDWIDTH)).intValue());
        if (properties.containsKey(RESIZABLE))       setResizable(((Boolean)properties.get(RESIZABLE)).booleanValue());
    }

    /**
     * Returns the properties of this OVTableColumn via a Map data structure
     * of String key & Object data.
     */
    public Map getProperties()
    {
        HashMap result = new HashMap();
        result.put(HEADERVALUE, getHeaderValue());
        result.put(IDENTIFIER, getIdentifier());
        // Uses the same keys setProperties reads, so this map can be passed back to setProperties
        // to restore the column.
        result.put(MODELINDEX, new Integer(getModelIndex()));
        result.put(WIDTH, new Integer(getWidth()));
        result.put(MINWIDTH, new Integer(getMinWidth()));
        result.put(MAXWIDTH, new Integer(getMaxWidth()));
        result.put(PREFERREDWIDTH, new Integer(getPreferredWidth()));
        result.put(RESIZABLE, Boolean.valueOf(getResizable()));
        return result;
    }

    /**
     * @return a string containing the contents of this object.
     */
    public String toString()
    {
        // The header value wins over the identifier. Both null gives an empty string.
        if (getHeaderValue() != null)
            return getHeaderValue().toString();
        if (getIdentifier() != null)
            return getIdentifier().toString();

        return "";
    }

    /**
     * Set the Data Type Factory for this Column
     *
     * @param dataTypeFactory the Data Type Factory
     */
    public void setDataTypeFactory(OVTableDataTypeFactory dataTypeFactory)
    {
        _dataTypeFactory = dataTypeFactory;
    }

    /**
     * Get the Data Type Factory for this Column
     *
     * @return OVTableDataTypeFactory this includes Comparator and Operator information
     */
    public OVTableDataTypeFactory getDataTypeFactory()
    {
        return _dataTypeFactory;
    }

    /**
     * Get the Comparator for this Column
     * <p>May be null
     */
    public Comparator getComparator()
    {
        // The comparator is looked up by this column's identifier on each call.
        if (_dataTypeFactory == null)
            return null;
        else
            return _dataTypeFactory.getDataTypeComparator(getIdentifier());
    }


    /**
     * Get the Cell Renderer
     */
    public TableCellRenderer getCellRenderer()
    {
        // A column with no renderer gets an OVTableRenderer. It is created once and kept, so later
        // calls return the same one.
        TableCellRenderer rend = super.getCellRenderer();
        if(rend != null)
            return rend;
        else
            super.setCellRenderer(new OVTableRenderer(null));
        return super.getCellRenderer();
    }


    /**
     * Get the Operator for this Column
     * <p>May be null
     */
    public IOperator getOperator()
    {
        // The operator is looked up by this column's identifier on each call.
        if (_dataTypeFactory == null)
            return null;
        else
            return _dataTypeFactory.getDataTypeOperator(getIdentifier());
    }

    /**
     * Is this Column equals the supplied Column
     * <p>The equality is based on the model index, the identifier and the
     * header value of the Column
     *
     * @return true iff this Column equals the supplied Column
     * @param col the Column to compare with
     */
    public boolean equals(Object col)
    {
        // TableColumn does not override equals, so this is the identity check.
        if (super.equals(col))
        {
            return true;
        }
        
        if (!(col instanceof OVTableColumn))
        {
            return false;
        }
        
        if (col == null)
        {
            return false;
        }
        
        OVTableColumn ovcolumn = (OVTableColumn)col;
        
        // Distinct columns match only on equal model index, identifier and header value. The
        // argument's identifier and header must be non-null, so a column with either null equals
        // only itself.
        return (ovcolumn.getModelIndex() == this.getModelIndex()) &&
                ((ovcolumn.getIdentifier() != null) && (ovcolumn.getIdentifier().equals(this.getIdentifier()))) && 
                ((ovcolumn.getHeaderValue() != null) && (ovcolumn.getHeaderValue().equals(this.getHeaderValue())));
    }

    /**
     * Returns the model index, so that Columns that are equal have equal hash codes.
     */
    public int hashCode()
    {
        return getModelIndex();
    }
}
