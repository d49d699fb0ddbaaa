package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IOperator;

import java.util.Comparator;

import javax.swing.UIManager;

/**
 * This is the default dataType factory object, that will be used if no other
 * factory is supplied. It uses the UIManager model to supply default values for
 * class renderers, Editors, Comparators and operations. If no entry is found
 * for the requested class, the OVTable.Default entry is substituted.
 * <p>
 * In order to configure this for your application, use the UIManager.put method
 * to set the initial preferences.
 * <p>
 * For example:<br>
 * <code>UIManager.put("OVTable.Default.Renderer","com.hp.nxn.ov.table.OVTableIconRenderer");</code>
 */
public class OVTableDefaultDataTypeFactory implements OVTableDataTypeFactory {

    /**
     * Each row is a key and a value. insureRegistration only adds a row when the key is absent, so
     * entries an application puts into UIManager before this class loads take precedence.
     */
    static final String[][] defaultRegistration = {
            { "OVTable.Default.Class", "java.lang.String" },
            { "OVTable.Default.Renderer", "com.hp.ov.ui.table.OVTableDefaultRenderer" },
            { "OVTable.Default.Editor", "com.hp.ov.ui.table.OVTableDefaultCellEditor" },
            { "OVTable.Default.Operator", "com.hp.ov.ui.swing.DefaultOperator" },
            { "OVTable.Default.Comparator", "com.hp.ov.ui.util.DefaultComparator" },
            { "OVTable.GroupHeader.Renderer", "com.hp.ov.ui.table.OVTableDefaultGroupHeaderRenderer" },
            { "OVTable.Header.Renderer", "com.hp.ov.ui.table.OVTableDefaultHeaderRenderer" } };

    // These suffixes are appended to the type name to find attributes in the UIManager model.

    public final static String COMPARATOR_ATTR = ".Comparator";

    public final static String CLASS_ATTR = ".Class";

    public final static String RENDERER_ATTR = ".Renderer";

    public final static String EDITOR_ATTR = ".Editor";

    public final static String OPERATOR_ATTR = ".Operator";

    public final static String DEFAULT_TYPE = "OVTable.Default"; // default object sub-model

    static {
        // Runs at class load, so the defaults exist before any lookup through this factory.
        insureRegistration();
    }

    public static void insureRegistration() {
        for (int i = 0; i < defaultRegistration.length; ++i) {
            if (defaultRegistration[i].length != 2) {
                // A malformed row stops processing of all later rows, not just that one.
                break;
            }
            if (UIManager.get(defaultRegistration[i][0]) == null) {
                UIManager.put(defaultRegistration[i][0], defaultRegistration[i][1]);
            }
        }
    }

    /**
     * Return the UIManager default data type for the given object.
     */
    public Class getDataTypeClass(Object obj) {
        return getObjectClass(obj, CLASS_ATTR);
    }

    /**
     * Return the UIManager default data comparator for the given object.
     */
    public Comparator getDataTypeComparator(Object obj) {
        //! Value must be set in UIManagers defaults for each replaceable object!!
        return (Comparator) newInstance(obj, COMPARATOR_ATTR);
    }

    /**
     * Return the UIManager default data renderer for the given object.
     */
    public Object getDataTypeRenderer(Object obj) {
        //! Value must be set in UIManagers defaults for each replaceable object!!
        return newInstance(obj, RENDERER_ATTR);
    }

    /**
     * Return the UIManager default data editor for the given object.
     */
    public Object getDataTypeEditor(Object obj) {
        //! Value must be set in UIManagers defaults for each replaceable object!!
        return newInstance(obj, EDITOR_ATTR);
    }

    /**
     * Return the UIManager default data operator for the given object.
     */
    public IOperator getDataTypeOperator(Object obj) {
        //! Value must be set in UIManagers defaults for each replaceable object!!
        IOperator operator = (IOperator) newInstance(obj, OPERATOR_ATTR);
        // newInstance returns one cached instance per class, shared by every type that maps to it,
        // so each call gets its own operator of that class for this type's comparator.
        try {
            operator = (IOperator) operator.getClass().newInstance();
        } catch (Exception e) {
            System.err.println("ERROR: OVTableDefaultDataTypeFactory::getDataTypeOperator error: " + e.toString());
        }
        operator.setComparator(getDataTypeComparator(obj));
        return operator;
    }

    private String getResourceName(Object obj, String id) {
        String name = null;
        // get the resource name (Minus the actual id and tag)
        if (obj != null) {
            name = obj.toString();
        }
        // A null obj gives the text "null", e.g. "null.Editor". For obj "OVTable.Default" and id
        // ".Renderer" the key is "OVTable.Default.Renderer".
        return name + id;
    }

    private Class getObjectClass(Object obj, String id) {
        // get the name of the object class
        Class cls = null;
        String name = getResourceName(obj, id);

        // do we have a cached reference?
        Object value = UIManager.get(name);
        // After the first successful resolve, the class name string under this key is replaced by
        // the Class object. Later lookups then skip Class.forName.
        if (value != null && value instanceof Class) {
            return (Class) value;
        }

        // evaluate the lookup (should return a string...)
        String objectName = (String) value;
        if (objectName == null) {
            // The recursion ends at the default type. A missing default entry only prints an
            // error, and null is returned.
            if (name.equals(getResourceName(DEFAULT_TYPE, id))) {
                System.err.println("ERROR: OVTableDefaultDataTypeFactory::newClass error: could not find:" + name);
            } else {
                // The fallback is cached under the default key only, so an unregistered type
                // repeats this lookup on each call.
                cls = getObjectClass(DEFAULT_TYPE, id); // get default object class
            }
        } else {
            //make sure we actually have an object
            try {
                cls = Class.forName(objectName);
            } catch (ClassNotFoundException e) {
                System.err.println("ERROR: OVTableDefaultDataTypeFactory::newClass error: " + e.toString());
            }
            if (cls != null) {
                // cache this for later
                UIManager.put(name, cls);
            }
        }
        return cls;
    }

    /**
     * Return the shared instance of the object class registered for
     * <i>obj</i> and <i>id</i> in UIManager, creating and caching it on first use.
     */
    private Object newInstance(Object obj, String id) {
        // get the name of the object class
        Class cls = getObjectClass(obj, id);
        if (cls != null) {
            try {

                // See if we already have an instance?
                Object instance = UIManager.get(cls);
                // Instances are keyed by Class in UIManager, so all types that resolve to the same
                // class share one object.
                if (instance == null) {

                    // create a new object
                    instance = cls.newInstance();

                    // cache for later
                    UIManager.put(cls, instance);
                }
                return instance;
            } catch (InstantiationException e) {
                System.err.println("ERROR: OVTableDefaultDataTypeFactory::newInstance error: " + e.toString());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                System.err.println("ERROR: OVTableDefaultDataTypeFactory::newInstance error: " + e.toString());
                e.printStackTrace();
            }
        }
        // Reached when no class resolves or it cannot be instantiated; callers get null.
        return null;
    }

}
