package unnamed;

/**
 * MainController implements this and acts on item.title and the index.
 */
public interface MenuListener {
   void onWidgetAction(ItemData item, int index);

   void onKeyReleased2(int keyCode);
}
