package com.hp.ov.ui.table;

import com.hp.ov.ui.swing.dialog.SummaryDialog;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableCellRenderer;

public class OVTableDefaultHeaderMenu extends JPopupMenu implements
		OVTableHeaderMenu, java.awt.event.ActionListener {

	OVTable table = null;

	private static final int MARGIN = 5;

	/**
	 * This is a view column index; it is -1 when the press is not over any column.
	 */
	int column = -1;

	private int modelColumn = -1;

	private boolean dragging = false;

	private OVTableHeaderListener headerSortListener = new OVTableHeaderListener();

	private MouseListener mouseListener = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent event) {
			// Recorded on press so that the popup on release is built for the column where the
			// press began.
			column = table.getTableHeader().columnAtPoint(
					new Point(event.getX(), event.getY()));
			// Some platforms, X11 among them, give the popup trigger on press.
			if (event.isPopupTrigger()) {
				configureMenu(column);
				show(event.getComponent(), event.getX(), event.getY());
			}
		}

		@Override
		public void mouseReleased(MouseEvent event) {

			// Other platforms give the popup trigger on release.
			if (event.isPopupTrigger()) {
				configureMenu(column);
				show(event.getComponent(), event.getX(), event.getY());
			}
		}
	};

	public OVTableDefaultHeaderMenu(OVTable table) {

		this.table = table;
		this.table.getTableHeader().addMouseListener(mouseListener);
		this.table.getTableHeader().addMouseListener(headerSortListener);
		this.table.getTableHeader().addMouseMotionListener(headerSortListener);
	}

	/**
	 * Removes exactly the three listeners added in the constructor, so the header no longer keeps
	 * this menu alive.
	 */
	public void close() {

		table.getTableHeader()
				.removeMouseMotionListener(headerSortListener);

		table.getTableHeader().removeMouseListener(headerSortListener);

		table.getTableHeader().removeMouseListener(mouseListener);
	}

	/**
	 * Rebuild the menu for the column that is the source of this request.
	 *
	 * @param column
	 */
	protected void configureMenu(int column) {
		// start from scratch
		removeAll();

		// Column actions are requested even for column -1; only the renderer options need a real
		// column.
		addActions(table.getColumnActions(column));

		// add in any renderer specific options.
		if (column != -1) {

			// Row 1 is fixed here, so only the column selects the renderer whose actions are
			// added.
			TableCellRenderer renderer = table.getCellRenderer(1, column);

			if (renderer instanceof OVTableRendererMenu) {
				addSeparator();
				addActions(((OVTableRendererMenu) renderer).getActions());
			}
		}

		// add in the properties menuItem
		if (table.getSummaryDialog() != null) {
			addSeparator();

			// The command of this item defaults to its text, which actionPerformed compares with
			// "Properties".
			JMenuItem item = new JMenuItem("Properties", 'p');
			item.addActionListener(this);
			add(item);
		}
	}

	/**
	 * iterate through the array of Actions and add them, or a separator if the
	 * action is null, into the PopUpMenu.
	 *
	 * @param actions
	 */
	protected void addActions(Action[] actions) {

		for (int i = 0; i < actions.length; i++) {
			if (actions[i] != null) {
				add(actions[i]);
			} else {
				addSeparator();
			}
		}
	}

	/**
	 * Execute a predetermined action....
	 *
	 * (non-Javadoc)
	 *
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {

		if (event.getActionCommand().equals("Properties")) {
			SummaryDialog summaryDialog = table.getSummaryDialog();
			summaryDialog.setLocationRelativeTo(table);
			summaryDialog.setVisible(true);
		}
	}
}
