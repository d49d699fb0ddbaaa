/*
 * Checks column handling through the table's fieldable (hiding, moving, sizing and selecting
 * columns), the available-field list model, and saving and restoring column model properties.
 * Columns are identified by model index: the table holds a column at index 0 followed by the
 * caller's A, B and C at indices 1 to 3. shown() turns the visible columns into a string of model
 * indices in view order, for example "013" when B is hidden.
 */
package com.hp.ov.ui.table;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.junit.Test;

public class OVTableFieldsTest
{
	private DefaultTableModel model = new DefaultTableModel(new Object[] {"A", "B", "C"}, 2);
	private OVTable table = new OVTable(model);
	private TableColumnModel columns = table.getColumnModel();

	/**
	 * The indices are joined with no separator, which keeps strings like "021" readable only while
	 * every index has a single digit.
	 */
	private static String ids(Object[] cols)
	{
		String s = "";
		for (int i = 0; i < cols.length; i++)
			s += ((TableColumn)cols[i]).getModelIndex();
		return s;
	}

	private String shown()
	{
		return ids(Collections.list(columns.getColumns()).toArray());
	}

	@Test
	public void fieldableHidesMovesSizesAndSelectsColumns()
	{
		OVTableFieldable fields = table.getFieldable();
		final List events = new ArrayList();
		// The listener records each event's property name and old selection as an index string;
		// the sequence up to the assertion below must produce exactly one event.
		fields.addPropertyChangeListener(e -> events.add(e.getPropertyName() + " " + ids((Object[])e.getOldValue())));
		assertEquals("A, B, C", fields.getColumnOrderText());
		// Fields are addressed by their model index written as a string.
		fields.hide("2");
		assertTrue(fields.isHidden("2"));
		assertEquals("013", shown());
		// The hidden B column is captured here so it can be shown again later through a selection.
		Object b = fields.getFields()[0][1];
		// Moving "3" by -1 puts C ahead of A in the order text, but the view is unchanged until
		// the selection is set.
		fields.move("3", -1);
		assertEquals("C, A", fields.getColumnOrderText());
		fields.setWidth("1", 123);
		assertEquals(123, columns.getColumn(1).getWidth());
		// Setting the current selection again applies the pending move to the column model and
		// fires the only FieldChanged event, whose old value is "013".
		fields.setSelection(fields.getSelection());
		assertEquals("031", shown());
		assertEquals("[IFieldable.FieldChanged 013]", events.toString());
		// a hidden column shown again takes its place in the selection
		fields.setSelection(new Object[] {b, fields.getSelection()[1]});
		assertEquals("021", shown());
		assertEquals("B, A", fields.getColumnOrderText());
		fields.showAll();
		assertFalse(fields.isHidden("3"));
		assertEquals("A, B, C", fields.getColumnOrderText());
		assertEquals("0123", shown());
		// A's width of 123 survives hiding, showing and reordering.
		assertEquals(123, columns.getColumn(1).getWidth());
		// a header drag reaches the selection through apply
		table.moveColumn(3, 1);
		assertTrue(fields.apply());
		assertEquals("C, A, B", fields.getColumnOrderText());
		// new columns of the caller's model replace the old ones
		model.addColumn("D");
		fields.setWidth("1", 77);
		assertEquals(77, columns.getColumn(1).getWidth());
		assertEquals("A, B, C, D", fields.getColumnOrderText());
	}

	@Test
	public void availableFieldsListOneColumnPerModelColumn()
	{
		OVTableDefaultAvailableFieldList list = new OVTableDefaultAvailableFieldList(table);
		// The list holds one entry for each table model column, index 0 included, so three caller
		// columns give four entries.
		assertEquals(4, list.getSize());
		assertEquals(2, ((TableColumn)list.getElementAt(2)).getModelIndex());
		assertEquals("B", ((TableColumn)list.getElementAt(2)).getHeaderValue());
		OVTableColumn b = new OVTableColumn(new TableColumn(2));
		// A new column object with model index 2 removes the listed B, so columns are matched by
		// model index rather than by identity.
		list.remove(b);
		assertEquals(3, list.getSize());
		assertNull(list.getColumnModel().getColumnByModelIndex(2));
		list.add(b);
		assertSame(b, list.getElementAt(3));
		// Removing B and adding it back moved it to the end, so an equal column for C selects the
		// listed instance now at position 2.
		list.setSelectedItem(new OVTableColumn(new TableColumn(3)));
		assertSame(list.getElementAt(2), list.getSelectedItem());
		list.setSelectedItem(null);
		assertNull(list.getSelectedItem());
		final List heard = new ArrayList();
		list.addActionListener(e -> heard.add(e.getActionCommand()));
		list.remove(b);
		// refresh rebuilds the list in model order and tells listeners with the
		// "AvailableFieldListUpdated" command.
		list.refresh();
		assertEquals("[AvailableFieldListUpdated]", heard.toString());
		assertEquals("B", ((TableColumn)list.getElementAt(2)).getHeaderValue());
		OVTableDefaultAvailableFieldList other = new OVTableDefaultAvailableFieldList(table);
		other.addActionListener(e -> heard.add(e.getSource() == other));
		// Each list's event has that list as its source, and only its own listeners hear it.
		other.refresh();
		assertEquals("[AvailableFieldListUpdated, true]", heard.toString());
	}

	@Test
	public void columnModelPropertiesRoundTripAndColumnZeroStays()
	{
		OVTableColumnModel cm = table.getOVColumnModel();
		cm.moveColumn(2, 1);
		cm.getColumn(1).setWidth(77);
		// The property map carries order, widths and header values; the other table's model has
		// only default column names, so "C" at column 3 comes from the map.
		Map props = cm.getProperties();
		OVTableColumnModel other = new OVTable(new DefaultTableModel(0, 3)).getOVColumnModel();
		other.setProperties(props);
		columns = other;
		assertEquals("0213", shown());
		assertEquals(77, other.getColumn(1).getWidth());
		assertEquals("B, A, C", other.getColumnOrderText());
		assertEquals("C", other.getColumn(3).getHeaderValue());
		// a restored column equals the original, also as a key in a set
		assertEquals(1, new HashSet(Arrays.asList(cm.getColumn(1), other.getColumn(1))).size());
		// Moves that would take column 0 from the front, or put another column before it, are
		// expected to leave the order unchanged.
		other.moveColumn(0, 2);
		other.moveColumn(3, 0);
		assertEquals("0213", shown());
		// Properties of an empty column model remove every column.
		other.setProperties(new OVTableColumnModel().getProperties());
		assertEquals("No Columns", other.getColumnOrderText());
	}
}
