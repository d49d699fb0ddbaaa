package com.hp.ov.ui.table;

import com.hp.ov.ui.util.Filter;
import com.hp.ov.ui.util.GroupInfo;
import com.hp.ov.ui.util.IRule;
import com.hp.ov.ui.util.SortInfo;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Wraps a table model and adds a column 0 that holds per-row control data; every wrapped column
 * shifts right by one, so view column 3 is wrapped column 2.
 */
public class OVTableControlModel extends OVTableNonBlockingModel 
{
	
	/** Per-row control data, created lazily; shown in the extra column 0. */
	private OVTableControlData[] controlData;
	
    /** weak reference to the external synchronization object. */
    private WeakReference synchObject = null;

	/**
	 * Creates a new OVTableControlModel.
	 * @param model the TableModel underlying this OVTableControlModel.
	 * @param synchObject the external synchronization object.
	 */
	public OVTableControlModel(TableModel model, Object synchObject) {
		super(model);
		// Sized to the row count at construction. Later size changes are applied only through
		// tableChanged.
		this.controlData = new OVTableControlData[model.getRowCount()];
		setSynchObject(synchObject);
	}
	
    /**
     * Sets the object to use in <code>synchronized</code> statements
     * to protect access to the underlying data.
     * The object is stored via a weak reference.
     *
     * @param object the synchronization object.
     */
    public void setSynchObject(Object object)
    {
        // Held weakly so this model does not keep the lock object alive. Once it is collected,
        // getSynchObject falls back to this model.
        synchObject = new WeakReference(object);
    } 

    /**
     * Gets the object to use in <code>synchronized</code> statements
     * to protect access to the underlying data.
     *
     * @return the synchronization object.
     */
    public Object getSynchObject()
    {
        // Never returns null, so the synchronized block in tableChanged always has a lock. It
        // returns this model when no reference is set or the referent has been collected.
        Object synchObject = this.synchObject == null ? this : this.synchObject.get();
        return synchObject == null ? this : synchObject;
    } 

    
	/**
	 * Returns the number of rows in this OVTableModel.
	 * @return the number of rows.
	 */
	public int getRowCount() {
		return model.getRowCount(); 
	}
	
	/**
	 * Returns the number of columns in this OVTableModel.
	 * @return the number of columns.
	 */
	public int getColumnCount() {
		// One extra column for the control data.
		return model.getColumnCount() + 1;
	}
	
	/**
	 * Gets the name of a column in this OVTableModel.
	 * @param columnIndex the column represented by this OVTableModel.
	 * @return the name of the column specified.
	 */
	public String getColumnName(int columnIndex) {
		if(columnIndex == 0) {
			return "OVTable.GroupColumn";
		}
		else {
			return model.getColumnName(columnIndex - 1);
		}
	}
	
	/**
	 * Gets the Class of the specified column that represents the data type.
	 * @param columnIndex the column represented by the OVTableModel.
	 * @return the representative data type of the column specified.
	 */
	public Class getColumnClass(int columnIndex) {
		if(columnIndex == 0) {
			return Object.class;
		}
		else {
			return model.getColumnClass(columnIndex - 1);
		}
	}
	
