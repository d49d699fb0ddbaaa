package com.hp.ov.ui.table;

import com.hp.ov.ui.util.Condition;
import com.hp.ov.ui.util.Filter;
import com.hp.ov.ui.util.IFindable;

import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * Implementation of the IFindable interface for searching an OVTable.
 */
public class OVTableFindable implements IFindable {
	
	private OVTable table;	
	private Condition findCondition = null;
	private int findIndex = -1;
	private TableModel findModel = null;
	
	public OVTableFindable(OVTable table) {
		
		this.table = table;
	}
	
	/**
	 * Returns the name of the Find dialog box. This will show in the Title bar.
	 * @return The name of the Find dialog.
	 */
	public String getFindDialogName() { 
		return "Table"; 
	}

	
	/**
	 * The find model is built once, stacked as sort model, then blocking model, then filter model.
	 * Later calls only replace its filter, which holds just this condition.
	 */
	private void setupFindModel(Condition condition) {
		findCondition = condition;
		
		Filter filter = new Filter();
		filter.addCondition(findCondition);
		
		
		if (findModel == null) {			
			OVTableSortModel sortModel = (OVTableSortModel)table.getSortModel();
			OVTableBlockingModel blockingModel = new OVTableBlockingModel(sortModel);
			OVTableFilterModel filterModel = new OVTableFilterModel(blockingModel);
			filterModel.setResolver( table.getResolver() );
			findModel = filterModel;
		}
				
		((OVTableModelAdapter)findModel).setFilter(filter);
	}
		
	/**
	 * This method allows a developer to specify if they are capable of using
	 * search functionality.
	 * @return true if search functionality is supported by this object.
	 */
	public boolean isFindable() { 
		return true;
	}
	
	/**
	 * Returns the position of the current match among the found rows.
	 */
	public int getFindIndex() { 
		return findIndex;
	}

	/**
	 * Gets the number of found rows.
	 */
	public int getFindCount() {
		// Valid only after findNext or findPrev has built the find model.
		return findModel.getRowCount();
	} 
	
	/**
	 * Performs an FindNext operation based on the parameter Condition. If o is
	 * null then we want to perform the query again from beginning of the list.
	 * @param o Is a Condition variable which can be used to perform the find
	 *    operation.
	 */
	public void findNext(Object o) {
		Condition c = (Condition)o;
		
		// A null or different condition rebuilds the filter and restarts from -1. An equal
		// condition continues from the current match.
		if (c == null || !c.equals(findCondition)) {
			setupFindModel(c);
			findIndex = -1;
		}
		
		findIndex++;
		// Wraps to the first match after the last one. With no matches the index becomes -1, which
		// clears the highlight.
		if (findIndex >= findModel.getRowCount())
			findIndex = findModel.getRowCount() > 0 ? 0 : -1;
	
		showObject(findIndex);
	}

	/** 
	 * Performs a FindPrev operation based on the parameter Condition. If o is
	 * null then we want to perform the query again from the end of the list. 
	 */
	public void findPrev(Object o) {
		Condition c = (Condition)o;
		
		if (c == null || !c.equals(findCondition)) {
			setupFindModel(c);
			findIndex = -1;
		}
		
		findIndex--;
		// After a restart, -1 becomes -2 and wraps to the last match; with 5 matches that is 4.
		// With no matches the index stays -1, which clears the highlight.
		if (findIndex <= -1)
			findIndex = findModel.getRowCount() - 1;
		
		showObject(findIndex);
	}
	
	
	private void showObject(int row) {
				
		if (row == -1)
		{
			table.highlight(new Object[0]);
			return;
		}

		Vector rows = new Vector();
		rows.add(new Integer(row));
		Vector ids = ((OVTableModelAdapter)findModel).convertToIDs(rows);
		
		// Only a row that maps to exactly one object is shown. The object is expanded before it is
		// highlighted and scrolled to, so its row exists by then.
		if (ids.size() == 1) {
			table.expandToObject( ids.get(0) );
			table.highlight(new Object[]{ ids.get(0) }); 		
			table.showObject( ids.get(0) );
		} else
			table.highlight(new Object[0]); 				
	}
}
