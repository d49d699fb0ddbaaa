package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IFieldable;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
* OVTableFieldable provides functionality to display any table column to the user
* in Attribute Chooser. This includes column labels, column indexes, column 
* widths, a hidden status and column order.
*/

public class OVTableFieldable implements IFieldable 
{
	/**
	 * Cleared and set to null when the table sends "close"; removePropertyChangeListener checks
	 * for null because of this.
	 */
	private ArrayList listeners = new ArrayList();

	/**
	 * Follows the owning table: "model" rebinds to the new table model, and "close" releases every
	 * reference held here.
	 */
	private class OVTableFieldablePropertyChangeListener 
			implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent e)
		{
			if ("model".equals(e.getPropertyName()))
				setModel((TableModel)e.getNewValue());

			if ("close".equals(e.getPropertyName()))
			{
				// Detach from the table first, then unhook the model listener while model is still
				// set. Every field is nulled afterwards, so no other method may be called after
				// close.
				OVTable table = (OVTable)(e.getSource());
				table.removePropertyChangeListener(this);
				if (model!=null)
					model.removeTableModelListener(tl);
				model = null;
				tl = null;
				fields = null;
				selection.clear();
				selection = null;
				listeners.clear();
				listeners = null;
				OVTableFieldable.this.table = null;
			}
		}
	}
		
	/**
	 * Hides the column with the given identifier.
	 * 
	 * @param   ident   identifier of field to hide
	 * @see     #isHidden
	 * @see     #showAll
	 */

	public void hide(Object ident) 
	{
		// The result is a position in selection, not a model index.
		int index = getIndexByIdent(ident);
		if (index == -1)
			return;

		// Removes the column from selection and from the table's column model in one step.
		table.getOVColumnModel().removeColumn(
						(TableColumn)selection.remove(index));
	}



	/**
	 * Applies changes (of visibility, order etc.) made in the table's appearance, such as a
	 * header drag: the table's columns, model column 0 aside, become the selection in their order.
	 * 
	 * @return  always true
	 */

	public boolean apply() 
	{
		selection.clear();
		for (Enumeration cols = table.getColumnModel().getColumns(); cols.hasMoreElements();)
		{
			TableColumn col = (TableColumn)cols.nextElement();
			if (col.getModelIndex() != 0)
				selection.add(col);
		}
		return true;
	}

	/**
 	* Allows components to query whether column is hidden or not
	*
	* @param ident Identifier of the field
	*/

	public boolean isHidden(Object ident) 
	{
		//See if selection view contains identifier
		if (getIndexByIdent(ident) == -1)
			return true;

		return false;
	}


	/**
	 * Makes all column visible in the table
	 * 
	 * @see     #hide
	 * @see     #isHidden
	 */

	public void showAll() 
	{
		//Reset selection - order and size will be default
		initSelection();
		setSelection(getSelection());
	}

	/**
	 * Move a column from one location to another
	 * 
	 * @param ident Identifier of the column.
	 * @param dHop Number of positions to move the column by.
	 */

	public void move(Object ident, int dHop) 
	{
		int firstIndex = getIndexByIdent(ident);
		if (firstIndex == -1)
			return;

		Object col = selection.get(firstIndex);
		
		// The insert position counts after the removal. For example, with [A, B, C] and dHop 2 on
		// A, removing A gives [B, C] and inserting at 2 gives [B, C, A]. firstIndex+dHop must stay
		// within 0..size-1 or Vector throws.
		selection.remove(firstIndex);
		selection.insertElementAt(col, firstIndex+dHop);
	}



	 /**
	 * Allows a component to specify field width
	 * 
	 * @param ident Identifier of field
	 * @param nWidth Width of field
	 */

	public void setWidth(Object ident, int nWidth) 
	{
		int index = getIndexByIdent(ident);
		if (index == -1)
			return;

		((TableColumn)selection.get(index)).setWidth(nWidth);
	}


	/**
	 * returns width of field
	 * 
	 * @param ident String field identifier
	 */

	public int getWidth(Object ident) 
	{
		int index = getIndexByIdent(ident);
		if (index == -1)
			return 0;

		return ((TableColumn)selection.get(index)).getWidth();
	}


	
	/**
	 * Returns number of fields in selection list
	 */

	public int getSelectionCount()
	{
		// An empty column model triggers a rebuild, so the count reflects the model's default
		// columns.
		if (table.getColumnModel().getColumnCount() == 0)
			initSelection();

		return selection.size();
	}

	/**
	 * Returns the model index of the selected column at the given position, as a string
	 */

	public String getIdentifier(int index)
	{
		// The identifier is the model index as a decimal string, which is the form getIndexByIdent
		// parses back.
		return Integer.toString(((TableColumn)selection.get(index)).getModelIndex());
	}

	public Object getLabel(Object ident) 
	{
		//See if selection view contains identifier
		int index = getIndexByIdent(ident);
		// An unselected column yields an empty label; a selected one may still yield a null header
		// value.
		if (index == -1)
			return "";
			
		return ((TableColumn)selection.get(index)).getHeaderValue();
	}

	public int getModelIndex(Object ident)
	{
		//See if selection view contains identifier
		int index = getIndexByIdent(ident);
		// Returns -1 when the column is not in the selection.
		if (index == -1)
			return -1;
			
		return ((TableColumn)selection.get(index)).getModelIndex();
	}

	/**
	 * Only header-row events, which mark a change of structure, rebuild the selection. Data
	 * changes leave it as it is.
	 */
	private class OVTableFieldableTableListener implements TableModelListener
	{
		public void tableChanged(TableModelEvent e)
		{
			//Rebuild selection table
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
				initSelection();
		}
	}


	private OVTable table;
	private Vector selection = new Vector();
	private Object [][] fields = null;
	private OVTableFieldableTableListener tl = new OVTableFieldableTableListener();
	private TableModel model = null;

	private void initSelection()
	{
		//Build default selection and group view for a model
		selection.clear();

		Object [][] allData = getFields();

		// getFields gives null for a model with no columns and an empty row for a model with one
		// column; both leave the selection empty.
		if (allData == null || allData[0] == null || allData[0].length <= 0)
			return;

		for (int i = 0; i < allData[0].length; i++)
		{
			// The default selection is every model column except column 0, in model order.
			selection.add(allData[0][i]);
		}
	}

	private int getIndexByIdent(Object ident)
	{
		// ident must be a String holding an integer, or this throws. Every selection entry must be
		// an OVTableColumn.
		int modelIndex = Integer.parseInt((String)ident);

		for (int i = 0; i < selection.size(); i++)
		{
			if (modelIndex == ((OVTableColumn)selection.get(i)).getModelIndex())
				return i;
		}
		
		return -1;
	}

	/**
	 * Constructs a new OVTableFieldable component.
	 * 
	 */

	public OVTableFieldable(OVTable table)
	{
		this.table = table;
		// The listener is registered before setModel, so a later "model" change is not missed.
		table.addPropertyChangeListener(new OVTableFieldablePropertyChangeListener());
		setModel(table.getModel());
	}

	private void setModel(TableModel model)
	{
		// Unhook the old model before hooking the new one so tl is never attached twice. A null
		// model is allowed.
		if (this.model != null)
			this.model.removeTableModelListener(tl);
		this.model = model;
		if (this.model != null)
			this.model.addTableModelListener(tl);

		//Rebuild selection table
		initSelection();
	}


	/**
	 * Provides a description of the fields currently visible. This 
	 * method builds the list as plain text.
	 */

	public String getColumnOrderText()
	{
		StringBuffer text = new StringBuffer(500);
		String sep = "";
		Object[] columns = getSelection();
		
		for (int i = 0; i < columns.length; i++)
		{
			TableColumn col = (TableColumn)columns[i];
			Object ident = col.getHeaderValue();

			// Model column 0 is never listed. When nothing else is selected the text is "No
			// Columns".
			if (col.getModelIndex() == 0)
				continue;

			text.append(sep);
			text.append(ident == null ? "" : ident.toString());
			sep = ", ";
		}

		String retVal = text.toString();
		if (retVal.length() == 0)
			return "No Columns";

		return retVal;
	}

	/**
	 * Groups are not supported; always returns null.
	 */

	public Object[] getGroups() 
	{
		return null;
	}


	/**
	 * Gets a two dimensional array with a single row holding a table column
	 * for every model column except the first one.
	 * 
	 */

	public Object [][] getFields() 
	{
		// Rebuilt on every call. Columns already in the column model are reused, keeping their
		// width and header; missing ones are created. For example, 4 model columns give one row of
		// 3 columns for model indexes 1, 2 and 3.
		int nFieldCount = table.getModel().getColumnCount();

		if (nFieldCount == 0)
			return null;

		fields = new Object[1][nFieldCount - 1];

		for (int i = 1; i < nFieldCount; i++)
		{
			TableColumn col = table.getOVColumnModel().getColumnByModelIndex(i);
		
			if (col == null)
				col = createColumnFromModelIndex(i);
			fields[0][i-1] = col;
		}
		
		return fields;
	}

	//Create a table column if one with a given model index does not exist in the column model
	private TableColumn createColumnFromModelIndex(int i)
	{
		// The column is wrapped in an OVTableColumn because getIndexByIdent casts selection
		// entries to that type. Its identifier is the decimal model index.
		TableColumn col = new TableColumn(i);

		OVTableColumn ovColumn = new OVTableColumn(col);
		ovColumn.setDataTypeFactory(table.getDataTypeFactory());
		
		String ident = Integer.toString(i);
		Object header = table.getModel().getColumnName(i);
		ovColumn.setHeaderValue(header);

		ovColumn.setIdentifier(ident);
		
		return ovColumn;
	}

	/**
	 * Gets a one dimensional array with all columns currently in the
	 * table.
	 */
	
	public Object[] getSelection() 
	{
		return selection.toArray();
	}


	/**
	 * Sets the columns to be visible in the table. This method introduces the new
	 * list of visible fields to the table. The selection list should be a one
	 * dimensional array of OVTableColumn objects.
	 */

	public void setSelection( Object[] newSel)
	{
		OVTableColumnModel columnModel = table.getOVColumnModel();
		final Enumeration cols = columnModel.getColumns();
		PropertyChangeEvent e;

		//This creates the old list for the property change event, before the columns change
		Vector oldColumns = new Vector();
		while (cols.hasMoreElements())
		{
			oldColumns.add( cols.nextElement() );
		}

		//Clear out the local selection model
		selection.clear();

		//Move any columns that already exist
		for (int i = 0; i < newSel.length; i++)
		{
			OVTableColumn newCol = (OVTableColumn)newSel[i];

			//Does the column model get a column with this model index?
			OVTableColumn oldCol = (OVTableColumn)columnModel.getColumnByModelIndex(newCol.getModelIndex());

			//If so, move the column to the correct index ( we add one because the Fields col is removed)
			if (oldCol != null)
				columnModel.moveColumn(columnModel.getColumnIndex(oldCol.getIdentifier()), (i+1));
			else
			{
				//If not, add the new column to the column model, at the same index
				columnModel.addColumn(newCol);
				columnModel.moveColumn(columnModel.getColumnCount() - 1, (i+1));
			}

			//Now we've confirmed the column has been added to the selection model and
			//column model in the correct order
			selection.add(newSel[i]);
		}
		
		//If the columnModel has more columns than are visible, we need to remove some
		if (columnModel.getColumnCount() > (newSel.length+1))
		{
			// Removes from the end so the positions still to be visited stay valid. For example, 3
			// selected columns and 6 in the model remove positions 5 and 4, keeping 0 to 3.
			for( int i=(columnModel.getColumnCount()-1); i>=(newSel.length+1); i--)
				columnModel.removeColumn(columnModel.getColumn(i));		
		}

		//Notify listeners of the changed fields

		// The new value is the caller's own array.
		e = new PropertyChangeEvent(this, "IFieldable.FieldChanged" ,oldColumns.toArray(),newSel);

		// Listeners are called synchronously, in the order they were added.
		for (int i=0; i<listeners.size(); i++)
			((PropertyChangeListener)listeners.get(i)).propertyChange(e);
	}

	/**
	 * Gets the title for the dialog box
	 * 
	 */

	public String getDialogTitle() 
	{
		return "Table - Attribute Chooser";
	}

	/**
	 * Adds a property change listener to this object.
	 * 
	 * @param prop Property listener.
	 */

	public void addPropertyChangeListener(PropertyChangeListener prop)
	{
		listeners.add(prop);
	}

	/**
	 * Removes a property change listener from this object.
	 * 
	 * @param prop The property listener to remove.
	 */

	public void removePropertyChangeListener(PropertyChangeListener prop) 
	{
		if (listeners != null)
			listeners.remove(prop);
	}

	/**
	  *	Turn on user editing of the customize field icon.  Not supported.
	  *
	  *	@exception RuntimeException always.
	  *
	  */
	 public void setCustomizeFieldEnabled(boolean value)
	 {
	  // Always throws; callers must check isCustomizeFieldEnabled first.
	  throw new RuntimeException(
	       "This method is not supported in this implementation.");
	 }

	/**
	  *	Does this field support Customizer fields.
	  *
	  *	@return always false
	  */
	 public boolean isCustomizeFieldEnabled()
	 {
  	  return false;
	 }

	/**
	  *	Get an action to customize the fields. 
	  * 
	  *	@return always null
	  */
	 public Action getCustomizeFieldAction()
	 {
     	  return null;
     	 }

/**
* Create the customize fields from these list of fields.
* Does nothing.
*/
public void fireCustomizeFieldAction( Object[] fields, Action action, ActionEvent ae) {}
}
