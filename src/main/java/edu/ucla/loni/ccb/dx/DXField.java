package edu.ucla.loni.ccb.dx;

import java.util.Hashtable;

public class DXField extends DXObject {

    /**
     * Hashtable rejects null ids and components with NullPointerException.
     */
    protected Hashtable<String, DXObject> _components = new Hashtable<String, DXObject>(4);

    public DXField() {
        super();
    }

    /**
     * Adds a new component to the field. The identifier used for the component
     * is used to identify the component when it is retrieved from the Field.
     * 
     * @param id The identifier for the component
     * @param component The component.
     */
    public void addComponent(String id, DXObject component) {
        // An existing component with the same id is replaced.
        _components.put(id, component);
    }

    /**
     * Returns an array of component identifiers which may be used to retreive
     * the components from the Field.
     * 
     * @return The arrary of component identifiers.
     */
    public String[] getComponents() {
        // Order follows the hashtable, not the order of addition.
        return _getHashKeys(_components);
    }

    /**
     * Returns the component who has the provided identifier.
     * 
     * @param id The component's identifier.
     * @return The dx object.
     */
    public DXObject getComponent(String id) {
        // Returns null when no component has this id.
        return _components.get(id);
    }

    public String toString() {
        StringBuffer s = new StringBuffer("DXField num_components= ");
        String[] ids = getComponents();

        s.append(ids.length);
        for (String str : ids) {
            s.append(" " + str);
        }
        return s.toString();
    }
}
