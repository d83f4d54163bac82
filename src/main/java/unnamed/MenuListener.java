package unnamed;

/**
 * Callbacks through which a menu reports a chosen item and page changes.
 */
public interface MenuListener {
   void onItemSelected(ItemData item, int index);

   void onPageChanged(int keyCode);
}
