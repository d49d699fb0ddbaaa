/*
 * Checks the model layers below the table: control data that is serialized, per-row control data
 * in OVTableControlModel, the cache model and the blocking model. readBack writes an
 * OVTableControlData holding the given properties through Java serialization in memory and reads
 * it back, so the tests see the properties as deserialization rebuilds them. CountingModel counts
 * calls to getValueAt and getColumnName, so the cache tests can tell reads served from the cache
 * apart from reads of the model beneath.
 */
package com.hp.ov.ui.table;

import static org.junit.Assert.*;

import com.hp.ov.ui.util.Filter;
import com.hp.ov.ui.util.IRule;
import com.hp.ov.ui.util.SortInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class OVTableModelsTest
{
	private static Map readBack(Map properties) throws Exception
	{
		OVTableControlData data = new OVTableControlData();
		data.getProperties().putAll(properties);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(data);
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		return ((OVTableControlData)in.readObject()).getProperties();
	}

	@Test
	public void controlDataReadBackHasOldKeysConverted() throws Exception
	{
		Map map = new HashMap();
		// An old column key for "width" and column 3 is expected to come back as the plain string
		// key "width3".
		map.put(OVTableControlData.createOldColumnKey("width", 3), Integer.valueOf(40));
		assertEquals(Map.of("width3", 40), readBack(map));
	}

	@Test
	public void convertedRowKeyAndConvertedEntryWinsOverSameStringKey() throws Exception
	{
		Map map = new HashMap();
		// An old row key comes back as "height-1"; when a converted key meets the same plain
		// string key, the converted entry's value is kept.
		map.put(OVTableControlData.createOldRowKey("height"), "old row");
		map.put(OVTableControlData.createOldColumnKey("width", 3), "converted");
		map.put("width3", "string");
		assertEquals(Map.of("height-1", "old row", "width3", "converted"), readBack(map));
	}

	@Test
	public void controlDataStaysWithItsRow()
	{
		DefaultTableModel m = new DefaultTableModel(new Object[][] {{"a"}, {"b"}, {"c"}}, new Object[] {"N"});
		OVTableControlModel control = new OVTableControlModel(m, this);
		// Control values are objects tied to rows: they follow their rows across inserts and
		// removals, and an inserted row gets a new one.
		Object a = control.getValueAt(0, 0), b = control.getValueAt(1, 0), c = control.getValueAt(2, 0);
		m.insertRow(1, new Object[] {"x"});
		assertSame(a, control.getValueAt(0, 0));
		assertNotSame(a, control.getValueAt(1, 0));
		assertNotSame(b, control.getValueAt(1, 0));
		assertSame(b, control.getValueAt(2, 0));
		assertSame(c, control.getValueAt(3, 0));
		m.removeRow(0);
		assertSame(b, control.getValueAt(1, 0));
		assertSame(c, control.getValueAt(2, 0));
		// Changing a cell of a row gives that row new control data, while other rows keep theirs.
		m.setValueAt("y", 1, 0);
		assertNotSame(b, control.getValueAt(1, 0));
		assertSame(c, control.getValueAt(2, 0));
	}

	@Test
	public void controlDataFollowsRangeInsertDeleteAndWholeTableChange()
	{
		DefaultTableModel m = new DefaultTableModel(new Object[][] {{"0"}, {"1"}, {"2"}, {"3"}, {"4"}}, new Object[] {"N"});
		OVTableControlModel control = new OVTableControlModel(m, this);
		Object[] old = new Object[5];
		for (int i = 0; i < 5; i++)
			old[i] = control.getValueAt(i, 0);
		// The data vector is edited directly and then one event is fired for a two-row range, so
		// the control model has to handle ranges and not just single rows.
		Vector rows = m.getDataVector();
		rows.remove(1);
		rows.remove(1);
		// Deleting rows 1 and 2 leaves the old control data of rows 0, 3 and 4, in that order.
		m.fireTableRowsDeleted(1, 2);
		assertEquals(Arrays.asList(old[0], old[3], old[4]),
			Arrays.asList(control.getValueAt(0, 0), control.getValueAt(1, 0), control.getValueAt(2, 0)));
		rows.add(1, new Vector(List.of("x")));
		rows.add(1, new Vector(List.of("y")));
		// Inserting two rows at 1 shifts the old rows 3 and 4 back to indices 3 and 4 with the
		// same control objects.
		m.fireTableRowsInserted(1, 2);
		assertSame(old[0], control.getValueAt(0, 0));
		assertSame(old[3], control.getValueAt(3, 0));
		assertSame(old[4], control.getValueAt(4, 0));
		// A whole-table change discards all control data, so every row gets a new object.
		m.fireTableDataChanged();
		assertNotSame(old[0], control.getValueAt(0, 0));
		assertNotSame(old[4], control.getValueAt(4, 0));
	}

	static class CountingModel extends DefaultTableModel
	{
		int values, names;

		CountingModel(Object[][] data)
		{
			super(data, new Object[] {"A", "B"});
		}

		public Object getValueAt(int row, int column)
		{
			values++;
			return super.getValueAt(row, column);
		}

		public String getColumnName(int column)
		{
			names++;
			return super.getColumnName(column);
		}
	}

	@Test
	public void cacheServesUntilChangeEvent()
	{
		CountingModel m = new CountingModel(new Object[][] {{"a", "b"}});
		OVTableCacheModel cache = new OVTableCacheModel(m);
		// Call counts are measured from after the cache is built.
		int values = m.values, names = m.names;
		assertEquals("b", cache.getValueAt(0, 1));
		assertEquals("b", cache.getValueAt(0, 1));
		assertEquals("B", cache.getColumnName(1));
		assertEquals("B", cache.getColumnName(1));
		// Two reads of the same cell and of the same column name each reach the model only once.
		assertEquals(values + 1, m.values);
		assertEquals(names + 1, m.names);
		// A data-changed event empties the cache, so the next read goes to the model again.
		m.fireTableDataChanged();
		assertEquals("b", cache.getValueAt(0, 1));
		assertEquals(values + 2, m.values);
		// Adding a column changes the structure; the cache reports the new count and name.
		m.addColumn("C");
		assertEquals(3, cache.getColumnCount());
		assertEquals("C", cache.getColumnName(2));
	}

	@Test
	public void cacheRereadsNullCellsAndWritesThrough()
	{
		CountingModel m = new CountingModel(new Object[][] {{null, "b"}});
		OVTableCacheModel cache = new OVTableCacheModel(m);
		cache.getValueAt(0, 0);
		int values = m.values;
		// A null cell is read from the model every time instead of being served from the cache.
		assertNull(cache.getValueAt(0, 0));
		assertEquals(values + 1, m.values);
		// setValueAt writes through to the model, and the next cached read returns the new value.
		cache.setValueAt("n", 0, 0);
		assertEquals("n", m.getValueAt(0, 0));
		assertEquals("n", cache.getValueAt(0, 0));
	}

	@Test
	public void blockingModelPassesDataAndEventsButNotSortFilterRules()
	{
		DefaultTableModel m = new DefaultTableModel(new Object[][] {{"b"}, {"a"}}, new Object[] {"N"});
		OVTableSortModel sort = new OVTableSortModel(m);
		OVTableBlockingModel blocking = new OVTableBlockingModel(sort);
		List events = new ArrayList();
		TableModelListener listener = e -> events.add(e);
		blocking.addTableModelListener(listener);
		// Sort, filter and rule requests are refused with false, so the sort model beneath keeps
		// "b" first.
		assertFalse(blocking.setSortOrder(new ArrayList(List.of(new SortInfo(0, true)))));
		assertFalse(blocking.setFilter(new Filter()));
		assertFalse(blocking.setRules(new IRule[0]));
		assertEquals("b", sort.getValueAt(0, 0));
		// Edits and change events pass through the blocking model, and the single edit produces
		// exactly one event.
		blocking.setValueAt("c", 0, 0);
		assertEquals("c", m.getValueAt(0, 0));
		assertEquals("c", blocking.getValueAt(0, 0));
		assertEquals(1, events.size());
		// Removing the last listener is expected to detach the blocking model from the sort
		// model's listeners.
		blocking.removeTableModelListener(listener);
		assertFalse(Arrays.asList(sort.getTableModelListeners()).contains(blocking));
	}
}
