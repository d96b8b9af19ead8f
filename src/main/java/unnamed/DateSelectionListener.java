/*
 * A single callback, so an anonymous class can serve as the listener.
 */
package unnamed;

/**
 * Receives the date picked in UiUtils.showDatePicker, as "dd/MM/yyyy".
 */
public interface DateSelectionListener {

    void onDateSelected(String date);
}