	/**
	 * Defines whether the cell specified by the coordinates entered is editable.
	 * @param rowIndex the row index of the cell.
	 * @param columnIndex the column index of the cell. 
	 * @return boolean False if the current cell state is non-editable, true if otherwise.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if(columnIndex == 0) {
			return false;
		}
		else {
			return model.isCellEditable(rowIndex, columnIndex - 1);
		}
	}
	
	/**
	 * Gets the Object in the cell specified by the row and column coordinates entered.
	 * @param rowIndex the row of the cell to render.
	 * @param columnIndex the column of the cell to render.
	 * @return the Object in the cell specified.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(columnIndex == 0) {
			// Rows beyond the array, such as rows the wrapped model reports before an event
			// resizes the array, read as null rather than throwing.
			if(rowIndex >= controlData.length) {
				return null;
			}
			// Control data is created lazily on first read, so rows that are never shown cost
			// nothing.
			if(controlData[rowIndex] == null) {
				controlData[rowIndex] = new OVTableControlData();
			}
			return controlData[rowIndex];
		}
		else {
			return model.getValueAt(rowIndex, columnIndex - 1);
		}
	}
	
	/**
	 * Sets the object value for the cell specified by the row and column coordinates entered.
	 * @param aValue the new value to be set.
	 * @param rowIndex the row index to set the new value.
	 * @param columnIndex the column index to set the new value.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if(columnIndex == 0) {
			// Column 0 cannot be written; such writes are ignored.
			return;
		}
		else {
			model.setValueAt(aValue, rowIndex, columnIndex - 1);
		}
	}
	
	/**
	 * This method receives notification when a change within the table (specified by the parameter
	 * TableModelEvent) has occurred.
	 * @param e the event describing the change that has occurred.
	 */
	public void tableChanged(TableModelEvent e) {
		
        // Resizing the array and re-firing happen under the shared lock, so the array stays in
        // step with the row count read from the wrapped model.
        synchronized (getSynchObject())
        {
		
            int column = e.getColumn();

    		// Listeners see the extra column, so a single column index is shifted by one;
    		// ALL_COLUMNS (-1) is passed through unchanged.
    		if(column != TableModelEvent.ALL_COLUMNS) {
    			column = column + 1;
    		}

            // handle removal
            if (e.getType() == TableModelEvent.DELETE)
            {
                // Example: old length 10, rows 3..4 deleted, new length 8. Slots 0..2 are copied,
                // then old 5..9 go to 3..7, a count of 8 - 3 = 5.
                OVTableControlData[] controlData = new OVTableControlData[model.getRowCount()];
                if(controlData.length < this.controlData.length) {
                    int firstRow = e.getFirstRow();
                    int lastRow = e.getLastRow();

                    if(firstRow > 0) {
                        System.arraycopy(this.controlData, 0, controlData, 0, firstRow);
                    }
                    if(lastRow + 1 < this.controlData.length) {
                        System.arraycopy(this.controlData, lastRow + 1, controlData, firstRow, controlData.length - firstRow);
                    }

                    this.controlData = controlData;
                }
            } // delete

            // handle insertion
            if (e.getType() == TableModelEvent.INSERT)
            {
                // Example: old length 8, rows 3..4 inserted, new length 10. Slots 0..2 are copied,
                // then old 3..7 go to 5..9, a count of 8 - 3 = 5.
                OVTableControlData[] controlData = new OVTableControlData[model.getRowCount()];
                if(controlData.length > this.controlData.length) {
                    int firstRow = e.getFirstRow();
                    int lastRow = e.getLastRow();

                    if(firstRow > 0) {
                        System.arraycopy(this.controlData, 0, controlData, 0, firstRow);
                    }
                    if(lastRow + 1 < controlData.length) {
                        System.arraycopy(this.controlData, firstRow, controlData, lastRow + 1, this.controlData.length - firstRow);
                    }
                    // Inserted rows start with no control data and are filled lazily by
                    // getValueAt.
                    for(int i = firstRow; i <= lastRow; i++) {
                        controlData[i] = null;
                    }

                    this.controlData = controlData;
                }
            } // insert

            if (e.getType() == TableModelEvent.UPDATE)
            {				
                // A last row of Integer.MAX_VALUE or a first row of HEADER_ROW means the whole
                // table changed. All control data is dropped and the array is resized to the
                // current row count.
                if (e.getLastRow() == Integer.MAX_VALUE || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
					//	repaint all
					this.controlData = new OVTableControlData[model.getRowCount()];
				}
				else {
					// The event's row range must lie within the array.
					for(int i = e.getFirstRow() ; i <= e.getLastRow() ; i++) {
						this.controlData[i] = null;
					}
				}
            }

            // The row range and type are forwarded unchanged; only the column is shifted.
            fireTableChanged(new TableModelEvent((TableModel)e.getSource(), e.getFirstRow(), e.getLastRow(), column, e.getType()));
            
        } // synchronized
        
	}
	
