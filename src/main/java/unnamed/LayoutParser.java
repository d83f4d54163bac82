/*
 * Builds a tree of ItemData nodes from layout markup: an xml root holds tabs, tabs hold divs, and
 * divs hold controls. It works by plain substring searches, not a real XML parser. parseXml reads
 * the root tag and hands its body to parseTabs, which hands each tab's body to parseDivs, which
 * hands each div's body to parseControls. parseTag turns the attributes of each opening tag into
 * ItemData fields. createWidget attaches a widget to each known control, and a control is added to
 * its parent only when that succeeds.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.util.Vector;

public final class LayoutParser {
   /**
    * Markup text set by setXml and read by parseXml; nothing is parsed until parseXml is called.
    */
   private String xmlText;
   /**
    * The opening markers leave out '>' so that attributes can follow them; tagEnd marks where each
    * opening tag stops.
    */
   private static String xmlOpen = "<xml";
   private static String xmlClose = "</xml>";
   private static String tabOpen = "<tab";
   private static String tabClose = "</tab>";
   private static String divOpen = "<div";
   private static String divClose = "</div>";
   private static String controlOpen = "<control";
   private static String controlClose = "</control>";
   private static String tagEnd = ">";
   private GameCanvas screen;
   private Eu169MIDlet midlet;
   /**
    * Tree from the most recent parseXml call, replaced on every call that has text to parse.
    */
   private ItemData root = null;

   public LayoutParser(GameCanvas screen, Eu169MIDlet midlet) {
      this.screen = screen;
      this.midlet = midlet;
   }

   public final void setXml(String xml) {
      this.xmlText = null;
      this.xmlText = xml;
   }

   /**
    * Returns null for null or empty text. Otherwise the root attributes run from "<xml" to the
    * first '>' in the text, so no earlier '>' may appear. The body is everything from there to the
    * first "</xml>". If "<xml" is missing, indexOf gives -1 and substring throws
    * StringIndexOutOfBoundsException.
    */
   public final ItemData parseXml() {
      if (this.xmlText == null || this.xmlText.length() == 0) {
         return null;
      } else {
         String source;
         int xmlOpenIndex = (source = this.xmlText).indexOf(xmlOpen);
         int tagEndIndex = source.indexOf(tagEnd);
         int xmlCloseIndex = source.indexOf(xmlClose);
         this.root = parseTag(source.substring(xmlOpenIndex, tagEndIndex));
         this.parseTabs(source.substring(tagEndIndex + tagEnd.length(), xmlCloseIndex), this.root);
         return this.root;
      }
   }

   /**
    * Each pass looks up the first "<tab", the first '>' and the first "</tab>" in the remaining
    * text, so tabs cannot nest and no stray '>' may come before a tab's opening tag. After each
    * tab the text is cut after its "</tab>" and the search starts again. The loop ends when no
    * "<tab" remains, and any text after the last tab is ignored.
    */
   private void parseTabs(String source, ItemData parent) {
      int tabOpenIndex = source.indexOf(tabOpen);
      int tabTagEndIndex = source.indexOf(tagEnd);
      int tabCloseIndex = source.indexOf(tabClose);

      while(tabOpenIndex >= 0) {
         ItemData tabData = parseTag(source.substring(tabOpenIndex, tabTagEndIndex));
         parent.children.addElement(tabData);
         this.parseDivs(source.substring(tabTagEndIndex + tagEnd.length(), tabCloseIndex), tabData);
         source = source.substring(tabCloseIndex + tabClose.length());
         tabOpenIndex = source.indexOf(tabOpen);
         tabTagEndIndex = source.indexOf(tagEnd);
         tabCloseIndex = source.indexOf(tabClose);
      }

   }

   /**
    * Uses the same cut-and-search loop as parseTabs, so divs cannot nest and the first '>' in the
    * remaining text must close the div's opening tag.
    */
   private void parseDivs(String source, ItemData parent) {
      int divOpenIndex = source.indexOf(divOpen);
      int divTagEndIndex = source.indexOf(tagEnd);
      int divCloseIndex = source.indexOf(divClose);

      while(divOpenIndex >= 0) {
         ItemData divData = parseTag(source.substring(divOpenIndex, divTagEndIndex));
         parent.children.addElement(divData);
         // selected comes from frame="1" in parseTag; only such divs get a FocusItem as their
         // owner.
         if (divData.selected) {
            FocusItem focusItem = new FocusItem(divData);
            divData.owner = focusItem;
         }

         this.parseControls(source.substring(divTagEndIndex + tagEnd.length(), divCloseIndex), divData);
         source = source.substring(divCloseIndex + divClose.length());
         divOpenIndex = source.indexOf(divOpen);
         divTagEndIndex = source.indexOf(tagEnd);
         divCloseIndex = source.indexOf(divClose);
      }

   }

   /**
    * The control's label is the raw text between its opening '>' and "</control>", taken with no
    * trimming. Controls whose name createWidget does not recognise are logged and left out of the
    * tree.
    */
   private void parseControls(String source, ItemData parent) {
      int controlOpenIndex = source.indexOf(controlOpen);
      int controlTagEndIndex = source.indexOf(tagEnd);
      int controlCloseIndex = source.indexOf(controlClose);

      while(controlOpenIndex >= 0) {
         ItemData controlData = parseTag(source.substring(controlOpenIndex, controlTagEndIndex));
         controlData.label = source.substring(controlTagEndIndex + tagEnd.length(), controlCloseIndex);
         if (this.createWidget(controlData)) {
            parent.children.addElement(controlData);
         } else {
            System.out.println("没初始化");
         }

         source = source.substring(controlCloseIndex + controlClose.length());
         controlOpenIndex = source.indexOf(controlOpen);
         controlTagEndIndex = source.indexOf(tagEnd);
         controlCloseIndex = source.indexOf(controlClose);
      }

   }

   /**
    * Attributes are split on single spaces, so a value cannot contain a space. Each value is taken
    * as quoted. For example, the text <control name="grid" size="60,40" br="2" gives detail
    * "grid", offset[0]=60, offset[1]=40 and count 2. Tag text with no space, or that is null or
    * empty, gives a blank ItemData.
    */
   private static ItemData parseTag(String tagText) {
      ItemData itemData = new ItemData();
      if (tagText != null && tagText.length() != 0) {
         int spaceIndex = tagText.indexOf(" ");
         if (spaceIndex >= 0) {
            Vector attributes = StringUtil.split(tagText.substring(spaceIndex + 1), " ");
            if (attributes == null) {
               return itemData;
            }

            for(int i = 0; i < attributes.size(); ++i) {
               String attribute;
               int equalsIndex = (attribute = (String)attributes.elementAt(i)).indexOf("=");
               // Tokens without '=' are skipped. Unknown attribute names fall through every branch
               // and are ignored.
               if (equalsIndex >= 0) {
                  String attributeName = attribute.substring(0, equalsIndex);
                  // the value is quoted: skip "=" and the opening quote, drop the closing quote
                  String attributeValue = attribute.substring(equalsIndex + 2, attribute.length() - 1);
                  if (attributeName.equals("name")) {
                     // A name attribute starts a fresh ItemData, so attributes read before it are
                     // lost. name must come first in a tag.
                     itemData = new ItemData();
                     itemData.detail = attributeValue;
                  } else {
                     Vector values;
                     if (attributeName.equals("padding")) {
                        if ((values = StringUtil.split(attributeValue, ",")) != null) {
                           for(int j = 0; j < values.size(); ++j) {
                              // padding fills bounds and size fills offset, one comma-separated
                              // number per array slot in order.
                              itemData.bounds[j] = StringUtil.parseInt(values.elementAt(j).toString());
                           }
                        }
                     } else if (attributeName.equals("size")) {
                        if ((values = StringUtil.split(attributeValue, ",")) != null) {
                           for(int j = 0; j < values.size(); ++j) {
                              itemData.offset[j] = StringUtil.parseInt(values.elementAt(j).toString());
                           }
                        }
                     } else if (attributeName.equals("align")) {
                        itemData.kind = StringUtil.parseInt(attributeValue);
                     } else if (attributeName.equals("id")) {
                        itemData.title = attributeValue;
                     } else if (attributeName.equals("res")) {
                        // ignored
                     } else if (attributeName.equals("frame")) {
                        itemData.selected = StringUtil.parseInt(attributeValue) == 1;
                     } else if (attributeName.equals("hr")) {
                        itemData.enabled = StringUtil.parseInt(attributeValue) == 1;
                     } else if (attributeName.equals("br")) {
                        itemData.count = StringUtil.parseInt(attributeValue);
                     }
                  }
               }
            }

            return itemData;
         } else {
            return itemData;
         }
      } else {
         return itemData;
      }
   }

   /**
    * detail holds the name attribute from parseTag. Each known name builds its widget with the
    * shared screen, lays it out where that widget needs it, and stores it as the item's owner
    * before returning true. Any other name returns false.
    */
   private boolean createWidget(ItemData itemData) {
      Object widget;
      if (itemData.detail.equals("grid")) {
         widget = new ImageGrid(this.screen, itemData);
         ((ImageGrid)widget).layout();
         itemData.owner = (Panel)widget;
         return true;
      } else if (itemData.detail.equals("mtlist")) {
         widget = new ItemListView(this.screen, itemData);
         ((ItemListView)widget).layout();
         itemData.owner = (Panel)widget;
         return true;
      } else if (itemData.detail.equals("eulist")) {
         widget = new SelectList(this.screen, itemData);
         ((SelectList)widget).layout();
         itemData.owner = (Panel)widget;
         return true;
      } else if (itemData.detail.equals("doublelist")) {
         widget = new SelectList(this.screen, itemData);
         ((SelectList)widget).layout();
         ((SelectList)widget).mode = 2;
         itemData.owner = (Panel)widget;
         return true;
      } else if (itemData.detail.equals("ad")) {
         widget = new ListItem2(this.screen, itemData);
         MenuItemData nodeData = null;
         // Loads ad entries on first need. If they are still null afterwards, the widget is built
         // without any ad data.
         if (this.midlet.adEntries == null) {
            this.midlet.updater.load();
         }

         if (this.midlet.adEntries != null) {
            // prefer entries matching the label, then its two-letter prefix, then untagged ones
            Vector values = null;
            Vector candidates = null;
            Vector fallback = null;
            String provider = null;
            // The label's first two characters act as a fallback category. For example, label
            // "bj01" gives provider "bj". Labels shorter than two characters skip this group.
            if (itemData.label != null && itemData.label.length() >= 2) {
               provider = itemData.label.substring(0, 2);
            }

            // Each entry goes into the first group it matches: exact label first, then the
            // two-letter prefix, then the empty category. With a two-letter label, exact matches
            // win before the prefix check.
            for(int i = 0; i < this.midlet.adEntries.size(); ++i) {
               if (this.midlet.adEntries.getItem(i).category.equals(itemData.label)) {
                  if (values == null) {
                     values = new Vector();
                  }

                  values.addElement(this.midlet.adEntries.getItem(i));
               } else if (provider != null && this.midlet.adEntries.getItem(i).category.equals(provider)) {
                  if (candidates == null) {
                     candidates = new Vector();
                  }

                  candidates.addElement(this.midlet.adEntries.getItem(i));
               } else if (this.midlet.adEntries.getItem(i).category.equals("")) {
                  if (fallback == null) {
                     fallback = new Vector();
                  }

                  fallback.addElement(this.midlet.adEntries.getItem(i));
               }
            }

            // Only one group is used, in the order exact, prefix, empty. For example, entries with
            // categories "bj01", "bj" and "" and label "bj01" give values holding just the "bj01"
            // entries.
            if (values != null || candidates != null || fallback != null) {
               (nodeData = new MenuItemData()).label = itemData.label;
               if (values != null) {
                  nodeData.values = values;
               } else if (candidates != null) {
                  nodeData.values = candidates;
               } else if (fallback != null) {
                  nodeData.values = fallback;
               }

               if (nodeData.values != null && nodeData.values.size() > 0) {
                  nodeData.size = nodeData.values.size();
                  // The start index is the clock modulo size; size 4 gives 0 to 3.
                  nodeData.number = (int)(System.currentTimeMillis() % (long)nodeData.size);
               }

               // Added to the static list shared through GameScreen, and only when at least one
               // entry matched.
               GameScreen.nodeData.addElement(nodeData);
            }
         }

         ((ListItem2)widget).layout();
         itemData.owner = (Panel)widget;
         return true;
      } else if (itemData.detail.equals("lroption")) {
         widget = new OptionPicker(this.screen, itemData);
         ((OptionPicker)widget).layout();
         itemData.owner = (Panel)widget;
         return true;
      } else if (itemData.detail.equals("static")) {
         // The four button-style names share ButtonWidget and differ only in mode 0 to 3. layout
         // is not called on them here.
         widget = new ButtonWidget(this.screen, itemData);
         itemData.owner = (Panel)widget;
         ((ButtonWidget)widget).mode = 0;
         return true;
      } else if (itemData.detail.equals("link")) {
         widget = new ButtonWidget(this.screen, itemData);
         itemData.owner = (Panel)widget;
         ((ButtonWidget)widget).mode = 1;
         return true;
      } else if (itemData.detail.equals("input")) {
         widget = new ButtonWidget(this.screen, itemData);
         itemData.owner = (Panel)widget;
         ((ButtonWidget)widget).mode = 2;
         return true;
      } else if (itemData.detail.equals("button")) {
         widget = new ButtonWidget(this.screen, itemData);
         itemData.owner = (Panel)widget;
         ((ButtonWidget)widget).mode = 3;
         return true;
      } else {
         return false;
      }
   }
}
