package com.hp.ov.ui.table;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.table.JTableHeader;

/**
 * Our own header listener. This allows us to keep track of when the user wants to
 * sort, or wants to resize a column.
 */
public class OVTableHeaderListener extends MouseAdapter implements MouseMotionListener
	{
	private static final int MARGIN = 5;
	int column = -1;
	private int modelColumn = -1;
	private boolean dragging = false;
	private boolean resizing = false;

	/**
	 * Called when the mouse has been pressed.
	 */
	public void mousePressed(MouseEvent e)
		{
		JTableHeader h = (JTableHeader)e.getSource();

		// get column
		column = h.columnAtPoint(new Point(e.getX(), e.getY()));
		// Keep the model index so sorting targets the right data column even after columns are
		// reordered.
		modelColumn = h.getTable().convertColumnIndexToModel(column);
		// A press that is the popup trigger, as on X11, opens the header menu and sorts nothing.
		if (e.isPopupTrigger()) modelColumn = -1;
		}

	/**
	 * Called when the mouse button has been released.
	 */
	public void mouseReleased(MouseEvent e)
		{
		// checkPopup reads the drag flag, so it must run before the flags are cleared.
		checkPopup(e);
		dragging = false;
		resizing = false;
		}

	/**
	 * Checks to see if the user has clicked on this header and whether it pertains to sorting
	 */
	private void checkPopup(MouseEvent e)
		{
		JTableHeader h = (JTableHeader)e.getSource();
		if (e.isPopupTrigger()) return;

		// Model column 0 never sorts on click, and -1 covers no column, a column moved during a
		// drag and a press that opened the popup.
		if (modelColumn > 0 && !dragging) // a column other than model column 0 has been clicked
			{
			Rectangle r = h.getHeaderRect(column);
			// Clicks within five pixels of either edge are ignored because they fall on resize
			// grips; for a header at x=100 and width 80, only 105 < x < 175 sorts.
			if (((r.x + MARGIN) < e.getX()) && (e.getX() < (r.x + r.width - MARGIN)))
				{
				OVTable table = ((OVTable)h.getTable());
				if (e.isShiftDown()) table.modifySortOrder(modelColumn, false);
				else table.modifySortOrder(modelColumn, true);
				table.getTableHeader().revalidate();
				}
			}
		else // a column header has been dragged
			{
			if (dragging)
				{
				OVTable table = (OVTable)h.getTable();
				// apply may change the cursor, so the header's cursor is restored afterwards.
				Cursor cursor = h.getCursor();
				table.getFieldable().apply();
				h.setCursor(cursor);
				}
			}
		}

	public void mouseMoved(MouseEvent e) { }

	public void mouseDragged(MouseEvent e)
		{
		dragging = true;
		JTableHeader h = (JTableHeader)e.getSource();
		h.columnAtPoint(e.getPoint());

		// Once the pressed view column maps to a different model column, the drag has moved
		// columns, so no sort may follow.
		if (h.getTable().convertColumnIndexToModel(column) != modelColumn) modelColumn = -1;

		if (h.getResizingColumn() != null) resizing = true;
		else resizing = false;
		}
	}
