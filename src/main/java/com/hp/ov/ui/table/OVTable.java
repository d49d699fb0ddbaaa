package com.hp.ov.ui.table;

import com.hp.ov.ui.swing.dialog.AbstractDialog;
import com.hp.ov.ui.swing.dialog.SummaryDialog;
import com.hp.ov.ui.util.SortInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table over a caller's TableModel. The caller's model is shown through the chain
 * OVTableControlModel (adds the control column 0), OVTableFilterModel, OVTableSortModel and
 * OVTableGroupModel. A header click sorts by a column, a shift-click adds a sort column, the
 * header menu sorts, groups, hides and opens the properties, and the group menu of a group row
 * expands and collapses groups.
 * <p>
 * The IDs of objects are the row numbers of the caller's model.
 */
public class OVTable extends JTable
{
	private OVTableDataTypeFactory dataTypeFactory;
	private ITableResolver resolver = new OVTableResolver();
	private OVTableProperties properties;
	private OVTableGroupable groupable;
	private OVTableFieldable fieldable;
	private OVTableHeaderMenu headerMenu;
	private SummaryDialog summaryDialog = null;
	/** The SortInfo entries of the sort order. */
	private List sortOrder = new ArrayList();

	/**
	 * Creates a table over the caller's model.
	 */
	public OVTable(TableModel model)
	{
		super();
		dataTypeFactory = new OVTableDefaultDataTypeFactory();
		getOVColumnModel().setDataTypeFactory(dataTypeFactory);

		OVTableFilterModel filterModel = new OVTableFilterModel(new OVTableControlModel(model, this));
		filterModel.setResolver(getResolver());
		OVTableGroupModel groupModel = new OVTableGroupModel(new OVTableSortModel(filterModel), this);
		setModel(groupModel);
		getOVColumnModel().addOVTableModelAdapter(groupModel);

		properties = new OVTableProperties(this);
		properties.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				applyProperties();
			}
		});
		applyProperties();

		groupable = new OVTableGroupable(this);
		groupable.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				applySortOrder();
			}
		});
		fieldable = new OVTableFieldable(this);
		headerMenu = new OVTableDefaultHeaderMenu(this);
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				showGroupMenu(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showGroupMenu(e);
			}
		});
	}

	protected TableColumnModel createDefaultColumnModel()
	{
		return new OVTableColumnModel();
	}

	/**
	 * Makes the columns with createColumnFromModelIndex, and hands them to the fieldable, which
	 * hears of a change of the model's columns before they are made.
	 */
	public void createDefaultColumnsFromModel()
	{
		TableColumnModel columns = getColumnModel();
		while (columns.getColumnCount() > 0)
			columns.removeColumn(columns.getColumn(0));
		for (int i = 0; i < getModel().getColumnCount(); i++)
			addColumn(createColumnFromModelIndex(i));
		if (fieldable != null)
			fieldable.apply();
	}

	/**
	 * Creates the column for a model column: its header and identifier are the column name,
	 * except that column 0 is identified as "OVTable.GroupHeader".
	 */
	public OVTableColumn createColumnFromModelIndex(int modelIndex)
	{
		OVTableColumn column = new OVTableColumn(new TableColumn(modelIndex));
		String name = getModel().getColumnName(modelIndex);
		column.setHeaderValue(name);
		column.setIdentifier(modelIndex == 0 ? "OVTable.GroupHeader" : name);
		column.setDataTypeFactory(dataTypeFactory);
		return column;
	}

	public OVTableColumnModel getOVColumnModel()
	{
		return (OVTableColumnModel)getColumnModel();
	}

	public OVTableDataTypeFactory getDataTypeFactory()
	{
		return dataTypeFactory;
	}

	/**
	 * Gets the resolver that the filter models read values through.
	 */
	public ITableResolver getResolver()
	{
		return resolver;
	}

	/**
	 * Gets the model of the given class in the model chain, or null.
	 */
	public TableModel getModel(Class type)
	{
		TableModel model = getModel();
		while (model != null && !type.isInstance(model))
			model = model instanceof OVTableBlockingModel ? ((OVTableBlockingModel)model).getModel() : null;
		return model;
	}

	public TableModel getSortModel()
	{
		return getModel(OVTableSortModel.class);
	}

	private OVTableModelAdapter getModelAdapter()
	{
		return (OVTableModelAdapter)getModel();
	}

	/**
	 * Gets the display properties, whose changes the table applies.
	 */
	public OVTableProperties getPropModifyer()
	{
		return properties;
	}

	private void applyProperties()
	{
		setFont(properties.getRowFont());
		setRowHeight(getFontMetrics(properties.getRowFont()).getHeight() + 4);
		getTableHeader().setFont(properties.getHeaderFont());
		getTableHeader().setForeground(properties.getHeaderForeground());
		getTableHeader().setBackground(properties.getHeaderBackground());
		setShowHorizontalLines(properties.getShowHorizontalLines());
		setShowVerticalLines(properties.getShowVerticalLines());
		setAutoResizeMode(properties.getAutoResizeMode());
		repaint();
	}

	/**
	 * Gets the background of a cell: the alternate background on odd rows when alternate
	 * colouring is on.
	 */
	public Color getBackground(int row, int column)
	{
		if (properties.getAltColoring() && row % 2 == 1)
			return properties.getAltBackground();
		return properties.getBackground();
	}

	public Color getForeground(int row, int column)
	{
		return properties.getForeground();
	}

	public Font getFont(int row, int column)
	{
		return properties.getRowFont();
	}

	/**
	 * Gets the column's editor, else the data type factory's editor for the column, made ready
	 * for the cell: the default editor picks its delegate for the cell's value there, which its
	 * other methods, isCellEditable among them, need first.
	 */
	public TableCellEditor getCellEditor(int row, int column)
	{
		TableColumn tableColumn = getColumnModel().getColumn(column);
		if (tableColumn.getCellEditor() != null)
			return tableColumn.getCellEditor();
		TableCellEditor editor = (TableCellEditor)dataTypeFactory.getDataTypeEditor(tableColumn.getIdentifier());
		editor.getTableCellEditorComponent(this, getValueAt(row, column), isCellSelected(row, column), row, column);
		return editor;
	}

	public OVTableFieldable getFieldable()
	{
		return fieldable;
	}

	/**
	 * Sorts by the given model column: replace makes it the only sort column, else it is added.
	 * A column already in the sort order turns its direction.
	 */
	public void modifySortOrder(int modelIndex, boolean replace)
	{
		SortInfo info = null;
		for (int i = 0; i < sortOrder.size(); i++)
		{
			if (((SortInfo)sortOrder.get(i)).getModelIndex() == modelIndex)
				info = (SortInfo)sortOrder.get(i);
		}
		if (info != null)
			info.setAscending(!info.isAscending());
		else
		{
			info = new SortInfo(modelIndex, true);
			sortOrder.add(info);
		}
		if (replace)
		{
			sortOrder.clear();
			sortOrder.add(info);
		}
		applySortOrder();
	}

	/**
	 * Hands the group order followed by the sort order to the model.
	 */
	private void applySortOrder()
	{
		List order = new ArrayList(groupable.getGroupOrder());
		order.addAll(sortOrder);
		getModelAdapter().setSortOrder(order);
	}

	/**
	 * Removes the given model column from the group order.
	 */
	public void ungroup(int modelIndex)
	{
		List order = new ArrayList(groupable.getGroupOrder());
		order.remove(groupable.getInfoByModelIndex(modelIndex));
		groupable.setGroupOrder(order);
	}

	/**
	 * Gets the header menu actions for a view column: Sort, Group by and Hide, none for model
	 * column 0.
	 */
	public Action[] getColumnActions(int column)
	{
		final int modelIndex = convertColumnIndexToModel(column);
		if (modelIndex <= 0)
			return new Action[0];
		return new Action[] {
			new AbstractAction("Sort")
			{
				public void actionPerformed(ActionEvent e)
				{
					modifySortOrder(modelIndex, true);
				}
			},
			new AbstractAction("Group by")
			{
				public void actionPerformed(ActionEvent e)
				{
					if (groupable.getInfoByModelIndex(modelIndex) == null)
					{
						groupable.addByModelIndex(modelIndex);
						groupable.setGroupOrder(groupable.getGroupOrder());
					}
				}
			},
			new AbstractAction("Hide")
			{
				public void actionPerformed(ActionEvent e)
				{
					fieldable.hide(Integer.toString(modelIndex));
				}
			} };
	}

	/**
	 * Gets the dialog that the header menu's "Properties" opens.
	 */
	public SummaryDialog getSummaryDialog()
	{
		if (summaryDialog == null)
			summaryDialog = new SummaryDialog(AbstractDialog.getFrameOrDialog(this), fieldable, groupable,
					new OVTableOtherDialog(this, properties));
		return summaryDialog;
	}

	private void showGroupMenu(MouseEvent e)
	{
		int row = rowAtPoint(e.getPoint());
		if (e.isPopupTrigger() && row != -1 && getModel().getValueAt(row, 0) instanceof OVTableGroupModel.GroupData)
			new OVTableGroupMenu(this, (OVTableGroupModel.GroupData)getModel().getValueAt(row, 0), row).show(this, e.getX(), e.getY());
	}

	/**
	 * Shows only the rows that pass the filter, a Filter of Conditions on OVTableFilterReferences,
	 * or all rows for null.
	 */
	public void setFilter(Object filter)
	{
		getOVColumnModel().fireSetFilter((List)filter);
	}

	/**
	 * Gets the IDs of the objects in the selected rows.
	 */
	public Vector getSelectedObjectIDs()
	{
		Vector rows = new Vector();
		int[] selected = getSelectedRows();
		for (int i = 0; i < selected.length; i++)
			rows.add(Integer.valueOf(selected[i]));
		return getModelAdapter().convertToIDs(rows);
	}

	/**
	 * Selects the shown rows of the objects with the given IDs, and only those.
	 */
	public void selectObjects(Vector ids)
	{
		clearSelection();
		Vector rows = getModelAdapter().convertFromIDs(ids);
		for (int i = 0; i < rows.size(); i++)
		{
			int row = ((Integer)rows.get(i)).intValue();
			addRowSelectionInterval(row, row);
		}
	}

	/**
	 * Selects the rows of the objects with the given IDs; none clears the selection.
	 */
	public void highlight(Object[] ids)
	{
		selectObjects(new Vector(Arrays.asList(ids)));
	}

	/**
	 * Scrolls the row of the object with the given ID into view.
	 */
	public void showObject(Object id)
	{
		Vector rows = getModelAdapter().convertFromIDs(new Vector(Arrays.asList(new Object[] { id })));
		if (!rows.isEmpty())
			scrollRectToVisible(getCellRect(((Integer)rows.get(0)).intValue(), 0, true));
	}

	/**
	 * Expands the groups that hold the object with the given ID.
	 */
	public void expandToObject(Object id)
	{
		getModelAdapter().expandToObject(id);
	}

	/**
	 * Tells the table's parts that it closes and detaches the header menu.
	 */
	public void close()
	{
		firePropertyChange("close", false, true);
		headerMenu.close();
	}
}
