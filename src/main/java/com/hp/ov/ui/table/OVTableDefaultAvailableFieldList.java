package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IAvailableFieldList;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The default set of columns available for an OVTable.
 * <p>
 * Keeps a column model holding one column for each column of the table's model.
 * </p>
 * @see javax.swing.AbstractListModel
 * @see com.hp.ov.ui.util.IAvailableFieldList
 */
public class OVTableDefaultAvailableFieldList extends AbstractListModel implements IAvailableFieldList
{
    /**
     * Creates a new OVTableDefaultAvailableFieldList based on parameter OVTable.
     * <p>
     * Constructor with table instance and calling the refresh method.
     * </p>
     * @param table OVTable instance.
     */
    public OVTableDefaultAvailableFieldList(OVTable table) 
    {
        // The table must have a model here, because refresh runs immediately.
        this.table = table;
        refresh();
    }
    
    /**
     * Closes the OVTableDefaultAvailableFieldList instance.
     * <p>
     * Sets the table and the column model to null.
     * </p>
     */
    public void close()
    { 
        // After close, any method that reads the column model throws a NullPointerException.
        table = null;
        columnModel = null;
    }
	
    /**
     * Gets the Component to place in the dialog box; none is provided.
     * @return null.
     * @see Component
     */
    public Component getComponent()
    {
        return null;
    }

    /**
     * Gets the table.
     * @return an OVTable instance used to keep track of the columns.
     * @see OVTable
     */
    public OVTable getTable()
    {
        return table;
    }

    /**
     * Gets the column model associated with the table instance.
     * @return column model associated with the table instance.
     * @see OVTableColumnModel
     */
    public OVTableColumnModel getColumnModel()
    {
        return columnModel;
    }
    
    /**
     * Gets the column at the specified index.
     * @param index the index used to specify a column.
     * @return column at the specified index, or null for -1.
     * @see Object
     */
    public Object get(int index)
    {
        // -1 stands for no selection; any other index goes straight to the column model.
        if (index == -1)
            return null;
        return getElementAt(index);
    }
    
    /**
     * Retrieves an array of all the Objects in the model.
     * @return an array of Object containing all the model objects.
     * @see Object
     */
    public Object[] getAll()
    {
        // Columns are returned in column-model order; with no columns, the array is empty.
        int last = columnModel.getColumnCount();
        
        Object[] objects = new Object[last];
        
        for(int index = 0; index < last; index++)
            objects[index] = columnModel.getColumn(index);
            
        return objects;
    }
    
    /**
     * Removes the column with the model index of the parameter column from the column model.
     * @param object the column to be removed.
     * @see Object
     */
    public void remove(Object object)
    {
        
        // Removal matches by model index, not identity, so any column object with the same model
        // index removes the stored column.
        int modelIndex = ((OVTableColumn)object).getModelIndex();

        OVTableColumn column = (OVTableColumn)columnModel.getColumnByModelIndex(modelIndex);

        columnModel.removeColumn(column);
        
        // The range -1..-1 tells list listeners the whole content changed, since positions shift
        // after a removal.
        fireContentsChanged(this, -1, -1);
    }
    
    /**
     * Adds the Object to specified into the table.
     * @param object value to be added.
     * @see Object
     */
    public void add(Object object)
    {
        // Only OVTableColumn objects are accepted.
        columnModel.addColumn((OVTableColumn)object);
        
        fireContentsChanged(this, -1, -1);
    }




    /**
     * Gets the default list cell renderer.
     * @return DefaultListCellRenderer ListCellRenderer instance.
     * @see javax.swing.DefaultListCellRenderer
     */
    public ListCellRenderer getRenderer()
    {
        return new DefaultListCellRenderer()
            {

                /**
                 * Returns the default list cell renderer.
                 * @param list the JList we're painting.
                 * @param value the value returned by list.getModel().getElementAt(index).
                 * @param index the cells index.
                 * @param isSelected true if the specified cell was selected.
                 * @param cellHasFocus true if the specified cell has the focus
                 * @return the DefaultListCellRenderer.
                 * @see javax.swing.JList
                 * @see javax.swing.DefaultListCellRenderer
                 * @see java.lang.Object
                 */
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
                {
                    // Follows DefaultListCellRenderer but routes the value through setValue, so
                    // the column's header text is shown.
                    setComponentOrientation(list.getComponentOrientation());

                    if(isSelected) 
                    {
                        setBackground(list.getSelectionBackground());
                        setForeground(list.getSelectionForeground());
                    }
                    else 
                    {
                        setBackground(list.getBackground());
                        setForeground(list.getForeground());
                    }
                    
                    setValue(value);
                    
                    setEnabled(list.isEnabled());
                    setFont(list.getFont());
                    setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
                    
                    return this;
                }

                /**
                 * Sets the header value of the column specified as the text of the label,
                 * or "(None)" when it is empty.
                 * @param value OVTableColumn instance.
                 * @see javax.swing.JLabel
                 */
                public void setValue(Object value)
                {
                    // A null value or a blank header, for example "  ", shows as "(None)".
                    Object object = null;
                    if(value != null)
                        object = ((OVTableColumn)value).getHeaderValue();
                    
                    if(object != null && object.toString().trim().length() != 0)
                        setText(object.toString());
                    else
                        setText("(None)");
                    // Cleared so a reused renderer keeps no earlier icon.
                    setIcon(null);
                }
                
            };
    } 
    
