import com.hp.ov.ui.table.OVTable;
import com.hp.ov.ui.table.OVTableCountPane;

import java.awt.BorderLayout;
import java.util.GregorianCalendar;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Shows an OVTable over a caller's own model, with a count pane below it. Sorting, grouping,
 * hiding, counting and the properties are reached through the table's header menu and group menu.
 */
public class OVTableExample
{
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				DefaultTableModel model = new DefaultTableModel(new Object[][] {
					{ "Alpha", "North", Integer.valueOf(12), Boolean.TRUE, new GregorianCalendar(2020, 0, 15).getTime() },
					{ "Beta", "South", Integer.valueOf(7), Boolean.FALSE, new GregorianCalendar(2021, 5, 1).getTime() },
					{ "Gamma", "North", Integer.valueOf(30), Boolean.TRUE, new GregorianCalendar(2019, 10, 20).getTime() },
					{ "Delta", "East", Integer.valueOf(7), Boolean.FALSE, new GregorianCalendar(2022, 2, 8).getTime() },
					{ "Epsilon", "South", Integer.valueOf(18), Boolean.TRUE, new GregorianCalendar(2023, 8, 30).getTime() } },
					new Object[] { "Name", "Region", "Count", "Active", "Since" });

				OVTable table = new OVTable(model);
				JFrame frame = new JFrame("OVTable example");
				frame.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
				frame.getContentPane().add(new OVTableCountPane(table), BorderLayout.SOUTH);
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.pack();
				frame.setVisible(true);
			}
		});
	}
}
