/*
 * Tests drive OVTable through Swing: the control column placed ahead of the caller's model
 * columns, renderer colours taken from its properties, sorting header clicks, and the header popup
 * menu. Tests that need a realized header build the table in a frame through shown and run their
 * bodies on the event thread through edt, which rethrows any failure to JUnit. click feeds
 * synthetic press, optional drag and release events to the header at a chosen x, and rows reads
 * the resulting row order back. tearDown disposes whatever frame shown created.
 */
package com.hp.ov.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Test;

public class OVTableTest
{
	/**
	 * Set only by shown; stays null for tests that never show a table, which tearDown checks.
	 */
	private JFrame frame;

	/** A renderer with one action of its own, for the header menu. */
	public static class MarkRenderer extends OVTableDefaultRenderer
	{
		/**
		 * Gives one "Mark" action with an empty handler; the menu test expects it between the
		 * column actions and Properties.
		 */
		public Action[] getActions()
		{
			return new Action[] { new AbstractAction("Mark")
			{
				public void actionPerformed(ActionEvent e)
				{
				}
			} };
		}
	}

	/**
	 * Like Runnable but allowed to throw checked exceptions, so test bodies can go through edt.
	 */
	interface Step
	{
		void run() throws Exception;
	}

	@After
	public void tearDown() throws Exception
	{
		if (frame != null)
			SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/**
	 * invokeAndWait would wrap a thrown error in InvocationTargetException, so the step's
	 * throwable is caught on the event thread and kept in a one-element array, which the lambda
	 * can write to. It is then rethrown unchanged, and assertion failures reach JUnit as
	 * themselves.
	 */
	private static void edt(Step step) throws Throwable
	{
		Throwable[] error = new Throwable[1];
		SwingUtilities.invokeAndWait(() ->
		{
			try
			{
				step.run();
			}
			catch (Throwable t)
			{
				error[0] = t;
			}
		});
		if (error[0] != null)
			throw error[0];
	}

	/** Rows b2 a1 b1 a3 of Name and Size, shown in a frame. */
	private OVTable shown(String second) throws Throwable
	{
		// OVTable puts its control column first, so Name and the second column become columns 1
		// and 2.
		OVTable t = new OVTable(new DefaultTableModel(new Object[][] { { "b", 2 }, { "a", 1 }, { "b", 1 }, { "a", 3 } },
				new Object[] { "Name", second }));
		edt(() ->
		{
			frame = new JFrame();
			frame.add(new JScrollPane(t));
			frame.setSize(400, 300);
			frame.setVisible(true);
		});
		return t;
	}

	/** Model columns 1 and 2 of the shown rows. */
	private static String rows(OVTable t)
	{
		// Rows ("b", 2) and ("a", 1) read as "b2 a1".
		String s = "";
		for (int r = 0; r < t.getRowCount(); r++)
			s += " " + t.getModel().getValueAt(r, 1) + t.getModel().getValueAt(r, 2);
		return s.trim();
	}

	/** Presses and releases at x = at (from the left edge, or from the right when negative, mid when 0). */
	private static void click(OVTable t, int column, int at, int modifiers, boolean drag, boolean popup)
	{
		JTableHeader h = t.getTableHeader();
		Rectangle r = h.getHeaderRect(column);
		// For a header rect at x 100 and width 80: at 0 gives 140, at 5 gives 105, at -5 gives
		// 175.
		int x = r.x + (at == 0 ? r.width / 2 : at < 0 ? r.width + at : at);
		h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, 5, 1, false, MouseEvent.BUTTON1));
		if (drag)
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_DRAGGED, 0, modifiers, x + 1, 5, 0, false, MouseEvent.BUTTON1));
		// The popup flag goes only on the release, so the menu opens on release rather than on
		// press.
		h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_RELEASED, 0, modifiers, x, 5, 1, popup, MouseEvent.BUTTON1));
	}

	private static JComponent cell(OVTable t, int row, int column)
	{
		// prepareRenderer applies the table's colours and fonts, so this is the component as
		// painted.
		return (JComponent)t.prepareRenderer(t.getCellRenderer(row, column), row, column);
	}

	private static String names(Action[] actions)
	{
		String s = "";
		for (int i = 0; i < actions.length; i++)
			s += actions[i].getValue(Action.NAME) + ",";
		return s;
	}

	/**
	 * Depth-first through the container tree; returns the first menu found, or null.
	 */
	private static OVTableDefaultHeaderMenu find(Component c)
	{
		if (c instanceof OVTableDefaultHeaderMenu)
			return (OVTableDefaultHeaderMenu)c;
		for (int i = 0; c instanceof Container && i < ((Container)c).getComponentCount(); i++)
		{
			OVTableDefaultHeaderMenu m = find(((Container)c).getComponent(i));
			if (m != null)
				return m;
		}
		return null;
	}

	private static String items(Container menu)
	{
		String s = "";
		for (int i = 0; i < menu.getComponentCount(); i++)
		{
			if (menu.getComponent(i) instanceof JMenuItem)
				s += ((JMenuItem)menu.getComponent(i)).getText() + ",";
		}
		return s;
	}

	private static JMenuItem item(Container menu, String text)
	{
		for (int i = 0; i < menu.getComponentCount(); i++)
		{
			if (menu.getComponent(i) instanceof JMenuItem && text.equals(((JMenuItem)menu.getComponent(i)).getText()))
				return (JMenuItem)menu.getComponent(i);
		}
		// Lists the items that are present, so a failure shows the menu's actual contents.
		throw new AssertionError("no item " + text + " in " + items(menu));
	}

	@Test
	public void showsCallerColumnsAfterControlColumnInPropertyColours()
	{
		OVTable t = new OVTable(new DefaultTableModel(new Object[][] { { "b", 2 }, { "a", 1 } }, new Object[] { "Name", "Size" }));
		assertEquals(3, t.getColumnCount());
		assertEquals("Name", t.getColumnName(1));
		assertEquals("OVTable.GroupHeader", t.getColumnModel().getColumn(0).getIdentifier());
		assertEquals(2, t.getValueAt(0, 2));
		OVTableProperties p = t.getPropModifyer();
		Font font = new Font("Dialog", Font.BOLD, 21);
		p.setBackground(Color.white);
		p.setForeground(Color.blue);
		p.setAltBackground(Color.yellow);
		p.setRowFont(font);
		p.setAltColoring(true);
		// Row height follows the row font: its metrics height plus 4.
		assertEquals(t.getFontMetrics(font).getHeight() + 4, t.getRowHeight());
		JComponent c = cell(t, 0, 1);
		assertEquals("b", ((JLabel)c).getText());
		assertEquals(Color.white, c.getBackground());
		assertEquals(Color.blue, c.getForeground());
		assertEquals(font, c.getFont());
		c = cell(t, 1, 1);
		assertEquals("a", ((JLabel)c).getText());
		// With alternate colouring on, the second row takes altBackground, while the first keeps
		// the plain background.
		assertEquals(Color.yellow, c.getBackground());
		assertEquals("", ((JLabel)cell(t, 1, 0)).getText());
	}

	@Test
	public void rendererColoursFollowAltColoringSelectionAndBooleans()
	{
		OVTable t = new OVTable(new DefaultTableModel(new Object[][] { { "b", true }, { "a", false } }, new Object[] { "Name", "On" }));
		t.getPropModifyer().setBackground(Color.white);
		assertEquals(Color.white, cell(t, 1, 1).getBackground());
		t.setRowSelectionInterval(1, 1);
		assertEquals(t.getSelectionBackground(), cell(t, 1, 1).getBackground());
		assertEquals(t.getSelectionForeground(), cell(t, 1, 1).getForeground());
		// Booleans render as an enabled JCheckBox that is checked when the value is true.
		JCheckBox box = (JCheckBox)cell(t, 0, 2);
		assertTrue(box.isSelected() && box.isEnabled());
	}

	@Test
	public void headerClicksSortTurnDirectionAndAddColumns() throws Throwable
	{
		OVTable t = shown("Size");
		edt(() ->
		{
			click(t, 1, 0, 0, false, false);
			// Ascending by Name; ties keep model order, so a1 stays before a3.
			assertEquals("a1 a3 b2 b1", rows(t));
			click(t, 1, 0, 0, false, false);
			// A second click on the same column reverses the direction; ties still keep model
			// order (b2 before b1).
			assertEquals("b2 b1 a1 a3", rows(t));
			click(t, 2, 0, InputEvent.SHIFT_DOWN_MASK, false, false);
			// Shift adds Size as a second key: names stay descending and sizes ascend within each
			// name.
			assertEquals("b1 b2 a1 a3", rows(t));
			click(t, 1, 0, 0, false, false);
			// A plain click drops the Size key, and Name is sorted ascending again.
			assertEquals("a1 a3 b2 b1", rows(t));
		});
	}

	@Test
	public void headerClicksNearEdgesOnControlColumnOrDraggedDoNotSort() throws Throwable
	{
		OVTable t = shown("Size");
		edt(() ->
		{
			click(t, 1, 3, 0, false, false);
			click(t, 1, 5, 0, false, false);
			click(t, 1, -3, 0, false, false);
			click(t, 1, -5, 0, false, false);
			click(t, 0, 0, 0, false, false);
			click(t, 1, 0, 0, true, false);
			// Clicks 3 or 5 pixels inside either edge, on the control column, or with a drag
			// between press and release all leave the model order.
			assertEquals("b2 a1 b1 a3", rows(t));
			// Six pixels from the left edge already counts as a sorting click.
			click(t, 1, 6, 0, false, false);
			assertEquals("a1 a3 b2 b1", rows(t));
			// a moved column still sorts by its own model column
			t.moveColumn(1, 2);
			click(t, 1, 0, 0, false, false);
			// Sizes 1 1 2 3; the tie between a1 and b1 keeps model order.
			assertEquals("a1 b1 b2 a3", rows(t));
		});
	}

	@Test
	public void headerMenuOffersColumnRendererAndPropertiesActions() throws Throwable
	{
		// The column named OVTableTestMark gets MarkRenderer through this entry, as the Mark item
		// in the menu shows.
		UIManager.put("OVTableTestMark.Renderer", MarkRenderer.class.getName());
		OVTable t = shown("OVTableTestMark");
		edt(() ->
		{
			assertEquals("Sort,Group by,Hide,", names(t.getColumnActions(1)));
			// The control column offers no column actions.
			assertEquals("", names(t.getColumnActions(0)));
			cell(t, 0, 2);
			click(t, 2, 0, 0, false, true);
			OVTableDefaultHeaderMenu menu = null;
			// Every open window is searched, and the first menu found is kept.
			for (Window w : Window.getWindows())
				menu = menu != null ? menu : find(w);
			assertEquals("Sort,Group by,Hide,Mark,Properties,", items(menu));
			// Opening the menu does not sort.
			assertEquals("b2 a1 b1 a3", rows(t));
			// X11 gives the popup trigger on press: the menu opens and the release sorts nothing
			menu.setVisible(false);
			JTableHeader h = t.getTableHeader();
			int x = h.getHeaderRect(1).x + 20;
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_PRESSED, 0, 0, x, 5, 1, true, MouseEvent.BUTTON3));
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_RELEASED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON3));
			assertTrue(menu.isVisible());
			assertEquals("b2 a1 b1 a3", rows(t));
			click(t, 0, 0, 0, false, true);
			// On the control column the menu holds only Properties.
			assertEquals("Properties,", items(menu));
			item(menu, "Properties").doClick();
			assertTrue(t.getSummaryDialog().isShowing());
			click(t, 1, 0, 0, false, true);
			assertEquals("Sort,Group by,Hide,Properties,", items(menu));
			item(menu, "Hide").doClick();
			// Hide removes Name, so the remaining data column moves to index 1.
			assertEquals(2, t.getColumnCount());
			assertEquals("OVTableTestMark", t.getColumnName(1));
		});
	}
}