    /**
     * Obtains the length of the list.
     * @return the length of the list.
     */
    public int getSize()
    {
        return columnModel.getColumnCount();
    }
    
    /**
     * Gets the column at the specified index. 
     * @param index the index used to specify a column.
     * @return the column at the specified index.
     * @see java.lang.Object
     */
    public Object getElementAt(int index)
    {
        return columnModel.getColumn(index);
    }
    
    /**
     * Sets an Object entered as the element of the OVTableColumnModel.
     * @param object OVTableColumn instance.
     * @see Object
     * @see OVTableColumn
     */
    public void setSelectedItem(Object object)
    {  
        // Null clears the selection. Otherwise the stored column with the same model index becomes
        // selected, and its position is found by identifier, or -1 when no column matches.
        if (object == null) {
            selected = null;
            selectedIndex = -1;
        }
        else {
            int modelIndex = ((OVTableColumn) object).getModelIndex();
            
            selected = columnModel.getColumnByModelIndex(modelIndex);
    
            if(modelIndex != -1 && selected != null)
                selectedIndex = columnModel.getColumnIndex(((OVTableColumn) selected).getIdentifier());
            else
                selectedIndex = -1;
        }
    } 

    /**
     * Obtains and returns the selected item.
     * @return the selected item.
     * @see Object
     */
    public Object getSelectedItem()
    {
        return selected;
    }

    /**
     * Complementary to setSelectedItem; does nothing here.
     * @param object the item to use.
     * @see #setSelectedItem
     * @see Object
     */
    public void use(Object object)
    {
    }

    /**
     * Returns a clone of the object it is called on.
     * @see Object
     * @return new instance of OVTableDefaultAvailableFieldList.
     */
    public Object clone()
    {
        // Rebuilt from the table's model, so columns added or removed here and registered
        // listeners are not carried over.
        return new OVTableDefaultAvailableFieldList(table);
    }
    
    /**
     * Refresh the OVTableDefaultAvailableFieldList instance.
	 * <p>
	 * Creates a new column model, retrieves the data type factory of the table
	 * and sets it to this column model. 
	 * Adds one column for each column of the table model,
	 * thereby replacing any previous column model.
	 * Fires an action event announcing that the list was updated.
	 * </p>
     */
    public void refresh()
    {
        // Replaces the column model. Each column gets model index i and the model's column name as
        // both identifier and header.
        columnModel = new OVTableColumnModel();

        TableModel model = table.getModel();
        int columnCount = table.getModel().getColumnCount();
        OVTableDataTypeFactory dataTypeFactory = table.getDataTypeFactory();
        columnModel.setDataTypeFactory(dataTypeFactory);
        for(int index = 0; index < columnCount; index++)
        {
            OVTableColumn column = new OVTableColumn(new TableColumn(index));
            String columnName = model.getColumnName(index);

            column.setIdentifier(columnName);
            column.setHeaderValue(columnName);
            
            columnModel.addColumn(column);
        }
        
        // When called from the constructor, no listener is registered yet.
        fireAction();
    }

    /**
     * Notifies the action listeners that the list was updated.
     */
    public void fireAction()
    {
        // Check for listeners to see if we are interested
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i >= 0; i -= 2)
        {
            // The listener array holds class/listener pairs, so the loop steps by two from the end
            // and the most recently added listener is notified first.
            if (listeners[i] == ActionListener.class)
            {
                // Lazily create the event:
                if (actionEvent == null)
                    actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,"AvailableFieldListUpdated");
                ((ActionListener)listeners[i+1]).actionPerformed(actionEvent);
            }
        }
    }

    /**
     * Adds an action listener to the OVTableDefaultAvailableFieldList listener list.
     * @param listener ActionListener instance.
     */
    public void addActionListener(ActionListener listener)
    {
        listenerList.add(ActionListener.class, listener);
    }

    /**
     * Removes an action listener added with addActionListener(ActionListener).
     * @param listener the listener to remove.
     */
    public void removeActionListener(ActionListener listener)
    {
        listenerList.remove(ActionListener.class, listener);
    }




    /** The OVTable instance. */
    private OVTable table;
            
    /** The column model. */
    private OVTableColumnModel columnModel;
    
    /** Object instance. */
    private Object selected = null;
    
    /** Index of selected columns. */
    private int selectedIndex = -1;

    /**
     * EventListenerList instance. Field initializers run before the constructor body, so refresh,
     * called from the constructor, already finds the listener list.
     */
    private EventListenerList listenerList = new EventListenerList();
    
    /** ActionEvent instance. */
    private ActionEvent actionEvent;

} // end of class OVTableDefaultAvailableFieldList
