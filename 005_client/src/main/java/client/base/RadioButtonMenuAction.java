/*
 * Named callback that receives the value a RadioButtonMenu user picked.
 */
package client.base;

public abstract class RadioButtonMenuAction<T> {

    private String name;

    public RadioButtonMenuAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void itemSelected(T item);

}
