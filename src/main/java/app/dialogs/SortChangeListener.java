/*
 * Receives the sort index confirmed in SortDialog.
 */
package app.dialogs;

public interface SortChangeListener {
    void onSortSelected(int sortIndex);
}
