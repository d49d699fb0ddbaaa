package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IOperator;

import java.util.Comparator;

/**
 * Represents a common access through a set of methods to the factory. 
 * Allows controls to query the factory for data type specific objects.
 */


public interface OVTableDataTypeFactory {
	
	/**
	 * Gets matching DataTypeRenderer object associated with the specified Object.
	 * @param type Object used to identify the DataTypeRenderer.
	 * @return Matching DataTypeRenderer object.
	 */
	public Object getDataTypeRenderer( Object type);
	
	/**
	 * Gets matching DataTypeEditor object associated with the specified Object.
	 * @param type Object used to identify the DataTypeEditor.
	 * @return Matching DataTypeEditor object.
	 */
	public Object getDataTypeEditor( Object type);
	
	/**
	 * Gets matching DataTypeComparator object associated with the specified Object.
	 * @param type Object used to identify the DataTypeComparator.
	 * @return Matching DataTypeComparator object.
	 */
	public Comparator getDataTypeComparator( Object type);
	
	/** 
	 * Gets matching DataTypeClass object associated with the specified Object.
	 * @param type Object used to identify the DataTypeClass.
	 * @return Matching DataTypeClass object.
	 */
	public Class getDataTypeClass( Object type);
	
	/** 
	 * Gets matching DataTypeOperator object associated with the specified Object.
	 * @param type Object used to identify the DataTypeOperator.
	 * @return Matching DataTypeOperator object.
	 */
	public IOperator getDataTypeOperator( Object type);
}
