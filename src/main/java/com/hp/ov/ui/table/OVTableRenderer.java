package com.hp.ov.ui.table;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The cell renderer of an OVTableColumn that has none of its own. It renders each cell with the
 * renderer that the table's data type factory gives for the column's identifier, else with the
 * renderer it was given, else with an OVTableDefaultRenderer.
 */
public class OVTableRenderer implements TableCellRenderer, OVTableRendererMenu
{
	private TableCellRenderer renderer;
	private TableCellRenderer defaultRenderer = null;
	/** The renderer that rendered the last cell. */
	private TableCellRenderer current = null;

	/**
	 * @param renderer the renderer to use where the factory gives none, or null
	 */
	public OVTableRenderer(TableCellRenderer renderer)
	{
		this.renderer = renderer;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		current = null;
		if (table instanceof OVTable && ((OVTable)table).getDataTypeFactory() != null)
		{
			Object identifier = table.getColumnModel().getColumn(column).getIdentifier();
			current = (TableCellRenderer)((OVTable)table).getDataTypeFactory().getDataTypeRenderer(identifier);
		}
		if (current == null)
			current = renderer;
		if (current == null)
		{
			if (defaultRenderer == null)
				defaultRenderer = new OVTableDefaultRenderer();
			current = defaultRenderer;
		}
		return current.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

	/**
	 * Gets the actions of the renderer that rendered the last cell.
	 */
	public Action[] getActions()
	{
		if (current instanceof OVTableRendererMenu)
			return ((OVTableRendererMenu)current).getActions();
		return new Action[0];
	}
}