	/**
	 * Sets the sort order for this OVTableControlModel given the SortInfo entered.
	 * The model indices are shifted down by one around the call to the underlying model
	 * to account for the extra column 0.
	 * @param list the SortInfo used to set the sort order.
	 * @return boolean Whether the sort order was successfully applied.
	 */
	public boolean setSortOrder(List list) {
		
        // Indices in the list count the control column. They are lowered by one for the wrapped
        // model and raised again afterwards; for example, modelIndex 3 is passed as 2 and restored
        // to 3.
        Iterator iterator = list.iterator();

		while(iterator.hasNext()) {
            Object temp = iterator.next();
            if(temp instanceof GroupInfo) {
    		    GroupInfo groupInfo = (GroupInfo)temp;  
                groupInfo.setModelIndex(groupInfo.getModelIndex() - 1);
            }            
            if(temp instanceof SortInfo) {
    		    SortInfo sortInfo = (SortInfo)temp;  
                sortInfo.setModelIndex(sortInfo.getModelIndex() - 1);
            }            
        }
        
		boolean applied = false;
		// Only an OVTableModelAdapter can sort. Otherwise this returns false, with the indices
		// still restored.
		if(model instanceof OVTableModelAdapter) {
			applied = ((OVTableModelAdapter)model).setSortOrder(list);
		}
		
        iterator = list.iterator();
		while(iterator.hasNext()) {
            Object temp = iterator.next();
            if(temp instanceof GroupInfo) {
    		    GroupInfo groupInfo = (GroupInfo)temp;
                groupInfo.setModelIndex(groupInfo.getModelIndex() + 1);
            }
            if(temp instanceof SortInfo) {
    		    SortInfo sortInfo = (SortInfo)temp;
                sortInfo.setModelIndex(sortInfo.getModelIndex() + 1);
            }
		}
		
		return applied;
	}
	
    /**
     * A null or non-Filter argument is forwarded unchanged. For a Filter, each reference index is
     * lowered by one around the call, the same way setSortOrder does.
     */
    public boolean setFilter(Object filter)
	{
 		if(model instanceof OVTableModelAdapter) 
        {
            if (filter== null || !(filter instanceof Filter))
            {
                return ((OVTableModelAdapter)model).setFilter(filter);
            }
            
            Iterator iter = ((Filter) filter).getReferences().iterator();

            while (iter.hasNext())
            {
                // Every reference must be an OVTableFilterReference, or a ClassCastException is
                // thrown.
                OVTableFilterReference ref = (OVTableFilterReference) iter.next();
                ref.setModelIndex(ref.getModelIndex()-1);
            }
            boolean applied = ((OVTableModelAdapter)model).setFilter(filter);
            
            iter = ((Filter) filter).getReferences().iterator();
            while (iter.hasNext())
            {
                OVTableFilterReference ref = (OVTableFilterReference) iter.next();
                ref.setModelIndex(ref.getModelIndex()+1);
            }
            
            return applied;
        }
		return false;
	}

    /**
     * Null and non-IRule arrays are forwarded. A non-empty IRule[] returns false without reaching
     * the wrapped model; only an empty one is forwarded.
     */
    public boolean setRules(Object[] rules)
	{   
 		if(model instanceof OVTableModelAdapter)
        {
            if (rules == null || !(rules instanceof IRule[]))
                return ((OVTableModelAdapter)model).setRules(rules);
                
            if (0 < rules.length)
                return false;
           
            return ((OVTableModelAdapter)model).setRules(rules);
        }    
		return false;
	}

}
